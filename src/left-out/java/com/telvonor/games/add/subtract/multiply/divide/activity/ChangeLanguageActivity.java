/*
 * Lets the user pick one of six languages, stores the two-letter code, applies it to the app's
 * resources and then returns to the main screen, sometimes through an interstitial ad. onCreate
 * binds the views, checks the radio that matches the stored code and wires each language row to a
 * handler. Each handler checks its own radio, clears the other five and calls setLanguage. That
 * method writes the code to GameState.language, PrefsHelper.language and preferences. onResume
 * starts IronSource and interstitial loading, so that by the time onBackPressed runs it can choose
 * between going straight to main, showing a ready IronSource interstitial, or handing over to
 * AdManager.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Locale;

import d8.AdManager;
import d8.BannerAds;
import y7.AnimRes;
import y7.GameState;
import y7.IdRes;
import y7.LayoutRes;
import y7.PrefsHelper;
import y7.ShareHelper;
import y7.StringRes;

import kotlin.Unit;

public class ChangeLanguageActivity extends BaseActivity {
    LinearLayout englishLayout, italianLayout, frenchLayout, portugueseLayout, hindiLayout, russianLayout;
    ImageView backButton, removeAdsButton;

    RadioButton englishRadio, italianRadio, frenchRadio, portugueseRadio, hindiRadio, russianRadio;
    /**
     * Log tag used by onBackPressed; the other log calls pass the literal "TAG".
     */
    String tag = "TAG";

    /**
     * Builds a Locale from the code, makes it the JVM default and pushes it into the base
     * context's resource configuration, so later resource lookups resolve in that language. It
     * then saves the code under PrefsHelper.prefsName, the key initLanguage reads back, and
     * finally calls applyLocale.
     */
    private void setLanguage(String str) {
        GameState.language = str;
        Locale locale = new Locale(str);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        PrefsHelper.language = str;
        PrefsHelper.putString(this, PrefsHelper.prefsName, PrefsHelper.language);
        applyLocale();
    }

    /**
     * Whole rows are clickable, not just the radios, and each lambda forwards to a handler that
     * shows the row's language.
     */
    private void initListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));

        removeAdsButton.setOnClickListener(view -> onRemoveAdsClick(view));

        englishLayout.setOnClickListener(view -> onEnglishClick(view));

        frenchLayout.setOnClickListener(view -> onFrenchClick(view));

        italianLayout.setOnClickListener(view -> onItalianClick(view));

        hindiLayout.setOnClickListener(view -> onHindiClick(view));

        russianLayout.setOnClickListener(view -> onRussianClick(view));

        portugueseLayout.setOnClickListener(view -> onPortugueseClick(view));
    }

    /**
     * Reads the saved code with "" as the default, so a first run with nothing stored falls to the
     * default branch. That branch checks English and sets "en" in memory only; nothing is written
     * to preferences until a language is clicked. Example: a stored "hi" checks only the Hindi
     * radio, and the other radios stay as the layout declares them.
     */
    private void initLanguage() {
        PrefsHelper.language = PrefsHelper.getString(this, PrefsHelper.prefsName, "");
        Log.e("TAG", "initLanguage: " + PrefsHelper.language);
        String str = PrefsHelper.language;
        switch (str) {
            case "en":
                this.englishRadio.setChecked(true);
                return;
            case "fr":
                this.frenchRadio.setChecked(true);
                return;
            case "hi":
                this.hindiRadio.setChecked(true);
                return;
            case "it":
                this.italianRadio.setChecked(true);
                return;
            case "pt":
                this.portugueseRadio.setChecked(true);
                return;
            case "ru":
                this.russianRadio.setChecked(true);
                return;
            default:
                this.englishRadio.setChecked(true);
                PrefsHelper.language = "en";
                return;
        }
    }

    private void initViews() {
        backButton = findViewById(IdRes.languageBackButton);
        removeAdsButton = findViewById(IdRes.removeAdsButton);

        englishRadio = findViewById(IdRes.englishRadio);
        frenchRadio = findViewById(IdRes.frenchRadio);
        italianRadio = findViewById(IdRes.italianRadio);
        hindiRadio = findViewById(IdRes.hindiRadio);
        russianRadio = findViewById(IdRes.russianRadio);
        portugueseRadio = findViewById(IdRes.portugueseRadio);

        englishLayout = findViewById(IdRes.englishLayout);
        frenchLayout = findViewById(IdRes.frenchLayout);
        italianLayout = findViewById(IdRes.italianLayout);
        hindiLayout = findViewById(IdRes.hindiLayout);
        russianLayout = findViewById(IdRes.russianLayout);
        portugueseLayout = findViewById(IdRes.portugueseLayout);

        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the interstitial if ads are enabled, then leaves all routing to onBackPressed.
     */
    private void onBackClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        onBackPressed();
    }

    /**
     * Like the other buttons, it may show an interstitial before opening the share helper.
     */
    private void onRemoveAdsClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }

        ShareHelper shareHelper = new ShareHelper();
        shareHelper.share(this);
    }

    /**
     * The radios are managed by hand: this handler checks its own radio and clears each of the
     * other five, so exactly one ends up checked. The other five language handlers follow the same
     * steps with their own radio and code.
     */
    private void onEnglishClick(View v) {

        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        if (!englishRadio.isChecked()) {
            englishRadio.setChecked(true);
        }
        if (frenchRadio.isChecked()) {
            frenchRadio.setChecked(false);
        }
        if (russianRadio.isChecked()) {
            russianRadio.setChecked(false);
        }
        if (hindiRadio.isChecked()) {
            hindiRadio.setChecked(false);
        }
        if (portugueseRadio.isChecked()) {
            portugueseRadio.setChecked(false);
        }
        if (italianRadio.isChecked()) {
            italianRadio.setChecked(false);
        }
        setLanguage("en");
    }

    private void onFrenchClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        if (!frenchRadio.isChecked()) {
            frenchRadio.setChecked(true);
        }
        if (englishRadio.isChecked()) {
            englishRadio.setChecked(false);
        }
        if (russianRadio.isChecked()) {
            russianRadio.setChecked(false);
        }
        if (hindiRadio.isChecked()) {
            hindiRadio.setChecked(false);
        }
        if (portugueseRadio.isChecked()) {
            portugueseRadio.setChecked(false);
        }
        if (italianRadio.isChecked()) {
            italianRadio.setChecked(false);
        }
        setLanguage("fr");
    }

    private void onItalianClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        if (!italianRadio.isChecked()) {
            italianRadio.setChecked(true);
        }
        if (englishRadio.isChecked()) {
            englishRadio.setChecked(false);
        }
        if (frenchRadio.isChecked()) {
            frenchRadio.setChecked(false);
        }
        if (russianRadio.isChecked()) {
            russianRadio.setChecked(false);
        }
        if (hindiRadio.isChecked()) {
            hindiRadio.setChecked(false);
        }
        if (portugueseRadio.isChecked()) {
            portugueseRadio.setChecked(false);
        }
        setLanguage("it");
    }

    private void onHindiClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        if (!hindiRadio.isChecked()) {
            hindiRadio.setChecked(true);
        }
        if (englishRadio.isChecked()) {
            englishRadio.setChecked(false);
        }
        if (frenchRadio.isChecked()) {
            frenchRadio.setChecked(false);
        }
        if (russianRadio.isChecked()) {
            russianRadio.setChecked(false);
        }
        if (portugueseRadio.isChecked()) {
            portugueseRadio.setChecked(false);
        }
        if (italianRadio.isChecked()) {
            italianRadio.setChecked(false);
        }

        setLanguage("hi");
    }

    private void onRussianClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        if (!russianRadio.isChecked()) {
            russianRadio.setChecked(true);
        }
        if (englishRadio.isChecked()) {
            englishRadio.setChecked(false);
        }
        if (frenchRadio.isChecked()) {
            frenchRadio.setChecked(false);
        }
        if (hindiRadio.isChecked()) {
            hindiRadio.setChecked(false);
        }
        if (portugueseRadio.isChecked()) {
            portugueseRadio.setChecked(false);
        }
        if (italianRadio.isChecked()) {
            italianRadio.setChecked(false);
        }

        setLanguage("ru");
    }

    private void onPortugueseClick(View v) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        if (!portugueseRadio.isChecked()) {
            portugueseRadio.setChecked(true);
        }
        if (englishRadio.isChecked()) {
            englishRadio.setChecked(false);
        }
        if (frenchRadio.isChecked()) {
            frenchRadio.setChecked(false);
        }
        if (russianRadio.isChecked()) {
            russianRadio.setChecked(false);
        }
        if (hindiRadio.isChecked()) {
            hindiRadio.setChecked(false);
        }
        if (italianRadio.isChecked()) {
            italianRadio.setChecked(false);
        }
        setLanguage("pt");
    }

    /**
     * No-op completion for AdManager.loadAd; it returns null in place of a Unit value.
     */
    private static Unit onAdLoaded() {
        return null;
    }

    /**
     * Detaches the IronSource interstitial listener, opens the main screen and finishes this one.
     * It is used as the completion callback for AdManager.showAd and when an interstitial fails to
     * show.
     */
    private Unit openMain() {
        IronSource.setInterstitialListener(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(AnimRes.slideInLeft, AnimRes.slideOutRight);
        return null;
    }

    /**
     * Runs on every resume, asking the shared AdManager to load an ad with a callback that does
     * nothing.
     */
    private void loadAds() {
        AdManager adManager = AdManager.instance;
        adManager.loadAd(this, () -> onAdLoaded());
    }

    /**
     * Three routes: with ads removed it goes straight to main; if an IronSource interstitial is
     * ready it shows it and waits for the close or show-failed callback before navigating;
     * otherwise AdManager.showAd runs openMain when it finishes. Any exception is printed and
     * swallowed, which leaves the user on this screen.
     */
    @Override
    public void onBackPressed() {

        if (PrefsHelper.isEnabled(this, PrefsHelper.adKey)) {
            BaseActivity.interstitialAds.show(this);
        }
        try {
            boolean adsRemoved = PrefsHelper.getBoolean(this, "is_ads_removed", false);
            String str = tag;
            Log.e(str, "onBackPressed: " + adsRemoved);
            if (adsRemoved) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(AnimRes.slideInLeft, AnimRes.slideOutRight);
            } else if (IronSource.isInterstitialReady()) {
                // After this branch, navigation happens only inside the listener callbacks below,
                // not in this method.
                IronSource.showInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        ChangeLanguageActivity.this.openMain();
                    }

                    // Only the close and show-failed callbacks navigate; every other callback is empty.
                    @Override
                    public void onInterstitialAdClosed() {
                        // Same steps as openMain, done inline: clear the listener, start main,
                        // finish, and slide back.
                        IronSource.setInterstitialListener(null);
                        ChangeLanguageActivity.this.startActivity(new Intent(ChangeLanguageActivity.this, MainActivity.class));
                        ChangeLanguageActivity.this.finish();
                        ChangeLanguageActivity.this.overridePendingTransition(AnimRes.slideInLeft, AnimRes.slideOutRight);
                    }
                });
            } else {
                AdManager.instance.showAd(this, () -> openMain());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityChangeLanguage);
        initViews();
        initLanguage();
        initListeners();
        // Logs the checked state of every radio just after initLanguage, to confirm which one it
        // selected.
        Log.e("TAG", "initLanguage: English -> " + englishRadio.isChecked() + "\nFrench ->" + frenchRadio.isChecked() + "\nItalian ->" + italianRadio.isChecked() + "\nHindi ->" + hindiRadio.isChecked() + "\nArabic ->" + russianRadio.isChecked() + "\nPort ->" + portugueseRadio.isChecked());
        // The banner is loaded into bannerContainer only while ads have not been removed.
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            BannerAds.instance.loadBanner(this, (FrameLayout) findViewById(IdRes.bannerContainer));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to IronSource; onResume forwards the matching resume.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts IronSource with the app key from string resources and requests an interstitial on
        // each resume. This is what lets IronSource.isInterstitialReady be true by the time back
        // is pressed.
        IronSource.init(this, getString(StringRes.appKey));
        IronSource.loadInterstitial();
        loadAds();
        IronSource.onResume(this);
    }
}

/*
 * Runs a settings screen where the user picks one of six interface languages and turns sound,
 * music and notifications on or off, with ads placed around those actions. onCreate inflates the
 * layout, starts IronSource and the banner, binds the views, restores switch states and the
 * checked language from PrefsHelper, and then wires the listeners. Tapping a language row checks
 * its radio, clears the other five and passes the code to applyLanguage. applyLanguage changes the
 * default Locale and the resource configuration, stores the code and recreates the screen. Switch
 * taps write the new state to preferences and to PrefsHelper's static flags, and both the back
 * gesture and the back button leave through onBackPressed.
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
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;
import java.util.Locale;

import ads.AdManager;
import ads.BannerAds;
import common.AnimRes;
import common.GameState;
import common.IdRes;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;
import common.StringRes;
import ui.ClickEffects;
import kotlin.Unit;

/**
 * adHelper and recreateActivity are used below but not declared here, so they are inherited
 * through BaseActivity. The activity itself is the click listener for the back button and the
 * three switches.
 */
public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView descriptionText;
    /**
     * Taps are wired on the row layouts declared below, not on these radios, and each radio pairs
     * with the row of the same language.
     */
    RadioButton englishRadio;
    RadioButton frenchRadio;
    RadioButton italianRadio;
    RadioButton hindiRadio;
    RadioButton russianRadio;
    RadioButton portugueseRadio;
    LinearLayout englishLayout;
    LinearLayout frenchLayout;
    LinearLayout italianLayout;
    LinearLayout hindiLayout;
    LinearLayout russianLayout;
    LinearLayout portugueseLayout;
    private SwitchMaterial soundSwitch;
    private SwitchMaterial musicSwitch;
    private SwitchMaterial notificationSwitch;
    boolean checkedState = true;
    Boolean enabled = true;
    private ImageView adCloseImage;
    private ArrayList languageKeys = new ArrayList<>();
    String appName = "", appDescription = "";

    /**
     * Starts loading a full-screen ad through AdManager with a no-op completion. It shows a banner
     * in adContainer unless the is_ads_removed preference is set. findViewById here needs
     * setContentView to have run first.
     */
    private void setupAds() {
        AdManager.INSTANCE.loadAd(this, SelectLanguageActivity::emptyResult);
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            BannerAds.INSTANCE.show(this, (FrameLayout) findViewById(IdRes.adContainer));
        }
    }


    /**
     * Binds every view field, so it must run before setClickListeners, initLanguageSelection and
     * setLanguageClickListeners, which all dereference these fields. It also fills languageKeys
     * with three row names.
     */
    private void initViews() {
        languageKeys.add("ll_italian");
        languageKeys.add("ll_french");
        languageKeys.add("ll_english");
        backButton = findViewById(IdRes.backButton);

        titleText = findViewById(IdRes.titleText);
        subtitleText = findViewById(IdRes.subtitleText);
        descriptionText = findViewById(IdRes.descriptionText);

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

        soundSwitch = findViewById(IdRes.soundSwitch);
        musicSwitch = findViewById(IdRes.musicSwitch);
        notificationSwitch = findViewById(IdRes.notificationSwitch);

        adCloseImage = findViewById(IdRes.adCloseImage);

        // The share button is visible only while ads are not removed, but its listener is attached
        // in both cases.
        if (!PrefsHelper.getBoolean(SelectLanguageActivity.this, "is_ads_removed", false)) {
            findViewById(IdRes.shareButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(IdRes.shareButton).setVisibility(View.GONE);
        }
        findViewById(IdRes.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Actions on this screen first ask PrefsHelper.isAdDue with soundKey and let
                // adHelper show an ad when one is due, then do their own work.
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(SelectLanguageActivity.this);
            }
        });
        ClickEffects.apply(backButton);

        // hideAdCloseImage runs only when GameState.isConnected reports a connection. Any
        // exception from it is printed, and setup goes on to the switch states.
        if (GameState.isConnected(getApplicationContext())) {
            try {
                hideAdCloseImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All three switch preferences default to true, so on a first launch every switch starts
        // checked.
        if (PrefsHelper.getBoolean(this, PrefsHelper.soundKey, true)) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);

        }
        if (PrefsHelper.getBoolean(this, PrefsHelper.musicKey, true)) {
            musicSwitch.setChecked(true);
        } else {
            musicSwitch.setChecked(false);

        }
        if (PrefsHelper.getBoolean(this, PrefsHelper.notificationKey, true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);

        }

    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        musicSwitch.setOnClickListener(this);
        notificationSwitch.setOnClickListener(this);
    }

    private void checkConnection() {
        GameState.isConnected(getApplicationContext());
    }

    /**
     * Applies langCode in two places. GameState.currentLanguage and PrefsHelper.language keep it
     * in static state. Locale.setDefault changes the process-wide default locale, so later
     * locale-dependent formatting and resource lookups use it.
     */
    private void applyLanguage(String langCode) {
        GameState.currentLanguage = langCode;

        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);

        // A new Configuration carries only the locale. It is applied to the base context's
        // resources together with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        PrefsHelper.language = langCode;

        // Storing the code under languageKey is what lets initLanguageSelection restore it.
        // recreateActivity comes after the write, so a rebuilt screen reads the new code: tapping
        // Hindi stores "hi", and initLanguageSelection then checks hindiRadio.
        PrefsHelper.putString(this, PrefsHelper.languageKey, PrefsHelper.language);
        recreateActivity();
    }

    /**
     * Listeners go on the whole row layouts, bound by method reference to the select methods. This
     * needs initViews to have assigned the layout fields.
     */
    private void setLanguageClickListeners() {
        englishLayout.setOnClickListener(this::selectEnglish);
        frenchLayout.setOnClickListener(this::selectFrench);
        italianLayout.setOnClickListener(this::selectItalian);
        hindiLayout.setOnClickListener(this::selectHindi);
        russianLayout.setOnClickListener(this::selectRussian);
        portugueseLayout.setOnClickListener(this::selectPortuguese);
    }

    /**
     * Reads the stored code and checks the matching radio. A missing preference or any code
     * outside the six falls to default. There englishRadio is checked and PrefsHelper.language
     * becomes "en" in memory only, without being written back. For example, a stored "de" shows
     * English checked while preferences still hold "de".
     */
    private void initLanguageSelection() {
        PrefsHelper.language = PrefsHelper.getString(this, PrefsHelper.languageKey, "");
        Log.e("TAG", "initLanguage: " + PrefsHelper.language);
        switch (PrefsHelper.language) {
            case "en":
                englishRadio.setChecked(true);
                break;
            case "fr":
                frenchRadio.setChecked(true);
                break;
            case "it":
                italianRadio.setChecked(true);
                break;
            case "hi":
                hindiRadio.setChecked(true);
                break;
            case "ru":
                russianRadio.setChecked(true);
                break;
            case "pt":
                portugueseRadio.setChecked(true);
                break;
            default:
                englishRadio.setChecked(true);
                PrefsHelper.language = "en";
                break;
        }
    }
/**
 * Reads the app name and description from resources in whatever locale is current when onCreate
 * runs.
 */
private void loadStrings() {
    appName = getString(StringRes.appName);
    appDescription = getString(StringRes.appDescription);
}
    /// Radio buttons
    private void selectEnglish(View view) {
        {
            // Handler for the English row. After the optional ad, it makes englishRadio the only
            // checked radio among the six and then applies "en".
            if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                adHelper.showAd(SelectLanguageActivity.this);
            }
            // The isChecked guards skip setChecked calls that would leave a radio's state
            // unchanged.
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
            // Runs after the radio updates, so the screen already shows the new choice when the
            // locale change begins.
            applyLanguage("en");

        }
    }

    private void selectFrench(View view) {
        {
            // Same sequence for the French row: optional ad, frenchRadio checked, the other five
            // cleared, then "fr".
            if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                adHelper.showAd(SelectLanguageActivity.this);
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
            applyLanguage("fr");

        }
    }

    private void selectItalian(View view) {
        {
            // Italian row: italianRadio becomes the only checked radio, then "it" is applied.
            if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                adHelper.showAd(SelectLanguageActivity.this);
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
            applyLanguage("it");

        }
    }

    private void selectHindi(View view) {
        {
            // Hindi row: hindiRadio becomes the only checked radio, then "hi" is applied.
            if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                adHelper.showAd(SelectLanguageActivity.this);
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
            applyLanguage("hi");

        }
    }

    private void selectRussian(View view) {
        {
            // Russian row: russianRadio becomes the only checked radio, then "ru" is applied.
            if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                adHelper.showAd(SelectLanguageActivity.this);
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
            applyLanguage("ru");

        }
    }

    private void selectPortuguese(View view) {
        {
            // Portuguese row: portugueseRadio becomes the only checked radio, then "pt" is
            // applied.
            if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                adHelper.showAd(SelectLanguageActivity.this);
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
            applyLanguage("pt");

        }
    }

    /**
     * No-op completion passed to AdManager.loadAd. It is typed as Kotlin Unit so a Java method
     * reference fits where a function returning Unit is expected. Returning null is accepted from
     * the Java side.
     */
    private static Unit emptyResult() {
        return null;
    }

    /**
     * Completion for the back navigation's ad. It drops the IronSource interstitial listener so
     * later interstitial events no longer run this navigation. It then opens MainActivity,
     * finishes this screen and applies the slide animation to that switch, returning null for
     * Unit.
     */
    private Unit openMainActivity(){
        IronSource.setInterstitialListener(null);
        startActivity(new Intent(SelectLanguageActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);
        return null;
    }

    /**
     * Hides the close image and gives it a click listener that hides it again. It is called only
     * from initViews, when a connection is reported.
     */
    private void hideAdCloseImage() {
        adCloseImage.setVisibility(View.GONE);
        adCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCloseImage.setVisibility(View.GONE);
                adCloseImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back always leads to MainActivity. With ads removed it goes there directly. Otherwise a
     * ready IronSource interstitial is shown and MainActivity opens once it closes or fails to
     * show. If none is ready, AdManager shows its ad and then calls openMainActivity.
     */
    @Override
    public void onBackPressed() {
        // The isAdDue check runs first and apart from the branches below, which decide how the
        // screen is left.
        if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
            adHelper.showAd(SelectLanguageActivity.this);
        }
        try {
            // When ads are removed, the screen leaves at once with the same slide transition used
            // on the other paths.
            boolean adsRemoved = PrefsHelper.getBoolean(this, "is_ads_removed", false);
            Log.e("TAG", "onBackPressed: " + adsRemoved);
            if (adsRemoved) {

                startActivity(new Intent(SelectLanguageActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);
            } else {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                    // The listener is registered right after showInterstitial. Only the closed and
                    // show-failed callbacks act, and both lead to MainActivity; the other five are
                    // empty.
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {

                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                        }

                        @Override
                        public void onInterstitialAdOpened() {

                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            // Clearing the listener before navigating keeps later interstitial
                            // events from starting MainActivity a second time.
                            IronSource.setInterstitialListener(null);
                            Intent intent = new Intent(SelectLanguageActivity.this, MainActivity.class);
                            SelectLanguageActivity.this.startActivity(intent);
                            SelectLanguageActivity.this.finish();
                            SelectLanguageActivity.this.overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);                  }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            openMainActivity();
                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });

                } else {
                    // No IronSource interstitial is ready, so AdManager takes over and calls
                    // openMainActivity as its completion.
                    AdManager.INSTANCE.showAd(SelectLanguageActivity.this, this::openMainActivity);
                }
            }
        } catch (Exception e) {
            // Any exception along the way is printed and not rethrown.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. For a switch, isChecked already holds the new state, because
        // CompoundButton toggles before it calls click listeners, and that value is what gets
        // saved.
        if (view.getId() == IdRes.soundSwitch) {
            if (soundSwitch.isChecked()) {
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }
                PrefsHelper.putBoolean(this, PrefsHelper.soundKey, true);
                // The static soundOn flag is updated together with the stored preference, so the
                // two agree.
                PrefsHelper.soundOn = true;

            } else {
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }

                PrefsHelper.putBoolean(this, PrefsHelper.soundKey, false);
                Log.d("Switch", "onCheckedChanged: " + checkedState);
                PrefsHelper.soundOn = false;

            }
        } else if (view.getId() == IdRes.musicSwitch) {
            if (musicSwitch.isChecked()) {
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }

                PrefsHelper.putBoolean(this, PrefsHelper.musicKey, true);
                // Same as sound: musicKey is stored and the static musicOn flag follows it.
                PrefsHelper.musicOn = true;
            } else {
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }

                PrefsHelper.putBoolean(this, PrefsHelper.musicKey, false);
                Log.d("Switch", "onCheckedChanged: " + checkedState);
                PrefsHelper.musicOn = false;

            }
        }  else if (view.getId() == IdRes.notificationSwitch) {
            if (notificationSwitch.isChecked()) {
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }

                PrefsHelper.putBoolean(this, PrefsHelper.notificationKey, true);
                // Besides saving the preference, the notification switch passes the new state to
                // adHelper.setNotifications.
                adHelper.setNotifications(this, true);
            } else {
                if (PrefsHelper.isAdDue(SelectLanguageActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SelectLanguageActivity.this);
                }

                PrefsHelper.putBoolean(this, PrefsHelper.notificationKey, false);
                adHelper.setNotifications(this, false);
                Log.d("Switch", "onCheckedChanged: " + checkedState);

            }
        } else if (view.getId() == IdRes.backButton) {
            // The back button reuses onBackPressed, so both routes follow the same ad and
            // navigation logic.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. setContentView must precede setupAds and initViews because both look
        // views up. IronSource is initialised before its interstitial load. initViews must precede
        // the methods that use the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityLanguage);
        IronSource.init(this, getString(StringRes.ironSourceAppKey));
        IronSource.loadInterstitial();
        setupAds();
        initViews();
        setClickListeners();
        checkConnection();
        loadStrings();
        initLanguageSelection();
        setLanguageClickListeners();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume event to IronSource, paired with the pause forwarding below.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}

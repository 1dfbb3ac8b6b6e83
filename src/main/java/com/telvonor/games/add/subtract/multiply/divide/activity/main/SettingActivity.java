/*
 * Settings screen with three sound switches, six language rows and an ad-removal entry point.
 * Unlike a deferred picker, each language tap applies and saves the language at once. Each switch
 * tap writes its preference and a matching static PrefsUtil field. Ad state, read from the
 * "is_ads_removed" flag, decides whether a banner loads, whether the remove-ads button shows and
 * whether leaving through Back first goes through an interstitial. Both exit paths choose the
 * child home screen or MainActivity from the stored age group and clear the task.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import app.util.AppDialogs;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import kotlin.Unit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import ads.mediation.InterstitialAds;
import ads.mediation.IronSourceBanner;
import app.analytics.AnalyticsEvents;
import app.ads.interstitial.GameDialogs;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.resources.DimenIds;

import base.BaseActivity;

import java.util.Locale;

/**
 * Serves as its own click listener for the back image and the three switches. onClick tells them
 * apart by view id, while the language rows use lambdas.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private ImageView premiumImage;
    private SwitchCompat soundSwitch, musicSwitch, backgroundSoundSwitch;

    boolean enabled = true;

    RadioButton italianRadio, frenchRadio, portugueseRadio, hindiRadio, russianRadio, englishRadio;
    LinearLayout englishLayout, italianLayout, frenchLayout, portugueseLayout, hindiLayout, russianLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySetting);

        // The launch interstitial is requested unconditionally here. The banner loads only while
        // the "is_ads_removed" flag is false, defaulting to false.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            IronSourceBanner.INSTANCE.loadBanner(this, findViewById(ViewIds.bannerContainer));

        }
        // bindViews must run before the other three calls, since they all use the fields it fills.
        bindViews();
        setClickListeners();
        loadSavedLanguage();
        setLanguageClickListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    private void bindViews() {
        backImage = findViewById(ViewIds.settingsBackImage);

        englishRadio = findViewById(ViewIds.englishRadio);
        frenchRadio = findViewById(ViewIds.frenchRadio);
        italianRadio = findViewById(ViewIds.italianRadio);
        hindiRadio = findViewById(ViewIds.hindiRadio);
        russianRadio = findViewById(ViewIds.russianRadio);
        portugueseRadio = findViewById(ViewIds.portugueseRadio);

        englishLayout = findViewById(ViewIds.englishLayout);
        frenchLayout = findViewById(ViewIds.frenchLayout);
        italianLayout = findViewById(ViewIds.italianLayout);
        hindiLayout = findViewById(ViewIds.hindiLayout);
        russianLayout = findViewById(ViewIds.russianLayout);
        portugueseLayout = findViewById(ViewIds.portugueseLayout);

        soundSwitch = findViewById(ViewIds.soundSwitch);
        musicSwitch = findViewById(ViewIds.musicSwitch);
        backgroundSoundSwitch = findViewById(ViewIds.backgroundSoundSwitch);

        // On tablets all three switches are enlarged by 1.2 on both axes and given equal padding
        // on all four sides from DimenIds.switchPadding.
        if (GameDialogs.isTablet(this)) {
            soundSwitch.setScaleX(1.2f);
            soundSwitch.setScaleY(1.2f);
            musicSwitch.setScaleX(1.2f);
            musicSwitch.setScaleY(1.2f);
            backgroundSoundSwitch.setScaleX(1.2f);
            backgroundSoundSwitch.setScaleY(1.2f);

            soundSwitch.setPadding(
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding));
            musicSwitch.setPadding(
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding));
            backgroundSoundSwitch.setPadding(
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding),
                    getResources().getDimensionPixelSize(DimenIds.switchPadding));
        }

        premiumImage = findViewById(ViewIds.premiumImage);

        // The remove-ads button is shown only when ads have not been removed. Its click listener
        // is attached in either case.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);

        } else {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }

        findViewById(ViewIds.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getFlag(SettingActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(SettingActivity.this);
                }

                // A new PurchaseDialogs instance is created on each tap to start the purchase
                // flow.
                new PurchaseDialogs().startPurchaseFlow(SettingActivity.this);
            }


        });

        ViewUtils.applyClickEffect(backImage);

        // The premium image is hidden when AppDialogs.shouldShowAds returns true. Any exception is
        // printed and ignored, so the switch setup below still runs.
        if (AppDialogs.shouldShowAds(this.getApplicationContext())) {
            try {
                hidePremiumImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The switches start from the stored flags: onValue for sound, onValue1 for music and
        // backgroundSoundKey for background sound. Each defaults to on when nothing is stored.
        soundSwitch.setChecked(PrefsUtil.getFlagOr(this, PrefsUtil.onValue, true));
        musicSwitch.setChecked(PrefsUtil.getFlagOr(this, PrefsUtil.onValue1, true));
        backgroundSoundSwitch.setChecked(PrefsUtil.getFlagOr(this, PrefsUtil.backgroundSoundKey, true));


    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        musicSwitch.setOnClickListener(this);
        backgroundSoundSwitch.setOnClickListener(this);
    }

    /**
     * Called on every language tap here, so each tap saves the code, sets the locale and calls
     * refreshLanguage immediately. The steps match the language commit on the picker screen:
     * static fields, default locale, resource configuration, stored preference, refresh.
     */
    private void applyLanguage(String value) {

        AppDialogs.currentLang = value;
        Locale locale = new Locale(value);

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        PrefsUtil.defaultLanguage = value;

        PrefsUtil.putString2(this, PrefsUtil.languageKey, PrefsUtil.defaultLanguage);

        refreshLanguage();

    }

    /**
     * Rows, not radio buttons, receive the taps. Each handler below drives the radio states
     * itself.
     */
    private void setLanguageClickListeners() {
        SettingActivity activity = this;

        englishLayout.setOnClickListener(view -> activity.onEnglishClick(view));
        frenchLayout.setOnClickListener(view -> activity.onFrenchClick(view));
        italianLayout.setOnClickListener(view -> activity.onItalianClick(view));
        hindiLayout.setOnClickListener(view -> activity.onHindiClick(view));
        russianLayout.setOnClickListener(view -> activity.onRussianClick(view));
        portugueseLayout.setOnClickListener(view -> activity.onPortugueseClick(view));

    }

    private void loadSavedLanguage() {
        // The default here is an empty string. With nothing stored, "" reaches the default branch,
        // which checks English and sets the static field to "en" without writing preferences.
        PrefsUtil.defaultLanguage = PrefsUtil.getStringOr(this, PrefsUtil.languageKey, "");
        Log.e("TAG", "initLanguage: " + PrefsUtil.defaultLanguage);
        // Only the radio button is set here; no locale is applied while loading.
        switch (PrefsUtil.defaultLanguage) {
            case "en":

                englishRadio.setChecked(true);
                break;
            case "fr":

                frenchRadio.setChecked(true);
                break;
            case "it":

                italianRadio.setChecked(true);
                break;
            case "pt":

                portugueseRadio.setChecked(true);
                break;
            case "ru":

                russianRadio.setChecked(true);
                break;
            case "hi":

                hindiRadio.setChecked(true);
                break;
            default:

                englishRadio.setChecked(true);
                PrefsUtil.defaultLanguage = "en";
                break;

        }
    }

    /**
     * Each of the six row handlers follows this pattern: optional click sound, check this row's
     * radio and uncheck the other five, then applyLanguage with the code and log the event with
     * its upper-case label. Tapping the row already selected still re-applies the language and
     * logs again.
     */
    private void onEnglishClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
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
        // applyLanguage runs before the analytics call, so the event is logged after
        // refreshLanguage has been called.
        applyLanguage("en");
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("ENGLISH"));

    }

    /**
     * Same pattern, applying "fr" and logging "FRENCH".
     */
    private void onFrenchClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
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
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("FRENCH"));

    }

    /**
     * Same pattern, applying "it" and logging "ITALIAN".
     */
    private void onItalianClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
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
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("ITALIAN"));

    }

    /**
     * Same pattern, applying "hi" and logging "HINDI".
     */
    private void onHindiClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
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
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("HINDI"));

    }

    /**
     * Same pattern, applying "ru" and logging "RUSSIAN".
     */
    private void onRussianClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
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
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("RUSSIAN"));

    }

    /**
     * Same pattern, applying "pt" and logging "PORTUGUESE".
     */
    private void onPortugueseClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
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
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("PORTUGUESE"));

    }


    /**
     * Leaves settings. If ads are removed, it navigates straight away. Otherwise it asks
     * InterstitialAds to show an ad and navigates in the callback. Any exception is printed, and
     * in that case no navigation or finish happens.
     */
    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        try {

            boolean isRemoveAds = PrefsUtil.getFlagOr(this, "is_ads_removed", false);
            Log.e("TAG", "onBackPressed: " + isRemoveAds);
            if (isRemoveAds) {

                // Younger age groups go to the child home screen
                if ((PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey)).trim().equals("0-5") || (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey)).trim().equals("6-8")) {

                    // NEW_TASK with CLEAR_TASK clears the existing task, so the chosen home screen
                    // becomes its root and this screen cannot be returned to.
                    startActivity(new Intent(this, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                }
                finish();
                // The custom transition is set right after finish for the switch to the home
                // screen.
                overridePendingTransition(AttrIds.enterAnimation, AttrIds.exitAnimation);
            } else {
                // The arguments are the remote enable flag for this placement, a label string and
                // the callback. The callback runs navigateAfterSettings whatever Boolean it
                // receives.
                InterstitialAds.INSTANCE.showInterstitial(
                        this,
                        MainApplication.Companion.isAdEnabled("ENABLE_SETTING_BACK_BUTTON_ADS"),
                        getString(StringRes.settingBackAdLabel),
                        result -> navigateAfterSettings(result)
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same age-based routing as the ads-removed path. The isClosed value is not read. It returns
     * null to satisfy the Kotlin callback's Unit return type.
     */
    private Unit navigateAfterSettings(Boolean isClosed) {
        // The age string is trimmed before comparing, so " 6-8 " still routes to
        // ChildMainActivity. Any other value, including an empty one, routes to MainActivity.
        if ((PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey)).trim().equals("0-5") || (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey)).trim().equals("6-8")) {
            startActivity(new Intent(this, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        }
        finish();
        overridePendingTransition(AttrIds.enterAnimation, AttrIds.exitAnimation);
        return null;
    }

    /**
     * Hides the premium image and attaches a listener that only sets it GONE again.
     */
    private void hidePremiumImage() {
        premiumImage.setVisibility(View.GONE);

        premiumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premiumImage.setVisibility(View.GONE);
                premiumImage.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Dispatches by view id. A switch has already toggled when its click arrives, so isChecked
     * gives the new state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.soundSwitch) {

            if (soundSwitch.isChecked()) {
                // The sound flag is read before the new value is written, so this check sees the
                // setting as it was before the tap.
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }

                // The static defaultValueSound is kept in step with the stored flag in both
                // branches.
                PrefsUtil.putBoolean2(this, PrefsUtil.onValue, true);
                PrefsUtil.defaultValueSound = true;
            } else {
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }

                PrefsUtil.putBoolean2(this, PrefsUtil.onValue, false);
                Log.d("Switch", "onCheckedChanged: " + enabled);
                PrefsUtil.defaultValueSound = false;
            }

        } else if (v.getId() == ViewIds.musicSwitch) {
            if (musicSwitch.isChecked()) {
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }

                // Music on or off is stored under onValue1 and mirrored in
                // PrefsUtil.defaultValueMusic; no player call is made here.
                PrefsUtil.putBoolean2(this, PrefsUtil.onValue1, true);
                PrefsUtil.defaultValueMusic = true;
            } else {
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }

                PrefsUtil.putBoolean2(this, PrefsUtil.onValue1, false);
                Log.d("Switch", "onCheckedChanged: " + enabled);
                PrefsUtil.defaultValueMusic = false;
            }

        } else if (v.getId() == ViewIds.backgroundSoundSwitch) {
            // Background sound is started or stopped at once through soundPlayer. This switch also
            // writes PrefsUtil.defaultValueMusic, the same static field as the music switch, so
            // that field holds whichever of the two was toggled last.
            if (backgroundSoundSwitch.isChecked()) {
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }

                // The preference is written before playBackground is called.
                PrefsUtil.putBoolean2(this, PrefsUtil.backgroundSoundKey, true);
                BaseActivity.soundPlayer.playBackground(this, Boolean.TRUE);
                PrefsUtil.defaultValueMusic = true;
            } else {
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }

                PrefsUtil.putBoolean2(this, PrefsUtil.backgroundSoundKey, false);
                BaseActivity.soundPlayer.playBackground(this, Boolean.FALSE);
                Log.d("Switch", "onCheckedChanged: " + enabled);
                PrefsUtil.defaultValueMusic = false;

            }
        } else if (v.getId() == ViewIds.settingsBackImage) {
            // The back image reuses onBackPressed, so it gets the same click sound, ad and
            // navigation behaviour as the system Back.
            onBackPressed();
        }
    }
}

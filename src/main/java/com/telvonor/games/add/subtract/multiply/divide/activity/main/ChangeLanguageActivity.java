/*
 * Lets the user pick one of six app languages (en, fr, it, pt, ru, hi) and commits the choice only
 * when Continue is pressed. onCreate binds the views, marks the saved language's radio button and
 * wires the row taps. Each row tap only updates the radio buttons and the pending selectedLanguage
 * field. Continue then stores a completion flag, logs the choice, applies the language and opens
 * MainActivity in place of this screen. The locale is set in the static fields
 * AppDialogs.currentLang and PrefsUtil.defaultLanguage as well as in stored preferences.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import app.util.AppDialogs;
import app.util.PrefsUtil;
import app.util.ViewUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;

import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import base.BaseActivity;

import java.util.Locale;

public class ChangeLanguageActivity extends BaseActivity {
    ImageView backImage;
    TextView continueText;

    LinearLayout englishLayout, italianLayout, frenchLayout, portugueseLayout, hindiLayout, russianLayout;
    RadioButton englishRadio, italianRadio, frenchRadio, portugueseRadio, hindiRadio, russianRadio;
    /**
     * Pending language code shown by the radio buttons. loadSavedLanguage overwrites it at
     * start-up, each row tap replaces it, and it is read only by onContinueClick, so taps change
     * nothing until Continue.
     */
    String selectedLanguage = "en";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChangeLanguage);

        // Logged on every onCreate, so a recreated activity logs it again.
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_LANGUAGE_ACTIVITY_SHOW");
        // bindViews must come first: loadSavedLanguage and setClickListeners both dereference the
        // view fields it fills and would throw on null otherwise.
        bindViews();
        loadSavedLanguage();
        setClickListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity lifecycle to the IronSource SDK; onResume does the matching call.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // The animation is loaded and attached again on every resume, not once in onCreate.
        continueText.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.textAnimation));
    }

    private void bindViews() {
        // Views are looked up in the layout set in onCreate, so this must run after
        // setContentView.
        backImage = findViewById(ViewIds.backImage);

        continueText = findViewById(ViewIds.continueText);
        continueText.setSelected(true);
        ViewUtils.applyClickEffect(continueText);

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

    }

    private void setClickListeners() {
        ChangeLanguageActivity activity = this;

        // Clicks go to whole language rows (layouts), not to the radio buttons, so the row
        // handlers below are what change the checked state.
        backImage.setOnClickListener(view -> activity.onBackButtonClick(view));
        continueText.setOnClickListener(view -> activity.onContinueClick(view));
        englishLayout.setOnClickListener(view -> activity.onEnglishClick(view));
        frenchLayout.setOnClickListener(view -> activity.onFrenchClick(view));
        italianLayout.setOnClickListener(view -> activity.onItalianClick(view));
        hindiLayout.setOnClickListener(view -> activity.onHindiClick(view));
        russianLayout.setOnClickListener(view -> activity.onRussianClick(view));
        portugueseLayout.setOnClickListener(view -> activity.onPortugueseClick(view));


    }

    /**
     * Applies a language code at once. It sets the static AppDialogs.currentLang and the JVM
     * default locale, pushes a Configuration holding only that locale into the base context's
     * resources, stores the code in PrefsUtil.defaultLanguage and under PrefsUtil.languageKey, and
     * finally calls refreshLanguage from BaseActivity. It is only called from onContinueClick.
     */
    private void applyLanguage(String value) {

        AppDialogs.currentLang = value;
        // new Locale(value) takes the bare two-letter code, so no country variant is set.
        Locale locale = new Locale(value);

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The Configuration is created empty and only its locale is set before it is passed to
        // updateConfiguration together with the current display metrics.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        PrefsUtil.defaultLanguage=value;

        PrefsUtil.putString2(this, PrefsUtil.languageKey, PrefsUtil.defaultLanguage);

        refreshLanguage();

    }

    /**
     * Reads the stored code, defaulting to "en" when none is stored, and checks the matching radio
     * button. For example, a stored "it" checks italianRadio and sets selectedLanguage to "it".
     */
    private void loadSavedLanguage() {
        PrefsUtil.defaultLanguage = PrefsUtil.getStringOr(this, PrefsUtil.languageKey, "en");
        Log.e("TAG", "initLanguage: " + PrefsUtil.defaultLanguage);
        switch (PrefsUtil.defaultLanguage) {
            case "en":
                selectedLanguage = "en";
                englishRadio.setChecked(true);
                break;
            case "fr":
                selectedLanguage = "fr";
                frenchRadio.setChecked(true);
                break;
            case "it":
                selectedLanguage = "it";
                italianRadio.setChecked(true);
                break;
            case "pt":
                selectedLanguage = "pt";
                portugueseRadio.setChecked(true);
                break;
            case "ru":
                selectedLanguage = "ru";
                russianRadio.setChecked(true);
                break;
            case "hi":
                selectedLanguage = "hi";
                hindiRadio.setChecked(true);
                break;
            // Any code outside the six cases, such as "de", falls back to English. The "en" is
            // written to the static field only, not back to preferences.
            default:
                selectedLanguage = "en";
                englishRadio.setChecked(true);
                PrefsUtil.defaultLanguage = "en";
                break;

        }
    }

    private void onBackButtonClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        onBackPressed();
    }

    /**
     * Commits the pending choice. The click sound plays only when the stored sound flag
     * (PrefsUtil.onValue) is set. The step order is: the selection-done flag, the analytics event
     * for selectedLanguage, applyLanguage, then navigation.
     */
    private void onContinueClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        PrefsUtil.putBoolean2(this, "is_language_selection_done", true);

        // Maps the pending code to an upper-case label for the language-change event. For example,
        // "pt" logs languageChangeEvent("PORTUGUESE").
        switch (selectedLanguage) {
            case "en":
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("ENGLISH"));

                break;
            case "fr":
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("FRENCH"));

                break;
            case "it":
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("ITALIAN"));

                break;
            case "pt":
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("PORTUGUESE"));

                break;
            case "ru":
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("RUSSIAN"));
                break;
            case "hi":
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("HINDI"));
                break;
            default:
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.languageChangeEvent("ENGLISH"));
                break;
        }
        // The locale is applied before MainActivity is started, so that activity is created under
        // the new configuration.
        applyLanguage(selectedLanguage);
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so Back from MainActivity does not return here.
        finish();


    }

    /**
     * Row handler pattern shared by all six: optional click sound, check this row's radio, uncheck
     * the other five, then record the code. The handlers keep exactly one radio checked
     * themselves; nothing is saved or applied here.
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
        // Only the pending field changes; onContinueClick reads it later.
        selectedLanguage = "en";
    }

    /**
     * Same pattern as onEnglishClick, recording "fr".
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
        selectedLanguage = "fr";
    }

    /**
     * Same pattern, recording "it".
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
        selectedLanguage = "it";
    }

    /**
     * Same pattern, recording "hi".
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
        selectedLanguage = "hi";
    }

    /**
     * Same pattern, recording "ru".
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
        selectedLanguage = "ru";
    }

    /**
     * Same pattern, recording "pt".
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
        selectedLanguage = "pt";

    }
}

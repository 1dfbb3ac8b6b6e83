/*
 * Serves as the home screen for users outside the two youngest age groups. Each tile click sets
 * the shared static GameDialogs.level, speaks the tile's label through text-to-speech and opens a
 * practice, trick or game activity. onCreate must inflate the layout before bindViews looks up
 * views, and bindViews must run before setClickListeners and every other method that touches those
 * fields. Preferences read and written through PrefsUtil carry the age group, the coin balance and
 * the is_ads_removed flag, which decides whether game tiles pass through an interstitial. A
 * self-restarting countdown shakes one random tile every five seconds, while billing callbacks
 * credit coin packs and subscriptions.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import app.util.AppDialogs;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alltricks.CheckAllTricksActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.balance.BalancedEquationTricksActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.bodmas.BodmasTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.DailyChallengeActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.RapidMathRaceActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.TwoPlayerActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.skill.SkillAssessmentInfoActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.square.SquareRootTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.moregames.ChildMoreGamesActivity;

import ads.mediation.InterstitialAds;
import app.ads.interstitial.GameDialogs;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import base.BaseActivity;

import permission.PermissionManager;
import permission.PermissionRequest;
import permission.PermissionResult;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Acts as the click listener for the tiles and as the purchase listener handed to
 * ProductPurchaseHelper.connect in onCreate, so billing callbacks arrive on this activity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ProductPurchaseHelper.PurchaseListener {


    /**
     * Created in bindViews; onSpeechInit picks its language, onClick speaks tile labels with
     * QUEUE_FLUSH so a new label cuts off one still playing, and onDestroy shuts it down.
     */
    TextToSpeech ttsObject;
    /**
     * setClickListeners routes all of these except ivGoPremium to onClick; ivGoPremium gets its
     * own listener in setupPremiumButton, and only on the online branch there.
     */
    ImageView btnProfile, btnSkillAssessments, btnAdditionTrick, btnSubtractionTrick, btnMultiplicationTrick, btnDivisionTrick, btnAllTricks, btnSquareRoot, btnBodmasTricks, btnBalanceEquationTrick, btnCheckAllTricks, btnRecall, ivSetting, btnRateUs, btnShareApp, ivGoPremium, btnScore, btnRapidMathsRace, btnTwoPlayer, btnTrueFalse;
    ConstraintLayout clMoreGames;
    String text = "";
    int profileClickType = 0; // game opened through an ad: 0 score rush, 1 rapid race, 2 two player, 3 true/false
    /**
     * Holds the latest rotation timer so onPause and onResume can cancel it; startRotationTimer
     * overwrites this field without cancelling the timer it replaces.
     */
    CountDownTimer timer;

    LinearLayout llayNative;


    /**
     * No-op callback handed to PermissionRequest.of from checkAgeGroupAndOpen, so that permission
     * request is made but its outcome is not acted on.
     */
    private static void onRatePermissionResult(PermissionResult result) {
    }

    /**
     * Same no-op shape, used for the permission request made at startup in onCreate once an age is
     * already stored.
     */
    private static void onStartupPermissionResult(PermissionResult result) {
    }


    /**
     * Public labels; bindViews marks most of them selected, and a tap on txtCoinCount starts the
     * coin purchase flow.
     */
    public TextView txtJoke, txtCoinCount, txtGetCoin, txtRateUs, txtGoPremium, txtRapidLevel, txtAddition, txtSubtraction, txtRecall, txtPracticeLevel, txtDailyChallenge, txtSkillLevel, txtSettings, txtProfile, twoPUser;

    /**
     * Shows the stored coin balance, falling back to 500 when the key has never been written.
     * onCreate, onResume and each coin purchase call it, so the label follows the value PrefsUtil
     * holds.
     */
    private void refreshCoins() {
        txtGetCoin.setText(getString(StringRes.appName));
        txtCoinCount.setText(String.valueOf(PrefsUtil.readInt(MainActivity.this, PrefsUtil.earnedCoinKey, 500)));
    }

    /**
     * Only logs. bindViews calls it inside a try block, and only when AppDialogs.shouldShowAds is
     * true.
     */
    private void loadGiftAd() {

        Log.e("TAG", "loadGiftAd: ");

    }


    /**
     * Hides the age section only when the stored age, trimmed, is exactly "9-13"; any other value,
     * including an empty one, leaves it visible. showProfileDialog also passes this method as two
     * of the age dialog's callbacks, so the section follows a newly chosen age.
     */
    void updateAdVisibility() {
        if (PrefsUtil.getString2(MainActivity.this, PrefsUtil.selectedAgeKey).trim().equals("9-13")) {
            findViewById(ViewIds.ageSectionLayout).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.ageSectionLayout).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Runs as the last callback of the age dialog. It shows the launch interstitial and refreshes
     * the age section. For "0-5" or "6-8" it hands off to ChildMainActivity and finishes this
     * screen, so back does not return here. Any other age makes a permission request on API 24 and
     * later.
     */
    private void checkAgeGroupAndOpen() {
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        updateAdVisibility();

        if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("0-5") || PrefsUtil.getString2(MainActivity.this, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            Intent intent = new Intent(this, ChildMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                PermissionRequest request = PermissionRequest.of(
                        (Consumer<PermissionResult>) MainActivity::onRatePermissionResult);
                PermissionManager.getInstance()
                        .requestPermission(true, request);
            }
        }
    }

    // Shakes one randomly chosen game button
    private void animateRandomButton() {
        // randomInt includes both ends, so choice runs from 0 to 14. Cases 1 to 12 each map to one
        // tile, while 0, 13 and 14 fall to default, so the skill tile is picked 3 times in 15,
        // three times as often as any other.
        int choice = randomInt(0, 14);
        // A decay of 0 keeps every swing at full size: with distance 50 and four shakes the
        // keyframes are 0, -50, 0, 50 repeated four times, then a closing 0.
        Float shakeDecay = 0.0F;
        switch (choice) {
            case 1:
                shakeView(btnAdditionTrick, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 2:
                shakeView(btnSubtractionTrick, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 3:
                shakeView(btnMultiplicationTrick, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 4:
                shakeView(btnDivisionTrick, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 5:
                shakeView(btnBodmasTricks, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 6:
                shakeView(btnAllTricks, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 7:
                shakeView(btnSquareRoot, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 8:
                shakeView(btnBalanceEquationTrick, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 9:
                shakeView(btnCheckAllTricks, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 10:
                shakeView(btnRecall, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 11:
                shakeView(btnTwoPlayer, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            case 12:
                shakeView(btnTrueFalse, 50.0F, 4, shakeDecay, 1000L, null);
                break;
            default:
                shakeView(btnSkillAssessments, 50.0F, 4, shakeDecay, 1000L, null);
                break;
        }
    }

    // Moves the view left and right around its place, each swing scaled down by decayStep
    public static void shakeView(View view, float distance, int shakeCount, Float decayStep, long duration, Interpolator interpolator) {
        // With a null decay the step is 1/(shakeCount+1). For four shakes that is 0.2, giving
        // swings of 50, 40, 30 and 20 at distance 50.
        float step = decayStep != null ? decayStep.floatValue() : 1.0F / (shakeCount + 1);
        // Each shake needs four keyframes (centre, left, centre, right), and one closing 0 brings
        // the view back to its place, so four shakes need 17 values.
        int valueCount = shakeCount * 4;
        float[] values = new float[valueCount + 1];
        for (int shake = 0; shake < shakeCount; shake++) {
            int index = shake * 4;
            values[index] = 0.0F;
            // The scale shrinks linearly with the shake index; with step 0.2 the fourth shake
            // (index 3) gets 1 - 0.6 = 0.4.
            float scale = 1.0F - shake * step;
            values[index + 1] = -distance * scale;
            values[index + 2] = 0.0F;
            values[index + 3] = scale * distance;
        }
        values[valueCount] = 0.0F;
        try {
            // The whole keyframe list plays over one duration, so the default call's 16 segments
            // share 1000 ms, about 62 ms each on average. The listener changes only translationX,
            // leaving the layout position untouched.
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(animation -> view.setTranslationX((Float) animation.getAnimatedValue()));
            // A null interpolator, as animateRandomButton passes, falls back to an
            // accelerate-decelerate curve.
            animator.setInterpolator(interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator);
            animator.setDuration(duration);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are inclusive, so randomInt(0, 14) yields one of 15 values. A max below min
     * gives nextInt a non-positive bound, which Random rejects with IllegalArgumentException. Each
     * call builds a new Random.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    void startRotationTimer() {
        // A five-second countdown whose one-second ticks do nothing. onFinish shakes a tile and
        // calls start() on the same timer, so the timer repeats every five seconds until cancel is
        // called.
        timer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                animateRandomButton();
                // Restarting from onFinish turns the one-shot CountDownTimer into an endless loop;
                // without it each resume would give only a single shake.
                this.start();
            }
        }.start();
    }

    void stopRotationTimer() {
        // timer is null when no rotation timer has been started yet.
        if (timer != null) timer.cancel();
    }

    /**
     * Called after a subscription purchase: hides the premium button and label and shows the
     * rate-us pair in their place.
     */
    private void showAdButtons() {
        ivGoPremium.setVisibility(View.GONE);
        txtGoPremium.setVisibility(View.GONE);
        btnRateUs.setVisibility(View.VISIBLE);
        txtRateUs.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after setContentView, because every lookup here searches the inflated layout. An id
     * missing from that layout leaves its field null and throws NullPointerException at its first
     * use below or in setClickListeners.
     */
    private void bindViews() {
        updateAdVisibility();
        // TextToSpeech initialises asynchronously; onSpeechInit runs once the engine reports its
        // status.
        ttsObject = new TextToSpeech(getApplicationContext(), status -> onSpeechInit(status));

        txtJoke = findViewById(ViewIds.txtJoke);

        btnProfile = findViewById(ViewIds.btnProfile);
        btnSkillAssessments = findViewById(ViewIds.btnSkillAssessments);
        btnAdditionTrick = findViewById(ViewIds.btnAdditionTrick);
        btnSubtractionTrick = findViewById(ViewIds.btnSubtractionTrick);
        btnMultiplicationTrick = findViewById(ViewIds.btnMultiplicationTrick);
        btnDivisionTrick = findViewById(ViewIds.btnDivisionTrick);
        btnAllTricks = findViewById(ViewIds.btnAllTricks);
        btnSquareRoot = findViewById(ViewIds.btnSquareRoot);
        btnBodmasTricks = findViewById(ViewIds.btnBodmasTricks);
        btnBalanceEquationTrick = findViewById(ViewIds.btnBalanceEquationTrick);
        btnCheckAllTricks = findViewById(ViewIds.btnCheckAllTricks);
        btnRecall = findViewById(ViewIds.btnRecall);
        ivSetting = findViewById(ViewIds.ivSetting);
        btnRateUs = findViewById(ViewIds.btnRateUs);
        txtRateUs = findViewById(ViewIds.txtRateUs);
        txtGoPremium = findViewById(ViewIds.txtGoPremium);
        txtSettings = findViewById(ViewIds.txtSettings);
        ivGoPremium = findViewById(ViewIds.ivGoPremium);
        txtProfile = findViewById(ViewIds.txtProfile);
        twoPUser = findViewById(ViewIds.twoPUser);
        btnShareApp = findViewById(ViewIds.btnShareApp);
        clMoreGames = findViewById(ViewIds.clMoreGames);
        llayNative = findViewById(ViewIds.llayNative);

        btnScore = findViewById(ViewIds.btnScore);
        btnRapidMathsRace = findViewById(ViewIds.btnRapidMathsRace);
        btnTwoPlayer = findViewById(ViewIds.btnTwoPlayer);
        btnTrueFalse = findViewById(ViewIds.btnTrueFalse);

        txtCoinCount = findViewById(ViewIds.txtCoinCount);
        txtGetCoin = findViewById(ViewIds.txtGetCoin);


        txtSkillLevel = findViewById(ViewIds.txtSkillLevel);
        txtAddition = findViewById(ViewIds.txtAddition);
        txtSubtraction = findViewById(ViewIds.txtSubtraction);
        txtRecall = findViewById(ViewIds.txtRecall);
        txtPracticeLevel = findViewById(ViewIds.txtPracticeLevel);
        txtDailyChallenge = findViewById(ViewIds.txtDailyChallenge);

        txtRapidLevel = findViewById(ViewIds.txtRapidLevel);

        ViewUtils.applyClickEffect(ivSetting);
        ViewUtils.applyClickEffect(btnProfile);
        ViewUtils.applyClickEffect(btnSkillAssessments);
        ViewUtils.applyClickEffect(btnAdditionTrick);
        ViewUtils.applyClickEffect(btnSubtractionTrick);
        ViewUtils.applyClickEffect(btnMultiplicationTrick);
        ViewUtils.applyClickEffect(btnDivisionTrick);
        ViewUtils.applyClickEffect(btnBodmasTricks);
        ViewUtils.applyClickEffect(btnAllTricks);
        ViewUtils.applyClickEffect(btnSquareRoot);
        ViewUtils.applyClickEffect(btnBalanceEquationTrick);
        ViewUtils.applyClickEffect(btnCheckAllTricks);
        ViewUtils.applyClickEffect(btnRecall);
        ViewUtils.applyClickEffect(btnTwoPlayer);
        ViewUtils.applyClickEffect(btnRapidMathsRace);
        ViewUtils.applyClickEffect(btnScore);
        ViewUtils.applyClickEffect(btnRateUs);
        ViewUtils.applyClickEffect(ivGoPremium);
        ViewUtils.applyClickEffect(btnShareApp);
        ViewUtils.applyClickEffect(clMoreGames);
        ViewUtils.applyClickEffect(btnTrueFalse);


        // The gift ad step is tried only when ads should show, and any exception from it is caught
        // so view setup carries on.
        if (AppDialogs.shouldShowAds(getApplicationContext())) {
            try {
                loadGiftAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        text = getString(StringRes.defaultText);


        // A TextView with marquee ellipsizing scrolls only while it is selected, so each label is
        // marked selected once here.
        txtJoke.setSelected(true);
        txtRapidLevel.setSelected(true);
        txtAddition.setSelected(true);
        txtSubtraction.setSelected(true);
        txtSkillLevel.setSelected(true);
        txtGoPremium.setSelected(true);
        txtSettings.setSelected(true);
        txtRateUs.setSelected(true);
        txtProfile.setSelected(true);
        txtRecall.setSelected(true);
        txtPracticeLevel.setSelected(true);
        txtDailyChallenge.setSelected(true);
        twoPUser.setSelected(true);

        // Tapping the coin count starts the PurchaseDialogs coin flow directly; this listener is
        // separate from onClick.
        txtCoinCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PurchaseDialogs().startCoinFlow(MainActivity.this);
            }
        });
    }

    private void onSpeechInit(int status) {
        // Acts only on a non-error status. The null check covers the callback running before the
        // field has been assigned.
        if (status != TextToSpeech.ERROR && ttsObject != null) {
            try {
                if (ttsObject.getAvailableLanguages() != null) {
                    // Every locale whose language code matches the stored language (default "en")
                    // is applied, and the loop does not stop early, so the last match wins. With
                    // no match, the engine keeps its own default.
                    for (Locale locale : ttsObject.getAvailableLanguages()) {
                        if (locale.getLanguage().equals(PrefsUtil.getStringOr(MainActivity.this, PrefsUtil.languageKey, "en"))) {
                            Log.e("MainActivity", "Language: " + locale.getLanguage());
                            ttsObject.setLanguage(locale);
                        }
                    }
                } else {
                    // A null list of languages, or any exception while reading it, falls back to
                    // US English.
                    ttsObject.setLanguage(Locale.US);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ttsObject.setLanguage(Locale.US);
            }
        }
    }

    /**
     * Routes the tiles to onClick; ivGoPremium and the coin count get their listeners elsewhere.
     * bindViews must run first, or these fields are still null.
     */
    private void setClickListeners() {
        btnProfile.setOnClickListener(this);
        btnSkillAssessments.setOnClickListener(this);
        btnAdditionTrick.setOnClickListener(this);
        btnSubtractionTrick.setOnClickListener(this);
        btnMultiplicationTrick.setOnClickListener(this);
        btnDivisionTrick.setOnClickListener(this);
        btnAllTricks.setOnClickListener(this);
        btnSquareRoot.setOnClickListener(this);
        btnBodmasTricks.setOnClickListener(this);
        btnBalanceEquationTrick.setOnClickListener(this);
        btnCheckAllTricks.setOnClickListener(this);
        btnRecall.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);
        clMoreGames.setOnClickListener(this);
        btnScore.setOnClickListener(this);
        btnRapidMathsRace.setOnClickListener(this);
        btnTwoPlayer.setOnClickListener(this);
        btnTrueFalse.setOnClickListener(this);

    }

    /**
     * Online, this shows the premium button and attaches its click handler; offline, it hides the
     * button and shows rate-us instead. onResume later decides visibility again from
     * AppDialogs.shouldShowAds, but the handler is attached only here, on the online branch.
     */
    private void setupPremiumButton() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            ivGoPremium.setVisibility(View.VISIBLE);
            txtGoPremium.setVisibility(View.VISIBLE);
            ivGoPremium.setOnClickListener(view -> onGoPremiumClick(view));
        } else {
            ivGoPremium.setVisibility(View.GONE);
            txtGoPremium.setVisibility(View.GONE);
            btnRateUs.setVisibility(View.VISIBLE);
            txtRateUs.setVisibility(View.VISIBLE);
        }
    }

    private void onGoPremiumClick(View view) {
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_GOPREMIUM_CLICK");
        // PrefsUtil.onValue gates the click sound, the same check used in onClick and
        // onBackPressed.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startSimplePurchaseFlow(this);
    }

    /**
     * Logs only whether a forced-refresh installation token arrived; the token itself is not kept.
     */
    private static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            Log.d("Installations", "Installation auth token received");
        } else {
            Log.e("Installations", "Unable to get Installation auth token");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews and before any age dialog callback that calls
        // findViewById.
        setContentView(LayoutIds.activityMain);

        AnalyticsEvents analytics = AnalyticsEvents.INSTANCE;
        analytics.logFirebaseEvent("MTS_97_USER_AGE_MAINACTIVITY_SHOW");
        if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
            analytics.logFirebaseEvent("MTS_97_USER_AGE_MAIN_SHOW_INTERNET");
        } else {
            analytics.logFirebaseEvent("MTS_97_USER_AGE_MAIN_SHOW_WITHOUT_INTERNET");
        }

        // getToken(true) asks for a refreshed token, and the result is only logged.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(MainActivity::logInstallationToken);

        // The billing connection starts on a new single-thread executor, off the main thread. This
        // activity is passed as the listener, so onBillingSetupFinished and the purchase callbacks
        // land here.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ProductPurchaseHelper.instance.connect(MainActivity.this, MainActivity.this);
            }
        });
        try {
            // is_ads_removed is rewritten from connectivity on every create: online stores false
            // and offline stores true, so offline launches skip the onClick interstitials and the
            // premium screen below. A subscription sets the flag true in onProductPurchased, but
            // the next online create sets it back to false.
            if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
                Log.e("MainActivity", "onCreate: " + NetworkUtil.isNetworkAvailable(MainActivity.this));
                PrefsUtil.putBoolean2(MainActivity.this, "is_ads_removed", false);
            } else {
                PrefsUtil.putBoolean2(MainActivity.this, "is_ads_removed", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any extras at all take this branch, so the age check below is skipped even when
            // SHOW_PROFILE is absent or false. With SHOW_PROFILE true, the age dialog opens in its
            // non-launch mode.
            if (getIntent().getExtras() != null) {
                boolean showProfile = getIntent().getExtras().getBoolean("SHOW_PROFILE", false);
                if (showProfile) showProfileDialog(false);
            } else {
                // With no extras, a missing age-selection flag or an empty stored age opens the
                // age dialog as a new launch. Otherwise, on API 24 and later, a permission request
                // is made with a no-op callback.
                if (!PrefsUtil.getFlagOr(MainActivity.this, PrefsUtil.ageSelectionDoneKey, false) || PrefsUtil.getStringOr(MainActivity.this, PrefsUtil.selectedAgeKey, "").isEmpty()) {
                    showProfileDialog(true);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PermissionRequest request = PermissionRequest.of(
                                (Consumer<PermissionResult>) MainActivity::onStartupPermissionResult);
                        PermissionManager.getInstance()
                                .requestPermission(true, request);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views are bound only after the dialog decision above, which is fine because the dialog
        // callbacks look up views themselves.
        bindViews();
        setClickListeners();

        setupPremiumButton();
        refreshCoins();

        // The premium screen is considered only when an age is on record and ads are not removed.
        // With counter 3 and the default threshold 3, the check passes, the screen opens and the
        // counter resets to 0; with counter 2 nothing shows. This method only reads and resets the
        // counter.
        if (PrefsUtil.getFlagOr(MainActivity.this, PrefsUtil.ageSelectionDoneKey, false) && !PrefsUtil.getStringOr(MainActivity.this, PrefsUtil.selectedAgeKey, "").isEmpty()) {
            if (!PrefsUtil.getFlagOr(MainActivity.this, "is_ads_removed", false)) {
                if (PrefsUtil.readIntOrDefault(MainActivity.this, "APP_PREMIUM_SCREEN_COUNTER", 0) >= PrefsUtil.readIntOrDefault(MainActivity.this, "PREMIUM_SCREEN_COUNTER", 3)) {
                    if (PrefsUtil.getFlagOr(MainActivity.this, "ENABLE_START_PREMIUM_SCREEN", true)) {
                        new PurchaseDialogs().startPurchaseFlow(MainActivity.this);
                        PrefsUtil.putInt2(MainActivity.this, "APP_PREMIUM_SCREEN_COUNTER", 0);
                    }
                }
            }
        }
        // The shake loop starts last, once every tile it may animate is bound.
        startRotationTimer();

    }

    /**
     * Each start method writes the static GameDialogs.level before launching. Some values repeat:
     * 9 for check-all and two-player, 10 for daily challenge and recall.
     */
    public void startMultiplicationLevel() {
        GameDialogs.level = 3;
        Intent intent = new Intent(this, MultiplicationLevelActivity.class);
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to that
        // transition.
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    public void startDivisionLevel() {
        GameDialogs.level = 4;
        Intent intent = new Intent(this, DivisionLevelActivity.class);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    public void startSkillAssessment() {
        startActivity(new Intent(this, SkillAssessmentInfoActivity.class));
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    private void startAdditionTrick() {
        Log.e("Sound", String.valueOf(PrefsUtil.defaultValueSound));
        GameDialogs.level = 1;
        Intent intent = new Intent(this, AdditionTrickActivity.class);
        intent.putExtra("isResume", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }


    public void startSubtractionTrick() {
        GameDialogs.level = 2;
        Intent intent = new Intent(this, SubtractionTrickActivity.class);
        intent.putExtra("isResume", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }


    public void startAllOperationTrick() {
        GameDialogs.level = 6;
        Intent intent = new Intent(this, AllOperationTrickActivity.class);
        intent.putExtra("isResume", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    public void startSquareRootTrick() {
        GameDialogs.level = 7;
        Intent intent = new Intent(this, SquareRootTrickActivity.class);
        intent.putExtra("isResume", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    public void startBodmasTrick() {
        GameDialogs.level = 5;
        Intent intent = new Intent(this, BodmasTrickActivity.class);
        // key and level use separate numbering: bodmas sends key 8 with level 5, balanced
        // equations key 9 with level 8, and the recall level screen key 10 with level 10.
        intent.putExtra("key", 8);
        intent.putExtra("isResume", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    public void startBalancedEquationTricks() {
        GameDialogs.level = 8;
        Intent intent = new Intent(this, BalancedEquationTricksActivity.class);
        intent.putExtra("key", 9);
        intent.putExtra("isResume", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    public void startCheckAllTricks() {
        GameDialogs.level = 9;
        startActivity(new Intent(this, CheckAllTricksActivity.class));
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    /**
     * Score rush and true/false both open DailyChallengeActivity at level 1. They differ only in
     * isFrom (0 here, 2 for true/false), the levelName string and GameDialogs.level (10 here, 12
     * there).
     */
    private void startDailyChallenge() {


        GameDialogs.level = 10;
        Log.e("MainActivity", "onClick: Clicked");
        Intent intent = new Intent(this, DailyChallengeActivity.class);
        intent.putExtra("level", 1);
        intent.putExtra("KeyLevel", 1);
        intent.putExtra("isFrom", 0);
        intent.putExtra("levelName", getString(StringRes.scoreRush));
        intent.putExtra("isFromAds", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);


    }

    public void startLevelActivity() {

        // Shares level 10 with startDailyChallenge, though it opens LevelActivity instead.
        GameDialogs.level = 10;
        Intent intent = new Intent(this, LevelActivity.class);
        intent.putExtra("key", 10);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);



    }

    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(MainActivity.this);
        }
        AppDialogs.ageDialog(this, "");
    }

    @Override
    public void onClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(MainActivity.this);
        }
        if (v.getId() == ViewIds.btnProfile) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_PROFILE_CLICK");
            // The profile tile opens the dialog in new-launch mode, the same mode as a first start
            // without a stored age.
            showProfileDialog(true);
        } else if (v.getId() == ViewIds.btnSkillAssessments) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SKILL_CLICK");
            ttsObject.speak(getString(StringRes.skillAssessment), TextToSpeech.QUEUE_FLUSH, null, null);
            startSkillAssessment();
        }
        if (v.getId() == ViewIds.btnAdditionTrick) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_ADD_CLICK");
            ttsObject.speak(getString(StringRes.addition), TextToSpeech.QUEUE_FLUSH, null, null);
            startAdditionTrick();
        } else if (v.getId() == ViewIds.btnSubtractionTrick) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SUB_CLICK");
            ttsObject.speak(getString(StringRes.subtraction), TextToSpeech.QUEUE_FLUSH, null, null);
            startSubtractionTrick();
        } else if (v.getId() == ViewIds.btnMultiplicationTrick) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_MULTI_CLICK");
            ttsObject.speak(getString(StringRes.multiplication), TextToSpeech.QUEUE_FLUSH, null, null);
            startMultiplicationLevel();
        } else if (v.getId() == ViewIds.btnDivisionTrick) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_DIV_CLICK");
            ttsObject.speak(getString(StringRes.division), TextToSpeech.QUEUE_FLUSH, null, null);
            startDivisionLevel();
        } else if (v.getId() == ViewIds.btnAllTricks) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_ALL_CLICK");
            ttsObject.speak(getString(StringRes.allOperations), TextToSpeech.QUEUE_FLUSH, null, null);
            startAllOperationTrick();
        } else if (v.getId() == ViewIds.btnSquareRoot) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SQUARE_CLICK");
            ttsObject.speak(getString(StringRes.squareRoot), TextToSpeech.QUEUE_FLUSH, null, null);
            startSquareRootTrick();
        } else if (v.getId() == ViewIds.btnBodmasTricks) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_BOADMAS_CLICK");
            ttsObject.speak(getString(StringRes.bodmas), TextToSpeech.QUEUE_FLUSH, null, null);
            startBodmasTrick();
        } else if (v.getId() == ViewIds.btnBalanceEquationTrick) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_BALANCE_CLICK");
            ttsObject.speak(getString(StringRes.balancedEquation), TextToSpeech.QUEUE_FLUSH, null, null);
            startBalancedEquationTricks();
        } else if (v.getId() == ViewIds.btnCheckAllTricks) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHECKALLTRICKS_CLICK");
            ttsObject.speak(getString(StringRes.checkAllTricks), TextToSpeech.QUEUE_FLUSH, null, null);
            startCheckAllTricks();
        } else if (v.getId() == ViewIds.btnRecall) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_RECALL_CLICK");
            ttsObject.speak(getString(StringRes.recall), TextToSpeech.QUEUE_FLUSH, null, null);
            startLevelActivity();
        } else if (v.getId() == ViewIds.ivSetting) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SETTINGACTIVITY_SHOW");
            startActivity(new Intent(this, SettingActivity.class));
            overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
        } else if (v.getId() == ViewIds.btnRateUs) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Log.e("Not Found", "No activity for intent ");
                }
            }
        } else if (v.getId() == ViewIds.btnShareApp) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SHAREAPP_CLICK");
            String extraText;
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(StringRes.appName));
                // The share text ends with the store web link built from this app's package name,
                // so it points at whichever package is running.
                extraText = "Download amazing application " + this.getResources().getString(StringRes.appName) + " from play store.\n"
                        + "https://play.google.com/store/apps/details?id=" + this.getPackageName();

                sendIntent.putExtra(Intent.EXTRA_TEXT, extraText);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A chooser lets the user pick the target app. Any exception from building or
                // starting it is printed and ignored.
                this.startActivity(Intent.createChooser(sendIntent, "send"));

            } catch (Exception e) {
                e.printStackTrace();

            }


        } else if (v.getId() == ViewIds.clMoreGames) {
            // More games opens without analytics, speech or the custom transition.
            startActivity(new Intent(this, ChildMoreGamesActivity.class));
        } else if (v.getId() == ViewIds.btnScore) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SCORER_CLICK");
            ttsObject.speak(getString(StringRes.scoreRush), TextToSpeech.QUEUE_FLUSH, null, null);
            try {
                // When is_ads_removed is set, for example after an offline launch, the game starts
                // at once. Otherwise showInterstitial gets this button's enable flag from
                // MainApplication and a loading message. Its callback ignores isShown, so the game
                // starts whether or not an ad appeared.
                boolean adsRemoved = PrefsUtil.getFlagOr(MainActivity.this, "is_ads_removed", false);
                Log.e("MainActivity", "onBackPressed: " + adsRemoved);
                if (adsRemoved) {
                    startDailyChallenge();
                } else {
                    InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_SCORE_RUSH_BUTTON_ADS"), getString(StringRes.adLoadingMessage), isShown -> {
                        profileClickType = 0;
                        startDailyChallenge();
                        return null;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == ViewIds.btnRapidMathsRace) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_RAPID_CLICK");
            ttsObject.speak(getString(StringRes.rapidMathRace), TextToSpeech.QUEUE_FLUSH, null, null);
            try {
                boolean adsRemoved = PrefsUtil.getFlagOr(MainActivity.this, "is_ads_removed", false);
                Log.e("MainActivity", "onBackPressed: " + adsRemoved);
                if (adsRemoved) {
                    startRapidMathRace();
                } else {
                    // Same gate as score rush, with its own enable key; the two-player and
                    // true/false branches below follow the same pattern.
                    InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_RAPID_MATH_RACE_BUTTON_ADS"), getString(StringRes.adLoadingMessage), isShown -> {
                        profileClickType = 1;
                        startRapidMathRace();
                        return null;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == ViewIds.btnTwoPlayer) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_TWOP_CLICK");
            ttsObject.speak(getString(StringRes.twoPlayer), TextToSpeech.QUEUE_FLUSH, null, null);

            try {
                boolean adsRemoved = PrefsUtil.getFlagOr(MainActivity.this, "is_ads_removed", false);
                Log.e("MainActivity", "onBackPressed: " + adsRemoved);
                if (adsRemoved) {
                    startTwoPlayer();
                } else {
                    InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_TWO_PLAYER_BUTTON_ADS"), getString(StringRes.adLoadingMessage), isShown -> {
                        profileClickType = 2;
                        startTwoPlayer();
                        return null;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == ViewIds.btnTrueFalse) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_TRUEFALSE_CLICK");
            ttsObject.speak(getString(StringRes.trueFalse), TextToSpeech.QUEUE_FLUSH, null, null);

            try {
                boolean adsRemoved = PrefsUtil.getFlagOr(MainActivity.this, "is_ads_removed", false);
                Log.e("MainActivity", "onBackPressed: " + adsRemoved);
                if (adsRemoved) {
                    startTrueFalse();
                } else {
                    InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_TRUE_FALSE_BUTTON_ADS"), getString(StringRes.adLoadingMessage), isShown -> {
                        profileClickType = 3;
                        startTrueFalse();
                        return null;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startTwoPlayer() {
        // Two-player uses level 9, the same value as startCheckAllTricks.
        GameDialogs.level = 9;
        startActivity(new Intent(this, TwoPlayerActivity.class));
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    private void startTrueFalse() {

        GameDialogs.level = 12;
        Log.e("MainActivity", "onClick: Clicked");
        Intent intent = new Intent(this, DailyChallengeActivity.class);
        intent.putExtra("level", 1);
        intent.putExtra("KeyLevel", 1);
        intent.putExtra("isFrom", 2);
        intent.putExtra("levelName", getString(StringRes.trueFalse));
        intent.putExtra("isFromAds", false);
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    private void startRapidMathRace() {

        GameDialogs.level = 11;
        Log.e("MainActivity", "onClick: Clicked");
        Intent intent = new Intent(this, RapidMathRaceActivity.class);
        // Rapid race sends mode 0 and its title; unlike the DailyChallengeActivity launches, it
        // sends no level or isFrom extras.
        intent.putExtra("mode", 0);
        intent.putExtra("levelName", getString(StringRes.rapidMathRace));
        startActivity(intent);
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);


    }

    /**
     * Passes five callbacks to the age dialog: the first two open the child profile, the next two
     * refresh the age section, and the last runs checkAgeGroupAndOpen. PurchaseDialogs decides
     * when each one fires.
     */
    void showProfileDialog(Boolean isFromNewLaunch) {
        new PurchaseDialogs().showAgeRangeDialog(this, isFromNewLaunch,
                () -> openProfile(),
                () -> openProfileAfterAd(),
                this::updateAdVisibility,
                this::updateAdVisibility,
                () -> checkAgeGroupAndOpen()
        );

    }

    /**
     * Both profile openers do the same thing: they start ChildMainActivity with SHOW_PROFILE in a
     * new task and finish this screen, so back does not land here.
     */
    private void openProfile() {
        startActivity(new Intent(this, ChildMainActivity.class).putExtra("SHOW_PROFILE", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    private void openProfileAfterAd() {
        startActivity(new Intent(this, ChildMainActivity.class).putExtra("SHOW_PROFILE", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops the self-restarting timer from shaking views while the screen
        // is hidden; onResume starts a new one.
        stopRotationTimer();
    }

    @Override
    protected void onDestroy() {
        if (ttsObject != null) {
            // TextToSpeech holds a connection to the speech engine, and shutdown releases it
            // before the activity is torn down.
            ttsObject.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the timer already exists, so it is cancelled and
        // replaced, and cancelling first keeps two loops from running at once. While timer is
        // still null, nothing starts here.
        if (timer != null)
        {
            timer.cancel();
            startRotationTimer();
        }

        // Premium versus rate-us is decided again on every resume from AppDialogs.shouldShowAds,
        // overriding the choice setupPremiumButton made from connectivity.
        if (AppDialogs.shouldShowAds(this)) {
            ivGoPremium.setVisibility(View.VISIBLE);
            txtGoPremium.setVisibility(View.VISIBLE);
            btnRateUs.setVisibility(View.GONE);
            txtRateUs.setVisibility(View.GONE);
        } else {
            ivGoPremium.setVisibility(View.GONE);
            txtGoPremium.setVisibility(View.GONE);
            btnRateUs.setVisibility(View.VISIBLE);
            txtRateUs.setVisibility(View.VISIBLE);
        }

        // Refreshing on resume picks up coins earned or bought on other screens.
        refreshCoins();

    }

    @Override
    public void onBillingSetupFinished(BillingResult bResult) {
        // The setup result code is not checked: fetchKey runs after any setup result, and its
        // callback only logs.
        ProductPurchaseHelper.instance.fetchKey(MainActivity.this, () -> {

            Log.e("MainActivity", "onBillingSetupFinished: key fetched");
            return null;
        });

    }

    @Override
    public void onBillingError(String message) {
        // Only logs the message, under the same tag used for setup.
        Log.e("MainActivity", "onBillingSetupFinished: " + message);
    }

    @Override
    public void onProductPurchased(Purchase purchase) {


        // Each product id is compared with the four coin pack ids, crediting quantity times the
        // pack size. For example, quantity 2 of the 2500 pack adds 5000 coins, shows 5000 in the
        // alert, logs a success event for "5000", broadcasts BUY_COIN and refreshes the label. Ids
        // matching no pack are passed over in this loop.
        for (String productId : purchase.getProducts()) {
            if (productId.equals(MainActivity.this.getString(StringRes.coinPack1000))) {
                AppDialogs.alert(MainActivity.this, getString(StringRes.appName), String.format(getString(StringRes.coinsAddedFormat), (purchase.getQuantity() * 1000)));
                PrefsUtil.addInt(MainActivity.this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 1000);

                AnalyticsEvents analytics = AnalyticsEvents.INSTANCE;
                analytics.logFirebaseEvent(analytics.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 1000)));
                sendBroadcast(new Intent("BUY_COIN"));
                refreshCoins();
            }
            if (productId.equals(MainActivity.this.getString(StringRes.coinPack2500))) {
                AppDialogs.alert(MainActivity.this, getString(StringRes.appName), String.format(getString(StringRes.coinsAddedFormat), (purchase.getQuantity() * 2500)));
                PrefsUtil.addInt(MainActivity.this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 2500);

                AnalyticsEvents analytics = AnalyticsEvents.INSTANCE;
                analytics.logFirebaseEvent(analytics.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 2500)));
                sendBroadcast(new Intent("BUY_COIN"));
                refreshCoins();
            }
            if (productId.equals(MainActivity.this.getString(StringRes.coinPack5000))) {
                AppDialogs.alert(MainActivity.this, getString(StringRes.appName), String.format(getString(StringRes.coinsAddedFormat), (purchase.getQuantity() * 5000)));
                PrefsUtil.addInt(MainActivity.this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 5000);

                AnalyticsEvents analytics = AnalyticsEvents.INSTANCE;
                analytics.logFirebaseEvent(analytics.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 5000)));
                sendBroadcast(new Intent("BUY_COIN"));
                refreshCoins();
            }
            if (productId.equals(MainActivity.this.getString(StringRes.coinPack10000))) {
                AppDialogs.alert(MainActivity.this, getString(StringRes.appName), String.format(getString(StringRes.coinsAddedFormat), (purchase.getQuantity() * 10000)));
                PrefsUtil.addInt(MainActivity.this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 10000);

                AnalyticsEvents analytics = AnalyticsEvents.INSTANCE;
                analytics.logFirebaseEvent(analytics.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 10000)));
                sendBroadcast(new Intent("BUY_COIN"));
                refreshCoins();
            }


        }
        // Either subscription id removes ads: the flag is stored, the premium button is swapped
        // for rate-us, and a success alert shows. onCreate rewrites this flag from connectivity on
        // later launches.
        if (purchase.getProducts().contains(MainActivity.this.getString(StringRes.premiumSubscription)) || purchase.getProducts().contains(MainActivity.this.getString(StringRes.premiumSubscriptionOffer))) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SUBS_SUBSCRIPTION_SUCCESS");
            Log.e("onProductPurchased", "Purchased");
            PrefsUtil.putBoolean2(MainActivity.this, "is_ads_removed", true);
            showAdButtons();
            AppDialogs.alert(MainActivity.this, getString(StringRes.appName), getString(StringRes.subscriptionSuccess));
        }


    }

    @Override
    public void onBillingUnavailable() {

    }
}

/*
 * Runs the main menu of an arithmetic practice game. Each tap on a mode button sets shared
 * GameState fields and starts that mode's activity, and a tap may first show an interstitial ad.
 * Below Android 13 (API 33), every mode button goes through ensureStoragePermission, and the
 * tapped action is kept in pendingAction so onRequestPermissionsResult can replay it once request
 * code 21 is granted. The rush, mode-one, dual and true/false buttons read the stored
 * "is_ads_removed" flag and open the mode either at once or after an IronSource or AdManager
 * interstitial. onCreate binds views and starts a ten-second timer that shakes one random button
 * per cycle, while onResume refreshes the score, the ad buttons and ad loading, and retries
 * storage setup after a visit to the settings screen.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.onesignal.b4_2;

import java.io.IOException;
import java.util.Random;

import ads.AdManager;
import common.AnimRes;
import common.AppInitializer;
import common.GameState;
import common.IdRes;
import common.LayoutRes;
import common.PrefsHelper;
import common.RawRes;
import common.ShareHelper;
import common.StorageHelper;
import common.StringRes;
import config.AppConfig;
import effects.ClickEffects;
import helpers.AdHelper;
import status.AdStatus;

import kotlin.Unit;

/**
 * Implements View.OnClickListener so one onClick serves the fourteen buttons registered in
 * setClickListeners. The overrides named g, n, a and h are not declared by OnClickListener, so
 * they come through BaseActivity and are called from outside this class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views of this MainActivity, filled by bindViews.
     */
    public TextView scoreCount;
    public TextView appNameText;
    public TextView rateLabel;
    public TextView removeAdsLabel;
    public TextView assessmentLabel;
    public TextView dailyLabel;
    public TextView dualLabel;
    public TextView multiplyLabel;
    public TextView minusLabel;
    public TextView plusLabel;

    Boolean trueFlag = true;
    /**
     * Menu image buttons. btnRemoveAds gets its own anonymous listener in setupRemoveAdsButton,
     * and all the others share this activity's onClick.
     */
    ImageView btnCheck, btnPlus, btnMinus, btnMultiply, btnDivision, btnAll, btnInformation, btnLanguage, btnRate, btnShare, btnRemoveAds, btnRush, btnModeOne, btnDualMode, btnTrueFalse;
    ConstraintLayout rootLayout;
    /**
     * h dismisses this dialog only when it is non-null and showing, so a purchase callback with no
     * dialog open does not fail here.
     */
    ProgressDialog progressDialog;
    /**
     * Name of the last tapped action that needs storage permission. onRequestPermissionsResult
     * compares it against fixed strings and replays the matching opener after code 21 is granted.
     * An empty value matches none of them, so nothing is replayed.
     */
    String pendingAction = "";
    /**
     * Created from the raw music resource in onCreate; onDestroy releases it and sets it to null
     * so it is not released twice.
     */
    private MediaPlayer backgroundMusic;
    /**
     * Repeating timer built in onCreate. It restarts itself from onFinish, so only the cancel in
     * onDestroy ends the cycle.
     */
    private CountDownTimer iconTimer;
    String[] developerUrls = {"https://play.google.com/store/apps/developer?id=Sample+Developer"};
    /**
     * Holds the first and only entry of developerUrls, read once when the field is initialised.
     */
    String developerUrl = developerUrls[0];
    /**
     * Filled from the "timer_remaining" preference, with default 0, whenever "timer_running" is
     * true just before a timed mode opens.
     */
    private long timerRemaining;

    /**
     * Built with this activity during field initialisation, which runs before onCreate, so the
     * helper gets the activity before any view exists.
     */
    final AdHelper adHelper = new AdHelper(this);
    /**
     * Both strings start empty and are replaced from string resources in bindViews.
     */
    String appTitle = "";
    String appSubtitle = "";

    /**
     * Writes only a log line. bindViews calls it only when GameState.isConnected reports a
     * connection, inside a try/catch.
     */
    private void loadGiftAd() {
        Log.e("TAG", "loadGiftAd: ");
    }

    /**
     * Asks the shared AdManager instance to preload an ad for this activity. The callback does
     * nothing and returns null, which is how a Java lambda satisfies a Unit-returning callback.
     */
    private void preloadInterstitial() {
        AdManager.instance.preload(this, () -> {
            return null;
        });
    }

    Boolean adPending = false;
    /**
     * Set just before AdManager.instance.showThen to mark the mode about to open after the ad: 0
     * is rush, 1 is mode one, 2 is dual and 3 is true/false.
     */
    int pendingMode = 0;

    /**
     * Callback that AdManager.instance.showThen runs after its ad on the mode-one path. It repeats
     * the SDK and storage check because permission may have changed since the tap; on API 33 and
     * up it opens the mode directly. The Unit return type fits the method reference passed to
     * showThen, and the value returned is null.
     */
    private Unit openModeOneAfterAd() {
        if (Build.VERSION.SDK_INT >= 33 || ensureStoragePermission(21)) {
            openModeOne();
        }
        return null;
    }

    /**
     * Dual-mode counterpart of openModeOneAfterAd. If permission is missing below API 33, the
     * request goes out and pendingAction "dual_mode" is replayed later.
     */
    private Unit openDualModeAfterAd() {
        if (Build.VERSION.SDK_INT >= 33 || ensureStoragePermission(21)) {
            openDualMode();
        }
        return null;
    }

    /**
     * Rush counterpart of openModeOneAfterAd, opening DailyChallengeActivity once the AdManager ad
     * is done.
     */
    private Unit openDailyChallengeAfterAd() {
        if (Build.VERSION.SDK_INT >= 33 || ensureStoragePermission(21)) {
            openDailyChallenge();
        }
        return null;
    }

    /**
     * True/false counterpart of openModeOneAfterAd, using the same request code 21 and the same
     * replay through pendingAction.
     */
    private Unit openTrueFalseAfterAd() {
        if (Build.VERSION.SDK_INT >= 33 || ensureStoragePermission(21)) {
            openTrueFalse();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);
        b4_2.c1();
        ProductPurchaseHelper.a.u(this, this);
        // Stores the inverse of AdStatus.shouldShowAds under "is_ads_removed", so the key reads
        // true when ads are not to be shown. The local named showAds already holds that inverse,
        // and the config value is logged only when ads are shown. Any exception leaves the stored
        // flag unchanged.
        try {
            AdStatus appUtils = new AdStatus(this);
            boolean showAds = !appUtils.shouldShowAds();
            if (!showAds) {
                Log.e("MainActivity", "onCreate: " + AppConfig.getConfigValue());
            }
            PrefsHelper.putBoolean(this, "is_ads_removed", showAds);
        } catch (Exception ignored) {
        }

        // IronSource is initialised with the app key string and an interstitial load is started,
        // here and again in every onResume, so the four ad-gated buttons can find one ready.
        IronSource.init(this, getString(StringRes.ironSourceKey));
        IronSource.loadInterstitial();
        preloadInterstitial();

        // Order matters: views must be bound before listeners are set, the remove-ads button is
        // configured and the score text is filled, because those calls read the view fields and
        // would hit null otherwise.
        bindViews();
        setClickListeners();
        setupRemoveAdsButton();
        updateScoreTexts();

        new AppInitializer();
        AppInitializer.init(this);
        // Runs after views are bound. It prepares storage at most once per install flag and never
        // asks for permission itself.
        checkStoragePermissions();

        backgroundMusic = MediaPlayer.create(MainActivity.this, RawRes.music);

        // Ticks are ignored. Every ten seconds onFinish shakes one random button and calls start()
        // again, so one button shakes per ten-second cycle until onDestroy cancels the timer.
        iconTimer = new CountDownTimer(10_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                animateRandomIcon();
                start();
            }
        }.start();


    }

    /**
     * Looks up every view by id from activity_main, so it must run after setContentView, which
     * onCreate calls first. It also reads the title strings and marks each label selected; a
     * TextView set to marquee ellipsizing scrolls only while selected.
     */
    private void bindViews() {
        btnCheck = findViewById(IdRes.btnCheck);
        btnPlus = findViewById(IdRes.btnPlus);
        btnMinus = findViewById(IdRes.btnMinus);
        btnMultiply = findViewById(IdRes.btnMultiply);
        btnDivision = findViewById(IdRes.btnDivision);
        btnAll = findViewById(IdRes.btnAll);
        btnInformation = findViewById(IdRes.btnInformation);
        btnLanguage = findViewById(IdRes.btnLanguage);
        btnRate = findViewById(IdRes.btnRate);
        rateLabel = findViewById(IdRes.rateLabel);
        removeAdsLabel = findViewById(IdRes.removeAdsLabel);
        multiplyLabel = findViewById(IdRes.multiplyLabel);
        btnRemoveAds = findViewById(IdRes.btnRemoveAds);
        minusLabel = findViewById(IdRes.minusLabel);
        plusLabel = findViewById(IdRes.plusLabel);
        btnShare = findViewById(IdRes.btnShare);
        rootLayout = findViewById(IdRes.rootLayout);
        btnRush = findViewById(IdRes.btnRush);
        btnModeOne = findViewById(IdRes.btnModeOne);
        btnDualMode = findViewById(IdRes.btnDualMode);
        btnTrueFalse = findViewById(IdRes.btnTrueFalse);
        scoreCount = findViewById(IdRes.scoreCount);
        appNameText = findViewById(IdRes.appNameText);
        dualLabel = findViewById(IdRes.dualLabel);
        dailyLabel = findViewById(IdRes.dailyLabel);
        assessmentLabel = findViewById(IdRes.assessmentLabel);

        // Only the language button gets ClickEffects attached here.
        ClickEffects.attach(btnLanguage);

        // The log-only gift-ad call runs only while connected, and any exception it throws is
        // printed rather than stopping view setup.
        if (GameState.isConnected(getApplicationContext())) {
            try {
                loadGiftAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        appTitle = getString(StringRes.appTitle);
        appSubtitle = getString(StringRes.appSubtitle);
        assessmentLabel.setSelected(true);
        dailyLabel.setSelected(true);
        dualLabel.setSelected(true);
        removeAdsLabel.setSelected(true);
        multiplyLabel.setSelected(true);
        rateLabel.setSelected(true);
        minusLabel.setSelected(true);
        plusLabel.setSelected(true);
    }

    /**
     * Routes the fourteen menu buttons to onClick. btnRemoveAds is left out because
     * setupRemoveAdsButton gives it a listener of its own, and only when ads are to be shown.
     */
    private void setClickListeners() {
        btnCheck.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        btnMultiply.setOnClickListener(this);
        btnDivision.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnInformation.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        btnRate.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRush.setOnClickListener(this);
        btnModeOne.setOnClickListener(this);
        btnDualMode.setOnClickListener(this);
        btnTrueFalse.setOnClickListener(this);
    }

    /**
     * Shows the remove-ads button and label when AdStatus says ads are shown, and otherwise hides
     * them and shows the rate button and label. onResume runs next and sets these four
     * visibilities again from connectivity, so this choice lasts only until then.
     */
    private void setupRemoveAdsButton() {
        AdStatus appUtils = new AdStatus(MainActivity.this);
        if (appUtils.shouldShowAds()) {
            btnRemoveAds.setVisibility(View.VISIBLE);
            removeAdsLabel.setVisibility(View.VISIBLE);
            btnRemoveAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the BaseActivity interstitial first when KEY_SHOW_AD is set, then
                    // starts the purchase flow through a new ShareHelper whether or not an ad was
                    // shown.
                    if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
                        BaseActivity.interstitials.show(MainActivity.this);
                    }
                    new ShareHelper().startPurchase(MainActivity.this);
                }
            });
        } else {
            btnRemoveAds.setVisibility(View.GONE);
            removeAdsLabel.setVisibility(View.GONE);
            btnRate.setVisibility(View.VISIBLE);
            rateLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The btnCheck test stands apart from the else-if chain below. Because view ids differ, at
     * most one branch runs per tap. Storage-gated branches set pendingAction before checking
     * permission, so a dialog answered later can still open the tapped mode.
     */
    @Override
    public void onClick(View view) {{
            if (view.getId() == IdRes.btnCheck) {
                pendingAction = "btnCheckAssessment";
                // From API 33 (TIRAMISU) the storage check is skipped. Below it, the mode opens
                // only when ensureStoragePermission returns true; otherwise the request is raised
                // and the action waits for onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    openSkillAssessment();
                } else {
                    if (ensureStoragePermission(21)) {
                        openSkillAssessment();
                    }
                }
            }
            if (view.getId() == IdRes.btnPlus) {
                pendingAction = "btnPlus";
                // The same API 33 gate as btnCheck, with 33 written as a number. Addition,
                // subtraction, multiplication, division and the level list all follow this
                // pattern.
                if (Build.VERSION.SDK_INT >= 33) {
                    openAddition();
                } else {
                    if (ensureStoragePermission(21)) {
                        openAddition();
                    }
                }

            } else if (view.getId() == IdRes.btnMinus) {
                pendingAction = "btnMinus";
                if (Build.VERSION.SDK_INT >= 33) {
                    openSubtraction();
                } else {
                    if (ensureStoragePermission(21)) {
                        openSubtraction();
                    }
                }

            } else if (view.getId() == IdRes.btnMultiply) {
                pendingAction = "btnMultiply";
                if (Build.VERSION.SDK_INT >= 33) {
                    openMultiplication();
                } else {
                    if (ensureStoragePermission(21)) {
                        openMultiplication();
                    }
                }
            } else if (view.getId() == IdRes.btnDivision) {
                pendingAction = "btnDivision";
                if (Build.VERSION.SDK_INT >= 33) {
                    openDivision();
                } else {
                    if (ensureStoragePermission(21)) {
                        openDivision();
                    }
                }

            } else if (view.getId() == IdRes.btnAll) {
                pendingAction = "btnAll";
                if (Build.VERSION.SDK_INT >= 33) {
                    openLevel();
                } else {
                    if (ensureStoragePermission(21)) {
                        openLevel();
                    }
                }

            } else if (view.getId() == IdRes.btnInformation) {
                // The information and language screens have no storage gate. They only show the
                // BaseActivity interstitial first when KEY_SHOW_AD is set, then slide in with the
                // enter and exit animations.
                if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
                    BaseActivity.interstitials.show(MainActivity.this);
                }
                startActivity(new Intent(MainActivity.this, InformationActivity.class));
                overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
            } else if (view.getId() == IdRes.btnLanguage) {
                if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
                    BaseActivity.interstitials.show(MainActivity.this);
                }
                startActivity(new Intent(MainActivity.this, SelectLanguageActivity.class));
                overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
            } else if (view.getId() == IdRes.btnRate) {
                // Tries the store app's market scheme first. When no activity handles it,
                // ActivityNotFoundException is caught and the same package page opens as an https
                // link instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            } else if (view.getId() == IdRes.btnShare) {

                if (PrefsHelper.isSet(this, PrefsHelper.KEY_SHOW_AD)) {
                    BaseActivity.interstitials.show(this);
                }
                try {
                    // Builds a plain-text share with the app name as subject and a two-line body:
                    // the download sentence, then the store link for this package. The chooser
                    // titled "send" lets the user pick a target. Any exception is printed and the
                    // tap ends there.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(StringRes.appNameText));
                    String shareMessage = "Download amazing application " + getResources().getString(StringRes.appNameText) + " from play store.";
                    shareMessage = shareMessage + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "send"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (view.getId() == IdRes.btnRush) {
                // This flow is shared by the rush, mode-one, dual and true/false buttons. It reads
                // "is_ads_removed"; if that is true, the mode opens at once. Otherwise, if
                // IronSource has an interstitial ready, it is shown and the listener opens the
                // mode. If none is ready, pendingMode is set and AdManager shows an ad before
                // calling the matching AfterAd method.
                pendingAction = "rush_game";
                if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
                    BaseActivity.interstitials.show(MainActivity.this);
                }
                try {
                    // The default is false, so if onCreate could not store the key, the ad path is
                    // taken.
                    boolean showAds = PrefsHelper.getBoolean(MainActivity.this, "is_ads_removed", false);
                    Log.e("MainActivity", "onBackPressed: " + showAds);
                    if (showAds) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            openDailyChallenge();
                        } else {
                            if (ensureStoragePermission(21)) {
                                openDailyChallenge();
                            }
                        }

                    } else {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
                            // The listener is set right after showInterstitial, and each tap sets
                            // a fresh one. onInterstitialAdClosed opens the game; a failed show
                            // calls it too.
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                // Ready, load-failure, open, show-success and click events are
                                // ignored; only close and show failure lead anywhere.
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
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        openDailyChallenge();
                                    } else {
                                        if (ensureStoragePermission(21)) {
                                            openDailyChallenge();
                                        }
                                    }
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    // A failed show is routed to the close handler, so the player
                                    // still reaches the rush game when the ad cannot play.
                                    onInterstitialAdClosed();
                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });
                        } else {
                            // No IronSource ad is ready. pendingMode 0 marks the rush mode, and
                            // AdManager shows its own ad before openDailyChallengeAfterAd runs.
                            pendingMode = 0;
                            AdManager.instance.showThen(MainActivity.this, this::openDailyChallengeAfterAd);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view.getId() == IdRes.btnModeOne) {
                // The same flow as the rush button, ending in ModeOneActivity; on the AdManager
                // path pendingMode is 1.
                pendingAction = "mode_one";
                if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
                    BaseActivity.interstitials.show(MainActivity.this);
                }
                try {
                    boolean showAds = PrefsHelper.getBoolean(MainActivity.this, "is_ads_removed", false);
                    Log.e("MainActivity", "onBackPressed: " + showAds);
                    if (showAds) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            openModeOne();
                        } else {
                            if (ensureStoragePermission(21)) {
                                openModeOne();
                            }
                        }

                    } else {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
                            // Set after showInterstitial, like the rush listener; a new listener
                            // replaces the last one on every tap, so the close event opens
                            // whichever mode was tapped most recently.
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
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        openModeOne();
                                    } else {
                                        if (ensureStoragePermission(21)) {
                                            openModeOne();
                                        }
                                    }
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    // A failed show falls through to the close handler, so mode
                                    // one still opens.
                                    onInterstitialAdClosed();
                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });
                        } else {
                            // No IronSource ad is ready, so pendingMode 1 is recorded and
                            // openModeOneAfterAd runs after the AdManager ad.
                            pendingMode = 1;
                            AdManager.instance.showThen(MainActivity.this, this::openModeOneAfterAd);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view.getId() == IdRes.btnDualMode) {
                // The same flow as the rush button, ending in DualModeActivity; on the AdManager
                // path pendingMode is 2.
                pendingAction = "dual_mode";
                if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
                    BaseActivity.interstitials.show(MainActivity.this);
                }
                try {
                    boolean showAds = PrefsHelper.getBoolean(MainActivity.this, "is_ads_removed", false);
                    Log.e("MainActivity", "onBackPressed: " + showAds);
                    if (showAds) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            openDualMode();
                        } else {
                            if (ensureStoragePermission(21)) {
                                openDualMode();
                            }
                        }

                    } else {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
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
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        openDualMode();
                                    } else {
                                        if (ensureStoragePermission(21)) {
                                            openDualMode();
                                        }
                                    }
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    // A failed show falls through to the close handler, so dual
                                    // mode still opens.
                                    onInterstitialAdClosed();
                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });
                        } else {
                            // No IronSource ad is ready, so pendingMode 2 is recorded and
                            // openDualModeAfterAd runs after the AdManager ad.
                            pendingMode = 2;
                            AdManager.instance.showThen(MainActivity.this, this::openDualModeAfterAd);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (view.getId() == IdRes.btnTrueFalse) {
                // Unlike the other three ad-gated buttons, this branch does not first show the
                // BaseActivity interstitial, though openTrueFalse itself may. Otherwise the flow
                // matches, with pendingMode 3.
                pendingAction = "true_false";
                try {
                    boolean showAds = PrefsHelper.getBoolean(MainActivity.this, "is_ads_removed", false);
                    Log.e("MainActivity", "onBackPressed: " + showAds);
                    if (showAds) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            openTrueFalse();
                        } else {
                            if (ensureStoragePermission(21)) {
                                openTrueFalse();
                            }
                        }

                    } else {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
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
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        openTrueFalse();
                                    } else {
                                        if (ensureStoragePermission(21)) {
                                            openTrueFalse();
                                        }
                                    }
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    // A failed show falls through to the close handler, so the
                                    // true/false game still opens.
                                    onInterstitialAdClosed();
                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });
                        } else {
                            // No IronSource ad is ready, so pendingMode 3 is recorded and
                            // openTrueFalseAfterAd runs after the AdManager ad.
                            pendingMode = 3;
                            AdManager.instance.showThen(MainActivity.this, this::openTrueFalseAfterAd);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns true when at least one of WRITE and READ external storage is granted. Only when both
     * are denied does it request the pair under the given code and return false, telling the
     * caller not to open the mode yet. The answer arrives in onRequestPermissionsResult with that
     * code, and every caller here passes 21.
     */
    private boolean ensureStoragePermission(int requestPermissionReactAccess) {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionReactAccess);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same mode number 5 and cleared level list as openLevel but sets assessmentMode to
     * true. These static GameState fields are set before startActivity so they are in place when
     * the next screen starts.
     */
    public void openSkillAssessment() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        GameState.mode = 5;
        GameState.levelList.clear();
        GameState.assessmentMode = true;
        startActivity(new Intent(MainActivity.this, SkillAssessmentActivity.class));
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }

    /**
     * Opens DailyChallengeActivity as the rush game with level and KeyLevel 1, isFrom 0, isFromAds
     * false and the rush name. openTrueFalse opens the same activity, and the two differ only in
     * isFrom (2 there) and levelName.
     */
    private void openDailyChallenge() {
        // Only the field timerRemaining changes here; if "timer_remaining" was never written, it
        // becomes 0.
        if (PrefsHelper.getBoolean(MainActivity.this, "timer_running", false)) {
            // Restore the remaining timer value
            timerRemaining = PrefsHelper.getLong(MainActivity.this, "timer_remaining", 0);
        }
        Log.e("MainActivity", "onClick: Clicked");
        Intent intent = new Intent(MainActivity.this, DailyChallengeActivity.class);
        intent.putExtra("level", 1);
        intent.putExtra("KeyLevel", 1);
        int isFrom = 0;
        intent.putExtra("isFrom",isFrom );
        intent.putExtra("levelName", getString(StringRes.rush_game_name));
        intent.putExtra("isFromAds", false);
        startActivity(intent);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Starts DualModeActivity with no extras, no GameState changes and no interstitial of its own.
     */
    private void openDualMode() {
        Intent in_next = new Intent(this, DualModeActivity.class);
        startActivity(in_next);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Opens ModeOneActivity with "mode" 0 and the mode-one name, after the same optional timer
     * restore as openDailyChallenge.
     */
    private void openModeOne() {
        if (PrefsHelper.getBoolean(MainActivity.this, "timer_running", false)) {
            // Restore the remaining timer value
            timerRemaining = PrefsHelper.getLong(MainActivity.this, "timer_remaining", 0);
        }
        Log.e("MainActivity", "onClick: Clicked");
        Intent intent = new Intent(MainActivity.this, ModeOneActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("levelName", getString(StringRes.mode_one));
        startActivity(intent);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Mode 1 sets GameState.mode, empties additionList and clears assessmentMode before launching
     * AdditionActivity with "key" 1. The subtraction, multiplication and division openers repeat
     * this with numbers 2 to 4 and their own lists.
     */
    private void openAddition() {
        Log.e("Sound", String.valueOf(PrefsHelper.soundState));
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        GameState.mode = 1;
        GameState.additionList.clear();
        GameState.assessmentMode = false;
        Log.e("TAG", "remove add onClick: ");
        Intent in_next_menu = new Intent(MainActivity.this, AdditionActivity.class);
        in_next_menu.putExtra("key", 1);
        startActivity(in_next_menu);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Mode 2 launches SubtractionTrickActivity after emptying subtractionList, with "key" 2.
     */
    public void openSubtraction() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        GameState.mode = 2;
        GameState.subtractionList.clear();
        GameState.assessmentMode = false;
        Intent in_next_menu = new Intent(MainActivity.this, SubtractionTrickActivity.class);
        in_next_menu.putExtra("key", 2);
        startActivity(in_next_menu);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Shows the BaseActivity interstitial when KEY_SHOW_AD is set, restores the timer like
     * openDailyChallenge, then opens DailyChallengeActivity with isFrom 2 and the true/false name.
     */
    private void openTrueFalse() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        if (PrefsHelper.getBoolean(MainActivity.this, "timer_running", false)) {
            // Restore the remaining timer value
            timerRemaining = PrefsHelper.getLong(MainActivity.this, "timer_remaining", 0);
        }
        Log.e("MainActivity", "onClick: Clicked");
        Intent intent = new Intent(MainActivity.this, DailyChallengeActivity.class);
        intent.putExtra("level", 1);
        intent.putExtra("KeyLevel", 1);
        intent.putExtra("isFrom",2 );
        intent.putExtra("levelName", getString(StringRes.trueFalseName));
        intent.putExtra("isFromAds", false);
        startActivity(intent);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Mode 3 launches MultiplcationalActivity after emptying multiplicationList, with "key" 3.
     */
    public void openMultiplication() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        GameState.mode = 3;
        GameState.multiplicationList.clear();
        GameState.assessmentMode = false;
        Intent in_next_menu = new Intent(MainActivity.this, MultiplcationalActivity.class);
        in_next_menu.putExtra("key", 3);
        startActivity(in_next_menu);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Division also uses MultiplcationalActivity; mode 4, divisionList and "key" 4 are what set it
     * apart from multiplication.
     */
    public void openDivision() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        GameState.mode = 4;
        GameState.divisionList.clear();
        GameState.assessmentMode = false;
        Intent in_next_menu = new Intent(MainActivity.this, MultiplcationalActivity.class);
        in_next_menu.putExtra("key", 4);
        startActivity(in_next_menu);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Mode 5 launches LevelActivity after emptying levelList, with "key" 5 and assessmentMode
     * false.
     */
    public void openLevel() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        GameState.mode = 5;
        GameState.levelList.clear();
        GameState.assessmentMode = false;
        Intent in_next_menu = new Intent(MainActivity.this, LevelActivity.class);
        in_next_menu.putExtra("key", 5);
        startActivity(in_next_menu);
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }
    /**
     * Set when the user taps Ok to open the app settings screen; onResume clears it and retries
     * storage setup once on the way back.
     */
    Boolean permissionSyncNeeded = false;
    /**
     * Allows one automatic re-request of code 21 after a denial that can still be asked again;
     * after that, denials only log.
     */
    boolean permissionAskedAgain = false;
    /**
     * Lets onBackPressed show the rate dialog at most once per activity instance; later presses
     * get the exit dialog.
     */
    boolean firstExitPrompt = true;

    /**
     * Handles the storage request raised by ensureStoragePermission. A full grant of code 21
     * prepares storage and replays pendingAction. A denial that may be asked again retries once. A
     * denial set to never ask again shows a dialog offering the settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform delivers an empty permissions array when the request is interrupted, so
        // nothing is decided then.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        // If grantResults is empty, the loop does not run and allPermissionsGranted stays true. A
        // single non-granted entry is enough to take the denial branch.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A rationale being allowed means the user denied the permission but can still be
                // asked, so code 21 is requested again straight away, once after a first denial.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    if (requestCode == 21 && !permissionAskedAgain) {
                        permissionAskedAgain = true;
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 21);
                    }
                } else {
                    // With no rationale allowed and the permission still not granted, the user has
                    // chosen not to be asked again. That sets somePermissionsForeverDenied, which
                    // leads to the settings dialog below.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            // Only request code 21 gives a name, so the message reads "Please allow permission for
            // storage."; any other code leaves permTxt empty.
            if (somePermissionsForeverDenied) {
                String permTxt = "";
                switch (requestCode) {
                    case 21:
                        permTxt = "storage";
                        break;
                }
                // The builder receives the title, the message, a Cancel listener that does nothing
                // and an Ok listener that opens this app's details page in system settings. false
                // is passed to d before a() builds the dialog that is then shown.
                androidx.appcompat.app.b_2.a_2 alertDialogBuilder = new androidx.appcompat.app.b_2.a_2(this);
                alertDialogBuilder.l("Permissions Required").g("Please allow permission for " + permTxt + ".").j("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).h("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving, so that onResume, on return from settings, knows to
                        // retry storage setup. FLAG_ACTIVITY_NEW_TASK starts the settings screen
                        // in its own task.
                        permissionSyncNeeded = true;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).d(false);
                androidx.appcompat.app.b_2 alertDialog = alertDialogBuilder.a();
                alertDialog.show();
            }
        } else {
            // Prepares storage first, then replays pendingAction. The strings match those set in
            // onClick; for example, a tap on btnMinus set "btnMinus" and so reopens subtraction
            // here. Only the message of an exception thrown while opening is logged.
            if (requestCode == 21) {
                Log.e("MainActivity", "onRequestPermissionsResult: allowed");
                StorageHelper storageHelper = new StorageHelper(MainActivity.this);
                try {
                    // An IOException from prepareStorage is printed and does not stop the replay
                    // below.
                    storageHelper.prepareStorage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (pendingAction.equals("btnCheckAssessment")) {
                        openSkillAssessment();
                    } else if (pendingAction.equals("btnPlus")) {
                        openAddition();
                    } else if (pendingAction.equals("btnMinus")) {
                        openSubtraction();
                    } else if (pendingAction.equals("btnMultiply")) {
                        openMultiplication();
                    } else if (pendingAction.equals("btnDivision")) {
                        openDivision();
                    } else if (pendingAction.equals("btnAll")) {
                        openLevel();
                    } else if (pendingAction.equals("rush_game")) {
                        openDailyChallenge();
                    } else if (pendingAction.equals("mode_one")) {
                        openModeOne();
                    } else if (pendingAction.equals("dual_mode")) {
                        openDualMode();
                    } else if (pendingAction.equals("true_false")) {
                        openTrueFalse();
                    }
                } catch (Exception e) {
                    Log.e("MainActivity", "onRequestPermissionsResult: "+e.getMessage());
                }

            }
        }
    }

    /**
     * Runs after onCreate and again on each return to the menu, so everything here repeats on
     * every visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-initialises IronSource and starts a new interstitial load each time, so an ad may be
        // ready for the next ad-gated tap.
        IronSource.init(this, getString(StringRes.ironSourceKey)); IronSource.loadInterstitial();

        // The remove-ads and rate buttons are toggled here by connectivity alone, which overrides
        // the choice made in setupRemoveAdsButton and showAdsRemovedState until the next resume or
        // purchase.
        if (GameState.isConnected(this)) {
            btnRemoveAds.setVisibility(View.VISIBLE);
            removeAdsLabel.setVisibility(View.VISIBLE);
            btnRate.setVisibility(View.GONE);
            rateLabel.setVisibility(View.GONE);
        } else{
            btnRemoveAds.setVisibility(View.GONE);
            removeAdsLabel.setVisibility(View.GONE);
            btnRate.setVisibility(View.VISIBLE);
            rateLabel.setVisibility(View.VISIBLE);
        }

        // Refreshes the score on every resume, so a score stored by another screen shows on
        // return.
        updateScoreTexts();
        // The flag is cleared first so storage setup is retried only once per settings visit.
        // Below API 33, ensureStoragePermission may raise the request again instead of preparing
        // storage.
        if (permissionSyncNeeded){
            permissionSyncNeeded=false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                StorageHelper storageHelper = new StorageHelper(MainActivity.this);
                try {
                    storageHelper.prepareStorage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (ensureStoragePermission(21)) {
                    StorageHelper storageHelper = new StorageHelper(MainActivity.this);
                    try {
                        storageHelper.prepareStorage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Cancelling the timer is required, because its onFinish restarts it and would otherwise keep
     * shaking views of a destroyed activity. The player is released and set to null before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (iconTimer != null) {
            iconTimer.cancel();
        }
        if (backgroundMusic != null) {
            backgroundMusic.release();
            backgroundMusic = null;
        }
        super.onDestroy();
    }

    /**
     * Writes the app name and the stored KEY_SCORE into their views. The default of 0 means a
     * first launch shows 0.
     */
    private void updateScoreTexts() {
        String appName = getString(StringRes.appNameText);
        appNameText.setText(appName);
        int score = PrefsHelper.getInt(MainActivity.this, PrefsHelper.KEY_SCORE, 0);
        scoreCount.setText(String.valueOf(score));
    }

    /**
     * Shows the BaseActivity interstitial when KEY_SHOW_AD is set, then shows either the rate
     * dialog or the exit dialog, never both.
     */
    @Override
    public void onBackPressed() {
        if (PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_SHOW_AD)) {
            BaseActivity.interstitials.show(MainActivity.this);
        }
        // All four conditions must hold. For example, with KEY_LAUNCH_COUNT at 6 and KEY_RATED
        // set, the first back press shows the rate dialog, clears firstExitPrompt, and the second
        // press shows the exit dialog. A count of exactly 5 always gives the exit dialog.
        boolean showRateDialog = PrefsHelper.hasKey(MainActivity.this, PrefsHelper.KEY_LAUNCH_COUNT) && PrefsHelper.isSet(MainActivity.this, PrefsHelper.KEY_RATED) && PrefsHelper.readInt(MainActivity.this, PrefsHelper.KEY_LAUNCH_COUNT) > 5 && firstExitPrompt;
        if (showRateDialog) {
            GameState.showRateDialog(MainActivity.this);
            firstExitPrompt = false;
        } else {
            GameState.showExitDialog(MainActivity.this, "");
        }
    }

    /**
     * Only logs the message it receives.
     */
    @Override
    public void g(String message) {
        Log.e("MainActivity", "onBillingSetupFinished: " + message.toString());
    }

    @Override
    public void n() {

    }

    /**
     * Passes this activity and a callback that only logs and returns null to
     * ProductPurchaseHelper.a.A.
     */
    @Override
    public void a(com.android.billingclient.api.d_2 billingResult) {
        ProductPurchaseHelper.a.A(this, () -> {
            Log.e("MainActivity", "onBillingSetupFinished: key fetched");
            return null;
        });
    }

    /**
     * Closes any open progress dialog, stores "is_ads_removed" as true so the ad-gated buttons
     * open their modes directly from now on, hides the remove-ads button and shows a message with
     * the app name.
     */
    @Override
    public void h(Purchase purchase) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        PrefsHelper.putBoolean(MainActivity.this, "is_ads_removed", true);
        showAdsRemovedState();
        GameState.showMessage(MainActivity.this, getString(StringRes.appNameText), getString(StringRes.purchase_message));
    }

    /**
     * Hides the remove-ads button and label and shows the rate button and label; onResume can set
     * these again from connectivity.
     */
    private void showAdsRemovedState() {
        btnRemoveAds.setVisibility(View.GONE);
        removeAdsLabel.setVisibility(View.GONE);
        btnRate.setVisibility(View.VISIBLE);
        rateLabel.setVisibility(View.VISIBLE);
    }

    /**
     * The home (up) button is treated as back. Every item returns true, which reports the event as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    // Helper to animate a random button icon
    private void animateRandomIcon() {
        // randomInt(0, 9) gives one of ten values. Values 1 to 9 pick buttons in turn, and 0 falls
        // to the default, btnCheck, so each of the ten mode buttons has one chance in ten. For
        // example, 6 shakes btnRush.
        int rand = randomInt(0, 9);
        ImageView target;
        switch (rand) {
            case 1:
                target = btnPlus;
                break;
            case 2:
                target = btnMinus;
                break;
            case 3:
                target = btnMultiply;
                break;
            case 4:
                target = btnDivision;
                break;
            case 5:
                target = btnAll;
                break;
            case 6:
                target = btnRush;
                break;
            case 7:
                target = btnModeOne;
                break;
            case 8:
                target = btnDualMode;
                break;
            case 9:
                target = btnTrueFalse;
                break;
            default:
                target = btnCheck;
                break;
        }
        // A jitter of 0 keeps every swing at the full magnitude of 50; passing null instead would
        // make the swings shrink.
        int shakeCount = 4;
        float shakeMagnitudeDp = 50f;
        float jitterOffsetRatio = 0f;
        long duration = 1000; // ms

        // A null interpolator makes shakeView use AccelerateDecelerateInterpolator.
        shakeView(target, shakeMagnitudeDp, shakeCount, jitterOffsetRatio, duration, null);
    }

    // Random int helper
    public static int randomInt(int min, int max) {
        // Both ends are inclusive: nextInt(max - min + 1) returns 0 to max - min, and then min is
        // added. For (0, 9) that is nextInt(10), giving 0 to 9. A new Random is created per call.
        // If max is below min, the bound is zero or negative and nextInt throws
        // IllegalArgumentException.
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    // Shake implementation
    public static void shakeView(final View view, float magnitudeDp, int shakeCount, Float jitterOffset, long duration, Interpolator interpolator) {

        // With jitterOffset null, the step is 1/(shakeCount+1). For 4 shakes that is 0.2, so swing
        // i has amplitude magnitude*(1 - 0.2i): 50, 40, 30 and 20 for magnitude 50.
        final float jitterOffsetValue = jitterOffset != null ? jitterOffset : (1f / (shakeCount + 1));

        // Each shake takes four keyframes (0, left, 0, right) plus one closing 0. Four shakes give
        // 17 values, so the view ends back at translation 0.
        float[] shakeValues = new float[4 * shakeCount + 1];
        for (int i = 0; i < shakeCount; i++) {
            int index = 4 * i;
            shakeValues[index] = 0;
            shakeValues[index + 1] = -magnitudeDp * (1 - i * jitterOffsetValue);
            shakeValues[index + 2] = 0;
            shakeValues[index + 3] = magnitudeDp * (1 - i * jitterOffsetValue);
        }
        shakeValues[shakeValues.length - 1] = 0;

        // Keyframes are spaced evenly along the animation fraction, and the interpolator then maps
        // that fraction. Under AccelerateDecelerate, the middle segments pass faster than those at
        // the start and end.
        ValueAnimator anim = ValueAnimator.ofFloat(shakeValues);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the view sideways by the current keyframe value; the layout
                // position itself does not change.
                Float value = (Float) animation.getAnimatedValue();
                view.setTranslationX(value);
            }
        });

        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        } else {
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        anim.setDuration(duration);
        anim.start();
    }

    /**
     * On API 33 and up, it prepares storage once: the KEY_STORAGE_ASKED flag is created as false
     * if missing, then written true before prepareStorage runs, so a launch that reads it set
     * skips the step. Below API 33 the same happens, but only when both storage permissions are
     * already granted.
     */
    private void checkStoragePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (!PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED)) {
                Log.e("MainActivity", "checkStoragePermissions: enter in init");
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED, false);
            }
            Log.e("MainActivity", "checkStoragePermissions: " + PrefsHelper.isSet(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED));
            if (PrefsHelper.isSet(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED)) {

            } else {
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED, true);
                Log.e("MainActivity", "checkStoragePermissions: enter in");
                StorageHelper storageHelper = new StorageHelper(this);
                try {
                    storageHelper.prepareStorage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Below API 33, nothing happens here unless both permissions are granted; otherwise
            // the first gated tap asks for them through ensureStoragePermission.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (!PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED)) {
                    Log.e("MainActivity", "checkStoragePermissions: enter in init");
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED, false);
                }
                Log.e("MainActivity", "checkStoragePermissions: " + PrefsHelper.isSet(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED));
                if (PrefsHelper.isSet(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED)) {

                } else {
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.KEY_STORAGE_ASKED, true);
                    StorageHelper storageHelper = new StorageHelper(this);
                    try {
                        storageHelper.prepareStorage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

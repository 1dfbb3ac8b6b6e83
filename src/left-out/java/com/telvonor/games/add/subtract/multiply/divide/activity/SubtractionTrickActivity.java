/*
 * Shows a subtraction trick screen with an animated level button, a share button and a back
 * button, wrapped in IronSource and AdManager ads. onCreate inflates the layout, starts
 * IronSource, begins loading ads, registers an interstitial listener that only logs, and then
 * binds the views and clicks. The level button opens LevelActivity on top of this screen. Back
 * finishes the screen, after an interstitial when ads are not removed. On that path the logging
 * listener is replaced by one that finishes the activity when the ad closes, fails to load or
 * fails to show.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import ads.AdManager;
import common.AnimRes;
import common.IdRes;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;
import common.StringRes;
import helper.ActivityHelper;
import ui.ClickEffects;

import kotlin.Unit;

public class SubtractionTrickActivity extends BaseActivity implements View.OnClickListener {
    ImageView levelImage;
    ImageView backButton;
    ImageView hintImage;
    ImageView closeImage;
    TextView questionText;
    LinearLayout answerLayout;
    LinearLayout contentLayout;
    /**
     * Taken from the "add" intent extra in initViews; null when the extra is absent.
     */
    protected String operation;
    private static final String TAG = "SubtractionTrickActivity";
    ActivityHelper manager;
    Boolean enabled = true;


    /**
     * Binds the views, so it must run after setContentView and before setClickListeners and
     * onResume, both of which use levelImage.
     */
    private void initViews() {
        operation = getIntent().getStringExtra("add");
        levelImage = findViewById(IdRes.levelImage);
        answerLayout = findViewById(IdRes.answerLayout);
        hintImage = findViewById(IdRes.hintImage);
        closeImage = findViewById(IdRes.closeImage);
        backButton = findViewById(IdRes.backButton);
        questionText = findViewById(IdRes.questionText);
        contentLayout = findViewById(IdRes.contentLayout);

        // Share is visible only while ads are not removed. A tap may show an ad first, then shares
        // through a new ShareHelper.
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            findViewById(IdRes.shareButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(IdRes.shareButton).setVisibility(View.GONE);
        }
        findViewById(IdRes.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.isAdDue(SubtractionTrickActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SubtractionTrickActivity.this);
                }
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(SubtractionTrickActivity.this);
            }
        });
        ClickEffects.apply(backButton);
        ClickEffects.apply(levelImage);

        
    }

    private void initPlaceholder() {

    }

    private void setClickListeners() {

        levelImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    private static Unit emptyResult() {
        return null;
    }

    /**
     * AdManager completion for back. It clears the IronSource listener, finishes to return to the
     * previous screen on the stack and applies the slide animation, returning null for Kotlin
     * Unit.
     */
    private Unit finishWithTransition() {
    IronSource.setInterstitialListener(null);
    finish();
    overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);
        return null;
    }

    /**
     * Preloads through AdManager with a no-op completion, alongside IronSource's own
     * loadInterstitial call in onCreate.
     */
    private void loadInterstitialAd() {
        AdManager.INSTANCE.loadAd(this, SubtractionTrickActivity::emptyResult);
    }

    @Override
    public void onBackPressed() {
        // Every exit path here only finishes this activity and starts no new screen, so the user
        // returns to whatever opened it.
        if (PrefsHelper.isAdDue(SubtractionTrickActivity.this, PrefsHelper.soundKey)) {
            adHelper.showAd(SubtractionTrickActivity.this);
        }

        try {
            boolean adsRemoved = PrefsHelper.getBoolean(this, "is_ads_removed", false);
            Log.e(TAG, "onBackPressed: " + adsRemoved);
            if (adsRemoved) {
                IronSource.setInterstitialListener(null);
                finish();
                overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);
            } else {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                    // Load failure, close and show failure each clear the listener and finish with
                    // the slide; the other callbacks do nothing.
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {

                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                IronSource.setInterstitialListener(null);
                                finish();
                                overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);
                        }

                        @Override
                        public void onInterstitialAdOpened() {

                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            IronSource.setInterstitialListener(null);
                            finish();
                            overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);                  }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            IronSource.setInterstitialListener(null);
                            finish();
                            overridePendingTransition(AnimRes.slideInAnim, AnimRes.slideOutAnim);
                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });
                } else {
                    // Fallback when IronSource reports no interstitial ready; finishWithTransition
                    // runs as AdManager's completion.
                    AdManager.INSTANCE.showAd(SubtractionTrickActivity.this, this::finishWithTransition);
                }
            }
        } catch (Exception e) {
            // An exception is logged with its message and stack trace and is not rethrown.
            Log.e(TAG, "onBackPressed: " + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.levelImage) {
            try {
                if (PrefsHelper.isAdDue(SubtractionTrickActivity.this, PrefsHelper.soundKey)) {
                    adHelper.showAd(SubtractionTrickActivity.this);
                }
                // This activity is not finished, so leaving LevelActivity returns here. The value
                // 2 travels to LevelActivity as the "key" extra.
                Intent inten = new Intent(SubtractionTrickActivity.this, LevelActivity.class);
            inten.putExtra("key", 2);
                startActivity(inten);
                // Uses the level enter and exit animations rather than the slide pair used when
                // leaving the screen.
                overridePendingTransition(AnimRes.levelEnterAnim, AnimRes.levelExitAnim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == IdRes.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activitySubtraction);
        manager = new ActivityHelper(this);
        IronSource.init(this, getString(StringRes.ironSourceAppKey));
        IronSource.loadInterstitial();
        loadInterstitialAd();
        // This listener only logs. onBackPressed replaces it when it shows an interstitial.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.e(TAG, "onInterstitialAdReady: Ads is ready");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "onInterstitialAdLoadFailed: Ads is failed");
            }

            @Override
            public void onInterstitialAdOpened() {
                Log.e(TAG, "onInterstitialAdOpened: Ads is opened");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.e(TAG, "onInterstitialAdClosed: Ads is closed");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });

        // View binding follows ad setup. setClickListeners must come after initViews because it
        // uses the bound fields.
        initViews();
        initPlaceholder();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh animation is loaded and attached to levelImage on every resume, including on
        // return from LevelActivity.
        Animation animation = AnimationUtils.loadAnimation(this, AnimRes.levelImageAnim);
        levelImage.setAnimation(animation);
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause event to IronSource, matching the resume forwarding above.
        IronSource.onPause(this);
    }
}

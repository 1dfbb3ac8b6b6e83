/*
 * Plays the subtraction trick video and offers a start button that leads either to the level
 * picker or back. A boolean "isResume" extra selects the mode: when true, the button shows the
 * resume text and both the button and back just finish this screen. When false, the button opens
 * SubtractionLevelActivity and back returns to MainActivity with clear-top, after an interstitial
 * unless ads were removed. The video ID comes from preferences, with a fallback. VideoPlayerHolder
 * handles fullscreen and is released in onDestroy.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.subtraction;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import app.util.NetworkUtil;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import base.BaseActivity;
import app.state.flags.VideoPlayerHolder;
import app.analytics.AnalyticsEvents;
import ads.mediation.InterstitialAds;
import helper.AdHelper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

public class SubtractionTrickActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SubtractionTrickActivity.class.getSimpleName();

    /**
     * Stays false unless onCreate reads the extra; it must be set before initViews runs, because
     * initViews, onBackPressed and onClick all branch on it.
     */
    Boolean isResume = false;

    ImageView backButton;
    ConstraintLayout rootLayout;
    TextView videoTitle, titleText, offlineText;
    LinearLayout profileLayout;
    VideoPlayerHolder videoPlayer;

    AdHelper bannerAds;

    private void initViews() {
        offlineText = findViewById(ViewIds.offlineText);
        // titleText is the start button, which is why onClick matches it by ViewIds.startButton.
        titleText = findViewById(ViewIds.startButton);
        titleText.setSelected(true);
        backButton = findViewById(ViewIds.backButton);
        videoTitle = findViewById(ViewIds.videoTitle);
        profileLayout = findViewById(ViewIds.profileLayout);
        rootLayout = findViewById(ViewIds.rootLayout);

        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            findViewById(ViewIds.premiumButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.premiumButton).setVisibility(View.GONE);
        }

        if (isResume) {
            titleText.setText(getText(StringRes.resumeText));
        }

        // The offline notice is also handed to the player below, so playback code can use the same
        // view.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            offlineText.setVisibility(View.VISIBLE);
        }

        findViewById(ViewIds.premiumButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getFlag(SubtractionTrickActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(SubtractionTrickActivity.this);
                }

                new PurchaseDialogs().startPurchaseFlow(SubtractionTrickActivity.this);
            }
        });

        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(titleText);

        videoPlayer = new VideoPlayerHolder(this, findViewById(ViewIds.youtubePlayerView), findViewById(ViewIds.fullscreenContainer));
        // Uses the ID stored under SUB_TRICK_VID_ID, or the literal default when nothing is
        // stored.
        videoPlayer.playVideoWithFullscreen(PrefsUtil.getStringOr(this, "SUB_TRICK_VID_ID", "zklOhoh97VU"), offlineText, rootLayout);
    }

    private void setClickListeners() {
        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        // Landscape means the video is shown fullscreen
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Leaves fullscreen instead of leaving the screen.
            videoPlayer.exitFullscreen();
        } else {
            if (isResume) {
                finish();
                overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
            } else {
                try {
                    boolean isAdsRemoved = PrefsUtil.getFlagOr(this, "is_ads_removed", false);
                    Log.e(TAG, "onBackPressed: " + isAdsRemoved);

                    // Users who removed ads go straight to MainActivity; clear-top drops the
                    // activities stacked above it.
                    if (isAdsRemoved) {
                        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
                    } else {
                        // The callback navigates once the ad step ends, and returns null because
                        // it implements a Kotlin function that returns Unit.
                        InterstitialAds.INSTANCE.showInterstitial(
                                this,
                                MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"),
                                getString(StringRes.backAdMessage),
                                isAdClosed -> {
                                    startActivity(new Intent(SubtractionTrickActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
                                    return null;
                                });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onBackPressed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.startButton) {
            try {
                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }
                if (isResume) {
                    finish();
                    overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
                } else {
                    // This screen isn't finished, so the level picker opens on top of it and
                    // returning from there lands here again.
                    startActivity(new Intent(this, SubtractionLevelActivity.class));
                    overridePendingTransition(AttrIds.openEnter, AttrIds.openExit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == ViewIds.backButton) {
            // Shares the hardware back path, including fullscreen exit and the ad.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.subtractionTrick);

        try {
            // getExtras() returns null when no extras were sent; the resulting exception is caught
            // and isResume stays false.
            isResume = getIntent().getExtras().getBoolean("isResume", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs a different trick event for the resume mode and the first-show mode.
        if (isResume) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowResumeEvent("SUB"));
        } else {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("SUB"));
        }

        bannerAds = new AdHelper(this);
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);

        // Runs after isResume is known, so the button text and flow match the mode.
        initViews();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoPlayer is null if initViews failed before creating it.
        if (videoPlayer != null) videoPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the button animation on every resume, including the return from the level
        // picker.
        titleText.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.buttonAnimation));
        IronSource.onResume(this);
    }
}

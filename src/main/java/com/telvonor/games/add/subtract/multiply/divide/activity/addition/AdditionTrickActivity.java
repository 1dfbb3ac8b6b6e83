/*
 * Shows the addition trick video with a start or continue button. The boolean extra "isResume"
 * decides which analytics event is logged, whether the button reads continue, and whether the
 * button and back simply finish this screen. Otherwise they open the level list or return to
 * MainActivity. The video ID comes from preferences with a built-in default, VideoPlayerHolder
 * drives playback and fullscreen, and the player is released in onDestroy. When not resuming, back
 * goes to MainActivity directly if ads were removed, or through the interstitial's callback
 * otherwise.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.addition;

import app.analytics.AnalyticsEvents;
import base.BaseActivity;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.state.flags.VideoPlayerHolder;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import ads.mediation.InterstitialAds;
import kotlin.Unit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

public class AdditionTrickActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText, statusText, headingText;
    ImageView backButton, removeAdsButton;
    VideoPlayerHolder videoHelper;
    /**
     * Stays false when the intent carries no extras, because onCreate catches the resulting
     * exception.
     */
    Boolean isResume = false;
    ConstraintLayout videoLayout;

    private void initViews() {

        titleText = findViewById(ViewIds.tv_start);
        titleText.setSelected(true);
        backButton = findViewById(ViewIds.iv_back);
        removeAdsButton = findViewById(ViewIds.iv_remove_ads);
        headingText = findViewById(ViewIds.tv_heading);
        statusText = findViewById(ViewIds.tv_no_internet);
        videoLayout = findViewById(ViewIds.layout_video);
        // Checked once at creation; the notice is made visible only when there is no network and
        // is never hidden again here.
        if (!NetworkUtil.isNetworkAvailable(AdditionTrickActivity.this)) {
            statusText.setVisibility(View.VISIBLE);
        }

        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(titleText);
        boolean isRemoveAds = PrefsUtil.getFlagOr(this, "is_ads_removed",false);

        // Works only because onCreate reads isResume before it calls initViews.
        if (isResume) {

            titleText.setText(getText(StringRes.continue_text));
        }

        if (!isRemoveAds) {

            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        headingText.setText(getString(StringRes.addition_trick));

        videoHelper = new VideoPlayerHolder(this, findViewById(ViewIds.youtube_player_view), findViewById(ViewIds.frame_fullscreen));

        // The preference overrides the video when set; otherwise the default ID is used.
        String videoID = PrefsUtil.getStringOr(this, "ADD_TRICK_VID_ID", "rR_GAzAaHVQ");
        videoHelper.playVideoWithFullscreen(videoID, statusText, videoLayout);

    }

    private void prepareLayout() {


    }

    private void setListeners() {
        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this);

        // Landscape stands for fullscreen playback, which is left before any navigation.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            videoHelper.exitFullscreen();
        }

        // A resumed lesson returns to where it was opened from, without an ad or MainActivity.
        if(isResume){

            finish();
            overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit);
            return;
        }

        try {

            boolean isRemoveAds = PrefsUtil.getFlagOr(this, "is_ads_removed",false);
            Log.e("TAG", "onBackPressed: "+isRemoveAds );
            if (isRemoveAds) {


                openMainActivity(false);

            }else {

                // showInterstitial calls openMainActivity as its completion callback; whether an
                // ad may show depends on the remote flag from MainApplication.
                InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"), this.getString(StringRes.ad_message), this::openMainActivity);
            }

        } catch (Exception e) {

            Log.e("TAG", "onBackPressed: "+e.getMessage() );
            e.printStackTrace();
        }


    }

    /**
     * Returns Unit so it fits the Kotlin callback that showInterstitial takes; the Boolean
     * argument is ignored.
     */
    private Unit openMainActivity(Boolean isAdClosed) {


        Intent intent = new Intent(AdditionTrickActivity.this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the back stack and
        // brings it to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit);
        return null;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.tv_start) {

            try {

                if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this);

                if (isResume) {

                    finish();
                    overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit);
                } else {

                    Intent i = new Intent(AdditionTrickActivity.this, AdditionLevelActivity.class);
                    startActivity(i);
                    overridePendingTransition(AttrIds.forward_enter, AttrIds.forward_exit);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == ViewIds.iv_back) {

            try {

                // Back goes through onBackPressed so the fullscreen, resume and ad rules apply to
                // the on-screen button too.
                onBackPressed();

                overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == ViewIds.iv_remove_ads) {

            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this);

            new PurchaseDialogs().startPurchaseFlow(AdditionTrickActivity.this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_addition_trick);

        try {

            // getExtras returns null when no extras were sent, and the NullPointerException is
            // caught here.
            isResume = getIntent().getExtras().getBoolean("isResume", false);
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (isResume) {

            // Logged before initViews, so each creation records exactly one of the two trick
            // events.
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowResumeEvent("ADD"));
        } else {

            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("ADD"));
        }
        initViews();
        prepareLayout();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button animation is set again on each resume, including a return from the level
        // list.
        titleText.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.button_anim));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null-checked because an exception in onCreate before initViews would leave videoHelper
        // unset.
        if (videoHelper != null)
            videoHelper.release();
    }


}

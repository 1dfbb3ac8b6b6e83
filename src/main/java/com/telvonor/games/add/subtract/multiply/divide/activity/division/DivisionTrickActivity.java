/*
 * Shows the video hints for division tricks before a trick level is played or resumed. onCreate
 * reads level, mode, totalLevel and three flags from the intent extras, then initViews fills the
 * list. With the show-all flag set the list holds every trick hint; otherwise it holds the single
 * hint matching level. Tapping the title either finishes (resume mode) or starts
 * DivisionGameActivity with the same extras. Back finishes at once when ads are removed, and
 * otherwise only after an interstitial reports back through closeAfterAd.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.division;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.AttrIds;
import app.resources.StringRes;
import app.resources.DrawableIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import app.adapter.VideoHintAdapter;
import base.BaseActivity;
import helper.AdHelper;
import app.model.HintItem;

import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;

import java.util.ArrayList;

public class DivisionTrickActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These boxed fields are filled in onCreate before initViews runs, and initViews and onClick
     * unbox isResume and showAllTricks.
     */
    Boolean isFromAds;
    Boolean isResume;

    Boolean showAllTricks;
    TextView titleText, subtitleText;
    ImageView backButton;
    LinearLayout bottomLayout;
    FrameLayout adFrame;

    RecyclerView videoList;
    ArrayList videoItems;

    /**
     * level is the trick number; populateVideos maps values 2 to 10 to hints. mode and totalLevel
     * are only forwarded to the game.
     */
    int level, mode, totalLevel;
    private static final String TAG = DivisionTrickActivity.class.getSimpleName();
    private void initViews() {
        titleText = findViewById(ViewIds.playText);
        titleText.setSelected(true);
        backButton = findViewById(ViewIds.backButton);
        subtitleText = findViewById(ViewIds.subtitleText);
        bottomLayout = findViewById(ViewIds.bottomLayout);
        videoList = findViewById(ViewIds.videoList);
        adFrame = findViewById(ViewIds.adFrame);

        // The list must exist before populateVideos adds to it.
        videoItems = new ArrayList<>();

        // The layout manager is set before populateVideos attaches the adapter.
        videoList.setLayoutManager(new LinearLayoutManager(this));
        populateVideos();


        // In resume mode the title button shows the resume text, and onClick then finishes instead
        // of starting a new game.
        if (isResume) {
            titleText.setText(getString(StringRes.resumeText));
        }

        // The button is hidden only when the stored ads-removed flag is true; a missing key shows
        // it.
        if (!PrefsUtil.getFlagOr(this,"is_ads_removed",false)){
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);
        }else{
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }

        findViewById(ViewIds.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getFlag(DivisionTrickActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(DivisionTrickActivity.this);
                }

                new PurchaseDialogs().startPurchaseFlow(DivisionTrickActivity.this);
            }
        });
        ViewUtils.applyClickEffect(backButton);

        ViewUtils.applyClickEffect(titleText);
    }
    private void setClickListeners() {
        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * The Unit return type lets this serve as the Kotlin callback passed to showInterstitial. The
     * flag argument is ignored, so the screen closes whatever the ad outcome.
     */
    private Unit closeAfterAd(Boolean isAdClosed){
        finish();
        overridePendingTransition(AttrIds.animationLeave,
                AttrIds.animationLeaveExit);
        return null;
    }
    private void populateVideos(){


        // Show-all mode adds nine hints in trick order (2 to 9, then the double trick), regardless
        // of level.
        if (showAllTricks) {

            // Each hint's string comes from its preference key, falling back to the literal
            // default when the key is absent.
            videoItems.add(new HintItem(getString(StringRes.trick2Title), DrawableIds.trick2Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_2_VID_ID", "z5LciA9sRqk")));
            videoItems.add(new HintItem(getString(StringRes.trick3Title), DrawableIds.trick3Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_3_VID_ID", "9WVqTrxyxyw")));
            videoItems.add(new HintItem(getString(StringRes.trick4Title), DrawableIds.trick4Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_4_VID_ID", "QQ9J6qutHy8")));
            videoItems.add(new HintItem(getString(StringRes.trick5Title), DrawableIds.trick5Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_5_VID_ID", "02g0lI-t4GY")));
            videoItems.add(new HintItem(getString(StringRes.trick6Title), DrawableIds.trick6Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_6_VID_ID", "QSuq4q6Chp8")));
            videoItems.add(new HintItem(getString(StringRes.trick7Title), DrawableIds.trick7Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_7_VID_ID", "Null")));
            videoItems.add(new HintItem(getString(StringRes.trick8Title), DrawableIds.trick8Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_8_VID_ID", "LcKioWUcfUE")));
            videoItems.add(new HintItem(getString(StringRes.trick9Title), DrawableIds.trick9Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_9_VID_ID", "Null")));
            videoItems.add(new HintItem(getString(StringRes.trickDoubleTitle), DrawableIds.trickDoubleImage, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_DBL_VID_ID", "Null")));


       }else{
            // Exactly one hint is added per matching level; for example, level = 5 gives only the
            // trick-5 hint and level = 10 the double-trick hint. Any other level leaves the list
            // empty.
            if (level == 2) {
                videoItems.add(new HintItem(getString(StringRes.trick2Title), DrawableIds.trick2Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_2_VID_ID", "z5LciA9sRqk")));
            }
            else if (level == 3) {
                videoItems.add(new HintItem(getString(StringRes.trick3Title), DrawableIds.trick3Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_3_VID_ID", "9WVqTrxyxyw")));
            }
            else if (level == 4) {
                videoItems.add(new HintItem(getString(StringRes.trick4Title), DrawableIds.trick4Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_4_VID_ID", "QQ9J6qutHy8")));
            }
            else if (level == 5) {
                videoItems.add(new HintItem(getString(StringRes.trick5Title), DrawableIds.trick5Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_5_VID_ID", "02g0lI-t4GY")));
            }
            else if (level == 6) {
                videoItems.add(new HintItem(getString(StringRes.trick6Title), DrawableIds.trick6Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_6_VID_ID", "QSuq4q6Chp8")));
            }
            else if (level == 7) {
                videoItems.add(new HintItem(getString(StringRes.trick7Title), DrawableIds.trick7Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_7_VID_ID", "Null")));
            }
            else if (level == 8) {
                videoItems.add(new HintItem(getString(StringRes.trick8Title), DrawableIds.trick8Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_8_VID_ID", "LcKioWUcfUE")));
            }
            else if (level == 9) {
                videoItems.add(new HintItem(getString(StringRes.trick9Title), DrawableIds.trick9Image, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_9_VID_ID", "Null")));
            }
            else if (level == 10) {
                videoItems.add(new HintItem(getString(StringRes.trickDoubleTitle), DrawableIds.trickDoubleImage, PrefsUtil.getStringOr(DivisionTrickActivity.this, "DIV_TRICK_DBL_VID_ID", "Null")));
            }

        }

        // The adapter also receives adFrame, the container view found in initViews.
        videoList.setAdapter(new VideoHintAdapter(this, videoItems, adFrame));

    }

    AdHelper adHelper;

    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(this,PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        try {
            // Users who bought ad removal skip the interstitial and close immediately.
            boolean isBought = PrefsUtil.getFlagOr(this,"is_ads_removed",false);
            Log.e(TAG, "onBackPressed: " + isBought );
            if (isBought) {
                finish();
                overridePendingTransition(AttrIds.animationLeave,
                        AttrIds.animationLeaveExit);
            } else {
                // Whether the ad is enabled comes from the named app setting. The screen closes
                // only when the interstitial calls back into closeAfterAd.
                InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"), getString(StringRes.adMessage), result -> closeAfterAd(result));
            }
        } catch (Exception e) {
            Log.e(TAG, "onBackPressed: "+ e.getMessage() );
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ViewIds.playText) {
            try {
                if (PrefsUtil.getFlag(this,PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this);
                }
                // Resume mode finishes this screen instead of starting another game activity.
                if (isResume) {
                    finish();
                    overridePendingTransition(AttrIds.animationLeave, AttrIds.animationLeaveExit);
                }else{
                    // The game receives the same level, mode, totalLevel and isFromAds values this
                    // screen was opened with.
                    Intent intent = new Intent(this, DivisionGameActivity.class);
                    intent.putExtra("level", level);
                    intent.putExtra("mode", mode);
                    intent.putExtra("totalLevel", totalLevel);
                    intent.putExtra("isFromAds", isFromAds);
                    startActivity(intent);
                    overridePendingTransition(AttrIds.animationEnter, AttrIds.animationEnterExit);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (view.getId() == ViewIds.backButton) {
            // The back button reuses onBackPressed, so the purchase and ad checks apply to it too.
            onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityDivisionTrick);

        try {
            // Defaults are level 2, mode 0 and totalLevel 10. If the intent has no extras,
            // getExtras() returns null and the exception is only printed; the ints then stay 0 and
            // the Boolean fields stay null.
            level = getIntent().getExtras().getInt("level", 2);
            mode = getIntent().getExtras().getInt("mode", 0);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 10);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            isResume = getIntent().getExtras().getBoolean("isResume",false);
            showAllTricks = getIntent().getExtras().getBoolean("isShowAllTricks",false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resume and first-show views log different analytics events, both tagged "DIV".
        if (isResume) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowResumeEvent("DIV"));
        }else{
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("DIV"));
        }

        adHelper = new AdHelper(this);
        // The launch-ad check runs once, before the views are built.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        initViews();
        setClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The blink animation is set again on every resume; titleText already exists because
        // initViews ran in onCreate.
        titleText.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.animationBlink));
        IronSource.onResume(this);
    }
}

/*
 * Shows multiplication trick hints in a RecyclerView before a game starts or while a game is
 * paused: either all nine tricks or the single trick that matches the level extra. onCreate reads
 * the intent extras first, then builds the views, since initViews and setupVideos branch on
 * isResume, showAllTricks and level. The start button either finishes, in resume mode, or opens
 * MultiplicationGameActivity and forwards the game settings. Back, from the system or the button,
 * closes the screen at once when ads are removed, and otherwise only through the interstitial
 * callback.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.multiplication;

import helper.AdHelper;

import app.adapter.VideoHintAdapter;
import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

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

import app.model.HintItem;

import java.util.ArrayList;

import base.BaseActivity;

public class MultiplicationTrickActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "MultiplicationTrickActivity";

    int totalLevel;
    int level;
    int mode;
    RecyclerView recyclerView;
    ArrayList<HintItem> videos;
    FrameLayout adContainer;
    AdHelper adHelper;
    /**
     * isResume decides whether the start button closes or launches a game; showAllTricks decides
     * between the full list and one trick.
     */
    Boolean isResume,showAllTricks;
    TextView subtitleView;
    TextView titleView;
    ImageView backButton;
    LinearLayout headerLayout;

    Boolean isFromAds;

    private void initViews() {
        // The view found under the start-button id serves as the title and the start button, so
        // its label and click handling both live on this field.
        titleView = findViewById(ViewIds.startButton);
        titleView.setSelected(true);
        backButton = findViewById(ViewIds.backButton);
        subtitleView = findViewById(ViewIds.subtitleText);
        headerLayout = findViewById(ViewIds.headerLayout);
        recyclerView = findViewById(ViewIds.recyclerView);
        adContainer = findViewById(ViewIds.adContainer);
        videos = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupVideos();
        // In resume mode the start button is relabelled, and onClick only finishes.
        if (isResume) {
            titleView.setText(getString(StringRes.resume));
        }
        // The remove-ads button is visible unless the "is_ads_removed" flag is true; a missing
        // flag counts as false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }
        findViewById(ViewIds.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getFlag(MultiplicationTrickActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(MultiplicationTrickActivity.this);
                }
                new PurchaseDialogs().startPurchaseFlow(MultiplicationTrickActivity.this);
            }
        });
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(titleView);
    }

    private void setListeners() {
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Each HintItem takes a title, an image and a string read from preferences, with a built-in
     * fallback used when the key is unset. With showAllTricks there are nine items, tricks 2 to 9
     * then doubles. Otherwise level 2 to 9 picks the trick with the same number, and level 10
     * picks the doubles trick; for example level 10 yields one doubles item. Any other level,
     * including the default 1, leaves the list empty.
     */
    private void setupVideos() {
        if (showAllTricks) {
            videos.add(new HintItem(getString(StringRes.trick2), DrawableIds.trick2, PrefsUtil.getStringOr(this,  "MUL_TRICK_2_VID_ID", "uzqLZCgX978")));
            videos.add(new HintItem(getString(StringRes.trick3), DrawableIds.trick3, PrefsUtil.getStringOr(this, "MUL_TRICK_3_VID_ID", "gQk12YrloNU")));
            videos.add(new HintItem(getString(StringRes.trick4), DrawableIds.trick4, PrefsUtil.getStringOr(this, "MUL_TRICK_4_VID_ID", "fTrFrm2fmMo")));
            videos.add(new HintItem(getString(StringRes.trick5), DrawableIds.trick5, PrefsUtil.getStringOr(this,  "MUL_TRICK_5_VID_ID", "9GVNfXjH3fo")));
            videos.add(new HintItem(getString(StringRes.trick6), DrawableIds.trick6, PrefsUtil.getStringOr(this, "MUL_TRICK_6_VID_ID", "T6POFFaSycU")));
            videos.add(new HintItem(getString(StringRes.trick7), DrawableIds.trick7, PrefsUtil.getStringOr(this,  "MUL_TRICK_7_VID_ID", "ZOMj34s-Jto")));
            videos.add(new HintItem(getString(StringRes.trick8), DrawableIds.trick8, PrefsUtil.getStringOr(this, "MUL_TRICK_8_VID_ID", "jk3eQvnwaTs")));
            videos.add(new HintItem(getString(StringRes.trick9), DrawableIds.trick9, PrefsUtil.getStringOr(this, "MUL_TRICK_9_VID_ID", "4pFvIU484og")));
            videos.add(new HintItem(getString(StringRes.trickDouble), DrawableIds.trickDouble, PrefsUtil.getStringOr(this, "MUL_TRICK_DBL_VID_ID", "fh83oYHwdxg")));

        } else {
            if (level == 2) {
                videos.add(new HintItem(getString(StringRes.trick2), DrawableIds.trick2, PrefsUtil.getStringOr(this,  "MUL_TRICK_2_VID_ID", "uzqLZCgX978")));
            } else if (level == 3) {
                videos.add(new HintItem(getString(StringRes.trick3), DrawableIds.trick3, PrefsUtil.getStringOr(this, "MUL_TRICK_3_VID_ID", "gQk12YrloNU")));
            } else if (level == 4) {
                videos.add(new HintItem(getString(StringRes.trick4), DrawableIds.trick4, PrefsUtil.getStringOr(this, "MUL_TRICK_4_VID_ID", "fTrFrm2fmMo")));
            } else if (level == 5) {
                videos.add(new HintItem(getString(StringRes.trick5), DrawableIds.trick5, PrefsUtil.getStringOr(this,  "MUL_TRICK_5_VID_ID", "9GVNfXjH3fo")));
            } else if (level == 6) {
                videos.add(new HintItem(getString(StringRes.trick6), DrawableIds.trick6, PrefsUtil.getStringOr(this, "MUL_TRICK_6_VID_ID", "T6POFFaSycU")));
            } else if (level == 7) {
                videos.add(new HintItem(getString(StringRes.trick7), DrawableIds.trick7, PrefsUtil.getStringOr(this,  "MUL_TRICK_7_VID_ID", "ZOMj34s-Jto")));
            } else if (level == 8) {
                videos.add(new HintItem(getString(StringRes.trick8), DrawableIds.trick8, PrefsUtil.getStringOr(this, "MUL_TRICK_8_VID_ID", "jk3eQvnwaTs")));
            } else if (level == 9) {
                videos.add(new HintItem(getString(StringRes.trick9), DrawableIds.trick9, PrefsUtil.getStringOr(this, "MUL_TRICK_9_VID_ID", "4pFvIU484og")));
            } else if (level == 10) {
                videos.add(new HintItem(getString(StringRes.trickDouble), DrawableIds.trickDouble, PrefsUtil.getStringOr(this, "MUL_TRICK_DBL_VID_ID", "fh83oYHwdxg")));

            }
        }
        // The adapter also receives the ad container frame from the layout.
        recyclerView.setAdapter(new VideoHintAdapter(this, videos, adContainer));
    }


    /**
     * super is not called; the screen closes only through finish, either directly or from the
     * interstitial callback.
     */
    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(MultiplicationTrickActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(MultiplicationTrickActivity.this);
        }
        try {
            boolean isAdsRemoved = PrefsUtil.getFlagOr(MultiplicationTrickActivity.this, "is_ads_removed",false);
            Log.e(LOG_TAG, "onBackPressed: " + isAdsRemoved);
            if (isAdsRemoved) {

                finish();
                overridePendingTransition(AttrIds.backIn, AttrIds.backOut);
            } else {
                // The ad-enabled flag, the message and finishActivity go to the interstitial
                // helper, which is handed finishActivity as the code that closes this screen.
                InterstitialAds.INSTANCE.showInterstitial(
                        this,
                        MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"),
                        getString(StringRes.adMessage),
                        this::finishActivity

                );
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onBackPressed: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Matches a Kotlin (Boolean) -> Unit callback; isAdClosed is ignored, so the screen closes
     * whenever the callback runs.
     */
    private Unit finishActivity(Boolean isAdClosed) {
        finish();
        overridePendingTransition(AttrIds.backIn, AttrIds.backOut);
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.startButton) {
            try {
                if (PrefsUtil.getFlag(MultiplicationTrickActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(MultiplicationTrickActivity.this);
                }
                if (isResume) {
                    // Finishing reveals the activity that opened this screen.
                    finish();
                    overridePendingTransition(AttrIds.backIn, AttrIds.backOut);
                } else {
                    // Only level, mode, totalLevel and isFromAds are forwarded; isResume and
                    // showAllTricks stay on this screen.
                    Intent intent = new Intent(this, MultiplicationGameActivity.class);
                    intent.putExtra("level", level);
                    intent.putExtra("mode", mode);
                    intent.putExtra("totalLevel", totalLevel);
                    intent.putExtra("isFromAds", isFromAds);
                    startActivity(intent);
                    overridePendingTransition(AttrIds.forwardIn, AttrIds.forwardOut);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMultiplicationTrick);
        try {
            // Defaults apply when a key is absent: level 1, mode 0, totalLevel 10 and false for
            // every flag. If the intent carries no extras bundle, getExtras returns null, the call
            // throws and the catch only prints it.
            level = getIntent().getExtras().getInt("level", 1);
            mode = getIntent().getExtras().getInt("mode", 0);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 10);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            isResume = getIntent().getExtras().getBoolean("isResume", false);
            showAllTricks = getIntent().getExtras().getBoolean("isShowAllTricks", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both events carry the "MULTI" tag; resume mode logs a separate event so resumed views
        // are counted apart.
        if (isResume) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowResumeEvent("MULTI"));
        } else {

            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("MULTI"));
        }
        adHelper = new AdHelper(this);
        // The launch interstitial is requested before the views are built.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        initViews();
        setListeners();
    }


    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pulse animation is attached on every resume, so the start button pulses again after
        // the screen returns.
        titleView.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.pulse));
        IronSource.onResume(this);
    }
}

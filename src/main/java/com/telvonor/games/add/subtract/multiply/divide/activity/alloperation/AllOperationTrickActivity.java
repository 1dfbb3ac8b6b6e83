/*
 * Shows a scrollable list of arithmetic trick cards, each pairing a text, an image and a video id,
 * with a play button and a way back. onCreate reads the launch extras first, logs an analytics
 * event and requests the launch ad, then builds the views and listeners. initViews depends on
 * isResume already being read. On a resumed launch, play and back just finish this screen.
 * Otherwise play opens LevelActivity and back returns to MainActivity, going through an
 * interstitial ad unless the "is_ads_removed" flag is set.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.alloperation;

import app.adapter.VideoHintAdapter;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import static app.util.PrefsUtil.getFlag;
import static app.util.PrefsUtil.getFlagOr;
import static app.util.PrefsUtil.getStringOr;
import static app.util.PrefsUtil.onValue;

import ads.mediation.InterstitialAds;

import kotlin.Unit;

import helper.AdHelper;

import app.model.HintItem;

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
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import java.util.ArrayList;

import base.BaseActivity;

public class AllOperationTrickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the Log.e lines written by onBackPressed.
     */
    private static final String logTag = AllOperationTrickActivity.class.getSimpleName();

    ImageView backButton;
    LinearLayout headerLayout;
    TextView infoText, titleView, subtitleText;

    /**
     * Filled from the launch extras in onCreate, with defaults of 10, 1 and 0 when a key is
     * missing.
     */
    int totalLevel;
    int level, mode;
    /**
     * Boxed flags filled from the extras in onCreate; isResume decides the play button label and
     * where both play and back lead.
     */
    Boolean isFromAds, isResume, isShowAllTricks;

    AdHelper adManager;
    RecyclerView recyclerView;
    ArrayList<HintItem> tricks;
    FrameLayout adContainer;


    /**
     * Looks up every view, builds and attaches the trick list, and sets up the remove-ads button.
     * onCreate runs it after reading the extras because the label check reads isResume.
     */
    private void initViews() {
        // The title text is the view carrying the play button id, so its taps reach onClick and
        // are matched there against ViewIds.playButton.
        titleView = findViewById(ViewIds.playButton);
        titleView.setSelected(true);
        backButton = findViewById(ViewIds.backButton);
        infoText = findViewById(ViewIds.infoText);
        headerLayout = findViewById(ViewIds.headerLayout);
        recyclerView = findViewById(ViewIds.trickList);
        adContainer = findViewById(ViewIds.adContainer);
        subtitleText = findViewById(ViewIds.titleText);
        // The list must exist and the layout manager must be set before populateTricks fills the
        // list and attaches the adapter a few lines below.
        tricks = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        subtitleText.setText(getString(StringRes.allOperationTricksTitle));


        populateTricks();
        // When resuming, the button text switches to the resume label; onClick then treats a tap
        // as finishing this screen.
        if (isResume) titleView.setText(getString(StringRes.resumeButtonText));

        // The remove-ads button is visible only while the "is_ads_removed" preference reads false,
        // with false used when the preference is absent.
        if(!getFlagOr(this, "is_ads_removed", false)){
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);
        }else {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }
        findViewById(ViewIds.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound plays only when the flag read through onValue is set; the
                // purchase flow starts either way.
                if(getFlag(AllOperationTrickActivity.this,onValue)){
                    soundPlayer.playClickSound(AllOperationTrickActivity.this);
                }
                new PurchaseDialogs().startPurchaseFlow(AllOperationTrickActivity.this);
            }
        });

        // Touch feedback for the back and play views; their click handling is wired separately in
        // setListeners.
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(titleView);
    }

    /**
     * Sends play and back taps to onClick; it runs after initViews so both views are already
     * found.
     */
    private void setListeners() {
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Builds 24 HintItem entries in fixed display order: three addition, three subtraction, nine
     * multiplication and nine division. It then attaches one VideoHintAdapter that also receives
     * the ad container.
     */
    private void populateTricks() {
        // Video ids come from getStringOr with a preference key and a fallback value, so each
        // trick's id can be changed through its own key.
        tricks.add(new HintItem(getString(StringRes.addTrick1), DrawableIds.addTrickImage1, getStringOr(this, "ADD_TRICK_VID_ID", "rR_GAzAaHVQ")));
        // These two addition entries, like the second and third subtraction entries, get the fixed
        // literal "Null" instead of a preference lookup.
        tricks.add(new HintItem(getString(StringRes.addTrick2), DrawableIds.addTrickImage2, "Null"));
        tricks.add(new HintItem(getString(StringRes.addTrick3), DrawableIds.addTrickImage3, "Null"));
        tricks.add(new HintItem(getString(StringRes.subTrick1), DrawableIds.subTrickImage1, getStringOr(this, "SUB_TRICK_VID_ID", "zklOhoh97VU")));
        tricks.add(new HintItem(getString(StringRes.subTrick2), DrawableIds.subTrickImage2, "Null"));
        tricks.add(new HintItem(getString(StringRes.subTrick3), DrawableIds.subTrickImage3, "Null"));
        tricks.add(new HintItem(getString(StringRes.mulTrick2), DrawableIds.mulTrickImage2, getStringOr(this, "MUL_TRICK_2_VID_ID", "uzqLZCgX978")));
        tricks.add(new HintItem(getString(StringRes.mulTrick3), DrawableIds.mulTrickImage3, getStringOr(this, "MUL_TRICK_3_VID_ID", "gQk12YrloNU")));
        tricks.add(new HintItem(getString(StringRes.mulTrick4), DrawableIds.mulTrickImage4, getStringOr(this, "MUL_TRICK_4_VID_ID", "fTrFrm2fmMo")));
        tricks.add(new HintItem(getString(StringRes.mulTrick5), DrawableIds.mulTrickImage5, getStringOr(this, "MUL_TRICK_5_VID_ID", "9GVNfXjH3fo")));
        tricks.add(new HintItem(getString(StringRes.mulTrick6), DrawableIds.mulTrickImage6, getStringOr(this, "MUL_TRICK_6_VID_ID", "T6POFFaSycU")));
        tricks.add(new HintItem(getString(StringRes.mulTrick7), DrawableIds.mulTrickImage7, getStringOr(this, "MUL_TRICK_7_VID_ID", "ZOMj34s-Jto")));
        tricks.add(new HintItem(getString(StringRes.mulTrick8), DrawableIds.mulTrickImage8, getStringOr(this, "MUL_TRICK_8_VID_ID", "jk3eQvnwaTs")));
        tricks.add(new HintItem(getString(StringRes.mulTrick9), DrawableIds.mulTrickImage9, getStringOr(this, "MUL_TRICK_9_VID_ID", "4pFvIU484og")));
        tricks.add(new HintItem(getString(StringRes.mulTrickDouble), DrawableIds.mulTrickImageDouble, getStringOr(this, "MUL_TRICK_DBL_VID_ID", "fh83oYHwdxg")));
        tricks.add(new HintItem(getString(StringRes.divTrick2), DrawableIds.divTrickImage2, getStringOr(this, "DIV_TRICK_2_VID_ID", "z5LciA9sRqk")));
        tricks.add(new HintItem(getString(StringRes.divTrick3), DrawableIds.divTrickImage3, getStringOr(this, "DIV_TRICK_3_VID_ID", "9WVqTrxyxyw")));
        tricks.add(new HintItem(getString(StringRes.divTrick4), DrawableIds.divTrickImage4, getStringOr(this, "DIV_TRICK_4_VID_ID", "QQ9J6qutHy8")));
        tricks.add(new HintItem(getString(StringRes.divTrick5), DrawableIds.divTrickImage5, getStringOr(this, "DIV_TRICK_5_VID_ID", "02g0lI-t4GY")));
        tricks.add(new HintItem(getString(StringRes.divTrick6), DrawableIds.divTrickImage6, getStringOr(this, "DIV_TRICK_6_VID_ID", "QSuq4q6Chp8")));
        // Here the fallback passed is the same "Null" literal used by the fixed entries; the
        // second through fourth entries from the end use it as well.
        tricks.add(new HintItem(getString(StringRes.divTrick7), DrawableIds.divTrickImage7, getStringOr(this, "DIV_TRICK_7_VID_ID", "Null")));
        tricks.add(new HintItem(getString(StringRes.divTrick8), DrawableIds.divTrickImage8, getStringOr(this, "DIV_TRICK_8_VID_ID", "LcKioWUcfUE")));
        tricks.add(new HintItem(getString(StringRes.divTrick9), DrawableIds.divTrickImage9, getStringOr(this, "DIV_TRICK_9_VID_ID", "Null")));
        tricks.add(new HintItem(getString(StringRes.divTrickDouble), DrawableIds.divTrickImageDouble, getStringOr(this, "DIV_TRICK_DBL_VID_ID", "Null")));

        // Created only after every entry is added, so the adapter starts with the full list of 24.
        VideoHintAdapter adapter = new VideoHintAdapter(this, tricks, adContainer);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does not call the superclass, so back never simply pops this screen. A resumed screen
     * finishes with the back transition; otherwise control goes to MainActivity, directly for
     * ad-free users or after the interstitial.
     */
    @Override
    public void onBackPressed() {
        if(getFlag(this,onValue)){
            soundPlayer.playClickSound(this);
        }
        if (isResume) {
            finish();
            overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
        } else {
            // Any exception while reading the flag or showing the ad is logged and swallowed, and
            // the user stays on this screen.
            try {
                boolean isPremium = getFlagOr(this, "is_ads_removed", false);
                Log.e(logTag, "onBackPressed: " + isPremium);
                if (isPremium) {
                    startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
                } else {
                    // The ad is gated by the named remote switch and shows the loading text; its
                    // completion callback hands the Boolean result to returnToMain.
                    InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"), getString(StringRes.adLoadingMessage), result -> returnToMain(result));
                }
            } catch (Exception e) {
                Log.e(logTag, "onBackPressed: "+e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /**
     * Completion callback for the interstitial. It ignores the Boolean it receives and starts
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity in the task is
     * brought forward and the activities above it are closed.
     */
    private Unit returnToMain(Boolean userEarnedReward) {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
        return null;
    }

    @Override
    public void onClick(View view) {
        // Taps on the play-id view either finish a resumed screen or open LevelActivity with a
        // forward transition; back-button taps reuse onBackPressed.
        if (view.getId() == ViewIds.playButton) {
            try {
                if(getFlag(this,onValue)){
                    soundPlayer.playClickSound(this);
                }
                if (isResume) {
                    finish();
                    overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
                } else {
                    final Intent slectLevelScreen = new Intent(AllOperationTrickActivity.this, LevelActivity.class);
                    // Passes the fixed value 5 under "key"; any change here has to match what
                    // LevelActivity reads.
                    slectLevelScreen.putExtra("key", 5);
                    startActivity(slectLevelScreen);
                    overridePendingTransition(AttrIds.forwardEnter, AttrIds.forwardExit);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        }
    }

    /**
     * Order matters here: the extras are read before the analytics branch and initViews, because
     * both read isResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAllOperationTrick);
        try {
            // Each getInt or getBoolean supplies the default used when its key is missing; any
            // exception in this block is printed and ignored.
            level = getIntent().getExtras().getInt("level", 1);
            mode = getIntent().getExtras().getInt("mode", 0);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 10);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            isResume = getIntent().getExtras().getBoolean("isResume", false);
            isShowAllTricks = getIntent().getExtras().getBoolean("isShowAllTricks", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A different analytics event is logged for a resumed launch than for a fresh one, both
        // tagged "MULTI".
        if (isResume) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowResumeEvent("MULTI"));
        } else {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("MULTI"));
        }

        adManager = new AdHelper(this);
        // The launch ad is requested before the views are built.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        initViews();
        setListeners();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the IronSource SDK, paired with the resume call below.
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches the button animation to the play-id view on every resume; this relies on
        // onCreate having already found titleView.
        titleView.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.buttonAnimation));
        IronSource.onResume(this);
    }
}

/*
 * Shows the level list for one game type, picked by the int extra "key": 5 gives 70 free-play
 * levels, while 8, 9 and 10 give 30 levels each for BODMAS, balanced equation and recall. onCreate
 * builds the level labels and one LevelFragment with the highest open level read from preferences,
 * and shows it through a ViewPager2. A receiver for the "refreshLevel" broadcast reads the open
 * level again and hands it to that fragment. Back goes straight out when ads are removed and
 * otherwise through an interstitial; the same flag decides whether the purchase button is shown.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import kotlin.Unit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;

import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import java.util.ArrayList;

import base.BaseActivity;

import app.adapter.HintPagerAdapter;
import ads.mediation.InterstitialAds;
import fragments.LevelFragment;

public class LevelActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleText;
    ImageView backButton, infoButton;
    String logTag = "TAG";
    LinearLayout levelLayout;
    ViewPager2 levelPager;
    /**
     * Raw lists: levelLabels holds the label strings and fragments holds at most one
     * LevelFragment, the one that the receiver reaches at index 0.
     */
    ArrayList levelLabels, fragments;
    int levelType;
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(logTag, "onReceiveAddition: ");
            // Reload the highest unlocked level for the current game type
            int nowLevel = 1;
            if (levelType == 5) {
                nowLevel = PrefsUtil.getIntOrZero(LevelActivity.this, "ALL_OPERATION_OPEN_LEVEL");

            } else if (levelType == 8) {
                nowLevel = PrefsUtil.getIntOrZero(LevelActivity.this, "bodmas_open_level");

            } else if (levelType == 9) {
                nowLevel = PrefsUtil.getIntOrZero(LevelActivity.this, "balance_equation_open_level");

            } else if (levelType == 10) {
                nowLevel = PrefsUtil.getIntOrZero(LevelActivity.this, "RECALL_OPEN_LEVEL");
            }
            ((LevelFragment) fragments.get(0)).updateCompletedLevel(nowLevel);

        }
    };

    private void initViews() {
        backButton = findViewById(ViewIds.backArrow);
        titleText = findViewById(ViewIds.titleText);
        infoButton = findViewById(ViewIds.saveBtn);

        // The purchase button is shown only while ads are not removed; a click on it plays the
        // click sound when enabled and starts the purchase flow.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            findViewById(ViewIds.btn_open_language).setVisibility(View.VISIBLE);

        } else {
            findViewById(ViewIds.btn_open_language).setVisibility(View.GONE);
        }
        findViewById(ViewIds.btn_open_language).setOnClickListener(v -> openNextScreen(v));
        ViewUtils.applyClickEffect(backButton);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void openNextScreen(View view) {
        // The PrefsUtil.onValue flag decides whether clicks make a sound, here and in
        // onBackPressed.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

       new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Serves as the callback handed to showInterstitial: it closes the screen with the same slide
     * transition as the ads-removed path, and its Boolean argument is not used.
     */
    private Unit closeActivity(Boolean isAdClosed) {
        finish();
        overridePendingTransition(AttrIds.slide_in_left, AttrIds.slide_out_right);
        return null;
    }

    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        try {
            boolean isAdsRemoved = PrefsUtil.getFlagOr(LevelActivity.this, "is_ads_removed", false);
            Log.e(logTag, "onBackPressed: " + isAdsRemoved);
            // With ads removed the screen closes at once. Otherwise the interstitial is shown with
            // the back-level ad unit and the ENABLE_LEVEL_BUTTON_ADS switch, and closing is left
            // to closeActivity.
            if (isAdsRemoved){

                finish();
                overridePendingTransition(AttrIds.slide_in_left, AttrIds.slide_out_right);
            }else {
                InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_LEVEL_BUTTON_ADS"), getString(StringRes.ad_unit_back_level), given -> closeActivity(given));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.backArrow) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_level);

        levelLabels = new ArrayList();
        levelPager = findViewById(ViewIds.levelPager);
        levelLayout = findViewById(ViewIds.mainLayout);
        fragments = new ArrayList();

        try {
            // getIntExtra returns 0 when the extra is missing. Type 0 matches no branch below, so
            // no labels or fragment are made and the title keeps its layout text.
            levelType = getIntent().getIntExtra("key", 0);
        } catch (Exception e) {
            e.printStackTrace();
            levelType = 0;
        }
        Log.e(logTag, "VALUE :::" + levelType);
        levelLayout.setVisibility(View.GONE);
        initViews();
        setListeners();

        if (levelType == 5) {
            try {
                // Labels read as the localized level word, a space and the number, so the loop
                // makes the labels from Level 1 to Level 70.
                for (int i = 1; i <= 70; i++) {
                    levelLabels.add(getString(StringRes.level) + " " + i);
                }
                // The stored open level defaults to 1, so a new player starts with only the first
                // level open; the last argument names the game mode for the fragment.
                fragments.add(LevelFragment.newInstance(levelLabels, 0, PrefsUtil.readIntOrDefault(this, "ALL_OPERATION_OPEN_LEVEL", 1), "ALL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleText.setText(getString(StringRes.free_play));

        } else if (levelType == 8) {
            try {
                for (int i = 1; i <= 30; i++) {
                    levelLabels.add(getString(StringRes.level) + " " + i);
                }
                fragments.add(LevelFragment.newInstance(levelLabels, 0, PrefsUtil.readIntOrDefault(this, "bodmas_open_level", 1), "BODMAS"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleText.setText(getString(StringRes.BODMAS_game_level));

        } else if (levelType == 9) {
            try {
                for (int i = 1; i <= 30; i++) {
                    levelLabels.add(getString(StringRes.level) + " " + i);
                }
                fragments.add(LevelFragment.newInstance(levelLabels, 0, PrefsUtil.readIntOrDefault(this, "balance_equation_open_level", 1), "BALANCE"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleText.setText(getString(StringRes.balanced_equation));

        } else if (levelType == 10) {
            try {
                for (int i = 1; i <= 30; i++) {
                    levelLabels.add(getString(StringRes.level) + " " + i);
                }
                fragments.add(LevelFragment.newInstance(levelLabels, 0, PrefsUtil.readIntOrDefault(this, "RECALL_OPEN_LEVEL", 1), "RECALL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleText.setText(getString(StringRes.recall_game_level));

        }


        // The adapter is set only after the fragment list is filled, so the pager shows whatever
        // onCreate added, or nothing for an unknown type.
        levelPager.setAdapter(new HintPagerAdapter(getSupportFragmentManager(), fragments, getLifecycle()));

        try {
            // From API 34, registering a receiver for a non-system broadcast needs an export flag.
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                // RECEIVER_EXPORTED lets the "refreshLevel" broadcast reach this receiver from any
                // sender, not just this app.
                registerReceiver(refreshReceiver, new IntentFilter("refreshLevel"), Context.RECEIVER_EXPORTED);

            } else {
                registerReceiver(refreshReceiver, new IntentFilter("refreshLevel"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If registration failed in onCreate, unregisterReceiver throws
            // IllegalArgumentException, so the call is wrapped to keep onDestroy from crashing.
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Each resume, and not just the first start, asks for the launch ad and turns on
        // IronSource's tracking of network state.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        IronSource.shouldTrackNetworkState(this, true);
    }


}

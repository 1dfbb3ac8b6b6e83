/*
 * Shows the addition level picker as three swipeable pages (learn, easy, medium) in a ViewPager2
 * kept in step with a TabLayout. populateLevels builds one LevelFragment per page from a list of
 * labels and a completed-level count read from preferences, and sets the pager adapter before
 * TabLayoutMediator is attached. The mediator throws if the pager has no adapter. The field
 * selectedTab is written by both the tab listener and the page callback, and the "refreshLevel"
 * receiver reads it to decide which fragment gets fresh progress. The receiver is registered in
 * onCreate and removed in onDestroy, while onResume and onPause pass lifecycle events to
 * IronSource and may show a launch interstitial.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.addition;

import app.adapter.HintPagerAdapter;
import base.BaseActivity;
import fragments.LevelFragment;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Objects;

public class AdditionLevelActivity extends BaseActivity implements View.OnClickListener {


    ViewPager2 levelPager;
    /**
     * Raw lists; the index of each entry in pageFragments and tabTitles equals its tab position (0
     * learn, 1 easy, 2 medium), and levelNames is replaced for every page.
     */
    ArrayList pageFragments, levelNames, tabTitles;
    ImageView backButton,iconImage;
    public TextView titleText;
    TabLayout tabLayout;
    /**
     * Starts at 1, so the screen opens on the easy page; it also picks the preference key and
     * fragment that the receiver refreshes.
     */
    int selectedTab = 1;

    // Updates the completed level of the selected tab on a "refreshLevel" broadcast.
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "onReceiveAddition: ");
            // The learn tab (0) has no saved progress key: all 25 lessons stay open, as it opened.
            int level = 25;
            // Tab 1 reads the easy key and tab 2 the medium key; getIntOrZero yields 0 before any
            // level is finished.
            if (selectedTab == 1) {
                level = PrefsUtil.getIntOrZero(AdditionLevelActivity.this, "ADD_SAVED_EASY_COMPLETE_LEVEL");
            } else if (selectedTab == 2) {
                level = PrefsUtil.getIntOrZero(AdditionLevelActivity.this, "ADD_SAVED_MEDIUM_COMPLETE_LEVEL");
            }
                ((LevelFragment) pageFragments.get(selectedTab)).updateCompletedLevel(level);
        }
    };


    private void initViews() {

        levelNames = new ArrayList();
        tabTitles = new ArrayList();
        levelPager = findViewById(ViewIds.view_pager);
        pageFragments = new ArrayList();
        tabLayout = findViewById(ViewIds.tab_layout);
        backButton = findViewById(ViewIds.iv_back);
        titleText = findViewById(ViewIds.tv_title);
        iconImage = findViewById(ViewIds.iv_icon);
        titleText.setText(getString(StringRes.addition_title));

        tabTitles.add(getString(StringRes.tab_learn));
        tabTitles.add(getString(StringRes.tab_easy));
        tabTitles.add(getString(StringRes.tab_medium));

        // A missing flag counts as false, so the remove-ads button shows until a purchase sets the
        // flag.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed",false)) {

            findViewById(ViewIds.iv_remove_ads).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.iv_remove_ads).setVisibility(View.GONE);
        }


        populateLevels();

        new TabLayoutMediator(tabLayout, levelPager, (tab, position) -> {
            setTabText(tab, position);
        }).attach();
        // requireNonNull throws if the mediator made fewer than three tabs, which happens when the
        // adapter reports fewer than three pages.
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(0)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(1)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(2)).view);
        // Tab and page are set to the same index, without animation, before the listeners below
        // are added, so this first selection plays no click sound.
        Objects.requireNonNull(tabLayout.getTabAt(selectedTab)).select();
        levelPager.setCurrentItem(selectedTab, false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {

                if (PrefsUtil.getFlag(AdditionLevelActivity.this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(AdditionLevelActivity.this);
                // Tapping a tab sets selectedTab here, and swiping sets it in onPageSelected, so
                // both paths keep the receiver aimed at the visible page.
                selectedTab = tab.getPosition();
                levelPager.setCurrentItem(selectedTab);

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });

        levelPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override

            public void onPageScrollStateChanged(final int position) {

                super.onPageScrollStateChanged(position);

            }


            @Override

            public void onPageScrolled(int position, float offset, int offsetPx) {

                super.onPageScrolled(position, offset, offsetPx);

            }


            @Override

            public void onPageSelected(int position) {

                super.onPageSelected(position);
                selectedTab = position;

                // Each page index logs its own analytics event whenever that page becomes current.
                if (position == 0) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_ADD_LEARN_CLICK");
                } else if (position == 1) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_ADD_MEDIUM_CLICK");
                } else if (position == 2) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_ADD_HARD_CLICK");
                }
            }
        });

        findViewById(ViewIds.iv_remove_ads).setOnClickListener(this::onRemoveAdsClicked);
        ViewUtils.applyClickEffect(backButton);


    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void setTabText(TabLayout.Tab tab, int position) {

        // Titles are added in the same order as the pages, so position 2 labels the medium page.
        tab.setText(tabTitles.get(position).toString());
    }


    private void onRemoveAdsClicked(View view) {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this);

        new PurchaseDialogs().startPurchaseFlow(AdditionLevelActivity.this);
    }


    /**
     * Builds 25 lesson labels for the learn page and 100 level labels each for easy and medium,
     * such as "Lesson 7" made from the lesson string, a space and 7. The learn page is passed 25
     * as its completed count, the same as its lesson total.
     */
    void populateLevels() {

        for (int i = 1; i <= 25; i++) {

            levelNames.add(getString(StringRes.lesson) + " " + i);
        }

        pageFragments.add(LevelFragment.newInstance(levelNames, 0, 25, "ADD"));

        // Each page gets a new list object; clearing and reusing one list would hand every
        // fragment the same object.
        levelNames = new ArrayList();

        for (int i = 1; i <= 100; i++) {

            levelNames.add(getString(StringRes.level) + " " + i);
        }

        pageFragments.add(LevelFragment.newInstance(levelNames, 1, PrefsUtil.getIntOrZero(this, "ADD_SAVED_EASY_COMPLETE_LEVEL"), "ADD"));

        levelNames = new ArrayList();

        for (int i = 1; i <= 100; i++) {

            levelNames.add(getString(StringRes.level) + " " + i);
        }

        pageFragments.add(LevelFragment.newInstance(levelNames, 2, PrefsUtil.getIntOrZero(this, "ADD_SAVED_MEDIUM_COMPLETE_LEVEL"), "ADD"));

        // The adapter gets the fragment manager and the activity lifecycle with the three
        // fragments, so it must run after all three are added.
        levelPager.setAdapter(new HintPagerAdapter(getSupportFragmentManager(), pageFragments, getLifecycle()));
    }


    @Override
    public void onBackPressed() {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this);
        finish();
        // Uses the same sound, finish and back transition as the on-screen back button in onClick.
        overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iv_back) {

            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this);
            finish();
            overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_addition_level);
        initViews();
        setListeners();

        try {
            // From API 34, registering for a non-system broadcast without an exported or
            // not-exported flag throws SecurityException, so that branch passes the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(refreshReceiver, new IntentFilter("refreshLevel"), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(refreshReceiver, new IntentFilter("refreshLevel"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException if registration had failed in
            // onCreate; the catch stops that from crashing teardown.
            unregisterReceiver(refreshReceiver);
        }catch (Exception e){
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
        // Runs on every resume, including a return from a level screen, not only on first launch.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        IronSource.shouldTrackNetworkState(this, true);
    }


}

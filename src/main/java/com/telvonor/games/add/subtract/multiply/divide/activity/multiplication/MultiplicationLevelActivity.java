/*
 * Builds the multiplication level picker: three pages (tricks, easy, medium) in a ViewPager2
 * driven by a TabLayout, each page a LevelFragment built from a list of page names, its tab index,
 * a completed-level count and the "MULTI" tag. The currentTab field is shared state: tab clicks
 * and page swipes both write it, and the refresh broadcast reads it to choose which fragment and
 * which saved preference to update. onCreate must inflate the layout before initViews, because
 * initViews looks views up and setupPages needs the pager. Back navigation, from the system or the
 * back button, returns to MainActivity with CLEAR_TOP.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.multiplication;

import app.adapter.HintPagerAdapter;
import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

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

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import fragments.LevelFragment;

import java.util.ArrayList;
import java.util.Objects;

import base.BaseActivity;

public class MultiplicationLevelActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    /**
     * Holds the three fragments in tab order, so a list index equals a tab position; the refresh
     * receiver depends on that match.
     */
    ArrayList<LevelFragment> fragments;
    ArrayList<String> tabTitles;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    /**
     * Used as a scratch list; setupPages swaps in a new list after each fragment is built instead
     * of clearing it, so a list already handed to a fragment is never emptied or appended to by
     * the next loop.
     */
    ArrayList<String> pageNames;
    ImageView backButton;
    ImageView settingsButton;
    /**
     * 0 is tricks, 1 is easy, 2 is medium; it also picks the page first shown.
     */
    int currentTab=0;

    private void initViews() {
        pageNames = new ArrayList<>();
        tabTitles = new ArrayList<>();
        viewPager = findViewById(ViewIds.viewPager);
        fragments = new ArrayList<>();
        tabLayout = findViewById(ViewIds.tabLayout);
        backButton = findViewById(ViewIds.backButton);
        titleView = findViewById(ViewIds.titleText);
        settingsButton = findViewById(ViewIds.settingsButton);

        titleView.setText(getString(StringRes.multiplication));
        tabTitles.add(getString(StringRes.tricks));
        tabTitles.add(getString(StringRes.easy));
        tabTitles.add(getString(StringRes.medium));

        // The remove-ads button is shown unless the "is_ads_removed" flag is true; a missing flag
        // counts as false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed",false)) {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }
        setupPages();
        // Must run after setupPages has set the adapter, because the mediator makes one tab per
        // adapter page; setTabTitle labels by position, so tabTitles needs exactly one entry per
        // page, in page order.
        new TabLayoutMediator(tabLayout, viewPager, this::setTabTitle).attach();

        // Tabs 0 to 2 exist only because the mediator just created three; requireNonNull throws if
        // the adapter ever has fewer pages.
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(0)).view);

        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(1)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(2)).view);
        // Passing false jumps straight to the page with no scroll animation on first show.
        viewPager.setCurrentItem(currentTab, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                         @Override
                         public void onTabUnselected(TabLayout.Tab tab) {
                         }

                         @Override
                         public void onTabSelected(TabLayout.Tab tab) {
                             // The click sound plays only when the sound flag is on; the same
                             // guard precedes every click sound in this class.
                             if (PrefsUtil.getFlag(MultiplicationLevelActivity.this, PrefsUtil.onValue)) {
                                 BaseActivity.soundPlayer.playClickSound(MultiplicationLevelActivity.this);
                             }
                             // Writing currentTab here and in onPageSelected keeps it right
                             // whether the user taps a tab or swipes the pager.
                             currentTab = tab.getPosition();
                             viewPager.setCurrentItem(currentTab);
                         }

                         @Override
                         public void onTabReselected(TabLayout.Tab tab) {
                         }
                     }
        );


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentTab = position;
                // One analytics event per page; any position above 2 logs nothing.
                if (position == 0) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_MULTI_TRICKS_CLICK");
                } else if (position == 1) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_MULTI_EASY_CLICK");
                } else if (position == 2) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_MULTI_MEDIUM_CLICK");
                }
            }
        });

        findViewById(ViewIds.removeAdsButton).setOnClickListener(view -> {
            openSettings(view);
        });
        ViewUtils.applyClickEffect(backButton);
    }


    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(tabTitles.get(position));
    }

    private void openSettings(View view) {
        if (PrefsUtil.getFlag(MultiplicationLevelActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(MultiplicationLevelActivity.this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Tricks: i from 1 to 8 gives labels "table 2" to "table 9" (i + 1), and i = 9 gives the
     * doubles label, nine pages in all. The tricks fragment always gets a completed count of 25;
     * easy and medium get 100 "level N" pages each and their saved completed level, or 0 if none
     * is saved.
     */
    void setupPages() {
        // Tricks
        for (int i = 1; i <= 9; i++) {
            if (i == 9) {
                pageNames.add(getString(StringRes.doubles));
            } else {
                pageNames.add(getString(StringRes.table) + " " + (i + 1));
            }
        }
        fragments.add(LevelFragment.newInstance(pageNames, 0, 25, "MULTI"));
        pageNames = new ArrayList<String>();
        // Easy mode
        for (int i = 1; i <= 100; i++) {
            pageNames.add(getString(StringRes.level) + " " + i);
        }
        fragments.add(LevelFragment.newInstance(pageNames, 1, PrefsUtil.getIntOrZero(this,"MUL_SAVED_EASY_COMPLETE_LEVEL"), "MULTI"));
        pageNames = new ArrayList<String>();

        // Medium mode
        for (int i = 1; i <= 100; i++) {
            pageNames.add(getString(StringRes.level) + " " + i);
        }
        fragments.add(LevelFragment.newInstance(pageNames, 2, PrefsUtil.getIntOrZero(this,"MUL_SAVED_MEDIUM_COMPLETE_LEVEL"), "MULTI"));


        // The adapter receives a copy of the list, so later changes to the fragments field do not
        // change the pages it serves.
        viewPager.setAdapter(new HintPagerAdapter(getSupportFragmentManager(), new ArrayList<>(fragments), getLifecycle()));

    }

    /**
     * super is not called, so this screen is not finished here; CLEAR_TOP brings up an existing
     * MainActivity and closes the activities above it in the task.
     */
    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(MultiplicationLevelActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(MultiplicationLevelActivity.this);
        }
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(AttrIds.backIn, AttrIds.backOut);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.backButton) {
            if (PrefsUtil.getFlag(MultiplicationLevelActivity.this, PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(MultiplicationLevelActivity.this);
            }
            startActivity(new Intent(MultiplicationLevelActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(AttrIds.backIn, AttrIds.backOut);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMultiplicationLevel);
        initViews();
        setListeners();
        // The receiver listens for the "refreshLevel" action; from Android 14 an explicit export
        // flag is required when registering. A failure is only printed, so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(refreshReceiver, new IntentFilter("refreshLevel"), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(refreshReceiver, new IntentFilter("refreshLevel"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Passes the newly saved completed level to the page of the current tab
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            Log.e("TAG", "onReceiveAddition: ");
            // The tricks tab keeps the 25 it opened with, so every trick stays open. Tabs 1 and 2
            // receive their saved level, or 0 if none is saved.
            int level = 25;
            if (currentTab == 1) {
                level=PrefsUtil.getIntOrZero(MultiplicationLevelActivity.this, "MUL_SAVED_EASY_COMPLETE_LEVEL");
            } else if (currentTab == 2) {
                level=PrefsUtil.getIntOrZero(MultiplicationLevelActivity.this, "MUL_SAVED_MEDIUM_COMPLETE_LEVEL");
            }
            // currentTab is always 0 to 2 here, matching the three fragments built in setupPages.
            fragments.get(currentTab).updateCompletedLevel(level);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver was never registered, for example when registration
        // failed in onCreate, so the error is caught and printed.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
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
        // Runs on every resume, not only on first launch.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        IronSource.shouldTrackNetworkState(this, true);
    }
}

/*
 * Shows the subtraction level picker as three swipeable pages (learn, easy, medium) linked to a
 * tab strip. onCreate inflates the layout and calls initViews, which builds the tab titles and the
 * fragment list and wires the pager. It then registers a receiver for "refreshLevel" broadcasts,
 * which pushes a completed-level count into the fragment of the current page. selectedTab is the
 * shared state: it starts on the easy page, and the tab listener and the page callback both
 * overwrite it, so the receiver targets whichever page was selected last. The receiver is
 * unregistered in onDestroy, and IronSource is told about each pause and resume.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.subtraction;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import base.BaseActivity;
import fragments.LevelFragment;
import app.adapter.HintPagerAdapter;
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

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Objects;

public class SubtractionLevelActivity extends BaseActivity implements View.OnClickListener {

    ViewPager2 viewPager;
    TabLayout tabLayout;
    /**
     * Index into fragments and tabTitles, where 0 is learn, 1 is easy and 2 is medium. Starting at
     * 1 makes the easy page the one shown on open.
     */
    int selectedTab = 1;
    ImageView backButton;

    public TextView titleText;
    ImageView extraButton;

    /**
     * Holds the LevelFragment pages in the same order as tabTitles, so a tab position can index
     * either list.
     */
    ArrayList fragments;
    ArrayList tabTitles;
    /**
     * Reused as a builder, and reassigned to a new list before each later page so that adding
     * names never touches the list already given to an earlier fragment.
     */
    ArrayList levelNames;

    BroadcastReceiver levelRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "onReceiveAddition: ");
            // The default of 25 stays in place for the learn page (selectedTab 0), the same count
            // that setupPages gives that page.
            int refreshLevel = 25;
            if (selectedTab == 1) {
                refreshLevel = PrefsUtil.getIntOrZero(SubtractionLevelActivity.this, "SUB_SAVED_EASY_COMPLETE_LEVEL");
            } else if (selectedTab == 2) {
                refreshLevel = PrefsUtil.getIntOrZero(SubtractionLevelActivity.this, "SUB_SAVED_MEDIUM_COMPLETE_LEVEL");
            }

            ((LevelFragment) fragments.get(selectedTab)).updateCompletedLevel(refreshLevel);
        }
    };

    /**
     * Must run after initViews has created the lists and found viewPager, and before the
     * TabLayoutMediator is attached, because the mediator needs an adapter to build its tabs.
     */
    void setupPages() {
        // Fills the list created in initViews with the lesson label followed by 1 to 25.
        for (int i = 1; i <= 25; i++) {
            levelNames.add(getString(StringRes.lessonLabel) + " " + i);
        }
        // Passes the names, page index 0, a fixed completed count of 25 and the "SUB" key.
        fragments.add(LevelFragment.newInstance(levelNames, 0, 25, "SUB"));

        levelNames = new ArrayList();
        for (int i = 1; i <= 100; i++) {
            levelNames.add(getString(StringRes.levelLabel) + " " + i);
        }
        // Easy progress is read under the same key that the receiver reads again when a refresh
        // broadcast arrives.
        fragments.add(LevelFragment.newInstance(levelNames, 1, PrefsUtil.getIntOrZero(this, "SUB_SAVED_EASY_COMPLETE_LEVEL"), "SUB"));

        levelNames = new ArrayList();
        for (int i = 1; i <= 100; i++) {
            levelNames.add(getString(StringRes.levelLabel) + " " + i);
        }
        fragments.add(LevelFragment.newInstance(levelNames, 2, PrefsUtil.getIntOrZero(this, "SUB_SAVED_MEDIUM_COMPLETE_LEVEL"), "SUB"));

        // Three fragments give three pages, which is why exactly three tabs exist afterwards.
        viewPager.setAdapter(new HintPagerAdapter(getSupportFragmentManager(), fragments, getLifecycle()));
    }

    /**
     * Called by the mediator for each page, so position maps straight onto tabTitles.
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) tabTitles.get(position));
    }

    private void initViews() {
        levelNames = new ArrayList();
        tabTitles = new ArrayList();
        viewPager = findViewById(ViewIds.levelPager);
        fragments = new ArrayList();
        tabLayout = findViewById(ViewIds.levelTabs);
        backButton = findViewById(ViewIds.backButton);
        titleText = findViewById(ViewIds.titleText);
        extraButton = findViewById(ViewIds.extraButton);

        titleText.setText(getString(StringRes.subtractionTitle));

        tabTitles.add(getString(StringRes.learnTab));
        tabTitles.add(getString(StringRes.easyTab));
        tabTitles.add(getString(StringRes.mediumTab));

        // Shown unless the purchase flag is set; a missing flag counts as not removed.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            findViewById(ViewIds.premiumButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.premiumButton).setVisibility(View.GONE);
        }

        setupPages();
        new TabLayoutMediator(tabLayout, viewPager, this::setTabTitle).attach();
        // requireNonNull throws if a tab is missing, but the three-page adapter always yields tabs
        // 0 to 2.
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(0)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(1)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(2)).view);

        // Selects the tab and jumps the pager to that page without the swipe animation.
        Objects.requireNonNull(tabLayout.getTabAt(selectedTab)).select();
        viewPager.setCurrentItem(selectedTab, false);
        // This listener is added after the initial select, so opening the screen does not trigger
        // the click sound.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PrefsUtil.getFlag(SubtractionLevelActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(SubtractionLevelActivity.this);
                }
                // Set here before moving the pager; onPageSelected then writes the same value
                // again.
                selectedTab = tab.getPosition();
                viewPager.setCurrentItem(selectedTab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Also fires on swipes, which never pass through the tab listener, so selectedTab follows
        // those too.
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

                selectedTab = position;

                // Logs one analytics event per page that becomes selected.
                if (position == 0) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SUB_LEARN_CLICK");
                } else if (position == 1) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SUB_MEDIUM_CLICK");
                } else if (position == 2) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_SUB_HARD_CLICK");
                }
            }
        });

        findViewById(ViewIds.premiumButton).setOnClickListener(view -> {
            onPremiumClick(view);
        });

        ViewUtils.applyClickEffect(backButton);
    }

    /**
     * Plays the click sound only when the sound preference is on, then opens the purchase flow.
     */
    private void onPremiumClick(View view) {
        if (PrefsUtil.getFlag(SubtractionLevelActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(SubtractionLevelActivity.this);
        }
        new PurchaseDialogs().startPurchaseFlow(SubtractionLevelActivity.this);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Doesn't call super; it finishes directly with the close transition, the same as the
     * on-screen back button.
     */
    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(SubtractionLevelActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(SubtractionLevelActivity.this);
        }

        finish();
        overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.backButton) {
            if (PrefsUtil.getFlag(SubtractionLevelActivity.this, PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(SubtractionLevelActivity.this);
            }

            finish();
            overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(LayoutIds.subtractionLevel);
        initViews();
        setClickListeners();
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);

        try {
            // From Android 14 a runtime receiver must declare an export flag or registration
            // throws; RECEIVER_EXPORTED also accepts the broadcast from other apps. If
            // registration fails, the error is printed and the screen simply never refreshes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(levelRefreshReceiver, new IntentFilter("refreshLevel"), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(levelRefreshReceiver, new IntentFilter("refreshLevel"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws when the receiver was never registered, for example after
            // a failed registration, so that case is caught.
            unregisterReceiver(levelRefreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the IronSource SDK in step with this activity's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Asks IronSource to track network state again on every resume.
        IronSource.shouldTrackNetworkState(this, true);
    }
}

/*
 * Shows the division level picker as three swipeable pages (tricks, easy, medium), each a
 * LevelFragment given its own label list and a completed-level count. setupViews creates the lists
 * and calls loadLevels, which fills them and sets the pager adapter. Only then is the
 * TabLayoutMediator attached, so the three tabs exist to receive titles and click effects.
 * currentPosition is shared state: the tab listener and the page callback both write it, and the
 * "refreshLevel" broadcast receiver reads it to choose which fragment gets a fresh completed count
 * from preferences. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.division;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.AttrIds;
import app.resources.StringRes;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import app.adapter.HintPagerAdapter;
import base.BaseActivity;
import fragments.LevelFragment;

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

import java.util.ArrayList;
import java.util.Objects;

public class DivisionLevelActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;

    /**
     * Index of the visible page: 0 tricks, 1 easy, 2 medium. It starts at 0, so the tricks page
     * opens first.
     */
    int currentPosition = 0;

    ViewPager2 viewPager;
    TabLayout tabLayout;
    ImageView headerImage;
    public TextView titleText;
    private void setupViews() {
        // All three lists must exist before loadLevels appends to them and before the mediator
        // calls applyTabTitle, which reads tabTitles.
        levelLabels = new ArrayList<>();
        tabTitles = new ArrayList<>();
        viewPager = findViewById(ViewIds.viewPager);
        levelFragments = new ArrayList<>();
        tabLayout = findViewById(ViewIds.tabLayout);
        backButton = findViewById(ViewIds.backButton);
        titleText = findViewById(ViewIds.titleText);
        headerImage = findViewById(ViewIds.headerImage);

        titleText.setText(getString(StringRes.divisionTitle));
        // Insertion order matters: a tab's position is used directly as an index into tabTitles,
        // so these must match the fragment order built in loadLevels.
        tabTitles.add(getString(StringRes.tricksTab));
        tabTitles.add(getString(StringRes.easyTab));
        tabTitles.add(getString(StringRes.mediumTab));



        // The remove-ads button shows unless the stored flag is true; a missing key counts as
        // false.
        if (!PrefsUtil.getFlagOr(this,"is_ads_removed",false)){
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);
        }else{
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }


        // Must run before the mediator below, because TabLayoutMediator.attach throws
        // IllegalStateException when the pager has no adapter yet.
        loadLevels();
        DivisionLevelActivity activity = this;

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> activity.applyTabTitle(tab, position)).attach();

        // getTabAt returns null for an index past the tab count. Three fragments give tabs 0 to 2,
        // and requireNonNull turns any miss into an immediate NullPointerException.
        TabLayout.Tab tricksTab = tabLayout.getTabAt(0);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tricksTab).view );

        TabLayout.Tab easyTab = tabLayout.getTabAt(1);
        ViewUtils.applyClickEffect(Objects.requireNonNull(easyTab).view );

        TabLayout.Tab mediumTab = tabLayout.getTabAt(2);
        ViewUtils.applyClickEffect(Objects.requireNonNull(mediumTab).view );

        // Passing false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(currentPosition, false);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The click sound plays only when the sound preference is on.
                if (PrefsUtil.getFlag(DivisionLevelActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(DivisionLevelActivity.this);
                }
                // Updating currentPosition here keeps the broadcast receiver pointed at the page
                // the user chose.
                currentPosition = tab.getPosition();
                viewPager.setCurrentItem(currentPosition);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // This method gets called when the user is swiping through pages
            }

            // Swipes arrive here as well as tab taps, so currentPosition stays correct whichever
            // way the page changed.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // This method gets called when a new page is selected
                currentPosition = position;
                // One analytics event per page; any position outside 0 to 2 logs nothing.
                if (position == 0) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_DIV_TRICKS_CLICK");



                } else if (position == 1) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_DIV_EASY_CLICK");

                } else if (position == 2) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_DIV_MEDIUM_CLICK");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // This method gets called when the scroll state changes
            }
        });


        findViewById(ViewIds.removeAdsButton).setOnClickListener(view -> activity.openInfoScreen(view));

        ViewUtils.applyClickEffect(backButton);

    }

    private void setupBackButton() {
        backButton.setOnClickListener(this);
    }

    private void applyTabTitle(TabLayout.Tab tab, int position){
        // The cast is needed because tabTitles is a raw ArrayList; a position beyond its three
        // entries would throw IndexOutOfBoundsException.
        tab.setText((CharSequence) tabTitles.get(position));
    }

    private void openInfoScreen(View view ){

        if (PrefsUtil.getFlag(this,PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Holds the three fragments in page order (tricks, easy, medium); the receiver indexes it with
     * currentPosition.
     */
    ArrayList levelFragments;

    /**
     * Reassigned for each page, so every fragment is handed a separate list.
     */
    ArrayList levelLabels;

    ArrayList tabTitles;
    void loadLevels() {

        // Nine labels are built. For example, i = 1 gives the trick label plus " 2", i = 8 gives "
        // 9", and i = 9 gives the last-trick label, so the numbering runs from 2 to 9 and then
        // ends with the named last trick.
        for (int i = 1; i <= 9; i++) {
            if (i==9){
                levelLabels.add(getString(StringRes.lastTrickLabel));
            }else {
                levelLabels.add(getString(StringRes.trickLabel) + " " + (i + 1));
            }
        }

        // The tricks page gets a fixed completed count of 25, not a saved value.
        levelFragments.add(LevelFragment.newInstance(levelLabels, 0, 25, "DIV"));


        // A fresh list is built for the easy page rather than appending to the one already handed
        // to the tricks fragment.
        levelLabels = new ArrayList<>();

        // Labels run from "<level> 1" to "<level> 100".
        for (int e = 1; e <= 100; e++) {
            levelLabels.add(getString(StringRes.levelLabel) + " " +  e);
        }

        // Easy progress comes from preferences; an absent key gives 0.
        levelFragments.add(LevelFragment.newInstance(levelLabels, 1, PrefsUtil.getIntOrZero(DivisionLevelActivity.this, "DIV_SAVED_EASY_COMPLETE_LEVEL"), "DIV"));


        levelLabels = new ArrayList<>();

        for (int m = 1; m <= 100; m++) {
            levelLabels.add(getString(StringRes.levelLabel) + " " +  m);
        }

        // Medium progress is read the same way from its own key, also giving 0 when absent.
        levelFragments.add(LevelFragment.newInstance(levelLabels, 2, PrefsUtil.getIntOrZero(DivisionLevelActivity.this, "DIV_SAVED_MEDIUM_COMPLETE_LEVEL"), "DIV"));

        // The adapter receives the fragments in the same order as tabTitles, which keeps page
        // positions and tab titles aligned.
        HintPagerAdapter adapter = new HintPagerAdapter(getSupportFragmentManager(), levelFragments, getLifecycle());
        viewPager.setAdapter(adapter);


    }


    // BroadcastReceiver to receive the broadcast
    BroadcastReceiver levelRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "onReceiveAddition: ");
            // Read level data from shared preference
            int currentLevel = 25;
            // The tricks page (position 0) keeps its 25. Easy and medium re-read their saved key,
            // which gives 0 if it is absent.
            if (currentPosition == 1){
                currentLevel = PrefsUtil.getIntOrZero(DivisionLevelActivity.this, "DIV_SAVED_EASY_COMPLETE_LEVEL");
            }
            else if (currentPosition == 2){
                currentLevel = PrefsUtil.getIntOrZero(DivisionLevelActivity.this, "DIV_SAVED_MEDIUM_COMPLETE_LEVEL");
            }

            ((LevelFragment) levelFragments.get(currentPosition)).updateCompletedLevel(currentLevel);
        }
    };

    @Override
    public void onBackPressed() {
        // Back does not call super. Instead it starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which removes activities above an existing MainActivity in the task.
        if (PrefsUtil.getFlag(this,PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(AttrIds.animationLeave, AttrIds.animationLeaveExit);
    }

    @Override
    public void onClick(View view) {
        // This duplicates onBackPressed, so a change to the back behaviour needs to be made in
        // both places.
        if (view.getId() == ViewIds.backButton) {
            if (PrefsUtil.getFlag(this,PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(this);
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(AttrIds.animationLeave, AttrIds.animationLeaveExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityDivisionLevel);
        setupViews();
        setupBackButton();
        // From API 34 on, a context-registered receiver for non-system broadcasts must declare
        // whether it is exported. Apps targeting that level get a SecurityException without the
        // flag, so the call is split by SDK version.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Register the BroadcastReceiver with the IntentFilter
            try {
                IntentFilter intentFilter = new IntentFilter("refreshLevel");
                registerReceiver(levelRefreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } catch (Exception e) {
                // A failed registration is only printed; onDestroy guards its unregister call for
                // the same reason.
                e.printStackTrace();
            }
        } else {
            try {
                IntentFilter intentFilter = new IntentFilter("refreshLevel");
                registerReceiver(levelRefreshReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister the BroadcastReceiver
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered, for example after a failed registration in onCreate.
            unregisterReceiver(levelRefreshReceiver);
        }catch (Exception e){
           e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the ad SDK's lifecycle in step with the activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Runs on every resume, not just the first launch, including returns from a level.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        IronSource.shouldTrackNetworkState(this, true);
    }
}

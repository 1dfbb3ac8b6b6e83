/*
 * Presents trick pages for seven categories in a swipeable pager with matching tabs, and logs an
 * analytics event whenever a page becomes selected. setupViews builds two parallel lists, tab
 * titles and fragments, whose indices must line up. It gives the fragments to HintPagerAdapter and
 * links tabs to pages with TabLayoutMediator. Back goes to MainActivity, directly when the
 * "is_ads_removed" flag is set and after an interstitial otherwise.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.alltricks;

import app.adapter.HintPagerAdapter;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.tricks.AdditionTrickFragment;
import app.tricks.BalanceTrickFragment;
import app.tricks.BodmasTrickFragment;
import app.tricks.DivisionTricksFragment;
import app.tricks.MultiplicationTricksFragment;
import app.tricks.SquareRootTrickFragment;
import app.tricks.SubtractionTrickFragment;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import static app.util.PrefsUtil.getFlag;
import static app.util.PrefsUtil.getFlagOr;
import static app.util.PrefsUtil.onValue;

import ads.mediation.InterstitialAds;

import kotlin.Unit;

import app.model.HintItem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

import base.BaseActivity;

public class CheckAllTricksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the Log.e lines written by onBackPressed.
     */
    private static final String logTag = AllOperationTrickActivity.class.getSimpleName();

    ImageView backButton;
    TextView titleText;
    FrameLayout adContainer;

    //Tabs
    TabLayout tabLayout;
    ViewPager2 viewPager;
    /**
     * Parallel to tabTitles: index i in both lists describes the same page, and onPageSelected
     * relies on this same order for its event names.
     */
    ArrayList<Fragment> fragments;
    ArrayList<String> tabTitles;

    ArrayList<HintItem> tricks;


    /**
     * Builds titles, fragments, pager, tabs, listeners and the remove-ads button. The steps run in
     * order because the tab views only exist after the mediator is attached.
     */
    private void setupViews() {
        backButton = findViewById(ViewIds.backButton);
        adContainer = findViewById(ViewIds.adContainer);
        titleText = findViewById(ViewIds.titleText);
        tricks = new ArrayList<>();

        titleText.setText(getString(StringRes.checkAllTricksTitle));
        titleText.setSelected(true);

        //Initialise Tab Titles
        tabTitles = new ArrayList<>();
        // The order must match the fragments list below, because setTabTitle looks titles up by
        // pager position.
        tabTitles.add(getString(StringRes.additionTab));
        tabTitles.add(getString(StringRes.subtractionTab));
        tabTitles.add(getString(StringRes.multiplicationTab));
        tabTitles.add(getString(StringRes.divisionTab));
        tabTitles.add(getString(StringRes.bodmasTab));
        tabTitles.add(getString(StringRes.squareTab));
        tabTitles.add(getString(StringRes.balanceTab));

        //Initialise Tab Fragments
        fragments = new ArrayList<>();
        fragments.add(new AdditionTrickFragment());
        fragments.add(new SubtractionTrickFragment());
        fragments.add(new MultiplicationTricksFragment());
        fragments.add(new DivisionTricksFragment());
        fragments.add(new BodmasTrickFragment());
        fragments.add(new SquareRootTrickFragment());
        fragments.add(new BalanceTrickFragment());

        //Initialise Views
        viewPager = findViewById(ViewIds.viewPager);
        tabLayout = findViewById(ViewIds.tabLayout);

        //Set ViewPager Adapter
        viewPager.setAdapter(new HintPagerAdapter(getSupportFragmentManager(), fragments, getLifecycle()));
        // Keeps up to two pages on each side of the current page alive, so nearby trick fragments
        // are ready before the user swipes to them.
        viewPager.setOffscreenPageLimit(2);

        //Attach Tab to ViewPager
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setTabTitle(tab, position));
        // attach() creates one tab per adapter page, so the tabs at indices 0 to 6 exist only
        // after this call.
        tabLayoutMediator.attach();

        // requireNonNull throws here if fewer than seven tabs were created, for example if a
        // fragment is removed from the list above.
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(0)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(1)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(2)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(3)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(4)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(5)).view);
        ViewUtils.applyClickEffect(Objects.requireNonNull(tabLayout.getTabAt(6)).view);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // The mediator also selects a tab when a page is swiped into view, so the click sound
            // plays on swipes as well as taps. setCurrentItem on the page already showing changes
            // nothing.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(getFlag(CheckAllTricksActivity.this,onValue)){
                    soundPlayer.playClickSound(CheckAllTricksActivity.this);
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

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
                // The positions map to the tab order above: 0 is addition, 1 subtraction and so on
                // up to 6, balance. Any other position logs nothing.
                super.onPageSelected(position);
                if (position == 0) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKADD"));
                } else if (position == 1) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKSUB"));
                } else if (position == 2) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKMULTI"));
                } else if (position == 3) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKDIV"));
                } else if (position == 4) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKBODMAS"));
                } else if (position == 5) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKSQUARE"));
                } else if (position == 6) {
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickShowEvent("CHECKBALANCE"));
                }
            }
        });

        // The remove-ads button is visible only while the "is_ads_removed" preference reads false,
        // which is also the value used when it is absent.
        if(!getFlagOr(this, "is_ads_removed", false)){
            findViewById(ViewIds.removeAdsButton).setVisibility(View.VISIBLE);
        }else {
            findViewById(ViewIds.removeAdsButton).setVisibility(View.GONE);
        }
        findViewById(ViewIds.removeAdsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound depends on the onValue flag; the purchase flow starts
                // regardless.
                if(getFlag(CheckAllTricksActivity.this,onValue)){
                    soundPlayer.playClickSound(CheckAllTricksActivity.this);
                }
                new PurchaseDialogs().startPurchaseFlow(CheckAllTricksActivity.this);
            }
        });


        ViewUtils.applyClickEffect(backButton);
    }

    /**
     * Only the back button needs a listener here; tabs are handled by the tab-selected listener.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Mediator callback; position runs from 0 to the adapter's page count minus one, so it must
     * stay within tabTitles.
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(tabTitles.get(position));
    }

    /**
     * Does not call the superclass: with the sound flag set it plays the click, then goes to
     * MainActivity straight away for ad-free users, or through the interstitial otherwise.
     */
    @Override
    public void onBackPressed() {
        if(getFlag(this,onValue)){
            soundPlayer.playClickSound(this);
        }
        // Any exception while reading the flag or showing the ad is logged and swallowed, and the
        // user stays on this screen.
        try {
            boolean isPremium = getFlagOr(this, "is_ads_removed", false);
            Log.e(logTag, "onBackPressed: " + isPremium);
            if (isPremium) {
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
            } else {
                // The ad is gated by the named remote switch and shows the loading text; its
                // callback forwards the Boolean result to returnToMain.
                InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"), getString(StringRes.adLoadingMessage), result -> returnToMain(result));
            }
        } catch (Exception e) {
            Log.e(logTag, "onBackPressed: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ignores the Boolean and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, closing any
     * activities stacked above an existing MainActivity.
     */
    private Unit returnToMain(Boolean userEarnedReward) {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the back button is routed here, so this handler just reuses onBackPressed.
        if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCheckAllTricks);

        // The launch ad is requested before the views and listeners are built.
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        setupViews();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the IronSource SDK, paired with the resume call below.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}

/*
 * Shows the addition menu: two level choices, a back button and a share button. Picking a level
 * opens AdditionTrickActivity with the level ("1" or "2") in the "add" extra and in
 * GameState.selectedValue. onCreate sets the layout, starts IronSource and loads an interstitial,
 * then runs initAds, initViews, initClickListeners and initInterstitialLogging in that order.
 * IronSource keeps one interstitial listener for the whole process. The logging listener set here
 * is later replaced by one in onBackPressed that closes the screen. The "is_ads_removed"
 * preference decides whether the share button is shown and whether back exits at once.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import b8.AdHelper;
import d8.AdManager;
import o8.ClickEffects;
import y7.AnimRes;
import y7.GameState;
import y7.IdRes;
import y7.LayoutRes;
import y7.PrefsHelper;
import y7.ShareHelper;
import y7.StringRes;

public class AdditionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AdditionActivity.class.getSimpleName();
    protected TextView titleView;
    protected LinearLayout levelOneLayout;
    protected LinearLayout levelTwoLayout;
    protected ImageView backButton;
    protected ImageView moreButton;
    protected AdHelper adHelper;
    /**
     * Hidden by setupCloseButton when the device is online. A tap on it hides it again and sets
     * adsVisible to false.
     */
    protected ImageView closeAdButton;
    /**
     * Boxed flag that starts TRUE. Only the close button's listener sets it to false.
     */
    Boolean adsVisible = Boolean.TRUE;

    /**
     * Installs a listener that only logs events. IronSource holds a single global listener, so
     * this replaces any earlier one, and onBackPressed replaces it again.
     */
    private void initInterstitialLogging() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
                Log.e(TAG, "onInterstitialAdReady: Ads is ready" );
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "onInterstitialAdLoadFailed: Ads is failed"+ironSourceError.getErrorMessage() );

            }
            /** Invoked when the Interstitial is Shown.*/

            @Override
            public void onInterstitialAdOpened() {
                Log.e(TAG, "onInterstitialAdOpened: Ads is opened" );
            }
            /** Invoked when the ad is closed.*/

            @Override
            public void onInterstitialAdClosed() {
                Log.e(TAG, "onInterstitialAdClosed: Ads is closed" );

            }

            // Show failures are ignored here, so this listener never closes the screen.
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }
            @Override
            public void onInterstitialAdClicked() {
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }
        });
    }

    /**
     * Must run after setContentView, or every findViewById returns null and later calls on these
     * fields throw.
     */
    private void initViews() {
        adHelper = new AdHelper(this);
        levelOneLayout = findViewById(IdRes.levelOneLayout);
        levelTwoLayout = findViewById(IdRes.levelTwoLayout);
        backButton = findViewById(IdRes.backButton);
        moreButton = findViewById(IdRes.moreButton);
        titleView = findViewById(IdRes.titleView);
        closeAdButton = findViewById(IdRes.closeAdButton);

        // The preference defaults to false, so the share button is visible until ads have been
        // removed.
        if (!PrefsHelper.getBoolean(AdditionActivity.this, "is_ads_removed", false)) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        ClickEffects.addEffect(levelOneLayout);
        ClickEffects.addEffect(levelTwoLayout);
        ClickEffects.addEffect(backButton);

        // The close button is set up only when online. Offline it keeps the visibility from the
        // layout and gets no click listener. Exceptions are printed, not rethrown.
        if (GameState.isOnline(getApplicationContext())) {
            try {
                setupCloseButton();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Needs the fields from initViews, since a null view would throw here. The close button is not
     * registered on this listener; it gets its own in setupCloseButton.
     */
    private void initClickListeners() {
        Log.e(TAG, "initviewListner: ");
        levelOneLayout.setOnClickListener(this);
        levelTwoLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }


    /**
     * Hides the close button at once. Its listener only reacts to that button, and hiding it twice
     * has the same effect as once.
     */
    private void setupCloseButton() {
        closeAdButton.setVisibility(View.GONE);
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    if(view==closeAdButton){

                        adsVisible=false;
                        closeAdButton.setVisibility(View.GONE);
                        Log.e("else","else");
                        closeAdButton.setVisibility(View.GONE);

                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

        /**
         * Asks AdManager to load. The completion callback does nothing and returns null only to
         * satisfy its return type.
         */
        private void initAds() {
        AdManager.INSTANCE.load(this, () -> {
            return null;
        });
    }

    /**
     * Order matters: first an optional ad through baseHelper, then the exit. With ads removed the
     * screen closes at once. Otherwise it closes only from an ad callback: the interstitial's
     * close or show-failed event, or the showThen callback.
     */
    @Override
    public void onBackPressed() {

        // The inherited helper may show an ad before the exit logic below, whatever that logic
        // then does.
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
            baseHelper.showAd(this);
        }

        try {
            // A missing preference reads as false, which takes the ad path.
            boolean adsRemoved = PrefsHelper.getBoolean(AdditionActivity.this, "is_ads_removed", false);
            Log.e(TAG, "AddotionActivity: " + adsRemoved);

            if (adsRemoved) {
                // The global listener is cleared before finishing, so no later IronSource event
                // reaches this finished screen.
                IronSource.setInterstitialListener(null);
                AdditionActivity.this.finish();
                // Called after finish so the close animation replaces the default transition.
                overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
            } else {
                // The screen is not finished here; onInterstitialAdClosed below does it once the
                // shown ad is dismissed, or onInterstitialAdShowFailed if the ad cannot be shown.
                if (IronSource.isInterstitialReady()) {

                    // Shows the ready interstitial, then installs the finishing listener right
                    // after, replacing the logging one.
                    IronSource.showInterstitial();
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        /**
                         Invoked when the interstitial ad was loaded successfully.
                         */
                        @Override
                        public void onInterstitialAdReady() {
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {


                        }
                        /** Invoked when the Interstitial is Shown.*/

                        @Override
                        public void onInterstitialAdOpened() {

                        }
                        /** Invoked when the ad is closed.*/

                        @Override
                        public void onInterstitialAdClosed() {
                            IronSource.setInterstitialListener(null);
                            AdditionActivity.this.finish();
                            overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            IronSource.setInterstitialListener(null);
                            AdditionActivity.this.finish();
                            overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
                        }
                        @Override
                        public void onInterstitialAdClicked() {
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {
                        }
                    });
                } else {

                    // No IronSource interstitial is ready, so AdManager gets the exit steps as a
                    // callback. It clears the listener, finishes and animates, and returns null
                    // for the callback's return type.
                    AdManager.INSTANCE.showThen(this, () -> {
                        IronSource.setInterstitialListener(null);
                        finish();
                        overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
                        return null;
                    });

                    
                }
            }
        } catch (Exception ex) {
            // If an exception is thrown before any finish call, the error is only printed and the
            // screen stays open.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        // Both level branches differ only in the value "1" or "2", which goes both to the extra
        // and to the static GameState.selectedValue.
        if (view.getId() == IdRes.levelOneLayout) {
            try {
                if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
                    baseHelper.showAd(this);
                }
                Intent intent = new Intent(AdditionActivity.this, AdditionTrickActivity.class);
                intent.putExtra("add", "1");
                GameState.selectedValue = "1";
                startActivity(intent);
                overridePendingTransition(AnimRes.openEnter, AnimRes.openExit);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == IdRes.levelTwoLayout) {

            try {
                if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
                    baseHelper.showAd(this);
                }
                Intent intent = new Intent(AdditionActivity.this, AdditionTrickActivity.class);
                intent.putExtra("add", "2");
                GameState.selectedValue = "2";
                startActivity(intent);
                overridePendingTransition(AnimRes.openEnter, AnimRes.openExit);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == IdRes.backButton) {
            if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
                baseHelper.showAd(this);

            }
            // onBackPressed makes its own shouldShowAd check before choosing how to exit.
            onBackPressed();
        } else if (view.getId() == IdRes.moreButton) {
            if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
                baseHelper.showAd(this);
            }
            // Available whether or not the share button is visible, since its listener is always
            // registered.
            new ShareHelper().share(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes first so initViews can find views, and IronSource.init comes before
        // loadInterstitial.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.additionActivity);
        IronSource.init(this, getString(StringRes.ironSourceKey));
        IronSource.loadInterstitial();
        initAds();
        initViews();
        initClickListeners();
        // Runs last, so the logging listener is the one active until back is pressed.
        initInterstitialLogging();

    }

    @Override
    protected void onPause() { super.onPause();IronSource.onPause(this);}

    @Override
    protected void onResume() {
        super.onResume(); IronSource.onResume(this);

        if (GameState.isOnline(getApplicationContext())) {
            if (adsVisible) {}
        }

    }
}

/*
 * Shows an information screen whose back button and system back both return to MainActivity,
 * possibly through an ad. onCreate sets the layout, binds views and registers an interstitial
 * listener that only logs. onBackPressed may show an adHelper back ad, then goes straight to
 * MainActivity when ads are removed, shows a ready IronSource interstitial whose close or show
 * failure does the navigation, or hands navigation to AdManager through returnToMain. The action
 * button, hidden when ads are removed, may show the same back ad and then shares via ShareHelper.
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

import ads.AdManager;
import effects.ClickEffects;
import common.AnimRes;
import common.IdRes;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;
import common.StringRes;

import functions.Unit;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    TextView titleText, subtitleText;
    LinearLayout contentLayout;
    ImageView logoImage;
    /**
     * Tag for the Log.e calls in onBackPressed and in the listener set in onCreate.
     */
    String logTag = "TAG";
    Boolean enabled = true;

    private void initViews() {
        backButton = findViewById(IdRes.BACK_BUTTON);
        titleText = findViewById(IdRes.TITLE_TEXT);
        subtitleText = findViewById(IdRes.SUBTITLE_TEXT);
        contentLayout = findViewById(IdRes.CONTENT_LAYOUT);
        logoImage = findViewById(IdRes.LOGO_IMAGE);


        // Hidden when the stored is_ads_removed flag is true, visible otherwise, and visible when
        // the flag was never stored.
        findViewById(IdRes.ACTION_BUTTON).setVisibility(
                PrefsHelper.getFlag(this, "is_ads_removed",false) ? View.GONE
                : View.VISIBLE
        );

        findViewById(IdRes.ACTION_BUTTON).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // adHelper comes from BaseActivity; the ad shows only when the info ad
                        // setting allows it, and sharing runs either way.
                        if (PrefsHelper.isAllowed(InformationActivity.this,PrefsHelper.AD_KEY_INFO)){
                            adHelper.showBackAd(InformationActivity.this);
                        }
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.share(InformationActivity.this);
                    }
                }
        );



        ClickEffects.apply(backButton);

    }
    /**
     * Only the back button uses this class as its click listener; onClick routes it to
     * onBackPressed.
     */
    private void setupListeners() {
        backButton.setOnClickListener(this);
    }
    /**
     * Null result for the preload callback, so nothing runs after the preload.
     */
    private static Unit emptyResult() {
        return null;
    }
    /**
     * Clears the interstitial listener so its callbacks stop acting for this activity, finishes,
     * starts MainActivity with the enter and exit animation, and returns null as the Unit the
     * AdManager callback expects.
     */
    private Unit returnToMain() {
        IronSource.setInterstitialListener(null);
        finish();
        startActivity(new Intent(InformationActivity.this, MainActivity.class));
        overridePendingTransition(AnimRes.ANIM_ENTER, AnimRes.ANIM_EXIT);
        return null;
    }

    private void preloadAd() {
        AdManager.Companion.preload(this, () -> emptyResult());
    }
    /**
     * Does not call super; the branches below handle finishing and navigation themselves.
     */
    @Override
    public void onBackPressed() {
        // This back ad is separate from the IronSource branches below, so one back press can
        // request both.
        if (PrefsHelper.isAllowed(InformationActivity.this,PrefsHelper.AD_KEY_INFO)){
            adHelper.showBackAd(InformationActivity.this);
        }
        try {
            boolean is_removed = PrefsHelper.getFlag(this, "is_ads_removed", false);
            Log.e(logTag, "onBackPressed: "+is_removed);
            if (is_removed){
                IronSource.setInterstitialListener(null);
                finish();
                startActivity(new Intent(InformationActivity.this, MainActivity.class));
                overridePendingTransition(AnimRes.ANIM_ENTER, AnimRes.ANIM_EXIT);
            }else if (IronSource.isInterstitialReady()) {
                // Replaces the logging listener from onCreate so that closing the ad, or failing
                // to show it, performs the navigation; it is set before showInterstitial so the
                // callbacks are in place when the ad runs.
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        // Same steps as returnToMain.
                        IronSource.setInterstitialListener(null);
                        finish();
                        Intent intent = new Intent(InformationActivity.this, MainActivity.class);
                        startActivity(intent);
                        // here resource id for set activity transition
                        InformationActivity.this.overridePendingTransition(AnimRes.ANIM_ENTER, AnimRes.ANIM_EXIT);
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        returnToMain();
                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }


                });
                IronSource.showInterstitial();
            } else {
                // No IronSource ad is ready, so AdManager shows its ad and then runs returnToMain.
                AdManager.Companion.showThenRun(this, this::returnToMain);
            }
        }catch (Exception e){
            // An exception leaves the user on this screen with only a printed stack trace.
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        if (v.getId()==backButton.getId()){
            onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ACTIVITY_INFORMATION);
        initViews();
        setupListeners();

        // Starting the load here in onCreate gives onBackPressed a chance to find a ready
        // interstitial.
        IronSource.init(this,getString(StringRes.STRING_IRONSOURCE_KEY));
        IronSource.loadInterstitial();

        preloadAd();

        // This listener only logs; onBackPressed replaces it when it shows an ad.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.e(logTag, "onInterstitialAdReady: Ad is ready to show");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(logTag, "onInterstitialAdLoadFailed: Ads is failed");


            }

            @Override
            public void onInterstitialAdOpened() {
                Log.e(logTag, "onInterstitialAdOpened: Ads is opened");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.e(logTag, "onInterstitialAdClosed: Ads is closed");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes this activity's pause and resume on to IronSource.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume( this);
    }


}

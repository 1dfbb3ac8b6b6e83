/*
 * Shows a vertical list of multiplication tables or division levels, chosen by the integer "key"
 * intent extra, and gates the back navigation behind an IronSource interstitial unless ads have
 * been removed. onCreate starts the ad SDK, then binds views, then reads the mode; setupList needs
 * both titleView and operation already set, so that order matters. Leaving the screen by the back
 * button or system back goes through onBackPressed, which finishes the activity either at once,
 * after the interstitial closes or fails, or through the AdManager callback.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import adapter.ItemAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;

import common.IdRes;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;
import common.AnimRes;
import common.StringRes;
import common.GameState;
import ads.AdManager;
import effects.ClickEffects;
import kotlin.Unit;

public class MultiplcationalActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MultiplcationalActivity.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * Raw list of label strings handed to ItemAdapter; setupList rebuilds it.
     */
    ArrayList items;
    ItemAdapter adapter;
    TextView  titleView;
    protected ImageView backButton;
    protected ImageView closeAdButton;
    String operation;
    /**
     * Intent mode: 3 selects multiplication and 4 selects division; it also sizes the list in
     * setupList.
     */
    int mode;
    Boolean adVisible=true;


    private void initViews() {
        titleView =  findViewById(IdRes.titleText);
        backButton =  findViewById(IdRes.backButton);
        recyclerView = findViewById(IdRes.recyclerView);
        closeAdButton =  findViewById(IdRes.closeAdButton);
        ClickEffects.apply(backButton);
        // The share button is shown only while the "is_ads_removed" preference is false (the
        // default).
        if ((!PrefsHelper.getBoolean(this, "is_ads_removed", false))){
            findViewById(IdRes.shareButton).setVisibility(View.VISIBLE);
        }else{
            findViewById(IdRes.shareButton).setVisibility(View.GONE);

        }

        findViewById(IdRes.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.isEnabled(MultiplcationalActivity.this, PrefsHelper.clickSoundKey))
                {
                    soundManager.playClickSound(MultiplcationalActivity.this);  // Play click sound
                }

                new ShareHelper().show(MultiplcationalActivity.this);

            }
        });
        // The close-ad button is set up only when GameState allows ads, and any exception from
        // setting it up is printed and ignored so the screen still opens.
        if (GameState.canShowAds(getApplicationContext())) {
            try {
                setupCloseButton();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


    private void setupList() {
        items = new ArrayList();
        int div = 0;

        // div is the upper bound of the labels. Multiplication: mode 3 gives div 10, so the first
        // item, tables 2 through 9, and the suffix item make 10 rows. Division: mode 4 gives div
        // 9, so labels 2 through 9 make 8 rows.
        if (mode == 3) {
            div = 10;
        } else {
            div = 9;
        }
        Log.e(TAG, "initviewAction: div size" + div);

        // Only "mul" and "div" add rows; any other operation leaves the list empty.
        if (operation.equalsIgnoreCase("mul")) {
            items.add(getResources().getString(StringRes.multiplicationFirstItem));
            for (int i = 2; i <= div - 1; i++) {
                items.add(getResources().getString(StringRes.tableLabel) + "   " + String.valueOf(i));
            }
            items.add(getResources().getString(StringRes.tableLabel) + "  " + getString(StringRes.tableSuffix));
        } else if (operation.equalsIgnoreCase("div")) {
            for (int i = 1 + 1; i <= div; i++) {
                items.add(getResources().getString(StringRes.divisionLabel) + "  " + String.valueOf(i));
            }
        }
        Log.e(TAG, "initviewAction: size is  div....     " + items.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        Log.e("type", "type: " + operation);
        // The adapter gets the operation string as well as the labels, so the same adapter serves
        // both modes.
        adapter = new ItemAdapter(MultiplcationalActivity.this, items, operation);
        recyclerView.setAdapter(adapter);
        overridePendingTransition(AnimRes.openEnter, AnimRes.openExit);

    }


    private void setupBackButton() {
        backButton.setOnClickListener(this);
    }



    private void setupCloseButton() {
        // Starts hidden; clicking it hides it again and sets adVisible to false.
        closeAdButton.setVisibility(View.GONE);
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeAdButton) {
                    adVisible = false;
                    closeAdButton.setVisibility(View.GONE);
                    Log.e("else", "else");
                    closeAdButton.setVisibility(View.GONE);
                }
            }

        });
    }



    /**
     * The callback passed to AdManager does nothing; it exists only to meet the Kotlin function
     * type.
     */
    private void showOrLoadAd() {
        AdManager.instance.loadAd(this, ()->returnNull());
    }


    @Override
    public void onBackPressed() {

        if (PrefsHelper.isEnabled(MultiplcationalActivity.this, PrefsHelper.clickSoundKey))
        {
            soundManager.playClickSound(MultiplcationalActivity.this);  // Play click sound
        }


        try {
            // Users who removed ads skip the interstitial and close straight away with the close
            // animation.
            boolean diableADS = PrefsHelper.getBoolean(this, "is_ads_removed", false);
            Log.e(TAG, "onBackPressed: "+diableADS);
            if (diableADS){
                IronSource.setInterstitialListener(null);
                finish();
                overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);

            }else{
                // The interstitial is shown and this listener replaces the one set in onCreate.
                // Its close and show-failed callbacks finish the activity, so the screen stays
                // open until the ad is closed or fails to show.
                if (IronSource.isInterstitialReady()) {
                    // The interstitial is shown before its replacement listener is registered, so
                    // the activity finishes only through the close or show-failed callbacks below.
                    IronSource.showInterstitial();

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
                            // The listener is cleared before finishing, so later interstitial
                            // events do not reach this finished activity.
                            IronSource.setInterstitialListener(null);
                            finish();
                            overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);

                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            IronSource.setInterstitialListener(null);
                            finish();
                            overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });
                } else {
                    // When no IronSource interstitial is ready, AdManager handles the ad and calls
                    // finishActivity to close the screen.
                    AdManager.instance.showAd(MultiplcationalActivity.this, ()-> finishActivity());

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A Kotlin lambda returning Unit needs a value from Java; returning null satisfies the
     * signature.
     */
    private static Unit returnNull() {
        return null;
    }

    /**
     * Same exit steps as the ads-removed branch: clear the listener, finish, play the close
     * animation.
     */
    private Unit finishActivity() {
        IronSource.setInterstitialListener(null);
        finish();
        overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
        return null;
    }

    @Override
    public void onClick(View v) {
        // Routes the on-screen back button through onBackPressed, so it takes the same sound and
        // ad path as the system back key.
        if (v.getId() == IdRes.backButton) {
            onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMultiplication);
        // The SDK is initialised and an interstitial requested here, so one may be ready when the
        // user first presses back. This listener only logs; onBackPressed swaps in the one that
        // finishes the activity.
        IronSource.init(this, getString(StringRes.ironSourceAppKey));
        IronSource.loadInterstitial();
        showOrLoadAd();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.e(TAG, "onInterstitialAdReady: Ad is ready to show");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {
                Log.e(TAG, "onInterstitialAdOpened: Ads is opened");


            }

            @Override
            public void onInterstitialAdClosed() {
                Log.e(TAG, "onInterstitialAdClosed: Ads is closed");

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
        // Views must be bound before the mode is read, because the branches below write to
        // titleView.
        initViews();
        // A missing extra defaults to 3, so the screen opens in multiplication mode.
        mode = getIntent().getIntExtra("key", 3);
        if (mode == 3) {
            operation = "mul";
            titleView.setText(getString(StringRes.multiplicationTitle));
        } else if (mode == 4) {
            operation = "div";
            titleView.setText(getString(StringRes.divisionTitle));
        }
        setupBackButton();

        setupList();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // IronSource gets the activity's pause and resume events so it can track the foreground
        // activity.
        IronSource.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Each resume initialises the SDK again and requests a fresh interstitial plus an
        // AdManager ad, so an ad can be ready after the user returns from another screen.
        IronSource.init(this, getString(StringRes.ironSourceAppKey));
        IronSource.loadInterstitial();
        showOrLoadAd();

    }


}

/*
 * Shows a ten-row level list for one multiplication or division table, chosen by the launching
 * intent: extra "key" selects mode 3 (multiplication) or 4 (division), and extra "mul" selects the
 * table. onCreate starts the IronSource SDK and the ad loads, finds the views, and builds the
 * level items. It then reads the saved open-level value for that table and binds the items to a
 * LevelAdapter. onResume repeats the ad setup and rebuilds the list only when the "fromDialog"
 * preference is set, then clears that preference. The static fields mulOpenLevel, divOpenLevel and
 * levelTitle keep the last values this screen wrote, so they outlive a single instance.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import adapter.LevelAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import ads.AdManager;
import ads.RewardedAdManager;

import model.LevelItem;

import ui.ClickEffects;

import util.AnimRes;
import util.GameState;
import util.IdRes;
import util.LayoutRes;
import util.PrefsHelper;
import util.ShareHelper;
import util.StringRes;

import kotlin.Unit;

public class MultiplicationLevelActivity extends BaseActivity implements View.OnClickListener{

    /**
     * loadLevels replaces levels with a new list on each call; filteredLevels is created once in
     * onCreate and refilled with the same items before each binding.
     */
    ArrayList levels, filteredLevels;
    ImageView backButton, adCloseButton;
    RecyclerView recyclerView;
    LevelAdapter adapter;
    /**
     * Static, so the value from the most recent multiplication binding stays readable by other
     * classes after this activity is gone; divOpenLevel does the same for division.
     */
    public static int mulOpenLevel;
    public static int divOpenLevel;
    /**
     * Static reference to the header view of whichever instance last ran initViews; onDestroy
     * clears it only while it still points at this instance's view.
     */
    public static TextView levelTitle;
    protected String type;
    int selectedIndex=0;
    int openLevel;
    private int multiplier;
    int unusedCount = 0;
    int mode;
    LevelItem currentLevel;
    Handler handler = new Handler();
    /**
     * Set to false when the ad close button is tapped.
     */
    Boolean showAd=true;

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(LayoutRes.level_layout);
        // The SDK start and ad loads run before the views are built, and onResume runs the same
        // sequence again.
        IronSource.init(this, getString(StringRes.IRON_SOURCE_APP_KEY));
        IronSource.loadInterstitial();
        loadAds();
        IronSource.loadRewardedVideo();
        RewardedAdManager.INSTANCE.load(this, MultiplicationLevelActivity::provideRewardListener);
        IronSource.shouldTrackNetworkState(this,true);

        filteredLevels = new ArrayList();
        // Missing extras leave mode and multiplier at 0 and type at null; a mode other than 3 or 4
        // skips both branches below, so the list gets no adapter.
        mode = getIntent().getIntExtra("key", 0);
        multiplier=getIntent().getIntExtra("mul",0);
        type=getIntent().getStringExtra("type");
        Log.e("TAG", "VALUE MultiplicationLevelActivity:::"+mode);
        initViews();
        setListeners();
        // loadLevels must run before the branch below, which reads levels.
        loadLevels();

        try {
            filteredLevels.clear();
            if(mode==3)
            {
                for (int i = 0; i < levels.size(); i++) {
                    filteredLevels.add(levels.get(i));
                }
                // The preference key carries the table number: multiplier 7 reads "mullevelopen7",
                // so each table keeps its own value.
                openLevel = PrefsHelper.getInt(getApplicationContext(), "mullevelopen"+multiplier);
                Log.e("TAG_Mul","ON RESUME SUB  :: "+openLevel);
                mulOpenLevel =PrefsHelper.getInt(getApplicationContext(), "mullevelopen"+multiplier);
                levelTitle.setText(getString(StringRes.mulLevelTitle));
                // The adapter receives the title text as it is currently shown, so setText has to
                // come first.
                adapter = new LevelAdapter(levels, this,mode,multiplier,levelTitle.getText().toString());
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            }
            else if(mode==4)
            {
                for (int i = 0; i < levels.size(); i++) {
                    filteredLevels.add(levels.get(i));
                }
                // Division uses its own key family, so table 7 reads "divlevelopen7" and never
                // shares progress with multiplication.
                openLevel = PrefsHelper.getInt(getApplicationContext(), "divlevelopen"+multiplier);
                divOpenLevel =PrefsHelper.getInt(getApplicationContext(), "divlevelopen"+multiplier);
                Log.e("TAG","ON RESUME SUB  :: "+openLevel);
                levelTitle.setText(getString(StringRes.divLevelTitle));
                adapter = new LevelAdapter(filteredLevels, this,mode,multiplier,levelTitle.getText().toString());
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            }
        }
        catch (Exception e)
        {
            // Any exception during binding is only logged, and the screen keeps whatever list
            // state was reached before it.
            Log.e("TAG", "onCreate: "+e.getMessage() );
        }

    }


    private void initViews() {
        recyclerView = findViewById(IdRes.recyclerView);
        backButton = findViewById(IdRes.backButton);
        levelTitle = findViewById(IdRes.headerText);
        adCloseButton = findViewById(IdRes.ad_close_button);
        // The bottom bar is shown unless the "is_ads_removed" flag is true; a missing flag counts
        // as false.
        if(!PrefsHelper.getBooleanOrDefault(this, "is_ads_removed", false)){
            findViewById(IdRes.bottomBar).setVisibility(View.VISIBLE);
        }else{
            findViewById(IdRes.bottomBar).setVisibility(View.GONE);
        }
        findViewById(IdRes.bottomBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap first shows the interstitial when the ads preference is on, then opens the
                // share flow in either case.
                if (PrefsHelper.getBoolean(MultiplicationLevelActivity.this, PrefsHelper.ADS_KEY)) {
                    adHelper.show(MultiplicationLevelActivity.this);
            }
                new ShareHelper().share(MultiplicationLevelActivity.this);
            }
        });
        ClickEffects.apply(backButton);
        // The close button is set up only when a network is available; otherwise it keeps its
        // layout visibility and has no listener.
        if(GameState.isNetworkAvailable(getApplicationContext())) {
            try {
                setupAdCloseButton();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Replaces levels with a new list of ten items with ids "01" to "10". Each name is the
     * localized prefix, a space and the number, for example prefix plus " 3". currentLevel ends up
     * pointing at the tenth item.
     */
    private void loadLevels() {


        levels = new ArrayList();

        currentLevel = new LevelItem("01", getString(StringRes.levelPrefix) +" "+ 1);
        levels.add(currentLevel);

        currentLevel = new LevelItem("02", getString(StringRes.levelPrefix) +" "+ 2);
        levels.add(currentLevel);

        currentLevel = new LevelItem("03", getString(StringRes.levelPrefix) +" "+ 3);
        levels.add(currentLevel);

        currentLevel = new LevelItem("04", getString(StringRes.levelPrefix)+" "+  4);
        levels.add(currentLevel);

        currentLevel = new LevelItem("05", getString(StringRes.levelPrefix) +" "+ 5);
        levels.add(currentLevel);

        currentLevel = new LevelItem("06", getString(StringRes.levelPrefix) +" "+ 6);
        levels.add(currentLevel);

        currentLevel = new LevelItem("07", getString(StringRes.levelPrefix) +" "+ 7);
        levels.add(currentLevel);

        currentLevel = new LevelItem("08", getString(StringRes.levelPrefix) +" "+ 8);
        levels.add(currentLevel);

        currentLevel = new LevelItem("09", getString(StringRes.levelPrefix) +" "+ 9);
        levels.add(currentLevel);

        currentLevel = new LevelItem("10", getString(StringRes.levelPrefix) +" "+ 10);
        levels.add(currentLevel);
    }

    /**
     * Callback handed to AdManager.load in loadAds; it only returns null.
     */
    private static Unit provideBannerListener() {
        return null;
    }

    /**
     * Callback handed to the RewardedAdManager.load call in loadAds; it only returns null.
     */
    private static Unit provideInterstitialListener() {
        return null;
    }

    /**
     * Callback for the RewardedAdManager.load call in onCreate; it only returns null.
     */
    private static Unit provideRewardListener() {
        return null;
    }

    /**
     * Hides the close button at the start; a tap on it sets showAd to false and keeps the button
     * hidden.
     */
    private void setupAdCloseButton() {
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v == adCloseButton) {
                        showAd = false;
                        adCloseButton.setVisibility(View.GONE);
                        adCloseButton.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadAds() {
        AdManager.INSTANCE.load(this, MultiplicationLevelActivity::provideBannerListener);
        RewardedAdManager.INSTANCE.load(this, MultiplicationLevelActivity::provideInterstitialListener);
    }

    @Override
    public void onBackPressed() {
        // Does not call super: after an optional interstitial, finish plus the slide-out
        // transition replace the default back handling.
        if (PrefsHelper.getBoolean(this, PrefsHelper.ADS_KEY)){
            adHelper.show(this);
        }
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Runs the same sequence as onBackPressed, wrapped so that a failure in the ad call or in
        // finish is only printed.
        if(v.getId() == IdRes.backButton)
        {
            try {
                if (PrefsHelper.getBoolean(MultiplicationLevelActivity.this, PrefsHelper.ADS_KEY)){
                    adHelper.show(MultiplicationLevelActivity.this);
                }
                finish();
                overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with IronSource.onResume in onResume so the SDK follows the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static only while it still holds this instance's header view. A newer
        // instance may already have replaced it, and clearing that one would leave its title
        // unreachable.
        if (levelTitle != null && levelTitle == findViewById(IdRes.headerText)) {
            levelTitle = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Because onResume also runs right after onCreate, the SDK init and the ad loads run twice
        // on the first start.
        IronSource.init(this, getString(StringRes.IRON_SOURCE_APP_KEY));
        IronSource.loadInterstitial();
        loadAds();
        // fromDialog defaults to false, so the list is rebuilt only after some other code has set
        // the flag.
        boolean value= PrefsHelper.getBooleanOrDefault(MultiplicationLevelActivity.this, "fromDialog",false);
        Log.e("TAG", "onResume: "+value);
        if(value){
            loadLevels();
            try {
                // Repeats the binding from onCreate so that the list and the open-level values
                // reflect progress saved while the activity was paused.
                filteredLevels.clear();
                if(mode==3)
                {
                    for (int i = 0; i < levels.size(); i++) {
                        filteredLevels.add(levels.get(i));
                    }
                    openLevel = PrefsHelper.getInt(getApplicationContext(), "mullevelopen"+multiplier);
                    Log.e("TAG_Mul","ON RESUME SUB  :: "+openLevel);
                    mulOpenLevel =PrefsHelper.getInt(getApplicationContext(), "mullevelopen"+multiplier);
                    levelTitle.setText(getString(StringRes.mulLevelTitle));
                    adapter = new LevelAdapter(levels, this,mode,multiplier,levelTitle.getText().toString());
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(adapter);
                }
                else if(mode==4)
                {
                    for (int i = 0; i < levels.size(); i++) {
                        filteredLevels.add(levels.get(i));
                    }
                    openLevel = PrefsHelper.getInt(getApplicationContext(), "divlevelopen"+multiplier);
                    divOpenLevel =PrefsHelper.getInt(getApplicationContext(), "divlevelopen"+multiplier);
                    Log.e("TAG","ON RESUME SUB  :: "+openLevel);
                    levelTitle.setText(getString(StringRes.divLevelTitle));
                    adapter = new LevelAdapter(filteredLevels, this,mode,multiplier,levelTitle.getText().toString());
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(adapter);
                }
            }
            catch (Exception e)
            {
                Log.e("TAG", "onCreate: "+e.getMessage() );
            }
            // Resets the flag so the next resume skips the rebuild unless the flag is set again.
            PrefsHelper.putBoolean(MultiplicationLevelActivity.this,"fromDialog",false);

        }
    }
}

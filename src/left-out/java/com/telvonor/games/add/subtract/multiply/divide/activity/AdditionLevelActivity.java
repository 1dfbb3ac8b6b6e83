/*
 * Shows the level list for the addition game in a RecyclerView. onCreate reads the "key" int and
 * "value" string extras, clears five static GameState lists and builds fifty LevelItems. Only when
 * key is 1 does it fill the visible list and pick an adapter by value. With "1", LevelAdapter2
 * shows all fifty and the completed count comes from "add completed level". With "2", the list is
 * cut to twenty and SecondLevelAdapter uses "add completed level_1". Every onResume reloads ads;
 * when the "fromDialog" preference is true it rebuilds the list the same way and clears the flag.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import a8.LevelAdapter2;
import a8.SecondLevelAdapter;

import android.content.Intent;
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

import d8.AdManager;
import d8.RewardedAdManager;
import e8.LevelItem;
import o8.ClickEffects;
import y7.AnimRes;
import y7.GameState;
import y7.IdRes;
import y7.LayoutRes;
import y7.PrefsHelper;
import y7.ShareHelper;
import y7.StringRes;

public class AdditionLevelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both fields are static and shared by all instances. titleView holds the view of the most
     * recently created screen until that screen is destroyed.
     */
    public static TextView titleView;
    /**
     * Static, so every screen sees the last value read. It is set only on the level "1" path, from
     * "add completed level" through the application context.
     */
    public static int completedLevels;
    LevelAdapter2 levelAdapter;
    SecondLevelAdapter secondLevelAdapter;
    /**
     * Per-screen completed count. It is read from "add completed level" for value "1" and "add
     * completed level_1" for value "2".
     */
    int completedAddLevels;
    /**
     * Raw list of fifty LevelItem objects, rebuilt by populateLevels. Readers cast each element
     * back to LevelItem.
     */
    ArrayList allLevels;
    /**
     * The list handed to whichever adapter is in use. It is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList visibleLevels;
    RecyclerView levelList;
    /**
     * Each add also stores the new item here. It ends as level 50 after populateLevels, or level
     * 20 after addNewLevels.
     */
    LevelItem lastLevel;
    ImageView backButton;
    /**
     * From the "key" extra, defaulting to 0. Only the value 1 fills the list and sets an adapter.
     */
    int levelType;
    ImageView closeAdButton;
    int currentIndex = 0;
    int lastIndex = 0;
    Handler handler = new Handler();
    Boolean adVisible = Boolean.TRUE;
    /**
     * selectedValue and extraValue are both read from the same "value" extra. selectedValue
     * chooses the adapter, and extraValue is passed into it.
     */
    private String selectedValue;
    private String extraValue;

    /**
     * Must follow setContentView. The share button is looked up each time it is used instead of
     * being kept in a field.
     */
    private void initViews() {
        levelList = findViewById(IdRes.levelRecycler);
        backButton = findViewById(IdRes.levelBackButton);
        titleView = findViewById(IdRes.titleView);
        closeAdButton = findViewById(IdRes.closeAdButton);

        if (!PrefsHelper.getBoolean(AdditionLevelActivity.this, "is_ads_removed", false)) {
            findViewById(IdRes.moreButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(IdRes.moreButton).setVisibility(View.GONE);
        }
        // The share button's listener is set here, while the back button only gets its listener in
        // clearStaticLists.
        findViewById(IdRes.moreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PrefsHelper.shouldShowAd(AdditionLevelActivity.this, PrefsHelper.ADS_KEY)) {
                    baseHelper.showAd(AdditionLevelActivity.this);
                }

                new ShareHelper().share(AdditionLevelActivity.this);
            }
        });

        ClickEffects.addEffect(backButton);

        // The close button is set up only when online. Exceptions are printed and setup continues.
        if (GameState.isOnline(getApplicationContext())) {
            try {
                setupCloseButton();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Empties five static lists in GameState before the levels are built. It also registers the
     * back button's click listener, so it needs backButton from initViews and back taps do nothing
     * before it runs.
     */
    private void clearStaticLists() {
        GameState.savedLevels3.clear();
        GameState.savedLevels5.clear();
        GameState.savedLevels2.clear();
        GameState.savedLevels4.clear();
        GameState.savedLevels1.clear();
        backButton.setOnClickListener(this);
    }


    /**
     * Replaces the contents with twenty items, but only when the list already holds items; an
     * empty or null list is left as it is. Errors are logged, not thrown.
     */
    private void addNewLevels() {

        try {
            if (visibleLevels != null && visibleLevels.size() > 0) {
                visibleLevels.clear();
                for (int i = 1; i <= 20; i++) {
                    // The id is padded to two digits: i = 7 gives id "07" and label levelLabel + "
                    // 7", while i = 12 gives "12".
                    if (i >= 0 && i <= 9) {
                        visibleLevels.add(lastLevel = new LevelItem("0" + String.valueOf(i), getString(StringRes.levelLabel) + " " + i));
                    } else {
                        visibleLevels.add(lastLevel = new LevelItem(Integer.toString(i), getString(StringRes.levelLabel) + " " + i));
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("TAG", "addNewLevels: " + ex.getMessage());
        }
    }

    /**
     * Builds a new list of fifty items each call, with ids "01" to "50" and labels levelLabel plus
     * the number. It is called from onCreate and again from onResume when the dialog flag is set.
     */
    private void populateLevels() {

        allLevels = new ArrayList<>();
        allLevels.add(lastLevel = new LevelItem("01", getString(StringRes.levelLabel) + " 1"));
        allLevels.add(lastLevel = new LevelItem("02", getString(StringRes.levelLabel) + " 2"));
        allLevels.add(lastLevel = new LevelItem("03", getString(StringRes.levelLabel) + " 3"));
        allLevels.add(lastLevel = new LevelItem("04", getString(StringRes.levelLabel) + " 4"));
        allLevels.add(lastLevel = new LevelItem("05", getString(StringRes.levelLabel) + " 5"));
        allLevels.add(lastLevel = new LevelItem("06", getString(StringRes.levelLabel) + " 6"));
        allLevels.add(lastLevel = new LevelItem("07", getString(StringRes.levelLabel) + " 7"));
        allLevels.add(lastLevel = new LevelItem("08", getString(StringRes.levelLabel) + " 8"));
        allLevels.add(lastLevel = new LevelItem("09", getString(StringRes.levelLabel) + " 9"));
        allLevels.add(lastLevel = new LevelItem("10", getString(StringRes.levelLabel) + " 10"));
        allLevels.add(lastLevel = new LevelItem("11", getString(StringRes.levelLabel) + " 11"));
        allLevels.add(lastLevel = new LevelItem("12", getString(StringRes.levelLabel) + " 12"));
        allLevels.add(lastLevel = new LevelItem("13", getString(StringRes.levelLabel) + " 13"));
        allLevels.add(lastLevel = new LevelItem("14", getString(StringRes.levelLabel) + " 14"));
        allLevels.add(lastLevel = new LevelItem("15", getString(StringRes.levelLabel) + " 15"));
        allLevels.add(lastLevel = new LevelItem("16", getString(StringRes.levelLabel) + " 16"));
        allLevels.add(lastLevel = new LevelItem("17", getString(StringRes.levelLabel) + " 17"));
        allLevels.add(lastLevel = new LevelItem("18", getString(StringRes.levelLabel) + " 18"));
        allLevels.add(lastLevel = new LevelItem("19", getString(StringRes.levelLabel) + " 19"));
        allLevels.add(lastLevel = new LevelItem("20", getString(StringRes.levelLabel) + " 20"));
        allLevels.add(lastLevel = new LevelItem("21", getString(StringRes.levelLabel) + " 21"));
        allLevels.add(lastLevel = new LevelItem("22", getString(StringRes.levelLabel) + " 22"));
        allLevels.add(lastLevel = new LevelItem("23", getString(StringRes.levelLabel) + " 23"));
        allLevels.add(lastLevel = new LevelItem("24", getString(StringRes.levelLabel) + " 24"));
        allLevels.add(lastLevel = new LevelItem("25", getString(StringRes.levelLabel) + " 25"));
        allLevels.add(lastLevel = new LevelItem("26", getString(StringRes.levelLabel) + " 26"));
        allLevels.add(lastLevel = new LevelItem("27", getString(StringRes.levelLabel) + " 27"));
        allLevels.add(lastLevel = new LevelItem("28", getString(StringRes.levelLabel) + " 28"));
        allLevels.add(lastLevel = new LevelItem("29", getString(StringRes.levelLabel) + " 29"));
        allLevels.add(lastLevel = new LevelItem("30", getString(StringRes.levelLabel) + " 30"));
        allLevels.add(lastLevel = new LevelItem("31", getString(StringRes.levelLabel) + " 31"));
        allLevels.add(lastLevel = new LevelItem("32", getString(StringRes.levelLabel) + " 32"));
        allLevels.add(lastLevel = new LevelItem("33", getString(StringRes.levelLabel) + " 33"));
        allLevels.add(lastLevel = new LevelItem("34", getString(StringRes.levelLabel) + " 34"));
        allLevels.add(lastLevel = new LevelItem("35", getString(StringRes.levelLabel) + " 35"));
        allLevels.add(lastLevel = new LevelItem("36", getString(StringRes.levelLabel) + " 36"));
        allLevels.add(lastLevel = new LevelItem("37", getString(StringRes.levelLabel) + " 37"));
        allLevels.add(lastLevel = new LevelItem("38", getString(StringRes.levelLabel) + " 38"));
        allLevels.add(lastLevel = new LevelItem("39", getString(StringRes.levelLabel) + " 39"));
        allLevels.add(lastLevel = new LevelItem("40", getString(StringRes.levelLabel) + " 40"));
        allLevels.add(lastLevel = new LevelItem("41", getString(StringRes.levelLabel) + " 41"));
        allLevels.add(lastLevel = new LevelItem("42", getString(StringRes.levelLabel) + " 42"));
        allLevels.add(lastLevel = new LevelItem("43", getString(StringRes.levelLabel) + " 43"));
        allLevels.add(lastLevel = new LevelItem("44", getString(StringRes.levelLabel) + " 44"));
        allLevels.add(lastLevel = new LevelItem("45", getString(StringRes.levelLabel) + " 45"));
        allLevels.add(lastLevel = new LevelItem("46", getString(StringRes.levelLabel) + " 46"));
        allLevels.add(lastLevel = new LevelItem("47", getString(StringRes.levelLabel) + " 47"));
        allLevels.add(lastLevel = new LevelItem("48", getString(StringRes.levelLabel) + " 48"));
        allLevels.add(lastLevel = new LevelItem("49", getString(StringRes.levelLabel) + " 49"));
        allLevels.add(lastLevel = new LevelItem("50", getString(StringRes.levelLabel) + " 50"));
    }

    /**
     * Hides the close button at once. A tap on it sets adVisible to false and keeps it hidden.
     */
    private void setupCloseButton() {
        closeAdButton.setVisibility(View.GONE);
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view == closeAdButton) {

                    adVisible = false;
                    closeAdButton.setVisibility(View.GONE);
                    Log.e("else", "else");
                    closeAdButton.setVisibility(View.GONE);


                }

            }
        });
    }

    /**
     * Loads both the interstitial and the rewarded ad managers with empty callbacks. onResume
     * calls this on every resume.
     */
    private void initAds() {
        AdManager.INSTANCE.load(this, () -> {
            return null;
        });

        RewardedAdManager.INSTANCE.load(this, () -> {
            return null;
        });
    }

    /**
     * Finishes right after the optional ad call without waiting for any ad event, then applies the
     * close animation.
     */
    @Override
    public void onBackPressed() {

        if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
            baseHelper.showAd(this);
        }
        AdditionLevelActivity.this.finish();
        overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is dispatched here, because the share button has its own listener.
        if (view.getId() == IdRes.levelBackButton) {
            if (PrefsHelper.shouldShowAd(this, PrefsHelper.ADS_KEY)) {
                baseHelper.showAd(this);
            }
            AdditionLevelActivity.this.finish();
            overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.additionLevelActivity);
        try {
            visibleLevels = new ArrayList<>();
            Intent intentKey = getIntent();
            // Defaults to 0 when the extra is missing, which leaves the list empty.
            levelType = intentKey.getIntExtra("key", 0);
            selectedValue = intentKey.getStringExtra("value");
            // Copied into the static GameState.selectedValue. It is null if the "value" extra is
            // absent.
            GameState.selectedValue = selectedValue;
            extraValue = intentKey.getStringExtra("value");
        } catch (Exception ex) {
            Log.e("TAG", "onCreate: " + ex.getMessage());
        }
        initViews();

        // The static lists are cleared before the levels are built.
        clearStaticLists();
        populateLevels();

        try {
            visibleLevels.clear();
            // For key 1 all fifty items are copied into visibleLevels before the value decides
            // what to keep.
            if (levelType == 1) {
                for (int i = 0; i < allLevels.size(); i++) {
                    visibleLevels.add((LevelItem) allLevels.get(i));
                }
                Log.e("TAG", "onResume: " + ((LevelItem) allLevels.get(0)).getId());

                titleView.setText(getString(StringRes.levelTitle));

                // If selectedValue is null this call throws. The catch below logs it, and the list
                // gets no adapter.
                if (selectedValue.equalsIgnoreCase("1")) {
                    completedAddLevels = PrefsHelper.getInt(AdditionLevelActivity.this,"add completed level");
                    completedLevels = PrefsHelper.getInt(getApplicationContext(),"add completed level");
                    // The adapter also receives the title text that was just set, as a plain
                    // string.
                    levelAdapter = new LevelAdapter2(visibleLevels, this, levelType, extraValue, titleView.getText().toString());
                    levelList.setLayoutManager(new LinearLayoutManager(this));
                    levelList.setAdapter(levelAdapter);
                } else if (selectedValue.equalsIgnoreCase("2")) {
                    // visibleLevels was just filled with fifty items, so it is non-empty and
                    // addNewLevels cuts it to twenty.
                    addNewLevels();
                    // On this path only the instance count is read; the static completedLevels
                    // keeps its earlier value.
                    completedAddLevels = PrefsHelper.getInt(AdditionLevelActivity.this,"add completed level_1");
                    secondLevelAdapter = new SecondLevelAdapter(visibleLevels, this, levelType, extraValue, titleView.getText().toString());
                    levelList.setLayoutManager(new LinearLayoutManager(this));
                    levelList.setAdapter(secondLevelAdapter);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG", "onCreate: " + ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // titleView is static, so it is cleared only while it still holds this screen's view. A
        // newer screen's view is left in place.
        if (titleView == findViewById(IdRes.titleView)) {
            titleView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // IronSource is initialised and loaded on every resume, not only once in onCreate. The
        // rewarded manager is loaded by initAds and again just below.
        IronSource.init(this, getString(StringRes.ironSourceKey));
        IronSource.loadInterstitial();
        initAds();
        IronSource.loadRewardedVideo();
        RewardedAdManager.INSTANCE.load(this, () -> {
            return null;
        });
        // Lets IronSource follow network changes for this activity.
        IronSource.shouldTrackNetworkState(this, true);

        // Another part of the app sets "fromDialog", which defaults to false. While it is true,
        // the list and adapter are rebuilt exactly as in onCreate.
        if (PrefsHelper.getBoolean(this, "fromDialog", false)) {
            populateLevels();
            try {
                visibleLevels.clear();
                if (levelType == 1) {
                    for (int i = 0; i < allLevels.size(); i++) {
                        visibleLevels.add((LevelItem) allLevels.get(i));
                    }
                    Log.e("TAG", "onResume: " + ((LevelItem) allLevels.get(0)).getId());

                    titleView.setText(getString(StringRes.levelTitle));

                    if (selectedValue.equalsIgnoreCase("1")) {
                        completedAddLevels = PrefsHelper.getInt(AdditionLevelActivity.this,"add completed level");
                        completedLevels = PrefsHelper.getInt(getApplicationContext(),"add completed level");
                        levelAdapter = new LevelAdapter2(visibleLevels, this, levelType, extraValue, titleView.getText().toString());
                        levelList.setLayoutManager(new LinearLayoutManager(this));
                        levelList.setAdapter(levelAdapter);
                    } else if (selectedValue.equalsIgnoreCase("2")) {
                        addNewLevels();
                        completedAddLevels = PrefsHelper.getInt(AdditionLevelActivity.this,"add completed level_1");
                        secondLevelAdapter = new SecondLevelAdapter(visibleLevels, this, levelType, extraValue, titleView.getText().toString());
                        levelList.setLayoutManager(new LinearLayoutManager(this));
                        levelList.setAdapter(secondLevelAdapter);
                    }
                }
            } catch (Exception ex) {
                Log.e("TAG", "onCreate: " + ex.getMessage());
            }
            // Cleared outside the try, so the flag is reset even when the rebuild throws, and the
            // rebuild runs once for each time the flag is set.
            PrefsHelper.putBoolean(this, "fromDialog", false);
        }
    }
}

/*
 * Child-age home screen of the math game app. It shows a grid of game tiles and the saved coin
 * balance, and on each tile tap it plays a click sound when enabled, speaks the game name through
 * a TextToSpeech engine and starts the matching game activity. onCreate sets things up in a fixed
 * order: launch ads and analytics events, a Firebase installation token request, a background
 * billing connection, then views, click listeners and the coin label, and finally either the age
 * profile dialog or a permission request, depending on the launch intent. The billing helper calls
 * back into this activity, which adds purchased coin packs to the stored balance and sets the
 * ad-removal flag for subscriptions. The selected age stored in preferences decides which tile
 * group is visible and whether the age dialog sends the user back to MainActivity.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.AppDialogs;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.google.firebase.installations.FirebaseInstallations;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.SettingActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.moregames.ChildMoreGamesActivity;

import permission.PermissionManager;
import permission.PermissionRequest;
import permission.PermissionResult;

import base.BaseActivity;


import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The activity is its own click listener for every tile and header control, and its own purchase
 * listener for the billing helper's callbacks.
 */
public class ChildMainActivity extends BaseActivity implements View.OnClickListener, ProductPurchaseHelper.PurchaseListener {

    /**
     * Speech engine created in initViews and released in onDestroy; onClick speaks through it, so
     * it has to exist before any listener is attached.
     */
    TextToSpeech tts;
    TextView tvCoin, txtTitle, tvExtra;
    ImageView setting_btn, profile_btn;
    ConstraintLayout additionGameBtn, subtractionGameBtn, multiplicationGameBtn, divisionGameBtn,
            allOperationGameBtn, countNumberGameBtn, squareRootGameBtn, bodmas_game_btn, ballGameBtn,dragNumberBtn,
            btnComparison,btnLearnNumber,more_games_btn;
    /**
     * Two alternative tile groups; updateAgeLayout keeps exactly one of them visible at a time.
     */
    LinearLayout currentAgeLayout, allAgeLayout;
    /**
     * Reads the stored coin count and falls back to 500 when nothing has been saved yet, so a
     * fresh install shows 500. It is called from onCreate, onResume and after each coin purchase
     * so the label tracks the stored value.
     */
    private void updateCoinDisplay() {
        txtTitle.setText(getString(StringRes.app_name));
        tvCoin.setText(String.valueOf(PrefsUtil.readInt(this, PrefsUtil.earnedCoinKey, 500 )));
    }


    /**
     * Initializes views from XML layout
     */
    private void initViews() {
        // The callback runs once the engine has started, and onTtsInit chooses the speech language
        // there.
        tts = new TextToSpeech(getApplicationContext(), ChildMainActivity.this::onTtsInit);
        txtTitle = findViewById(ViewIds.txt_title);
        tvCoin = findViewById(ViewIds.tv_coin);
        tvExtra = findViewById(ViewIds.tv_extra);

        setting_btn = findViewById(ViewIds.setting_btn);
        profile_btn = findViewById(ViewIds.profile_btn);
        additionGameBtn = findViewById(ViewIds.addition_game_btn);
        subtractionGameBtn = findViewById(ViewIds.subtraction_game_btn);
        multiplicationGameBtn = findViewById(ViewIds.multiplication_game_btn);
        divisionGameBtn = findViewById(ViewIds.division_game_btn);
        allOperationGameBtn = findViewById(ViewIds.all_operation_game_btn);
        countNumberGameBtn = findViewById(ViewIds.count_number_game_btn);
        squareRootGameBtn = findViewById(ViewIds.square_root_game_btn);
        bodmas_game_btn = findViewById(ViewIds.bodmas_game_btn);
        ballGameBtn = findViewById(ViewIds.ball_game_btn);
        dragNumberBtn = findViewById(ViewIds.drag_number_btn);
        btnComparison = findViewById(ViewIds.btn_comparison);
        btnLearnNumber = findViewById(ViewIds.btn_learn_number);
        more_games_btn = findViewById(ViewIds.more_games_btn);

        currentAgeLayout = findViewById(ViewIds.current_age_layout);
        allAgeLayout = findViewById(ViewIds.all_age_layout);

        ViewUtils.applyClickEffect(setting_btn);
        ViewUtils.applyClickEffect(tvCoin);
        ViewUtils.applyClickEffect(profile_btn);
        ViewUtils.applyClickEffect(additionGameBtn);
        ViewUtils.applyClickEffect(subtractionGameBtn);
        ViewUtils.applyClickEffect(multiplicationGameBtn);
        ViewUtils.applyClickEffect(divisionGameBtn);
        ViewUtils.applyClickEffect(allOperationGameBtn);
        ViewUtils.applyClickEffect(countNumberGameBtn);
        ViewUtils.applyClickEffect(squareRootGameBtn);
        ViewUtils.applyClickEffect(bodmas_game_btn);
        ViewUtils.applyClickEffect(ballGameBtn);
        ViewUtils.applyClickEffect(dragNumberBtn);
        ViewUtils.applyClickEffect(btnComparison);
        ViewUtils.applyClickEffect(btnLearnNumber);
        ViewUtils.applyClickEffect(more_games_btn);
        // Runs here so the right tile group is shown before the first frame; it needs both layout
        // fields assigned just above.
        updateAgeLayout();
    }

    /**
     * Routes every tile and header control to onClick, which tells them apart by view id. This
     * must run after initViews, or the fields are still null.
     */
    private void setClickListeners() {
        setting_btn.setOnClickListener(this);
        tvCoin.setOnClickListener(this);
        profile_btn.setOnClickListener(this);
        additionGameBtn.setOnClickListener(this);
        subtractionGameBtn.setOnClickListener(this);
        multiplicationGameBtn.setOnClickListener(this);
        divisionGameBtn.setOnClickListener(this);
        allOperationGameBtn.setOnClickListener(this);
        countNumberGameBtn.setOnClickListener(this);
        squareRootGameBtn.setOnClickListener(this);
        bodmas_game_btn.setOnClickListener(this);
        ballGameBtn.setOnClickListener(this);
        dragNumberBtn.setOnClickListener(this);
        btnComparison.setOnClickListener(this);
        btnLearnNumber.setOnClickListener(this);
        more_games_btn.setOnClickListener(this);
    }

    private void openBallCountGame() {
        // Reuses the count-numbers screen; the isBallCount extra is the only thing that separates
        // this entry from openCountNumberGame, which sends no extra.
        startActivity(new Intent(this, ChildCountNumberGameActivity.class)
                .putExtra("isBallCount", true));
    }

    private void openDragNumberGame() {
        startActivity(new Intent(this, ChildDragNumberActivity.class));
    }

    private void updateAgeLayout() {
     // Only a stored value of exactly "0-5", after trimming, selects the all-age group; any other
     // value shows the current-age group instead.
     if(PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("0-5")){
            currentAgeLayout.setVisibility(View.GONE);
            allAgeLayout.setVisibility(View.VISIBLE);
        }else{
            currentAgeLayout.setVisibility(View.VISIBLE);
            allAgeLayout.setVisibility(View.GONE);
        }

    }

    private void openBodmasGame() {
        startActivity(new Intent(this, ChildBODMASActivity.class));
    }

    private void openSquareRootGame() {
        startActivity(new Intent(this, ChildSquareRootActivity.class));
    }

    /**
     * Handles the engine's start result, and on ERROR leaves the language untouched. Otherwise it
     * scans the installed locales for one whose language code equals the saved language
     * preference, which defaults to "en". Every match is applied, so the last match wins, and when
     * none match the engine keeps its default. When the locale list is null, or the lookup throws,
     * US English is set instead.
     */
    private void onTtsInit(int status) {
        if (status != TextToSpeech.ERROR) {
            try {
                if (tts.getAvailableLanguages() != null) {
                    for (Locale loc : tts.getAvailableLanguages()) {
                        if (loc.getLanguage().equals(PrefsUtil.getStringOr(this, PrefsUtil.languageKey, "en"))) {
                            Log.e("MainActivity", "Language: " + loc.getLanguage());
                            tts.setLanguage(loc);
                        }
                    }
                }else tts.setLanguage(Locale.US);} catch (Exception e){
                e.printStackTrace();
                tts.setLanguage(Locale.US);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_child_main);
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_MAIN_ACTIVITY_SHOW");
        // Logs one of two launch events, chosen by whether a network connection is present right
        // now.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_MAIN_SHOW_INTERNET");
        } else {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_MAIN_SHOW_WITHOUT_INTERNET");
        }

        InterstitialAds.INSTANCE.showAdsOnLaunch(this);

        // Firebase installation
        FirebaseInstallations firebaseInstallations = FirebaseInstallations.getInstance();
        // Forces a fresh token; the result only goes to the log, and nothing else here depends on
        // it.
        firebaseInstallations.getToken(true).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                Log.d("Installations", "Installation auth token received");
            } else {
                Log.e("Installations", "Unable to get Installation auth token");
            }
        });

        // Billing connection
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            // Connects the purchase helper off the main thread with this activity as its listener;
            // the later callbacks are onBillingSetupFinished, onBillingError and
            // onProductPurchased.
            @Override
            public void run() {
                // Code to be executed in a background thread
                ProductPurchaseHelper.instance.connect(ChildMainActivity.this, ChildMainActivity.this);
            }
        });

        // Writes the ad-removal flag from current connectivity: online stores false and offline
        // stores true. The try block keeps a failure here from stopping the view setup that
        // follows.
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                Log.e("MainActivity", "onCreate: " + NetworkUtil.isNetworkAvailable(this));
                PrefsUtil.putBoolean2(this, "is_ads_removed", false);
            } else {
                PrefsUtil.putBoolean2(this, "is_ads_removed", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: initViews assigns the fields that setClickListeners and updateCoinDisplay
        // use.
        initViews();
        setClickListeners();
        updateCoinDisplay();
        try {
            // When the intent carries extras, the profile dialog opens only if SHOW_PROFILE is
            // true, and it is passed false as its flag. With no extras at all, Android N and later
            // runs a permission request whose result callback does nothing.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean("SHOW_PROFILE", false)) {
                    showProfileDialog(false);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PermissionManager.getInstance().requestPermission(true,
                            PermissionRequest.of((Consumer<PermissionResult>) permissionResult -> {
                            }));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen comes back to the foreground, so changes to
        // the stored count made elsewhere show up.
        updateCoinDisplay();
    }

    @Override
    protected void onDestroy() {
        // tts is only assigned in initViews, so it can still be null if onCreate stopped earlier.
        // Stopping and then shutting down releases the engine before the activity goes away.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    void openSubtractionGame() {
        startActivity(new Intent(this, ChildSubtractionGameActivity.class));
    }

    void openMultiplicationGame() {
        startActivity(new Intent(this, ChildMultiplicationGameActivity.class));
    }

    void openAdditionGame() {
        startActivity(new Intent(this, ChildAdditionGameActivity.class));
    }

    /**
     * Opens the age range dialog with five callbacks. The first two only refresh the tile layout,
     * and the next two restart MainActivity with SHOW_PROFILE set and close this screen. The last
     * refreshes the layout and moves to MainActivity without the extra when the stored age is
     * "9-13" or "13". Each restart adds the NEW_TASK flag.
     */
    void showProfileDialog(Boolean isProfileDialog) {
        new PurchaseDialogs().showAgeRangeDialog(this, isProfileDialog, () -> updateAgeLayout(), () -> updateAgeLayout(),
                () -> {
                    startActivity(new Intent(ChildMainActivity.this, MainActivity.class).putExtra("SHOW_PROFILE", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }, () -> {
                    startActivity(new Intent(ChildMainActivity.this, MainActivity.class).putExtra("SHOW_PROFILE", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }, () -> {
                    updateAgeLayout();
                    if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("9-13") || PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("13")) {
                        startActivity(new Intent(ChildMainActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                });
    }

    void showBuyCoinDialog() {
        // Delegates the whole coin purchase flow to the dialog helper; credited coins arrive later
        // through onProductPurchased.
        new PurchaseDialogs().startCoinFlow(this);
    }

    /**
     * super is never called, so Back does not close this screen directly; it plays the optional
     * click sound and shows the age dialog instead.
     */
    @Override
    public void onBackPressed() {
        if (PrefsUtil.getFlag(ChildMainActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        AppDialogs.ageDialog(this,"");

    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, before the id is checked, whenever the preference flag
        // is on.
        if (PrefsUtil.getFlag(ChildMainActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        // Each tile speaks its label with QUEUE_FLUSH, which drops any unfinished earlier
        // utterance, and then starts its screen at once. The header controls open settings, the
        // coin dialog or the profile dialog instead. An id that matches no branch gets only the
        // click sound.
        if (v.getId() == ViewIds.setting_btn) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_SETTING_ACTIVITY_SHOW");
            openSettings();
        } else if (v.getId() == ViewIds.tv_coin) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_BUY_COIN_DIALOG_SHOW");
            showBuyCoinDialog();
        } else if (v.getId() == ViewIds.profile_btn) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_PROFILE_CLICK");
            showProfileDialog(true);
        } else if (v.getId() == ViewIds.addition_game_btn) {
            tts.speak(getString(StringRes.addition), TextToSpeech.QUEUE_FLUSH, null, null);
            openAdditionGame();
        } else if (v.getId() == ViewIds.subtraction_game_btn) {
            tts.speak(getString(StringRes.subtraction), TextToSpeech.QUEUE_FLUSH, null, null);
            openSubtractionGame();
        } else if (v.getId() == ViewIds.multiplication_game_btn) {
            tts.speak(getString(StringRes.multiplication), TextToSpeech.QUEUE_FLUSH, null, null);
            openMultiplicationGame();
        } else if (v.getId() == ViewIds.division_game_btn) {
            tts.speak(getString(StringRes.division), TextToSpeech.QUEUE_FLUSH, null, null);
            openDivisionGame();
        } else if (v.getId() == ViewIds.all_operation_game_btn) {
            tts.speak(getString(StringRes.all_operations), TextToSpeech.QUEUE_FLUSH, null, null);
            openAllOperationGame();
        } else if (v.getId() == ViewIds.count_number_game_btn) {
            tts.speak(getString(StringRes.count_numbers), TextToSpeech.QUEUE_FLUSH, null, null);
            openCountNumberGame();
        } else if (v.getId() == ViewIds.square_root_game_btn) {
            tts.speak(getString(StringRes.square_root), TextToSpeech.QUEUE_FLUSH, null, null);
            openSquareRootGame();
        } else if (v.getId() == ViewIds.bodmas_game_btn) {
            tts.speak(getString(StringRes.bodmas), TextToSpeech.QUEUE_FLUSH, null, null);
            openBodmasGame();
        } else if (v.getId() == ViewIds.ball_game_btn) {
            tts.speak(getString(StringRes.ball_count), TextToSpeech.QUEUE_FLUSH, null, null);
            openBallCountGame();
        } else if (v.getId() == ViewIds.drag_number_btn) {
            tts.speak(getString(StringRes.drag_number), TextToSpeech.QUEUE_FLUSH, null, null);
            openDragNumberGame();
        }else if (v.getId() == ViewIds.btn_comparison) {
            tts.speak(getString(StringRes.comparison), TextToSpeech.QUEUE_FLUSH, null, null);
            openComparisonGame();
        }else if (v.getId() == ViewIds.btn_learn_number) {
            // This entry speaks a fixed phrase rather than a string resource, so it does not
            // change with the app language.
            tts.speak("1 Apple", TextToSpeech.QUEUE_FLUSH, null, null);
            openLearnNumberGame();
        }else if (v.getId() == ViewIds.more_games_btn) {
            tts.speak(getString(StringRes.more_games), TextToSpeech.QUEUE_FLUSH, null, null);
            openMoreGames();
        }

    }

    private void openComparisonGame() {
        startActivity(new Intent(this, ChildComparisonActivity.class));
    }
    private void openLearnNumberGame() {
        startActivity(new Intent(this, ChildLearnNumberActivity.class));
    }

    private void openMoreGames() {
        startActivity(new Intent(this, ChildMoreGamesActivity.class));
    }

    void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Left empty: when billing is unavailable nothing is shown and no key is fetched.
     */
    @Override
    public void onBillingUnavailable() {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Once the billing connection is up, asks the helper to fetch its key. The callback only
        // logs and returns null because the callback type needs a return value.
        ProductPurchaseHelper.instance.fetchKey(this, () -> {
            Log.e("MainActivity", "onBillingSetupFinished: key fetched");
            return null;
        });
    }

    @Override
    public void onBillingError(String s) {
        // Billing errors are only logged; no dialog or retry follows.
        Log.e("MainActivity", "onBillingSetupFinished: " + s);
    }

    void openDivisionGame() {
        startActivity(new Intent(this, ChildDivisionGameActivity.class));
    }

    void openAllOperationGame() {
        startActivity(new Intent(this, ChildAllOperationGameActivity.class));
    }

    void openCountNumberGame() {
        // Opens the same screen as the ball game but without the isBallCount extra.
        startActivity(new Intent(this, ChildCountNumberGameActivity.class));
    }

    /**
     * Credits coin packs by comparing each product id with the four pack ids from resources. The
     * four checks are independent ifs, so a purchase that lists several packs credits each of
     * them. The amount is quantity times pack size: quantity 3 of the 2500 pack adds 7500 coins,
     * shows 7500 in the alert, logs it, broadcasts BUY_COIN to other receivers and refreshes the
     * label.
     */
    @Override
    public void onProductPurchased(Purchase purchase) {
        // Check the product(s) in the purchase
        for (String productId : purchase.getProducts()) {
            if (productId.equals(getString(StringRes.coin_pack_1000))) {
                AppDialogs.alert(this, getString(StringRes.app_name), String.format(getString(StringRes.coins_purchased_format), purchase.getQuantity() * 1000));
                PrefsUtil.addInt(this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 1000);
                AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
                analyticsEvents.logFirebaseEvent(analyticsEvents.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 1000)));

                sendBroadcast(new Intent("BUY_COIN"));
                updateCoinDisplay();
            }
            if (productId.equals(getString(StringRes.coin_pack_2500))) {
                AppDialogs.alert(this, getString(StringRes.app_name), String.format(getString(StringRes.coins_purchased_format), purchase.getQuantity() * 2500));
                PrefsUtil.addInt(this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 2500);
                AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
                analyticsEvents.logFirebaseEvent(analyticsEvents.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 2500)));
                sendBroadcast(new Intent("BUY_COIN"));
                updateCoinDisplay();
            }
            if (productId.equals(getString(StringRes.coin_pack_5000))) {
                AppDialogs.alert(this, getString(StringRes.app_name), String.format(getString(StringRes.coins_purchased_format), purchase.getQuantity() * 5000));
                PrefsUtil.addInt(this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 5000);
                AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
                analyticsEvents.logFirebaseEvent(analyticsEvents.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 5000)));
                sendBroadcast(new Intent("BUY_COIN"));
                updateCoinDisplay();
            }
            if (productId.equals(getString(StringRes.coin_pack_10000))) {
                AppDialogs.alert(this, getString(StringRes.app_name), String.format(getString(StringRes.coins_purchased_format), purchase.getQuantity() * 10000));
                PrefsUtil.addInt(this, PrefsUtil.earnedCoinKey, purchase.getQuantity() * 10000);
                AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
                analyticsEvents.logFirebaseEvent(analyticsEvents.buyCoinSuccessEvent(String.valueOf(purchase.getQuantity() * 10000)));
                sendBroadcast(new Intent("BUY_COIN"));
                updateCoinDisplay();
            }
        }

        // The subscription check runs after the coin loop. Either subscription id sets the
        // ad-removal flag to true and shows a success alert, and no coins are credited for it.
        if (purchase.getProducts().contains(getString(StringRes.subscription_product_one)) || purchase.getProducts().contains(getString(StringRes.subscription_product_two))) {
            AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
            analyticsEvents.logFirebaseEvent("MTS_97_USER_AGE_SUBS_SUBSCRIPTION_SUCCESS");
            Log.e("onProductPurchased", "Purchased");
            PrefsUtil.putBoolean2(this, "is_ads_removed", true);
            AppDialogs.alert(this, getString(StringRes.app_name), getString(StringRes.subscription_success_message));
        }
    }

}

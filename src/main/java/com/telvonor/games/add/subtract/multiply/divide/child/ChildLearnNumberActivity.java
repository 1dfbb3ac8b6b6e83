/*
 * Teaches counting from 1 to 25. Each step shows that many copies of a picture, sets the title to
 * the count plus a plural noun, and reads the same text aloud through text-to-speech. onCreate
 * inflates the layout and calls initViews, which binds the views, starts the speech engine, wires
 * the buttons and lets setupItems build the list and show the first apple. Each next press renders
 * the step at currentIndex and then advances it; once past the list it opens the result screen.
 * Back, by button or system key, opens an exit dialog whose watch-ad path returns to
 * ChildMainActivity after an interstitial.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import result.AdDisplayHelper;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import kotlin.Unit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;

import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.resources.DimenIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import base.BaseActivity;

public class ChildLearnNumberActivity extends BaseActivity {
    Context context;
    boolean isShareDialogOpen;
    private int counter;
    private Vibrator vibrator;

    ImageView coinIcon, removeAdsButton, backButton;
    TextView titleText, nextButton;

    LinearLayoutCompat row1, row2, row3, row4, row5;

    /**
     * Each pair holds the noun with a leading space, so joining it to a number gives text like "3
     * Cats", and the drawable shown for it; the entry at index k is used for count k+1.
     */
    List<Pair<String , Integer>> items;
    private Dialog dialog;
    TextToSpeech tts;
    /**
     * currentIndex is the 1-based count of the next step to show. It starts at 1, setupItems shows
     * count 1 and moves it to 2, and each next press shows currentIndex and then increments it.
     * dialogState becomes 1 when the exit dialog leads out of the screen.
     */
    int currentIndex, dialogState, levelId, partId;

    public ChildLearnNumberActivity(){
        this.isShareDialogOpen = false;
        this.context = this;
        this.counter = 0;
        this.currentIndex = 1;
        this.dialogState = 0;
    }
    private void initViews() {
        coinIcon = findViewById(ViewIds.iv_coin);
        removeAdsButton = findViewById(ViewIds.iv_remove_ads);
        backButton = findViewById(ViewIds.iv_back);
        titleText = findViewById(ViewIds.tv_title);
        nextButton = findViewById(ViewIds.tv_next);

        row1 = findViewById(ViewIds.row1);
        row2 = findViewById(ViewIds.row2);
        row3 = findViewById(ViewIds.row3);
        row4 = findViewById(ViewIds.row4);
        row5 = findViewById(ViewIds.row5);

        // The init callback speaks the step already on screen, using currentIndex-1 as the count
        // and entry currentIndex-2 as the item. Right after setupItems, currentIndex is 2, so it
        // says "1 Apple". The items null check covers a callback that arrives before the list
        // exists.
        tts = new TextToSpeech(getApplicationContext(), i -> {
            if (i != TextToSpeech.ERROR) {
                if (tts != null) {
                    tts.setLanguage(Locale.US);
                    if (items != null) {
                        tts.speak((currentIndex - 1) + items.get(currentIndex - 2).first, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
            }
        });

        // The remove-ads button shows only while the stored flag says ads are still on; a missing
        // flag counts as not removed.
        if(!PrefsUtil.getFlagOr(this, "is_ads_removed", false)){
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        ViewUtils.applyClickEffect(nextButton);
        ViewUtils.applyClickEffect(backButton);

        removeAdsButton.setOnClickListener(this::onRemoveAdsClick);

        backButton.setOnClickListener(this::onBackClick);

        nextButton.setOnClickListener(this::onNextClick);

        // This must come after the rows are bound and tts is constructed, because setupItems uses
        // row1 and tts.speak directly.
        setupItems();
    }

    private void onRemoveAdsClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        onBackPressed();
    }


    /**
     * items has 25 entries, so after step 25 currentIndex is 26 and the next press opens the
     * result screen instead of indexing past the list.
     */
    private void onNextClick(View view) {
        if(currentIndex > items.size()) {
            AdDisplayHelper.showResult(this, this, "CHILD_LEARN_NUMBER", levelId, partId);
        } else {
            // Every row is cleared so the previous step's images do not stay next to the new
            // count.
            row1.removeAllViews();
            row2.removeAllViews();
            row3.removeAllViews();
            row4.removeAllViews();
            row5.removeAllViews();

            // Show currentIndex copies of the item, five per row
            for(int i = 0; i < currentIndex; i++){
                ImageView image = new ImageView(this);
                image.setImageResource(items.get(currentIndex-1).second);
                LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                        getResources().getDimensionPixelSize(DimenIds.item_size),
                        getResources().getDimensionPixelSize(DimenIds.item_size)
                );
                params.setMarginStart(getResources().getDimensionPixelSize(DimenIds.item_margin));
                params.setMarginEnd(getResources().getDimensionPixelSize(DimenIds.item_margin));
                image.setLayoutParams(params);

                // Five images go in each row. With currentIndex 7, i 0–4 go to row1 and i 5–6 to
                // row2; the last step of 25 fills all five rows, with i 20–24 in row5.
                if (i < 5) {
                    row1.addView(image);
                } else if (i < 10) {
                    row2.addView(image);
                } else if (i < 15) {
                    row3.addView(image);
                } else if (i < 20) {
                    row4.addView(image);
                } else {
                    row5.addView(image);
                }
            }

            // The title and the speech use the same text, the count followed by the noun; for
            // example, currentIndex 4 gives "4 Dogs".
            titleText.setText(currentIndex + items.get(currentIndex - 1).first);
            tts.speak(currentIndex + items.get(currentIndex - 1).first, TextToSpeech.QUEUE_FLUSH, null, null);

            // The increment comes after rendering, so the next press shows one more copy of the
            // next list entry.
            currentIndex++;
        }
    }

    private void setupItems() {
        items = new ArrayList<>();

        items.add(new Pair<>(" Apple", DrawableIds.apple));
        items.add(new Pair<>(" Balls", DrawableIds.ball));
        items.add(new Pair<>(" Cats", DrawableIds.cat));
        items.add(new Pair<>(" Dogs", DrawableIds.dog));
        items.add(new Pair<>(" Elephants", DrawableIds.elephant));
        items.add(new Pair<>(" Fans", DrawableIds.fan));
        items.add(new Pair<>(" Goats", DrawableIds.goat));
        items.add(new Pair<>(" Hats", DrawableIds.hat));
        items.add(new Pair<>(" Ice-creams", DrawableIds.ice_cream));
        items.add(new Pair<>(" Jams", DrawableIds.jam));
        items.add(new Pair<>(" Kites", DrawableIds.kite));
        items.add(new Pair<>(" Lions", DrawableIds.lion));
        items.add(new Pair<>(" Moons", DrawableIds.moon));
        items.add(new Pair<>(" Nests", DrawableIds.nest));
        items.add(new Pair<>(" Oranges", DrawableIds.orange));
        items.add(new Pair<>(" Penguins", DrawableIds.penguin));
        items.add(new Pair<>(" Queens", DrawableIds.queen));
        items.add(new Pair<>(" Rabbits", DrawableIds.rabbit));
        items.add(new Pair<>(" Snakes", DrawableIds.snake));
        items.add(new Pair<>(" Trees", DrawableIds.tree));
        items.add(new Pair<>(" Umbrellas", DrawableIds.umbrella));
        items.add(new Pair<>(" Vans", DrawableIds.van));
        items.add(new Pair<>(" Watermelons", DrawableIds.watermelon));
        items.add(new Pair<>(" X-rays", DrawableIds.x_ray));
        items.add(new Pair<>(" Yaks", DrawableIds.yak));

        // Step one is built by hand: a single apple in row1, with the same size and margins that
        // onNextClick uses.
        row1.removeAllViews();

        ImageView image = new ImageView(this);
        image.setImageResource(items.get(0).second);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                getResources().getDimensionPixelSize(DimenIds.item_size),
                getResources().getDimensionPixelSize(DimenIds.item_size)
        );
        params.setMarginStart(getResources().getDimensionPixelSize(DimenIds.item_margin));
        params.setMarginEnd(getResources().getDimensionPixelSize(DimenIds.item_margin));
        image.setLayoutParams(params);
        row1.addView(image);

        // currentIndex is 1 here, so this speaks "1 Apple"; the engine's init callback also speaks
        // this same step.
        tts.speak(currentIndex + items.get(currentIndex - 1).first, TextToSpeech.QUEUE_FLUSH, null, null);

        currentIndex++;
    }

    /**
     * The system back key never leaves directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {

        // The single Dialog made in onCreate is reused, and its content and listeners are set
        // again on every call.
        dialog.setContentView(LayoutIds.dialog_exit);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView closeDialogButton = dialog.findViewById(ViewIds.iv_close);
        ImageView watchAdButton = dialog.findViewById(ViewIds.iv_watch_ad);
        ImageView noThanksButton = dialog.findViewById(ViewIds.iv_no_thanks);

        ViewUtils.applyClickEffect(closeDialogButton);
        ViewUtils.applyClickEffect(watchAdButton);
        ViewUtils.applyClickEffect(noThanksButton);

        // The no-thanks button is hidden even though its listener is still attached, so only close
        // (stay) and watch-ad (leave) can be tapped.
        noThanksButton.setVisibility(View.GONE);

        ConstraintLayout dialogContent = dialog.findViewById(ViewIds.dialog_content);

        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogContent);

        closeDialogButton.setOnClickListener(this::onDialogCloseClick);

        watchAdButton.setOnClickListener(this::onExitAdClick);

        noThanksButton.setOnClickListener(this::onExitDialogNo);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog takes 90% of the device's screen width, for example 972 px on a 1080 px wide
        // display, and wraps its content in height.
        window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The dialog shows after 300 ms, and not at all if the activity has started finishing in
        // the meantime.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) dialog.show();
            }
        }, 300);

    }

    /**
     * Speech is stopped so it does not keep talking over the interstitial.
     */
    private void onExitAdClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);

        if(tts.isSpeaking()) {
            tts.stop();
        }

        final String key = "ENABLE_MULTIPLICATION_BACK_BUTTON_ADS";
        final ChildLearnNumberActivity activity = this;
        final String loadingMessage = activity.getString(StringRes.loading_message);

        // The remote flag for this key is passed to the ad call, and returnToChildMain is passed
        // as the callback that receives a Boolean.
        InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled(key), loadingMessage, this::returnToChildMain);
    }

    /**
     * Dismisses the dialog, clears the shared purchase-processing flag and records through the
     * fromDialog preference that the exit came from the dialog. It then opens ChildMainActivity
     * and finishes this screen. It returns the Kotlin Unit type to fit the callback, and the
     * Boolean argument is not read.
     */
    private Unit returnToChildMain(Boolean isAdClosed) {
        // Any exception from dismissing is only logged, so the navigation below still runs.
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;

        dialogState = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        Intent backToMain = new Intent(this, ChildMainActivity.class);
        backToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backToMain);
        finish();
        overridePendingTransition(AttrIds.transition_in, AttrIds.transition_out);
        return null;
    }

    /**
     * After the same cleanup as returnToChildMain, this leaves by finishing only, without starting
     * ChildMainActivity.
     */
    private void onExitDialogNo(View view) {
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        dialogState = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.transition_in, AttrIds.transition_out);
    }

    /**
     * Closing keeps the user on this screen: it only dismisses the dialog and clears the
     * purchase-processing flag.
     */
    private void onDialogCloseClick(View view) {
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(LayoutIds.activity_child_learn_number);

        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_LEARN_NUMBER_ACTIVITY_SHOW");

        InterstitialAds.INSTANCE.showAdsOnLaunch(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The dialog is created here, before any back press can reach showExitDialog, which uses
        // it without a null check.
        dialog = new Dialog(ChildLearnNumberActivity.this);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so it follows the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping and then shutting down the engine releases it; tts is null only if onCreate
        // never reached initViews.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}

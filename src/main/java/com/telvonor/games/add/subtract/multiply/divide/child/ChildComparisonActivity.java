/*
 * Runs a counting-and-comparison game for young children, in rounds of ten. Each round rolls two
 * counts from 1 to 6, draws that many copies of a picture in a left and a right row, and stores
 * the matching ">", "<" or "=" symbol as the answer. A tap on one of the three option buttons is
 * checked against that symbol and scored once per round. After a short delay the next round
 * starts, or the result screen opens after round ten. A back press opens an exit dialog, and its
 * watch-ad button leads to the main child screen.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import result.AdDisplayHelper;

import ads.mediation.InterstitialAds;

import app.analytics.AnalyticsEvents;

import base.BaseActivity;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.resources.DimenIds;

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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class ChildComparisonActivity extends BaseActivity {


    public static String TAG = "TAG";
    /**
     * Created in onCreate and used to post the delayed next-round and result runnables;
     * onDialogWatchAdClick clears it so that neither fires after leaving.
     */
    Handler handler;
    private Vibrator vibrator;
    /**
     * Rebuilt by every startNewRound; the code here only reads its answer symbol.
     */
    MathQesModel question;
    TextView greaterButton;
    TextView lessButton;
    TextView equalButton;

    /**
     * Left and right containers that startNewRound clears and refills with picture views each
     * round.
     */
    private LinearLayoutCompat leftRow;
    private LinearLayoutCompat rightRow;
    /**
     * Raw list of Integer drawable ids filled by initImageIds, so startNewRound casts each element
     * back to Integer.
     */
    List imageIds;
    /**
     * One Dialog instance is created in onCreate and reused; showExitDialog sets its content again
     * on every back press.
     */
    private Dialog dialog;
    TextToSpeech textToSpeech;
    /**
     * Looks up the views and wires the back and remove-ads buttons; it must run before
     * startNewRound, which needs the rows, the progress images and the filled image list.
     */
    private void initViews() {

        leftRow = findViewById(ViewIds.left_row);
        rightRow = findViewById(ViewIds.right_row);
        progressImage1 = findViewById(ViewIds.progress_1);
        progressImage2 = findViewById(ViewIds.progress_2);
        progressImage3 = findViewById(ViewIds.progress_3);
        progressImage4 = findViewById(ViewIds.progress_4);
        progressImage5 = findViewById(ViewIds.progress_5);

        progressImage6 = findViewById(ViewIds.progress_6);
        progressImage7 = findViewById(ViewIds.progress_7);
        progressImage8 = findViewById(ViewIds.progress_8);
        progressImage9 = findViewById(ViewIds.progress_9);
        progressImage10 = findViewById(ViewIds.progress_10);

        greaterButton = findViewById(ViewIds.greater_button);
        equalButton = findViewById(ViewIds.equal_button);
        lessButton = findViewById(ViewIds.less_button);
        // Speech is created here and set to US English in onTtsInit once the engine reports it is
        // ready.
        textToSpeech = new TextToSpeech(this.getApplicationContext(), status -> onTtsInit(status));
        removeAdsButton = findViewById(ViewIds.remove_ads_button);
        backButton = findViewById(ViewIds.back_button);
        headerImage = findViewById(ViewIds.header_image);
        resultText = findViewById(ViewIds.result_text);

        // The remove-ads button is shown only while the stored "is_ads_removed" flag is false or
        // absent.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        ViewUtils.applyClickEffect(greaterButton);
        ViewUtils.applyClickEffect(equalButton);
        ViewUtils.applyClickEffect(lessButton);
        ViewUtils.applyClickEffect(backButton);

        removeAdsButton.setOnClickListener(v -> onRemoveAdsClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));

        // Without this call imageIds would be null or empty, and startNewRound's
        // random.nextInt(imageIds.size()) would fail.
        initImageIds();
    }
    ImageView progressImage1;
    ImageView progressImage2;
    ImageView progressImage3;
    ImageView progressImage4;
    ImageView progressImage5;
    ImageView progressImage6;
    ImageView progressImage7;
    ImageView progressImage8;
    ImageView progressImage9;
    ImageView progressImage10;
    ImageView removeAdsButton;
    ImageView backButton;
    ImageView headerImage;
    TextView resultText;
    /**
     * Holds 26 picture ids; each row in a round draws one of them and repeats it, so count and not
     * picture is what the child compares.
     */
    private void initImageIds() {
        imageIds = new ArrayList<>();
        imageIds.add(DrawableIds.count_item_1);
        imageIds.add(DrawableIds.count_item_2);
        imageIds.add(DrawableIds.count_item_3);
        imageIds.add(DrawableIds.count_item_4);
        imageIds.add(DrawableIds.count_item_5);
        imageIds.add(DrawableIds.count_item_6);
        imageIds.add(DrawableIds.count_item_7);
        imageIds.add(DrawableIds.count_item_8);
        imageIds.add(DrawableIds.count_item_9);
        imageIds.add(DrawableIds.count_item_10);
        imageIds.add(DrawableIds.count_item_11);
        imageIds.add(DrawableIds.count_item_12);
        imageIds.add(DrawableIds.count_item_13);
        imageIds.add(DrawableIds.count_item_14);
        imageIds.add(DrawableIds.count_item_15);
        imageIds.add(DrawableIds.count_item_16);
        imageIds.add(DrawableIds.count_item_17);
        imageIds.add(DrawableIds.count_item_18);
        imageIds.add(DrawableIds.count_item_19);
        imageIds.add(DrawableIds.count_item_20);
        imageIds.add(DrawableIds.count_item_21);
        imageIds.add(DrawableIds.count_item_22);
        imageIds.add(DrawableIds.count_item_23);
        imageIds.add(DrawableIds.count_item_24);
        imageIds.add(DrawableIds.count_item_25);
        imageIds.add(DrawableIds.count_item_26);
    }

    /**
     * Prepares the shared dialog with a transparent window, a fade-in-up animation and click
     * handlers, then shows it 300 ms later.
     */
    private void showExitDialog() {
        dialog.setContentView(LayoutIds.dialog_exit);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView dialogDismiss = dialog.findViewById(ViewIds.dialog_dismiss);
        ImageView dialogWatchAd = dialog.findViewById(ViewIds.dialog_watch_ad);
        ImageView dialogExit = dialog.findViewById(ViewIds.dialog_exit_button);
        ViewUtils.applyClickEffect(dialogDismiss);
        ViewUtils.applyClickEffect(dialogWatchAd);
        ViewUtils.applyClickEffect(dialogExit);

        // The exit button stays hidden, so the dialog only offers dismiss and watch-ad.
        dialogExit.setVisibility(View.GONE);

        ConstraintLayout dialogView = dialog.findViewById(ViewIds.dialog_root);
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogView);

        dialogDismiss.setOnClickListener(v -> onDialogDismissClick(v));
        dialogWatchAd.setOnClickListener(v -> onDialogWatchAdClick(v));
        dialogExit.setOnClickListener(v -> onDialogExitClick(v));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 90 % of the screen width; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.9) = 972 px, and its height wraps the content.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // This is a fresh Handler, so the field handler's removeCallbacksAndMessages does not
        // cancel it; the isFinishing check keeps the dialog from showing on a closing activity.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }, 300);
    }
    /**
     * Returns two independent counts from 1 to 6, so the two sides are equal in 6 of 36 outcomes
     * (one in six).
     */
    private static int[] rollDice() {
        Random rand = new Random();
        int leftCount = rand.nextInt(6) + 1; // 1–6
        int rightCount = rand.nextInt(6) + 1; // 1–6
        return new int[]{leftCount, rightCount};
    }
    /**
     * Refreshed from the "is_share_dialog_open" preference in onResume after onCreate sets that
     * preference to false.
     */
    boolean isShareDialogOpen = false;

     boolean roundFinished = false;
     Context context = this;
    /**
     * Sets the speech language unless the engine reported ERROR; spoken answers depend on this
     * having succeeded.
     */
    private void onTtsInit(int status) {
        if (status != TextToSpeech.ERROR) {
            if (textToSpeech != null) {
                textToSpeech.setLanguage(Locale.US);
            }
        }
    }

    /**
     * The click sound plays only when the PrefsUtil.onValue flag is set, and the purchase flow
     * starts either way.
     */
    private void onRemoveAdsClick(View view) {
        if (PrefsUtil.getFlag(ChildComparisonActivity.this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(ChildComparisonActivity.this);
        }
        new PurchaseDialogs().startPurchaseFlow(ChildComparisonActivity.this);
    }

    /**
     * Goes through onBackPressed, so the back button also opens the exit dialog instead of closing
     * at once.
     */
    private void onBackClick(View view) {
        if (PrefsUtil.getFlag(ChildComparisonActivity.this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(ChildComparisonActivity.this);
        }
        onBackPressed();
    }

    /**
     * Only closes the dialog; the game state and any pending round runnables stay as they were.
     */
    private void onDialogDismissClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the shared PurchaseDialogs processing flag whenever the dialog closes, in this
        // and the other dialog handlers.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(ChildComparisonActivity.this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(ChildComparisonActivity.this);
        }
    }

    /**
     * This is the interstitial callback, and it behaves the same whether or not an ad was shown,
     * because isAdClosed is not read. It closes the dialog, starts ChildMainActivity and finishes
     * this screen. It returns null as the callback value.
     */
    private Unit openMainAfterAd(Boolean isAdClosed) {

        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PurchaseDialogs.isProcessing = false;
        exitRequested = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(this, ChildMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.enter_anim, AttrIds.exit_anim);

        return null;
    }


    /**
     * Stops speech and cancels pending rounds before requesting an interstitial; the callback then
     * always navigates, whether or not an ad appeared.
     */
    private void onDialogWatchAdClick(View view) {
        if (PrefsUtil.getFlag(ChildComparisonActivity.this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(ChildComparisonActivity.this);
        }

        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }

        // A null token removes every pending runnable on this handler, including nextRoundRunnable
        // and showResultRunnable.
        handler.removeCallbacksAndMessages(null);
        // Leave for the main screen once the ad has been handled
        InterstitialAds.INSTANCE.showInterstitial(
                ChildComparisonActivity.this,
                MainApplication.Companion.isAdEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"),
                getString(StringRes.back_ad_placement),
                result -> openMainAfterAd(result)
        );

    }

    /**
     * Wired but unreachable through the dialog while its button stays GONE; it marks the exit,
     * stores "fromDialog" and finishes without opening another screen.
     */
    private void onDialogExitClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(ChildComparisonActivity.this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(ChildComparisonActivity.this);
        }
        exitRequested = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.enter_anim, AttrIds.exit_anim);
    }

    /**
     * A 100 ms buzz that runs only when the device reports vibration hardware.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Every button sends itself to onOptionClicked, so the button's visible text is what gets
     * checked against the answer.
     */
    public void setOptionClickListeners() {
        greaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(greaterButton);
            }
        });

        equalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(equalButton);
            }
        });
        lessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(lessButton);
            }
        });
    }

    /**
     * roundCount counts rounds started (1 to 10); correctCount and wrongCount are the totals
     * handed to the result screen.
     */
    private int roundCount = 0;
    int correctCount;
    int wrongCount;
    /**
     * 0 until the first answer of a round is scored, then 1, so each round adds exactly one to
     * either correctCount or wrongCount.
     */
    int answered = 0;
    /**
     * Resets the per-round state, fills the progress image for this round, restores the button
     * backgrounds and enables the buttons before drawing the new pictures and answer.
     */
    public void startNewRound() {
        resultText.setText(StringRes.result_placeholder);
        roundFinished = false;
        answered = 0;
        roundCount++;
        answerGiven = false;
        Log.e(TAG, "RandomNumberGenrate: tt :: " + roundCount);
        // Round n fills progress image n; a roundCount above 10 would fill none, but after round
        // ten the result screen is posted instead of another round.
        if (roundCount == 1) {
            progressImage1.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 2) {
            progressImage2.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 3) {
            progressImage3.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 4) {
            progressImage4.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 5) {
            progressImage5.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 6) {
            progressImage6.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 7) {
            progressImage7.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 8) {
            progressImage8.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 9) {
            progressImage9.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        } else if (roundCount == 10) {
            progressImage10.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
        }

        greaterButton.setBackground(getResources().getDrawable(DrawableIds.option_default_bg));
        equalButton.setBackground(getResources().getDrawable(DrawableIds.option_default_bg));
        lessButton.setBackground(getResources().getDrawable(DrawableIds.option_default_bg));
        enableOptions();
// Roll dice
        int[] dice = rollDice(); // returns [leftCount, rightCount]

        int leftCount = dice[0];
        int rightCount = dice[1];

        // Decide symbol
        String symbol;
        // For example, a left count of 4 and a right count of 2 give cmp > 0, so the answer is
        // ">"; 3 against 3 gives "=".
        int cmp = Integer.compare(leftCount, rightCount);
        if (cmp > 0) symbol = ">";      // leftCount > rightCount
        else if (cmp < 0) symbol = "<"; // leftCount < rightCount
        else symbol = "=";              // equal



        // Clearing first keeps pictures from the previous round from piling up in the rows.
        leftRow.removeAllViews();
        rightRow.removeAllViews();

// Left row
        Random random = new Random();
        // The left and right pictures are chosen separately, so both rows may show the same
        // picture.
        int index1 = random.nextInt(imageIds.size());

        for (int i = 0; i < leftCount; i++) {
            ImageView img = new ImageView(this);
            img.setImageResource((Integer) imageIds.get(index1));

            // Each picture is a square of item_size with item_margin above and below, so a row of
            // six is six squares plus twelve margins long.
            ViewGroup.MarginLayoutParams params = new LinearLayoutCompat.LayoutParams(
                    getResources().getDimensionPixelSize(DimenIds.item_size),
                    getResources().getDimensionPixelSize(DimenIds.item_size)
            );
            int margin = getResources().getDimensionPixelSize(DimenIds.item_margin);
            params.setMargins(0, margin, 0, margin);
            img.setLayoutParams(params);
            leftRow.addView(img);
        }

// Right row

        int index2 = random.nextInt(imageIds.size());

        // Repeats the left-row build using the right count and the second picture.
        for (int i = 0; i < rightCount; i++) {
            ImageView img = new ImageView(this);
            img.setImageResource((Integer) imageIds.get(index2));

            ViewGroup.MarginLayoutParams params = new LinearLayoutCompat.LayoutParams(
                    getResources().getDimensionPixelSize(DimenIds.item_size),
                    getResources().getDimensionPixelSize(DimenIds.item_size)
            );

            int margin = getResources().getDimensionPixelSize(DimenIds.item_margin);
            params.setMargins(0, margin, 0, margin);
            img.setLayoutParams(params);
            rightRow.addView(img);
        }


        // Only the answer field is read in this class; the other fields are fixed values set each
        // round.
        question = new MathQesModel();
        question.setNumber1("");
        question.setNumber2("");
        question.setOpreator("+");
        question.setTotal("?");
        question.setAnswer(symbol);
        question.setOption1(">");
        question.setOption2(">");
        question.setOption3("=");
        question.setOption4("");
    }
    /**
     * Both clickable and enabled are turned off so that no button takes a second tap once the
     * round is decided.
     */
    void disableOptions() {
        greaterButton.setClickable(false);
        equalButton.setClickable(false);
        lessButton.setClickable(false);
        greaterButton.setEnabled(false);
        equalButton.setEnabled(false);
        lessButton.setEnabled(false);
    }

    /**
     * Runs after a wrong answer: it disables all options, highlights the right button through
     * markCorrect (which adds nothing, since answered is already 1) and schedules the next step.
     */
    void showCorrectAnswer() {
        disableOptions();

        // find and highlight the correct button
        if (">".equals(question.getAnswer())) {
            // At round ten the result runnable replaces the next round, and the return skips the
            // later checks.
            markCorrect(greaterButton);
            if(roundCount ==10){
                handler.postDelayed(showResultRunnable, 1000);
                return;
            }
            handler.postDelayed(nextRoundRunnable, 1000);
        } if ("<".equals(question.getAnswer())) {
            markCorrect(lessButton);
            if(roundCount ==10){
                handler.postDelayed(showResultRunnable, 1000);
                return;
            }
            handler.postDelayed(nextRoundRunnable, 1000);
        } if ("=".equals(question.getAnswer())) {
            markCorrect(equalButton);
            if(roundCount ==10){
                handler.postDelayed(showResultRunnable, 1000);
                return;
            }
            handler.postDelayed(nextRoundRunnable, 1000);
        }
    }
    /**
     * Opens the result flow for "CHILD_COMPARISON" with the final correct and wrong counts.
     */
    private final Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            AdDisplayHelper.showResult(ChildComparisonActivity.this,ChildComparisonActivity.this, "CHILD_COMPARISON", correctCount, wrongCount);
        }
    };
    /**
     * Starts the next round when posted one second after an answer.
     */
    private final Runnable nextRoundRunnable = new Runnable() {
        @Override
        public void run() {
            startNewRound();
        }
    };
    void enableOptions() {
        greaterButton.setClickable(true);
        equalButton.setClickable(true);
        lessButton.setClickable(true);
        greaterButton.setEnabled(true);
        equalButton.setEnabled(true);
        lessButton.setEnabled(true);
    }

    /**
     * Every back press, from the system or from the back button, opens the exit dialog instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
            showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_child_comparison);
        // Resets the share-dialog preference so that onResume reads false until something else
        // sets it.
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_COUNT_ACTIVITY_SHOW");

        InterstitialAds.INSTANCE.showAdsOnLaunch(this);

        vibrator = (android.os.Vibrator) getSystemService(VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        // Vibrator and dialog are created before initViews, and initViews runs before the first
        // round because the round needs its views and picture list.
        initViews();
        answered = 0;
        // Created before any click can arrive, because answering posts runnables to it.
        handler = new Handler();
        // The first round is drawn before the click listeners are attached, so the first tap
        // always has a question to check.
        startNewRound();
        setOptionClickListeners();

    }

    /**
     * The IronSource mediation SDK receives the activity's pause and resume, as it needs to manage
     * its ads.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Stops and shuts down the speech engine so it is released with the activity.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Reads the share-dialog flag back from preferences and forwards resume to IronSource.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShareDialogOpen =
                PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);

        IronSource.onResume(this);
    }

    /**
     * Compares the tapped button's text with the answer symbol. A match gives the win sound, a
     * green mark and a one-second delay before the next round or the result. A mismatch goes to
     * markWrong, which reveals the answer. Any exception is only logged.
     */
    void onOptionClicked(TextView button) {
        answerGiven = true;
        try {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            if (question != null) {
                // The check is exact string equality, so the button labels must read ">", "<" and
                // "=" precisely.
                if (button.getText().toString().contentEquals(question.getAnswer())) {
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this);
                    }
                    markCorrect(button);
                    // On the tenth round a correct answer posts the result screen instead of
                    // another round.
                    if(roundCount ==10){
                        progressImage10.setImageDrawable(getResources().getDrawable(DrawableIds.progress_filled));
                        handler.postDelayed(showResultRunnable, 1000);
                    } else {
                        handler.postDelayed(nextRoundRunnable, 1000);
                    }
                } else {
                    markWrong(button);
                }
            } else {
                markWrong(button);
                handler.postDelayed(nextRoundRunnable, 1000);
            }

            // Shows the correct symbol after every tap, right or wrong.
            resultText.setText(question.getAnswer());
        } catch (Exception e) {
            Log.e(TAG, "onClick: " + e.getMessage());
        }
    }

    Boolean answerGiven = false;

    /**
     * Scores a correct answer only if it is the round's first scored answer, speaks the symbol,
     * colours the button and locks all options.
     */
    void markCorrect(TextView selected) {
        if (answered == 0) {
            correctCount++;
            answered = 1;
        }
        // QUEUE_FLUSH drops any speech still queued, so only this round's symbol is heard.
        textToSpeech.speak(question.getAnswer(), TextToSpeech.QUEUE_FLUSH, null, null);
        selected.setBackground(getResources().getDrawable(DrawableIds.option_correct_bg));
        disableOptions();
    }

    /**
     * Plays the lose sound when the onValue1 flag is set and vibrates, then scores a wrong answer
     * once per round before revealing the correct button.
     */
    void markWrong(TextView selected) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer.playLoseSound(this);
        }
        vibrate();
        selected.setBackground(getResources().getDrawable(DrawableIds.option_wrong_bg));
        if (answered == 0) {
            wrongCount++;
            answered = 1;
        }

        // The wrong button is locked first; showCorrectAnswer then disables the other two as well.
        selected.setClickable(false);
        selected.setEnabled(false);
        // This is the only path that schedules the next round after a wrong answer.
        showCorrectAnswer();
    }

    /**
     * Set to 1 when the dialog leads the user away from this screen.
     */
    int exitRequested = 0;

}

/*
 * Runs a seven-question subtraction quiz for children, one question at a time. generateQuestion
 * advances questionCount and marks the progress image. It picks operands from the saved age group,
 * builds a MathQesModel, fills the number views and four option buttons, and speaks the question.
 * A tap goes through onAnswerClicked to markCorrect or markWrong; either way the options are
 * disabled and handler posts the next question, or the result screen, one second later, counting
 * only the first tap per question. Back opens an exit dialog whose exit button shows an
 * interstitial before returning to ChildMainActivity, and a toggle swaps between horizontal and
 * vertical game layouts.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import result.AdDisplayHelper;

import app.ads.interstitial.GameDialogs;
import app.analytics.AnalyticsEvents;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import ads.mediation.InterstitialAds;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import kotlin.Unit;

import com.google.common.primitives.Ints;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import base.BaseActivity;

public class ChildSubtractionGameActivity extends BaseActivity {

    /**
     * Tag for the per-question log line and for errors caught in onAnswerClicked.
     */
    public static String LOG_TAG = "TAG";
    ConstraintLayout mainLayout;
    ImageView ivProgress1, ivProgress2, ivProgress3, ivProgress4, ivProgress5, ivProgress6, ivProgress7;
    TextView tvFirstNumber;
    TextView tvEqualsSign;
    TextView tvSecondNumber;
    TextView tvBlank;
    TextView tvResult;
    TextView btnOption1;
    TextView btnOption2;
    TextView btnOption3;
    TextView btnOption4;
    TextView tvTitle;
    ImageView iv_remove_ads;
    ImageView iv_back;
    ImageView iv_options;
    ImageView image_corner;
    ImageView trick;
    /**
     * Score totals for the round; the first tap on a question adds to exactly one of them, and
     * both are handed to the result screen.
     */
    int correctCount;
    int wrongCount;
    /**
     * Created in onCreate and shared by all delayed steps, so removeCallbacksAndMessages(null) on
     * it cancels a pending next question or result.
     */
    Handler handler;
    /**
     * Number of questions shown so far, 1 after the first generateQuestion; at 7 a settled
     * question leads to the result screen instead of another question.
     */
    private int questionCount = 0;
    boolean answeredFlag = false;
    boolean isAnswerRevealed = false;
    Context context = this;
    /**
     * The question on screen, replaced by each generateQuestion call; its answer string is
     * compared with button texts to judge taps.
     */
    MathQesModel currentQuestion;
    TextToSpeech tts;
    /**
     * 0 until the first tap on the current question, then 1, so the reveal through markCorrect
     * after a wrong tap does not add to correctCount.
     */
    int answerTouched = 0;
    /**
     * Set by any answer tap so the text-to-speech init callback does not read the question after
     * the child has already answered.
     */
    Boolean answerTouched2 = false;
    private Dialog dialog;
    int exitFromDialog = 0;

    /**
     * Posted one second after the seventh question is settled; hands both counts and the
     * "CHILD_SUB" tag to AdDisplayHelper.
     */
    private final Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            AdDisplayHelper.showResult(ChildSubtractionGameActivity.this, ChildSubtractionGameActivity.this, "CHILD_SUB", correctCount, wrongCount);
        }
    };
    /**
     * Posted one second after a question is settled to show the next one.
     */
    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            generateQuestion();
        }
    };

    // An empty range is widened by one so there is always a second value to pick
    private static int randomInRange(int start, int end) {
        Random random = new Random();
        // Otherwise the range is inclusive: start 1, end 7 gives nextInt(7) + 1, that is 1..7,
        // while start 5, end 5 gives nextInt(2) + 5, that is 5 or 6.
        return random.nextInt((end == start ? end + 1 : end) - start + 1) + start;
    }

    /**
     * Linear scan used by generateChoices to reject a value already placed in an earlier slot.
     */
    private static boolean contains(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unshuffled, index 0 is the answer and index 1 a value from 1..answer-1. Indices 2 and 3 hold
     * larger values from answer+1..answer+30, and all four are distinct. For example, an answer of
     * 7 gives one of 1..6 and two of 8..37.
     */
    private static int[] generateChoices(int correctAnswer) {
        int[] choices = new int[4];
        for (int i = 0; i < 4; i++) {
            int range = correctAnswer + 30;
            int start;
            int end;

            // Slot 1 draws from below the answer; slots 0, 2 and 3 draw from answer..answer+30.
            if (i == 1) {
                start = 1;
                end = correctAnswer;
            } else {
                start = correctAnswer;
                end = range;
            }
            int number = randomInRange(start, end);
            if (i != 0) {
                // Redraws until the value is new and not the answer; zeros still in later slots
                // never match because every draw is at least 1.
                while (contains(choices, number) || number == correctAnswer) {
                    number = randomInRange(start, end);
                }
                choices[i] = number;
            } else choices[i] = correctAnswer;
        }
        // Ints.asList is a fixed-size view backed by the array, so shuffling the list reorders
        // choices itself and the answer lands in a random slot.
        Collections.shuffle(Ints.asList(choices));
        return choices;
    }

    /**
     * Text-to-speech init callback. The engine starts asynchronously, so the speak in the first
     * generateQuestion can come too early; once init succeeds this reads the current question
     * again, for example "15Minus7=", unless a button was already tapped.
     */
    private void onTtsInit(int status) {
        if (status != TextToSpeech.ERROR && tts != null) {
            tts.setLanguage(Locale.US);
            if (currentQuestion != null && !answerTouched2) tts.speak(currentQuestion.getNumber1() + "Minus" + currentQuestion.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Looks up the header, progress, number and option views, creates the text-to-speech engine
     * and wires the header buttons. onCreate calls it after updateLayout, so the number views are
     * found inside the freshly inflated game content.
     */
    private void bindViews() {
        mainLayout = findViewById(ViewIds.main);
        ivProgress1 = findViewById(ViewIds.progress_1);
        ivProgress2 = findViewById(ViewIds.progress_2);
        ivProgress3 = findViewById(ViewIds.progress_3);
        ivProgress4 = findViewById(ViewIds.progress_4);
        ivProgress5 = findViewById(ViewIds.progress_5);
        ivProgress6 = findViewById(ViewIds.progress_6);
        ivProgress7 = findViewById(ViewIds.progress_7);
        tvFirstNumber = findViewById(ViewIds.tvFirstnumber);
        tvEqualsSign = findViewById(ViewIds.equals_sign);
        tvSecondNumber = findViewById(ViewIds.tvSecondNumber);
        tvBlank = findViewById(ViewIds.tvBlank);
        tvResult = findViewById(ViewIds.tvResult);
        btnOption1 = findViewById(ViewIds.btn_option1);
        btnOption2 = findViewById(ViewIds.btn_option2);
        btnOption3 = findViewById(ViewIds.btn_option3);
        btnOption4 = findViewById(ViewIds.btn_option4);
        // Must exist before generateQuestion runs, because that method calls speak on it without a
        // null check.
        tts = new TextToSpeech(getApplicationContext(), this::onTtsInit);
        iv_remove_ads = findViewById(ViewIds.iv_remove_ads);
        iv_back = findViewById(ViewIds.iv_back);
        iv_options = findViewById(ViewIds.iv_image1);
        trick = findViewById(ViewIds.iv_trick);
        GameDialogs.showSpotlightTour(this, iv_options, null);
        image_corner = findViewById(ViewIds.image_corner);
        tvTitle = findViewById(ViewIds.tvTitle);
        String Title = getString(StringRes.title_subtraction);
        tvTitle.setText(Title);

        // The remove-ads button is shown unless is_ads_removed has been saved as true; a missing
        // flag counts as false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            iv_remove_ads.setVisibility(View.VISIBLE);
        } else {
            iv_remove_ads.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(btnOption1);
        ViewUtils.applyClickEffect(btnOption2);
        ViewUtils.applyClickEffect(btnOption3);
        ViewUtils.applyClickEffect(btnOption4);
        ViewUtils.applyClickEffect(iv_back);
        ViewUtils.applyClickEffect(iv_options);
        ViewUtils.applyClickEffect(trick);
        iv_remove_ads.setOnClickListener(this::onMenuClick);
        iv_back.setOnClickListener(this::onBackClick);
        iv_options.setOnClickListener(this::onLayoutToggleClick);
        // Opens AdditionTrickActivity with isResume set, after a click sound when sound is on.
        trick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (PrefsUtil.getFlag(ChildSubtractionGameActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(ChildSubtractionGameActivity.this);
                }

                startActivity(new Intent(ChildSubtractionGameActivity.this, AdditionTrickActivity.class).putExtra("isResume", true));
            }
        });

    }

    /**
     * Back never leaves directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Rebuilds the content of the single Dialog made in onCreate on every call, so it must run
     * after onCreate. Back and outside touches cannot dismiss it, and dialog_star is hidden, which
     * leaves close and exit as the visible choices.
     */
    private void showExitDialog() {
        dialog.setContentView(LayoutIds.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView close = dialog.findViewById(ViewIds.cancel_btn);
        ImageView exit = dialog.findViewById(ViewIds.exit_btn);
        ImageView dialog_star = dialog.findViewById(ViewIds.dialog_star);
        ViewUtils.applyClickEffect(close);
        ViewUtils.applyClickEffect(exit);
        ViewUtils.applyClickEffect(dialog_star);
        dialog_star.setVisibility(View.GONE);
        ConstraintLayout dialog_root = dialog.findViewById(ViewIds.layout_dialog);
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialog_root);
        close.setOnClickListener(this::onDialogCloseClick);
        exit.setOnClickListener(this::onExitClick);
        dialog_star.setOnClickListener(this::onDialogExitClick);
        Window window = dialog.getWindow();
        window.setGravity(android.view.Gravity.CENTER);
        // For example a 1080-pixel-wide screen gives a 972-pixel dialog; height follows the
        // content.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9); // 90% of screen width
        window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown 300 ms later, and skipped if the activity is already finishing by then.
        new Handler(android.os.Looper.myLooper()).postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }, 300);

    }

    /**
     * Plays the click sound when enabled and starts the purchase flow for removing ads.
     */
    private void onMenuClick(View view) {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClick(View view) {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        onBackPressed();
    }

    /**
     * Flips the saved IS_VERTICAL_LAYOUT flag and rebuilds the game area; the flag defaults to
     * false, so the first toggle switches to vertical.
     */
    private void onLayoutToggleClick(View view) {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        boolean isVertical = PrefsUtil.getFlagOr(
                this,
                "IS_VERTICAL_LAYOUT",
                false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !isVertical);
        updateLayout();
    }

    /**
     * Dismisses the exit dialog and stays on the current question; PurchaseDialogs.isProcessing is
     * cleared here and on both exit paths.
     */
    private void onDialogCloseClick(View view) {

        // Dismiss errors are printed and ignored so the flag reset and the click sound still run.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }


    }

    /**
     * Callback handed to the interstitial call in onExitClick; it returns Unit so it fits the
     * Kotlin function type. Closes the dialog, records fromDialog in preferences, opens
     * ChildMainActivity in a new task and finishes this activity with the custom transition.
     */
    private Unit goToMainActivity(Boolean isAdDisplayed) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;

        exitFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(ChildSubtractionGameActivity.this, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.transition_enter, AttrIds.transition_exit);

        return null;

    }

    /**
     * Stops any speech and clears every pending handler task before the ad, so no next question or
     * result screen is scheduled behind it. Whether an interstitial appears depends on the
     * ENABLE_SUBTRACTION_BACK_BUTTON_ADS setting, and goToMainActivity is passed as the callback.
     */
    private void onExitClick(View view) {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        if (tts.isSpeaking()) {
            tts.stop();
        }
        handler.removeCallbacksAndMessages(null);
        InterstitialAds.INSTANCE.showInterstitial(
                this,
                MainApplication.Companion.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS"),
                getString(StringRes.interstitial_exit),
                this::goToMainActivity
        );


    }

    /**
     * Exit path without an ad: records fromDialog, cancels pending handler tasks and finishes
     * without starting another activity.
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


        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        exitFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);

        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(AttrIds.transition_enter, AttrIds.transition_exit);

    }

    /**
     * Replaces the whole content of the main container with the horizontal or vertical game layout
     * chosen by IS_VERTICAL_LAYOUT, and shows the matching icon on the toggle.
     */
    private void updateLayout() {
        ConstraintLayout root = findViewById(ViewIds.main);
        iv_options = findViewById(ViewIds.iv_image1);
        View content;

        boolean isVerticalLayout = PrefsUtil.getFlagOr(
                this,
                "IS_VERTICAL_LAYOUT",
                false);

        if (isVerticalLayout) {
            // Vertical layout
            com.bumptech.glide.Glide.with(this)
                    .load(DrawableIds.ic_layout_vertical)
                    .into(iv_options);

            content = LayoutInflater.from(this).inflate(LayoutIds.child_sub_game_layout_vertical, null);
        } else {
            // Horizontal layout
            com.bumptech.glide.Glide.with(this)
                    .load(DrawableIds.ic_layout_horizontal)
                    .into(iv_options);

            content = LayoutInflater.from(this).inflate(LayoutIds.child_sub_game_layout, null);
        }

        // Inflated without a parent, the layout's own root layout parameters are dropped, so
        // full-size parameters are set here before adding it.
        content.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        ));

        // Removing the old content detaches the previous number views, which is why they are
        // looked up again below.
        root.removeAllViews();
        root.addView(content, 0);

        tvFirstNumber = findViewById(ViewIds.tvFirstnumber);
        tvEqualsSign = findViewById(ViewIds.equals_sign);
        tvSecondNumber = findViewById(ViewIds.tvSecondNumber);
        tvBlank = findViewById(ViewIds.tvBlank);
        tvResult = findViewById(ViewIds.tvResult);

        // This is null on the first call from onCreate. Otherwise the question is redrawn, and the
        // result slot shows getTotal, which is "?".
        if (currentQuestion != null) {
            tvFirstNumber.setText(currentQuestion.getNumber1());
            tvEqualsSign.setText(currentQuestion.getOpreator().replace("X", "x"));
            tvSecondNumber.setText(currentQuestion.getNumber2());
            tvResult.setText(currentQuestion.getTotal());
        }
    }

    /**
     * Vibrates for 100 ms on a wrong answer when the device has a vibrator; vibrator is set in
     * onCreate before any question can be answered.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {
            final int VIBRATION_TIME = 100;
            vibrator.vibrate(VIBRATION_TIME);
        }
    }

    private Vibrator vibrator;

    /**
     * Order matters: updateLayout inflates the game content before bindViews looks up its views,
     * bindViews creates the text-to-speech engine that generateQuestion uses, and handler must
     * exist before any answer is scheduled. Listeners are attached once because the option buttons
     * are reused for every question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_child_subtraction_game);

        // Resets is_share_dialog_open so onResume starts from false.
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_SUB_ACTIVITY_SHOW");

        InterstitialAds.INSTANCE.showAdsOnLaunch(this);

        updateLayout();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        bindViews();

        answerTouched = 0;
        handler = new Handler();

        generateQuestion();
        setupAnswerListeners();


    }

    /**
     * Both clickable and enabled are turned off so no option takes further taps until
     * enableOptions.
     */
    void disableOptions() {

        btnOption1.setClickable(false);
        btnOption2.setClickable(false);
        btnOption3.setClickable(false);
        btnOption4.setClickable(false);

        btnOption1.setEnabled(false);
        btnOption2.setEnabled(false);
        btnOption3.setEnabled(false);
        btnOption4.setEnabled(false);

    }

    /**
     * Runs after a wrong tap: disables all options, finds the button whose text equals the answer
     * and marks it correct to reveal it, then schedules the next question, or the result after
     * question 7. The four choices are distinct, so only one button matches and only one task is
     * posted; answerTouched is already 1, so the reveal adds nothing to correctCount.
     */
    void checkAnswers() {
        disableOptions();
        if (btnOption1.getText().toString().contentEquals(currentQuestion.getAnswer())) {

            markCorrect(btnOption1);


            if (questionCount == 7) {

                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);

            }


        }
        if (btnOption2.getText().toString().contentEquals(currentQuestion.getAnswer())) {
            markCorrect(btnOption2);


            if (questionCount == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }


        }
        if (btnOption3.getText().toString().contentEquals(currentQuestion.getAnswer())) {
            markCorrect(btnOption3);


            if (questionCount == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }


        }
        if (btnOption4.getText().toString().contentEquals(currentQuestion.getAnswer())) {
            markCorrect(btnOption4);


            if (questionCount == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }


        }
    }

    /**
     * Called by generateQuestion so each new question starts with all four buttons tappable,
     * including one locked by a wrong tap.
     */
    void enableOptions() {

        btnOption1.setClickable(true);
        btnOption2.setClickable(true);
        btnOption3.setClickable(true);
        btnOption4.setClickable(true);

        btnOption1.setEnabled(true);
        btnOption2.setEnabled(true);
        btnOption3.setEnabled(true);
        btnOption4.setEnabled(true);

    }

    /**
     * Each option forwards its own button to onAnswerClicked, which compares its text with the
     * answer.
     */
    public void setupAnswerListeners() {
        btnOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClicked(btnOption1);
            }
        });

        btnOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClicked(btnOption2);
            }
        });

        btnOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClicked(btnOption3);
            }
        });

        btnOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClicked(btnOption4);
            }
        });


    }


    /**
     * Starts the next question. Per-question flags reset first, questionCount is incremented so
     * the first call yields 1, and the progress image for that number switches to done. Buttons
     * return to the default background and become tappable again before new values are drawn.
     */
    public void generateQuestion() {
        isAnswerRevealed = false;
        answerTouched = 0;
        questionCount++;
        answerTouched2 = false;

        Log.e(LOG_TAG, "RandomNumberGenrate: tt :: " + questionCount);

        if (questionCount == 1) {
            ivProgress1.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        } else if (questionCount == 2) {
            ivProgress2.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        } else if (questionCount == 3) {
            ivProgress3.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        } else if (questionCount == 4) {
            ivProgress4.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        } else if (questionCount == 5) {
            ivProgress5.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        } else if (questionCount == 6) {
            ivProgress6.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        } else if (questionCount == 7) {
            ivProgress7.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
        }
        btnOption1.setBackground(getResources().getDrawable(DrawableIds.bg_btn_choice_default));
        btnOption2.setBackground(getResources().getDrawable(DrawableIds.bg_btn_choice_default));
        btnOption3.setBackground(getResources().getDrawable(DrawableIds.bg_btn_choice_default));
        btnOption4.setBackground(getResources().getDrawable(DrawableIds.bg_btn_choice_default));
        enableOptions();


        Random random = new Random();

        int minRange;
        int maxRange;

        // Age group "6-8" uses operands from 10 upward; any other saved value uses 1..9.
        if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            minRange = 10;
            maxRange = 50;
        } else {
            minRange = 1;
            maxRange = 10;
        }

        // nextInt(max - min) + min gives min..max-1: 10..49 for "6-8", 1..9 otherwise.
        int firstNumber = random.nextInt(maxRange - minRange) + minRange;

// Ensure number is big enough
        if (firstNumber <= 1) firstNumber = 2;

// Extra rule for 6–8 only
        if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            // After both raises, "6-8" first numbers are 11..49 and the others 2..9.
            if (firstNumber <= 10) {
                firstNumber = 11;  // ensures no 1 digit numbers
            }
        }

        // The second number falls in minRange..firstNumber-1, so the answer is at least 1. For
        // "6-8" with 25 first, nextInt(15) + 10 gives 10..24 and an answer of 1..15; otherwise a
        // first number of 7 gives 1..6 and an answer of 1..6.
        int secondNumber = random.nextInt(firstNumber - minRange) + minRange;

        int correctAnswer = firstNumber - secondNumber;

        int[] choices = generateChoices(correctAnswer);

        currentQuestion = new MathQesModel();
        currentQuestion.setNumber1(String.valueOf(firstNumber));
        currentQuestion.setNumber2(String.valueOf(secondNumber));
        currentQuestion.setOpreator("-");
        // The result slot shows "?" until fillAnswerSlot replaces it.
        currentQuestion.setTotal("?");
        currentQuestion.setAnswer(String.valueOf(correctAnswer));
        currentQuestion.setOption1(String.valueOf(choices[0]));
        currentQuestion.setOption2(String.valueOf(choices[1]));
        currentQuestion.setOption3(String.valueOf(choices[2]));
        currentQuestion.setOption4(String.valueOf(choices[3]));


        tvFirstNumber.setText(currentQuestion.getNumber1());
        tvEqualsSign.setText(currentQuestion.getOpreator().replace("X", "x"));
        tvSecondNumber.setText(currentQuestion.getNumber2());
        tvResult.setText(currentQuestion.getTotal());

        btnOption1.setText(currentQuestion.getOption1());
        btnOption2.setText(currentQuestion.getOption2());
        btnOption3.setText(currentQuestion.getOption3());
        btnOption4.setText(currentQuestion.getOption4());


        // QUEUE_FLUSH drops anything still being read, such as the previous answer.
        tts.speak(currentQuestion.getNumber1() + "Minus" + currentQuestion.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);

    }

    /**
     * Forwards pause to IronSource for its ad mediation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Pending next-question or result tasks are removed so they cannot run after destruction, and
     * the speech engine is stopped and released.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads is_share_dialog_open, which onCreate reset to false.
        answeredFlag = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    /**
     * Handles a tap on an option. Stops speech, then compares the button text with the answer: a
     * match plays the win sound when enabled, marks it correct and schedules the next question or,
     * on question 7, the result. A mismatch goes to markWrong, which reveals the answer and
     * schedules the next step itself. Any exception is logged and the tap is otherwise dropped.
     */
    void onAnswerClicked(TextView selectedBtn) {
        answerTouched2 = true;

        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }

            if (currentQuestion != null) {
                if (selectedBtn.getText().toString().contentEquals(currentQuestion.getAnswer())) {

                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(this);
                    }

                    markCorrect(selectedBtn);

                    if (questionCount == 7) {
                        ivProgress7.setImageDrawable(getResources().getDrawable(DrawableIds.ic_progress_done));
                        handler.postDelayed(showResultRunnable, 1000);
                    } else {
                        handler.postDelayed(nextQuestionRunnable, 1000);
                    }

                } else {
                    markWrong(selectedBtn);
                }
            } else {
                markWrong(selectedBtn);
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            Log.e(LOG_TAG, "onClick: " + errorMessage);
        }
    }

    /**
     * Counts a correct answer only on the first tap of the question, then puts the answer into the
     * "?" slot, reads it aloud, colours the button correct and locks all options. checkAnswers
     * also uses it to reveal the answer after a wrong tap.
     */
    void markCorrect(TextView chosenTV) {
        if(answerTouched == 0) {
            correctCount++;
            answerTouched = 1;
        }
        fillAnswerSlot(currentQuestion.getAnswer());
        tts.speak(currentQuestion.getAnswer(), TextToSpeech.QUEUE_FLUSH, null, null);
        chosenTV.setBackground(getResources().getDrawable(DrawableIds.bg_btn_choice_correct));
        disableOptions();
    }

    /**
     * Writes the answer into the first of the three number views still showing "?". Questions here
     * only set the result to "?", so for 15 - 7 = ? the result becomes 8.
     */
    public void fillAnswerSlot(String answer) {
        if (tvFirstNumber.getText().toString().contentEquals("?")) {
            tvFirstNumber.setText(answer);
        } else if (tvSecondNumber.getText().toString().contentEquals("?")) {
            tvSecondNumber.setText(answer);
        } else if (tvResult.getText().toString().contentEquals("?")) {
            tvResult.setText(answer);

        }
    }

    /**
     * Plays the lose sound when enabled, vibrates, colours the button wrong and counts a wrong
     * answer if it was the first tap. The tapped button is locked, then checkAnswers reveals the
     * correct option and moves on, so one wrong tap ends the question.
     */
    void markWrong(TextView chosenTV) {

        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }

        vibrate();
        chosenTV.setBackground(getResources().getDrawable(DrawableIds.bg_btn_choice_wrong));
        if(answerTouched == 0) {
            wrongCount++;
            answerTouched = 1;
        }
        chosenTV.setClickable(false);
        chosenTV.setEnabled(false);
        checkAnswers();

    }
}

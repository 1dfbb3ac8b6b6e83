/*
 * Runs a ten-question timed arithmetic quiz. generateQuestion builds a random +, -, x or / problem
 * sized by the level and shows it in three slots and four answer buttons. checkAnswer scores the
 * first tap on each question, filling the answer slot on a hit or costing five seconds on a miss.
 * Time lives in elapsedSeconds and remainingTime, which a one-second CountDownTimer advances; the
 * timer stops on pause or back and restarts on resume, with skipNextTick absorbing the tick that
 * start() delivers at once. After the tenth correct answer, or when the clock hits zero,
 * finishRound passes the counts to GameDialogs.showCompleteDialog with a callback that replays the
 * round with ten seconds.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.alloperation;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import app.util.SoundPlayer;
import app.ads.interstitial.GameDialogs;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import base.BaseActivity;

import java.util.Random;

public class AllOperationGameActivity extends BaseActivity {
    boolean roundLocked = false, shareDialogOpen = false, fromAds = false, outOfTimeFlag = false, timeUpFlag = false;
    TextView firstSlotText, operatorText, secondSlotText, hintText, thirdSlotText, optionOneText, optionTwoText, optionThreeText, optionFourText, timerText;
    ImageView attemptImage1, attemptImage2, attemptImage3, attemptImage4, attemptImage5, attemptImage6, attemptImage7, attemptImage8, attemptImage9, attemptImage10, removeAdsButton, backButton, layoutToggleButton, tutorialButton;
    ConstraintLayout winOverlay, rootContainer;
    LottieAnimationView loadingAnimation, winAnimation;
    private Dialog dialog;
    MathQesModel currentQuestion;
    /**
     * answeredFlag records the first tap on the current question: 0 for none yet, 1 for wrong, 2
     * for right. Only a tap made while it is 0 changes correctCount or wrongCount, so a miss
     * followed by the right answer counts only as wrong.
     */
    int answeredFlag = 0, correctCount, wrongCount, totalLevels = 1;
    public static String logTag = "TAG";
    /**
     * The game clock. Each counted tick moves one second from remainingTime to elapsedSeconds and
     * a penalty moves five, so their sum stays at totalTimeMillis / 1000 (70 here) unless a
     * penalty clamps remainingTime at zero.
     */
    private int elapsedSeconds = 0, remainingTime = 70, questionCount = 0;
    /**
     * Round length in milliseconds. onTick ends the round once elapsedSeconds reaches this value
     * divided by 1000, and restartGame cuts it to 10000 for a replay.
     */
    int totalTimeMillis = 70000;
    AnimatorSet animatorSet;
    private Vibrator vibrator;
    ImageView winBackground;
    /**
     * gameOver is true only while the end overlay plays before the results dialog, and
     * onBackPressed ignores presses during that time.
     */
    Boolean answerGiven = false, gameOver = false;

    /**
     * When returnedFromDialog is 1, the next onPause skips the exit dialog once and resets it to
     * 0. It is set when leaving through a dialog button or when the results dialog opens.
     */
    int returnedFromDialog = 0, level = 0;
    Handler handler;
    Context context = this;

    /**
     * Buzzes for 100 ms on a wrong answer, only when the device reports a vibrator.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Looks up the views and wires the header buttons. The slot text views it finds belong to the
     * layout that updateLayout inflates, so it must run after updateLayout. The remove-ads button
     * stays visible unless the is_ads_removed preference is true.
     */
    private void bindViews() {
        rootContainer = findViewById(R.id.rootContainer);
        attemptImage1 = findViewById(R.id.t);
        attemptImage2 = findViewById(R.id.t2);
        attemptImage3 = findViewById(R.id.t3);
        attemptImage4 = findViewById(R.id.t4);
        attemptImage5 = findViewById(R.id.t5);
        attemptImage6 = findViewById(R.id.t6);
        attemptImage7 = findViewById(R.id.t7);
        attemptImage8 = findViewById(R.id.t8);
        attemptImage9 = findViewById(R.id.t9);
        attemptImage10 = findViewById(R.id.tuIVTxt);
        timerText = findViewById(R.id.tv2);
        firstSlotText = findViewById(R.id.st);
        operatorText = findViewById(R.id.tvTxt);
        secondSlotText = findViewById(R.id.secondNumberTxt);
        hintText = findViewById(R.id.hintTxt);
        thirdSlotText = findViewById(R.id.resultTxt);
        optionOneText = findViewById(R.id.stRL);
        optionTwoText = findViewById(R.id.ndRL);
        optionThreeText = findViewById(R.id.rdRL);
        optionFourText = findViewById(R.id.thRL);
        removeAdsButton = findViewById(R.id.remove_ads);
        backButton = findViewById(R.id.back);
        layoutToggleButton = findViewById(R.id.layout);
        tutorialButton = findViewById(R.id.help);
        GameDialogs.showSpotlightTour(this, layoutToggleButton, tutorialButton);
        winOverlay = findViewById(R.id.wo);
        winBackground = findViewById(R.id.woBG);
        loadingAnimation = findViewById(R.id.ldAView);
        winAnimation = findViewById(R.id.wm);

        TextView titleTxt = findViewById(R.id.titleTxt);
        titleTxt.setText(getString(R.string.all_operations));

        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(optionOneText);
        ViewUtils.applyClickEffect(optionTwoText);
        ViewUtils.applyClickEffect(optionThreeText);
        ViewUtils.applyClickEffect(optionFourText);
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutToggleButton);
        ViewUtils.applyClickEffect(tutorialButton);
        removeAdsButton.setOnClickListener(v -> onSettingsClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));
        layoutToggleButton.setOnClickListener(v -> onToggleLayoutClicked(v));
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click and tick sounds are gated on the onValue preference, while win and lose
                // sounds are gated on onValue1.
                if (PrefsUtil.getFlag(AllOperationGameActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(AllOperationGameActivity.this);
                }
                // Leaving for the tutorial pauses this screen, so onPause stops the clock and
                // shows the exit dialog, unless the share-dialog preference is set.
                startActivity(new Intent(AllOperationGameActivity.this, AllOperationTrickActivity.class).putExtra("isResume", true));
            }
        });
    }

    /**
     * Builds the pause dialog on the single Dialog made in onCreate, at 90% of the screen width
     * and not cancelable, so the player must pick resume, home or exit. It is shown 300 ms later,
     * and only if the activity is not finishing by then.
     */
    private void showExitDialog() {
        dialog.setContentView(R.layout.dialog_input_adding);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView resumeButton = dialog.findViewById(R.id.resumeButton);
        ImageView homeButton = dialog.findViewById(R.id.homeButton);
        ImageView closeButton = dialog.findViewById(R.id.closeButton);
        ViewUtils.applyClickEffect(resumeButton);
        ViewUtils.applyClickEffect(homeButton);
        ViewUtils.applyClickEffect(closeButton);
        ConstraintLayout dialogContainer = dialog.findViewById(R.id.ll1);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogContainer);
        resumeButton.setOnClickListener(v -> AllOperationGameActivity.this.onDialogResumeClicked(v));
        homeButton.setOnClickListener(v -> AllOperationGameActivity.this.onDialogHomeClicked(v));
        closeButton.setOnClickListener(v -> AllOperationGameActivity.this.onDialogExitClicked(v));
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }, 300l);
    }

    /**
     * Charges five seconds for a wrong answer by moving them from remainingTime to elapsedSeconds.
     * If that empties the clock, remainingTime is held at zero and the options are locked; the
     * next tick sees the limit reached and ends the round. Example: 3 s left with 67 elapsed gives
     * -2, clamped to 0, with 72 elapsed.
     */
    private void applyTimePenalty() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }
        playPenaltyAnimation();
        elapsedSeconds += 5;
        remainingTime -= 5;
        if (remainingTime <= 0) {
            remainingTime = 0;
            disableOptions();
        }
        // Logs the share of the round used, for example 35 elapsed of 70 gives 35 * 100 / 70 = 50.
        Log.e("TAG", "decreaseTimeF0rUser ::" + ((elapsedSeconds * 100) / (totalTimeMillis / 1000)));
    }

    private void onSettingsClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);

    }

    private void onBackClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        // Routes through onBackPressed, so the header back button pauses the clock and opens the
        // exit dialog exactly as the system back does.
        onBackPressed();

    }

    /**
     * Flips the stored orientation preference and rebuilds the question area right away.
     */
    private void onToggleLayoutClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        boolean currentIsVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !currentIsVertical);
        updateLayout();
    }

    /**
     * skipNextTick was set when the clock paused, so the tick that start() delivers at once is
     * ignored and resuming costs no second. The timer stays stopped while the share-dialog
     * preference is set.
     */
    private void onDialogResumeClicked(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        if (shareDialogOpen) {

        } else {
            countDownTimer.start();
        }

    }

    /**
     * returnedFromDialog is set before leaving so the onPause this causes does not reopen the exit
     * dialog.
     */
    private void onDialogHomeClicked(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        returnedFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * Closes the screen, with returnedFromDialog likewise keeping onPause from reopening the exit
     * dialog.
     */
    private void onDialogExitClicked(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        returnedFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * Returns true so every touch on the end overlay is consumed and nothing beneath it reacts.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Inflates the vertical or horizontal question layout chosen by IS_VERTICAL_LAYOUT (false by
     * default) into rootContainer and sets the toggle icon to match. The layout replaces whatever
     * was there, so the slot views are looked up again afterwards.
     */
    private void updateLayout() {
        ConstraintLayout parentLayout = findViewById(R.id.rootContainer);
        layoutToggleButton = findViewById(R.id.layout);
        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        View newLayoutView;
        if (isVertical) {
            Glide.with(this).load(R.drawable.ic_layout_vertical).into(layoutToggleButton);
            newLayoutView = LayoutInflater.from(this).inflate(R.layout.layout_all_operation_vertical, null);
        } else {
            Glide.with(this).load(R.drawable.ic_layout_horizontal).into(layoutToggleButton);
            newLayoutView = LayoutInflater.from(this).inflate(R.layout.layout_all_operation_horizontal, null);
        }

        newLayoutView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        ));
        // Saved before the old views are removed so a filled-in answer survives the swap. On the
        // first call from onCreate no slot exists yet, so this is null.
        CharSequence shownTotal = thirdSlotText != null ? thirdSlotText.getText() : null;
        parentLayout.removeAllViews();
        parentLayout.addView(newLayoutView, 0);
        firstSlotText = findViewById(R.id.st);
        operatorText = findViewById(R.id.tvTxt);
        secondSlotText = findViewById(R.id.secondNumberTxt);
        hintText = findViewById(R.id.hintTxt);
        thirdSlotText = findViewById(R.id.resultTxt);
        // Null on the first call from onCreate. Later, the numbers are copied back from the model
        // and the third slot gets the saved text, or the model's ? if nothing was saved.
        if (currentQuestion != null) {
            firstSlotText.setText(currentQuestion.getNumber1());
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            secondSlotText.setText(currentQuestion.getNumber2());
            thirdSlotText.setText(shownTotal != null ? shownTotal : currentQuestion.getTotal());
        }
    }

    /**
     * Writes the answer into the first slot still showing ?, checked left to right.
     * generateQuestion puts numbers in the first two slots and ? in the third, so for its
     * questions the answer lands in the third slot.
     */
    public void fillFirstEmptySlot(String value) {
        if (firstSlotText.getText().toString().contentEquals("?")) {
            firstSlotText.setText(value);
        } else if (secondSlotText.getText().toString().contentEquals("?")) {
            secondSlotText.setText(value);
        } else if (thirdSlotText.getText().toString().contentEquals("?")) {
            thirdSlotText.setText(value);
        }
    }

    /**
     * Only the tapped button is disabled, so the player can keep guessing among the rest. Each
     * miss still costs five seconds, but wrongCount rises only on the question's first tap.
     */
    void onWrongAnswer(TextView button) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }
        vibrate();
        button.setBackground(getResources().getDrawable(R.drawable.wrong));
        if (answeredFlag == 0) {
            wrongCount++;
            answeredFlag = 1;
        }
        applyTimePenalty();
        button.setClickable(false);
        button.setEnabled(false);
    }

    /**
     * Each button passes itself to checkAnswer, which compares the button's shown text with the
     * stored answer.
     */
    public void bindOptionListeners() {
        optionOneText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(optionOneText);
            }
        });
        optionTwoText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(optionTwoText);
            }
        });
        optionThreeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(optionThreeText);
            }
        });
        optionFourText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(optionFourText);
            }
        });
    }

    /**
     * Starts the next question. It advances questionCount, marks the matching progress dot, resets
     * and enables the four buttons, then builds a random problem and shows it with ? in the result
     * slot.
     */
    public void generateQuestion() {
        roundLocked = false;
        answeredFlag = 0;
        questionCount++;
        answerGiven = false;
        Log.e(this.logTag, "RandomNumberGenrate: tt :: " + questionCount);
        // Dots 1 to 10 follow questionCount, and beyond 10 no dot changes.
        if (questionCount == 1) {
            attemptImage1.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 2) {
            attemptImage2.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 3) {
            attemptImage3.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 4) {
            attemptImage4.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 5) {
            attemptImage5.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 6) {
            attemptImage6.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 7) {
            attemptImage7.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 8) {
            attemptImage8.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 9) {
            attemptImage9.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        } else if (questionCount == 10) {
            attemptImage10.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
        }
        optionOneText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        optionTwoText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        optionThreeText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        optionFourText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));

        enableOptions();
        Random random = new Random();
        int min, max;
        // The level picks the operand band, and nextInt(range) + min yields min through max - 1.
        // Example: level 1 gives range 8 and operands 2 to 9, while level 45 gives 50 to 74.
        if (level < 10) {
            min = 2;
            max = 10;
        } else if (level < 20) {
            min = 10;
            max = 20;
        } else if (level < 30) {
            min = 20;
            max = 30;
        } else if (level < 40) {
            min = 30;
            max = 50;
        } else if (level < 50) {
            min = 50;
            max = 75;
        } else if (level < 60) {
            min = 75;
            max = 90;
        } else {
            min = 90;
            max = 100;
        }
        int range = max - min;
        int first = random.nextInt(range) + min;
        int second = random.nextInt(range) + min;
        // 0 falls to addition, 1 is subtraction, 2 multiplication and 3 division. Subtraction can
        // go negative, for example 3 - 8 = -5.
        int operatorChoice = random.nextInt(4);
        int result;
        int operatorChar;
        switch (operatorChoice) {
            case 1:
                result = first - second;
                operatorChar = '-';
                break;
            case 2:
                result = first * second;
                operatorChar = 'x';
                break;
            case 3:
                // Division's answer is computed below as a float, so this int is not used for it.
                result = 0;
                operatorChar = '/';
                break;
            default:
                result = first + second;
                operatorChar = '+';
                break;
        }
        // The division answer and its options are all formatted with %.2f, so button text and
        // stored answer compare as equal strings. Example: 7 / 4 gives 1.75, and 2 / 3 shows as
        // 0.67.
        if (operatorChar == '/') {
            if (second <= 0) second = 1;
            float exactResult = (float) first / (float) second;
            float[] decimalOptions = GameDialogs.generateFloatOptions(exactResult);

            currentQuestion = new MathQesModel();
            currentQuestion.setNumber1(String.valueOf(first));
            currentQuestion.setNumber2(String.valueOf(second));
            currentQuestion.setOpreator(String.valueOf((char) operatorChar));
            currentQuestion.setTotal("?");
            currentQuestion.setAnswer(String.format("%.2f", exactResult));
            currentQuestion.setOption1(String.format("%.2f", decimalOptions[0]));
            currentQuestion.setOption2(String.format("%.2f", decimalOptions[1]));
            currentQuestion.setOption3(String.format("%.2f", decimalOptions[2]));
            currentQuestion.setOption4(String.format("%.2f", decimalOptions[3]));
        } else {
            // Integer answers use the plain decimal string for both the answer and the four
            // options, again so that checkAnswer can compare text.
            int[] options = GameDialogs.generateIntOptions(result);

            currentQuestion = new MathQesModel();
            currentQuestion.setNumber1(String.valueOf(first));
            currentQuestion.setNumber2(String.valueOf(second));
            currentQuestion.setOpreator(String.valueOf((char) operatorChar));
            currentQuestion.setTotal("?");
            currentQuestion.setAnswer(String.valueOf(result));
            currentQuestion.setOption1(String.valueOf(options[0]));
            currentQuestion.setOption2(String.valueOf(options[1]));
            currentQuestion.setOption3(String.valueOf(options[2]));
            currentQuestion.setOption4(String.valueOf(options[3]));
        }
        firstSlotText.setText(currentQuestion.getNumber1());
        // Any upper-case X in the operator is shown as a lower-case x.
        operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
        secondSlotText.setText(currentQuestion.getNumber2());
        thirdSlotText.setText(currentQuestion.getTotal());
        optionOneText.setText(currentQuestion.getOption1());
        optionTwoText.setText(currentQuestion.getOption2());
        optionThreeText.setText(currentQuestion.getOption3());
        optionFourText.setText(currentQuestion.getOption4());
    }

    /**
     * Locks all four answer buttons, once the answer is found or the time runs out.
     */
    void disableOptions() {
        optionOneText.setClickable(false);
        optionTwoText.setClickable(false);
        optionThreeText.setClickable(false);
        optionFourText.setClickable(false);
        optionOneText.setEnabled(false);
        optionTwoText.setEnabled(false);
        optionThreeText.setEnabled(false);
        optionFourText.setEnabled(false);
    }

    /**
     * Counts a correct answer only if no earlier tap on this question was recorded. It then writes
     * the answer into the empty slot, turns the button green and locks every button, so no further
     * tap is scored.
     */
    void onCorrectAnswer(TextView onCorrectAnswer) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playWinSound(this);
        }
        if (answeredFlag == 0) {
            correctCount++;
            answeredFlag = 2;
        }
        fillFirstEmptySlot(currentQuestion.getAnswer());
        onCorrectAnswer.setBackground(getResources().getDrawable(R.drawable.rounded_green_pass_style));
        disableOptions();
    }

    /**
     * Floats the penalty label 30 px up over 500 ms and hides it at the end. A run still in
     * progress is ended first, which fires its end listener and hides the label, so the label is
     * made visible again after that and the new run starts from translation 0.
     */
    public void playPenaltyAnimation() {
        // Initialize AnimatorSet for penalty animation
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        View floatingTimeTv = findViewById(R.id.floatingTimeTv);

        if (animatorSet.isRunning()) {
            animatorSet.end();
        }
        floatingTimeTv.setVisibility(View.VISIBLE);
        PathInterpolator flowInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        ObjectAnimator yAxis = ObjectAnimator.ofFloat(floatingTimeTv, "translationY", 0f, -30f);
        yAxis.setInterpolator(flowInterpolator);
        yAxis.setDuration(500);
        animatorSet = new AnimatorSet();
        animatorSet.play(yAxis);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatingTimeTv.setVisibility(View.GONE);

            }
        });

    }

    void enableOptions() {
        optionOneText.setClickable(true);
        optionTwoText.setClickable(true);
        optionThreeText.setClickable(true);
        optionFourText.setClickable(true);
        optionOneText.setEnabled(true);
        optionTwoText.setEnabled(true);
        optionThreeText.setEnabled(true);
        optionFourText.setEnabled(true);
    }

    /**
     * Replays the round after the results dialog with a ten-second clock. If the player had
     * tapped, the count recorded for the current question is taken back and answeredFlag is
     * cleared, so answering again is not scored twice. Example: correctCount 7 with answeredFlag 2
     * becomes 6, and a correct tap brings it back to 7.
     */
    public void restartGame() {
        if (answerGiven) {
            if (answeredFlag == 2) {
                correctCount--;
            } else if (answeredFlag == 1) {
                wrongCount--;
            }
        }
        answeredFlag = 0;
        // elapsedSeconds 0 and remainingTime 10 keep their sum equal to the new totalTimeMillis /
        // 1000.
        elapsedSeconds = 0;
        totalTimeMillis = 10 * 1000;
        remainingTime = 10;
        timeLimitMillis = 50 * 1000;
        optionOneText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        optionTwoText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        optionThreeText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        optionFourText.setBackground(getResources().getDrawable(R.drawable.rounded_white_btn));
        enableOptions();
        countDownTimer.start();
        // Hides the end overlay and resumes the loading animation, undoing what finishRound
        // showed.
        winOverlay.setVisibility(View.GONE);
        winAnimation.setVisibility(View.INVISIBLE);
        loadingAnimation.resumeAnimation();
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Must be declared above countDownTimer, because field initialisers run in textual order and
     * the timer reads this value when it is built.
     */
    private int timeLimitMillis = 200000;
    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time.
     */
    private boolean skipNextTick = false;
    /**
     * The timer only supplies one-second pulses. The time left is kept in elapsedSeconds and
     * remainingTime, so each start() beginning a fresh run leaves the game clock unchanged.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(timeLimitMillis, 1000) {
        @Override
        public void onTick(long milliUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            int totalTimeSeconds = totalTimeMillis / 1000;
            // Once the limit is reached the timer stops and the buttons lock. The results appear
            // only when remainingTime is exactly 0, which both a countdown to zero and a clamped
            // penalty leave it at.
            if (elapsedSeconds >= totalTimeSeconds) {
                timerText.setText("0");
                countDownTimer.cancel();
                disableOptions();
                if (remainingTime == 0) {
                    timeUpFlag = true;
                    finishRound(remainingTime, () -> restart());
                }
            } else {
                // Example: from a fresh 70-second round, one tick makes elapsed 1 and remaining
                // 69, and 69 is shown.
                elapsedSeconds = elapsedSeconds + 1;
                remainingTime = remainingTime - 1;
                timerText.setText(String.valueOf(remainingTime));
                // Reaching zero sets outOfTimeFlag and shows 0 through onFinish without stopping
                // the timer. The next tick takes the branch above and ends the round.
                if (remainingTime <= 0) {
                    countDownTimer.onFinish();
                    outOfTimeFlag = true;
                }
            }
        }

        @Override
        public void onFinish() {
            timerText.setText("0");
            Log.e(logTag, "onFinish: openCodeDialog ");
        }

        private void restart() {
            restartGame();
        }
    };

    /**
     * Posted one second after a correct answer so the green button and the filled answer stay
     * visible before the next question.
     */
    private final Runnable nextQuestionTask = new Runnable() {
        @Override
        public void run() {
            generateQuestion();
        }
    };

    /**
     * Posted one second after the tenth correct answer. With no time-out flag set it opens the
     * results at once; after a time-out it does so only on the tenth question.
     */
    private final Runnable gameOverTask = new Runnable() {
        @Override
        public void run() {
            if (timeUpFlag || outOfTimeFlag) {
                if (questionCount == 10) {
                    finishRound(remainingTime, () -> restartSecond());
                }
            } else {
                finishRound(remainingTime, () -> restartFirst());
            }
        }

        private void restartFirst() {
            restartGame();
        }

        private void restartSecond() {
            restartGame();
        }
    };

    /**
     * Ignored while the end overlay plays. Otherwise the clock stops and skipNextTick is set so a
     * later resume costs no second, then the exit dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (gameOver)
            return;
        countDownTimer.cancel();
        skipNextTick = true;
        showExitDialog();
    }

    /**
     * Order matters here. The layout is inflated before bindViews finds its views, the level is
     * read before generateQuestion picks the operand band, and the handler exists before any
     * answer posts to it. With no extras, the exception is printed and level stays 0, totalLevels
     * 1 and fromAds false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_operation_game);
        // Cleared at start so a stale share-dialog flag cannot keep the timer stopped in onResume.
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        updateLayout();
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        bindViews();
        try {
            Log.e("level", "level: " + level);

            level = getIntent().getExtras().getInt("level", 1);
            totalLevels = getIntent().getExtras().getInt("totalLevel", 1);
            fromAds = getIntent().getExtras().getBoolean("isFromAds", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        answeredFlag = 0;
        handler = new Handler();
        generateQuestion();
        bindOptionListeners();
    }

    /**
     * Stops the clock whenever the screen leaves the foreground. The exit dialog then appears
     * unless the share dialog is open or a dialog action just caused the pause, in which case the
     * one-shot returnedFromDialog is cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancel();
        skipNextTick = true;
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);


        if (shareDialogOpen) {

        } else if (returnedFromDialog == 1) {
            returnedFromDialog = 0;
        } else {
            showExitDialog();

        }


        IronSource.onPause(this);
    }

    /**
     * Restarts the clock unless the exit dialog is up or the share dialog is open. skipNextTick,
     * when set by onPause, absorbs the tick that start() delivers at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (dialog.isShowing()) {
            countDownTimer.cancel();
        } else if (shareDialogOpen) {
        } else {
            countDownTimer.start();
        }
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending next-question, results and delayed results-dialog tasks so none of
        // them runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When time ran out, the tick sound, win background and animation play over a touch-blocking
     * overlay, and the results open two seconds later; otherwise they open at once. livesLeft goes
     * to the dialog unchanged, and every caller passes remainingTime. returnedFromDialog keeps the
     * following pause from opening the exit dialog.
     */
    void finishRound(int livesLeft, Runnable onFinished) {
        if (remainingTime <= 0) {
            gameOver = true;
            if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                new SoundPlayer().playTickSound(context);
            }
            Glide.with(getApplicationContext()).load(R.drawable.win_background).into(winBackground);
            winOverlay.setVisibility(View.VISIBLE);
            winOverlay.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
            loadingAnimation.pauseAnimation();
            loadingAnimation.setVisibility(View.INVISIBLE);
            winAnimation.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDownTimer.onFinish();
                    returnedFromDialog = 1;
                    gameOver = false;
                    GameDialogs.showCompleteDialog(AllOperationGameActivity.this, AllOperationGameActivity.this, "ALL", correctCount, wrongCount, livesLeft, level, totalLevels, fromAds, 0, onFinished);
                }
            }, 2000);
        } else {
            countDownTimer.onFinish();
            returnedFromDialog = 1;
            gameOver = false;
            GameDialogs.showCompleteDialog(AllOperationGameActivity.this, AllOperationGameActivity.this, "ALL", correctCount, wrongCount, livesLeft, level, totalLevels, fromAds, 0, onFinished);
        }
    }

    /**
     * Scores a tap by comparing the button text with the stored answer as strings. A hit on
     * question 10 stops the clock and schedules the results, any other hit schedules the next
     * question, and a miss leaves the question up. With no question loaded, the tap counts as
     * wrong and a new question is scheduled. Exceptions are logged rather than thrown.
     */
    void checkAnswer(TextView onWrongAnswer) {
        answerGiven = true;
        try {
            if (currentQuestion != null) {
                if (onWrongAnswer.getText().toString().contentEquals(currentQuestion.getAnswer())) {
                    onCorrectAnswer(onWrongAnswer);
                    if (questionCount == 10) {
                        attemptImage10.setImageDrawable(getResources().getDrawable(R.drawable.selectedradio));
                        handler.postDelayed(gameOverTask, 1000);
                        countDownTimer.cancel();
                    } else {
                        handler.postDelayed(nextQuestionTask, 1000);
                    }
                } else {
                    onWrongAnswer(onWrongAnswer);
                }
            } else {
                onWrongAnswer(onWrongAnswer);
                handler.postDelayed(nextQuestionTask, 1000);
            }
        } catch (Exception e) {
            Log.e(logTag, "onClick: " + e.getMessage());
        }
    }
}

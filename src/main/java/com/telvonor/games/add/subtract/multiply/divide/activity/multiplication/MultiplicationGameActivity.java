/*
 * Runs a timed ten-question multiplication drill in which each question shows two operands, a
 * blank product and four answer choices built around the correct product. loadNextQuestion draws
 * operands from bands set by level and mode. onAnswerClicked scores the first pick on each
 * question, then queues either the next question or, after the tenth, the round-end check.
 * showResult passes the counts to the completion dialog, with resetRound as its callback. A
 * one-second CountDownTimer drives the shared fields timeUsed and remainingSeconds, and each wrong
 * pick also takes five seconds off. Pausing or pressing back cancels the timer and opens an exit
 * dialog; resume, onResume or resetRound starts it again.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.multiplication;

import app.ads.interstitial.GameDialogs;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.SoundPlayer;
import app.util.ViewUtils;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;
import com.google.common.primitives.Ints;
import base.BaseActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import java.util.Collections;
import java.util.Random;

public class MultiplicationGameActivity extends BaseActivity {
    public static String logTag = "TAG";
    /**
     * Posted on the handler one second after a correct answer to questions 1 to 9, so the yellow
     * highlight and the filled blank stay visible before loadNextQuestion replaces them.
     */
    private final Runnable nextQuestionRunnable;
    /**
     * Posted one second after a correct answer to the tenth question, once the timer is cancelled;
     * it decides whether to open the completion dialog.
     */
    private final Runnable roundEndRunnable;
    public CountDownTimer countDownTimer;
    /**
     * Set by every answer click and cleared by loadNextQuestion; resetRound reads it to decide
     * whether to take back a count.
     */
    Boolean userAnswered;
    int wrongCount;
    int correctCount;
    /**
     * Records the first pick on the current question: 0 none yet, 1 correct, 2 wrong. Only the
     * first pick changes correctCount or wrongCount, so a correct pick after a wrong one scores
     * nothing.
     */
    int answeredThisRound = 0;
    boolean launchedFromAds = false;
    boolean shareDialogOpen = false;
    /**
     * returningFromDialog at 1 makes the next onPause skip the exit dialog and reset it to 0.
     * level and mode come from the launching intent and choose the operand ranges in
     * loadNextQuestion.
     */
    int returningFromDialog, level, mode = 0;
    int totalLevel = 1;
    /**
     * timeUp is set when onTick finds the limit reached with no seconds left, and timerEnded when
     * a tick brings remainingSeconds to 0; roundEndRunnable checks both.
     */
    boolean timeUp = false;
    boolean timerEnded = false;
    boolean isLoadingQuestion = false;
    MathQesModel currentQuestion;
    TextView answerButton1;
    TextView answerButton2;
    TextView answerButton3;
    TextView answerButton4;
    TextView firstOperandText;
    TextView operatorText;
    TextView secondOperandText;
    TextView resultBlankText;
    TextView titleText, titleLabelText, timerText;
    ImageView backButton, layoutToggleButton;
    ImageView tricksButton, adButton, resultImage;
    ImageView progressImage1, progressImage2, progressImage3, progressImage4,
            progressImage5, progressImage6, progressImage7, progressImage8,
            progressImage10, progressImage9;
    ConstraintLayout gameLayout;
    ConstraintLayout winLayout;
    LottieAnimationView idleAnimation, winAnimation;
    /**
     * True only from a time-out in showResult until its delayed dialog call; while it is true,
     * onBackPressed does nothing.
     */
    Boolean isGameOver;
    Handler handler;
    Context context = this;
    private Vibrator vibrator;
    private Dialog exitDialog;
    /**
     * Seconds consumed, counting ticks and five-second penalties; onTick ends the round once this
     * reaches timeLimit / 1000.
     */
    private int timeUsed = 0;
    /**
     * Round length in milliseconds: 70000 for the first round and 10000 after resetRound.
     */
    int timeLimit = 70000;
    /**
     * Seconds shown on timerText. It starts equal to timeLimit / 1000 with timeUsed at 0, and each
     * tick or penalty moves both by the same amount, so their sum stays at the limit unless a
     * penalty's clamp at 0 raises it.
     */
    private int remainingSeconds = 70;

    /**
     * Counts questions loaded so far; loadNextQuestion raises it before drawing, so the first
     * question is 1 and the tenth is 10.
     */
    private int questionIndex = 0;
    /**
     * Read only in the constructor, where it sets the length of countDownTimer.
     */
    private int timerDurationMs;
    /**
     * Kept so a running float animation can be ended before the next penalty starts one.
     */
    private AnimatorSet floatingAnimatorSet;

    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time.
     */
    private boolean skipNextTick = false;

    public MultiplicationGameActivity() {
        this.userAnswered = false;
        this.returningFromDialog = 0;
        this.timerDurationMs = 200000;
        // The platform timer runs 200 seconds at one tick per second, longer than either round, so
        // the game ends the countdown itself by cancelling it from onTick.
        this.countDownTimer = new CountDownTimer(this.timerDurationMs, 1000L) {
            private void restartRound() {
                MultiplicationGameActivity.this.resetRound();
            }

            @Override
            public void onFinish() {
                MultiplicationGameActivity.this.timerText.setText("0");
                Log.e(MultiplicationGameActivity.logTag, "onFinish: openCodeDialog ");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (skipNextTick) {
                    skipNextTick = false;
                    return;
                }
                // Because timeUsed + remainingSeconds never falls below the limit, reaching the
                // limit here means remainingSeconds is 0, and the inner check confirms this before
                // marking timeUp. Example: in a 70-second round, timeUsed is 70 after 70 ticks, so
                // the 71st tick lands here.
                if (timeUsed >= timeLimit / 1000) {
                    MultiplicationGameActivity.this.timerText.setText("0");
                    countDownTimer.cancel();
                    disableAnswerButtons();
                    if (remainingSeconds == 0) {
                        MultiplicationGameActivity.this.timeUp = true;
                        showResult(remainingSeconds, () -> {
                            restartRound();
                        });
                    }
                } else {
                    // A normal second: one more used, one fewer shown. When this brings the
                    // display to 0, onFinish writes "0" and timerEnded is set, but the timer keeps
                    // running and the next tick takes the branch above.
                    MultiplicationGameActivity.this.timeUsed++;
                    MultiplicationGameActivity.this.remainingSeconds--;
                    MultiplicationGameActivity.this.timerText.setText(String.valueOf(MultiplicationGameActivity.this.remainingSeconds));
                    if (remainingSeconds <= 0) {
                        countDownTimer.onFinish();
                        MultiplicationGameActivity.this.timerEnded = true;
                    }
                }
            }
        };
        this.nextQuestionRunnable = new Runnable() {
            @Override
            public void run() {
                MultiplicationGameActivity.this.loadNextQuestion();
            }
        };
        this.roundEndRunnable = new Runnable() {
            private void restartAfterRound() {
                MultiplicationGameActivity.this.resetRound();
            }

            private void restartAfterTimeout() {
                MultiplicationGameActivity.this.resetRound();
            }

            @Override
            public void run() {
                // If time has already run out, the result is shown from here only when the tenth
                // question was reached; a correct tenth answer with time left takes the call below
                // instead.
                if (MultiplicationGameActivity.this.timeUp || MultiplicationGameActivity.this.timerEnded) {
                    if (MultiplicationGameActivity.this.questionIndex == 10) {
                        MultiplicationGameActivity.this.showResult(MultiplicationGameActivity.this.remainingSeconds, () -> {
                            this.restartAfterTimeout();
                        });
                    }
                    return;
                }
                MultiplicationGameActivity.this.showResult(MultiplicationGameActivity.this.remainingSeconds, () -> {
                    this.restartAfterRound();
                });
            }
        };
        this.isGameOver = false;
    }

    /**
     * Used as the game-over overlay's touch listener; returning true consumes every touch, so
     * nothing beneath the overlay reacts.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Returns a value from min to max inclusive. Equal bounds are widened by one, so
     * randomInRange(0, 0) gives 0 or 1, and a negative max is made positive before the draw.
     */
    private static int randomInRange(int min, int max) {
        Log.d(logTag, "RandomNumberGenrate: " + min + " " + max);
        if (max == min)
            max+=1;
        if(max<0)
            max= Math.abs(max);
        return new Random().nextInt(max - (min) + 1) + (min);
    }

    /**
     * Looks only at the first count slots, the ones buildOptions has already filled.
     */
    private static boolean containsOption(int[] options, int count, int value) {
        for (int position = 0; position < count; position++) {
            if (options[position] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 holds the answer, slot 1 a distinct value from 0 up to the answer, and slots 2 and 3
     * distinct values from the answer to answer + 30; the array is then shuffled. Example: answer
     * 84 gives 84, one value in 0..83, and two different values in 85..114.
     */
    private static int[] buildOptions(int answer) {
        int[] options = new int[4];
        for (int index = 0; index < 4; index++) {
            int candidate;
            // The second option is drawn at or below the answer, the others at or above it
            int high = (index == 1) ? answer : answer + 30;
            int low = (index == 1) ? 0 : (answer);
            candidate = randomInRange(low, high);
            if (index == 0) {
                options[index] = answer;
                continue;
            }

            // Redraws until the candidate differs from the answer and from every earlier slot.
            // Each range leaves enough free values for this to end: slot 1 has 0 below a positive
            // answer, or 1 when the answer is 0, and slots 2 and 3 share 30 values above it.
            while (containsOption(options, index, candidate) || candidate == answer) {
                candidate = randomInRange(low, high);
            }
            options[index] = candidate;
        }

        // Guava's Ints.asList is a view backed by the array, so shuffling it reorders options in
        // place and the correct answer ends up in a random slot.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    /**
     * Plays the click sound only when the onValue preference flag is set, as every button handler
     * here does, then opens the purchase flow.
     */
    private void onAdButtonClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackButtonClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        this.onBackPressed();
    }

    /**
     * Flips the stored IS_VERTICAL_LAYOUT flag and rebuilds the inner layout at once; the choice
     * stays in preferences for later games.
     */
    private void toggleLayout(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false));
        this.setupLayout();
    }

    /**
     * Closes the exit dialog and clears PurchaseDialogs.isProcessing. The timer restarts only if
     * no share dialog is flagged open.
     */
    private void onExitDialogResume(View view) {
        this.exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        if (!this.shareDialogOpen) {
            this.countDownTimer.start();
        }
    }

    /**
     * Sets returningFromDialog so the onPause that follows finish() does not reopen the exit
     * dialog, records fromDialog in preferences, then opens MainActivity and closes this screen
     * with a fade.
     */
    private void onExitDialogHome(View view) {
        this.exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        this.returningFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        this.startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        this.finish();
        this.overridePendingTransition(AttrIds.fade_in, AttrIds.fade_out);
    }

    /**
     * Same as the home button except that it only finishes, returning to the screen below in the
     * back stack.
     */
    private void onExitDialogLeave(View view) {
        this.exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        this.returningFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        this.finish();
        this.overridePendingTransition(AttrIds.fade_in, AttrIds.fade_out);
    }

    /**
     * Scores the question only if no pick was made on it yet, writes the product into the blank,
     * turns the chosen button yellow and locks all four so no second pick registers before the
     * next question loads.
     */
    void onCorrectAnswer(TextView v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playWinSound(this);
        }
        if (this.answeredThisRound == 0) {
            this.correctCount += 1;
            this.answeredThisRound = 1;
        }
        this.fillBlankSlot(this.currentQuestion.getAnswer());
        v.setBackground(this.getResources().getDrawable(DrawableIds.button_yellow));
        this.disableAnswerButtons();
    }

    /**
     * Fills the first of the three slots that still shows "?", checking the left operand, then the
     * right operand, then the result. loadNextQuestion always leaves the result blank, so the
     * answer lands there.
     */
    public void fillBlankSlot(String answer) {
        if (this.firstOperandText.getText().toString().contentEquals("?")) {
            this.firstOperandText.setText(answer);
        } else if (this.secondOperandText.getText().toString().contentEquals("?")) {
            this.secondOperandText.setText(answer);
        } else if (this.resultBlankText.getText().toString().contentEquals("?")) {
            this.resultBlankText.setText(answer);
        }
    }

    /**
     * Counts a wrong answer only if it is the first pick on the question, applies the five-second
     * penalty and disables just this button, so the player can keep trying the other three.
     */
    void onWrongAnswer(TextView v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }
        vibrateShort();
        v.setBackground(this.getResources().getDrawable(DrawableIds.button_red));
        if (this.answeredThisRound == 0) {
            this.wrongCount += 1;
            this.answeredThisRound = 2;
        }

        applyTimePenalty();
        v.setClickable(false);
        v.setEnabled(false);
    }

    /**
     * Each listener passes its own button field, whose text onAnswerClicked compares with the
     * stored answer.
     */
    public void setupAnswerClickListeners() {
        answerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiplicationGameActivity.this.onAnswerClicked(MultiplicationGameActivity.this.answerButton1);
            }
        });
        answerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiplicationGameActivity.this.onAnswerClicked(MultiplicationGameActivity.this.answerButton2);
            }
        });
        answerButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiplicationGameActivity.this.onAnswerClicked(MultiplicationGameActivity.this.answerButton3);
            }
        });
        answerButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiplicationGameActivity.this.onAnswerClicked(MultiplicationGameActivity.this.answerButton4);
            }
        });
    }

    /**
     * Clears per-question state, advances questionIndex and marks its progress image, restores all
     * four buttons, then builds a fresh MathQesModel and shows it. It relies on the views from
     * initViews and on the level and mode read in onCreate.
     */
    public void loadNextQuestion() {
        isLoadingQuestion = false;
        userAnswered = false;
        answeredThisRound = 0;
        questionIndex += 1;
        Log.e(logTag, "RandomNumberGenrate: tt :: " + questionIndex);
        if (questionIndex == 1) {
            this.progressImage1.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 2) {
            this.progressImage2.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 3) {
            this.progressImage3.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 4) {
            this.progressImage4.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 5) {
            this.progressImage5.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 6) {
            this.progressImage6.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 7) {
            this.progressImage7.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 8) {
            this.progressImage8.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 9) {
            this.progressImage9.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        } else if (questionIndex == 10) {
            this.progressImage10.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
        }
        this.answerButton1.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.answerButton2.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.answerButton3.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.answerButton4.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.enableAnswerButtons();
        int op1;
        int op2;
        Random r1 = new Random();
        int minRange = 30;
        int maxRange = 60;
        // Operand bands by level, ten levels per band. Example: level 25 gives minRange 60 and
        // maxRange 90; level 95 gives 850 and 1500.
        if (level < 10) {
            maxRange = 30;
            minRange = 1;
        } else if (level >= 10 && level < 20) {
            maxRange = 60;
            minRange = 30;
        } else if (level >= 20 && level < 30) {
            maxRange = 90;
            minRange = 60;
        } else if (level >= 30 && level < 40) {
            maxRange = 120;
            minRange = 90;
        } else if (level >= 40 && level < 50) {
            maxRange = 180;
            minRange = 120;
        } else if (level >= 50 && level < 60) {
            maxRange = 250;
            minRange = 180;
        } else if (level >= 60 && level < 70) {
            maxRange = 350;
            minRange = 250;
        } else if (level >= 70 && level < 80) {
            maxRange = 550;
            minRange = 350;
        } else if (level >= 80 && level < 90) {
            maxRange = 850;
            minRange = 550;
        } else if (level >= 90) {
            maxRange = 1500;
            minRange = 850;
        }

        // Mode 0 drills a single times table: the lower bound becomes level + 2, and op2 below is
        // the level itself.
        if (mode == 0) {
            minRange = level + 2;
        }
        // nextInt's bound is exclusive, so op1 lies in [minRange, maxRange - 1]. For level 5 in mode
        // 0 that is 7..29. Every band keeps maxRange above minRange, including level + 2 in mode 0,
        // so the bound stays positive.
        op1 = r1.nextInt(maxRange - minRange) + minRange;
        Log.d(logTag, "RandomNumberGenrate: " + op1);
        // In mode 0, op2 is the level, except that level 10 draws 10..24 because nextInt(15) gives
        // 0..14. Mode 1 draws 1..9, and any other mode uses the same band as op1.
        if (mode == 0) {
            op2 = level;
            if (level == 10) {
                op2 = r1.nextInt(25 - 10) + 10;
            }
        } else if (mode == 1)
            op2 = r1.nextInt(9) + 1;
        else
            op2 = r1.nextInt(maxRange - minRange) + minRange;
        Log.d(logTag, "RandomNumberGenrate: " + op2);


        // Example: level 3 in mode 0 with op1 12 gives 36, and buildOptions builds the four
        // choices around it.
        int correctResult = op1 * op2;
        int[] options = buildOptions(correctResult);
        MathQesModel question = new MathQesModel();
        question.setNumber1(String.valueOf(op1));
        question.setNumber2(String.valueOf(op2));
        // The total is stored as "?", which is what fillBlankSlot later finds and replaces.
        question.setOpreator("x");
        question.setTotal("?");
        question.setAnswer(String.valueOf(correctResult));
        question.setOption1(String.valueOf(options[0]));
        question.setOption2(String.valueOf(options[1]));
        question.setOption3(String.valueOf(options[2]));
        question.setOption4(String.valueOf(options[3]));
        currentQuestion = question;
        Log.d(logTag, "RandomNumberGenrate: " + currentQuestion.toString());

        firstOperandText.setText(currentQuestion.getNumber1());
        operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
        secondOperandText.setText(currentQuestion.getNumber2());
        resultBlankText.setText(currentQuestion.getTotal());
        answerButton1.setText(currentQuestion.getOption1());
        answerButton2.setText(currentQuestion.getOption2());
        answerButton3.setText(currentQuestion.getOption3());
        answerButton4.setText(currentQuestion.getOption4());
    }

    void disableAnswerButtons() {
        answerButton1.setClickable(false);
        answerButton2.setClickable(false);
        answerButton3.setClickable(false);
        answerButton4.setClickable(false);
        answerButton1.setEnabled(false);
        answerButton2.setEnabled(false);
        answerButton3.setEnabled(false);
        answerButton4.setEnabled(false);

    }

    /**
     * Buzzes for 100 ms, and only on devices that report a vibrator.
     */
    private void vibrateShort() {
        if (this.vibrator.hasVibrator()) {
            this.vibrator.vibrate(100);
        }
    }

    /**
     * Ending a running set first makes its end listener hide the overlay; the overlay is then
     * shown again and its new animator starts from 0, so quick wrong answers restart the float
     * instead of stacking.
     */
    public void playPenaltyAnimation() {
        final View overlay;
        if (this.floatingAnimatorSet == null) {
            this.floatingAnimatorSet = new AnimatorSet();
        }
        overlay = this.findViewById(ViewIds.floatingOverlay);
        if (this.floatingAnimatorSet.isRunning()) {
            this.floatingAnimatorSet.end();
        }
        // The overlay rises 30 px over 500 ms and is hidden when that ends.
        overlay.setVisibility(View.VISIBLE);
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(overlay, "translationY", 0.0f, -30.0f);
        objectAnimator.setInterpolator(pathInterpolator);
        objectAnimator.setDuration(500L);
        AnimatorSet animatorSet = this.floatingAnimatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                overlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Undoes disableAnswerButtons, which also re-enables any button locked by a wrong pick.
     */
    void enableAnswerButtons() {
        answerButton1.setClickable(true);
        answerButton2.setClickable(true);
        answerButton3.setClickable(true);
        answerButton4.setClickable(true);
        answerButton1.setEnabled(true);
        answerButton2.setEnabled(true);
        answerButton3.setEnabled(true);
        answerButton4.setEnabled(true);
    }

    /**
     * Starts a new round after the completion dialog. If the user answered, one count is taken
     * back: correct when answeredThisRound is 1, otherwise wrong. Each later round allows 10
     * seconds.
     */
    public void resetRound() {
        if (this.userAnswered) {
            if (this.answeredThisRound == 1) {
                this.correctCount -= 1;
            } else {
                this.wrongCount -= 1;
            }
        }
        this.answeredThisRound = 0;
        this.timeUsed = 0;
        this.timeLimit = 10000;
        this.remainingSeconds = 10;
        this.timerDurationMs = 50000;
        this.answerButton1.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.answerButton2.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.answerButton3.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.answerButton4.setBackground(this.getResources().getDrawable(DrawableIds.button_border));
        this.enableAnswerButtons();
        // start() resets the platform timer; the new 10-second count comes from the fields set
        // above, not from the timer's length.
        this.countDownTimer.start();
        // Hides the game-over overlay and swaps the character animations back to the idle one.
        this.winLayout.setVisibility(View.GONE);
        this.winAnimation.setVisibility(View.INVISIBLE);
        this.idleAnimation.resumeAnimation();
        this.idleAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * While isGameOver is set the press is ignored, so the 2-second game-over display cannot be
     * interrupted; otherwise the clock stops and the exit dialog opens.
     */
    @Override
    public void onBackPressed() {
        if (!isGameOver) {
            countDownTimer.cancel();
            skipNextTick = true;
            showExitDialog();
        }

    }

    /**
     * Order matters: setupLayout inflates the inner layout before the views inside it are looked
     * up, and loadNextQuestion runs after the extras are read, so it uses the right level and
     * mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.multiplication_actvity_game);
        // Starts with the share-dialog flag cleared, because onPause and onResume skip their timer
        // and dialog handling while it is set.
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        setupLayout();
        this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        this.exitDialog = new Dialog(this);
        initViews();
        try {
            Log.e("level", "level: " + level);
            // getExtras() returns null when the intent carries no extras; the exception is caught,
            // and level and mode stay 0, totalLevel 1 and launchedFromAds false.
            this.level = this.getIntent().getExtras().getInt("level", 1);
            this.mode = this.getIntent().getExtras().getInt("mode", 0);
            this.totalLevel = this.getIntent().getExtras().getInt("totalLevel", 1);
            this.launchedFromAds = this.getIntent().getExtras().getBoolean("isFromAds", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.answeredThisRound = 0;
        this.handler = new Handler();
        this.loadNextQuestion();
        this.setupAnswerClickListeners();
    }

    /**
     * Builds the inner game view in the chosen orientation inside gameLayout, replacing what was
     * there, then looks up and refills the operand views. On the first call from onCreate,
     * resultBlankText and currentQuestion are both null, so nothing is refilled.
     */
    private void setupLayout() {
        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        ConstraintLayout mainRoot = findViewById(ViewIds.gameLayout);

        layoutToggleButton = findViewById(ViewIds.toggleLayout);

        View newLayout;

        if (isVertical) {
            Glide.with(this).load(DrawableIds.layout_vertical).into(layoutToggleButton);
            newLayout = LayoutInflater.from(this).inflate(LayoutIds.multiplication_view_game_inner1, null);
        } else {
            Glide.with(this).load(DrawableIds.layout_horizontal).into(layoutToggleButton);
            newLayout = LayoutInflater.from(this).inflate(LayoutIds.multiplication_view_game_inner, null);
        }

        newLayout.setLayoutParams(
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                )
        );

        // Saved before the old views are removed, so a blank already filled with the answer stays
        // filled after a toggle instead of going back to "?".
        CharSequence shownTotal = resultBlankText != null ? resultBlankText.getText() : null;
        // Remove the previous inner layout
        mainRoot.removeAllViews();

        // Add the new inner layout
        mainRoot.addView(newLayout, 0);

        // The earlier TextView references point into removed views, so they are looked up again in
        // the new layout.
        firstOperandText = findViewById(ViewIds.firstOperandText);
        operatorText = findViewById(ViewIds.operatorText);
        secondOperandText = findViewById(ViewIds.secondOperandText);
        titleLabelText = findViewById(ViewIds.titleLabelText);
        resultBlankText = findViewById(ViewIds.resultBlankText);
        if (currentQuestion != null) {
            firstOperandText.setText(currentQuestion.getNumber1());
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            secondOperandText.setText(currentQuestion.getNumber2());
            resultBlankText.setText(shownTotal != null ? shownTotal : currentQuestion.getTotal());
        }
    }

    /**
     * Finds the remaining views, sets the title, shows the ad button only while is_ads_removed is
     * false, and wires the top-bar buttons; setupAnswerClickListeners attaches the answer
     * listeners separately.
     */
    private void initViews() {

        // Parent layouts
        gameLayout = findViewById(ViewIds.gameLayout);

        // Progress images
        progressImage1 = findViewById(ViewIds.progressImage1);
        progressImage2 = findViewById(ViewIds.progressImage2);
        progressImage3 = findViewById(ViewIds.progressImage3);
        progressImage4 = findViewById(ViewIds.progressImage4);
        progressImage5 = findViewById(ViewIds.progressImage5);
        progressImage6 = findViewById(ViewIds.progressImage6);
        progressImage7 = findViewById(ViewIds.progressImage7);
        progressImage8 = findViewById(ViewIds.progressImage8);
        progressImage9 = findViewById(ViewIds.progressImage9);
        progressImage10 = findViewById(ViewIds.progressImage10);

        // Timer
        timerText = findViewById(ViewIds.timerText);

        firstOperandText = findViewById(ViewIds.firstOperandText);
        operatorText = findViewById(ViewIds.operatorText);
        secondOperandText = findViewById(ViewIds.secondOperandText);
        titleLabelText = findViewById(ViewIds.titleLabelText);
        resultBlankText = findViewById(ViewIds.resultBlankText);

        // Answer buttons
        answerButton1 = findViewById(ViewIds.answerButton1);
        answerButton2 = findViewById(ViewIds.answerButton2);
        answerButton3 = findViewById(ViewIds.answerButton3);
        answerButton4 = findViewById(ViewIds.answerButton4);

        // Ads button
        adButton = findViewById(ViewIds.adBtn);

        // Back button
        backButton = findViewById(ViewIds.backButton);

        layoutToggleButton = findViewById(ViewIds.toggleLayout);
        tricksButton = findViewById(ViewIds.tricksButton);
        GameDialogs.showSpotlightTour(MultiplicationGameActivity.this, layoutToggleButton, tricksButton);

        // Win layout
        winLayout = findViewById(ViewIds.winLayout);
        resultImage = findViewById(ViewIds.resultImage);
        idleAnimation = findViewById(ViewIds.characterAnimation1);
        winAnimation = findViewById(ViewIds.characterAnimation);

        // Top bar text
        titleText = findViewById(ViewIds.titleText);
        titleText.setText(getString(StringRes.multiplicationTricks));

        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            adButton.setVisibility(View.VISIBLE);
        } else {
            adButton.setVisibility(View.GONE);
        }

        ViewUtils.applyClickEffect(answerButton1);
        ViewUtils.applyClickEffect(answerButton2);
        ViewUtils.applyClickEffect(answerButton3);
        ViewUtils.applyClickEffect(answerButton4);

        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutToggleButton);
        ViewUtils.applyClickEffect(tricksButton);

        adButton.setOnClickListener(this::onAdButtonClick);
        backButton.setOnClickListener(this::onBackButtonClick);
        layoutToggleButton.setOnClickListener(this::toggleLayout);
        // Opens the tricks screen with this game's level, mode and totalLevel; every mode except 0
        // asks it to show all tricks.
        tricksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getFlag(MultiplicationGameActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(MultiplicationGameActivity.this);
                }
                Intent intent = new Intent(MultiplicationGameActivity.this, MultiplicationTrickActivity.class);
                intent.putExtra("isShowAllTricks", mode != 0);
                intent.putExtra("isResume", true);
                intent.putExtra("level", level);
                intent.putExtra("mode", mode);
                intent.putExtra("totalLevel", totalLevel);
                intent.putExtra("isFromAds", launchedFromAds);
                startActivity(intent);
            }
        });
    }

    /**
     * Lays out the exit dialog at 90% of the screen width, for example 972 px on a 1080 px
     * display, with a transparent window so only the panel shows. Back and outside touches cannot
     * dismiss it; only its three buttons close it.
     */
    private void showExitDialog() {
        exitDialog.setContentView(LayoutIds.ez_calculator_dialog);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        window.setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView resumeButton = exitDialog.findViewById(ViewIds.resumeBtn);
        ImageView homeButton = exitDialog.findViewById(ViewIds.homeBtn);
        ImageView leaveButton = exitDialog.findViewById(ViewIds.leaveBtn);

        ViewUtils.applyClickEffect(resumeButton);
        ViewUtils.applyClickEffect(homeButton);
        ViewUtils.applyClickEffect(leaveButton);

        ConstraintLayout dialogLayout = exitDialog.findViewById(ViewIds.exit_dialog_panel);
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogLayout);

        resumeButton.setOnClickListener(this::onExitDialogResume);
        homeButton.setOnClickListener(this::onExitDialogHome);
        leaveButton.setOnClickListener(this::onExitDialogLeave);

        // Shown 300 ms later, and skipped if the activity is finishing by then.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    exitDialog.show();
                }
            }
        }, 300L);
    }

    /**
     * Stops the clock and sets skipNextTick. Unless a share dialog is flagged open, the exit
     * dialog is shown, except right after a dialog button or showResult set returningFromDialog,
     * which is cleared here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.countDownTimer.cancel();
        this.skipNextTick = true;
        this.shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (!this.shareDialogOpen) {
            if (this.returningFromDialog == 1) {
                this.returningFromDialog = 0;
            } else {
                this.showExitDialog();
            }
        }
        IronSource.onPause(this);
    }

    /**
     * Starts the clock only when neither the exit dialog nor a share dialog is showing. On first
     * launch skipNextTick is still false, so the immediate tick counts and the display drops from
     * 70 to 69.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (this.exitDialog.isShowing()) {
            this.countDownTimer.cancel();
        } else if (!this.shareDialogOpen) {
            this.countDownTimer.start();
        }
        IronSource.onResume(this);
    }

    /**
     * Drops any pending next-question, round-end or delayed result callbacks so they cannot touch
     * views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Branches on the field, not the parameter; every caller here passes the field, so the two
     * agree. With time left the completion dialog opens at once; at 0, the game-over image,
     * overlay and win animation show first and the dialog follows 2 seconds later.
     */
    void showResult(int remainingSeconds, Runnable onComplete) {
        if (this.remainingSeconds <= 0) {
            isGameOver = true;
            if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                new SoundPlayer().playTickSound(context);
            }
            Glide.with(getApplicationContext()).load(DrawableIds.game_over_image).into(resultImage);
            winLayout.setVisibility(View.VISIBLE);
            winLayout.setOnTouchListener((view, event) -> {
                return consumeTouch(view, event);
            });
            idleAnimation.pauseAnimation();
            idleAnimation.setVisibility(View.INVISIBLE);
            winAnimation.setVisibility(View.VISIBLE);
            // isGameOver stays true for these 2 seconds. returningFromDialog is set so the next
            // onPause skips the exit dialog, and onComplete, which calls resetRound in every
            // caller here, is passed to GameDialogs.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MultiplicationGameActivity.this.countDownTimer.onFinish();
                    MultiplicationGameActivity.this.returningFromDialog = 1;
                    isGameOver = false;
                    GameDialogs.showCompleteDialog(MultiplicationGameActivity.this, MultiplicationGameActivity.this, "MULTI", correctCount, wrongCount, remainingSeconds, level, totalLevel, launchedFromAds, mode, onComplete);
                }
            }, 2000L);
        } else {
            countDownTimer.onFinish();
            this.returningFromDialog = 1;
            isGameOver = false;
            GameDialogs.showCompleteDialog(MultiplicationGameActivity.this, MultiplicationGameActivity.this, "MULTI", correctCount, wrongCount, remainingSeconds, level, totalLevel, launchedFromAds, mode, onComplete);
        }
    }

    /**
     * Takes five seconds off the clock. Example: with 8 s left and 62 used, a wrong pick leaves 3
     * s with 67 used; another wrong pick clamps the display to 0 with 72 used and locks the
     * buttons, and the next tick ends the round.
     */
    private void applyTimePenalty() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }
        this.playPenaltyAnimation();
        this.timeUsed = this.timeUsed + 5;
        this.remainingSeconds -= 5;
        if (this.remainingSeconds <= 0) {
            this.remainingSeconds = 0;
            this.disableAnswerButtons();
        }
        // Logs time used as a percentage of the limit: 20 s of 70 logs 28.
        Log.e("TAG", "decreaseTimeF0rUser ::" + (100 * this.timeUsed) / (this.timeLimit / 1000));
    }

    /**
     * Every click sets userAnswered. A correct pick on questions 1 to 9 queues the next question
     * after 1 s; on the tenth it stops the clock and queues the round-end check. A wrong pick only
     * applies the penalty and disables that button. Any exception is logged and swallowed.
     */
    void onAnswerClicked(TextView selectedButton) {
        userAnswered = true;
        try {
            if (this.currentQuestion != null) {
                if (selectedButton.getText().toString().contentEquals(this.currentQuestion.getAnswer())) {
                    this.onCorrectAnswer(selectedButton);
                    if (this.questionIndex == 10) {
                        this.progressImage10.setImageDrawable(this.getResources().getDrawable(DrawableIds.done_red));
                        this.handler.postDelayed(this.roundEndRunnable, 1000L);
                        this.countDownTimer.cancel();
                    } else {
                        this.handler.postDelayed(this.nextQuestionRunnable, 1000L);
                    }
                } else {
                    this.onWrongAnswer(selectedButton);
                }
            } else {
                this.onWrongAnswer(selectedButton);
                this.handler.postDelayed(this.nextQuestionRunnable, 1000L);
            }
        } catch (Exception e) {
            Log.e(MultiplicationGameActivity.logTag, "onClick: " + e.getMessage());
        }

    }
}

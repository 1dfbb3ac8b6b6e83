/*
 * Runs a timed ten-question subtraction quiz. Each question shows a minuend, a subtrahend and a
 * "?" slot with four numeric choices, and a correct pick fills the slot and moves on after one
 * second. nextQuestion builds the operands from the level and mode taken from the launch intent,
 * generateOptions builds the distractors, and onOptionClicked routes each pick to onCorrectAnswer
 * or onWrongAnswer, where a wrong pick costs five seconds. A one-second CountDownTimer drains
 * remainingTime and grows timePenalty; running out of time or answering question ten leads to
 * showResult and the completion dialog. Pausing, the back key and the exit dialog stop and restart
 * the clock, with skipNextTick and skipResume keeping lifecycle calls from costing time or
 * reopening the dialog.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.subtraction;

import app.ads.interstitial.GameDialogs;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.SoundPlayer;
import app.util.ViewUtils;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import com.google.common.primitives.Ints;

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
import android.view.ViewGroup;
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

import java.util.Collections;
import java.util.List;
import java.util.Random;

import base.BaseActivity;

/**
 * Its fields are shared by the timer callbacks, the delayed runnables, the click handlers and the
 * lifecycle methods, so a change to one field affects several of those paths at once.
 */
public class SubtractionGameActivity extends BaseActivity {
    TextView timerText;

    TextView firstSlot; // First term placeholder
    TextView expressionText; // Subtraction operator
    TextView secondSlot; // Second term placeholder
    TextView thirdSlot; // Answer placeholder
    TextView titleText; // Game title
    TextView subtitleText; // Additional title text

    TextView option1;
    TextView option2;
    TextView option3;
    TextView option4;
    /**
     * 0 until the first pick on the current question is counted, then 1 if it was correct or 2
     * if it was wrong.
     */
    int answeredState = 0;

    /**
     * Copy of the "is_share_dialog_open" preference, refreshed in onPause and onResume; while it
     * is true, neither resuming nor Continue restarts the clock.
     */
    boolean isShareDialogOpen = false;
    boolean fromAds = false;
    int totalLevel = 1;
    /**
     * level selects the number band in nextQuestion, and mode selects how the subtrahend is drawn:
     * 0 uses the level itself, 1 draws below the minuend, and any other value draws from the
     * minuend's range.
     */
    int level = 0;
    int mode = 0;
    /**
     * Each tick and each penalty moves the same amount from remainingTime to timePenalty, so the
     * two sum to 70 while remainingTime stays positive. For example, 20 ticks and one wrong pick
     * give 25 and 45. The clamp in applyPenalty can break this: at 67 and 3, a wrong pick gives 72
     * and 0.
     */
    private int remainingTime = 70;
    private int timePenalty = 0; // seconds used, including penalties

    /**
     * onTick ends the round once timePenalty reaches totalTimeMs / 1000 seconds; resetRound lowers
     * this limit to 10000.
     */
    int totalTimeMs = 70 * 1000;

    /**
     * timeOver is set when a tick finds the limit reached with remainingTime at exactly zero;
     * countdownFinished is set when a tick brings remainingTime to zero; gameOverRunnable reads
     * both.
     */
    boolean timeOver = false;
    boolean countdownFinished = false;

    Context appContext = this;
    private int questionNumber = 0;
    /**
     * One icon per question, switched to the blue circle when questionNumber reaches it.
     */
    ImageView attemptIcon1, attemptIcon2, attemptIcon3, attemptIcon4, attemptIcon5, attemptIcon6, attemptIcon7, attemptIcon8, attemptIcon9, attemptIcon10;
    ConstraintLayout overlayLayout;
    ConstraintLayout contentContainer;
    LottieAnimationView idleAnimation;
    LottieAnimationView winAnimation;

    ImageView removeAdsButton, backButton, layoutToggleButton, helpButton;
    /**
     * Holds the last penalty animation so that a new penalty can end it before starting its own.
     */
    AnimatorSet floatAnimatorSet;
    ImageView finishImage;
    MathQesModel question;
    private Vibrator vibrator;
    private Dialog exitDialog;
    Handler handler;
    /**
     * Only the first counted pick of each question adds to these counts (see answeredState); both
     * go to the completion dialog, and resetRound takes back the current question's count.
     */
    int correctCount;
    int wrongCount;

    /**
     * Becomes true on any click on the current question; resetRound uses it to tell whether that
     * question has already added to a count.
     */
    Boolean answerAttempted = false;

    /**
     * A value of 1 tells the next onPause to skip the exit dialog once and reset the flag to 0; it
     * is set before leaving the screen and before the completion dialog opens.
     */
    int skipResume = 0;
    /**
     * Read only when countDownTimer is built at field initialization, which gives the timer a
     * 200-second span.
     */
    private int timerDuration = 200000;
    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time.
     */
    private boolean skipNextTick = false;
    /**
     * The timer ticks every 1000 ms. The round's end is decided in onTick by comparing timePenalty
     * with the limit, not by the timer's own span.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(timerDuration, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }

            // At the limit, the clock stops and the options lock. Results appear only when
            // remainingTime is exactly 0. That is the case after a tick brings it to 0 or after a
            // penalty clamps it: 70 ticks give timePenalty 70 and remainingTime 0, and the
            // following tick lands here.
            if (timePenalty >= (totalTimeMs / 1000)) {
                timerText.setText(String.valueOf(0));
                countDownTimer.cancel();
                disableOptions();
                if (remainingTime == 0) {
                    timeOver = true;
                    // The callback is passed through to the completion dialog and leads to
                    // resetRound.
                    showResult(remainingTime, () -> this.resetRoundFromTimer());
                }
            } else {
                timePenalty++;
                remainingTime--;
                timerText.setText(String.valueOf(remainingTime));
                // Reaching zero here only shows 0 and marks countdownFinished; the results wait
                // for the next tick, which finds timePenalty at the limit.
                if (remainingTime <= 0) {
                    this.onFinish();
                    countdownFinished = true;
                }
            }


        }

        @Override
        public void onFinish() {
            // Besides the timer's own finish after 200 seconds, onTick and showResult call this
            // directly, and it only sets the display to 0.
            timerText.setText(String.valueOf(0));
            Log.e(logTag, "onFinish: openCodeDialog ");

        }

        private void resetRoundFromTimer() {
            SubtractionGameActivity.this.resetRound();
        }
    };


    /**
     * Returns true for every event, so as the overlay's touch listener it swallows all touches
     * while the results are pending.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Picks the vertical or horizontal game layout from the "IS_VERTICAL_LAYOUT" preference and
     * swaps it in as the container's only child. The equation and title views are then looked up
     * again, because the old references point into the removed view tree. onCreate calls this
     * before initViews, and the toggle button calls it again after flipping the preference.
     */
    private void inflateLayout() {
        ConstraintLayout root = findViewById(R.id.container);
        layoutToggleButton = findViewById(R.id.btn_layout_toggle);

        View gameView;
        if (PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false)) {
            Glide.with(this).load(R.drawable.ic_layout_vertical).into(layoutToggleButton);
            gameView = LayoutInflater.from(this).inflate(R.layout.activity_subtraction_game_vertical_, null);
        } else {
            Glide.with(this).load(R.drawable.ic_layout_horizontal).into(layoutToggleButton);
            gameView = LayoutInflater.from(this).inflate(R.layout.activity_subtraction_game_, null);
        }

        gameView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The shown total is read before the old views are removed, so an answer already filled
        // into thirdSlot survives the switch; on the first call thirdSlot is still null and
        // nothing is carried over.
        CharSequence shownTotal = thirdSlot != null ? thirdSlot.getText() : null;
        root.removeAllViews();
        root.addView(gameView, 0);

        firstSlot = findViewById(R.id.firstItem);
        expressionText = findViewById(R.id.secondItem);
        secondSlot = findViewById(R.id.thirdItem);
        titleText = findViewById(R.id.q_title);
        thirdSlot = findViewById(R.id.fourthItem);

        // question is null on the first call from onCreate because nextQuestion has not run yet;
        // later calls restore the operands from the model, and thirdSlot falls back to the model's
        // "?" only when no text was captured.
        if (question != null) {
            firstSlot.setText(question.getNumber1());
            expressionText.setText(question.getOpreator().replace("X", "x"));
            secondSlot.setText(question.getNumber2());
            thirdSlot.setText(shownTotal != null ? shownTotal : question.getTotal());
        }
    }

    /**
     * Vibrates for 100 ms only on hardware that has a vibrator; vibrator is obtained in onCreate
     * before any option listener exists.
     */
    private void vibrateFeedback() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Looks up every view once inflateLayout has filled the container, shows the spotlight tour on
     * the layout and help buttons, hides the remove-ads button when "is_ads_removed" is set, and
     * wires the buttons. The options get their click effect here, but their listeners come later
     * from setupOptionListeners.
     */
    private void initViews() {

        contentContainer = findViewById(R.id.container);
        attemptIcon1 = findViewById(R.id.attempt1);
        attemptIcon2 = findViewById(R.id.attempt2);
        attemptIcon3 = findViewById(R.id.attempt3);
        attemptIcon4 = findViewById(R.id.attempt4);
        attemptIcon5 = findViewById(R.id.attempt5);
        attemptIcon6 = findViewById(R.id.attempt6);
        attemptIcon7 = findViewById(R.id.attempt7);
        attemptIcon8 = findViewById(R.id.attempt8);
        attemptIcon9 = findViewById(R.id.attempt9);
        attemptIcon10 = findViewById(R.id.attempt10);
        timerText = findViewById(R.id.txt_timer);

        firstSlot = findViewById(R.id.firstItem);
        expressionText = findViewById(R.id.secondItem);
        secondSlot = findViewById(R.id.thirdItem);
        titleText = findViewById(R.id.q_title);
        thirdSlot = findViewById(R.id.fourthItem);

        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);
        removeAdsButton = findViewById(R.id.share_button);
        backButton = findViewById(R.id.back_button);
        layoutToggleButton = findViewById(R.id.btn_layout_toggle);
        helpButton = findViewById(R.id.btn_help);
        GameDialogs.showSpotlightTour(this, layoutToggleButton, helpButton);

        overlayLayout = findViewById(R.id.container4);
        finishImage = findViewById(R.id.finish_image);
        idleAnimation = findViewById(R.id.idleAnimation);
        winAnimation = findViewById(R.id.winAnimation);
        subtitleText = findViewById(R.id.q_title2);
        subtitleText.setText(getString(R.string.tab_subtraction_tag_line_text));

        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(option1);
        ViewUtils.applyClickEffect(option2);
        ViewUtils.applyClickEffect(option3);
        ViewUtils.applyClickEffect(option4);
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutToggleButton);
        ViewUtils.applyClickEffect(helpButton);
        removeAdsButton.setOnClickListener(this::onShareClicked);
        backButton.setOnClickListener(this::onBackClicked);
        layoutToggleButton.setOnClickListener(this::onLayoutToggleClicked);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays only when the PrefsUtil.onValue flag is set; the same
                // check guards every click sound in this class.
                if (PrefsUtil.getFlag(SubtractionGameActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(SubtractionGameActivity.this);
                }

                // Opening the trick screen pauses this activity. skipResume is not set here, so
                // onPause stops the clock and queues the exit dialog.
                startActivity(new Intent(SubtractionGameActivity.this, SubtractionTrickActivity.class)
                        .putExtra("isResume", true));
            }
        });
    }

    /**
     * Reconfigures the single Dialog created in onCreate on every call. The dialog cannot be
     * cancelled, so only its three buttons close it: the stay button resumes the clock, the
     * internalExit button goes to MainActivity, and the third button finishes this activity.
     */
    private void showExitDialog() {

        exitDialog.setContentView(R.layout.activity_exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is 90% of the display, so a 1080-pixel-wide screen gives a 972-pixel dialog.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);

        ImageView continueButton = exitDialog.findViewById(R.id.internalStay);
        ImageView restartButton = exitDialog.findViewById(R.id.internalExit);
        ImageView exitButton = exitDialog.findViewById(R.id.ButtonAdSetting);
        ViewUtils.applyClickEffect(continueButton);
        ViewUtils.applyClickEffect(restartButton);
        ViewUtils.applyClickEffect(exitButton);
        ConstraintLayout container = exitDialog.findViewById(R.id.cl);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(container);
        continueButton.setOnClickListener(this::onContinueClicked);
        restartButton.setOnClickListener(this::onHomeClicked);
        exitButton.setOnClickListener(this::onExitClicked);

        // The dialog appears after 300 ms, and the isFinishing check keeps it off an activity that
        // began finishing during the delay.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    exitDialog.show();
                }
            }
        }, 300);
    }

    /**
     * The lose sound plays only when the PrefsUtil.onValue1 flag is set. Five seconds move from
     * remainingTime to timePenalty. If that drops remainingTime to zero or below, it is clamped to
     * 0 and the options lock; the next tick then finds timePenalty at or over the limit and shows
     * the results.
     */
    private void applyPenalty() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }

        showPenaltyAnimation();
        int penaltySeconds = 5;
        timePenalty += penaltySeconds;
        remainingTime -= penaltySeconds;
        if (remainingTime <= 0) {
            remainingTime = 0;
            disableOptions();

        }
        // The logged value is the share of the limit used, in percent: timePenalty 35 of a
        // 70-second limit logs 50.
        Log.e("TAG", "decreaseTimeF0rUser ::" + ((timePenalty * 100) / (totalTimeMs / 1000)));

    }

    /**
     * Returns a value in [min, max] inclusive through nextInt(max - min + 1). Equal bounds are
     * widened by one, so (5, 5) yields 5 or 6. A negative max is replaced by its magnitude, which
     * widens the range: (-40, -10) draws from -40..10.
     */
    private static int randomInRange(int min, int max) {

        Log.d(logTag, "RandomNumberGenrate: " + min + " " + max);
        if (max == min) {
            max = max + 1;
        }
        if (max < 0) {
            max = Math.abs(max);
        }
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    // true if value is among the first count entries of values
    private static boolean containsValue(int[] values, int count, int value) {
        for (int index = 0; index < count; index++) {
            if (values[index] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns four distinct values, one of them ans. options[0] is ans, options[1] comes from
     * 0..ans, and options[2] and options[3] come from ans..ans+30, each redrawn until it differs
     * from ans and the earlier entries. For ans 12, that gives one value in 0..11 and two in
     * 13..42. For ans 1, slot 1 can only be 0; for ans 0, its range widens to 0..1 and it gets 1.
     */
    private static int[] generateOptions(int ans) {
        int to, from;
        int[] options = new int[4];

        for (int i = 0; i < 4; i++) {
            if (i == 1) {
                to = ans;
                from = 0;
            } else {
                to = ans + 30;
                from = ans;
            }

            int r = randomInRange(from, to);
            if (i != 0) {
                while (containsValue(options, i, r) || r == ans) {
                    r = randomInRange(from, to);
                }
                options[i] = r;
            } else {
                options[i] = ans;
            }

        }
        // shuffle the options through a list view of the array
        List<Integer> intList = Ints.asList(options);
        // Collections.shuffle swaps entries through the list's set method, which Guava's
        // Ints.asList writes back into options, so the returned array is the shuffled one and the
        // answer's position varies.
        Collections.shuffle(intList);
        return options;
    }

    /**
     * correctCount grows only if no pick on this question was counted yet, so a correct pick after
     * a wrong one leaves the counts unchanged. All four options then lock until nextQuestion
     * unlocks them.
     */
    void onCorrectAnswer(TextView clickedOption) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playWinSound(this);
        }
        if (answeredState == 0) {
            correctCount++;
            answeredState = 1;
        }
        fillAnswerSlot(question.getAnswer());
        clickedOption.setBackground(getResources().getDrawable(R.drawable.option_correct_bg));
        disableOptions();
    }

    /**
     * Writes answer into the first slot, checked in the order first, second, third, that still
     * shows "?"; nextQuestion always puts the "?" in thirdSlot, and if no slot shows "?" nothing
     * changes.
     */
    public void fillAnswerSlot(String answer) {
        if (firstSlot.getText().toString().contentEquals("?")) {
            firstSlot.setText(answer);
        } else if (secondSlot.getText().toString().contentEquals("?")) {
            secondSlot.setText(answer);
        } else if (thirdSlot.getText().toString().contentEquals("?")) {
            thirdSlot.setText(answer);
        }

    }

    /**
     * Only the clicked option locks, so the player can keep trying. Every wrong pick costs five
     * seconds, but only the first counted pick on a question can add to wrongCount.
     */
    void onWrongAnswer(TextView clickedOption) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }

        vibrateFeedback();
        clickedOption.setBackground(getResources().getDrawable(R.drawable.option_wrong_bg));
        if (answeredState == 0) {
            wrongCount++;
            answeredState = 2;
        }
        applyPenalty();
        clickedOption.setClickable(false);
        clickedOption.setEnabled(false);
    }

    /**
     * Each option passes its own view to onOptionClicked; onCreate sets these once, after the
     * first question is built.
     */
    public void setupOptionListeners() {
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(option1);
            }
        });

        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(option2);
            }
        });

        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(option3);
            }
        });

        option4.setOnClickListener(view -> {
            onOptionClicked(option4);
        });
    }

    /**
     * Clears the per-question flags, advances questionNumber, marks that question's icon, resets
     * and unlocks the options, then builds and shows a new question from level and mode. It runs
     * once from onCreate and afterwards only through nextQuestionRunnable.
     */
    public void nextQuestion() {
        answerAttempted = false;
        pendingNext = false;
        answeredState = 0;
        questionNumber = questionNumber + 1;
        Log.e(logTag, "RandomNumberGenrate: tt :: " + questionNumber);

        // A questionNumber above 10 matches no branch and changes no icon.
        if (questionNumber == 1) {
            attemptIcon1.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 2) {
            attemptIcon2.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 3) {
            attemptIcon3.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 4) {
            attemptIcon4.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 5) {
            attemptIcon5.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 6) {
            attemptIcon6.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 7) {
            attemptIcon7.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 8) {
            attemptIcon8.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 9) {
            attemptIcon9.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        } else if (questionNumber == 10) {

            attemptIcon10.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
        }

        option1.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        option2.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        option3.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        option4.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        enableOptions();


        Random random = new Random();
        int max = 0, min = 30;
        int span;
        // Each band of ten levels sets the upper bound max and the lower bound min for the first
        // term.
        if (level < 10) {
            max = 30;
            min = 1;
        }

        else if (level < 20) {
            // This band sets only max and keeps the starting min of 30, so minuends fall in
            // 30..59.
            max = 60;
        } else if (level < 30) {
            max = 90;
            min = 60;
        } else if (level < 40) {
            max = 120;
            min = 90;

        } else if (level < 50) {
            max = 180;
            min = 120;
        } else if (level < 60) {
            max = 250;
            min = 180;
        } else if (level < 70) {
            max = 350;
            min = 250;
        } else if (level < 80) {
            max = 550;
            min = 350;
        } else if (level < 90) {
            max = 850;
            min = 550;
        } else {
            max = 1500;
            min = 850;
        }
        // Mode 0 raises the lower bound so the first term always exceeds the fixed subtrahend (the
        // level) by at least 2. Level 5 gives minuend in 7..29 and answers 2..24.
        if (mode == 0) {
            // The band's min is replaced, not compared, so level 35 in mode 0 draws from 37..119
            // instead of 90..119.
            min = level + 2;
        }
        span = max - min;
        // minuend falls in [min, max - 1], and nextInt needs span = max - min to be positive. At
        // level 5 in mode 1: max 30, min 1, minuend in 1..29.
        int minuend = random.nextInt(span) + min;
        Log.d(logTag, "RandomNumberGenrate: " + minuend);

        int subtrahend;
        if (mode == 0) {
            subtrahend = level;
        } else if (mode == 1) {
            // This guard keeps the bound of nextInt(minuend - 1) at least 1. subtrahend then lies
            // in 1..minuend-1, so the answer is always positive.
            if (minuend <= 1) {
                minuend = 2;
            }
            subtrahend = random.nextInt(minuend - 1) + 1;
        } else {
            // Any mode other than 0 and 1 draws the subtrahend from the minuend's own range, so
            // the answer can be zero or negative. At level 5, both terms fall in 1..29 and the
            // answer in -28..28; generateOptions then relies on randomInRange's widening of
            // negative bounds.
            subtrahend = random.nextInt(span) + min;
        }
        Log.d(logTag, "RandomNumberGenrate: " + subtrahend);

        int ans = minuend - subtrahend;

        int[] options = generateOptions(ans);
        // The model keeps every value as a string; total starts as "?", and the answer string is
        // what onOptionClicked compares option text against.
        question = new MathQesModel();
        question.setNumber1(String.valueOf(minuend));
        question.setNumber2(String.valueOf(subtrahend));
        question.setOpreator("-");
        question.setTotal("?");
        question.setAnswer(String.valueOf(ans));
        question.setOption1(String.valueOf(options[0]));
        question.setOption2(String.valueOf(options[1]));
        question.setOption3(String.valueOf(options[2]));
        question.setOption4(String.valueOf(options[3]));
        Log.d(logTag, "RandomNumberGenrate: " + question.toString());

        firstSlot.setText(question.getNumber1());
        expressionText.setText(question.getOpreator().replace("X", "x"));
        secondSlot.setText(question.getNumber2());
        thirdSlot.setText(question.getTotal());

        option1.setText(question.getOption1());
        option2.setText(question.getOption2());
        option3.setText(question.getOption3());
        option4.setText(question.getOption4());

    }

    /**
     * Compares the clicked option's text with the answer string. A correct pick on question ten
     * marks the last icon, stops the clock and schedules the results one second later; on earlier
     * questions, a correct pick schedules the next question. A wrong pick advances only when no
     * question exists. Exceptions from these paths are caught and logged.
     */
    void onOptionClicked(TextView clickedOption) {
        answerAttempted = true;
        try {
            if (question != null) {
                if (clickedOption.getText().toString().contentEquals(question.getAnswer())) {
                    onCorrectAnswer(clickedOption);
                    // Cancelling the timer freezes remainingTime, which showResult then passes to
                    // the completion dialog as the time left.
                    if (questionNumber == 10) {
                        attemptIcon10.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
                        handler.postDelayed(gameOverRunnable, 1000);
                        countDownTimer.cancel();

                    } else {
                        handler.postDelayed(nextQuestionRunnable, 1000);
                    }
                } else {
                    onWrongAnswer(clickedOption);
                }
            } else {
                onWrongAnswer(clickedOption);
                handler.postDelayed(nextQuestionRunnable, 1000);
            }

        } catch (Exception e) {
            Log.e(logTag, "onClick: " + e.getMessage());
        }
    }

    boolean pendingNext = false;

    /**
     * Posted one second after a correct pick so the filled answer and green option stay visible;
     * onDestroy removes it if it is still pending.
     */
    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            nextQuestion();

        }
    };

    /**
     * Runs one second after question ten is answered correctly. If neither time flag is set, it
     * shows the results directly; otherwise it shows them only when questionNumber is 10. Both
     * calls hand showResult a callback that ends in resetRound.
     */
    private final Runnable gameOverRunnable = new Runnable() {
        @Override
        public void run() {
            if (!timeOver && !countdownFinished) {
                showResult(remainingTime, () -> this.resetRoundAfterDelay());
            } else {
                if (questionNumber == 10) {
                    showResult(remainingTime, () -> this.resetRoundOnLimit());
                }
            }
        }

        private void resetRoundAfterDelay() {
            SubtractionGameActivity.this.resetRound();


        }

        private void resetRoundOnLimit() {
            SubtractionGameActivity.this.resetRound();

        }
    };

    /**
     * True only from the time-up overlay until the completion dialog opens two seconds later;
     * onBackPressed does nothing while it holds.
     */
    Boolean isGameEnded = false;

    /**
     * Starts the purchase flow from the button bound to R.id.share_button.
     */
    private void onShareClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        onBackPressed();
    }

    /**
     * The preference is flipped before inflateLayout so that the rebuilt layout and the button
     * icon match the new value.
     */
    private void onLayoutToggleClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !isVertical);
        inflateLayout();
    }

    /**
     * Clears PurchaseDialogs.isProcessing and restarts the clock unless the share dialog is open.
     * Game time is kept in remainingTime and timePenalty, not in the timer, so restarting from the
     * full span loses no progress.
     */
    private void onContinueClicked(View view) {
        exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }


        if (!isShareDialogOpen) {
            countDownTimer.start();

        }
    }

    /**
     * skipResume is set to 1 so the pause caused by leaving does not reopen the exit dialog;
     * "fromDialog" is stored before MainActivity starts in a new task and this activity finishes.
     */
    private void onHomeClicked(View view) {
        exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        skipResume = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Does the same clean-up as onHomeClicked but only finishes this activity, without starting
     * another.
     */
    private void onExitClicked(View view) {
        exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        skipResume = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


    }

    /**
     * Clears both clickable and enabled on every option; enableOptions sets both back, and
     * onWrongAnswer clears them on a single option.
     */
    void disableOptions() {
        option1.setClickable(false);
        option2.setClickable(false);
        option3.setClickable(false);
        option4.setClickable(false);

        option1.setEnabled(false);
        option2.setEnabled(false);
        option3.setEnabled(false);
        option4.setEnabled(false);

    }

    /**
     * Floats penaltyAnimText 30 pixels up over 500 ms with an ease-in-out curve, then hides it. A
     * set still running from an earlier penalty is ended first. Ending it fires its listener,
     * which hides the text, so the text must be made visible only after that call.
     */
    public void showPenaltyAnimation() {
        if (floatAnimatorSet == null) {
            floatAnimatorSet = new AnimatorSet();
        }
        View penaltyAnimText = findViewById(R.id.penaltyAnimText);

        if (floatAnimatorSet.isRunning()) {
            floatAnimatorSet.end();

        }

        penaltyAnimText.setVisibility(View.VISIBLE);
        float fromY = 0;
        float toY = -30;

        PathInterpolator customInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

        ObjectAnimator minusAnim = ObjectAnimator.ofFloat(
                penaltyAnimText, "translationY", fromY, toY);
        minusAnim.setInterpolator(customInterpolator);
        minusAnim.setDuration(500);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(minusAnim);
        floatAnimatorSet = animatorSet;
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                penaltyAnimText.setVisibility(View.GONE);
            }
        });

    }

    void enableOptions() {
        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);

        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);

    }

    /**
     * Called through the callbacks handed to showResult. It takes back the current question's
     * counted pick, sets a 10-second limit, resets and unlocks the options, restarts the clock and
     * hides the result overlay. With the new values, the tenth counted tick brings remainingTime
     * to 0, and the next finds timePenalty 10 at the limit.
     */
    public void resetRound() {
        if (answerAttempted) {
            // answeredState 1 means the counted pick was correct; any other state takes one from
            // wrongCount.
            if (answeredState == 1) {
                correctCount--;
            } else {
                wrongCount--;
            }
        }

        answeredState = 0;
        timePenalty = 0;
        totalTimeMs = 10000;
        remainingTime = 10;
        timerDuration = 50000;

        option1.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        option2.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        option3.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        option4.setBackground(getResources().getDrawable(R.drawable.option_default_bg));
        enableOptions();

        countDownTimer.start();

        overlayLayout.setVisibility(View.GONE);
        winAnimation.setVisibility(View.INVISIBLE);
        idleAnimation.resumeAnimation();
        idleAnimation.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        if (!isGameEnded) {
            countDownTimer.cancel();
            skipNextTick = true;
            showExitDialog();
            return;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtraction_game);

        // Clears a share-dialog flag that may be left from earlier, so onPause and onResume start
        // from "not open".
        PrefsUtil.putBoolean2(appContext, "is_share_dialog_open", false);
        // inflateLayout must run before initViews so that the ids looked up there already exist in
        // the container.
        inflateLayout();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        exitDialog = new Dialog(this);
        initViews();

        // Missing keys take the defaults given here. If the intent carries no extras at all,
        // getExtras() returns null, the NullPointerException is caught, and the field values stay:
        // level 0, mode 0, totalLevel 1.
        try {
            Log.e("level", "level: " + level);
            level = getIntent().getExtras().getInt("level", 1);
            mode = getIntent().getExtras().getInt("mode", 0);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 1);
            fromAds = getIntent().getExtras().getBoolean("isFromAds", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        answeredState = 0;

        // Handler() with no argument uses the current thread's looper, the main thread in
        // onCreate, so posted runnables touch views on that thread.
        handler = new Handler();

        // nextQuestion reads level and mode, so it must follow the extras. The clock is not
        // started here; onResume, which follows onCreate, starts it.
        nextQuestion();
        setupOptionListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancel();
        skipNextTick = true;

        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);

        if (!isShareDialogOpen) {
            if (skipResume == 1) {
                skipResume = 0;
            } else {
                showExitDialog();
            }

        }

        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (exitDialog.isShowing()) {
            countDownTimer.cancel();

        } else {
            if (!isShareDialogOpen) {
                countDownTimer.start();
            }
        }

        IronSource.onResume(this);

    }

    @Override
    protected void onDestroy() {
        // Drops every runnable still pending on handler, including the next-question, game-over
        // and delayed result runnables, so none runs after the activity is destroyed.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When the field remainingTime is zero or below, it first shows the time-up overlay: a tick
     * sound, touch swallowing, and the win animation in place of the idle one. The completion
     * dialog then opens after two seconds; otherwise it opens at once. Either way, skipResume
     * becomes 1 and isGameEnded false before the dialog. The parameter shadows the field, but both
     * callers pass the field.
     */
    void showResult(int remainingTime, Runnable onDone) {

        if (this.remainingTime <= 0) {
            isGameEnded = true;
            if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue)) {
                new SoundPlayer().playTickSound(appContext);
            }

            Glide.with(getApplicationContext()).load(R.drawable.falli_animation).into(finishImage);
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.setOnTouchListener((view, event) -> consumeTouch(view, event));
            idleAnimation.pauseAnimation();
            idleAnimation.setVisibility(View.INVISIBLE);
            winAnimation.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    countDownTimer.onFinish();
                    skipResume = 1;
                    isGameEnded = false;
                    GameDialogs.showCompleteDialog(SubtractionGameActivity.this,
                            SubtractionGameActivity.this, "SUB", correctCount, wrongCount,
                            remainingTime, level, totalLevel, fromAds, mode, onDone);
                }
            }, 2000);

        } else {
            countDownTimer.onFinish();

            skipResume = 1;
            isGameEnded = false;
            GameDialogs.showCompleteDialog(this, this, "SUB", correctCount, wrongCount,
                    remainingTime, level, totalLevel, fromAds, mode, onDone);
        }

    }

    /**
     * Shared log tag; it is static so that the static randomInRange can log through it too.
     */
    public static String logTag = "TAG";
}

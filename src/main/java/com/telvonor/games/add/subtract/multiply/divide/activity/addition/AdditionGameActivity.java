/*
 * Runs a ten-question timed addition quiz for one level. loadNextQuestion picks two operands from
 * ranges set by level and mode, builds a MathQesModel with the sum hidden as "?", and shows four
 * shuffled options from generateOptions. onOptionClicked checks each tap: a correct one fills in
 * the sum and schedules the next question, and a wrong one costs five seconds. A CountDownTimer
 * ticks once a second and moves the remainingTime and elapsedTime fields, which are the real game
 * clock; when time runs out or the tenth question is answered, showResult opens the completion
 * dialog. Lifecycle callbacks, the back button and the pause dialog stop and restart that timer,
 * and skipNextTick and skipPauseDialog shape what each pause and resume does.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.addition;

import app.ads.interstitial.GameDialogs;
import base.BaseActivity;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import com.google.common.primitives.Ints;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.SoundPlayer;
import app.util.ViewUtils;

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

/**
 * Holds all quiz state in fields. Views are looked up in bindViews, and the question views are
 * looked up again whenever inflateGameLayout swaps the layout.
 */
public class AdditionGameActivity extends BaseActivity {

    /**
     * Log tag used by the timer, the question code and the tap handler.
     */
    public static String logTag = "TAG";

    ConstraintLayout contentLayout;

    /**
     * Ten progress markers; loadNextQuestion sets marker N to the done drawable when question N is
     * shown.
     */
    ImageView slot1Image;
    ImageView slot2Image;
    ImageView slot3Image;
    ImageView slot4Image;
    ImageView slot5Image;
    ImageView slot6Image;
    ImageView slot7Image;
    ImageView slot8Image;
    ImageView slot9Image;
    ImageView slot10Image;

    TextView timerText;
    TextView titleText;

    TextView firstNumberText;
    TextView expressionText;
    TextView secondNumberText;
    TextView operatorText;
    TextView resultText;

    /**
     * The four answer buttons; each shows one value from generateOptions and routes taps to
     * onOptionClicked.
     */
    TextView option1Text;
    TextView option2Text;
    TextView option3Text;
    TextView option4Text;

    ImageView removeAdsButton;
    ImageView backButton;
    ImageView backgroundImage;
    ImageView helpButton;

    /**
     * Time-up overlay shown by showResult; its touch listener swallows taps so the quiz below
     * cannot be used.
     */
    ConstraintLayout overlayLayout;
    ImageView overlayImage;
    LottieAnimationView progressAnimation;
    LottieAnimationView completionAnimation;

    /**
     * Holds the latest penalty animation so that a new penalty can end the previous one first.
     */
    AnimatorSet animatorSet;

    /**
     * 0 until the first tap on the current question, then 1 if that tap was correct or 2 if it
     * was wrong; reset for each question.
     */
    int answerRecorded = 0;
    /**
     * Counted only on the first tap of each question, so a wrong tap followed by the right one
     * adds to wrongCount alone.
     */
    int correctCount;
    int wrongCount;

    /**
     * Copied from the "is_share_dialog_open" preference in onPause and onResume; while it is true
     * the timer is not restarted.
     */
    boolean isShareDialogOpen = false;
    boolean isFromAds = false;

    /**
     * level, mode and totalLevel come from the launching intent. level picks the operand ranges
     * and mode picks how the second operand is chosen.
     */
    int totalLevel = 1;
    int level = 0;
    int mode = 0;

    /**
     * Seconds used so far. It and remainingTime move together, by one per tick and by five per
     * penalty, so their sum stays at timeLimit / 1000 unless remainingTime is clamped at zero.
     */
    private int elapsedTime = 0;
    /**
     * Limit in milliseconds, compared in whole seconds: 70000 gives 70 s. resetGame lowers it to
     * 10000.
     */
    int timeLimit = 70000;

    /**
     * timeLimitReached is set when onTick finds the limit hit with no time left, and
     * countdownFinished when a tick brings remainingTime to zero; timeUpRunnable reads both.
     */
    boolean timeLimitReached = false;
    boolean countdownFinished = false;

    /**
     * Seconds left, as shown on timerText.
     */
    private int remainingTime = 70;
    Handler handler;

    boolean isAwaitingNext = false;

    MathQesModel currentQuestion;
    Context appContext = this;

    private int questionNumber = 0;
    /**
     * True once any option is tapped on the current question; resetGame uses it to take back that
     * question's count.
     */
    Boolean answerSelected = false;

    /**
     * When it is 1, the next onPause skips the pause dialog and resets it to 0. It is set before
     * leaving the screen through the pause menu and before the completion dialog opens.
     */
    int skipPauseDialog = 0;
    /**
     * True while the two-second time-up overlay is showing; back presses are ignored while it is
     * set.
     */
    Boolean gameEnded = false;
    private Dialog dialog;
    private Vibrator vibrator;
    /**
     * Duration given to the CountDownTimer when the field below is built. That timer's own
     * countdown only paces the ticks, because game time lives in remainingTime.
     */
    private int timerMillis = 200000;

    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time.
     */
    private boolean skipNextTick = false;

    /**
     * Ticks once per second. cancel() and start() pause and resume the clock: start() restarts the
     * timer's own count, but remainingTime and elapsedTime keep their values, so no game time is
     * lost or regained.
     */
    public CountDownTimer gameTimer = new CountDownTimer(timerMillis, 1000L) {
        // Only sets the display to 0 and logs; onTick and showResult also call it directly to zero
        // the display.
        public void onFinish() {

            timerText.setText(String.valueOf(0));
            Log.e(logTag, "onFinish: openCodeDialog " );
        }

        // Example with the starting values: after 70 ticks elapsedTime is 70 and remainingTime is
        // 0, so countdownFinished is set. The 71st tick meets the limit check, stops the timer,
        // sets timeLimitReached and calls showResult with resetGame as the callback.
        public void onTick(long millisUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            int elapsedSeconds = getElapsedTime(AdditionGameActivity.this);
            // timeLimit is in milliseconds, so it is divided by 1000 to compare it with the
            // seconds count.
            if (elapsedSeconds >= timeLimit / 1000) {
                timerText.setText(String.valueOf(0));
                gameTimer.cancel();
                disableOptions();
                // Results open only when no time is left. If the limit is met with seconds still
                // on the clock, the timer just stops and the options stay disabled.
                if (getRemainingTime(AdditionGameActivity.this) == 0) {
                    timeLimitReached = true;
                    showResult(getRemainingTime(AdditionGameActivity.this), () -> resetGame());

                }

                return;
            }
            // Both counters are moved through the static accessors, the same ones the runnables
            // use.
            setElapsedTime(AdditionGameActivity.this, getElapsedTime(AdditionGameActivity.this) + 1);
            setRemainingTime(AdditionGameActivity.this, getRemainingTime(AdditionGameActivity.this) - 1);
            timerText.setText(String.valueOf(getRemainingTime(AdditionGameActivity.this)));
            // Reaching zero here only zeroes the display and sets the flag. Because the two
            // counters sum to the limit, elapsedTime is then at the limit, and the next tick stops
            // the timer and opens the results.
            if (getRemainingTime(AdditionGameActivity.this) <= 0) {
                gameTimer.onFinish();
                countdownFinished = true;
            }
        }
    };

    /**
     * Swaps in the horizontal or vertical quiz layout according to the "IS_VERTICAL_LAYOUT"
     * preference and loads the matching image into the toggle button. onCreate calls it before
     * bindViews, and onLayoutToggleClicked calls it after flipping the preference.
     */
    private void inflateGameLayout() {
        ConstraintLayout container = findViewById(ViewIds.gameContainer);

        backgroundImage = findViewById(ViewIds.layoutToggle);
        // Read before the swap so that a sum already filled in by a correct answer stays on
        // screen. On the first call resultText is still null, so nothing is kept.
        CharSequence shownTotal = resultText != null ? resultText.getText() : null;
        if (!PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false)) {
            Glide.with(this).load(DrawableIds.layoutHorizontal).into(backgroundImage);
            View child = LayoutInflater.from(this).inflate(LayoutIds.gameHorizontal, null);
            // The child fills the container in both dimensions.
            child.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clearing first leaves exactly one inflated layout in the container after each
            // toggle.
            container.removeAllViews();
            container.addView(child, 0);
        } else {
            Glide.with(this).load(DrawableIds.layoutVertical).into(backgroundImage);
            View child = LayoutInflater.from(this).inflate(LayoutIds.gameVertical, null);
            child.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.removeAllViews();
            container.addView(child, 0);
        }

// Rebind the question views from the newly inflated layout
        firstNumberText = findViewById(ViewIds.firstNumber);
        expressionText = findViewById(ViewIds.expression);
        secondNumberText = findViewById(ViewIds.secondNumber);
        operatorText = findViewById(ViewIds.operator);
        resultText = findViewById(ViewIds.result);
// Set data from the current question
        if (currentQuestion != null) {
            // Reached only once a question exists; on the first call from onCreate,
            // currentQuestion is still null.
            firstNumberText.setText(currentQuestion.getNumber1());
            // Any "X" becomes "x" for display; every question built in this activity uses "+".
            expressionText.setText(currentQuestion.getOpreator().replace("X", "x"));
            secondNumberText.setText(currentQuestion.getNumber2());
            // Falls back to the model's total, which is "?" for every question built here.
            resultText.setText(shownTotal != null ? shownTotal : currentQuestion.getTotal());


        }

    }

    /**
     * Buzzes for 100 ms on a wrong answer if the device has a vibrator; the vibrator field is set
     * in onCreate.
     */
    private void vibrateFeedback() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }


    /**
     * Static accessors for the clock and question fields, used by gameTimer and timeUpRunnable.
     */
    static int getRemainingTime(AdditionGameActivity additionGameActivity) {
        return additionGameActivity.remainingTime;
    }

    static int getQuestionNumber(AdditionGameActivity additionGameActivity) {
        return additionGameActivity.questionNumber;
    }

    static int getElapsedTime(AdditionGameActivity additionGameActivity) {
        return additionGameActivity.elapsedTime;
    }

    static void setRemainingTime(AdditionGameActivity additionGameActivity, int i) {
        additionGameActivity.remainingTime = i;
    }

    static void setElapsedTime(AdditionGameActivity additionGameActivity, int i) {
        additionGameActivity.elapsedTime = i;
    }

    /**
     * Looks up every view, adds click effects and listeners, and starts the spotlight tour over
     * the layout toggle and help buttons.
     */
    private void bindViews() {
        contentLayout = findViewById(ViewIds.gameContainer);

        slot1Image = findViewById(ViewIds.slot1);
        slot2Image = findViewById(ViewIds.slot2);
        slot3Image = findViewById(ViewIds.slot3);
        slot4Image = findViewById(ViewIds.slot4);
        slot5Image = findViewById(ViewIds.slot5);
        slot6Image = findViewById(ViewIds.slot6);
        slot7Image = findViewById(ViewIds.slot7);
        slot8Image = findViewById(ViewIds.slot8);
        slot9Image = findViewById(ViewIds.slot9);
        slot10Image = findViewById(ViewIds.slot10);

        timerText = findViewById(ViewIds.timer);

        firstNumberText = findViewById(ViewIds.firstNumber);
        expressionText = findViewById(ViewIds.expression);
        secondNumberText = findViewById(ViewIds.secondNumber);
        operatorText = findViewById(ViewIds.operator);
        resultText = findViewById(ViewIds.result);

        option1Text = findViewById(ViewIds.option1);
        option2Text = findViewById(ViewIds.option2);
        option3Text = findViewById(ViewIds.option3);
        option4Text = findViewById(ViewIds.option4);

        removeAdsButton = findViewById(ViewIds.removeAds);
        backButton = findViewById(ViewIds.back);
        backgroundImage = findViewById(ViewIds.layoutToggle);
        helpButton = findViewById(ViewIds.help);
        GameDialogs.showSpotlightTour(this, backgroundImage, helpButton);

        overlayLayout = findViewById(ViewIds.overlay);
        overlayImage = findViewById(ViewIds.overlayImage);
        progressAnimation = findViewById(ViewIds.progressAnimation);
        completionAnimation = findViewById(ViewIds.completionAnimation);

        titleText = findViewById(ViewIds.title);
        titleText.setText(getString(StringRes.additionTitle));

        // The remove-ads button stays visible until the "is_ads_removed" preference is set.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        ViewUtils.applyClickEffect(option1Text);
        ViewUtils.applyClickEffect(option2Text);
        ViewUtils.applyClickEffect(option3Text);
        ViewUtils.applyClickEffect(option4Text);
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(backgroundImage);
        ViewUtils.applyClickEffect(helpButton);

        removeAdsButton.setOnClickListener(v -> onShareClicked(v));
        backButton.setOnClickListener(v -> onBackButtonClicked(v));
        backgroundImage.setOnClickListener(v -> onLayoutToggleClicked(v));
        // Opening the tips screen pauses this activity, so onPause stops the clock and, unless the
        // share flag is set, normally queues the pause dialog.
        helpButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (PrefsUtil.getFlag(AdditionGameActivity.this, PrefsUtil.onValue)) {
                                                  BaseActivity.soundPlayer.playClickSound(AdditionGameActivity.this);
                                              }
                                              startActivity(new Intent(AdditionGameActivity.this, AdditionTrickActivity.class).putExtra("isResume", true));
                                          }
                                      }
        );
    }

    /**
     * Reuses the single dialog made in onCreate as the pause menu, with resume, home and exit
     * buttons. Back and outside taps cannot dismiss it, so one of the buttons must be used.
     */
    private void showExitDialog() {
        dialog.setContentView(LayoutIds.pauseDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView resumeGame = dialog.findViewById(ViewIds.resumeButton);
        ImageView homeScreen = dialog.findViewById(ViewIds.homeButton);
        ImageView exitGame = dialog.findViewById(ViewIds.exitButton);

        ViewUtils.applyClickEffect(resumeGame);
        ViewUtils.applyClickEffect(homeScreen);
        ViewUtils.applyClickEffect(exitGame);

        ConstraintLayout container = dialog.findViewById(ViewIds.dialogContainer);

        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(container);

        resumeGame.setOnClickListener(v -> onResumeClicked(v));
        homeScreen.setOnClickListener(v -> onHomeClicked(v));
        exitGame.setOnClickListener(v -> onExitClicked(v));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is 90% of the screen width, for example 972 px on a 1080 px wide display; the
        // height wraps the content.
        window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Shown 300 ms later, and skipped if the activity is finishing by then.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing())
                    getDialog(AdditionGameActivity.this).show();
            }
        }, 300);
    }

    static Dialog getDialog(AdditionGameActivity additionGameActivity) {
        return additionGameActivity.dialog;
    }


    /**
     * Charges five seconds for a wrong tap. It plays the lose sound when the onValue1 preference
     * is on, runs the penalty animation and moves five seconds from remainingTime to elapsedTime.
     * At zero the options are disabled and the next timer tick ends the round.
     */
    private void applyTimePenalty() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1))
            BaseActivity.soundPlayer.playLoseSound(this);
        animateTimePenalty();
        elapsedTime += 5;
        remainingTime -= 5;

        // Example: with 3 s left, remainingTime becomes -2 and is clamped to 0, while elapsedTime
        // becomes 72, past the 70 s limit.
        if (remainingTime <= 0) {
            remainingTime = 0;
            disableOptions();
        }
        // Logs the share of the limit used as a percentage, for example 35 * 100 / 70 = 50.
        Log.e("TAG", "decreaseTimeF0rUser ::" + ((elapsedTime * 100) / (timeLimit / 1000)));
    }

    /**
     * Returns a value from min to max inclusive, drawn from a new Random each call. When min
     * equals max the range becomes min to max + 1, so (5, 5) gives 5 or 6. max must not be below
     * min; otherwise the bound passed to nextInt is not positive and nextInt throws
     * IllegalArgumentException.
     */
    private static int randomInRange(int min, int max) {
        Random random = new Random();
        // An empty range is widened by one so that nextInt gets a positive bound
        int upper = max == min ? max + 1 : max;
        int range = upper - min + 1;
        int leftShifted = random.nextInt(range);
        return min + leftShifted;
    }

    /**
     * Linear scan. Unfilled slots of a new int array hold 0, so 0 also counts as present.
     */
    private static boolean containsValue(int[] values, int value) {
        for (int existing : values) {
            if (existing == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds four distinct options that include correctAnswer. Slot 0 is the answer, slot 1 is
     * drawn from 1 to correctAnswer, and slots 2 and 3 come from correctAnswer to correctAnswer +
     * 30. Each draw is repeated until it differs from the answer and from values already chosen.
     * Example for 12: 12, then perhaps 7, 25 and 31, then shuffled.
     */
    private static int[] generateOptions(int correctAnswer) {
        int[] options = new int[4];
        for (int i = 0; i < 4; i++) {
            int lowerBound = correctAnswer;
            int upperBound = correctAnswer + 30;
            if (i == 1) {
                lowerBound = 1;
                upperBound = correctAnswer;
            }
            // For i equal to 0 this draw is discarded.
            int newOption = randomInRange(lowerBound, upperBound);
            if (i == 0) {
                options[i] = correctAnswer;
            } else {
                // For a sum of 2, slot 1 can only end up as 1. For a sum of 1, the widened range 1
                // to 2 makes it 2.
                while (containsValue(options, newOption) || newOption == correctAnswer) {
                    newOption = randomInRange(lowerBound, upperBound);
                }

                options[i] = newOption;
            }
        }

        // Ints.asList gives a fixed-size list backed by the array, so shuffling it reorders
        // options in place.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    /**
     * Handles the remove-ads button: plays the click sound and starts the purchase flow.
     */
    private void onShareClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Goes through onBackPressed, so this button pauses the game the same way the system back key
     * does.
     */
    private void onBackButtonClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        onBackPressed();
    }

    /**
     * Flips the stored orientation and rebuilds the layout at once; the question in progress and
     * the clock are not reset.
     */
    private void onLayoutToggleClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        boolean currentlyVertical =
                PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !currentlyVertical);
        inflateGameLayout();
    }

    /**
     * Closes the pause menu and restarts the clock unless the share flag was set at the last pause
     * or resume. skipNextTick, set when pausing, makes the first tick after start() cost nothing.
     */
    private void onResumeClicked(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        if (!isShareDialogOpen)
            gameTimer.start();
    }

    /**
     * Returns to MainActivity and closes this screen. skipPauseDialog is set first so the onPause
     * caused by leaving does not queue the pause dialog, and "fromDialog" is stored as true.
     */
    private void onHomeClicked(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        skipPauseDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.enterTransition, AttrIds.exitTransition);
    }

    /**
     * Same steps as onHomeClicked, but it only finishes, without starting another screen.
     */
    private void onExitClicked(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        skipPauseDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.enterTransition, AttrIds.exitTransition);
    }

    /**
     * Returns true so the time-up overlay consumes every touch and the options under it get none.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }


    /**
     * Scores a correct tap. It counts the tap only if it is the first on this question, writes the
     * answer into the "?" view, marks the tapped button correct and locks all options until
     * loadNextQuestion enables them again; onOptionClicked schedules what follows.
     */
    void onCorrectAnswer(TextView clickedTextView) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1))
            BaseActivity.soundPlayer.playWinSound(this);
        if (answerRecorded == 0) {
            correctCount++;
            answerRecorded = 1;
        }

        String correctAnswer = currentQuestion.getAnswer();
        fillAnswerSlot(correctAnswer);

        clickedTextView.setBackground(getResources().getDrawable(DrawableIds.optionCorrect));
        disableOptions();

    }

    /**
     * Writes value into the first of the three operand views that shows "?", left to right.
     * Questions built here hide only the sum, so the result view is the one filled: "12 + 7 = ?"
     * becomes "12 + 7 = 19".
     */
    public void fillAnswerSlot(String value) {
        if (firstNumberText.getText().toString().contentEquals("?")) {
            firstNumberText.setText(value);
        } else if (secondNumberText.getText().toString().contentEquals("?")) {
            secondNumberText.setText(value);

        } else if (resultText.getText().toString().contentEquals("?")) {
            resultText.setText(value);

        }
    }

    /**
     * Scores a wrong tap with a sound, a vibration, a wrong-colored background and a five-second
     * penalty. Only the tapped button is disabled, so the player can keep choosing among the rest.
     */
    void onWrongAnswer(TextView clickedTextView) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1))
            BaseActivity.soundPlayer.playLoseSound(this);
        vibrateFeedback();

        clickedTextView.setBackground(getResources().getDrawable(DrawableIds.optionWrong));
        // A wrong first tap sets answerRecorded to 2, which also stops a later correct tap from
        // adding to correctCount.
        if (answerRecorded == 0) {
            wrongCount++;
            answerRecorded = 2;
        }

        applyTimePenalty();

        clickedTextView.setClickable(false);
        clickedTextView.setEnabled(false);

    }

    /**
     * Each listener passes its own button so that onOptionClicked can read the chosen value from
     * its text.
     */
    public void setOptionListeners() {
        option1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(option1Text);
            }
        });
        option2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(option2Text);
            }
        });
        option3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(option3Text);
            }
        });
        option4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClicked(option4Text);
            }
        });
    }

    /**
     * Held in a field so the handler can run it one second after a correct tap, and so onDestroy
     * can drop it.
     */
    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            loadNextQuestion();
        }
    };

    /**
     * Moves to the next question. It clears the per-question state, marks the progress slot for
     * the new question number, resets the option buttons and builds a new sum. onOptionClicked
     * stops scheduling this after the tenth question.
     */
    public void loadNextQuestion() {
        isAwaitingNext = false;
        answerRecorded = 0;

        // questionNumber starts at 0, so the call from onCreate makes it 1.
        ++questionNumber;
        answerSelected = false;

        Log.e(logTag, "RandomNumberGenrate: tt :: " + questionNumber);
        if (questionNumber == 1) {
            slot1Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 2) {
            slot2Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 3) {
            slot3Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 4) {
            slot4Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 5) {
            slot5Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 6) {
            slot6Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 7) {
            slot7Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 8) {
            slot8Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 9) {
            slot9Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        } else if (questionNumber == 10) {
            slot10Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
        }

        option1Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        option2Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        option3Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        option4Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));

        enableOptions();


        Random random = new Random();

        // Mode 0 uses the level itself as the second operand, mode 1 uses a value from 1 to 24,
        // and any other mode uses a value from the level's band.
        int divisor;
        int minRandomSecond = 1, maxRandomSecond = 30, maxRandomFirst = 30, minRandomFirst = 1;
        // Bands of ten levels widen the ranges, from 1–30 below level 10 up to 850–1500 from level
        // 90 on. nextInt(max - min) + min never reaches max, so at level 15 the first operand
        // comes from 30 to 59.
        if (level < 10) {
            minRandomSecond = 1;
            maxRandomSecond = 30;
            maxRandomFirst = 30;
            minRandomFirst = 1;
        } else if (level >= 10 && level < 20) {
            minRandomSecond = 30;
            maxRandomSecond = 60;
            maxRandomFirst = 60;
            minRandomFirst = 30;
        } else if (level >= 20 && level < 30) {
            minRandomSecond = 60;
            maxRandomSecond = 90;
            maxRandomFirst = 90;
            minRandomFirst = 60;
        } else if (level >= 30 && level < 40) {
            minRandomSecond = 90;
            maxRandomSecond = 120;
            maxRandomFirst = 120;
            minRandomFirst = 90;
        } else if (level >= 40 && level < 50) {
            minRandomSecond = 120;
            maxRandomSecond = 180;
            maxRandomFirst = 180;
            minRandomFirst = 120;
        } else if (level >= 50 && level < 60) {
            minRandomSecond = 180;
            maxRandomSecond = 250;
            maxRandomFirst = 250;
            minRandomFirst = 180;
        } else if (level >= 60 && level < 70) {
            minRandomSecond = 250;
            maxRandomSecond = 350;
            maxRandomFirst = 350;
            minRandomFirst = 250;
        } else if (level >= 70 && level < 80) {
            minRandomSecond = 350;

            minRandomFirst = 350;
            maxRandomFirst = 550;
            maxRandomSecond = 550;
        } else if (level >= 80 && level < 90) {
            minRandomFirst = 550;
            minRandomSecond = 550;
            maxRandomSecond = 850;
            maxRandomFirst = 850;
        } else if (level >= 90) {
            maxRandomSecond = 1500;
            minRandomFirst = 850;
            minRandomSecond = 850;
            maxRandomFirst = 1500;
        }
        // In mode 0 the level number itself is the second operand
        if (mode == 0)
            divisor = level;
        else if (mode == 1)
            divisor = random.nextInt(24) + 1;
        else
            divisor = random.nextInt(maxRandomSecond - minRandomSecond) + minRandomSecond;

        // Example at level 3 in mode 0: the second operand is 3 and the first comes from 1 to 29;
        // drawing 17 gives an answer of 20.
        int dividend = random.nextInt(maxRandomFirst - minRandomFirst) + minRandomFirst;

        int correctAnswer = dividend + divisor;

        int[] options = generateOptions(correctAnswer);
        // The total is stored as "?" while answer keeps the real value, which onOptionClicked
        // compares with the tapped text.
        currentQuestion = new MathQesModel();

        currentQuestion.setNumber1(String.valueOf(dividend));
        currentQuestion.setNumber2(String.valueOf(divisor));
        currentQuestion.setOpreator("+");
        currentQuestion.setTotal("?");
        currentQuestion.setAnswer(String.valueOf(correctAnswer));
        currentQuestion.setOption1(String.valueOf(options[0]));
        currentQuestion.setOption2(String.valueOf(options[1]));
        currentQuestion.setOption3(String.valueOf(options[2]));
        currentQuestion.setOption4(String.valueOf(options[3]));

        firstNumberText.setText(currentQuestion.getNumber1());
        expressionText.setText(currentQuestion.getOpreator().replace("X", "x"));
        secondNumberText.setText(currentQuestion.getNumber2());
        resultText.setText(currentQuestion.getTotal());

        option1Text.setText(currentQuestion.getOption1());
        option2Text.setText(currentQuestion.getOption2());
        option3Text.setText(currentQuestion.getOption3());
        option4Text.setText(currentQuestion.getOption4());
    }


    /**
     * Turns off both clickable and enabled on all four buttons. It is called after a correct tap,
     * when the time limit is hit and when a penalty reaches zero.
     */
    void disableOptions() {
        option1Text.setClickable(false);
        option2Text.setClickable(false);
        option3Text.setClickable(false);
        option4Text.setClickable(false);

        option1Text.setEnabled(false);
        option2Text.setEnabled(false);
        option3Text.setEnabled(false);
        option4Text.setEnabled(false);
    }

    /**
     * Shows the penalty view, moves it 30 px upward over 500 ms along an ease-in-out curve and
     * hides it when done.
     */
    public void animateTimePenalty() {

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }

        final View timePenaltyView = findViewById(ViewIds.timePenalty);

        // end() runs the old set's end listener, which hides the view, so making the view visible
        // after this keeps the new bounce on screen.
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }

        timePenaltyView.setVisibility(View.VISIBLE);

        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

        // Starting from 0 each time clears the offset left by the previous run.
        ObjectAnimator moveToBop =
                ObjectAnimator.ofFloat(timePenaltyView, "translationY", 0f, -30f);
        moveToBop.setInterpolator(pathInterpolator);
        moveToBop.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        animatorSet = set;
        set.play(moveToBop);
        set.start();
        // Added after start(); it still receives the end callback, which comes 500 ms later.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                timePenaltyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Undoes disableOptions for all four buttons; loadNextQuestion and resetGame call it.
     */
    void enableOptions() {
        option1Text.setClickable(true);
        option2Text.setClickable(true);
        option3Text.setClickable(true);
        option4Text.setClickable(true);

        option1Text.setEnabled(true);
        option2Text.setEnabled(true);
        option3Text.setEnabled(true);
        option4Text.setEnabled(true);
    }

    /**
     * Posted one second after the tenth correct tap, once the timer has been cancelled. If neither
     * time-out flag is set, results open with resetGameOnTimeout; otherwise they open only when
     * the question count is 10. Both callbacks end in resetGame.
     */
    private final Runnable timeUpRunnable = new Runnable() {
        @Override
        public void run() {
            if (!timeLimitReached && !countdownFinished) {
                showResult(AdditionGameActivity.getRemainingTime(AdditionGameActivity.this), () -> resetGameOnTimeout());
            } else if (getQuestionNumber(AdditionGameActivity.this) == 10) {
                showResult(AdditionGameActivity.getRemainingTime(AdditionGameActivity.this), () -> resetGameOnCorrect());
            }
        }
    };

    private void resetGameOnTimeout() {
        resetGame();
    }

    private void resetGameOnCorrect() {
        resetGame();
    }

    /**
     * Restarts the clock for a 10-second round without loading a new question. The count added by
     * this question's tap is taken back, elapsedTime goes to 0, remainingTime to 10 and timeLimit
     * to 10000. Then the options are enabled, the timer restarts and the overlay gives way to the
     * progress animation.
     */
    public void resetGame() {
        if (answerSelected) {
            // answerRecorded 1 means the count to take back is correctCount; 2 means wrongCount.
            if (answerRecorded == 1) {
                correctCount--;
            } else {
                wrongCount--;
            }
        }
        answerRecorded = 0;
        elapsedTime = 0;
        timeLimit = 10000;
        remainingTime = 10;
        timerMillis = 50000;
        option1Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        option2Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        option3Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        option4Text.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        enableOptions();
        gameTimer.start();
        overlayLayout.setVisibility(View.GONE);
        completionAnimation.setVisibility(View.INVISIBLE);
        progressAnimation.resumeAnimation();
        progressAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Does not call super, so back never closes the screen directly. It stops the clock and opens
     * the pause menu, and does nothing while the time-up overlay is showing.
     */
    @Override
    public void onBackPressed() {
        if (!gameEnded) {
            gameTimer.cancel();
            skipNextTick = true;
            showExitDialog();
        }
    }

    /**
     * Sets up the screen. It inflates the chosen layout, creates the vibrator and dialog, binds
     * views, reads level, mode, totalLevel and isFromAds from the intent, shows the first question
     * and attaches the option listeners. The clock itself is started by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAdditionGame);
        // Clears the share flag so a value left over from another screen does not keep the timer
        // stopped.
        PrefsUtil.putBoolean2(appContext, "is_share_dialog_open", false);
        inflateGameLayout();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        dialog = new Dialog(this);

        bindViews();
        // If the intent has no extras, getExtras() returns null and the NullPointerException is
        // caught. level, mode, totalLevel and isFromAds then keep 0, 0, 1 and false.
        try {
            // Logs level before it is read, so it shows the field's starting value.
            Log.e("level", "level: " + level);
            level = getIntent().getExtras().getInt("level", 1);
            mode = getIntent().getExtras().getInt("mode", 0);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 1);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        answerRecorded = 0;
        // Created before the first question and the listeners, since taps post runnables to it.
        handler = new Handler();
        loadNextQuestion();

        setOptionListeners();
    }

    /**
     * Stops the clock on every pause. The pause dialog is queued unless the share flag is set or
     * skipPauseDialog asks for one silent pause. IronSource is told about the pause as well.
     */
    @Override
    protected void onPause() {
        super.onPause();
        gameTimer.cancel();
        skipNextTick = true;
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (!isShareDialogOpen) {
            if (skipPauseDialog == 1) {
                skipPauseDialog = 0;
            } else {
                showExitDialog();
            }
        }
        IronSource.onPause(this);
    }

    /**
     * Restarts the clock unless the pause dialog is showing or the share flag is set; on first
     * launch this is what starts the timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (dialog.isShowing()) {
            gameTimer.cancel();
        } else {
            if (!isShareDialogOpen) {
                gameTimer.start();
            }
        }
        IronSource.onResume(this);

    }

    /**
     * Drops pending next-question, time-up and result runnables so that none of them run after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the completion dialog with the score. The check reads the remainingTime field, not the
     * parameter. With no time left, it first shows the time-up overlay for two seconds, plays the
     * tick sound and swaps the progress animation for the completion one, then opens the dialog.
     * The parameter and onCompleteClick are only passed on to GameDialogs.
     */
    void showResult(int remainingTime, Runnable onCompleteClick) {
        if (this.remainingTime <= 0) {
            gameEnded = true;
            if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue))
                new SoundPlayer().playTickSound(appContext);
            Glide.with(getApplicationContext()).load(DrawableIds.timeUp).into(overlayImage);
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
            progressAnimation.pauseAnimation();
            progressAnimation.setVisibility(View.INVISIBLE);
            completionAnimation.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    gameTimer.onFinish();
                    // Set so the next onPause does not open the pause dialog over the results;
                    // gameEnded is cleared so back works again.
                    skipPauseDialog = 1;
                    gameEnded = false;
                    GameDialogs.showCompleteDialog(AdditionGameActivity.this,
                            AdditionGameActivity.this, "ADD", correctCount, wrongCount, remainingTime, level, totalLevel, isFromAds, mode, onCompleteClick);

                }
            }, 2000);

        } else {
            gameTimer.onFinish();
            skipPauseDialog = 1;
            gameEnded = false;
            GameDialogs.showCompleteDialog(this,
                    this, "ADD", correctCount, wrongCount, remainingTime, level, totalLevel, isFromAds, mode, onCompleteClick);

        }

    }


    /**
     * Handles a tap by comparing the button's text with the stored answer as strings. A correct
     * tap loads the next question one second later; on the tenth question it stops the timer and
     * posts timeUpRunnable instead. A wrong tap leaves the question open. With no current
     * question, the tap counts as wrong and a new question is loaded. Exceptions are logged and
     * dropped.
     */
    void onOptionClicked(TextView clickedTextView) {
        answerSelected = true;
        try {
            if (currentQuestion != null) {
                String clickedAnswer = clickedTextView.getText().toString();
                if (clickedAnswer.contentEquals(currentQuestion.getAnswer())) {
                    onCorrectAnswer(clickedTextView);
                    if (questionNumber == 10) {
                        slot10Image.setImageDrawable(getResources().getDrawable(DrawableIds.slotDone));
                        handler.postDelayed(timeUpRunnable, 1000);
                        // Cancelling stops the ticks during the one-second wait, so the
                        // remainingTime passed to the results matches the moment of the answer.
                        gameTimer.cancel();
                    } else
                        handler.postDelayed(nextQuestionRunnable, 1000);
                } else {
                    onWrongAnswer(clickedTextView);
                }
            } else {
                onWrongAnswer(clickedTextView);
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        } catch (Exception e) {
            Log.e(logTag, "onClick: " + e.getMessage());
        }

    }
}

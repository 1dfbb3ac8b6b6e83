/*
 * Runs one timed level of a ten-question arithmetic quiz. Each question pairs a number from the
 * level's pool with a fixed second operand from the launching intent, multiplying when mode is 3
 * and dividing otherwise, and offers four shuffled choices. onCreate reads the extras, fills the
 * pool and shows the first question, while onResume starts a one-second CountDownTimer whose ticks
 * move the elapsedSeconds and secondsLeft counters rather than using the timer's own remaining
 * time. A tap on a choice either costs five seconds and disables that choice, or locks all choices
 * and posts nextQuestionRunnable or, on the tenth question, levelEndRunnable through the shared
 * Handler. Both a finished level and a run-out clock go through showResult to
 * GameState.recordResult, while pendingDialogFlag, skipNextTick and levelEnded keep the pause
 * dialog and the timer in step with the activity lifecycle.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import common.PrefsHelper;
import common.ShareHelper;
import common.InterstitialHelper;
import common.AnimRes;
import common.DrawableRes;
import common.IdRes;
import common.LayoutRes;
import common.GameState;

/**
 * All game state lives in these instance fields, and the click listeners, the timer callbacks and
 * the posted runnables all run on the main thread, so they read and write the fields without
 * locking.
 */
public class MultiplicationActivity extends AppCompatActivity {
    TextView firstOperand;
    TextView operatorText;
    TextView secondOperand;
    TextView equalsSign;
    TextView answerPlaceholder;
    TextView timerText;
    TextView optionOne;
    TextView optionTwo;
    TextView optionThree;
    TextView optionFour;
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
    ImageView shareButton;
    ImageView backButton;
    ConstraintLayout overlayLayout;
    LottieAnimationView successAnimation;
    LottieAnimationView failureAnimation;
    /**
     * Value each tapped choice is compared against: the exact product in mode 3, or the quotient
     * rounded to two decimals otherwise, e.g. 7 / 3 gives 2.33.
     */
    float correctAnswer;
    TextView levelNameText;
    private Vibrator vibrator;
    /**
     * Operation selector from the "key" extra; 3 means multiplication, and any other value,
     * including the default 0, means division.
     */
    int mode;
    /**
     * Operator text shown between the operands, "X" for mode 3 and "/" for every other mode.
     */
    String symbol;
    boolean shareDialogOpen = false;
    /**
     * Set by showResult and cleared by restartLevel; while it is true, onResume does not restart
     * the timer.
     */
    boolean levelEnded = false;
    Handler handler;
    /**
     * Second operand of every question in the level, read from the "mul" extra and 0 when that
     * extra is absent.
     */
    protected int multiplier;
    /**
     * One Dialog reused for the pause screen; showPauseDialog sets its content on each call, and
     * onResume checks whether it is showing before starting the clock.
     */
    private Dialog dialog;
    /**
     * Wrong taps on the current question, reset by showQuestion; a correct tap counts toward
     * GameState.firstAttemptCount only while this is 0, and toward GameState.retryCount otherwise.
     */
    int wrongAttempts = 0;
    /**
     * Integer product written into the answer slot in multiplication mode; division shows
     * correctAnswer instead.
     */
    private int intAnswer;
    private String levelName;
    private int levelSize;
    int level = 1;
    boolean isFromAds = false;

    /**
     * Counted ticks plus five for every wrong answer; onTick ends play once this reaches
     * totalTimeMillis / 1000.
     */
    private int elapsedSeconds = 0;
    /**
     * Time limit, used only as a number of seconds through totalTimeMillis / 1000: 40 at first and
     * 10 after restartLevel.
     */
    int totalTimeMillis = 40000;
    /**
     * Set when the limit branch of onTick runs with no seconds left, just before the time-out
     * result.
     */
    boolean timeUp = false;
    /**
     * Set on the tick where secondsLeft first reaches 0; levelEndRunnable reads it together with
     * timeUp.
     */
    boolean timerFinished = false;
    /**
     * Seconds shown in the timer text; onTick and decreaseTimeF0rUser keep it equal to the limit
     * minus elapsedSeconds until it is clamped at 0.
     */
    private int secondsLeft = 40;
    /**
     * Count of questions shown, 1 to 10 during play; showQuestion raises it before drawing, so the
     * value 10 marks the last question.
     */
    private int questionIndex = 0;
    boolean hasAnswered = false;
    Context context = this;
    /**
     * Ten distinct first operands for the level, read by index answeredCount.
     */
    ArrayList numberPool = new ArrayList();
    /**
     * Four answer choices for the current question, rebuilt and shuffled on every showQuestion
     * call.
     */
    ArrayList options = new ArrayList();
    /**
     * Correct answers given before the last question; its value also picks the pool entry that
     * showQuestion displays next.
     */
    int answeredCount = 0;
    /**
     * True while the choices are decimals, so the listeners hand showAnswer the float text rather
     * than intAnswer.
     */
    private boolean isDecimalMode = false;

    /**
     * Gives a 100 ms buzz on each wrong answer; vibrator is fetched in onCreate before any
     * listener can run.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {                      // <-- need device support
            vibrator.vibrate(100);
        }
    }

    /**
     * Binds every view and wires the share and back buttons; onCreate calls it after levelName is
     * read from the intent, so the level label shows the extra's value.
     */
    private void initViews() {

        // Replaces the shared helper that the share, back, pause, answer and penalty paths use for
        // ads, so it has to be in place before any of those listeners fire.
        AdHolder.interstitialHelper = new InterstitialHelper();

        slot1Image = (ImageView) findViewById(IdRes.img_progress_1);
        slot2Image = (ImageView) findViewById(IdRes.img_progress_2);
        slot3Image = (ImageView) findViewById(IdRes.img_progress_3);
        slot4Image = (ImageView) findViewById(IdRes.img_progress_4);
        slot5Image = (ImageView) findViewById(IdRes.img_progress_5);
        slot6Image = (ImageView) findViewById(IdRes.img_progress_6);
        slot7Image = (ImageView) findViewById(IdRes.img_progress_7);
        slot8Image = (ImageView) findViewById(IdRes.img_progress_8);
        slot9Image = (ImageView) findViewById(IdRes.img_progress_9);
        slot10Image = (ImageView) findViewById(IdRes.img_progress_10);

        timerText = (TextView) findViewById(IdRes.txt_timer);

        firstOperand = (TextView) findViewById(IdRes.txt_first_operand);

        operatorText = (TextView) findViewById(IdRes.txt_operator);

        secondOperand = (TextView) findViewById(IdRes.txt_second_operand);

        equalsSign = (TextView) findViewById(IdRes.txt_equals);

        answerPlaceholder = (TextView) findViewById(IdRes.txt_answer);

        optionOne = (TextView) findViewById(IdRes.txt_option_one);

        optionTwo = (TextView) findViewById(IdRes.txt_option_two);

        optionThree = (TextView) findViewById(IdRes.txt_option_three);

        optionFour = (TextView) findViewById(IdRes.txt_option_four);

        levelNameText = (TextView) findViewById(IdRes.txt_level_name);
        levelNameText.setText(levelName);

        shareButton = (ImageView) findViewById(IdRes.btn_share);
        overlayLayout = (ConstraintLayout) findViewById(IdRes.layout_overlay);

        successAnimation = (LottieAnimationView) findViewById(IdRes.anim_success);
        failureAnimation = (LottieAnimationView) findViewById(IdRes.anim_failure);

        // The share button is visible only while the stored "is_ads_removed" flag is false, which
        // is also its default.
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        backButton = (ImageView) findViewById(IdRes.btn_back);

        // An interstitial may show first when the stored flag allows it; ShareHelper.shareApp is
        // called either way.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {

                if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.interstitialFlag))
                    AdHolder.interstitialHelper.showAd(MultiplicationActivity.this);

                new ShareHelper().shareApp(MultiplicationActivity.this);
            }
        });

        // The back arrow goes through onBackPressed, so it obeys isInputLocked and opens the pause
        // dialog just like the hardware back key.
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Shows an interstitial when the stored interstitial flag allows it, then takes the same path
     * as the hardware back key.
     */
    private void onBackClicked(View v) {
        if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.interstitialFlag))
            AdHolder.interstitialHelper.showAd(MultiplicationActivity.this);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the time-out animation holds isInputLocked; otherwise the timer is
        // cancelled before the dialog opens, so no seconds are counted behind it.
        if (!isInputLocked) {
            currentTimer.cancel();
            showPauseDialog();
        }
    }

    /**
     * Fills the shared dialog with the pause layout and shows it; it ignores back and outside
     * taps, so only Resume or Quit can close it.
     */
    private void showPauseDialog() {
        // The content is set on every call, so the button lookups below bind fresh views and
        // listeners each time the dialog opens.
        dialog.setContentView(LayoutRes.dialog_pause);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btnResume = (ImageView) dialog.findViewById(IdRes.btn_resume);
        ImageView btnQuit = (ImageView) dialog.findViewById(IdRes.btn_quit);
        ConstraintLayout root = (ConstraintLayout) dialog.findViewById(IdRes.layout_dialog_root);

        // Slides the dialog root up with a 500 ms fade each time it appears.
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(root);

        btnResume.setOnClickListener(this::onResumeClicked);
        btnQuit.setOnClickListener(this::onQuitClicked);

        dialog.show();
    }

    /**
     * Closes the pause dialog and starts the timer again; because game time lives in
     * elapsedSeconds and secondsLeft, the freshly started CountDownTimer carries on from where
     * play stopped instead of resetting the clock.
     */
    private void onResumeClicked(View v) {
        dialog.dismiss();
        if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.interstitialFlag))
            AdHolder.interstitialHelper.showAd(MultiplicationActivity.this);
        skipNextTick = true;
        currentTimer.start();
    }

    /**
     * Leaves the level from the pause dialog, possibly after an interstitial.
     */
    private void onQuitClicked(View v) {
        dialog.dismiss();
        if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.interstitialFlag))
            AdHolder.interstitialHelper.showAd(MultiplicationActivity.this);
        // finish() triggers onPause, and this flag makes that onPause consume it instead of
        // reopening the pause dialog.
        pendingDialogFlag = 1;
        // Stores "fromDialog" as true in preferences before the activity closes.
        PrefsHelper.putBoolean(this, "fromDialog", true);
        finish();
        // Replaces the default exit transition with the finish animation pair.
        overridePendingTransition(AnimRes.finish_enter, AnimRes.finish_exit);
    }

    /**
     * Ends the level and passes the outcome to GameState.recordResult. The parameter levelName is
     * a tag from the caller, "0" from the time-out path and "1" from levelEndRunnable, while the
     * level label travels as the field this.levelName. The branch is chosen by secondsLeft and not
     * by the tag, so a last answer given after the clock reached 0 also gets the failure animation
     * and the 2 s delay.
     */
    void showResult(String levelName, Runnable myIntent) {
        // Set first so that an onResume during the delay below does not start the clock again.
        levelEnded = true;
        // No seconds left: show the failure animation for 2 s, then record the result.
        if (secondsLeft <= 0) {
            // Keeps the back button inert until the delayed block below clears it.
            isInputLocked = true;
            if (PrefsHelper.isAdEnabled(context, PrefsHelper.interstitialFlag)) {
                new InterstitialHelper().showAdOnTimeout(context);
            }
            overlayLayout.setVisibility(View.VISIBLE);
            // The listener returns true, so the overlay consumes every touch and the choices
            // beneath it cannot be tapped during the animation.
            overlayLayout.setOnTouchListener((v, event) -> true);
            successAnimation.u();
            successAnimation.setVisibility(View.INVISIBLE);
            failureAnimation.setVisibility(View.VISIBLE);
            // Runs 2000 ms later so the failure animation can play; onDestroy removes it if the
            // activity is destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentTimer.onFinish();
                    pendingDialogFlag = 1;
                    isInputLocked = false;
                    // myIntent is whatever the caller passed; on the onTick time-out path it calls
                    // restartLevel.
                    GameState.recordResult(context, level, 11, MultiplicationActivity.this, GameState.shareEnabled, MultiplicationActivity.this.levelName, levelSize, isFromAds, levelName, myIntent);
                }
            }, 2000);
        } else {
            // With seconds still left, the result is recorded straight away, with no overlay and
            // no delay.
            currentTimer.onFinish();
            pendingDialogFlag = 1;
            isInputLocked = false;
            GameState.recordResult(context, level, 11, MultiplicationActivity.this, GameState.shareEnabled, this.levelName, levelSize, isFromAds, levelName, myIntent);
        }
    }

    /**
     * Boxed Boolean that is true only during the delayed failure display; onBackPressed unboxes it
     * to decide whether back is ignored.
     */
    Boolean isInputLocked = false;
    /**
     * Span handed to currentTimer when its initialiser below runs; being declared first, it
     * already holds 200000 at that point. The playable limit comes from totalTimeMillis, not from
     * this span.
     */
    private int timerDurationMillis = 200000;

    /**
     * Set to 1 wherever the activity is about to show a result or close; the next onPause resets
     * it to 0 instead of opening the pause dialog.
     */
    int pendingDialogFlag = 0;

    /**
     * start() delivers a tick at once; when set, that tick is ignored so a resume costs no time.
     */
    private boolean skipNextTick = false;

    /**
     * Ticks once a second; each counted tick adds one to elapsedSeconds and takes one from
     * secondsLeft, while millisUntilFinished is only logged. Each cancel and start pair begins a
     * new 200 s span, so the span only caps one uninterrupted run.
     */
    public CountDownTimer currentTimer = new CountDownTimer(timerDurationMillis, 1000) {
        // Callback for the time-out result that gives the player a short extra round through
        // restartLevel.
        private void restart() {
            restartLevel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            Log.e(logTag, "onTick: millisUntilFinished ::: " + millisUntilFinished / 1000);
            Log.e("CountDownTimer::", "onTick i--->" + elapsedSeconds);
            // Limit reached: with the default 40000 ms this is true on the tick after the fortieth
            // counted one, or sooner once wrong answers have pushed elapsedSeconds to 40 or more.
            if (elapsedSeconds >= totalTimeMillis / 1000) {
                timerText.setText("0");
                // Cancelling here stops further ticks, so this branch runs once for each timer
                // start.
                currentTimer.cancel();
                optionOne.setClickable(false);
                optionTwo.setClickable(false);
                optionThree.setClickable(false);
                optionFour.setClickable(false);
                optionOne.setEnabled(false);
                optionTwo.setEnabled(false);
                optionThree.setEnabled(false);
                optionFour.setEnabled(false);
                Log.e("TAG", "On Finished : ");

                // The result shows only when no seconds remain; since both counters move by the
                // same steps, secondsLeft normally reaches 0 when elapsedSeconds reaches the
                // limit.
                if (secondsLeft <= 0) {
                    currentTimer.onFinish();
                    timeUp = true;
                    pendingDialogFlag = 1;
                    showResult("0", () -> {
                        restart();
                    });
                }
            } else {
                // Normal tick: one more second counted.
                int passedTime = elapsedSeconds;
                passedTime++;
                elapsedSeconds = passedTime;
                // milliseconds, seconds and minutes only feed the log line below; for
                // elapsedSeconds 5 they come out as 1, 1 and 0.
                int milliseconds = (elapsedSeconds + 1000) / 1000;
                int seconds = milliseconds % 60;
                long minutes = (elapsedSeconds + 1000 - seconds) / 1000 / 60;
                // Countdown shown to the player; starting from 40, the first counted tick shows
                // 39.
                secondsLeft--;
                Log.e("currentsec::: ", "minutes::" + minutes + " seconds:::" + seconds);

                Log.e("TAG", "Progress ::" + ((elapsedSeconds * 100) / (totalTimeMillis / 1000)));
                Log.e(logTag, "onTick: TimerText :: " + secondsLeft);
                timerText.setText("" + String.valueOf(secondsLeft));
                // The clock has hit zero: onFinish only writes "0", and timerFinished tells
                // levelEndRunnable; the result itself waits for the next tick's limit branch.
                if (secondsLeft <= 0) {
                    currentTimer.onFinish();
                    timerFinished = true;
                }
            }
        }

        // Runs when the framework ends a 200 s span, and this code also calls it directly before
        // every result; it only writes "0" to the timer text, so repeated calls are harmless.
        @Override
        public void onFinish() {
            timerText.setText("0");
            Log.e(logTag, "onFinish: openCodeDialog ");
        }
    };

    /**
     * Sets up the full-screen layout, reads the level extras, resets the shared GameState counters
     * and shows the first question; the timer is not started here but by onResume, which follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);           //remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //remove notification bar

        setContentView(LayoutRes.activity_multiplication);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The extras are read in order, so an exception partway through leaves every later field,
        // including mode, at its default.
        try {
            level = getIntent().getIntExtra("level", 1);
            Log.e("level-->", "=---->level---" + level);
            multiplier = getIntent().getIntExtra("mul", 0);
            levelName = getIntent().getStringExtra("levelName");
            levelSize = getIntent().getIntExtra("levelSize", 0);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            Log.e("Multiplication-->", multiplier + "=---->level---" + level + "Share.get" + GameState.shareEnabled);
            mode = getIntent().getIntExtra("key", 0);
        } catch (Exception e) {
            // missing extras keep their defaults
        }

        // Clears the flag that onPause and onResume read, so a value left by an earlier screen
        // neither blocks the pause dialog nor stops the timer from starting.
        PrefsHelper.putBoolean(context, "is_share_dialog_open", false);

        symbol = mode == 3 ? "X" : "/"; // operator shown between the two operands

        // Publishes level, operand and mode to GameState and zeroes the per-level counters that
        // the answer listeners increment.
        GameState.level = level;
        GameState.multiplier = multiplier;
        GameState.mode = mode;
        GameState.firstAttemptCount = 0;
        GameState.retryCount = 0;
        wrongAttempts = 0;

        // The dialog and the Handler must exist before initViews and before any lifecycle callback
        // or listener uses them.
        dialog = new Dialog(this);
        handler = new Handler();
        initViews();

        // The question row and the four choices below use the same bundled font asset.
        Typeface typeface00 = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        firstOperand.setTypeface(typeface00);
        operatorText.setTypeface(typeface00);
        secondOperand.setTypeface(typeface00);
        equalsSign.setTypeface(typeface00);
        answerPlaceholder.setTypeface(typeface00);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        optionOne.setTypeface(typeface);
        optionTwo.setTypeface(typeface);
        optionThree.setTypeface(typeface);
        optionFour.setTypeface(typeface);

        // Fills the pool and displays question 1, from pool index 0, before any listener is
        // attached.
        generateQuestions(level);

        setupAnswerButtons();
    }

    /**
     * Attaches the four choice listeners; they share one scheme and differ only in which view they
     * read and colour.
     */
    public void setupAnswerButtons() {

        optionOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                // The match compares the option's parsed value with correctAnswer. An integer
                // option "42" matches 42.0, and a division option "2.33" matches 2.33.
                if (Float.parseFloat(optionOne.getText().toString()) == correctAnswer) {
                    // A correct first try counts toward firstAttemptCount; a correct tap after a
                    // wrong one takes the else branch and counts toward retryCount.
                    if (wrongAttempts == 0) {
                        GameState.firstAttemptCount++;
                        // Tenth question: stop the clock, mark the last progress slot and schedule
                        // the level end instead of another question.
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            currentTimer.cancel();
                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionOne.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            // The 1 s delay keeps the green choice visible before the result flow
                            // begins.
                            handler.postDelayed(levelEndRunnable, 1000);
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            // Fills the "?" slot with the float text such as "2.33" in division,
                            // or the integer product in multiplication.
                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionOne.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            // Raised only here, below the last question, so it reaches at most 9
                            // and indexes at most the tenth pool entry.
                            answeredCount++;
                            // The next question appears after 1 s; all choices stay disabled until
                            // showQuestion enables them again, so a second tap cannot post this
                            // twice.
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    } else {
                        // Correct only after at least one miss on this question.
                        GameState.retryCount++;
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionOne.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            Log.e("TAG", "Total :::: " + questionIndex);
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionOne.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);

                        }
                    }
                } else {
                    // Wrong choice: buzz, turn it red, take five seconds off and disable only this
                    // view, so the other choices stay open.
                    vibrate();
                    optionOne.setBackground(getResources().getDrawable(DrawableRes.option_wrong));
                    decreaseTimeF0rUser();
                    wrongAttempts++;
                    optionOne.setClickable(false);
                    // A disabled choice cannot be tapped again, so one wrong value costs its five
                    // seconds once.
                    optionOne.setEnabled(false);
                }
            }
        });

        // Same flow as the first listener, applied to the second choice.
        optionTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                if (Float.parseFloat(optionTwo.getText().toString()) == correctAnswer) {
                    if (wrongAttempts == 0) {
                        GameState.firstAttemptCount++;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    } else {
                        GameState.retryCount++;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    }
                } else {
                    vibrate();
                    decreaseTimeF0rUser();
                    wrongAttempts++;
                    optionTwo.setClickable(false);
                    optionTwo.setEnabled(false);
                    optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_wrong));
                }
            }
        });

        // Same flow as the first listener, applied to the third choice.
        optionThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                if (Float.parseFloat(optionThree.getText().toString()) == correctAnswer) {
                    if (wrongAttempts == 0) {
                        GameState.firstAttemptCount++;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionThree.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionThree.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    } else {
                        GameState.retryCount++;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionThree.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionThree.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    }
                } else {
                    vibrate();
                    decreaseTimeF0rUser();
                    wrongAttempts++;
                    optionThree.setClickable(false);
                    optionThree.setEnabled(false);
                    optionThree.setBackground(getResources().getDrawable(DrawableRes.option_wrong));
                }
            }
        });

        // Same flow as the first listener, applied to the fourth choice.
        optionFour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                if (Float.parseFloat(optionFour.getText().toString()) == correctAnswer) {
                    if (wrongAttempts == 0) {
                        GameState.firstAttemptCount++;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionFour.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionFour.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    } else {
                        GameState.retryCount++;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        if (questionIndex == 10) {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                            optionFour.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            handler.postDelayed(levelEndRunnable, 1000);
                            currentTimer.cancel();
                        } else {
                            if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
                                AdHolder.interstitialHelper.showAdOnAnswer(MultiplicationActivity.this);
                            onAnswerSelected();

                            showAnswer(isDecimalMode ? "" + correctAnswer : "" + intAnswer);
                            optionFour.setBackground(getResources().getDrawable(DrawableRes.option_correct));
                            optionOne.setClickable(false);
                            optionTwo.setClickable(false);
                            optionThree.setClickable(false);
                            optionFour.setClickable(false);
                            optionOne.setEnabled(false);
                            optionTwo.setEnabled(false);
                            optionThree.setEnabled(false);
                            optionFour.setEnabled(false);
                            answeredCount++;
                            handler.postDelayed(nextQuestionRunnable, 1000);
                        }
                    }
                } else {
                    vibrate();
                    wrongAttempts++;
                    decreaseTimeF0rUser();
                    optionFour.setClickable(false);
                    optionFour.setEnabled(false);
                    optionFour.setBackground(getResources().getDrawable(DrawableRes.option_wrong));
                }
            }
        });
    }

    /**
     * Posted 1 s after the last correct answer; both branches stop the timer text at "0" and call
     * showResult with tag "1".
     */
    private Runnable levelEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the clock has run out, the result shows only for the tenth question; this
            // runnable is posted only from that question, so the inner check passes whenever it
            // runs.
            if (timeUp || timerFinished) {
                if (questionIndex == 10) {
                    currentTimer.onFinish();
                    pendingDialogFlag = 1;
                    showResult("1", () -> {
                        onFirstDialogClosed();
                    });
                }
            } else {
                // Normal finish, reached with time still on the clock.
                currentTimer.onFinish();
                pendingDialogFlag = 1;
                showResult("1", () -> {
                    onSecondDialogClosed();
                });
                Log.e("Tag", "Dialog1 :::::");
            }
        }

        private void onFirstDialogClosed() {

        }

        private void onSecondDialogClosed() {

        }
    };

    /**
     * Posted 1 s after a correct answer to any question before the tenth.
     */
    private Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            // With answeredCount at most 9 from the listeners, the guard passes and the pool index
            // stays within its ten entries.
            if (answeredCount < 11) {
                showQuestion(answeredCount);
            }
            Log.e("ANS", "Truth ANS Truth ANS");
        }
    };

    private void onAnswerSelected() {
    }

    /**
     * Writes the answer only while the slot still shows "?", so further calls for the same
     * question change nothing; showQuestion sets it back to "?".
     */
    public void showAnswer(String correctAnswer) {
        if (answerPlaceholder.getText().toString().contentEquals("?")) {
            answerPlaceholder.setText(correctAnswer);
        }
    }

    /**
     * Refills numberPool with ten distinct values from the level's band of ten and shows the first
     * question. Level n draws nextInt(10) + 10n - 9, so level 3 draws from 21 to 30; ten distinct
     * draws from ten values mean the pool is always that whole band in random order. For a level
     * outside 1 to 10 no case matches, and the pool stays empty.
     */
    public void generateQuestions(int level) {
        // Clearing first keeps the pool at exactly ten entries if this is called again.
        this.numberPool.clear();
        switch (level) {
            case 1:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 1;

                    if (numberPool != null) {

                        // A repeated value is drawn again until an unused one appears; with nine
                        // values taken, each draw has a 1 in 10 chance, so the last slot needs ten
                        // tries on average.
                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 1;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 2:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 11;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 11;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 3:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 21;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 21;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 4:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 31;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 31;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 5:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 41;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 41;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 6:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 51;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 51;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 7:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 61;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 61;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 8:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 71;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 71;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 9:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 81;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 81;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;

            case 10:

                for (int i = 1; i <= 10; i++) {

                    Random randomGenerator = new Random();
                    int randomInt = randomGenerator.nextInt(10) + 91;

                    if (numberPool != null) {

                        if (numberPool.size() > 0 && numberPool.contains(randomInt)) {
                            do {
                                randomInt = randomGenerator.nextInt(10) + 91;
                            } while (numberPool.contains(randomInt));
                            numberPool.add(randomInt);
                        } else {
                            numberPool.add(randomInt);
                        }
                    }
                }
                break;
        }
        // Displays pool entry answeredCount, which is 0 on the first call from onCreate.
        showQuestion(answeredCount);
    }

    public static String logTag = "TAG";

    /**
     * Moves to the next question: marks its progress slot, resets the choices, writes the operands
     * and builds four choices around the answer. questionNumber picks the pool entry, while
     * questionIndex counts calls, so in normal play questionIndex is one more than questionNumber.
     */
    public void showQuestion(int questionNumber) {
        try {
            hasAnswered = false;
            wrongAttempts = 0;
            // Raised before the switch, so the first call marks slot 1 and the tenth marks slot
            // 10.
            questionIndex = questionIndex + 1;
            Log.e(logTag, "RandomNumberGenrate: tt :: " + questionIndex);
            switch (questionIndex) {
                case 1:
                    slot1Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 2:
                    slot2Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 3:
                    slot3Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 4:
                    slot4Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 5:
                    slot5Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 6:
                    slot6Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 7:
                    slot7Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 8:
                    slot8Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 9:
                    slot9Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
                case 10:
                    slot10Image.setImageDrawable(getResources().getDrawable(DrawableRes.progress_done));
                    break;
            }

            // Clears the red and green states left by the previous question.
            optionOne.setBackground(getResources().getDrawable(DrawableRes.option_default));
            optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_default));
            optionThree.setBackground(getResources().getDrawable(DrawableRes.option_default));
            optionFour.setBackground(getResources().getDrawable(DrawableRes.option_default));

            optionOne.setClickable(true);
            optionTwo.setClickable(true);
            optionThree.setClickable(true);
            optionFour.setClickable(true);

            optionOne.setEnabled(true);
            optionTwo.setEnabled(true);
            optionThree.setEnabled(true);
            optionFour.setEnabled(true);

            // First operand from the pool and second from the intent's multiplier, e.g. 24 and 3.
            firstOperand.setText("" + numberPool.get(questionNumber).toString());
            operatorText.setText("" + symbol);
            secondOperand.setText("" + multiplier);

            // Parsed back from the text just written, so they equal the pool value and the
            // multiplier; a parse failure is caught below and leaves the question only partly
            // drawn.
            int firstOperandValue = Integer.parseInt(firstOperand.getText().toString());
            int secondOperandValue = Integer.parseInt(secondOperand.getText().toString());

            // Multiplication choices are the product and the product minus 1, plus 1 and minus 2:
            // for 24 X 3 that gives 72, 71, 73 and 70, four distinct values.
            if (mode == 3) {
                correctAnswer = (float) (firstOperandValue * secondOperandValue);
                intAnswer = firstOperandValue * secondOperandValue;

                options.clear();
                options.add(intAnswer);
                options.add(intAnswer - 1);
                options.add(intAnswer + 1);
                options.add(intAnswer - 2);

                isDecimalMode = false;
            } else {
                // division rounded to at most two decimals
                DecimalFormat decimalFormat = new DecimalFormat();
                // US symbols fix "." as the decimal separator, so Float.parseFloat can read the
                // formatted text whatever the device locale.
                decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                // At most two fraction digits and no trailing zeros: 7 / 3 formats as "2.33" and 8
                // / 4 as "2".
                decimalFormat.setMaximumFractionDigits(2);
                String formattedValue = decimalFormat.format(((float) firstOperandValue / secondOperandValue));
                correctAnswer = Float.parseFloat(formattedValue);

                options.clear();
                options.add(correctAnswer);
                // Distractors are formatted to two decimals again to remove float noise from the
                // subtraction. For 2.33 they are 1.33, 3.33 and 0.33, and small quotients give
                // negative values, e.g. 0.5 - 2 = -1.5.
                options.add(Float.parseFloat(decimalFormat.format(correctAnswer - 1)));
                options.add(Float.parseFloat(decimalFormat.format(correctAnswer + 1)));
                options.add(Float.parseFloat(decimalFormat.format(correctAnswer - 2)));

                isDecimalMode = true;
            }

            // Randomises which of the four buttons holds the correct answer.
            Collections.shuffle(options);

            answerPlaceholder.setText("?");
            // The text comes from Integer or Float toString, so a whole quotient shows as "2.0"
            // and still parses back to the matching float when tapped.
            optionOne.setText("" + options.get(0));
            optionTwo.setText("" + options.get(1));
            optionThree.setText("" + options.get(2));
            optionFour.setText("" + options.get(3));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Penalty for a wrong tap: may show an ad, then moves five seconds from secondsLeft to
     * elapsedSeconds. From 12 left, the next tick shows 6; from 3 left, secondsLeft clamps to 0
     * and every choice is disabled.
     */
    private void decreaseTimeF0rUser() {
        if (PrefsHelper.isAdEnabled(MultiplicationActivity.this, PrefsHelper.rewardedFlag))
            AdHolder.interstitialHelper.showAdOnPenalty(MultiplicationActivity.this);

        int passedTime = elapsedSeconds;
        passedTime += 5;
        secondsLeft = secondsLeft - 5;
        // Out of time: clamp at 0 and lock the choices; elapsedSeconds is now at or past the
        // limit, so the next tick takes the limit branch and shows the result.
        if (secondsLeft <= 0) {
            secondsLeft = 0;
            optionOne.setClickable(false);
            optionTwo.setClickable(false);
            optionThree.setClickable(false);
            optionFour.setClickable(false);
            optionOne.setEnabled(false);
            optionTwo.setEnabled(false);
            optionThree.setEnabled(false);
            optionFour.setEnabled(false);
        }
        elapsedSeconds = passedTime;
        Log.e("TAG", "decreaseTimeF0rUser ::" + ((elapsedSeconds * 100) / (totalTimeMillis / 1000)));
    }

    /**
     * Gives a short extra round after a time-out: sets the clock to 10 seconds, enables the
     * choices again, starts the timer and hides the overlay. questionIndex and answeredCount are
     * left unchanged, so play continues on the question that was showing.
     */
    public void restartLevel() {
        elapsedSeconds = 0;
        levelEnded = false;
        // The limit becomes 10 seconds, which onTick reads as totalTimeMillis / 1000.
        totalTimeMillis = 10000;
        secondsLeft = 10;
        timerDurationMillis = 50000;
        optionOne.setBackground(getResources().getDrawable(DrawableRes.option_default));
        optionTwo.setBackground(getResources().getDrawable(DrawableRes.option_default));
        optionThree.setBackground(getResources().getDrawable(DrawableRes.option_default));
        optionFour.setBackground(getResources().getDrawable(DrawableRes.option_default));

        optionOne.setClickable(true);
        optionTwo.setClickable(true);
        optionThree.setClickable(true);
        optionFour.setClickable(true);

        optionOne.setEnabled(true);
        optionTwo.setEnabled(true);
        optionThree.setEnabled(true);
        optionFour.setEnabled(true);
        currentTimer.start();
        overlayLayout.setVisibility(View.GONE);
        failureAnimation.setVisibility(View.INVISIBLE);
        successAnimation.v();
        successAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the clock whenever the activity leaves the foreground. Unless the share flow is open,
     * it either consumes a pendingDialogFlag set before a result or exit, or opens the pause
     * dialog so the player comes back to a paused game.
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentTimer.cancel();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (!shareDialogOpen) {
            if (pendingDialogFlag == 1) {
                pendingDialogFlag = 0;
            } else {
                showPauseDialog();
            }
        }
        // Passes the pause on to the IronSource SDK, which needs each activity's lifecycle calls.
        IronSource.onPause(this);
    }

    /**
     * Starts the clock only when no pause dialog is up, no share flow is open and the level has
     * not ended; while the dialog is showing, the timer stays cancelled until Resume is tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (dialog.isShowing()) {
            currentTimer.cancel();
        } else {
            if (!shareDialogOpen && !levelEnded) {
                skipNextTick = true;
                currentTimer.start();
            }
        }
        IronSource.onResume(this);
    }

    /**
     * Drops every pending Handler post (next question, level end, delayed result), so none of them
     * runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}

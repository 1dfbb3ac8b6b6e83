/*
 * Runs one quiz level of ten rounds. Each round draws a number that has not been used yet for the
 * level type, turns it into a question through questionFactory, and shows the question's numbers
 * in three slots and its four choices until one is tapped. A CountDownTimer ticking once a second
 * drives a game clock kept in timeRemaining and penaltyTime. Each wrong answer takes five seconds
 * off. When the clock runs out, or the tenth round is answered, proceedWithAd hands off to
 * GameState.showResult. Lifecycle callbacks stop the clock, show an exit dialog and later restart
 * ticking from the stored values, while state shared with other screens lives in GameState and in
 * preferences through PrefsHelper.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Random;

import common.AnimRes;
import common.DrawableRes;
import common.GameState;
import common.IdRes;
import common.InterstitialHelper;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;
import data.AdHelper;
import effects.ClickEffects;
import model.Question;

/**
 * Holds all per-level state in instance fields, so one instance plays one level from onCreate
 * until it finishes. The clock, the handler callbacks and the option listeners all read and write
 * these same fields on the main thread.
 */
public class SixLevelActivity extends BaseActivity {

    /**
     * The slot views show the question's first number, second number and result, and operand1
     * shows its sign. fillAnswerSlot writes the chosen answer into whichever slot shows "?". The
     * option views carry the choices and are compared by their text against the answer.
     */
    TextView slot1, operand1, slot2, operand2, slot3, option1, option2, option3, option4, timerText;
    /**
     * One progress marker per round. nextRound switches the marker of the round just started to
     * the done drawable, so once round 3 begins, markers 1 to 3 show done.
     */
    ImageView progressIcon1, progressIcon2, progressIcon3, progressIcon4, progressIcon5, progressIcon6, progressIcon7, progressIcon8, progressIcon9, progressIcon10;
    ImageView removeAdsButton, backButton;
    /**
     * Shown only on the time-out path of proceedWithAd, where it swallows touches for two seconds;
     * resetLevelTimer hides it again.
     */
    ConstraintLayout overlayLayout;
    LottieAnimationView idleAnimation, overlayAnimation;
    /**
     * currentNumber holds the drawn number as text, in the form passed to questionFactory.
     * levelName comes from the intent and becomes the title.
     */
    String currentNumber, levelName;
    TextView titleText;
    /**
     * Created in onCreate on the main thread, so the delayed round tasks and the overlay delay run
     * on the UI thread. onDestroy clears every pending callback on it.
     */
    Handler handler;
    /**
     * wrongAttempts counts misses in the current round and is reset by nextRound. levelType, read
     * from GameState, selects the number list, range and question builder (1, 2 or 5). levelId,
     * levelSize and levelType are all passed on to GameState.showResult.
     */
    int wrongAttempts, levelType, levelSize, levelId = 0;
    public static String logTag = "TAG";
    AdHelper questionFactory;
    /**
     * Raw list of Question objects, cleared and refilled by bindOptions every round. Only index 0
     * is ever read, by bindOptions and by the option listeners.
     */
    ArrayList questionList = new ArrayList();
    /**
     * Boxed, so the constructor's assignment matters: a field left null would throw when
     * onBackPressed unboxes it.
     */
    Boolean transitioning;
    /**
     * timedOut and countdownDone record how the clock ran out and are checked by
     * levelCompleteTask. numberAdded is checked and set by the add methods so their recursive
     * redraws stop once a value is stored; nextRound clears it. levelEnded keeps onResume from
     * restarting the clock once a result is under way.
     */
    boolean timedOut = false, fromAds = false, numberAdded = false, countdownDone = false, shareDialogOpen = false, levelEnded = false;
    /**
     * Count of completed levels, loaded from preferences in onCreate and written back, raised by
     * one, by levelCompleteTask.
     */
    public int completedCount;
    Context context;
    private Vibrator vibrator;
    private Dialog exitDialog;

    /**
     * Seconds used so far, penalties included: each tick adds 1 and each wrong answer adds 5. The
     * level ends on the first tick that finds it at or above totalTime / 1000.
     */
    private int penaltyTime = 0;
    /**
     * totalTime is the clock length in milliseconds and is only used divided by 1000. adShowing is
     * a 0/1 flag set to 1 before the screen is left on purpose, so the next onPause clears it
     * instead of opening the exit dialog.
     */
    int totalTime = 40000, adShowing = 0;
    /**
     * Java runs field initializers in declaration order. timeRemaining therefore starts at 40000 /
     * 1000 = 40, and timerDuration is already 200000 when countdownTimer below is built.
     * roundNumber stays 0 until the first nextRound raises it to 1.
     */
    private int timeRemaining = totalTime / 1000, timerDuration = 200000, roundNumber = 0;
    /**
     * Assigned in nextRound before any add method runs; the add methods use it for their redraws.
     */
    Random random;


    /**
     * Runs before onCreate; context is this activity, kept for calls that need a Context.
     */
    public SixLevelActivity() {
        transitioning = false;
        levelSize = 0;
        context = this;
    }

    /**
     * start() delivers a tick at once; when set, that tick is ignored so a resume costs no time.
     */
    private boolean skipNextTick = false;

    /**
     * Its length, 200 ticks of one second, is fixed here. The game clock itself lives in
     * timeRemaining and penaltyTime, so cancel and start only pause and resume ticking and never
     * reset the count. penaltyTime + timeRemaining stays at the limit (40) until a wrong answer
     * pushes timeRemaining below zero and it is clamped.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(timerDuration, 1000) {
        @Override
        public void onTick(long l) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }

            Log.e("CountDownTimer::", "onTick i--->" + penaltyTime);

            // End of the clock. Worked case: after 37 ticks timeRemaining is 3 and penaltyTime 37.
            // A wrong answer makes them 0 (clamped from -2) and 42, so the next tick sees 42 >=
            // 40, stops the timer and locks all four options.
            if (penaltyTime >= totalTime / 1000) {
                timerText.setText("0");
                countdownTimer.cancel();
                option1.setClickable(false);
                option2.setClickable(false);
                option3.setClickable(false);
                option4.setClickable(false);
                option1.setEnabled(false);
                option2.setEnabled(false);
                option3.setEnabled(false);
                option4.setEnabled(false);
                // Closes the level with result "0" when timeRemaining is 0, and passes
                // resetLevelTimer on as the completion callback. onFinish is called here as a
                // plain method: it only writes "0" to the label, while the cancel above is what
                // stops ticking.
                if (timeRemaining == 0) {
                    countdownTimer.onFinish();
                    timedOut = true;
                    // Marks the pause that opening the result may cause as expected, so onPause
                    // does not bring up the exit dialog.
                    adShowing = 1;
                    proceedWithAd("0", () -> {

                        resetLevelTimer();

                    });
                }
            } else {
                // Ordinary second: penaltyTime goes up and timeRemaining goes down by one each, so
                // their sum is unchanged. The currentsec, seconds and minutes values below feed
                // only the log line.
                penaltyTime = penaltyTime + 1;
                long currentsec = ((penaltyTime + 1000) / 1000);
                long seconds = currentsec % 40;
                long minutes = (((penaltyTime + 1000) - seconds) / 1000) / 40;
                timeRemaining = timeRemaining - 1;
                Log.e("currentsec::: ", "minutes::" + minutes + " seconds:::" + seconds);
                timerText.setText(timeRemaining + "");
                // Reaching zero here only sets countdownDone. The level is closed on the next
                // tick, which finds penaltyTime at the limit and timeRemaining at 0.
                if (timeRemaining == 0) {
                    countdownTimer.onFinish();
                    countdownDone = true;
                }
            }
        }

        @Override
        public void onFinish() {


            timerText.setText("0");

        }
    };

    /**
     * Posted one second after the tenth correct answer. If the clock had already run out, it goes
     * on only when roundNumber is 10. It opens the result with "1" and raises the stored
     * completed-level count, so a stored 3 becomes 4 under the key that onCreate reads.
     */
    private Runnable levelCompleteTask = new Runnable() {
        @Override
        public void run() {
            if (timedOut || countdownDone) {
                if (roundNumber != 10) {
                    return;
                }
                countdownTimer.onFinish();
                adShowing = 1;
                SixLevelActivity.this.proceedWithAd("1", () -> {
                });
                // Pre-increment, so the raised count is both kept in the field and written to
                // preferences.
                PrefsHelper.putInt(SixLevelActivity.this, "add completed level_1", ++completedCount);
                Log.e(logTag, "run: truth" + completedCount);
            } else {
                countdownTimer.onFinish();
                adShowing = 1;
                SixLevelActivity.this.proceedWithAd("1", () -> {
                });
                PrefsHelper.putInt(SixLevelActivity.this, "add completed level_1", ++completedCount);
                Log.e(logTag, "run: truth" + completedCount);
            }
        }
    };
    /**
     * Posted one second after a correct answer on rounds 1 to 9, leaving the filled slot and
     * highlighted option on screen before nextRound redraws it.
     */
    private Runnable nextRoundTask = new Runnable() {
        @Override
        public void run() {
            SixLevelActivity.this.nextRound();
        }
    };

    /**
     * A wrong answer costs five seconds: penaltyTime +5 and timeRemaining -5. Only timeRemaining
     * is clamped at zero, and when it is, the options are locked at once. The next tick then ends
     * the level because penaltyTime is at or past the limit.
     */
    private void deductTime() {
        if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
            BaseActivity.soundPlayer.playWrong(SixLevelActivity.this);
        }
        penaltyTime += 5;
        timeRemaining = timeRemaining - 5;
        if (timeRemaining <= 0) {
            timeRemaining = 0;
            option1.setClickable(false);
            option2.setClickable(false);
            option3.setClickable(false);
            option4.setClickable(false);
            option1.setEnabled(false);
            option2.setEnabled(false);
            option3.setEnabled(false);
            option4.setEnabled(false);
        }
        String logTag = "TAG";
        // Logs the share of the clock used as a percentage in integer division; penaltyTime 42
        // against 40 seconds gives (42 * 100) / 40 = 105.
        Log.e(logTag, "decreaseTimeF0rUser ::" + ((penaltyTime * 100) / (totalTime / 1000)));

    }

    private void finishRound() {
    }

    /**
     * Goes through onBackPressed, so the on-screen back button and the system back key share the
     * same stop-and-dialog logic.
     */
    private void onBackClick(View view) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.BUTTON_SOUND)) {
            BaseActivity.soundPlayer.playClick(this);
        }
        onBackPressed();
    }


    /**
     * Resume button of the exit dialog: the clock continues from the stored timeRemaining, not
     * from the start.
     */
    private void onRetryClick(View view) {
        exitDialog.dismiss();
        if (PrefsHelper.isEnabled(this, PrefsHelper.BUTTON_SOUND)) {
            BaseActivity.soundPlayer.playClick(this);
        }
        skipNextTick = true;
        countdownTimer.start();
    }

    /**
     * Exit button. adShowing is set before finish() so the onPause that finishing brings clears
     * the flag instead of reopening the dialog. "fromDialog" is stored as true before the activity
     * closes with the close animation pair.
     */
    private void onExitClick(View view) {
        exitDialog.dismiss();
        if (PrefsHelper.isEnabled(this, PrefsHelper.BUTTON_SOUND)) {
            BaseActivity.soundPlayer.playClick(this);
        }
        adShowing = 1;
        PrefsHelper.putBoolean(this, "fromDialog", true);
        finish();
        overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);

    }

    /**
     * Returning true consumes every touch on the overlay, so taps during the two-second time-out
     * delay do not reach the options beneath it.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {

        return true;
    }

    /**
     * Buzzes for 100 ms on a wrong answer, and only if the device reports a vibrator.
     */
    private void vibrateDevice() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * The window feature is requested before setContentView, which the platform requires. Views
     * are bound before anything writes to them, and questionFactory is created before nextRound,
     * whose bindOptions asks it for the first question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(LayoutRes.levelActivity);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        exitDialog = new Dialog(this);
        bindViews();
        // Resets the share-dialog flag so a value left in preferences from elsewhere does not keep
        // onResume from restarting the clock.
        PrefsHelper.putBoolean(context, "is_share_dialog_open", false);
        numberAdded = false;
        levelType = GameState.levelType;
        completedCount = PrefsHelper.getInt(this, "add completed level_1");

        Log.e("Addition", "level complted" + completedCount);

        // Each start of the activity empties all five number lists, so numbers drawn in an earlier
        // level are not treated as repeats here.
        GameState.typeThreeNumbers.clear();
        GameState.typeFiveNumbers.clear();
        GameState.typeOneNumbers.clear();
        GameState.typeFourNumbers.clear();
        GameState.typeTwoNumbers.clear();

        // If the intent carries no extras, getExtras() returns null and the first call throws. The
        // catch keeps the defaults: levelId 0, levelSize 0, fromAds false, levelName null and the
        // title left as it was.
        try {
            levelId = getIntent().getExtras().getInt("level");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize", 0);
            fromAds = getIntent().getExtras().getBoolean("isFromAds", false);


            titleText.setText(levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The per-level scores in GameState start at zero; the option listeners raise them.
        GameState.firstTryCorrect = 0;
        GameState.laterTryCorrect = 0;
        wrongAttempts = 0;

        handler = new Handler();

        // Loads the font from assets for the question slots and, below, for the four options.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        slot1.setTypeface(customFont);
        operand1.setTypeface(customFont);

        slot2.setTypeface(customFont);
        operand2.setTypeface(customFont);
        slot3.setTypeface(customFont);
        Typeface customFont1 = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        option1.setTypeface(customFont1);
        option2.setTypeface(customFont1);
        option3.setTypeface(customFont1);
        option4.setTypeface(customFont1);

        questionFactory = new AdHelper(this);
        bindOptionClicks();
        nextRound();

    }


    // Stores the number, drawing a new one while it is already in the list.
    private void addUniqueNumberA(int number) {
        try {
            if (!numberAdded) {
                int ttt = number;
                // An empty list skips this block and takes the number directly through the add
                // further down.
                if (GameState.typeOneNumbers.size() != 0) {
                    // The type 1 list starts over after 45 stored numbers. Values range over
                    // 281..339, 59 in all, so whenever the scan below runs at most 44 entries
                    // exist and at least 15 free values remain for a redraw.
                    if (GameState.typeOneNumbers.size() == 45) {
                        GameState.typeOneNumbers.clear();
                        GameState.typeOneNumbers.add(number);
                    } else {
                        if (!numberAdded) {
                            // On a match it draws nextInt(59) + 281, a value in 281..339, and
                            // recurses. The inner call stores the value and sets numberAdded,
                            // which makes this loop and the add below do nothing more. For
                            // example, with list [300, 310] and number 310, the match at index 1
                            // draws 295, say; the inner call finds no match and stores it, and
                            // this call returns without adding anything.
                            for (int i = 0; i < GameState.typeOneNumbers.size(); i++) {
                                if (!numberAdded) {
                                    if (GameState.typeOneNumbers.get(i).equals(ttt)) {
                                        ttt = random.nextInt(((339 - 281) + 1)) + 281;

                                        addUniqueNumberA(ttt);
                                    }
                                }
                            }

                        }
                    }

                }

                if (!numberAdded) {
                    Log.e(logTag, "openActivity1: add number >>>>> " + ttt);
                    GameState.typeOneNumbers.add(ttt);
                }
                // Set even when an inner call has already stored a value, so every caller further
                // up the recursion stops as well.
                numberAdded = true;
            }

        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }

    /**
     * Same scheme as addUniqueNumberA, for level type 5. Values range over 482..580 (nextInt(99) +
     * 482, 99 values) and the list starts over at 80 entries, which leaves at least 20 free values
     * whenever the scan runs.
     */
    private void addUniqueNumberB(int number) {
        try {
            if (!numberAdded) {
                int ttt = number;
                if (GameState.typeFiveNumbers.size() != 0) {
                    if (GameState.typeFiveNumbers.size() == 80) {
                        GameState.typeFiveNumbers.clear();
                        GameState.typeFiveNumbers.add(number);
                        // Setting numberAdded here skips the add below, so after a reset the list
                        // holds only this number.
                        numberAdded = true;
                    } else {
                        if (!numberAdded) {
                            for (int i = 0; i < GameState.typeFiveNumbers.size(); i++) {
                                if (!numberAdded) {
                                    if (GameState.typeFiveNumbers.get(i).equals(ttt)) {
                                        ttt = random.nextInt(((580 - 482) + 1)) + 482;
                                        Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + ttt);
                                        addUniqueNumberB(ttt);
                                    }
                                }
                            }

                        }
                    }

                }

                if (!numberAdded) {
                    Log.e(logTag, "openActivity1: add number >>>>> " + ttt);
                    GameState.typeFiveNumbers.add(ttt);
                }
                numberAdded = true;
            } else {
                Log.e(logTag, "openActivity1: added");
            }
        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }

    /**
     * Same scheme, for level type 2. Values range over 266..319 (nextInt(54) + 266, 54 values) and
     * the list starts over at 45 entries, so at least 10 free values remain when the scan runs.
     */
    private void addUniqueNumberC(int number) {
        try {
            if (!numberAdded) {
                int ttt = number;
                if (GameState.typeTwoNumbers.size() != 0) {
                    if (GameState.typeTwoNumbers.size() == 45) {
                        GameState.typeTwoNumbers.clear();
                        GameState.typeTwoNumbers.add(number);
                    } else {
                        if (!numberAdded) {
                            for (int i = 0; i < GameState.typeTwoNumbers.size(); i++) {
                                if (!numberAdded) {
                                    if (GameState.typeTwoNumbers.get(i).equals(ttt)) {
                                        ttt = random.nextInt(((319 - 266) + 1)) + 266;
                                        Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + ttt);
                                        addUniqueNumberC(ttt);
                                    }
                                }
                            }

                        }
                    }

                }

                if (!numberAdded) {
                    Log.e(logTag, "openActivity1: add number >>>>> " + ttt);
                    GameState.typeTwoNumbers.add(ttt);
                }
                numberAdded = true;
            }
        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }

    /**
     * Looks up every view once and must run after setContentView, since findViewById searches the
     * inflated layout. The remove-ads button is hidden when the "is_ads_removed" preference is
     * true.
     */
    private void bindViews() {

        overlayLayout = findViewById(IdRes.overlayLayout);
        idleAnimation = findViewById(IdRes.idleAnimation);
        overlayAnimation = findViewById(IdRes.overlayAnimation);
        progressIcon1 = findViewById(IdRes.progress1);
        progressIcon2 = findViewById(IdRes.progress2);
        progressIcon3 = findViewById(IdRes.progress3);
        progressIcon4 = findViewById(IdRes.progress4);
        progressIcon5 = findViewById(IdRes.progress5);
        progressIcon6 = findViewById(IdRes.progress6);
        progressIcon7 = findViewById(IdRes.progress7);
        progressIcon8 = findViewById(IdRes.progress8);
        progressIcon9 = findViewById(IdRes.progress9);
        progressIcon10 = findViewById(IdRes.progress10);
        timerText = findViewById(IdRes.timerText);
        slot1 = findViewById(IdRes.slot1);
        operand1 = findViewById(IdRes.operand1);
        slot2 = findViewById(IdRes.slot2);
        operand2 = findViewById(IdRes.operand2);
        slot3 = findViewById(IdRes.slot3);

        option1 = findViewById(IdRes.option1);
        option2 = findViewById(IdRes.option2);
        option3 = findViewById(IdRes.option3);
        option4 = findViewById(IdRes.option4);
        titleText = findViewById(IdRes.titleText);
        removeAdsButton = findViewById(IdRes.removeAdsButton);
        removeAdsButton.setVisibility(PrefsHelper.getBoolean(this, "is_ads_removed", false) ? View.GONE : View.VISIBLE);
        backButton = findViewById(IdRes.backButton);

        // Plays the button sound when that preference is on, then hands off to ShareHelper.open.
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.BUTTON_SOUND)) {
                    BaseActivity.soundPlayer.playClick(SixLevelActivity.this);
                }
                new ShareHelper().open(SixLevelActivity.this);
            }
        });

        backButton.setOnClickListener(v -> onBackClick(v));


        ClickEffects.apply(option1);
        ClickEffects.apply(option2);
        ClickEffects.apply(option3);
        ClickEffects.apply(option4);
    }

    /**
     * Rebuilds the dialog content each time on the same Dialog object. It cannot be cancelled by
     * back or by an outside tap, so only its two buttons close it. The clock, already cancelled by
     * each caller, stays stopped until one of them is pressed.
     */
    private void showExitDialog() {
        exitDialog.setContentView(LayoutRes.exitDialog);

        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView restartButton = exitDialog.findViewById(IdRes.dialogResumeButton);
        ImageView cancelButton = exitDialog.findViewById(IdRes.dialogExitButton);
        ConstraintLayout layout = exitDialog.findViewById(IdRes.dialogLayout);
        // Fades the dialog body up into view once, over 500 ms.
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(layout);
        restartButton.setOnClickListener(v -> onRetryClick(v));
        cancelButton.setOnClickListener(v -> onExitClick(v));
        exitDialog.show();
    }

    /**
     * Each listener compares its option's text with getAnswer() of question 0, then either ends
     * the round or takes a penalty.
     */
    public void bindOptionClicks() {
        option1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Correct answer. A round with no earlier miss counts toward firstTryCorrect,
                // otherwise laterTryCorrect; one wrong tap followed by the right one leaves
                // wrongAttempts at 1 and adds to laterTryCorrect. On rounds 1 to 9 the answer is
                // also written into the slot that shows "?"; on round 10 only the sound plays.
                if (option1.getText().toString().contentEquals(((Question) SixLevelActivity.this.questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect = GameState.firstTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }
                    } else {
                        GameState.laterTryCorrect = GameState.laterTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }

                    }
                    finishRound();

                    switch (roundNumber) {
                        case 10:
                            progressIcon10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                            break;
                    }

                    option1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                    // All four options are locked before the one-second delay, so a second tap
                    // cannot post another task and skip a round; nextRound unlocks them.
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    option1.setEnabled(false);
                    option2.setEnabled(false);
                    option3.setEnabled(false);
                    option4.setEnabled(false);
                    // Round 10 closes the level through levelCompleteTask and stops the clock
                    // right away, so the delay costs no time; earlier rounds move on through
                    // nextRoundTask.
                    if (roundNumber == 10) {
                        handler.postDelayed(levelCompleteTask, 1000);
                        countdownTimer.cancel();
                    } else {
                        handler.postDelayed(nextRoundTask, 1000);
                    }


                } else {
                    // Wrong answer. Only the tapped option is locked, so the remaining ones can
                    // still be tried at five seconds each.
                    vibrateDevice();
                    option1.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    deductTime();
                    SixLevelActivity.this.wrongAttempts = SixLevelActivity.this.wrongAttempts + 1;
                    option1.setClickable(false);
                    option1.setEnabled(false);

                }

            }
        });


        // Same compare-and-branch as the first option's listener, applied to the second choice.
        option2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (option2.getText().toString().contentEquals(((Question) SixLevelActivity.this.questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect = GameState.firstTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            option2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }
                    } else {
                        GameState.laterTryCorrect = GameState.laterTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            option2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }

                    }
                    finishRound();

                    switch (roundNumber) {
                        case 10:
                            progressIcon10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                            break;
                    }

                    option2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    option1.setEnabled(false);
                    option2.setEnabled(false);
                    option3.setEnabled(false);
                    option4.setEnabled(false);
                    if (roundNumber == 10) {
                        handler.postDelayed(levelCompleteTask, 1000);
                        countdownTimer.cancel();
                    } else {
                        handler.postDelayed(nextRoundTask, 1000);
                    }


                } else {
                    vibrateDevice();
                    option2.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    SixLevelActivity.this.wrongAttempts = SixLevelActivity.this.wrongAttempts + 1;
                    deductTime();
                    option2.setClickable(false);
                    option2.setEnabled(false);


                }

            }
        });

        // Same flow again, for the third choice.
        option3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (option3.getText().toString().contentEquals(((Question) SixLevelActivity.this.questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect = GameState.firstTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            option3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }
                    } else {
                        GameState.laterTryCorrect = GameState.laterTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            option3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }

                    }
                    finishRound();
                    switch (roundNumber) {
                        case 10:
                            progressIcon10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                            break;
                    }
                    option3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    option1.setEnabled(false);
                    option2.setEnabled(false);
                    option3.setEnabled(false);
                    option4.setEnabled(false);
                    if (roundNumber == 10) {
                        handler.postDelayed(levelCompleteTask, 1000);
                        countdownTimer.cancel();
                    } else {
                        handler.postDelayed(nextRoundTask, 1000);
                    }


                } else {
                    vibrateDevice();
                    SixLevelActivity.this.wrongAttempts = SixLevelActivity.this.wrongAttempts + 1;
                    deductTime();
                    if (roundNumber == 10) {
                        option3.setClickable(false);
                        option3.setEnabled(false);
                        option3.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    } else {

                        option3.setClickable(false);
                        option3.setEnabled(false);
                        option3.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    }


                }

            }
        });
        // Same flow again, for the fourth choice.
        option4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (option4.getText().toString().contentEquals(((Question) SixLevelActivity.this.questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect = GameState.firstTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            option4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }
                    } else {
                        GameState.laterTryCorrect = GameState.laterTryCorrect + 1;
                        if (roundNumber == 10) {
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        } else {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            option4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            if (PrefsHelper.isEnabled(SixLevelActivity.this, PrefsHelper.ANSWER_SOUND)) {
                                BaseActivity.soundPlayer.playCorrect(SixLevelActivity.this);
                            }
                        }

                    }
                    finishRound();
                    switch (roundNumber) {
                        case 10:
                            progressIcon10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                            break;
                    }
                    option4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    option1.setEnabled(false);
                    option2.setEnabled(false);
                    option3.setEnabled(false);
                    option4.setEnabled(false);
                    if (roundNumber == 10) {
                        handler.postDelayed(levelCompleteTask, 1000);
                        countdownTimer.cancel();
                    } else {
                        handler.postDelayed(nextRoundTask, 1000);
                    }


                } else {
                    vibrateDevice();
                    SixLevelActivity.this.wrongAttempts = SixLevelActivity.this.wrongAttempts + 1;
                    deductTime();
                    if (roundNumber == 10) {
                        option4.setClickable(false);
                        option4.setEnabled(false);
                        option4.setBackground(getResources().getDrawable(DrawableRes.optionWrong));

                    } else {

                        option4.setClickable(false);
                        option4.setEnabled(false);
                        option4.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    }


                }

            }
        });
    }

    /**
     * Clears numberAdded so this round's add method can store a value, raises roundNumber and
     * resets the miss count. It then marks the progress icon, unlocks the options and shows a new
     * question. It is called from onCreate for round 1 and then by nextRoundTask after each
     * correct answer on rounds 1 to 9.
     */
    public void nextRound() {
        numberAdded = false;
        roundNumber++;
        wrongAttempts = 0;

        Log.e(logTag, "RandomNumberGenrate: tt :: " + roundNumber);
        // Marks the icon of the round just begun, so round 4 sets progressIcon4; values past 10
        // match no case.
        switch (roundNumber) {
            case 1:
                progressIcon1.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 2:
                progressIcon2.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 3:
                progressIcon3.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 4:
                progressIcon4.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 5:
                progressIcon5.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 6:
                progressIcon6.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 7:
                progressIcon7.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 8:
                progressIcon8.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 9:
                progressIcon9.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;
            case 10:
                progressIcon10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                break;

        }

        option1.setBackground(getResources().getDrawable(DrawableRes.optionNormal));
        option2.setBackground(getResources().getDrawable(DrawableRes.optionNormal));
        option3.setBackground(getResources().getDrawable(DrawableRes.optionNormal));
        option4.setBackground(getResources().getDrawable(DrawableRes.optionNormal));

        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);
        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);


        try {

            // A new Random is made each round before the add method needs it. Type 1 draws
            // nextInt(59) + 281, giving 281..339; type 2 draws nextInt(54) + 266, giving 266..319;
            // type 5 draws nextInt(99) + 482, giving 482..580. Any other level type draws nothing,
            // and bindOptions then has no question to show and logs the exception that follows.
            if (this.levelType == 1) {
                random = new Random();
                int randomTT = random.nextInt(((339 - 281) + 1)) + 281;
                addUniqueNumberA(randomTT);
            } else if (this.levelType == 2) {
                random = new Random();
                int randomTT = random.nextInt(((319 - 266) + 1)) + 266;
                addUniqueNumberC(randomTT);
            } else if (this.levelType == 5) {
                random = new Random();
                int randomTT = random.nextInt(((580 - 482) + 1)) + 482;
                Log.e(logTag, "RandomNumberGenrate: randomTT:: " + randomTT);
                addUniqueNumberB(randomTT);
            }


            // Runs after the add call because bindOptions reads the last entry of the list that
            // call just filled.
            bindOptions();

        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }


    /**
     * Puts the value into the first slot that shows "?", checking left to right; with slot1
     * showing "7" and slot2 showing "?", it goes into slot2. If no slot shows "?", nothing
     * changes.
     */
    public void fillAnswerSlot(String value) {
        if (slot1.getText().toString().contentEquals("?")) {
            slot1.setText(value);

        } else if (slot2.getText().toString().contentEquals("?")) {


            slot2.setText(value);


        } else if (slot3.getText().toString().contentEquals("?")) {
            slot3.setText(value);

        } else {
            return;
        }
    }

    /**
     * While transitioning is true, during the two-second overlay before a time-out result, back is
     * ignored. Otherwise the clock stops and the exit dialog opens.
     */
    @Override
    public void onBackPressed() {
        if (!transitioning) {
            this.countdownTimer.cancel();
            showExitDialog();
        }
    }

    /**
     * Given to proceedWithAd as the completion callback on a time-out, this sets up a shorter
     * clock. totalTime 10000 makes the limit 10 seconds, timeRemaining 10 with penaltyTime 0 keeps
     * their sum at that limit, and levelEnded false lets onResume restart ticking. The options are
     * reset and unlocked, ticking restarts, the overlay goes away and the idle animation is shown,
     * while the question on screen stays as it was.
     */
    public void resetLevelTimer() {
        penaltyTime = 0;
        levelEnded = false;
        totalTime = 10000;
        timeRemaining = 10;
        timerDuration = 50000;
        option1.setBackground(getResources().getDrawable(DrawableRes.optionNormal));
        option2.setBackground(getResources().getDrawable(DrawableRes.optionNormal));
        option3.setBackground(getResources().getDrawable(DrawableRes.optionNormal));
        option4.setBackground(getResources().getDrawable(DrawableRes.optionNormal));

        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);
        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);

        countdownTimer.start();

        overlayLayout.setVisibility(View.GONE);
        overlayAnimation.setVisibility(View.INVISIBLE);

        idleAnimation.v();
        idleAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds questionList from the number just stored: the last entry of the list for the level
     * type goes, as text, to the matching questionFactory method. Question 0 then fills the slots,
     * the sign and the four options. Any failure, such as an empty list making get(-1) throw, is
     * logged and leaves the earlier texts on screen.
     */
    private void bindOptions() {
        try {

            if (questionList != null && questionList.size() > 0) {
                questionList.clear();
            }

            if (levelType == 1) {
                int listSizeAdd = GameState.typeOneNumbers.size();
                currentNumber = String.valueOf(GameState.typeOneNumbers.get(listSizeAdd - 1));
                Log.e("VALUE5!!!!", "" + levelType);
                questionList.addAll(questionFactory.typeOneQuestions(currentNumber));
            } else if (levelType == 2) {
                int listSizeSub = GameState.typeTwoNumbers.size();
                Log.e(logTag, "onCreate: list: " + GameState.typeTwoNumbers.get(listSizeSub - 1));
                currentNumber = String.valueOf(GameState.typeTwoNumbers.get(listSizeSub - 1));
                Log.e("VALUE2!!!!", "" + levelType);
                questionList.addAll(questionFactory.typeTwoQuestions(currentNumber));
            } else if (levelType == 5) {
                int listSizeSub = GameState.typeFiveNumbers.size();
                Log.e(logTag, "onCreate: list: " + GameState.typeFiveNumbers.get(listSizeSub - 1));
                currentNumber = String.valueOf(GameState.typeFiveNumbers.get(listSizeSub - 1));
                Log.e("VALUE1!!!!", "" + levelType);
                questionList.addAll(questionFactory.typeFiveQuestions(currentNumber));
            }


            // Each getter result is concatenated with "" so it becomes text whatever type it
            // returns.
            slot1.setText(((Question) questionList.get(0)).getFirstNumber() + "");
            operand1.setText(((Question) questionList.get(0)).getSign() + "");
            slot2.setText(((Question) questionList.get(0)).getSecondNumber() + "");
            slot3.setText(((Question) questionList.get(0)).getResult() + "");
            option1.setText(((Question) questionList.get(0)).getOption1() + "");
            option2.setText(((Question) questionList.get(0)).getOption2() + "");
            option3.setText(((Question) questionList.get(0)).getOption3() + "");
            option4.setText(((Question) questionList.get(0)).getOption4() + "");

        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }


    }

    /**
     * Sets levelEnded so onResume no longer restarts the clock. It then opens the result through
     * GameState.showResult, passing on result ("0" from a time-out, "1" from levelCompleteTask)
     * together with the callback.
     */
    void proceedWithAd(String result, Runnable onComplete) {
        levelEnded = true;


        // With no time left, an overlay blocks touches and an animation plays for two seconds
        // before the result, with transitioning true throughout so back is ignored. With time
        // left, the result opens at once. The two paths pass 6 and 1 respectively as the third
        // argument.
        if (timeRemaining <= 0) {
            transitioning = true;
            if (PrefsHelper.isEnabled(context, PrefsHelper.BUTTON_SOUND)) {
                new InterstitialHelper().show(context);
            }
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.setOnTouchListener((v, event) -> consumeTouch(v, event));
            idleAnimation.u();
            idleAnimation.setVisibility(View.INVISIBLE);
            overlayAnimation.setVisibility(View.VISIBLE);
            Handler handler = SixLevelActivity.this.handler;
            handler.postDelayed(new Runnable() {
                public void run() {
                    countdownTimer.onFinish();
                    adShowing = 1;
                    transitioning = false;
                    GameState.showResult(context, levelId, 6, SixLevelActivity.this, levelType, levelName, levelSize, fromAds, result, onComplete);
                }
            }, 2000L);
        } else {
            countdownTimer.onFinish();
            adShowing = 1;
            transitioning = false;
            GameState.showResult(context, levelId, 1, this, levelType, levelName, levelSize, fromAds, result, onComplete);
        }


    }


    /**
     * Ticking stops on every pause. If the share-dialog flag is set, nothing else happens.
     * Otherwise an adShowing of 1, set before a result or an exit, is used up without a dialog,
     * and any other pause, such as leaving the app, puts the level behind the exit dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countdownTimer.cancel();

        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (shareDialogOpen) {

        } else {
            if (adShowing == 1) {
                adShowing = 0;
            } else {
                showExitDialog();
            }
        }

        // IronSource receives the same pause and resume calls as the activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on each resume, since the value lives in preferences rather than in this
        // object.
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);

        // The clock restarts only when neither the exit dialog nor the share dialog is open and
        // the level has not ended.
        if (exitDialog.isShowing()) {
            countdownTimer.cancel();

        } else if (shareDialogOpen || levelEnded) {

        } else {
            // Ticking resumes from the stored timeRemaining, so the restart costs no second.
            skipNextTick = true;
            countdownTimer.start();

        }

        IronSource.onResume(this);
    }

    /**
     * Stops the clock and drops every pending callback on handler, so nextRoundTask,
     * levelCompleteTask and the overlay delay cannot run once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }


}

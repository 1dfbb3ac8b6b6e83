/*
 * Runs one timed multiple-choice level of ten rounds, each built from a number drawn for the
 * current mode and recorded in shared GameState lists so that repeats within the level are
 * redrawn. startNewRound draws and records the number, fillOptions turns it into a Question
 * through questionFactory and fills the slots and four choice buttons, and the click listeners
 * score each pick. A correct pick either posts the next round after a second or, on round 10,
 * posts timeoutTask. A single CountDownTimer serves only as a one-second ticker, while elapsedTime
 * and remainingTime hold the real clock, and each wrong pick takes five seconds off it. Both
 * running out of time and clearing round 10 end in finishRound, which hands the outcome to
 * GameState.launchLevel; pausing, going back and the exit dialog stop and restart the ticker.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.app.Dialog;
import android.content.Context;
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

import questions.AdHelper;
import model.Question;
import effects.ClickEffects;
import common.GameState;
import common.InterstitialHelper;
import common.AnimRes;
import common.DrawableRes;
import common.IdRes;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;

public class FourthLevelActivity extends BaseActivity {
    public static String logTag = "TAG";
    TextView choiceButton1;
    TextView choiceButton2;
    TextView choiceButton3;
    TextView choiceButton4;
    Context context;
    private CountDownTimer countdownTimer;
    String currentValue, levelName;
    /**
     * Seconds used so far in the current time window; onTick adds one per tick and a wrong pick
     * adds five, so together with remainingTime it sums to timeLimit/1000 until remainingTime is
     * clamped at zero.
     */
    private int elapsedTime;
    TextView answerSlot1;
    boolean fromAds;
    Handler handler;
    TextView answerText2;
    TextView answerSlot2;
    TextView answerText3;
    TextView answerSlot3;
    /**
     * Holds the Questions returned by questionFactory for the current number; only index 0 is ever
     * read, both to fill the board and to check picks.
     */
    ArrayList options;
    AdHelper questionFactory;
    Random random;
    private Runnable timeoutTask;
    /**
     * Wrong picks in the current round only; startNewRound resets it to 0, and it decides whether
     * a later correct pick counts toward GameState.correctCount or GameState.wrongCount.
     */
    int wrongCount;
    /**
     * Guards the record*Number methods so a number is added to its GameState list at most once per
     * round; startNewRound clears it before drawing.
     */
    boolean numberGenerated=false;
    TextView timerText,titleText;
    /**
     * Seconds shown on the timer label; it starts at 40, and restartLevel sets it to 10.
     */
    private int remainingTime;
    private int roundCount;
    boolean shareDialogOpen;
    private Runnable newRoundTask;
    /**
     * leavingFlag set to 1 tells onPause that the pause comes from leaving on purpose, so it
     * resets the flag instead of opening the exit dialog.
     */
    int level, levelSize, leavingFlag;
    /**
     * TRUE only while the time-up overlay is playing, and during that time onBackPressed does
     * nothing.
     */
    Boolean levelFinished;
    private Vibrator vibrator;
    /**
     * timerExpired is set when a tick brings remainingTime to 0, and timeUp when the following
     * tick finishes the round; either one stops timeoutTask from finishing the round a second
     * time.
     */
    boolean timeUp, timerExpired;
    private Dialog exitDialog;
    ConstraintLayout overlayLayout;
    LottieAnimationView winAnimation;
    LottieAnimationView loseAnimation;
    ImageView roundIcon1;
    ImageView roundIcon2;
    ImageView roundIcon3;
    ImageView roundIcon4;
    ImageView roundIcon5;
    ImageView roundIcon6;
    ImageView roundIcon7;
    ImageView roundIcon8;
    ImageView roundIcon9;
    ImageView roundIcon10;
    ImageView adsRemoveButton;
    ImageView backButton;
    /**
     * Copied from GameState.gameMode in onCreate; 1, 2 and 5 are the only values that draw a
     * number and build a question.
     */
    int mode;
    /**
     * Time window in milliseconds; onTick compares elapsedTime against timeLimit/1000, so 40000
     * gives a 40-second limit.
     */
    int timeLimit;
    private int totalTime;

    /**
     * Field defaults are set here rather than in onCreate because the timer and both runnables are
     * also built here and read these fields when they run.
     */
    public FourthLevelActivity() {
        this.timeUp = false;
        this.timerExpired = false;
        this.fromAds = false;
        this.options = new ArrayList<>();
        this.level = 0;
        this.elapsedTime = 0;
        this.timeLimit = 40000;
        this.remainingTime = 40;
        this.roundCount = 0;
        this.context = this;
        this.shareDialogOpen = false;
        this.levelFinished = Boolean.FALSE;
        this.leavingFlag = 0;
        this.wrongCount = 0;
        // 40000 * 5 = 200000 ms is the span the timer object is built with, so a single start()
        // allows up to 200 one-second ticks; the game's own limit comes from the onTick guard, not
        // from this span.
        this.totalTime = this.timeLimit * 5;
        // A tick every 1000 ms drives the displayed clock. Because start() after cancel() always
        // begins a fresh span, pausing and resuming keep the count in elapsedTime and
        // remainingTime rather than in the timer.
        this.countdownTimer = new CountDownTimer(this.totalTime, 1000) {
            // Passed as the follow-up runnable when time runs out, so that GameState.launchLevel
            // can call restartLevel on this activity.
            private void restartAfterTimeout() {
                FourthLevelActivity.this.restartLevel();
            }

            @Override
            public void onFinish() {
                // Only writes 0 to the label; the timer object stops ticking only on cancel(),
                // which is why callers that invoke onFinish directly also cancel or finish the
                // round.
                timerText.setText("0");
            }

            @Override
            public void onTick(long j) {
                Log.e("CountDownTimer::", "onTick i--->" + elapsedTime);
                // time is up: lock the answers and, if no time is left, finish the round
                if (elapsedTime >= timeLimit / 1000) {
                    timerText.setText("0");
                    countdownTimer.cancel();
                    choiceButton1.setClickable(false);
                    choiceButton2.setClickable(false);
                    choiceButton3.setClickable(false);
                    choiceButton4.setClickable(false);
                    choiceButton1.setEnabled(false);
                    choiceButton2.setEnabled(false);
                    choiceButton3.setEnabled(false);
                    choiceButton4.setEnabled(false);
                    // remainingTime reaches 0 either on a tick or through the clamp in
                    // decreaseTimeForUser; in both cases the next tick lands here and ends the
                    // round with outcome "0".
                    if (remainingTime == 0) {
                        countdownTimer.onFinish();
                        timeUp = true;
                        leavingFlag = 1;
                        finishRound("0", () -> restartAfterTimeout());
                        return;
                    }
                    // If elapsedTime hit the limit while remainingTime is still above 0, the
                    // buttons stay locked and the ticker stays cancelled, with no round finished.
                    return;
                }
                elapsedTime++;
                // seconds and minutes feed only the log line; for example elapsedTime 7 gives
                // (1007)/1000 % 40 = 1 and (1007 - 1)/1000/40 = 0.
                int seconds = (elapsedTime + 1000) / 1000 % 40;
                long minutes = (elapsedTime + 1000 - seconds) / 1000 / 40;
                remainingTime--;
                Log.e("currentsec::: ", "minutes::" + minutes + " seconds:::" + seconds);
                timerText.setText(remainingTime + "");
                // Hitting 0 here marks timerExpired, which blocks timeoutTask; the round itself is
                // finished by the following tick through the guard above.
                if (remainingTime == 0) {
                    countdownTimer.onFinish();
                    timerExpired = true;
                }
            }
        };
        // Posted with a one-second delay after a correct pick in rounds 1 to 9, so the green
        // highlight and the filled slot stay visible before the board resets.
        this.newRoundTask = new Runnable() {
            @Override
            public void run() {
                FourthLevelActivity.this.startNewRound();
            }
        };
        // Posted one second after the round-10 answer; it finishes the level with outcome "1" and
        // a follow-up that does nothing.
        this.timeoutTask = new Runnable() {
            private static void doNothing() {
            }

            @Override
            public void run() {
                // If the clock already ran out, the timeout path has finished or is finishing the
                // round, so this check keeps finishRound from running twice.
                if (!FourthLevelActivity.this.timeUp && !FourthLevelActivity.this.timerExpired) {
                    FourthLevelActivity.this.countdownTimer.onFinish();
                    FourthLevelActivity.this.leavingFlag = 1;
                    FourthLevelActivity.this.finishRound("1", () -> doNothing());
                }
            }
        };
    }

    private void onRoundCleared() {
    }

    private void onBackButtonClick(View view) {
        // Audio is paused only when the sound preference is on, which matches where it was
        // started.
        if (PrefsHelper.isOn(this, PrefsHelper.KEY_SOUND)) {
            BaseActivity.audio.pause(this);
        }
        // The back arrow goes through onBackPressed, so it gets the same cancel-and-ask behaviour
        // as the system back key.
        onBackPressed();
    }

    /**
     * Restarts the ticker from a fresh span; the clock picks up from the remainingTime kept in the
     * field.
     */
    private void onContinueClick(View view) {
        exitDialog.dismiss();
        if (PrefsHelper.isOn(this, PrefsHelper.KEY_SOUND)) {
            BaseActivity.audio.pause(this);
        }
        countdownTimer.start();
    }

    private void onQuitClick(View view) {
        exitDialog.dismiss();
        if (PrefsHelper.isOn(this, PrefsHelper.KEY_SOUND)) {
            BaseActivity.audio.pause(this);
        }
        // leavingFlag is set before finish() so that the onPause this triggers does not open the
        // exit dialog again.
        leavingFlag = 1;
        PrefsHelper.putBoolean(this, "fromDialog", true);
        finish();
        overridePendingTransition(AnimRes.transition_enter, AnimRes.transition_exit);
    }

    /**
     * Returning true consumes every touch, so the overlay blocks the board underneath while the
     * time-up animation plays.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private void vibrate() {
        // The 100 ms pulse is skipped on devices that report no vibrator.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }
    /**
     * Adds i to GameState.openNumbers unless it is already there, in which case it draws a fresh
     * number from 221 to 279 and calls itself. That nested call sets numberGenerated, which ends
     * the outer loop and skips the add below, so each round records only one number. An empty list
     * skips the checks and adds i directly, and exceptions are only logged.
     */
    private void recordOpenNumber(int i) {
        try {
            if (!this.numberGenerated && GameState.openNumbers.size() != 0) {
                // Once 40 numbers of the 59 possible have been recorded, the history is cleared so
                // that later draws cannot run out of unused values.
                if (GameState.openNumbers.size() == 40) {
                    GameState.openNumbers.clear();
                    GameState.openNumbers.add(Integer.valueOf(i));
                } else if (!this.numberGenerated) {
                    for (int i2 = 0; i2 < GameState.openNumbers.size() && !this.numberGenerated; i2++) {
                        if (GameState.openNumbers.get(i2).equals(Integer.valueOf(i))) {
                            i = this.random.nextInt(59) + 221;
                            recordOpenNumber(i);
                        }
                    }
                }
            }
            if (!this.numberGenerated) {
                Log.e(logTag, "openActivity1: add number >>>>> " + i);
                GameState.openNumbers.add(Integer.valueOf(i));
            }
            this.numberGenerated = true;
        } catch (Exception e) {
            Log.e(logTag, "AddData: " + e.getMessage());
        }
    }

    /**
     * Works like recordOpenNumber but on GameState.allNumbers, redrawing duplicates from 1 to 97
     * and resetting the history at 80 entries.
     */
    private void recordAllNumber(int i) {
        try {
            int i2;
            if (!this.numberGenerated) {
                if (GameState.allNumbers.size() != 0) {
                    // This reset branch sets numberGenerated itself, so the shared add below does
                    // not run and i is stored exactly once.
                    if (GameState.allNumbers.size() == 80) {
                        GameState.allNumbers.clear();
                        GameState.allNumbers.add(Integer.valueOf(i));
                        this.numberGenerated = true;
                    } else if (!this.numberGenerated) {
                        for (i2 = 0; i2 < GameState.allNumbers.size() && !this.numberGenerated; i2++) {
                            if (GameState.allNumbers.get(i2).equals(Integer.valueOf(i))) {
                                i = this.random.nextInt(97) + 1;
                                Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + i);
                                recordAllNumber(i);
                            }
                        }
                    }
                }
            } else {
                Log.e(logTag, "openActivity1: added");
            }
            if (!this.numberGenerated) {
                Log.e(logTag, "openActivity1: add number >>>>> " + i);
                GameState.allNumbers.add(Integer.valueOf(i));
            }
            this.numberGenerated = true;
        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }
    /**
     * Has to run before anything touches the views, since onCreate applies typefaces and
     * startNewRound fills the buttons right after it.
     */
    private void bindViews() {
        this.overlayLayout = findViewById(IdRes.overlay_layout);
        this.winAnimation = findViewById(IdRes.win_animation);
        this.loseAnimation = findViewById(IdRes.lose_animation);
        this.roundIcon1 = findViewById(IdRes.round_icon_1);
        this.roundIcon2 = findViewById(IdRes.round_icon_2);
        this.roundIcon3 = findViewById(IdRes.round_icon_3);
        this.roundIcon4 = findViewById(IdRes.round_icon_4);
        this.roundIcon5 = findViewById(IdRes.round_icon_5);
        this.roundIcon6 = findViewById(IdRes.round_icon_6);
        this.roundIcon7 = findViewById(IdRes.round_icon_7);
        this.roundIcon8 = findViewById(IdRes.round_icon_8);
        this.roundIcon9 = findViewById(IdRes.round_icon_9);
        this.roundIcon10 = findViewById(IdRes.round_icon_10);
        this.timerText = findViewById(IdRes.timer_text);
        this.answerSlot1 = findViewById(IdRes.answer_slot_1);
        this.answerText2 = findViewById(IdRes.answer_text_2);
        this.answerSlot2 = findViewById(IdRes.answer_slot_2);
        this.answerText3 = findViewById(IdRes.answer_text_3);
        this.answerSlot3 = findViewById(IdRes.answer_slot_3);
        this.choiceButton1 = findViewById(IdRes.choice_1);
        this.choiceButton2 = findViewById(IdRes.choice_2);
        this.choiceButton3 = findViewById(IdRes.choice_3);
        this.choiceButton4 = findViewById(IdRes.choice_4);
        this.titleText = findViewById(IdRes.title_text);

        this.adsRemoveButton = (ImageView) findViewById(IdRes.remove_ads_button);
        backButton = (ImageView) findViewById(IdRes.back_button);
        // The remove-ads button shows only while the "is_ads_removed" preference is false, and it
        // defaults to visible when the key is missing.
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            this.adsRemoveButton.setVisibility(View.VISIBLE);
        } else {
            this.adsRemoveButton.setVisibility(View.GONE);
        }
        // The click pauses audio when sound is on and then hands this activity to ShareHelper.
        this.adsRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_SOUND)) {
                    BaseActivity.audio.pause(FourthLevelActivity.this);
                }
                new ShareHelper().share(FourthLevelActivity.this);
            }
        });
        FourthLevelActivity activity = this;
        backButton.setOnClickListener(v->activity.onBackButtonClick(v));

        ClickEffects.addEffect(this.choiceButton1);
        ClickEffects.addEffect(this.choiceButton2);
        ClickEffects.addEffect(this.choiceButton3);
        ClickEffects.addEffect(this.choiceButton4);
    }
    /**
     * Works like recordOpenNumber but on GameState.subNumbers, redrawing duplicates from 157 to
     * 209 (53 values) and clearing the history at 40 entries.
     */
    private void recordSubNumber(int i) {
        try {
            if (!this.numberGenerated && GameState.subNumbers.size() != 0) {
                if (GameState.subNumbers.size() == 40) {
                    GameState.subNumbers.clear();
                    GameState.subNumbers.add(Integer.valueOf(i));
                } else if (!this.numberGenerated) {
                    for (int i2 = 0; i2 < GameState.subNumbers.size() && !this.numberGenerated; i2++) {
                        if (GameState.subNumbers.get(i2).equals(Integer.valueOf(i))) {
                            i = this.random.nextInt(53) + 157;
                            Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + i);
                            recordSubNumber(i);
                        }
                    }
                }
            }
            if (!this.numberGenerated) {
                Log.e(logTag, "openActivity1: add number >>>>> " + i);
                GameState.subNumbers.add(Integer.valueOf(i));
            }
            this.numberGenerated = true;
        } catch (Exception e) {
            Log.e(logTag, "SubData: " + e.getMessage());
        }
    }


    /**
     * The dialog instance is created once in onCreate and reused; each call sets its content again
     * and binds fresh listeners to the new views.
     */
    private void showExitDialog() {
        this.exitDialog.setContentView(LayoutRes.dialog_exit);
        // With cancel and outside-touch dismissal both off, the only way out is Continue or Quit,
        // so the ticker cannot stay stopped with no dialog on screen.
        this.exitDialog.setCancelable(false);
        this.exitDialog.setCanceledOnTouchOutside(false);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own shapes are visible
        // around the dialog.
        this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ImageView continueButton = (ImageView) this.exitDialog.findViewById(IdRes.dialog_continue);
        ImageView quitButton = (ImageView) this.exitDialog.findViewById(IdRes.dialog_quit);
        ConstraintLayout dialogLayout = (ConstraintLayout) this.exitDialog.findViewById(IdRes.dialog_layout);
        YoYo.with((Techniques) Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogLayout);

        FourthLevelActivity activity = this;
        continueButton.setOnClickListener(v -> activity.onContinueClick(v));
        quitButton.setOnClickListener(v -> activity.onQuitClick(v));

        this.exitDialog.show();
    }

    // a wrong answer costs five seconds
    private void decreaseTimeForUser() {
        if (PrefsHelper.isOn(this, PrefsHelper.KEY_EFFECTS)) {
            BaseActivity.audio.resume(this);
        }
        // Both counters move together; for example, with 12 seconds used and 28 left, a wrong pick
        // gives 17 used and 23 left.
        this.elapsedTime += 5;
        this.remainingTime -= 5;

        // Clamping at 0 and locking all four buttons leaves ending the round to the next tick,
        // which sees elapsedTime at or past the limit and remainingTime at 0.
        if (this.remainingTime <= 0) {
            this.remainingTime = 0;
            this.choiceButton1.setClickable(false);
            this.choiceButton2.setClickable(false);
            this.choiceButton3.setClickable(false);
            this.choiceButton4.setClickable(false);
            this.choiceButton1.setEnabled(false);
            this.choiceButton2.setEnabled(false);
            this.choiceButton3.setEnabled(false);
            this.choiceButton4.setEnabled(false);
        }
        // Logs the share of the window used as a percentage; for example 20 seconds of a 40000 ms
        // limit logs 20*100/40 = 50.
        Log.e("TAG", "decreaseTimeF0rUser ::" + ((this.elapsedTime * 100) / (this.timeLimit / 1000)));
    }


    /**
     * Reads the number just recorded, which is always the last entry of the mode's list, asks
     * questionFactory for the matching Question list, and shows the first Question. If the mode
     * has no branch here, options stays empty, get(0) throws, and the error is only logged, so the
     * views keep their previous text.
     */
    private void fillOptions() {
        try {
            if (this.options != null && this.options.size() > 0) {
                this.options.clear();
            }
            if (this.mode == 1) {
                int size = GameState.openNumbers.size();
                this.currentValue = String.valueOf(GameState.openNumbers.get(size - 1));
                Log.e("VALUE5!!!!", this.mode + "");
                this.options.addAll(questionFactory.buildOpenQuestions(this.currentValue));
            } else if (this.mode == 2) {
                int size = GameState.subNumbers.size();
                this.currentValue = String.valueOf(GameState.subNumbers.get(size - 1));
                Log.e("VALUE2!!!!", this.mode + "");
                this.options.addAll(questionFactory.buildSubQuestions(this.currentValue));
            } else if (this.mode == 5) {
                int size = GameState.allNumbers.size();
                Log.e(logTag, "onCreate: list: " + GameState.allNumbers.get(size - 1));
                // Mode 5 remaps the drawn value: 1 to 30 become 91 to 120 (12 gives 102), 32 to 97
                // become 355 to 420 (50 gives 373), and 31 passes through unchanged.
                int intValue = (Integer) GameState.allNumbers.get(size - 1);
                if (intValue < 31) {
                    intValue += 90;
                } else if (intValue > 31 && intValue < 99) {
                    intValue += 323;
                }
                this.currentValue = String.valueOf(intValue);
                Log.e("VALUE1!!!!", this.mode + "");
                this.options.addAll(questionFactory.buildAllQuestions(this.currentValue));
            }
            // The slot order does not follow the getter order: answerSlot1 shows value1,
            // answerText2 shows value3, answerSlot2 shows value2 and answerSlot3 shows value4.
            // fillEmptySlot later relies on the slots that read "?".
            this.answerSlot1.setText("" + ((Question) this.options.get(0)).getValue1());
            this.answerText2.setText("" + ((Question) this.options.get(0)).getValue3());
            this.answerSlot2.setText("" + ((Question) this.options.get(0)).getValue2());
            this.answerSlot3.setText("" + ((Question) this.options.get(0)).getValue4());
            this.choiceButton1.setText("" + ((Question) this.options.get(0)).getChoice1());
            this.choiceButton2.setText("" + ((Question) this.options.get(0)).getChoice2());
            this.choiceButton3.setText("" + ((Question) this.options.get(0)).getChoice3());
            this.choiceButton4.setText("" + ((Question) this.options.get(0)).getChoice4());
        } catch (Exception e) {
            Log.e(logTag, "fill_Array: " + e.getMessage());
        }

    }

    /**
     * str carries the outcome ("0" when time runs out, "1" when round 10 is cleared) and runnable
     * carries the follow-up; both are handed to GameState.launchLevel unchanged, together with the
     * level data read in onCreate.
     */
    void finishRound(String str, Runnable runnable) {
        // out of time: show the time-up animation first, then leave the level
        if (this.remainingTime <= 0) {
            // Setting this makes onBackPressed ignore back presses during the two-second animation
            // below.
            this.levelFinished = Boolean.TRUE;
            if (PrefsHelper.isOn(this.context, PrefsHelper.KEY_SOUND)) {
                // The interstitial is requested only when the sound preference is on.
                new InterstitialHelper().show(this.context);
            }
            this.overlayLayout.setVisibility(View.VISIBLE);
            View.OnTouchListener onTouchListener = (v, event) -> FourthLevelActivity.consumeTouch(v, event);
            this.overlayLayout.setOnTouchListener(onTouchListener);
            this.winAnimation.u();
            this.winAnimation.setVisibility(View.INVISIBLE);
            this.loseAnimation.setVisibility(View.VISIBLE);
            // After 2 s the level is handed on with 4 as the third launchLevel argument, while the
            // in-time path below passes 1. leavingFlag is set so that the resulting pause does not
            // open the exit dialog.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FourthLevelActivity.this.countdownTimer.onFinish();
                    FourthLevelActivity.this.leavingFlag = 1;
                    FourthLevelActivity.this.levelFinished = Boolean.FALSE;
                    GameState.launchLevel(FourthLevelActivity.this.context, FourthLevelActivity.this.level, 4, FourthLevelActivity.this, FourthLevelActivity.this.mode, FourthLevelActivity.this.levelName, FourthLevelActivity.this.levelSize, FourthLevelActivity.this.fromAds, str, runnable);
                }
            }, 2000);
            return;
        }
        this.countdownTimer.onFinish();
        this.leavingFlag = 1;
        this.levelFinished = Boolean.FALSE;
        GameState.launchLevel(this.context, this.level, 1, this, this.mode, this.levelName, this.levelSize, this.fromAds, str, runnable);
    }

    /**
     * Writes str into the first of the three answer slots that still reads exactly "?", checked in
     * the order slot 1, slot 2, slot 3. If none reads "?", nothing changes.
     */
    public void fillEmptySlot(String str) {
        TextView next;
        if (this.answerSlot1.getText().toString().contentEquals("?")) {
            next = this.answerSlot1;
        } else {
            next = this.answerSlot2.getText().toString().contentEquals("?") ? this.answerSlot2 : this.answerSlot3.getText().toString().contentEquals("?") ? this.answerSlot3 : null;
        }
        if (next != null) {
            next.setText(str);
        }
    }


    @Override
    public void onBackPressed() {
        // levelFinished is a Boolean that unboxes here; it is always set to TRUE or FALSE, never
        // null. While it is TRUE, back is ignored, and otherwise the ticker stops until the
        // dialog's Continue restarts it.
        if (!this.levelFinished) {
            this.countdownTimer.cancel();
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature id 1 is Window.FEATURE_NO_TITLE and flag 1024 is
        // WindowManager.LayoutParams.FLAG_FULLSCREEN, and both must be set before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(LayoutRes.activity_fourth_level);

        this.exitDialog = new Dialog(this);
        this.vibrator = (Vibrator) getSystemService("vibrator");
        bindViews();
        // Clears the share-dialog marker that onPause and onResume read, so a value left over from
        // elsewhere cannot block the ticker or the exit dialog.
        PrefsHelper.putBoolean(this.context, "is_share_dialog_open", false);
        this.numberGenerated = false;
        this.mode = GameState.gameMode;

        // The shared number histories are emptied so that duplicate checks only cover the rounds
        // of this level.
        GameState.pendingNumbers.clear();
        GameState.allNumbers.clear();
        GameState.openNumbers.clear();
        GameState.usedNumbers.clear();
        GameState.subNumbers.clear();
        // If the intent has no extras, the NullPointerException is caught and level, levelName,
        // levelSize and fromAds keep their defaults.
        try {
            this.level = (int) getIntent().getExtras().getInt("level");
            this.levelName = getIntent().getExtras().getString("levelName");
            this.levelSize = getIntent().getExtras().getInt("levelSize", 0);
            this.fromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            this.titleText.setText(this.levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Shared totals are reset here because the answer listeners add to them and finishRound
        // hands off to GameState afterwards.
        GameState.correctCount = 0;
        GameState.wrongCount = 0;
        this.wrongCount = 0;
        // Created with no arguments, the Handler binds to the main thread's looper, so the delayed
        // round and timeout tasks run on the UI thread.
        this.handler = new Handler();
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        this.answerSlot1.setTypeface(createFromAsset);
        this.answerText2.setTypeface(createFromAsset);
        this.answerSlot2.setTypeface(createFromAsset);
        this.answerText3.setTypeface(createFromAsset);
        this.answerSlot3.setTypeface(createFromAsset);

        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        this.choiceButton1.setTypeface(typeface2);
        this.choiceButton2.setTypeface(typeface2);
        this.choiceButton3.setTypeface(typeface2);
        this.choiceButton4.setTypeface(typeface2);

        // questionFactory must exist before startNewRound, because fillOptions calls it on the
        // first round.
        this.questionFactory = new AdHelper(this);
        setupAnswerListeners();
        startNewRound();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.countdownTimer.cancel();
        // Removing every pending callback keeps newRoundTask, timeoutTask or the delayed hand-off
        // from running after the activity is gone.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.countdownTimer.cancel();
        // While the share flow has the "is_share_dialog_open" preference set, pausing neither
        // opens the exit dialog nor clears leavingFlag.
        this.shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (!this.shareDialogOpen) {
            // A deliberate exit has set leavingFlag to 1, so the flag is simply consumed here; any
            // other pause, such as leaving the app, opens the exit dialog.
            if (this.leavingFlag == 1) {
                this.leavingFlag = 0;
            } else {
                showExitDialog();
            }
        }
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        // When onPause opened the exit dialog, the ticker stays stopped until Continue; otherwise
        // it restarts unless the share flow is open.
        if (this.exitDialog.isShowing()) {
            this.countdownTimer.cancel();
        } else if (!this.shareDialogOpen) {
            this.countdownTimer.start();
        }
        IronSource.onResume(this);

    }

    // a correct answer moves on to the next round; after round 10 the level ends
    public void setupAnswerListeners() {
        // Every listener follows the same flow. On a correct pick in rounds 1 to 9 it fills the
        // "?" slot, shows the button as correct, locks all four buttons and posts newRoundTask
        // after 1 s. On a correct pick in round 10 it marks roundIcon10, locks all four buttons,
        // posts timeoutTask and cancels the ticker. On a wrong pick it disables only that button
        // and takes five seconds off the clock.
        this.choiceButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the button text with the answer of the first Question in options as
                // exact strings, so a formatting difference between the two counts as wrong.
                if (FourthLevelActivity.this.choiceButton1.getText().toString().contentEquals(((Question) FourthLevelActivity.this.options.get(0)).getAnswer())) {
                    // Only a first-try correct pick adds to GameState.correctCount, and a correct
                    // pick after any miss in the same round adds to GameState.wrongCount instead.
                    if (FourthLevelActivity.this.wrongCount == 0) {
                        GameState.correctCount++;
                        if (FourthLevelActivity.this.roundCount == 10) {
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                        } else {
                            FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                            FourthLevelActivity.this.choiceButton1.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                            FourthLevelActivity.this.onRoundCleared();
                            FourthLevelActivity.this.choiceButton1.setClickable(false);
                            FourthLevelActivity.this.choiceButton2.setClickable(false);
                            FourthLevelActivity.this.choiceButton3.setClickable(false);
                            FourthLevelActivity.this.choiceButton4.setClickable(false);
                            FourthLevelActivity.this.choiceButton1.setEnabled(false);
                            FourthLevelActivity.this.choiceButton2.setEnabled(false);
                            FourthLevelActivity.this.choiceButton3.setEnabled(false);
                            FourthLevelActivity.this.choiceButton4.setEnabled(false);
                            // All four buttons are locked before the delay, so a second tap cannot
                            // post newRoundTask twice or count the round twice.
                            FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                            return;
                        }
                    } else {
                        GameState.wrongCount++;
                        if (FourthLevelActivity.this.roundCount == 10) {
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                        } else {
                            FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                            FourthLevelActivity.this.onRoundCleared();
                            FourthLevelActivity.this.choiceButton1.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                            FourthLevelActivity.this.choiceButton1.setClickable(false);
                            FourthLevelActivity.this.choiceButton2.setClickable(false);
                            FourthLevelActivity.this.choiceButton3.setClickable(false);
                            FourthLevelActivity.this.choiceButton4.setClickable(false);
                            FourthLevelActivity.this.choiceButton1.setEnabled(false);
                            FourthLevelActivity.this.choiceButton2.setEnabled(false);
                            FourthLevelActivity.this.choiceButton3.setEnabled(false);
                            FourthLevelActivity.this.choiceButton4.setEnabled(false);
                            FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                            return;
                        }
                    }
                    // Reached only in round 10, when the if-else above falls through without
                    // returning.
                    FourthLevelActivity.this.onRoundCleared();
                    FourthLevelActivity.this.roundIcon10.setImageDrawable(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.round_done));
                    FourthLevelActivity.this.choiceButton1.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                    FourthLevelActivity.this.choiceButton1.setClickable(false);
                    FourthLevelActivity.this.choiceButton2.setClickable(false);
                    FourthLevelActivity.this.choiceButton3.setClickable(false);
                    FourthLevelActivity.this.choiceButton4.setClickable(false);
                    FourthLevelActivity.this.choiceButton1.setEnabled(false);
                    FourthLevelActivity.this.choiceButton2.setEnabled(false);
                    FourthLevelActivity.this.choiceButton3.setEnabled(false);
                    FourthLevelActivity.this.choiceButton4.setEnabled(false);
                    // The ticker is cancelled so that no tick can end the level as timed out
                    // during the one second before timeoutTask finishes it with "1".
                    FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.timeoutTask, 1000);
                    FourthLevelActivity.this.countdownTimer.cancel();
                    return;
                }
                // A wrong pick disables only this button, so the player can keep trying the
                // remaining choices while time lasts.
                FourthLevelActivity.this.vibrate();
                FourthLevelActivity.this.choiceButton1.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_wrong));
                FourthLevelActivity.this.decreaseTimeForUser();
                FourthLevelActivity.this.wrongCount++;
                FourthLevelActivity.this.choiceButton1.setClickable(false);
                FourthLevelActivity.this.choiceButton1.setEnabled(false);
            }
        });
        // Same scoring and round flow as choice 1, applied to the second button.
        this.choiceButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FourthLevelActivity.this.choiceButton2.getText().toString().contentEquals(((Question) FourthLevelActivity.this.options.get(0)).getAnswer())) {
                    if (FourthLevelActivity.this.wrongCount == 0) {
                        GameState.correctCount++;
                        if (FourthLevelActivity.this.roundCount == 10) {
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                        } else {
                            FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                            FourthLevelActivity.this.onRoundCleared();
                            FourthLevelActivity.this.choiceButton2.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                            FourthLevelActivity.this.choiceButton1.setClickable(false);
                            FourthLevelActivity.this.choiceButton2.setClickable(false);
                            FourthLevelActivity.this.choiceButton3.setClickable(false);
                            FourthLevelActivity.this.choiceButton4.setClickable(false);
                            FourthLevelActivity.this.choiceButton1.setEnabled(false);
                            FourthLevelActivity.this.choiceButton2.setEnabled(false);
                            FourthLevelActivity.this.choiceButton3.setEnabled(false);
                            FourthLevelActivity.this.choiceButton4.setEnabled(false);
                            FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                            return;
                        }
                    } else {
                        GameState.wrongCount++;
                        if (FourthLevelActivity.this.roundCount == 10) {
                            if (PrefsHelper.isOn(FourthLevelActivity.this, PrefsHelper.KEY_EFFECTS)) {
                                BaseActivity.audio.play(FourthLevelActivity.this);
                            }
                        } else {
                            FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                            FourthLevelActivity.this.onRoundCleared();
                            FourthLevelActivity.this.choiceButton2.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                            FourthLevelActivity.this.choiceButton1.setClickable(false);
                            FourthLevelActivity.this.choiceButton2.setClickable(false);
                            FourthLevelActivity.this.choiceButton3.setClickable(false);
                            FourthLevelActivity.this.choiceButton4.setClickable(false);
                            FourthLevelActivity.this.choiceButton1.setEnabled(false);
                            FourthLevelActivity.this.choiceButton2.setEnabled(false);
                            FourthLevelActivity.this.choiceButton3.setEnabled(false);
                            FourthLevelActivity.this.choiceButton4.setEnabled(false);
                            FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                            return;
                        }
                    }
                    FourthLevelActivity.this.onRoundCleared();
                    FourthLevelActivity.this.roundIcon10.setImageDrawable(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.round_done));
                    FourthLevelActivity.this.choiceButton2.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                    FourthLevelActivity.this.choiceButton1.setClickable(false);
                    FourthLevelActivity.this.choiceButton2.setClickable(false);
                    FourthLevelActivity.this.choiceButton3.setClickable(false);
                    FourthLevelActivity.this.choiceButton4.setClickable(false);
                    FourthLevelActivity.this.choiceButton1.setEnabled(false);
                    FourthLevelActivity.this.choiceButton2.setEnabled(false);
                    FourthLevelActivity.this.choiceButton3.setEnabled(false);
                    FourthLevelActivity.this.choiceButton4.setEnabled(false);
                    FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.timeoutTask, 1000);
                    FourthLevelActivity.this.countdownTimer.cancel();
                    return;
                }
                FourthLevelActivity.this.vibrate();
                FourthLevelActivity.this.choiceButton2.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_wrong));
                FourthLevelActivity.this.wrongCount++;
                FourthLevelActivity.this.decreaseTimeForUser();
                FourthLevelActivity.this.choiceButton2.setClickable(false);
                FourthLevelActivity.this.choiceButton2.setEnabled(false);
            }
        });
        // Choice 3 picks the counter first and then shares one branch for rounds 1 to 9; the end
        // result is the same as for choices 1 and 2.
        this.choiceButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FourthLevelActivity.this.choiceButton3.getText().toString().contentEquals(((Question) FourthLevelActivity.this.options.get(0)).getAnswer())) {
                    if (FourthLevelActivity.this.wrongCount == 0) {
                        GameState.correctCount++;
                    } else {
                        GameState.wrongCount++;
                    }
                    if (FourthLevelActivity.this.roundCount != 10) {
                        FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                        FourthLevelActivity.this.choiceButton3.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                        FourthLevelActivity.this.onRoundCleared();
                        FourthLevelActivity.this.choiceButton1.setClickable(false);
                        FourthLevelActivity.this.choiceButton2.setClickable(false);
                        FourthLevelActivity.this.choiceButton3.setClickable(false);
                        FourthLevelActivity.this.choiceButton4.setClickable(false);
                        FourthLevelActivity.this.choiceButton1.setEnabled(false);
                        FourthLevelActivity.this.choiceButton2.setEnabled(false);
                        FourthLevelActivity.this.choiceButton3.setEnabled(false);
                        FourthLevelActivity.this.choiceButton4.setEnabled(false);
                        FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                        return;
                    }
                    FourthLevelActivity.this.onRoundCleared();
                    FourthLevelActivity.this.roundIcon10.setImageDrawable(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.round_done));
                    FourthLevelActivity.this.choiceButton3.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                    FourthLevelActivity.this.choiceButton1.setClickable(false);
                    FourthLevelActivity.this.choiceButton2.setClickable(false);
                    FourthLevelActivity.this.choiceButton3.setClickable(false);
                    FourthLevelActivity.this.choiceButton4.setClickable(false);
                    FourthLevelActivity.this.choiceButton1.setEnabled(false);
                    FourthLevelActivity.this.choiceButton2.setEnabled(false);
                    FourthLevelActivity.this.choiceButton3.setEnabled(false);
                    FourthLevelActivity.this.choiceButton4.setEnabled(false);
                    FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.timeoutTask, 1000);
                    FourthLevelActivity.this.countdownTimer.cancel();
                    return;
                }
                FourthLevelActivity.this.vibrate();
                FourthLevelActivity.this.wrongCount++;
                FourthLevelActivity.this.decreaseTimeForUser();
                FourthLevelActivity.this.choiceButton3.setClickable(false);
                FourthLevelActivity.this.choiceButton3.setEnabled(false);
                FourthLevelActivity.this.choiceButton3.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_wrong));
            }
        });
        // Same scoring and round flow as the other choices, applied to the fourth button.
        this.choiceButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FourthLevelActivity.this.choiceButton4.getText().toString().contentEquals(((Question) FourthLevelActivity.this.options.get(0)).getAnswer())) {
                    if (FourthLevelActivity.this.wrongCount == 0) {
                        GameState.correctCount++;
                        if (FourthLevelActivity.this.roundCount != 10) {
                            FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                            FourthLevelActivity.this.choiceButton4.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                            FourthLevelActivity.this.onRoundCleared();
                            FourthLevelActivity.this.choiceButton1.setClickable(false);
                            FourthLevelActivity.this.choiceButton2.setClickable(false);
                            FourthLevelActivity.this.choiceButton3.setClickable(false);
                            FourthLevelActivity.this.choiceButton4.setClickable(false);
                            FourthLevelActivity.this.choiceButton1.setEnabled(false);
                            FourthLevelActivity.this.choiceButton2.setEnabled(false);
                            FourthLevelActivity.this.choiceButton3.setEnabled(false);
                            FourthLevelActivity.this.choiceButton4.setEnabled(false);
                            FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                            return;
                        }
                    } else {
                        GameState.wrongCount++;
                        if (FourthLevelActivity.this.roundCount != 10) {
                            FourthLevelActivity.this.fillEmptySlot(((Question) FourthLevelActivity.this.options.get(0)).getAnswer());
                            FourthLevelActivity.this.onRoundCleared();
                            FourthLevelActivity.this.choiceButton4.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                            FourthLevelActivity.this.choiceButton1.setClickable(false);
                            FourthLevelActivity.this.choiceButton2.setClickable(false);
                            FourthLevelActivity.this.choiceButton3.setClickable(false);
                            FourthLevelActivity.this.choiceButton4.setClickable(false);
                            FourthLevelActivity.this.choiceButton1.setEnabled(false);
                            FourthLevelActivity.this.choiceButton2.setEnabled(false);
                            FourthLevelActivity.this.choiceButton3.setEnabled(false);
                            FourthLevelActivity.this.choiceButton4.setEnabled(false);
                            FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.newRoundTask, 1000);
                            return;
                        }
                    }
                    FourthLevelActivity.this.onRoundCleared();
                    FourthLevelActivity.this.roundIcon10.setImageDrawable(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.round_done));
                    FourthLevelActivity.this.choiceButton4.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_correct));
                    FourthLevelActivity.this.choiceButton1.setClickable(false);
                    FourthLevelActivity.this.choiceButton2.setClickable(false);
                    FourthLevelActivity.this.choiceButton3.setClickable(false);
                    FourthLevelActivity.this.choiceButton4.setClickable(false);
                    FourthLevelActivity.this.choiceButton1.setEnabled(false);
                    FourthLevelActivity.this.choiceButton2.setEnabled(false);
                    FourthLevelActivity.this.choiceButton3.setEnabled(false);
                    FourthLevelActivity.this.choiceButton4.setEnabled(false);
                    FourthLevelActivity.this.handler.postDelayed(FourthLevelActivity.this.timeoutTask, 1000);
                    FourthLevelActivity.this.countdownTimer.cancel();
                    return;
                }
                FourthLevelActivity.this.vibrate();
                FourthLevelActivity.this.wrongCount++;
                FourthLevelActivity.this.decreaseTimeForUser();
                FourthLevelActivity.this.choiceButton4.setClickable(false);
                FourthLevelActivity.this.choiceButton4.setEnabled(false);
                FourthLevelActivity.this.choiceButton4.setBackground(FourthLevelActivity.this.getResources().getDrawable(DrawableRes.choice_wrong));
            }
        });
    }


    /**
     * Called once from onCreate and then through newRoundTask after each correct pick in rounds 1
     * to 9.
     */
    public void startNewRound() {
        // Clearing numberGenerated lets the record method below store this round's number; left
        // set, it would add nothing, and fillOptions would reuse the previous number.
        this.numberGenerated = false;
        this.roundCount++;
        // Per-round misses start at 0 again, so a miss in one round does not downgrade a first-try
        // answer in the next.
        this.wrongCount = 0;
        Log.e(logTag, "RandomNumberGenrate: tt :: " + this.roundCount);
        // mark the icon of the round that starts now
        ImageView imageView = null;
        if (this.roundCount == 1) {
            imageView = this.roundIcon1;
        } else if (this.roundCount == 2) {
            imageView = this.roundIcon2;
        } else if (this.roundCount == 3) {
            imageView = this.roundIcon3;
        } else if (this.roundCount == 4) {
            imageView = this.roundIcon4;
        } else if (this.roundCount == 5) {
            imageView = this.roundIcon5;
        } else if (this.roundCount == 6) {
            imageView = this.roundIcon6;
        } else if (this.roundCount == 7) {
            imageView = this.roundIcon7;
        } else if (this.roundCount == 8) {
            imageView = this.roundIcon8;
        } else if (this.roundCount == 9) {
            imageView = this.roundIcon9;
        } else if (this.roundCount == 10) {
            imageView = this.roundIcon10;
        }
        // After round 10 roundCount has no matching icon, so no image changes.
        if (imageView != null) {
            imageView.setImageDrawable(getResources().getDrawable(DrawableRes.round_done));
        }
        // Undoes the correct and wrong highlights and the locks left from the previous round.
        this.choiceButton1.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton2.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton3.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton4.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton1.setClickable(true);
        this.choiceButton2.setClickable(true);
        this.choiceButton3.setClickable(true);
        this.choiceButton4.setClickable(true);
        this.choiceButton1.setEnabled(true);
        this.choiceButton2.setEnabled(true);
        this.choiceButton3.setEnabled(true);
        this.choiceButton4.setEnabled(true);
        try {
            int nextInt;
            // Each mode draws from its own range (mode 1 from 221 to 279, mode 2 from 157 to 209,
            // mode 5 from 1 to 97) and records the draw, which may be redrawn if it is a
            // duplicate, before fillOptions reads it back as the last list entry.
            if (this.mode == 1) {
                this.random = new Random();
                nextInt = this.random.nextInt(59) + 221;
                recordOpenNumber(nextInt);
            } else if (this.mode == 2) {
                this.random = new Random();
                nextInt = this.random.nextInt(53) + 157;
                recordSubNumber(nextInt);
            } else if (this.mode == 5) {
                this.random = new Random();
                nextInt = this.random.nextInt(97) + 1;
                Log.e(logTag, "RandomNumberGenrate: randomTT:: " + nextInt);
                recordAllNumber(nextInt);
            }
            fillOptions();
        } catch (Exception e) {
            Log.e(logTag, "RandomNumberGenrate: " + e.getMessage());
        }
    }

    /**
     * Handed to GameState.launchLevel as the follow-up on time-up. It restores the board, hides
     * the overlay and starts the ticker again with a 10-second window.
     */
    public void restartLevel() {
        this.elapsedTime = 0;
        // From here on, onTick stops once elapsedTime reaches 10000/1000 = 10, and the label
        // counts down from 10.
        this.timeLimit = 10000;
        this.remainingTime = 10;
        this.timeUp = false;
        this.timerExpired = false;
        this.totalTime = this.timeLimit * 5;
        this.choiceButton1.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton2.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton3.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton4.setBackground(getResources().getDrawable(DrawableRes.choice_default));
        this.choiceButton1.setClickable(true);
        this.choiceButton2.setClickable(true);
        this.choiceButton3.setClickable(true);
        this.choiceButton4.setClickable(true);
        this.choiceButton1.setEnabled(true);
        this.choiceButton2.setEnabled(true);
        this.choiceButton3.setEnabled(true);
        this.choiceButton4.setEnabled(true);
        // The ticker starts before the overlay is hidden, so it is already running when the board
        // can be touched again.
        this.countdownTimer.start();
        this.overlayLayout.setVisibility(View.GONE);
        this.loseAnimation.setVisibility(View.INVISIBLE);
        this.winAnimation.v();
        this.winAnimation.setVisibility(View.VISIBLE);
    }


}

/*
 * Runs a ten-round timed quiz. Each round draws a number for game type 1, 2 or 5, records it in a
 * GameState history, loads questions keyed by it through questionLoader and shows the first one.
 * One CountDownTimer counts game seconds in elapsedTime and timeLeft, and a wrong pick moves both
 * by five. A correct pick waits one second on roundHandler, then starts the next round or, after
 * round ten, runs endLevelRunnable; the level's end goes through finishRound to
 * GameState.launchRound. Pause, resume and back stop or restart the timer, while skipPauseDialog
 * mutes the pause dialog on deliberate screen changes.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Random;

import b8.AdHelper;
import e8.Question;
import o8.ClickEffects;
import y7.AnimRes;
import y7.DrawableRes;
import y7.GameState;
import y7.IdRes;
import y7.InterstitialHelper;
import y7.LayoutRes;
import y7.PrefsHelper;
import y7.ShareHelper;

/**
 * Game state for one screen lives in the instance fields below. The number histories, the selected
 * game type and the firstTryCorrect and retryCorrect counters live in the static GameState, and
 * onCreate clears the five histories and zeroes both counters.
 */
public class SecondLevelActivity extends BaseActivity {
    public static String logTag = "TAG";
    /**
     * Obtained in onCreate from the system vibrator service and used only by vibrateOnWrong.
     */
    private Vibrator vibrator;
    /**
     * Set in onCreate. It carries the one-second delayed posts of nextRoundRunnable and
     * endLevelRunnable, and onDestroy drops any that are still pending.
     */
    Handler roundHandler;
    /**
     * Copied from GameState.selectedGameType in onCreate. Only 1, 2 and 5 draw a number in
     * startNextRound and load questions in fillQuestionTexts; any other value loads nothing.
     */
    int gameType;
    /**
     * startNextRound replaces it with a new Random before a register method runs, because the
     * register methods use it to redraw duplicates.
     */
    Random random;
    /**
     * Question slots. fillQuestionTexts writes one, two, three and five from the first question,
     * and fillAnswerSlot may later put the answer into one, three or five where they show "?". In
     * this class optionFour gets only its typeface.
     */
    TextView optionOne;
    TextView optionTwo;
    TextView optionThree;
    TextView optionFour;
    TextView optionFive;
    /**
     * Shows timeLeft in whole seconds. onTick writes it, and the timer's onFinish writes "0".
     */
    TextView counterText;
    TextView titleText;
    /**
     * Answer buttons. Each click handler compares the button's text with the first question's
     * answer. Setting clickable and enabled to false together locks a button, and startNextRound
     * and resetAndStartGame unlock all four.
     */
    TextView buttonOne;
    TextView buttonTwo;
    TextView buttonThree;
    TextView buttonFour;
    /**
     * Built in onCreate before the first startNextRound. It returns the question list for a number
     * string through getLevelOneQuestions, getLevelTwoQuestions or getLevelFiveQuestions.
     */
    AdHelper questionLoader;
    /**
     * Ten round indicators. startNextRound marks the one for the round that starts, and a correct
     * pick in round ten sets the tenth again.
     */
    ImageView roundImageOne;
    ImageView roundImageTwo;
    ImageView roundImageThree;
    ImageView roundImageFour;
    ImageView roundImageFive;
    ImageView roundImageSix;
    ImageView roundImageSeven;
    ImageView roundImageEight;
    ImageView roundImageNine;
    ImageView roundImageTen;
    /**
     * Back arrow. Its click goes through onBackClick to onBackPressed.
     */
    ImageView backButton;
    /**
     * Hidden when "is_ads_removed" is stored as true. Its click opens the share dialog.
     */
    ImageView removeAdsButton;
    /**
     * Full-screen cover that finishRound shows when time has run out and resetAndStartGame hides
     * again.
     */
    ConstraintLayout overlayLayout;
    /**
     * A single Dialog made in onCreate. showPauseDialog sets its content and listeners again on
     * each call, and onResume checks isShowing to decide whether the timer stays stopped.
     */
    private Dialog pauseDialog;
    /**
     * progressAnimation is hidden and winAnimation is shown while the time-out overlay is up, and
     * resetAndStartGame swaps them back.
     */
    LottieAnimationView progressAnimation;
    LottieAnimationView winAnimation;
    /**
     * The key string last passed to questionLoader. For type 5 it holds the mapped value, not the
     * drawn number.
     */
    String lastNumber;
    /**
     * levelName, levelSize, levelNumber and isFromAds come from intent extras in onCreate and are
     * passed on to GameState.launchRound. levelName also fills the title.
     */
    String levelName;
    int levelSize;
    boolean isFromAds = false;
    /**
     * Per-round guard for the register methods. startNextRound and onCreate clear it, and a
     * register call sets it once it has finished for the round.
     */
    boolean numberAdded = false;
    /**
     * Set when the tick path ends the level by time. endLevelRunnable reads it together with
     * isCountdownDone to choose its follow-up action.
     */
    boolean isTimedOut = false;
    boolean isCountdownDone = false;
    /**
     * A copy of the "is_share_dialog_open" preference, refreshed in onPause and onResume. While it
     * is true, onPause opens no pause dialog and onResume does not restart the timer.
     */
    boolean shareDialogOpen = false;
    /**
     * Set by finishRound and cleared by resetAndStartGame. While it is set, onResume leaves the
     * timer stopped.
     */
    boolean levelEnded = false;
    /**
     * Counts wrong picks in the current round. startNextRound resets it, and a correct pick counts
     * as firstTryCorrect only while it is 0.
     */
    int wrongAttempts = 0;
    int levelNumber = 0;
    /**
     * Raw list of Question objects for the current number. Only element 0 is ever read, and
     * fillQuestionTexts empties and refills it each round.
     */
    ArrayList questionList = new ArrayList();
    /**
     * Set during field initialisation to the activity itself. It serves as the Context for
     * preferences, the interstitial and launchRound.
     */
    Context activityContext = this;
    /**
     * A boxed Boolean that onBackPressed tests with !. It is never null here, because it starts as
     * false and is only ever assigned true or false.
     */
    Boolean isGameOver = false;
    /**
     * Holds only 0 or 1. finishRound, onExitClick, endLevelRunnable and the time-out tick set it
     * to 1.
     */
    int skipPauseDialog = 0;
    /**
     * Game seconds used so far, penalties included.
     */
    private int elapsedTime = 0;
    /**
     * Game seconds left, shown in counterText. It starts at 40 to match totalTime.
     */
    private int timeLeft = 40;
    /**
     * Time limit in milliseconds, read only as totalTime / 1000. resetAndStartGame lowers it to
     * 10000.
     */
    int totalTime = 40000;
    /**
     * The current round: 0 before the first startNextRound and 1 to 10 afterwards.
     */
    private int roundNumber = 0;
    private int countdownMillis = 200000;
    /**
     * start() delivers a tick at once; when set, that tick is ignored so a resume costs no time.
     */
    private boolean skipNextTick = false;

    /**
     * The timer is built once, during field initialisation, from the value countdownMillis holds
     * at that moment (200000 ms, ticking every 1000 ms). This works only because countdownMillis
     * is declared above this field. Later writes to countdownMillis do not change this timer's
     * length. Game time lives in elapsedTime and timeLeft, not in the timer's own remaining time,
     * so cancel() followed by start() carries on from where the round stopped.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(this.countdownMillis, 1000L) {
        // The argument j holds the timer's own remaining milliseconds and is not read; each tick
        // that gets through counts as one game second.
        public void onTick(long j) {
            // The flag is cleared here, so only the first tick after a restart is dropped.
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            // Logs elapsedTime before this tick adds to it.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onTick i--->");
            stringBuilder.append(SecondLevelActivity.this.getElapsedTime());
            Log.e("CountDownTimer::", stringBuilder.toString());
            int tickSeconds = SecondLevelActivity.this.getElapsedTime();
            // Each tick is one game second. The round ends when elapsedTime reaches totalTime /
            // 1000: 40000 / 1000 = 40 at first, and 10000 / 1000 = 10 after resetAndStartGame.
            // elapsedTime + timeLeft stays equal to that limit (0 + 40 at start) until
            // addWrongPenalty clamps timeLeft at 0. So timeLeft is 0 whenever this branch is
            // reached.
            if (tickSeconds >= SecondLevelActivity.this.totalTime / 1000) {
                // Freezes the display and the timer, and locks all four answers so nothing can be
                // picked after time runs out.
                SecondLevelActivity.this.counterText.setText("0");
                SecondLevelActivity.this.getCountdownTimer().cancel();
                SecondLevelActivity.this.buttonOne.setClickable(false);
                SecondLevelActivity.this.buttonTwo.setClickable(false);
                SecondLevelActivity.this.buttonThree.setClickable(false);
                SecondLevelActivity.this.buttonFour.setClickable(false);
                SecondLevelActivity.this.buttonOne.setEnabled(false);
                SecondLevelActivity.this.buttonTwo.setEnabled(false);
                SecondLevelActivity.this.buttonThree.setEnabled(false);
                SecondLevelActivity.this.buttonFour.setEnabled(false);
                // Only this time-out path calls countDownFinish. onFinish() is called directly
                // just to show "0"; it does not stop the timer, which the cancel() above already
                // did.
                if (SecondLevelActivity.this.getTimeLeft() == 0) {
                    SecondLevelActivity.this.getCountdownTimer().onFinish();
                    SecondLevelActivity.this.isTimedOut = true;
                    // One-shot flag read by onPause, so the screen change started by finishRound
                    // does not open the pause dialog.
                    SecondLevelActivity.this.skipPauseDialog = 1;

                    countDownFinish();
                }
            } else {
                // A normal tick adds one second: elapsedTime goes up by one and timeLeft down by
                // one. From 0 used and 40 left at the start, the first counted tick gives 1 and
                // 39.
                SecondLevelActivity secondLevel = SecondLevelActivity.this;
                secondLevel.setElapsedTime(secondLevel.getElapsedTime() + 1);
                // tickSeconds and minutes below feed only the log. With elapsedTime 5: (5 + 1000)
                // / 1000 % 40 = 1, and (1005 - 1) / 1000 / 40 = 0.
                tickSeconds = ((SecondLevelActivity.this.getElapsedTime() + 1000) / 1000) % 40;
                long minutes = ((SecondLevelActivity.this.getElapsedTime() + 1000) - tickSeconds) / 1000 / 40;
                SecondLevelActivity.this.setTimeLeft(SecondLevelActivity.this.getTimeLeft() - 1);
                stringBuilder = new StringBuilder();
                stringBuilder.append("minutes::");
                stringBuilder.append(minutes);
                stringBuilder.append(" seconds:::");
                stringBuilder.append(tickSeconds);
                Log.e("currentsec::: ", stringBuilder.toString());
                TextView textView = SecondLevelActivity.this.counterText;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("");
                stringBuilder2.append(String.valueOf(SecondLevelActivity.this.getTimeLeft()));
                textView.setText(stringBuilder2.toString());
                // Reaching 0 on a normal tick only sets isCountdownDone. On the next tick
                // elapsedTime is already at the limit, so the branch above ends the round.
                if (SecondLevelActivity.this.getTimeLeft() == 0) {
                    SecondLevelActivity.this.getCountdownTimer().onFinish();
                    SecondLevelActivity.this.isCountdownDone = true;
                }
            }
        }

        // Ends the round with result "0" and hands resetAndStartGame to finishRound as the
        // follow-up action for GameState.launchRound.
        private void countDownFinish() {
            SecondLevelActivity.this.finishRound("0", () -> {
                resetAndStartGame();
            });
        }

        // Also runs if the timer reaches its own end; it changes only the counter text.
        public void onFinish() {
            SecondLevelActivity.this.counterText.setText("0");
        }
    };

    /**
     * Posted one second after a correct pick in rounds one to nine. It runs startNextRound on the
     * main thread through roundHandler.
     */
    private Runnable nextRoundRunnable = new Runnable() {
        public void run() {
            SecondLevelActivity.this.startNextRound();
        }
    };

    /**
     * Posted 1 s after a correct answer in round 10. If the round timer has already run out, it
     * acts only while the round counter is 10, and then restarts play through resetAndStartGame.
     * Otherwise it reports "1" with no follow-up action.
     */
    private Runnable endLevelRunnable = new Runnable() {
        public void run() {
            if (isTimedOut || isCountdownDone) {
                if (getRoundNumber() != 10) {
                    return;
                }
                // Shows 0 and sets the flag, so the screen change that finishRound starts does not
                // open the pause dialog.
                getCountdownTimer().onFinish();
                skipPauseDialog = 1;

                SecondLevelActivity.this.finishRound("1", () -> restartCurrentLevel());
                return;
            }
            getCountdownTimer().onFinish();
            skipPauseDialog = 1;

            finishRound("1", () -> doNothing());
        }

        // A follow-up action that does nothing, so launchRound still receives a Runnable when the
        // level ends inside the time.
        private void doNothing() {
            // No operation required
        }

        private void restartCurrentLevel() {
            SecondLevelActivity.this.resetAndStartGame();
        }
    };

    /**
     * Loads the question set keyed by the number last registered for the current gameType and
     * shows the first question. Only game types 1, 2 and 5 load anything. Any exception, such as
     * an empty history or an empty result, is only logged, and views not yet set keep their
     * previous texts.
     */
    private void fillQuestionTexts() {
        int difficultyIndex;
        try {
            // Emptied first, so element 0 belongs to the number just registered and not to an
            // earlier round.
            if (questionList != null && questionList.size() > 0) {
                questionList.clear();
            }
            if (gameType == 1) {
                // The last element is the number startNextRound has just registered. An empty
                // history makes get(-1) throw, and the catch below logs it.
                difficultyIndex = GameState.levelOneNumbers.size() - 1;
                this.lastNumber = String.valueOf(GameState.levelOneNumbers.get(difficultyIndex));
                Log.e("VALUE5!!!!", "" + gameType);
                // addAll copies the returned questions into questionList. A null result would
                // throw, and the catch below would log it.
                questionList.addAll(this.questionLoader.getLevelOneQuestions(this.lastNumber));
            } else if (gameType == 2) {
                difficultyIndex = GameState.levelTwoNumbers.size() - 1;
                this.lastNumber = String.valueOf(GameState.levelTwoNumbers.get(difficultyIndex));
                Log.e("VALUE2!!!!", "" + gameType);
                questionList.addAll(this.questionLoader.getLevelTwoQuestions(this.lastNumber));
            } else if (gameType == 5) {
                difficultyIndex = GameState.levelFiveNumbers.size() - 1;
                Log.e(this.logTag, "onCreate: list: " + GameState.levelFiveNumbers.get(difficultyIndex));
                // History entries are Integers, so the element is cast and unboxed before the
                // mapping below.
                int index5 = ((Integer) GameState.levelFiveNumbers.get(difficultyIndex)).intValue();
                // Maps the type-5 number to the key passed to getLevelFiveQuestions. Values below
                // 31 are shifted by 30 (10 gives "40"). 31, and 99 or more, are used unchanged.
                // 32..98 are shifted by 186 (50 gives "236").
                if (index5 < 31) {
                    this.lastNumber = String.valueOf(index5 + 30);
                } else if (index5 <= 31 || index5 >= 99) {
                    this.lastNumber = String.valueOf(index5);
                } else {
                    this.lastNumber = String.valueOf(index5 + 186);
                }
                Log.e("VALUE1!!!!", "" + gameType);
                questionList.addAll(this.questionLoader.getLevelFiveQuestions(this.lastNumber));
            }
            // Only the first question is shown, and optionFour is not written. An empty list
            // throws IndexOutOfBoundsException on this line, before any slot has changed.
            this.optionOne.setText("" + ((Question) questionList.get(0)).getOptionOne());
            this.optionTwo.setText("" + ((Question) questionList.get(0)).getOptionTwo());
            this.optionThree.setText("" + ((Question) questionList.get(0)).getOptionThree());
            this.optionFive.setText("" + ((Question) questionList.get(0)).getOptionFive());
            this.buttonOne.setText("" + ((Question) questionList.get(0)).getButtonOne());
            this.buttonTwo.setText("" + ((Question) questionList.get(0)).getButtonTwo());
            this.buttonThree.setText("" + ((Question) questionList.get(0)).getButtonThree());
            this.buttonFour.setText("" + ((Question) questionList.get(0)).getButtonFour());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.logTag, "fill_Array: " + e.getMessage());
        }
    }

    private void resetRoundState() {
    }

    /**
     * A question list that is still empty is loaded first, and the pick is compared with the first
     * question's answer. wrongAttempts decides whether a hit counts as firstTryCorrect or
     * retryCorrect.
     */
    private void onOptionOneClick(View view) {
        Handler handler;
        Runnable runnable;
        // Retries the load when the list is still empty, for example after fillQuestionTexts
        // failed in startNextRound.
        if (questionList.size() == 0) {
            fillQuestionTexts();
        }
        // contentEquals compares the button's text character by character with the answer string,
        // so "12" matches only "12" and not "12.0".
        if (buttonOne.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
            if (wrongAttempts == 0) {
                // GameState.firstTryCorrect is shared and was zeroed in onCreate. It counts
                // correct picks made before any wrong pick in the round.
                GameState.firstTryCorrect++;
                Log.e("TAG", "Total :::: " + roundNumber);
                // Round ten ends the level: after the delay, endLevelRunnable runs instead of a
                // new round.
                if (roundNumber == 10) {
                    if (PrefsHelper.shouldShowAd(this, PrefsHelper.ROUND_AD_KEY)) {
                        BaseActivity.adManager.showRoundAd(this);
                    }
                    resetRoundState();
                    // Stops the timer, so no tick can end the level by time during the one-second
                    // wait for endLevelRunnable.
                    countdownTimer.cancel();
                    roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                    buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                    buttonOne.setClickable(false);
                    buttonTwo.setClickable(false);
                    buttonThree.setClickable(false);
                    buttonFour.setClickable(false);
                    buttonOne.setEnabled(false);
                    buttonTwo.setEnabled(false);
                    buttonThree.setEnabled(false);
                    buttonFour.setEnabled(false);
                    handler = roundHandler;
                    runnable = endLevelRunnable;
                } else {
                    if (PrefsHelper.shouldShowAd(this, PrefsHelper.ROUND_AD_KEY)) {
                        BaseActivity.adManager.showRoundAd(this);
                    }
                    resetRoundState();
                    // Writes the answer into the first "?" slot, so the solved question stays on
                    // screen during the one-second pause.
                    fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                    buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                    buttonOne.setClickable(false);
                    buttonTwo.setClickable(false);
                    buttonThree.setClickable(false);
                    buttonFour.setClickable(false);
                    buttonOne.setEnabled(false);
                    buttonTwo.setEnabled(false);
                    buttonThree.setEnabled(false);
                    buttonFour.setEnabled(false);
                    handler = roundHandler;
                    runnable = nextRoundRunnable;
                }
                // All four answers are disabled before the 1 s delay, so a second tap cannot post
                // another runnable and advance the round twice.
                handler.postDelayed(runnable, 1000L);
                return;
            }
            // Reached only after at least one wrong pick this round, so the hit counts as
            // retryCorrect.
            GameState.retryCorrect++;
            Log.e("TAG", "Total :::: " + roundNumber);
            if (roundNumber == 10) {
                if (PrefsHelper.shouldShowAd(this, PrefsHelper.ROUND_AD_KEY)) {
                    BaseActivity.adManager.showRoundAd(this);
                }
                resetRoundState();
                roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                buttonOne.setClickable(false);
                buttonTwo.setClickable(false);
                buttonThree.setClickable(false);
                buttonFour.setClickable(false);
                buttonOne.setEnabled(false);
                buttonTwo.setEnabled(false);
                buttonThree.setEnabled(false);
                buttonFour.setEnabled(false);
                // Posting before cancel() does no harm: both run before the main thread handles
                // its next message, so no tick can come in between.
                roundHandler.postDelayed(endLevelRunnable, 1000);
                countdownTimer.cancel();
                return;
            }
            if (PrefsHelper.shouldShowAd(this, PrefsHelper.ROUND_AD_KEY)) {
                BaseActivity.adManager.showRoundAd(this);
            }
            resetRoundState();
            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
            buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
            buttonOne.setClickable(false);
            buttonTwo.setClickable(false);
            buttonThree.setClickable(false);
            buttonFour.setClickable(false);
            buttonOne.setEnabled(false);
            buttonTwo.setEnabled(false);
            buttonThree.setEnabled(false);
            buttonFour.setEnabled(false);
            handler = roundHandler;
            runnable = nextRoundRunnable;
            handler.postDelayed(runnable, 1000L);
            return;
        }

        // A wrong pick locks only this button, so the player can still try the others while the 5
        // second penalty applies.
        vibrateOnWrong();
        buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_wrong));
        // Counting the miss makes any later correct pick this round count as retryCorrect.
        wrongAttempts++;
        addWrongPenalty();
        buttonOne.setClickable(false);
        buttonOne.setEnabled(false);
    }

    /**
     * Shows the click ad when allowed, then takes the same path as the system back key.
     */
    private void onBackClick(View view) {
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.CLICK_AD_KEY)) {
            BaseActivity.adManager.showClickAd(this);
        }
        onBackPressed();
    }

    /**
     * start() restarts the timer from its full length; game time resumes from elapsedTime and
     * timeLeft.
     */
    private void onResumeClick(View view) {
        pauseDialog.dismiss();
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.CLICK_AD_KEY)) {
            BaseActivity.adManager.showClickAd(this);
        }
        skipNextTick = true;
        countdownTimer.start();
    }

    /**
     * skipPauseDialog is set before finish() so the onPause that follows does not reopen the
     * dialog.
     */
    private void onExitClick(View view) {
        pauseDialog.dismiss();
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.CLICK_AD_KEY)) {
            BaseActivity.adManager.showClickAd(this);
        }
        skipPauseDialog = 1;

        PrefsHelper.putBoolean(this, "fromDialog", true);
        finish();
        // Applies the enter and exit animations to the finish() above. It must follow finish()
        // directly to take effect.
        overridePendingTransition(AnimRes.transition_enter, AnimRes.transition_exit);
    }

    /**
     * Vibrates for 100 ms on a wrong pick; devices without a vibrator skip this.
     */
    private void vibrateOnWrong() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Returns true for every event, which makes a touch listener consume all touches.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Plain accessors, used mostly from the timer and the runnables.
     */
    private int getElapsedTime() {
        return elapsedTime;
    }

    private void setElapsedTime(int value) {
        elapsedTime = value;
    }

    private int getRoundNumber() {
        return roundNumber;
    }

    private int getTimeLeft() {
        return timeLeft;
    }

    private void setTimeLeft(int value) {
        timeLeft = value;
    }

    /**
     * Penalty for a wrong answer. Both counters move by 5 so their sum stays at the limit; for
     * example 12 elapsed / 28 left becomes 17 / 23. If timeLeft would fall below 0 it is clamped
     * to 0 and all answers are locked. elapsedTime is then at or past the limit, so the next tick
     * runs the time-out path.
     */
    private void addWrongPenalty() {
        // Shows the wrong-answer ad, gated by the same ROUND_AD_KEY check as the round ad.
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.ROUND_AD_KEY)) {
            BaseActivity.adManager.showWrongAd(this);
        }
        // Both counters move together, so elapsedTime + timeLeft keeps its value until the clamp
        // below.
        elapsedTime += 5;
        timeLeft -= 5;
        if (timeLeft <= 0) {
            timeLeft = 0;
            buttonOne.setClickable(false);
            buttonTwo.setClickable(false);
            buttonThree.setClickable(false);
            buttonFour.setClickable(false);
            buttonOne.setEnabled(false);
            buttonTwo.setEnabled(false);
            buttonThree.setEnabled(false);
            buttonFour.setEnabled(false);
        }
    }

    private CountDownTimer getCountdownTimer() {
        return countdownTimer;
    }

    private Runnable getNextRoundRunnable() {
        return nextRoundRunnable;
    }

    private Runnable getEndLevelRunnable() {
        return endLevelRunnable;
    }

    /**
     * Records this round's number (51..109 from startNextRound) in levelOneNumbers, where
     * fillQuestionTexts reads it as the last element. numberAdded makes the call act once per
     * round. On a duplicate, a new number is drawn and the method recurses; the recursive call
     * sets numberAdded, which stops the loop here and skips the add below. The list is cleared at
     * 45 entries, below the 59 possible values, so the redraw always has a free value to find. An
     * empty list takes the value as it is.
     */
    private void registerNumberLevelOne(int generatedNumber) {
        try {
            // Empty branch. When numberAdded is set, the add below is skipped as well; an empty
            // list goes straight to that add.
            if (numberAdded || GameState.levelOneNumbers.size() == 0) {
            } else if (GameState.levelOneNumbers.size() == 45) {
                GameState.levelOneNumbers.clear();
                GameState.levelOneNumbers.add(Integer.valueOf(generatedNumber));
            } else if (!numberAdded) {
                // With [60, 72] and 72 drawn, the check at i = 1 matches and 88 is drawn, say. The
                // recursive call adds 88, giving [60, 72, 88]; back here numberAdded is true, so
                // the loop and the add below stop.
                for (int i = 0; i < GameState.levelOneNumbers.size() && !numberAdded; i++) {
                    if (((Integer) GameState.levelOneNumbers.get(i)).equals(Integer.valueOf(generatedNumber))) {
                        // nextInt(59) gives 0..58, so the redraw lies in 51..109, the same range
                        // that startNextRound uses.
                        generatedNumber = random.nextInt(59) + 51;
                        registerNumberLevelOne(generatedNumber);
                    }
                }
            }
            if (!numberAdded) {
                Log.e(logTag, "openActivity1: add number >>>>> " + generatedNumber);
                GameState.levelOneNumbers.add(Integer.valueOf(generatedNumber));
            }
            // Set on every path that finishes without an exception, including the empty-list add
            // and the cap reset.
            numberAdded = true;
        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }

    /**
     * Same scheme as registerNumberLevelOne, for levelFiveNumbers, with values 1..97 and a cap of
     * 80 entries.
     */
    private void registerNumberLevelFive(int generatedNumber) {
        try {
            if (numberAdded || GameState.levelFiveNumbers.size() == 0) {
            } else if (GameState.levelFiveNumbers.size() == 80) {
                GameState.levelFiveNumbers.clear();
                GameState.levelFiveNumbers.add(Integer.valueOf(generatedNumber));
                // This branch sets numberAdded itself, so the add below does not run a second time
                // after the reset.
                numberAdded = true;
            } else if (!numberAdded) {
                for (int i = 0; i < GameState.levelFiveNumbers.size() && !numberAdded; i++) {
                    if (((Integer) GameState.levelFiveNumbers.get(i)).equals(Integer.valueOf(generatedNumber))) {
                        // Redraws in 1..97, the same range as startNextRound's draw for type 5.
                        generatedNumber = random.nextInt(97) + 1;
                        Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + generatedNumber);
                        registerNumberLevelFive(generatedNumber);
                    }
                }
            }
            if (!numberAdded) {
                GameState.levelFiveNumbers.add(Integer.valueOf(generatedNumber));
            }
            numberAdded = true;
        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated layout.
     */
    private void bindViews() {
        overlayLayout = (ConstraintLayout) findViewById(IdRes.overlay_layout);
        progressAnimation = (LottieAnimationView) findViewById(IdRes.progress_animation);
        winAnimation = (LottieAnimationView) findViewById(IdRes.win_animation);
        roundImageOne = (ImageView) findViewById(IdRes.round_image_one);
        roundImageTwo = (ImageView) findViewById(IdRes.round_image_two);
        roundImageThree = (ImageView) findViewById(IdRes.round_image_three);
        roundImageFour = (ImageView) findViewById(IdRes.round_image_four);
        roundImageFive = (ImageView) findViewById(IdRes.round_image_five);
        roundImageSix = (ImageView) findViewById(IdRes.round_image_six);
        roundImageSeven = (ImageView) findViewById(IdRes.round_image_seven);
        roundImageEight = (ImageView) findViewById(IdRes.round_image_eight);
        roundImageNine = (ImageView) findViewById(IdRes.round_image_nine);
        roundImageTen = (ImageView) findViewById(IdRes.round_image_ten);
        counterText = (TextView) findViewById(IdRes.counter_text);
        optionOne = (TextView) findViewById(IdRes.option_one);
        optionTwo = (TextView) findViewById(IdRes.option_two);
        optionThree = (TextView) findViewById(IdRes.option_three);
        optionFour = (TextView) findViewById(IdRes.option_four);
        optionFive = (TextView) findViewById(IdRes.option_five);
        buttonOne = (TextView) findViewById(IdRes.button_one);
        buttonTwo = (TextView) findViewById(IdRes.button_two);
        buttonThree = (TextView) findViewById(IdRes.button_three);
        buttonFour = (TextView) findViewById(IdRes.button_four);
        titleText = (TextView) findViewById(IdRes.title_text);
        backButton = (ImageView) findViewById(IdRes.back_button);
        removeAdsButton = (ImageView) findViewById(IdRes.remove_ads_button);
        // The button is shown unless "is_ads_removed" is stored as true; a missing value counts as
        // false.
        if (!PrefsHelper.getBoolean(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        // Opens the share dialog through ShareHelper, after the usual click-ad check.
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.CLICK_AD_KEY)) {
                    BaseActivity.adManager.showClickAd(SecondLevelActivity.this);
                }
                new ShareHelper().showShareDialog(SecondLevelActivity.this);
            }
        });

        backButton.setOnClickListener(view -> onBackClick(view));

        ClickEffects.apply(buttonOne);
        ClickEffects.apply(buttonTwo);
        ClickEffects.apply(buttonThree);
        ClickEffects.apply(buttonFour);
    }

    /**
     * All five number histories in the shared GameState are cleared, so repeats are avoided only
     * within this activity instance. Missing intent extras are caught and leave levelName and the
     * other fields at their defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.activity_second_level);
        // Starts with the share dialog marked closed, so an old stored true cannot block the pause
        // dialog or the timer on this screen.
        PrefsHelper.putBoolean(activityContext, "is_share_dialog_open", false);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        numberAdded = false;
        // Created before the first onPause or onResume, since both use it.
        pauseDialog = new Dialog(this);
        // The views must be bound before the text, typeface and listener calls below.
        bindViews();

        // Read once here; the field is a copy, so later changes to GameState.selectedGameType do
        // not reach this screen.
        gameType = GameState.selectedGameType;
        GameState.levelFourNumbers.clear();
        GameState.levelFiveNumbers.clear();
        GameState.levelOneNumbers.clear();
        GameState.levelThreeNumbers.clear();
        GameState.levelTwoNumbers.clear();

        try {
            levelNumber = getIntent().getExtras().getInt("level");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize", 0);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            titleText.setText(levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The score counters are shared statics, so they are zeroed here for each level.
        GameState.firstTryCorrect = 0;
        GameState.retryCorrect = 0;
        wrongAttempts = 0;
        // Created on the main thread, so runnables posted to roundHandler run on the UI thread and
        // may touch views.
        roundHandler = new Handler();
        Typeface optionFontTypeface = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        optionOne.setTypeface(optionFontTypeface);
        optionTwo.setTypeface(optionFontTypeface);
        optionThree.setTypeface(optionFontTypeface);
        optionFour.setTypeface(optionFontTypeface);
        optionFive.setTypeface(optionFontTypeface);
        Typeface buttonFontTypeface = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        buttonOne.setTypeface(buttonFontTypeface);
        buttonTwo.setTypeface(buttonFontTypeface);
        buttonThree.setTypeface(buttonFontTypeface);
        buttonFour.setTypeface(buttonFontTypeface);
        // Must exist before startNextRound, because fillQuestionTexts calls it.
        questionLoader = new AdHelper(this);
        setupButtonListeners();
        // Starts round 1. The timer itself starts in onResume, which follows onCreate with no
        // dialog showing and levelEnded false.
        startNextRound();
    }

    /**
     * Cancelling here keeps ticks from reaching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
        // Passing null removes every pending runnable, so no round change runs after the activity
        // is gone.
        roundHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The timer stops on every pause. The pause dialog opens unless the share dialog is open or
     * skipPauseDialog was set by a deliberate exit or round change. The flag is cleared here, so
     * it covers a single pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countdownTimer.cancel();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (!shareDialogOpen) {
            if (skipPauseDialog == 1) {
                skipPauseDialog = 0;
            } else {
                showPauseDialog();
            }
        }
        // Forwards the lifecycle event to IronSource.
        IronSource.onPause(this);
    }

    /**
     * The dialog cannot be closed by back or an outside touch; only the resume or exit button
     * closes it.
     */
    private void showPauseDialog() {
        // Setting the content on each call inflates a fresh layout, so the buttons found below
        // belong to this showing.
        pauseDialog.setContentView(LayoutRes.dialog_pause);
        pauseDialog.setCancelable(false);
        pauseDialog.setCanceledOnTouchOutside(false);
        // A transparent window background, so only the layout's own shapes show.
        pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView resumeButton = (ImageView) pauseDialog.findViewById(IdRes.resume_button);
        ImageView exitButton = (ImageView) pauseDialog.findViewById(IdRes.exit_button);
        ConstraintLayout recLayout = (ConstraintLayout) pauseDialog.findViewById(IdRes.dialog_layout);
        // Fades the dialog layout in from below over 500 ms, once.
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(recLayout);
        resumeButton.setOnClickListener(v -> onResumeClick(v));
        exitButton.setOnClickListener(v -> onExitClick(v));

        pauseDialog.show();
    }

    /**
     * The timer restarts only if neither the pause dialog nor the share dialog is showing and the
     * level has not ended. While the pause dialog is up, the resume button restarts it instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (pauseDialog.isShowing()) {
            countdownTimer.cancel();
        } else if (!shareDialogOpen && !levelEnded) {
            skipNextTick = true;
            countdownTimer.start();
        }
        // Pairs with the IronSource.onPause call in onPause.
        IronSource.onResume(this);
    }

    /**
     * Hands the round result and nextAction to GameState.launchRound. When time has run out
     * (timeLeft <= 0), it first shows the overlay for 2000 ms and passes 2. Otherwise it passes 1
     * at once. isGameOver is true only during that delay, so back presses are ignored while the
     * overlay is up.
     */
    void finishRound(String result, Runnable nextAction) {
        // Set first, so an onResume during the wait does not restart the timer.
        levelEnded = true;
        if (timeLeft <= 0) {
            isGameOver = true;
            // A full-screen ad may show when time has run out, gated by the click-ad setting.
            if (PrefsHelper.shouldShowAd(activityContext, PrefsHelper.CLICK_AD_KEY)) {
                new InterstitialHelper().showInterstitial(activityContext);
            }
            overlayLayout.setVisibility(View.VISIBLE);
            // consumeTouch returns true, which swallows every touch so nothing under the overlay
            // can be tapped during the delay.
            overlayLayout.setOnTouchListener((v, event) -> consumeTouch(v, event));
            progressAnimation.u();
            progressAnimation.setVisibility(View.INVISIBLE);
            winAnimation.setVisibility(View.VISIBLE);
            // Posted on a new main-looper Handler rather than roundHandler, so the
            // removeCallbacksAndMessages call in onDestroy does not cancel it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCountdownTimer().onFinish();
                    skipPauseDialog = 1;

                    isGameOver = false;
                    GameState.launchRound(activityContext, levelNumber, 2, SecondLevelActivity.this, gameType, levelName, levelSize, isFromAds, result, nextAction);
                }
            }, 2000);
        } else {
            countdownTimer.onFinish();
            skipPauseDialog = 1;

            isGameOver = false;
            GameState.launchRound(activityContext, levelNumber, 1, SecondLevelActivity.this, gameType, levelName, levelSize, isFromAds, result, nextAction);
        }
    }

    /**
     * Writes the answer into the first of optionOne, optionThree and optionFive that still shows
     * "?". If none does, nothing changes.
     */
    public void fillAnswerSlot(String value) {
        // Slots are checked in the order one, three, five. With "7", "?", "?" showing, the answer
        // goes to optionThree and optionFive keeps its "?".
        if (optionOne.getText().toString().contentEquals("?")) {
            optionOne.setText(value);
        } else if (optionThree.getText().toString().contentEquals("?")) {
            optionThree.setText(value);
        } else if (optionFive.getText().toString().contentEquals("?")) {
            optionFive.setText(value);
        }
    }

    /**
     * Back pauses the game and shows the dialog, except while the game-over overlay is up, when it
     * does nothing.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the back key never closes the screen by
        // itself; leaving goes through the dialog's exit button.
        if (!isGameOver) {
            countdownTimer.cancel();
            showPauseDialog();
        }
    }

    /**
     * Buttons two to four repeat the flow of onOptionOneClick, each comparing its own text. A
     * change to one handler has to be made in all four to keep them consistent.
     */
    public void setupButtonListeners() {
        buttonOne.setOnClickListener(view -> onOptionOneClick(view));
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionList.size() == 0) {
                    fillQuestionTexts();
                }
                // The same text-to-answer test as button one, against this button's own text.
                if (buttonTwo.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect++;
                        // Unlike button one, this path fills the answer slot before the round-ad
                        // check; the shared lock-and-post tail after the if-else runs next.
                        if (getRoundNumber() != 10) {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                        } else {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                            buttonTwo.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                            buttonOne.setClickable(false);
                            buttonTwo.setClickable(false);
                            buttonThree.setClickable(false);
                            buttonFour.setClickable(false);
                            buttonOne.setEnabled(false);
                            buttonTwo.setEnabled(false);
                            buttonThree.setEnabled(false);
                            buttonFour.setEnabled(false);
                            roundHandler.postDelayed(getEndLevelRunnable(), 1000L);
                            getCountdownTimer().cancel();
                            return;
                        }
                    } else {
                        GameState.retryCorrect++;
                        if (getRoundNumber() != 10) {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                        } else {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                            buttonTwo.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                            buttonOne.setClickable(false);
                            buttonTwo.setClickable(false);
                            buttonThree.setClickable(false);
                            buttonFour.setClickable(false);
                            buttonOne.setEnabled(false);
                            buttonTwo.setEnabled(false);
                            buttonThree.setEnabled(false);
                            buttonFour.setEnabled(false);
                            roundHandler.postDelayed(getEndLevelRunnable(), 1000);
                            getCountdownTimer().cancel();
                            return;
                        }
                    }
                    // Tail shared by both round one-to-nine paths: it marks this button correct,
                    // locks all four and posts the next round after one second.
                    buttonTwo.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                    buttonOne.setClickable(false);
                    buttonTwo.setClickable(false);
                    buttonThree.setClickable(false);
                    buttonFour.setClickable(false);
                    buttonOne.setEnabled(false);
                    buttonTwo.setEnabled(false);
                    buttonThree.setEnabled(false);
                    buttonFour.setEnabled(false);
                    roundHandler.postDelayed(getNextRoundRunnable(), 1000L);
                } else {
                    // A wrong pick gets the same penalty and single-button lock as in
                    // onOptionOneClick.
                    vibrateOnWrong();
                    buttonTwo.setBackground(getResources().getDrawable(DrawableRes.bg_answer_wrong));
                    wrongAttempts++;
                    addWrongPenalty();
                    buttonTwo.setClickable(false);
                    buttonTwo.setEnabled(false);
                }
            }
        });
        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionList.size() == 0) {
                    fillQuestionTexts();
                }
                // Button three follows the same flow, comparing its own text.
                if (buttonThree.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect++;
                        if (getRoundNumber() != 10) {
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            // Debug log of optionFive after the slot has been filled.
                            Log.d("Tag", "On Click : " + optionFive.getText().toString());
                        } else {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                            buttonThree.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                            buttonOne.setClickable(false);
                            buttonTwo.setClickable(false);
                            buttonThree.setClickable(false);
                            buttonFour.setClickable(false);
                            buttonOne.setEnabled(false);
                            buttonTwo.setEnabled(false);
                            buttonThree.setEnabled(false);
                            buttonFour.setEnabled(false);
                            roundHandler.postDelayed(getEndLevelRunnable(), 1000L);
                            getCountdownTimer().cancel();
                            return;
                        }
                    } else {
                        GameState.retryCorrect++;
                        if (getRoundNumber() != 10) {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                        } else {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                            buttonThree.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                            buttonOne.setClickable(false);
                            buttonTwo.setClickable(false);
                            buttonThree.setClickable(false);
                            buttonFour.setClickable(false);
                            buttonOne.setEnabled(false);
                            buttonTwo.setEnabled(false);
                            buttonThree.setEnabled(false);
                            buttonFour.setEnabled(false);
                            roundHandler.postDelayed(getEndLevelRunnable(), 1000);
                            getCountdownTimer().cancel();
                            return;
                        }
                    }
                    // Rounds one to nine end here, with nextRoundRunnable posted after the
                    // one-second pause.
                    buttonThree.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                    buttonOne.setClickable(false);
                    buttonTwo.setClickable(false);
                    buttonThree.setClickable(false);
                    buttonFour.setClickable(false);
                    buttonOne.setEnabled(false);
                    buttonTwo.setEnabled(false);
                    buttonThree.setEnabled(false);
                    buttonFour.setEnabled(false);
                    roundHandler.postDelayed(getNextRoundRunnable(), 1000);
                } else {
                    // The penalty runs before the wrong background is set here; the order shows no
                    // difference, since both happen within one click.
                    vibrateOnWrong();
                    wrongAttempts++;
                    addWrongPenalty();
                    buttonThree.setClickable(false);
                    buttonThree.setEnabled(false);
                    buttonThree.setBackground(getResources().getDrawable(DrawableRes.bg_answer_wrong));
                }
            }
        });
        buttonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionList.size() == 0) {
                    fillQuestionTexts();
                }
                // Button four follows the same flow as the others.
                if (buttonFour.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
                    if (wrongAttempts == 0) {
                        GameState.firstTryCorrect++;
                        if (getRoundNumber() != 10) {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                            Log.d("Tag", "On Click : " + optionFive.getText().toString());
                        } else {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                            buttonFour.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                            buttonOne.setClickable(false);
                            buttonTwo.setClickable(false);
                            buttonThree.setClickable(false);
                            buttonFour.setClickable(false);
                            buttonOne.setEnabled(false);
                            buttonTwo.setEnabled(false);
                            buttonThree.setEnabled(false);
                            buttonFour.setEnabled(false);
                            roundHandler.postDelayed(getEndLevelRunnable(), 1000L);
                            getCountdownTimer().cancel();
                            return;
                        }
                    } else {
                        GameState.retryCorrect++;
                        if (getRoundNumber() != 10) {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            fillAnswerSlot(((Question) questionList.get(0)).getAnswer());
                        } else {
                            if (PrefsHelper.shouldShowAd(SecondLevelActivity.this, PrefsHelper.ROUND_AD_KEY)) {
                                BaseActivity.adManager.showRoundAd(SecondLevelActivity.this);
                            }
                            resetRoundState();
                            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
                            buttonFour.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                            buttonOne.setClickable(false);
                            buttonTwo.setClickable(false);
                            buttonThree.setClickable(false);
                            buttonFour.setClickable(false);
                            buttonOne.setEnabled(false);
                            buttonTwo.setEnabled(false);
                            buttonThree.setEnabled(false);
                            buttonFour.setEnabled(false);
                            roundHandler.postDelayed(getEndLevelRunnable(), 1000);
                            getCountdownTimer().cancel();
                            return;
                        }
                    }
                    // Shared tail for rounds one to nine. It ends with a return, so the wrong-pick
                    // code below is skipped.
                    buttonFour.setBackground(getResources().getDrawable(DrawableRes.bg_answer_correct));
                    buttonOne.setClickable(false);
                    buttonTwo.setClickable(false);
                    buttonThree.setClickable(false);
                    buttonFour.setClickable(false);
                    buttonOne.setEnabled(false);
                    buttonTwo.setEnabled(false);
                    buttonThree.setEnabled(false);
                    buttonFour.setEnabled(false);
                    roundHandler.postDelayed(getNextRoundRunnable(), 1000);
                    return;
                }
                // Reached only when the button's text does not match the answer.
                vibrateOnWrong();
                wrongAttempts++;
                addWrongPenalty();
                buttonFour.setClickable(false);
                buttonFour.setEnabled(false);
                buttonFour.setBackground(getResources().getDrawable(DrawableRes.bg_answer_wrong));
            }
        });
    }

    /**
     * Restarts play with a 10 second limit. totalTime 10000 and timeLeft 10 keep the rule
     * elapsedTime + timeLeft = limit. The round counter and the round indicators are left as they
     * are.
     */
    public void resetAndStartGame() {
        elapsedTime = 0;
        // Clearing levelEnded lets onResume restart the timer after later pauses.
        levelEnded = false;
        totalTime = 10000;
        timeLeft = 10;
        countdownMillis = 50000;
        // The buttons get their default look and are unlocked, which undoes the time-out lock from
        // onTick or addWrongPenalty.
        buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonTwo.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonThree.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonFour.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonOne.setClickable(true);
        buttonTwo.setClickable(true);
        buttonThree.setClickable(true);
        buttonFour.setClickable(true);
        buttonOne.setEnabled(true);
        buttonTwo.setEnabled(true);
        buttonThree.setEnabled(true);
        buttonFour.setEnabled(true);
        // skipNextTick is not set here, so unless a skip is still pending, the tick that start()
        // delivers at once counts and timeLeft drops from 10 to 9 right away.
        countdownTimer.start();
        // Removes the time-out overlay along with its touch blocking, and swaps the animations
        // back.
        overlayLayout.setVisibility(View.GONE);
        winAnimation.setVisibility(View.INVISIBLE);
        progressAnimation.v();
        progressAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * roundNumber is incremented first, so the call from onCreate starts round 1. Round 10 is the
     * last: the answer handlers compare against 10 and post endLevelRunnable instead of another
     * round. numberAdded is reset here so the register method for the game type adds exactly one
     * number for this round.
     */
    public void startNextRound() {
        // startNextRound leaves elapsedTime and timeLeft alone, so the time limit covers all ten
        // rounds together, not each round on its own.
        numberAdded = false;
        roundNumber++;
        // A new round starts with no misses, so its first correct pick counts as firstTryCorrect.
        wrongAttempts = 0;
        Log.e(logTag, "RandomNumberGenrate: tt :: " + roundNumber);
        int nextRound = roundNumber;
        // Marks the indicator for the round that begins; a round number outside 1..10 marks none.
        if (nextRound == 1) {
            roundImageOne.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 2) {
            roundImageTwo.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 3) {
            roundImageThree.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 4) {
            roundImageFour.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 5) {
            roundImageFive.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 6) {
            roundImageSix.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 7) {
            roundImageSeven.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 8) {
            roundImageEight.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 9) {
            roundImageNine.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        } else if (nextRound == 10) {
            roundImageTen.setImageDrawable(getResources().getDrawable(DrawableRes.ic_round_complete));
        }
        // Resets and unlocks all four buttons after the previous round's correct or wrong marks.
        buttonOne.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonTwo.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonThree.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonFour.setBackground(getResources().getDrawable(DrawableRes.bg_answer_default));
        buttonOne.setClickable(true);
        buttonTwo.setClickable(true);
        buttonThree.setClickable(true);
        buttonFour.setClickable(true);
        buttonOne.setEnabled(true);
        buttonTwo.setEnabled(true);
        buttonThree.setEnabled(true);
        buttonFour.setEnabled(true);
        try {
            // Type 1 draws from 51..109, as nextInt(59) + 51.
            if (gameType == 1) {
                random = new Random();
                registerNumberLevelOne(random.nextInt(59) + 51);
            } else if (gameType == 2) {
                random = new Random();
                // Type 2 draws from 51..104, as nextInt(54) + 51.
                registerNumberLevelTwo(random.nextInt(54) + 51);
            } else if (gameType == 5) {
                random = new Random();
                // Type 5 draws from 1..97, which fillQuestionTexts maps to a key before loading.
                int randomTT = random.nextInt(97) + 1;
                Log.e(logTag, "Random Number :");
                registerNumberLevelFive(randomTT);
            }
            // Runs for every type but loads questions only for 1, 2 and 5, taking the number from
            // the history just updated.
            fillQuestionTexts();
        } catch (Exception e) {
            // Failures here are only logged; the buttons are already unlocked for the new round.
            Log.e(logTag, "RandomNumberGenrate: " + e.getMessage());
        }
    }

    /**
     * Same scheme as registerNumberLevelOne, for levelTwoNumbers, with values 51..104 (54
     * possible) and a cap of 45 entries.
     */
    private void registerNumberLevelTwo(int generatedNumber) {
        try {
            if (numberAdded || GameState.levelTwoNumbers.size() == 0) {
            } else if (GameState.levelTwoNumbers.size() == 45) {
                GameState.levelTwoNumbers.clear();
                GameState.levelTwoNumbers.add(Integer.valueOf(generatedNumber));
            } else if (!numberAdded) {
                // With [51, 80] and 80 drawn, the match at i = 1 redraws, say 99. The recursive
                // call adds it, and the loop ends because numberAdded is now true.
                for (int i = 0; i < GameState.levelTwoNumbers.size() && !numberAdded; i++) {
                    if (((Integer) GameState.levelTwoNumbers.get(i)).equals(Integer.valueOf(generatedNumber))) {
                        generatedNumber = random.nextInt(54) + 51;
                        Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + generatedNumber);
                        registerNumberLevelTwo(generatedNumber);
                    }
                }
            }
            if (!numberAdded) {
                Log.e(logTag, "openActivity1: add number >>>>> " + generatedNumber);
                GameState.levelTwoNumbers.add(Integer.valueOf(generatedNumber));
            }
            // Marks the round as registered, so a further call this round adds nothing.
            numberAdded = true;
        } catch (Exception e) {
            Log.e(logTag, "AllData: " + e.getMessage());
        }
    }
}

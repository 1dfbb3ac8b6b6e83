/*
 * Runs one timed arithmetic quiz session of up to ten rounds in one of five modes. Each round
 * draws a key number for the current mode, loads the matching questions from dataSource, and shows
 * the first question with four answer buttons. A countdown ticks once a second, moving elapsedTime
 * up and remainingSeconds down, and each wrong tap costs five more seconds. The session ends by
 * answering round ten or by running out of time, and both paths go through finishRound to
 * GameState.showResult. The lifecycle methods, the exit dialog and a share flag kept in
 * preferences decide when the timer pauses or restarts, and skipPauseFlag lets one pause pass
 * without the exit dialog.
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
 * All session state lives in instance fields. The anonymous timer, the two runnables and the click
 * listeners all read and write those fields. The Handler and the timer are created on the main
 * thread, so they run there too.
 */
public class FirstLevelActivity extends BaseActivity {
    public static String logTag = "TAG";
    private Vibrator vibrator;
    TextView textView1, textView2, textView3, textView4, textView5;
    TextView optionButton1, optionButton2, optionButton3, optionButton4;
    ImageView numberImage1, numberImage2, numberImage3, numberImage4, numberImage5;
    ImageView numberImage6, numberImage7, numberImage8, numberImage9, numberImage10;
    ImageView removeAdsButton, backButton;
    LottieAnimationView mainAnimation, resultAnimation;
    ConstraintLayout overlayLayout;
    TextView levelTitle, timerText;
    int mode;
    Random random;
    Handler handler;
    AdHelper dataSource;
    /**
     * lastValue is the string key last passed to dataSource. levelName comes from the intent
     * extras, is shown in levelTitle and is forwarded to showResult.
     */
    String lastValue, levelName;

    /**
     * Read from the "levelSize" extra, defaulting to 0. It is only forwarded to showResult.
     */
    int levelSize;
    /**
     * Counts wrong taps in the current round. startNewRound resets it to 0. A correct tap with 0
     * counts toward GameState.firstTryCorrect; any other count goes toward retryCorrect.
     */
    int attemptCount = 0;
    /**
     * Copy of the "is_share_dialog_open" preference, refreshed in onPause and onResume. While it
     * is true, onResume and onContinueClick do not restart the timer, and onPause does not show
     * the exit dialog.
     */
    boolean shareDialogOpen = false;
    /**
     * Read from the "isFromAds" extra, defaulting to false. It is only forwarded to showResult.
     */
    boolean fromAds = false;
    int level = 0;
    int extraCounter = 0;
    /**
     * Seconds counted up by the timer. Each normal tick and each penalty move the same amount
     * between this field and remainingSeconds, so their sum stays at totalTime / 1000 (40, or 10
     * after restartGame). The one exception is when applyTimePenalty clamps remainingSeconds at 0.
     */
    private int elapsedTime = 0;
    /**
     * Limit in milliseconds. onTick compares elapsedTime with totalTime / 1000, so 40000 gives a
     * 40-second limit.
     */
    int totalTime = 40000;
    /**
     * timeUp is set when the over-limit tick finds 0 seconds left. timerExpired is set when the
     * normal tick counts down to 0. roundCheckTask reads both.
     */
    boolean timeUp = false;
    boolean timerExpired = false;
    /**
     * Value shown in timerText. It starts at 40 to match the 40-second limit.
     */
    private int remainingSeconds = 40;
    /**
     * Per-round guard for the addUniqueNumber methods. startNewRound sets it to false. It becomes
     * true once a number has been handled, which stops the redraw loops and the callers up the
     * recursion from storing another one.
     */
    boolean answered = false;
    Context context = this;
    /**
     * Raw list of Question objects returned by dataSource. Only element 0 is ever shown or checked
     * against a tap.
     */
    ArrayList questionList = new ArrayList();
    /**
     * One-based count of rounds started. startNewRound increments it first, so during round n it
     * reads n. The listeners treat 10 as the last round.
     */
    private int roundNumber = 0;
    /**
     * A value of 1 makes the next onPause skip the exit dialog and reset the flag to 0.
     * finishRound and onExitClick set it before the activity is left.
     */
    int skipPauseFlag = 0;
    /**
     * Read once, when countDownTimer is built. Field initializers run in order and this one comes
     * first, so the timer gets 200000 ms with a 1000 ms interval.
     */
    private int timerMillis = 200000;
    /**
     * One Dialog, created in onCreate and reused every time showExitDialog runs.
     */
    private Dialog dialog;

    /**
     * The game clock lives in elapsedTime and remainingSeconds, not in millisUntilFinished. That
     * means cancel() followed by a later start(), which runs from the full length again, resumes
     * the count where it stopped.
     */
    public CountDownTimer countDownTimer = new CountDownTimer((long) this.timerMillis, 1000) {
        // Only shows 0 and logs; it neither cancels the timer nor ends the game. finishRound and
        // onTick also call it directly, just to set the display to 0.
        public void onFinish() {
            timerText.setText("0");
            Log.e(logTag, "onFinish: openCodeDialog ");
        }

        public void onTick(long millisUntilFinished) {
            // Over-limit branch; with totalTime 40000 the limit is 40 elapsed seconds. Example:
            // after 40 normal ticks, elapsed is 40 and remaining is 0, so the next tick lands
            // here, stops the timer and disables all four options.
            if (getElapsedTime(FirstLevelActivity.this) >= totalTime / 1000) {
                timerText.setText("0");
                countDownTimer.cancel();
                optionButton1.setClickable(false);
                optionButton2.setClickable(false);
                optionButton3.setClickable(false);
                optionButton4.setClickable(false);
                optionButton1.setEnabled(false);
                optionButton2.setEnabled(false);
                optionButton3.setEnabled(false);
                optionButton4.setEnabled(false);
                // The result opens only when remaining is exactly 0. Status "0" marks a timeout,
                // and restartGame is the callback handed on to showResult.
                if (getRemainingSeconds(FirstLevelActivity.this) == 0) {
                    timeUp = true;
                    finishRound("0", () -> {

                        FirstLevelActivity.this.restartGame();


                    });
                }
            } else {
                // Normal tick: one second moves from remaining to elapsed. Example: elapsed 12 and
                // remaining 28 become 13 and 27, and "27" is shown.
                setElapsedTime(FirstLevelActivity.this, getElapsedTime(FirstLevelActivity.this) + 1);
                int select = ((getElapsedTime(FirstLevelActivity.this) + 1000) / 1000) % 40;
                int deselect = ((getElapsedTime(FirstLevelActivity.this) + 1000) - select) / 1000;
                int loop = deselect / 40;
                setRemainingSeconds(FirstLevelActivity.this, getRemainingSeconds(FirstLevelActivity.this) - 1);
                timerText.setText("" + String.valueOf(getRemainingSeconds(FirstLevelActivity.this)));
                // Reaching 0 here only shows 0 and sets timerExpired. The timer keeps ticking, and
                // the next tick takes the over-limit branch, which opens the result.
                if (getRemainingSeconds(FirstLevelActivity.this) <= 0) {
                    countDownTimer.onFinish();
                    timerExpired = true;
                }
            }
        }
    };
    /**
     * Posted one second after a correct answer in rounds one to nine, giving the player time to
     * see the filled-in answer before the next question.
     */
    private Runnable nextRoundTask = new Runnable() {
        public void run() {
            startNewRound();
        }
    };
    /**
     * Posted one second after a correct answer in round ten. It reports status "1" to finishRound
     * with an empty callback.
     */
    private Runnable roundCheckTask = new Runnable() {
        public void run() {
            FirstLevelActivity activity = FirstLevelActivity.this;
            // If time already ran out in this session, the task reports only when roundNumber is
            // 10. Since it is posted only from the round-ten branches, both paths normally reach
            // finishRound.
            if (activity.timeUp || activity.timerExpired) {
                if (getRoundNumber(FirstLevelActivity.this) != 10) {
                    return;
                }
                activity = FirstLevelActivity.this;
                Runnable runnable = () -> {

                };
                activity.finishRound("1", runnable);
                return;
            }
            activity.finishRound("1", () -> {

            });
        }
    };
    /**
     * True only during the two-second delay before the result after time ran out. It makes
     * onBackPressed ignore the back key, and it is set back to false just before showResult.
     */
    Boolean isGameOver = Boolean.FALSE;

    /**
     * Returning true marks every touch as handled, so the overlay's listener keeps taps from
     * reaching the option buttons beneath it while the result is pending.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Replaces questionList with the questions for this round's key number and writes the first
     * question into the equation views and the four option buttons. Errors are caught and printed,
     * leaving the views unchanged: an empty used list fails at size - 1, and an empty result fails
     * at get(0) before any setText runs.
     */
    private void loadQuestions() {
        try {
            // Emptied first so that element 0 is always a question from this round's key.
            if (questionList != null && questionList.size() > 0) {
                Log.e("data_list", "data_list is clear");
                questionList.clear();
            }

            // The lookup key is the newest number in the current mode's used list, passed as a
            // string. startNewRound adds one to the list before this runs, and onCreate clears all
            // five lists.
            if (this.mode == 1) {
                int size = GameState.usedNumbersModeOne.size();

                lastValue = String.valueOf(GameState.usedNumbersModeOne.get(size - 1));
                Log.e("VALUE5!!!!", "" + this.mode);
                this.questionList.addAll(dataSource.getModeOneQuestions(lastValue));
            } else if (mode == 2) {
                int size = GameState.usedNumbersModeTwo.size();

                lastValue = String.valueOf(GameState.usedNumbersModeTwo.get(size - 1));
                Log.e("VALUE2!!!!", "" + this.mode);
                this.questionList.addAll(dataSource.getModeTwoQuestions(lastValue));
            } else if (mode == 3) {
                int i3 = GameState.usedNumbersModeThree.size();
                Log.e("size", String.valueOf(i3));
                lastValue = String.valueOf(GameState.usedNumbersModeThree.get(i3 - 1));
                Log.e("id_Value", lastValue);
                Log.e("VALUE3!!!!", "" + this.mode);
                this.questionList.addAll(dataSource.getModeThreeQuestions(lastValue));
                Log.e("data_list", String.valueOf(this.questionList.size()));
            } else if (mode == 4) {
                int size = GameState.usedNumbersModeFour.size();

                lastValue = String.valueOf(GameState.usedNumbersModeFour.get(size - 1));
                Log.e("VALUE4!!!!", "" + this.mode);
                this.questionList.addAll(dataSource.getModeFourQuestions(lastValue));
            }

            if (this.mode == 5) {
                int size = GameState.usedNumbersModeFive.size();
                Log.e(logTag, "onCreate: list: " + GameState.usedNumbersModeFive.get(size - 1));
                // The GameState list is untyped, so the element is cast to Integer before the
                // offset arithmetic.
                int k = (Integer) GameState.usedNumbersModeFive.get(size - 1);

                // Numbers above 30 are looked up with an offset of 117
                if (k > 30) {
                    // Example: a draw of 31 is looked up as 148 and 97 as 214, while 30 stays 30.
                    k = k + 117;
                }
                lastValue = String.valueOf(k);
                Log.e("VALUE1!!!!", "" + this.mode);
                this.questionList.addAll(dataSource.getModeFiveQuestions(lastValue));
            }
            // textView2 takes the operator, textView5 the result, and textView4 keeps its layout
            // text. fillAnswerField later replaces whichever of the first value, second value or
            // result reads "?".
            this.textView1.setText("" + ((Question) this.questionList.get(0)).getFirstValue());
            this.textView2.setText("" + ((Question) this.questionList.get(0)).getOperator());
            this.textView3.setText("" + ((Question) this.questionList.get(0)).getSecondValue());
            this.textView5.setText("" + ((Question) this.questionList.get(0)).getResult());
            this.optionButton1.setText("" + ((Question) this.questionList.get(0)).getOption1());
            this.optionButton2.setText("" + ((Question) this.questionList.get(0)).getOption2());
            this.optionButton3.setText("" + ((Question) this.questionList.get(0)).getOption3());
            this.optionButton4.setText("" + ((Question) this.questionList.get(0)).getOption4());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resetRound() {
    }

    /**
     * Handler for removeAdsButton. It plays the click sound if that preference is on, then opens
     * ShareHelper.
     */
    private void onShareClick(View view) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.KEY_CLICK_SOUND)) {
            soundPlayer.playClick(this);
        }
        new ShareHelper().open(this);
    }

    /**
     * Handler for backButton. It goes through onBackPressed, so the on-screen back button also
     * pauses the timer and shows the exit dialog.
     */
    private void onBackClick(View view) {
        if (PrefsHelper.isEnabled(this, PrefsHelper.KEY_CLICK_SOUND)) {
            soundPlayer.playClick(this);
        }
        this.onBackPressed();
    }

    /**
     * Wired to the dialogResumeButton view. It dismisses the dialog before restarting the timer.
     * Because the clock lives in fields, start() continues from the paused second unless a share
     * dialog is flagged open.
     */
    private void onContinueClick(View view) {
        dialog.dismiss();
        if (PrefsHelper.isEnabled(this, PrefsHelper.KEY_CLICK_SOUND)) {
            soundPlayer.playClick(this);
        }
        if (!shareDialogOpen) {
            countDownTimer.start();
        }
    }

    /**
     * Wired to the dialogQuitButton view. skipPauseFlag is set so the onPause that follows
     * finish() does not build the exit dialog again. The "fromDialog" preference is stored as true
     * before leaving.
     */
    private void onExitClick(View view) {
        dialog.dismiss();
        if (PrefsHelper.isEnabled(this, PrefsHelper.KEY_CLICK_SOUND)) {
            soundPlayer.playClick(this);
        }
        skipPauseFlag = 1;
        PrefsHelper.putBoolean(this, "fromDialog", true);
        this.finish();
        this.overridePendingTransition(AnimRes.finishEnter, AnimRes.finishExit);
    }

    /**
     * Vibrates for 100 ms, and only on devices that report a vibrator.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Static pass-throughs that let the anonymous timer and listeners reach the private fields and
     * methods. The setters store values as given, with no clamping.
     */
    static Runnable getRoundCheckTask(FirstLevelActivity activity) {
        return activity.roundCheckTask;
    }

    static Runnable getNextRoundTask(FirstLevelActivity activity) {
        return activity.nextRoundTask;
    }

    static int getRemainingSeconds(FirstLevelActivity activity) {
        return activity.remainingSeconds;
    }

    static int getRoundNumber(FirstLevelActivity activity) {
        return activity.roundNumber;
    }

    static int getElapsedTime(FirstLevelActivity activity) {
        return activity.elapsedTime;
    }

    static void setRemainingSeconds(FirstLevelActivity activity, int seconds) {
        activity.remainingSeconds = seconds;
    }

    static void setElapsedTime(FirstLevelActivity activity, int time) {
        activity.elapsedTime = time;
    }

    /**
     * Routes a wrong tap to applyTimePenalty, which charges five seconds.
     */
    static void penalizeUser(FirstLevelActivity activity) {
        activity.applyTimePenalty();
    }

    static void reloadQuestions(FirstLevelActivity activity) {
        activity.loadQuestions();
    }

    static void callResetRound(FirstLevelActivity activity) {
        activity.resetRound();
    }

    static void vibrateFeedback(FirstLevelActivity activity) {
        activity.vibrate();
    }

    // Adds a number not used yet in this mode; the list starts over once it holds 45 numbers
    private void addUniqueNumberModeOne(int number) {
        // The scan runs only when no number was handled yet this round and the list is not empty.
        // An empty list skips straight to the add below.
        if (!answered && GameState.usedNumbersModeOne.size() != 0) {
            if (GameState.usedNumbersModeOne.size() == 45) {
                GameState.usedNumbersModeOne.clear();
                GameState.usedNumbersModeOne.add(number);

            } else if (!answered) {
                // Example: with the list [7, 12] and number 12, the match at index 1 draws a new
                // value such as 30. The recursive call scans [7, 12] again, finds no match, adds
                // 30 and sets answered. The loop then ends, and the add below is skipped, leaving
                // [7, 12, 30].
                for (int i = 0; i < GameState.usedNumbersModeOne.size(); i++) {
                    if (!answered) {
                        if (GameState.usedNumbersModeOne.get(i).equals(number)) {
                            // Redraws in 1 to 49, the same range as startNewRound. With 49
                            // possible values and a reset at 45, at least four values stay unused,
                            // so repeated redraws can find a free one.
                            int tt = random.nextInt(49) + 1;
                            number = tt;
                            addUniqueNumberModeOne(tt);
                        }
                    } else {
                        break;
                    }
                }

            }
        }
        // Runs only when no recursive call has already stored a number this round.
        if (!answered) {
            Log.e(logTag, "openActivity1: add number >>>>> " + number);
            GameState.usedNumbersModeOne.add(number);
        }
        // Set in every call, so callers up the recursion also stop scanning and adding once any
        // level has run.
        answered = true;
        int size = GameState.usedNumbersModeOne.size();
        // Logs the newest element, which is the same one loadQuestions reads as its key.
        Log.e(logTag, "onCreate: list: " + GameState.usedNumbersModeOne.get(size - 1));
    }

    // Adds a number not used yet in this mode; the list starts over once it holds 80 numbers
    private void addUniqueNumberModeFive(int randomNumber) {
        // Unlike mode one, clearing at 80 sets answered at once, so the add below is skipped and
        // the list restarts holding just this number.
        if (!answered) {
            if (GameState.usedNumbersModeFive.size() != 0) {
                if (GameState.usedNumbersModeFive.size() == 80) {
                    GameState.usedNumbersModeFive.clear();
                    GameState.usedNumbersModeFive.add(randomNumber);
                    answered = true;
                } else if (!answered) {
                    for (int i = 0; i < GameState.usedNumbersModeFive.size(); i++) {
                        if (!answered) {
                            if (GameState.usedNumbersModeFive.get(i).equals(randomNumber)) {
                                // Redraws in 1 to 97. The reset at 80 leaves at least 17 unused
                                // values for the redraw to land on.
                                int tt = random.nextInt(97) + 1;
                                Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + tt);
                                randomNumber = tt;

                                addUniqueNumberModeFive(randomNumber);
                            }
                        } else break;
                    }

                }
            }

        } else {
            Log.e(logTag, "openActivity1: added");
        }
        if (!answered) {
            Log.e(logTag, "openActivity1: add number >>>>> " + randomNumber);
            GameState.usedNumbersModeFive.add(randomNumber);
        }
        answered = true;
        int size = GameState.usedNumbersModeFive.size();
        Log.e(logTag, "onCreate: list: " + GameState.usedNumbersModeFive.get(size - 1));
    }

    /**
     * Must run after setContentView, because every view field used elsewhere is assigned here.
     */
    private void bindViews() {
        numberImage1 = findViewById(IdRes.progress1);
        numberImage2 = findViewById(IdRes.progress2);
        numberImage3 = findViewById(IdRes.progress3);
        numberImage4 = findViewById(IdRes.progress4);
        numberImage5 = findViewById(IdRes.progress5);
        numberImage6 = findViewById(IdRes.progress6);
        numberImage7 = findViewById(IdRes.progress7);
        numberImage8 = findViewById(IdRes.progress8);
        numberImage9 = findViewById(IdRes.progress9);
        numberImage10 = findViewById(IdRes.progress10);
        timerText = findViewById(IdRes.timerText);
        textView1 = findViewById(IdRes.questionPart1);
        textView2 = findViewById(IdRes.questionPart2);
        textView3 = findViewById(IdRes.questionPart3);
        textView4 = findViewById(IdRes.questionPart4);
        textView5 = findViewById(IdRes.questionPart5);
        optionButton1 = findViewById(IdRes.option1);
        optionButton2 = findViewById(IdRes.option2);
        optionButton3 = findViewById(IdRes.option3);
        optionButton4 = findViewById(IdRes.option4);
        removeAdsButton = findViewById(IdRes.removeAdsButton);
        backButton = findViewById(IdRes.backButton);
        overlayLayout = findViewById(IdRes.overlayLayout);
        mainAnimation = findViewById(IdRes.mainAnimation);
        resultAnimation = findViewById(IdRes.resultAnimation);
        levelTitle = findViewById(IdRes.levelTitle);

        // Visible only while the "is_ads_removed" preference is false, which is also its default.
        removeAdsButton.setVisibility(!PrefsHelper.getBoolean(this, "is_ads_removed", false) ? View.VISIBLE : View.GONE);

        // ClickEffects is applied to the four answer buttons only.
        ClickEffects.apply(optionButton1);
        ClickEffects.apply(optionButton2);
        ClickEffects.apply(optionButton3);
        ClickEffects.apply(optionButton4);


        removeAdsButton.setOnClickListener(view -> onShareClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    // Adds a number not used yet in this mode; the list starts over once it holds 45 numbers
    private void addUniqueNumberModeTwo(int randomNumber) {
        // Same flow as addUniqueNumberModeOne, but for mode two's list, and it logs each redraw.
        if (!answered && GameState.usedNumbersModeTwo.size() != 0) {
            if (GameState.usedNumbersModeTwo.size() == 45) {
                GameState.usedNumbersModeTwo.clear();
                GameState.usedNumbersModeTwo.add(randomNumber);

            } else if (!answered) {
                for (int i = 0; i < GameState.usedNumbersModeTwo.size(); i++) {
                    if (!answered) {
                        if (GameState.usedNumbersModeTwo.get(i).equals(randomNumber)) {
                            int tt = random.nextInt(49) + 1;
                            Log.e(logTag, "openActivity1: regenerate number randomTT >>>> " + tt);
                            randomNumber = tt;
                            addUniqueNumberModeTwo(randomNumber);
                        }
                    } else break;
                }

            }
        }

        if (!answered) {
            Log.e(logTag, "openActivity1: add number >>>>> " + randomNumber);
            GameState.usedNumbersModeTwo.add(randomNumber);
        }
        answered = true;
        int size = GameState.usedNumbersModeTwo.size();
        Log.e(logTag, "onCreate: list: " + GameState.usedNumbersModeTwo.get(size - 1));
    }


    /**
     * Rebuilds the content of the shared Dialog on each call. It cannot be cancelled or closed by
     * an outside touch, so only its two buttons close it. Callers stop the timer first:
     * onBackPressed cancels it directly, and onPause has already cancelled it.
     */
    private void showExitDialog() {
        dialog.setContentView(LayoutRes.dialogExit);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // A color of 0 gives a transparent window background, so only the layout's own shapes are
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // The view with id dialogResumeButton is wired to onContinueClick and the one with id
        // dialogQuitButton to onExitClick.
        ImageView quitButton = dialog.findViewById(IdRes.dialogResumeButton);
        ImageView continueButton = dialog.findViewById(IdRes.dialogQuitButton);
        ConstraintLayout dialogRoot = dialog.findViewById(IdRes.dialogRoot);

        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogRoot);


        quitButton.setOnClickListener(view -> onContinueClick(view));


        continueButton.setOnClickListener(view -> onExitClick(view));


        dialog.show();


    }

    /**
     * Charges a wrong tap five seconds and plays the wrong sound if game sounds are on. Example:
     * elapsed 20 and remaining 20 become 25 and 15. timerText still shows the old value until the
     * next tick, which moves them to 26 and 14 and shows "14".
     */
    private void applyTimePenalty() {
        if (PrefsHelper.isEnabled(this, PrefsHelper.KEY_GAME_SOUND)) {
            soundPlayer.playWrong(this);
        }
        elapsedTime += 5;
        remainingSeconds -= 5;
        // If the penalty uses up the time, remaining is clamped to 0 and all options are disabled.
        // The next tick then sees elapsed at or above the limit and opens the result.
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
            optionButton1.setClickable(false);
            optionButton2.setClickable(false);
            optionButton3.setClickable(false);
            optionButton4.setClickable(false);
            optionButton1.setEnabled(false);
            optionButton2.setEnabled(false);
            optionButton3.setEnabled(false);
            optionButton4.setEnabled(false);
        }

        // Percentage of time used, written only to the log. Example: elapsed 25 gives 2500 / 40 =
        // 62 with integer division.
        int value = elapsedTime;
        value = (value * 100) / (totalTime / 1000);
        Log.e("TAG", "decreaseTimeF0rUser ::" + value);

    }

    /**
     * Hands the session to GameState.showResult along with the status string ("0" from the timeout
     * tick, "1" from roundCheckTask) and a callback. When time has run out, a two-second pause
     * with an overlay comes first.
     */
    void finishRound(String str, Runnable runnable) {
        if (remainingSeconds <= 0) {
            isGameOver = Boolean.TRUE;
            // The interstitial is gated on the click-sound preference.
            if (PrefsHelper.isEnabled(context, PrefsHelper.KEY_CLICK_SOUND)) {
                new InterstitialHelper().show(context);
            }

            overlayLayout.setVisibility(View.VISIBLE);
            // The visible overlay plus a consuming touch listener blocks taps on the game during
            // the delay.
            overlayLayout.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));

            mainAnimation.u();
            mainAnimation.setVisibility(View.INVISIBLE);
            resultAnimation.setVisibility(View.VISIBLE);

            // Runs after 2000 ms. onDestroy removes it if the activity is destroyed before then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDownTimer.onFinish();
                    // Makes the next onPause skip the exit dialog once. isGameOver is cleared so
                    // the back key works again.
                    skipPauseFlag = 1;
                    isGameOver = Boolean.FALSE;
                    GameState.showResult(context, level, 1, FirstLevelActivity.this, mode, levelName, levelSize, fromAds, str, runnable);
                }
            }, 2000);
        } else {
            // Time remains, so the result is shown at once, with no overlay, interstitial or
            // animation swap.
            countDownTimer.onFinish();
            skipPauseFlag = 1;
            isGameOver = Boolean.FALSE;
            GameState.showResult(context, level, 1, this, mode, levelName, levelSize, fromAds, str, runnable);
        }
    }


    /**
     * Checks textView1, textView3 and textView5 in that order and replaces only the first one that
     * reads "?". If none does, nothing changes. Example: "7 + ? = 12" with answer 5 sets textView3
     * to 5.
     */
    public void fillAnswerField(String value) {
        if (textView1.getText().toString().contentEquals("?")) {
            textView1.setText(value);
        } else if (textView3.getText().toString().contentEquals("?")) {
            textView3.setText(value);
        } else if (textView5.getText().toString().contentEquals("?")) {
            textView5.setText(value);
        }
    }

    /**
     * super is not called, so back never closes the activity directly. It only pauses the timer
     * and opens the exit dialog, and it does nothing while isGameOver is true.
     */
    public void onBackPressed() {
        if (!isGameOver) {
            countDownTimer.cancel();

            showExitDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutRes.activityFirstLevel);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        answered = false;
        // Resets the share flag so that a stale true left from earlier cannot keep the timer
        // stopped at the first onResume.
        PrefsHelper.putBoolean(context, "is_share_dialog_open", false);

        dialog = new Dialog(this);

        bindViews();
        this.getIntent();
        // The mode is read from the static GameState.mode, not from the intent.
        this.mode = GameState.mode;
        Log.e("TAG", "VALUE :::" + this.mode);
        // Clearing all five lists makes the repeat checks and the newest-number keys start fresh
        // for each session.
        GameState.usedNumbersModeThree.clear();
        GameState.usedNumbersModeFive.clear();
        GameState.usedNumbersModeOne.clear();
        GameState.usedNumbersModeFour.clear();
        GameState.usedNumbersModeTwo.clear();
        try {
            Log.e("level", "level: " + this.level);

            // Without extras, getExtras() returns null and the lookup throws, which is caught.
            // level, levelSize and fromAds then keep 0, 0 and false, levelName stays null, and the
            // title is not set.
            this.level = this.getIntent().getExtras().getInt("level");
            this.levelName = this.getIntent().getExtras().getString("levelName");
            this.levelSize = this.getIntent().getExtras().getInt("levelSize", 0);
            this.fromAds = this.getIntent().getExtras().getBoolean("isFromAds", false);
            levelTitle.setText(levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shared GameState counters for first-try and retry answers are zeroed for this session.
        GameState.firstTryCorrect = 0;
        GameState.retryCorrect = 0;
        attemptCount = 0;
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so posted tasks can touch views.
        this.handler = new Handler();
        Typeface face = Typeface.createFromAsset(this.getAssets(), "chawp_regular.ttf");
        this.textView1.setTypeface(face);

        this.textView2.setTypeface(face);
        this.textView3.setTypeface(face);
        this.textView4.setTypeface(face);
        this.textView5.setTypeface(face);

        Typeface opFace = Typeface.createFromAsset(this.getAssets(), "chawp_regular.ttf");
        this.optionButton1.setTypeface(opFace);
        this.optionButton2.setTypeface(opFace);
        this.optionButton3.setTypeface(opFace);
        this.optionButton4.setTypeface(opFace);
        // dataSource must exist before startNewRound, because loadQuestions calls it to prepare
        // round one. The timer is not started here; onResume starts it.
        this.dataSource = new AdHelper(this);
        this.startNewRound();
        // Listeners are attached after the first question is loaded.
        this.setupOptionListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled on every pause. The count survives in the fields.
        countDownTimer.cancel();
        this.shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (!shareDialogOpen) {
            // A pending skip is used up here, so only one pause passes without the dialog.
            if (skipPauseFlag == 1) {
                skipPauseFlag = 0;

            } else {
                // Otherwise the exit dialog opens, so the player returns to a paused game.
                showExitDialog();
            }
        }
        IronSource.onPause(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message. This drops any queued
        // nextRoundTask, roundCheckTask or delayed result.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);

        // A showing dialog keeps the clock stopped until a dialog button decides. Otherwise the
        // timer restarts, including on first launch, unless a share dialog is flagged open.
        if (dialog.isShowing()) {
            countDownTimer.cancel();
        } else {
            if (!shareDialogOpen) {
                countDownTimer.start();
            }
        }
        IronSource.onResume(this);

    }

    /**
     * Attaches one listener to each option button, and all four follow the same logic. A correct
     * tap counts first-try or retry, fills in the answer, locks the buttons and schedules the next
     * step. A wrong tap costs five seconds and disables only that button.
     */
    public void setupOptionListeners() {
        this.optionButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {

                    // If the last load left no questions, the listener tries to load again before
                    // checking.
                    if (questionList.size() == 0) {
                        loadQuestions();
                    }
                    String listOptionValue = optionButton1.getText().toString();
                    // The button text must match the answer string exactly. A failed lookup, such
                    // as an empty list, throws and is logged by the catch below.
                    String apiAnswerValue = ((Question) questionList.get(0)).getAnswer();
                    if (listOptionValue.contentEquals(apiAnswerValue)) {
                        // No wrong taps yet in this round, so this counts as a first-try answer.
                        if (attemptCount == 0) {
                            GameState.firstTryCorrect += 1;
                            Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                            // Round ten is the last. The tenth progress image is marked, and the
                            // timer is cancelled so no tick can end the session while
                            // roundCheckTask waits its one second.
                            if (getRoundNumber(FirstLevelActivity.this) == 10) {
                                resetRound();
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                                optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);

                                handler.postDelayed(roundCheckTask, 1000);
                                countDownTimer.cancel();
                            } else {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();


                                // Writes the answer into the "?" slot so the completed equation
                                // shows before the next round.
                                fillAnswerField(((Question) questionList.get(0)).getAnswer());

                                optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);

                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);

                                // The timer keeps running during the one-second wait. The disabled
                                // buttons block a second tap from posting the task twice.
                                handler.postDelayed(nextRoundTask, 1000);
                            }
                        } else {
                            // At least one wrong tap came first in this round, so the answer
                            // counts as a retry.
                            GameState.retryCorrect += 1;
                            Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));

                            if (getRoundNumber(FirstLevelActivity.this) == 10) {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();
                                numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                                optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(roundCheckTask, 1000);
                                countDownTimer.cancel();
                            } else {

                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                                resetRound();


                                fillAnswerField(((Question) questionList.get(0)).getAnswer());

                                optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);

                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(nextRoundTask, 1000);
                            }
                        }
                    } else {
                        // Wrong tap: vibrates and marks this button with the wrong background.
                        vibrateFeedback(FirstLevelActivity.this);
                        optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                        penalizeUser(FirstLevelActivity.this);
                        attemptCount += 1;
                        optionButton1.setClickable(false);
                        // Only this button is disabled, so the other options can still be tried.
                        // The raised attemptCount makes a later correct tap count as a retry.
                        optionButton1.setEnabled(false);
                    }
                } catch (Exception e) {
                    // Any exception, such as get(0) on an empty list, is only logged, and the tap
                    // has no further effect.
                    Log.e(logTag, "onClick: " + e.getMessage());
                }

            }
        });
        // Same logic as the first button. This catch handles only IndexOutOfBoundsException, so
        // other exceptions are not caught here.
        this.optionButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {

                if (questionList.size() == 0) {
                    loadQuestions();
                }

                if (optionButton2.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
                    if (attemptCount == 0) {
                        GameState.firstTryCorrect += 1;
                        Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                        if (getRoundNumber(FirstLevelActivity.this) == 10) {
                            if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                soundPlayer.playCorrect(FirstLevelActivity.this);
                            }
                            resetRound();
                            numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                            optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));

                            optionButton1.setClickable(false);
                            optionButton2.setClickable(false);
                            optionButton3.setClickable(false);
                            optionButton4.setClickable(false);

                            optionButton1.setEnabled(false);
                            optionButton2.setEnabled(false);
                            optionButton3.setEnabled(false);
                            optionButton4.setEnabled(false);

                            handler.postDelayed(roundCheckTask, 1000);
                            countDownTimer.cancel();
                        } else {

                            if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                soundPlayer.playCorrect(FirstLevelActivity.this);
                            }
                            resetRound();


                            fillAnswerField(((Question) questionList.get(0)).getAnswer());

                            optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            optionButton1.setClickable(false);
                            optionButton2.setClickable(false);
                            optionButton3.setClickable(false);
                            optionButton4.setClickable(false);

                            optionButton1.setEnabled(false);
                            optionButton2.setEnabled(false);
                            optionButton3.setEnabled(false);
                            optionButton4.setEnabled(false);
                            handler.postDelayed(nextRoundTask, 1000);
                        }
                    } else {
                        GameState.retryCorrect += 1;
                        Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                        if (getRoundNumber(FirstLevelActivity.this) == 10) {
                            if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                soundPlayer.playCorrect(FirstLevelActivity.this);
                            }
                            resetRound();
                            numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                            optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                            optionButton1.setClickable(false);
                            optionButton2.setClickable(false);
                            optionButton3.setClickable(false);
                            optionButton4.setClickable(false);
                            optionButton1.setEnabled(false);
                            optionButton2.setEnabled(false);
                            optionButton3.setEnabled(false);
                            optionButton4.setEnabled(false);
                            handler.postDelayed(roundCheckTask, 1000);
                            countDownTimer.cancel();
                        } else {
                            if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                soundPlayer.playCorrect(FirstLevelActivity.this);
                            }
                            resetRound();


                            fillAnswerField(((Question) questionList.get(0)).getAnswer());

                            optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));

                            optionButton1.setClickable(false);
                            optionButton2.setClickable(false);
                            optionButton3.setClickable(false);
                            optionButton4.setClickable(false);

                            optionButton1.setEnabled(false);
                            optionButton2.setEnabled(false);
                            optionButton3.setEnabled(false);
                            optionButton4.setEnabled(false);

                            handler.postDelayed(nextRoundTask, 1000);
                        }
                    }
                } else {
                    vibrateFeedback(FirstLevelActivity.this);
                    optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    penalizeUser(FirstLevelActivity.this);
                    attemptCount += 1;
                    optionButton2.setClickable(false);
                    optionButton2.setEnabled(false);
                }
                }catch (IndexOutOfBoundsException e){
                    Log.e("TAG","onClick: Index out of bound exception");
                }
            }

        });
        // Same logic as the first button, applied to the third option.
        this.optionButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (questionList.size() == 0) {
                        loadQuestions();
                    }
                    if (optionButton3.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
                        if (attemptCount == 0) {
                            GameState.firstTryCorrect += 1;
                            Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                            if (getRoundNumber(FirstLevelActivity.this) == 10) {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();
                                numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                                optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(roundCheckTask, 1000);
                                countDownTimer.cancel();
                            } else {


                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();


                                fillAnswerField(((Question) questionList.get(0)).getAnswer());

                                optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(nextRoundTask, 1000);
                            }
                        } else {
                            GameState.retryCorrect += 1;
                            Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                            if (getRoundNumber(FirstLevelActivity.this) == 10) {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();
                                numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                                optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(roundCheckTask, 1000);
                                countDownTimer.cancel();
                            } else {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();


                                fillAnswerField(((Question) questionList.get(0)).getAnswer());

                                optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));

                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);

                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);

                                handler.postDelayed(nextRoundTask, 1000);
                            }
                        }
                    } else {
                        vibrateFeedback(FirstLevelActivity.this);
                        penalizeUser(FirstLevelActivity.this);
                        attemptCount += 1;
                        optionButton3.setClickable(false);
                        optionButton3.setEnabled(false);
                        optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    }
                } catch (Exception e) {
                    Log.e(logTag, "onClick: " + e.getMessage());
                }

            }
        });

        // Same logic as the first button, applied to the fourth option.
        this.optionButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (questionList.size() == 0)
                        loadQuestions();

                    if (optionButton4.getText().toString().contentEquals(((Question) questionList.get(0)).getAnswer())) {
                        if (attemptCount == 0) {
                            GameState.firstTryCorrect += 1;
                            Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                            if (getRoundNumber(FirstLevelActivity.this) == 10) {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();
                                numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                                optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(roundCheckTask, 1000);
                                countDownTimer.cancel();
                            } else {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();


                                fillAnswerField(((Question) questionList.get(0)).getAnswer());

                                optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));

                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);

                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);

                                handler.postDelayed(nextRoundTask, 1000);
                            }
                        } else {
                            GameState.retryCorrect += 1;
                            Log.e("TAG", "Total :::: " + getRoundNumber(FirstLevelActivity.this));
                            if (getRoundNumber(FirstLevelActivity.this) == 10) {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();
                                numberImage10.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
                                optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);
                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);
                                handler.postDelayed(roundCheckTask, 1000);
                                countDownTimer.cancel();
                            } else {
                                if (PrefsHelper.isEnabled(FirstLevelActivity.this, PrefsHelper.KEY_GAME_SOUND)) {
                                    soundPlayer.playCorrect(FirstLevelActivity.this);
                                }
                                resetRound();


                                fillAnswerField(((Question) questionList.get(0)).getAnswer());

                                optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));

                                optionButton1.setClickable(false);
                                optionButton2.setClickable(false);
                                optionButton3.setClickable(false);
                                optionButton4.setClickable(false);

                                optionButton1.setEnabled(false);
                                optionButton2.setEnabled(false);
                                optionButton3.setEnabled(false);
                                optionButton4.setEnabled(false);

                                handler.postDelayed(nextRoundTask, 1000);
                            }
                        }
                    } else {
                        vibrateFeedback(FirstLevelActivity.this);
                        attemptCount += 1;
                        penalizeUser(FirstLevelActivity.this);
                        optionButton4.setClickable(false);
                        optionButton4.setEnabled(false);
                        optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    }
                } catch (Exception e) {
                    Log.e(logTag, "onClick: " + e.getMessage());
                }

            }
        });
    }

    /**
     * Prepares the next round: it resets the per-round flags, marks progress, restores the
     * buttons, draws the mode's key number and loads its questions.
     */
    public void startNewRound() {
        // answered must be false here, or the add methods would store no number for this round.
        answered = false;
        attemptCount = 0;
        // Pre-increment, so the first call turns 0 into 1 and marks numberImage1.
        int round = (roundNumber += 1);
        Log.e(logTag, "RandomNumberGenrate: tt :: " + round);
        ImageView view = null;
        // Maps rounds one to ten onto their progress images. Any later round matches none, and
        // view stays null.
        if (round == 1) {
            view = numberImage1;
        } else if (round == 2) {
            view = numberImage2;
        } else if (round == 3) {
            view = numberImage3;
        } else if (round == 4) {
            view = numberImage4;
        } else if (round == 5) {
            view = numberImage5;
        } else if (round == 6) {
            view = numberImage6;
        } else if (round == 7) {
            view = numberImage7;
        } else if (round == 8) {
            view = numberImage8;
        } else if (round == 9) {
            view = numberImage9;
        } else if (round == 10) {
            view = numberImage10;
        }


        if (view != null) {
            view.setImageDrawable(getResources().getDrawable(DrawableRes.progressDone));
        }
        // Clears the highlight from the previous round and re-enables all four options.
        optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton1.setClickable(true);
        optionButton2.setClickable(true);
        optionButton3.setClickable(true);
        optionButton4.setClickable(true);
        optionButton1.setEnabled(true);
        optionButton2.setEnabled(true);
        optionButton3.setEnabled(true);
        optionButton4.setEnabled(true);
        // Modes 3 and 4 draw from 1 to 49 like modes 1 and 2, without the repeat check. A new
        // Random is created each round before the add methods use the field.
        if (mode == 1) {
            this.random = new Random();
            int tt = this.random.nextInt(49) + 1;
            addUniqueNumberModeOne(tt);
        } else if (mode == 2) {
            this.random = new Random();
            int tt = this.random.nextInt(49) + 1;
            addUniqueNumberModeTwo(tt);
        } else if (mode == 3) {
            this.random = new Random();
            GameState.usedNumbersModeThree.add(this.random.nextInt(49) + 1);
        } else if (mode == 4) {
            this.random = new Random();
            GameState.usedNumbersModeFour.add(this.random.nextInt(49) + 1);
        } else if (mode == 5) {
            this.random = new Random();
            // Mode five draws from 1 to 97 and goes through its own repeat check.
            int tt = this.random.nextInt(97) + 1;
            addUniqueNumberModeFive(tt);
        }

        try {
            // Uses the number just stored as the key for the new questions.
            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to showResult as the timeout callback. It gives a second chance with a 10-second
     * clock: totalTime 10000 sets the limit to 10, and remainingSeconds 10 keeps the
     * elapsed-plus-remaining sum equal to it. roundNumber, questionList and the GameState counters
     * are kept, so play continues on the current question.
     */
    public void restartGame() {
        elapsedTime = 0;
        totalTime = 10000;
        remainingSeconds = 10;
        timerMillis = 50000;
        optionButton1.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton2.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton3.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        optionButton4.setBackground(getResources().getDrawable(DrawableRes.optionDefault));

        optionButton1.setClickable(true);
        optionButton2.setClickable(true);
        optionButton3.setClickable(true);
        optionButton4.setClickable(true);

        optionButton1.setEnabled(true);
        optionButton2.setEnabled(true);
        optionButton3.setEnabled(true);
        optionButton4.setEnabled(true);
        // Restarts ticking. The count runs from the reset fields, not from the timer's own length.
        countDownTimer.start();

        // Hides the blocking overlay and switches back to the main animation.
        overlayLayout.setVisibility(View.GONE);

        resultAnimation.setVisibility(View.INVISIBLE);

        mainAnimation.v();
        mainAnimation.setVisibility(View.VISIBLE);
    }
}

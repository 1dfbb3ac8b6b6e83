/*
 * Runs a ten-round timed quiz screen. Each round draws a random number for the selected level
 * type, keeps it out of a no-repeat history held in GameState, and has New5AdHelper build Question
 * objects; the first one fills the answer slots and the four options. One CountDownTimer drives a
 * countdown kept in elapsedSeconds and timeLeft, and each wrong pick costs five seconds. A correct
 * pick posts refreshRoundTask to start the next round, and after round ten it posts nextRoundTask,
 * which hands off to GameState.showLevelResult through finishRound. If time runs out, finishRound
 * shows the timeout overlay and passes resumeAfterAd on as the callback. Lifecycle callbacks pause
 * the timer and open an exit dialog, and skipExitDialog suppresses that dialog once when the
 * screen pauses itself.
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

import b8.New5AdHelper;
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

public class FifthLevelActivity extends BaseActivity {
    public static String LOG_TAG = "TAG";
    /**
     * Set to true only in onTick's limit branch, when the countdown has run out. nextRoundTask
     * reads it together with timeUp to choose its finish branch.
     */
    boolean roundWon = false;
    /**
     * Set when the per-second decrement brings timeLeft to exactly 0. A penalty that drives
     * timeLeft to 0 does not set it.
     */
    boolean timeUp = false;

    ImageView removeAdsButton;
    ImageView backButton;

    TextView timerText;
    /**
     * fillAnswerOptions writes slots one, two, three and five from the current Question.
     * showAnswerInSlot later writes the answer into whichever of slots one, three or five still
     * shows "?". Slot four is only bound and given a typeface in this screen.
     */
    TextView answerSlotOne;
    TextView answerSlotTwo;
    TextView answerSlotThree;
    TextView answerSlotFour;
    TextView answerSlotFive;
    /**
     * The four answer buttons. On click, each button's text is compared with the Question's
     * answer, and startNextRound resets their state and background every round.
     */
    TextView optionOne;
    TextView optionTwo;
    TextView optionThree;
    TextView optionFour;
    TextView levelNameView;

    /**
     * Ten round markers. startNextRound sets marker N to correct_ellipse when round N begins, and
     * progressTen is set again when round ten is answered correctly.
     */
    ImageView progressOne;
    ImageView progressTwo;
    ImageView progressThree;
    ImageView progressFour;
    ImageView progressFive;
    ImageView progressSix;
    ImageView progressSeven;
    ImageView progressEight;
    ImageView progressNine;
    ImageView progressTen;

    /**
     * This value is passed to roundTimer when that field's initializer runs. Because roundTimer is
     * declared later, the timer is built with 200000 ms and ticks every second.
     */
    private int countdownMillis = 200000;

    /**
     * levelSize, levelNumber, levelName and openedFromAds are read from the launching Intent in
     * onCreate and passed unchanged to GameState.showLevelResult.
     */
    int levelSize;
    /**
     * Starts at 0, and startNextRound increments it first, so the first round is 1. The click
     * handlers treat 10 as the last round.
     */
    private int roundNumber = 0;
    /**
     * Copied from GameState.selectedLevelType in onCreate. Only 1, 2 and 5 select a number range
     * and a question builder; any other value leaves answerChoices empty.
     */
    int levelType;
    /**
     * The string form of the number the current Question is built from. For level type 5 it is the
     * remapped value, not the raw draw.
     */
    String currentAnswer;
    String levelName;

    New5AdHelper answerGenerator;
    /**
     * startNextRound replaces this with a new Random each round for types 1, 2 and 5. The record
     * methods reuse it to redraw a duplicate, so it must be set before any record method runs.
     */
    Random random;

    /**
     * A per-round flag shared by the three record methods and their recursive calls. It becomes
     * true once any level of the recursion adds a number; that stops the remaining loops and keeps
     * the outer calls from adding again.
     */
    boolean numberRecorded = false;

    /**
     * Created in onCreate on the main thread. Every delayed task (next round, level end, the
     * timeout hand-off) is posted here, so onDestroy can drop them all at once.
     */
    Handler handler;
    private Vibrator vibrator;
    /**
     * Built once in onCreate and reused by showExitDialog. onResume checks isShowing so the timer
     * stays stopped while the dialog is up.
     */
    private Dialog exitDialog;

    /**
     * Does not call super, so the back key never closes the screen directly. Instead it pauses the
     * countdown and opens the exit dialog. While levelFailed is true, during the two-second
     * timeout overlay, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!levelFailed) {
            roundTimer.cancel();
            showExitDialog();
        }
    }

    /**
     * Cancelling the timer and removing every queued message stops per-second ticks and pending
     * round or result tasks from touching views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        roundTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every pause stops the countdown. Unless the stored share-dialog flag is set, the exit dialog
     * then opens, so the player comes back to a paused game. The exception is when skipExitDialog
     * was set by a pause this screen caused itself.
     */
    @Override
    protected void onPause() {
        super.onPause();
        roundTimer.cancel();
        shareDialogOpen = PrefsHelper.getBoolean(FifthLevelActivity.this, "is_share_dialog_open", false);
        if (!shareDialogOpen) {
            // skipExitDialog is one-shot. Clearing it here means only the next pause skips the
            // dialog.
            if (skipExitDialog == 1) {
                skipExitDialog = 0;
            } else {
                showExitDialog();
            }
        }
        // Forwards the pause to the IronSource SDK.
        IronSource.onPause(this);
    }

    /**
     * This is also where the timer first starts, because onCreate never starts it and clears the
     * share flag. Restarting the timer acts as a resume because the remaining time lives in
     * elapsedSeconds and timeLeft, not inside the CountDownTimer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(FifthLevelActivity.this, "is_share_dialog_open", false);
        // If the exit dialog opened during onPause is still up, the countdown stays stopped until
        // the dialog's resume button is pressed.
        if (exitDialog.isShowing()) {
            roundTimer.cancel();
        } else if (!shareDialogOpen) {
            roundTimer.start();
        }

        IronSource.onResume(this);
    }

    /**
     * Adds value to GameState.levelOneNumbers unless it is already there; otherwise it redraws
     * from 111..169 (nextInt(59) + 111) and recurses until the number is fresh. The list is a
     * no-repeat history; at 40 entries it is cleared and restarted from this value. Example: with
     * history [120, 150] and value 150, the loop matches at index 1 and draws, say, 133. The
     * recursive call finds no match, adds 133 and sets numberRecorded, so the outer loop breaks
     * and adds nothing. Exceptions are logged and swallowed.
     */
    private void recordLevelOneNumber(int value) {
        try {
            if (!numberRecorded) {
                // An empty history skips straight to the add below.
                if (GameState.levelOneNumbers.size() != 0) {
                    if (GameState.levelOneNumbers.size() == 40) {
                        GameState.levelOneNumbers.clear();
                        GameState.levelOneNumbers.add(value);
                    } else {
                        if (!numberRecorded) {
                            // The loop re-reads size on each pass, so it also sees the element a
                            // recursive call just added. The flag check stops it right after that.
                            for (int i = 0; i < GameState.levelOneNumbers.size(); i++) {
                                if (!numberRecorded) {
                                    if (GameState.levelOneNumbers.get(i).equals(value)) {
                                        // The redraw uses the shared random field, which
                                        // startNextRound must already have set.
                                        value = random.nextInt(59) + 111;
                                        recordLevelOneNumber(value);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Only the innermost call, holding a value not in the history, gets here with the flag
            // still false. Outer calls arrive with it true and add nothing.
            if (!numberRecorded) {
                Log.e(LOG_TAG, "openActivity1: add number >>>>> " + value);
                GameState.levelOneNumbers.add(value);
            }
            numberRecorded = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "AllData: " + e.getMessage());
        }
    }

    /**
     * Uses the same no-repeat scheme as recordLevelOneNumber, for level type 5. Raw values come
     * from 1..83 (nextInt(83) + 1), and the history resets at 70 entries. The raw draw is what
     * gets stored; fillAnswerOptions remaps it before building the question.
     */
    private void recordLevelFiveNumber(int value) {
        try {
            if (!numberRecorded) {
                if (GameState.levelFiveNumbers.size() != 0) {
                    if (GameState.levelFiveNumbers.size() == 70) {
                        GameState.levelFiveNumbers.clear();
                        GameState.levelFiveNumbers.add(value);
                    } else {
                        if (!numberRecorded) {
                            for (int i = 0; i < GameState.levelFiveNumbers.size(); i++) {
                                if (!numberRecorded) {
                                    if (GameState.levelFiveNumbers.get(i).equals(value)) {
                                        value = random.nextInt(83) + 1;
                                        Log.e(LOG_TAG, "openActivity1: regenerate number randomTT >>>> " + value);
                                        recordLevelFiveNumber(value);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Logged only when the method is entered with the flag already set, meaning this
                // round's number was already recorded.
                Log.e(LOG_TAG, "openActivity1: added");
            }

            if (!numberRecorded) {
                Log.e(LOG_TAG, "openActivity1: add number >>>>> " + value);
                GameState.levelFiveNumbers.add(value);
            }
            numberRecorded = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "AllData: " + e.getMessage());
        }
    }

    /**
     * Uses the same no-repeat scheme for level type 2, redrawing from 211..264 (nextInt(54) + 1 +
     * 210) and resetting the history at 40 entries.
     */
    private void recordLevelTwoNumber(int value) {
        try {
            if (!numberRecorded) {
                if (GameState.levelTwoNumbers.size() != 0) {
                    if (GameState.levelTwoNumbers.size() == 40) {
                        GameState.levelTwoNumbers.clear();
                        GameState.levelTwoNumbers.add(value);
                    } else {
                        if (!numberRecorded) {
                            for (int i = 0; i < GameState.levelTwoNumbers.size(); i++) {
                                if (!numberRecorded) {
                                    if (GameState.levelTwoNumbers.get(i).equals(value)) {
                                        value = random.nextInt(54) + 1 + 210;
                                        Log.e(LOG_TAG, "openActivity1: regenerate number randomTT >>>> " + value);
                                        recordLevelTwoNumber(value);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (!numberRecorded) {
                Log.e(LOG_TAG, "openActivity1: add number >>>>> " + value);
                GameState.levelTwoNumbers.add(value);
            }
            numberRecorded = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "AllData: " + e.getMessage());
        }
    }

    /**
     * Holds this activity as a Context for use inside callbacks such as finishRound and its
     * delayed task.
     */
    Context activityContext = this;
    /**
     * Mirrors the "is_share_dialog_open" preference and is re-read in onPause and onResume. While
     * it is true, neither the exit dialog nor a timer restart happens there.
     */
    boolean shareDialogOpen = false;

    /**
     * Needs the layout set by setContentView, so it runs after it in onCreate. Besides lookups, it
     * wires the remove-ads and back buttons and the press effect on the four options.
     */
    private void bindViews() {
        overlayLayout = (ConstraintLayout) findViewById(IdRes.myDialog);
        timeoutAnimation = (LottieAnimationView) findViewById(IdRes.json_gameover);
        successAnimation = (LottieAnimationView) findViewById(IdRes.json_success);
        progressOne = (ImageView) findViewById(IdRes.iv_Block1);
        progressTwo = (ImageView) findViewById(IdRes.iv_Block2);
        progressThree = (ImageView) findViewById(IdRes.iv_Block3);
        progressFour = (ImageView) findViewById(IdRes.iv_Block4);
        progressFive = (ImageView) findViewById(IdRes.iv_Block5);
        progressSix = (ImageView) findViewById(IdRes.iv_Block6);
        progressSeven = (ImageView) findViewById(IdRes.iv_Block7);
        progressEight = (ImageView) findViewById(IdRes.iv_Block8);
        progressNine = (ImageView) findViewById(IdRes.iv_Block9);
        progressTen = (ImageView) findViewById(IdRes.iv_Block10);
        timerText = (TextView) findViewById(IdRes.tv_TimerText);
        answerSlotOne = (TextView) findViewById(IdRes.As1);
        answerSlotTwo = (TextView) findViewById(IdRes.As2);
        answerSlotThree = (TextView) findViewById(IdRes.As3);
        answerSlotFour = (TextView) findViewById(IdRes.As4);
        answerSlotFive = (TextView) findViewById(IdRes.As5);
        optionOne = (TextView) findViewById(IdRes.option1);
        optionTwo = (TextView) findViewById(IdRes.option2);
        optionThree = (TextView) findViewById(IdRes.option3);
        optionFour = (TextView) findViewById(IdRes.option4);
        levelNameView = (TextView) findViewById(IdRes.title);

        removeAdsButton = (ImageView) findViewById(IdRes.iv_remove_ad);
        backButton = (ImageView) findViewById(IdRes.back);

        // The remove-ads button is visible unless the "is_ads_removed" preference is true, and a
        // missing preference counts as false.
        if (!PrefsHelper.getBoolean(FifthLevelActivity.this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays only when the general sound setting is on; the remove-ads
                // screen opens either way.
                if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_SOUND)) {
                    adsHelper.onButtonClick(FifthLevelActivity.this);
                }
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.openRemoveAds(FifthLevelActivity.this);
            }
        });

        // Routing through onBackClick gives the on-screen back button the same sound and
        // exit-dialog path as the system back key.
        backButton.setOnClickListener(this::onBackClick);

        // Add click effects
        ClickEffects.apply(optionOne);
        ClickEffects.apply(optionTwo);
        ClickEffects.apply(optionThree);
        ClickEffects.apply(optionFour);
    }

    /**
     * Plays the button sound when enabled, then runs onBackPressed, so it is blocked too while
     * levelFailed is true.
     */
    private void onBackClick(View v) {
        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_SOUND)) {
            adsHelper.onButtonClick(FifthLevelActivity.this);
        }
        onBackPressed();
    }

    /**
     * onTick compares elapsedSeconds with this value divided by 1000, so 40000 gives a 40-second
     * round. resumeAfterAd lowers it to 10000.
     */
    int levelTimeoutMillis = 40000;
    /**
     * The seconds shown to the player. Every tick and every penalty move it opposite to
     * elapsedSeconds, so their sum stays at the round length (40 at start, 10 after resumeAfterAd)
     * unless a penalty clamps timeLeft at 0.
     */
    private int timeLeft = 40;
    /**
     * Seconds used so far, including 5 for each wrong answer. This is the value onTick compares
     * with the limit.
     */
    private int elapsedSeconds = 0;

    /**
     * Ticks once a second for up to 200 s, which is longer than the 40-second round. The countdown
     * therefore normally ends in onTick's limit branch, not through the timer running out. Because
     * the game state is held in fields, cancel() and start() work as pause and resume.
     */
    private CountDownTimer roundTimer = new CountDownTimer(countdownMillis, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is not used. Each tick either ends the countdown or advances it
            // by one second.
            Log.e("CountDownTimer::", "onTick i--->" + elapsedSeconds);

            // The limit check. It passes on the tick after timeLeft reaches 0, so the player sees
            // 0 for one tick before the round ends.
            if (elapsedSeconds >= levelTimeoutMillis / 1000) {
                timerText.setText("0");

                // Stops further ticks and locks all four options so no answer can be given once
                // time is up.
                roundTimer.cancel();
                optionOne.setClickable(false);
                optionTwo.setClickable(false);
                optionThree.setClickable(false);
                optionFour.setClickable(false);
                optionOne.setEnabled(false);
                optionTwo.setEnabled(false);
                optionThree.setEnabled(false);
                optionFour.setEnabled(false);

                // Normally true here because the two counters sum to the limit. Example: with 37
                // seconds used and 3 left, a wrong answer gives 42 and -2; applyWrongAnswerPenalty
                // clamps -2 to 0, so the next tick ends the round.
                if (timeLeft == 0) {
                    roundTimer.onFinish();
                    roundWon = true;

                    skipExitDialog = 1;
                    // timeLeft is 0 at this point, so finishRound takes its timeout path and hands
                    // resumeAfterAd to GameState.showLevelResult as the callback.
                    finishRound("0", () -> resumeAfterAd());
                }
            } else {
                elapsedSeconds++;
                // currentSecond and totalMinutes feed only the log line below. With elapsedSeconds
                // at 5, currentSecond is (5 + 1000) / 1000 % 40 = 1 and totalMinutes is (5 + 1000
                // - 1) / 1000 / 40 = 0.
                int currentSecond = (elapsedSeconds + 1000) / 1000 % 40;
                long totalMinutes = (elapsedSeconds + 1000 - currentSecond) / 1000 / 40;
                timeLeft--;
                Log.e("currentsec::: ", "minutes::" + totalMinutes + " seconds:::" + currentSecond);
                timerText.setText(timeLeft + "");
                // Calling onFinish directly only runs its body and shows 0. It does not stop the
                // timer, so the next tick still reaches the limit branch.
                if (timeLeft == 0) {
                    roundTimer.onFinish();
                    timeUp = true;
                }
            }
        }

        // Only shows 0. Several places call it directly to set that text; the real end of the
        // countdown is handled in onTick.
        @Override
        public void onFinish() {
            timerText.setText("0");
        }
    };

    /**
     * A raw list of the Question objects returned by New5AdHelper. Only index 0 is read, by
     * fillAnswerOptions and every click handler.
     */
    ArrayList answerChoices = new ArrayList();
    int levelNumber = 0;
    boolean openedFromAds = false;

    // Failed Level
    LottieAnimationView timeoutAnimation;
    /**
     * Both animation views sit with overlayLayout. finishRound's timeout path shows the overlay
     * with successAnimation visible, and resumeAfterAd reverses this.
     */
    LottieAnimationView successAnimation;
    ConstraintLayout overlayLayout;
    /**
     * True only during the two seconds between finishRound's timeout path and its delayed result
     * task; onBackPressed ignores back while it is set.
     */
    Boolean levelFailed = false;
    /**
     * Set to 1 right before the screen pauses itself (exit button or result hand-off) so onPause
     * skips the exit dialog once. onPause resets it to 0.
     */
    int skipExitDialog = 0;

    /**
     * The order here matters: window flags, then the layout, view binding, clearing the histories,
     * resetting counters, click listeners, and finally the first round. The timer is not started
     * here; onResume starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutRes.activity_level);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        exitDialog = new Dialog(this);

        numberRecorded = false;
        // Resetting the stored share flag lets the onResume that follows onCreate start the timer.
        PrefsHelper.putBoolean(activityContext, "is_share_dialog_open", false);

        // Setup View
        bindViews();

        levelType = GameState.selectedLevelType;
        // The number histories are static fields of GameState and outlive this screen. Clearing
        // all five starts every level's no-repeat history fresh.
        GameState.levelThreeNumbers.clear();
        GameState.levelFiveNumbers.clear();
        GameState.levelOneNumbers.clear();
        GameState.levelFourNumbers.clear();
        GameState.levelTwoNumbers.clear();

        // If the Bundle is null, the call throws. The exception is printed and the fields keep
        // their defaults, such as levelNumber 0 and openedFromAds false.
        try {
            levelNumber = getIntent().getExtras().getInt("level");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize",0);
            openedFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            levelNameView.setText(levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GameState counters that the click handlers increment: correct answers on the first try
        // and correct answers after a miss.
        GameState.firstTryCorrectCount = 0;
        GameState.retryCorrectCount = 0;

        wrongAnswerCount = 0;

        handler = new Handler();

        // Both typefaces load the same asset font; the first goes to the answer slots, the second
        // to the options.
        Typeface type = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        answerSlotOne.setTypeface(type);
        answerSlotTwo.setTypeface(type);
        answerSlotThree.setTypeface(type);
        answerSlotFour.setTypeface(type);
        answerSlotFive.setTypeface(type);
        Typeface type2 = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        optionOne.setTypeface(type2);
        optionTwo.setTypeface(type2);
        optionThree.setTypeface(type2);
        optionFour.setTypeface(type2);

        // The generator must exist before startNextRound, because that calls fillAnswerOptions,
        // which uses it.
        answerGenerator = new New5AdHelper(this);
        setupOptionClicks();

        // Draws and shows round 1. Correct answers chain later rounds through refreshRoundTask.
        startNextRound();

    }

    /**
     * Wrong picks in the current round. startNextRound resets it to 0, and it decides whether a
     * correct pick counts as first-try or retry.
     */
    int wrongAnswerCount = 0;

    /**
     * All four listeners follow one rule: the clicked option's text is compared with the answer of
     * answerChoices.get(0). A wrong pick disables only that option, so the player can keep trying
     * until time runs out. A right pick locks every option and moves on one second later.
     */
    public void setupOptionClicks() {
        optionOne.setOnClickListener(v -> {
            if (optionOne.getText().toString().contentEquals(((Question) answerChoices.get(0)).getAnswer())) {
                // Every branch here plays the correct-answer sound when the answer-sound setting
                // is on. The branches differ only in which counter they increment.
                if (wrongAnswerCount == 0) {
                    GameState.firstTryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                } else {
                    GameState.retryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                }
                // Round ten is the last, so no new round is drawn. The timer is cancelled, and
                // nextRoundTask ends the level one second later.
                if (roundNumber == 10) {
                    // Last round: mark progress and end the level
                    resetRoundState();

                    progressTen.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                    optionOne.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                    optionOne.setClickable(false);
                    optionTwo.setClickable(false);
                    optionThree.setClickable(false);
                    optionFour.setClickable(false);
                    optionOne.setEnabled(false);
                    optionTwo.setEnabled(false);
                    optionThree.setEnabled(false);
                    optionFour.setEnabled(false);

                    handler.postDelayed(nextRoundTask, 1000);
                    roundTimer.cancel();
                    return;
                }
                // Reveals the answer in the first "?" slot. The next round, one second later,
                // overwrites every slot.
                showAnswerInSlot(((Question) answerChoices.get(0)).getAnswer());
                resetRoundState();

                optionOne.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                optionOne.setClickable(false);
                optionTwo.setClickable(false);
                optionThree.setClickable(false);
                optionFour.setClickable(false);
                optionOne.setEnabled(false);
                optionTwo.setEnabled(false);
                optionThree.setEnabled(false);
                optionFour.setEnabled(false);

                // The one-second delay keeps the blue highlight and filled slot visible before
                // startNextRound resets the options.
                handler.postDelayed(refreshRoundTask, 1000);

            } else {
                // Wrong pick: the phone vibrates, the option is marked, 5 seconds are charged and
                // the miss is counted, so a later correct pick this round counts as a retry.
                vibrateFeedback();
                optionOne.setBackground(getResources().getDrawable(DrawableRes.layout_error_frame_5));
                applyWrongAnswerPenalty();
                wrongAnswerCount++;
                // Only this option is disabled; the others stay open.
                optionOne.setClickable(false);
                optionOne.setEnabled(false);
            }
        });

        // Same flow as the optionOne listener, for optionTwo.
        optionTwo.setOnClickListener(v -> {
            if (optionTwo.getText().toString().contentEquals(((Question) answerChoices.get(0)).getAnswer())) {
                if (wrongAnswerCount == 0) {
                    GameState.firstTryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                } else {
                    GameState.retryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                }
                if (roundNumber == 10) {
                    // Last round: mark progress and end the level
                    resetRoundState();

                    progressTen.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                    optionTwo.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                    optionOne.setClickable(false);
                    optionTwo.setClickable(false);
                    optionThree.setClickable(false);
                    optionFour.setClickable(false);
                    optionOne.setEnabled(false);
                    optionTwo.setEnabled(false);
                    optionThree.setEnabled(false);
                    optionFour.setEnabled(false);

                    handler.postDelayed(nextRoundTask, 1000);
                    roundTimer.cancel();
                    return;
                }
                showAnswerInSlot(((Question) answerChoices.get(0)).getAnswer());
                optionTwo.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                resetRoundState();

                optionOne.setClickable(false);
                optionTwo.setClickable(false);
                optionThree.setClickable(false);
                optionFour.setClickable(false);
                optionOne.setEnabled(false);
                optionTwo.setEnabled(false);
                optionThree.setEnabled(false);
                optionFour.setEnabled(false);

                handler.postDelayed(refreshRoundTask, 1000);
            } else {
                vibrateFeedback();
                wrongAnswerCount++;
                applyWrongAnswerPenalty();
                optionTwo.setClickable(false);
                optionTwo.setEnabled(false);
                optionTwo.setBackground(getResources().getDrawable(DrawableRes.layout_error_frame_5));
            }
        });

        // Same flow as the optionOne listener, for optionThree.
        optionThree.setOnClickListener(v -> {
            if (optionThree.getText().toString().contentEquals(((Question) answerChoices.get(0)).getAnswer())) {
                if (wrongAnswerCount == 0) {
                    GameState.firstTryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                } else {
                    GameState.retryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                }
                if (roundNumber == 10) {
                    // Last round: mark progress and end the level
                    resetRoundState();

                    progressTen.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                    optionThree.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                    optionOne.setClickable(false);
                    optionTwo.setClickable(false);
                    optionThree.setClickable(false);
                    optionFour.setClickable(false);
                    optionOne.setEnabled(false);
                    optionTwo.setEnabled(false);
                    optionThree.setEnabled(false);
                    optionFour.setEnabled(false);

                    handler.postDelayed(nextRoundTask, 1000);
                    roundTimer.cancel();
                    return;
                }
                showAnswerInSlot(((Question) answerChoices.get(0)).getAnswer());
                optionThree.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                resetRoundState();

                optionOne.setClickable(false);
                optionTwo.setClickable(false);
                optionThree.setClickable(false);
                optionFour.setClickable(false);
                optionOne.setEnabled(false);
                optionTwo.setEnabled(false);
                optionThree.setEnabled(false);
                optionFour.setEnabled(false);

                handler.postDelayed(refreshRoundTask, 1000);
            } else {
                vibrateFeedback();
                wrongAnswerCount++;
                applyWrongAnswerPenalty();
                optionThree.setClickable(false);
                optionThree.setEnabled(false);
                optionThree.setBackground(getResources().getDrawable(DrawableRes.layout_error_frame_5));
            }
        });

        // Same flow as the optionOne listener, for optionFour.
        optionFour.setOnClickListener(v -> {
            if (optionFour.getText().toString().contentEquals(((Question) answerChoices.get(0)).getAnswer())) {
                if (wrongAnswerCount == 0) {
                    GameState.firstTryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                } else {
                    GameState.retryCorrectCount++;
                    if (roundNumber == 10) {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    } else {
                        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND))
                            adsHelper.onCorrectAnswer(FifthLevelActivity.this);
                    }
                }
                if (roundNumber == 10) {
                    // Last round: mark progress and end the level
                    resetRoundState();

                    progressTen.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                    optionFour.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                    optionOne.setClickable(false);
                    optionTwo.setClickable(false);
                    optionThree.setClickable(false);
                    optionFour.setClickable(false);
                    optionOne.setEnabled(false);
                    optionTwo.setEnabled(false);
                    optionThree.setEnabled(false);
                    optionFour.setEnabled(false);

                    handler.postDelayed(nextRoundTask, 1000);
                    roundTimer.cancel();
                    return;
                }
                showAnswerInSlot(((Question) answerChoices.get(0)).getAnswer());
                optionFour.setBackground(getResources().getDrawable(DrawableRes.layout_blue_filled_frame));
                resetRoundState();

                optionOne.setClickable(false);
                optionTwo.setClickable(false);
                optionThree.setClickable(false);
                optionFour.setClickable(false);
                optionOne.setEnabled(false);
                optionTwo.setEnabled(false);
                optionThree.setEnabled(false);
                optionFour.setEnabled(false);

                handler.postDelayed(refreshRoundTask, 1000);
            } else {
                vibrateFeedback();
                wrongAnswerCount++;
                applyWrongAnswerPenalty();
                optionFour.setClickable(false);
                optionFour.setEnabled(false);
                optionFour.setBackground(getResources().getDrawable(DrawableRes.layout_error_frame_5));
            }
        });
    }

    /**
     * Vibrates for 100 ms; skipped on devices without a vibrator.
     */
    private void vibrateFeedback() {
        if (vibrator.hasVibrator()) vibrator.vibrate(100);
    }

    /**
     * Charges a wrong answer 5 seconds by moving elapsedSeconds and timeLeft together, which keeps
     * their sum at the round length. If timeLeft falls to 0 or below, it is clamped to 0 and all
     * options are locked. elapsedSeconds is then at or past the limit, so the next tick ends the
     * round.
     */
    private void applyWrongAnswerPenalty() {
        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_ANSWER_SOUND)) adsHelper.onWrongAnswer(FifthLevelActivity.this);
        int penalty = 5;
        elapsedSeconds += penalty;
        timeLeft -= penalty;
        if (timeLeft <= 0) {
            timeLeft = 0;
            optionOne.setClickable(false);
            optionTwo.setClickable(false);
            optionThree.setClickable(false);
            optionFour.setClickable(false);
            optionOne.setEnabled(false);
            optionTwo.setEnabled(false);
            optionThree.setEnabled(false);
            optionFour.setEnabled(false);
        }
        // Logs the share of the round used. With 10 seconds used in a 40-second round it prints 10
        // * 100 / 40 = 25.
        Log.e("TAG", "decreaseTimeF0rUser ::" + (elapsedSeconds * 100) / (levelTimeoutMillis / 1000));
    }

    private void resetRoundState() {

    }

    /**
     * Returning true marks each touch on the overlay as handled, so the views beneath it receive
     * no touches while it is shown.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Fills the first of slots one, three and five that still reads "?". If none does, nothing
     * changes.
     */
    public void showAnswerInSlot(String answer) {
        if (answerSlotOne.getText().toString().contentEquals("?"))
            answerSlotOne.setText(answer);
        else if (answerSlotThree.getText().toString().contentEquals("?"))
            answerSlotThree.setText(answer);
        else if (answerSlotFive.getText().toString().contentEquals("?"))
            answerSlotFive.setText(answer);
    }

    /**
     * Builds the round's question from the last number in the history for the current level type,
     * then writes it to the slots and options. It depends on the record method having just added
     * that number. Any exception, such as the empty list left by an unsupported level type, is
     * logged, and the views keep their previous text.
     */
    private void fillAnswerOptions() {

        try {
            if (answerChoices != null && answerChoices.size() > 0)
                answerChoices.clear();

            if (levelType == 1) {
                int size = GameState.levelOneNumbers.size();
                // The last element is this round's number, since the record methods append to the
                // end or restart the list with it.
                currentAnswer = String.valueOf(GameState.levelOneNumbers.get(size - 1));
                Log.e("VALUE5!!!!", levelType + "");
                answerChoices.addAll(answerGenerator.buildLevelOneQuestions(currentAnswer));
            } else if (levelType == 2) {
                int size = GameState.levelTwoNumbers.size();
                currentAnswer = String.valueOf(GameState.levelTwoNumbers.get(size - 1));
                Log.e("VALUE2!!!!", levelType + "");
                answerChoices.addAll(answerGenerator.buildLevelTwoQuestions(currentAnswer));
            } else if (levelType == 5) {
                int size = GameState.levelFiveNumbers.size();
                Log.e(LOG_TAG, "onCreate: list: " + GameState.levelFiveNumbers.get(size - 1));
                int j = (int) GameState.levelFiveNumbers.get(size - 1);
                // Level type 5 remaps its raw draw: 1..30 become 121..150 (10 becomes 130), 32..83
                // become 423..474 (40 becomes 431), and 31 stays 31.
                if (j < 31) {
                    j = j + 120;
                } else if (j > 31 && j < 99) {
                    j = j + 391;
                }
                currentAnswer = String.valueOf(j);
                Log.e("VALUE1!!!!", levelType + "");
                answerChoices.addAll(answerGenerator.buildLevelFiveQuestions(currentAnswer));
            }
            // Only the first Question is displayed, and slot four is left as it was.
            answerSlotOne.setText(((Question) answerChoices.get(0)).getSlotOne() + "");
            answerSlotTwo.setText(((Question) answerChoices.get(0)).getSlotTwo() + "");
            answerSlotThree.setText(((Question) answerChoices.get(0)).getSlotThree() + "");
            answerSlotFive.setText(((Question) answerChoices.get(0)).getSlotFive() + "");
            optionOne.setText(((Question) answerChoices.get(0)).getOptionOne() + "");
            optionTwo.setText(((Question) answerChoices.get(0)).getOptionTwo() + "");
            optionThree.setText(((Question) answerChoices.get(0)).getOptionThree() + "");
            optionFour.setText(((Question) answerChoices.get(0)).getOptionFour() + "");

        } catch (Exception e) {
            Log.e(LOG_TAG, "fill_Array: " + e.getMessage());
        }
    }
    /**
     * Posted one second after a correct pick in rounds 1 to 9 to draw and show the next round.
     */
    private Runnable refreshRoundTask = new Runnable() {
        @Override
        public void run() {
            startNextRound();
        }
    };

    /**
     * Posted one second after a correct pick in round ten. If neither timeout flag is set, it ends
     * the level through finishRound. If the countdown had run out earlier, the second branch does
     * the same, provided roundNumber is 10.
     */
    private Runnable nextRoundTask = new Runnable() {
        @Override
        public void run() {
            if (!roundWon && !timeUp) {
                roundTimer.onFinish();
                // Setting skipExitDialog means the next onPause will not open the exit dialog.
                skipExitDialog = 1;
                finishRound("0", () -> onRoundEndFirst());
            } else if (roundNumber == 10) {
                roundTimer.onFinish();
                skipExitDialog = 1;
                finishRound("0", () -> onRoundEndSecond());
            }
        }

        private static void onRoundEndFirst() {

        }

        private static void onRoundEndSecond() {

        }
    };

    /**
     * Ends the level by calling GameState.showLevelResult with this screen's level data, the
     * answer string and the onRoundEnd callback. With no time left, it first shows the timeout
     * overlay and calls showLevelResult two seconds later with 5. Otherwise it calls
     * showLevelResult at once with 1.
     */
    void finishRound(String answer, Runnable onRoundEnd) {
        if (timeLeft <= 0) {
            // Blocks the back key until the delayed task clears this flag two seconds later.
            levelFailed = true;
            // InterstitialHelper().show runs here only when the KEY_SOUND setting is enabled.
            if (PrefsHelper.isEnabled(activityContext, PrefsHelper.KEY_SOUND))
                new InterstitialHelper().show(activityContext);

            overlayLayout.setVisibility(View.VISIBLE);
            // Touches on the overlay are consumed, so the options under it cannot be pressed
            // during the timeout display.
            overlayLayout.setOnTouchListener((v, event) -> consumeTouch(v, event));
            timeoutAnimation.u();
            // While the overlay is up, the timeout animation view is hidden and the success
            // animation view shown. resumeAfterAd swaps them back.
            timeoutAnimation.setVisibility(View.INVISIBLE);
            successAnimation.setVisibility(View.VISIBLE);
            Handler handler = FifthLevelActivity.this.handler;
            int mDelayTime = 2000;

            // Posted on the shared handler so that onDestroy can cancel it if the screen closes
            // within the two seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roundTimer.onFinish();
                    skipExitDialog = 1;
                    levelFailed = false;
                    // skipExitDialog and levelFailed are set just before the hand-off, so the next
                    // pause skips the exit dialog and the back key works again.
                    GameState.showLevelResult(activityContext, levelNumber, 5, FifthLevelActivity.this, levelType, levelName, levelSize, openedFromAds, answer, onRoundEnd);
                }
            }, mDelayTime);


        } else {
            // No timeout: the result is shown right away, without the overlay.
            roundTimer.onFinish();
            skipExitDialog = 1;
            levelFailed = false;
            GameState.showLevelResult(activityContext, levelNumber, 1, FifthLevelActivity.this, levelType, levelName, levelSize, openedFromAds, answer, onRoundEnd);
        }
    }

    /**
     * Starts a round: bumps roundNumber, clears the per-round flag and miss count, marks the
     * round's dot and reopens all four options. It then draws and records a new number for the
     * level type and fills the question.
     */
    public void startNextRound() {
        // This reset must come before the record method runs. Otherwise that method would add
        // nothing, and fillAnswerOptions would reuse the previous round's number.
        numberRecorded = false;
        roundNumber = roundNumber + 1;
        wrongAnswerCount = 0;
        Log.e(LOG_TAG, "RandomNumberGenrate: tt :: " + roundNumber);

        // Marker N turns to correct_ellipse when round N starts, so the dots show rounds reached
        // rather than rounds answered.
        switch (roundNumber) {
            case 1:
                progressOne.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 2:
                progressTwo.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 3:
                progressThree.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 4:
                progressFour.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 5:
                progressFive.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 6:
                progressSix.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 7:
                progressSeven.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 8:
                progressEight.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 9:
                progressNine.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
            case 10:
                progressTen.setImageDrawable(getResources().getDrawable(DrawableRes.correct_ellipse));
                break;
        }
        // Undoes the blue or error backgrounds and the disabled state left by the previous round's
        // click handlers.
        optionOne.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionTwo.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionThree.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionFour.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionOne.setClickable(true);
        optionTwo.setClickable(true);
        optionThree.setClickable(true);
        optionFour.setClickable(true);
        optionOne.setEnabled(true);
        optionTwo.setEnabled(true);
        optionThree.setEnabled(true);
        optionFour.setEnabled(true);

        // Each level type has its own range: 1 draws 111..169, 2 draws 211..264, and 5 draws
        // 1..83. Other types draw nothing, and fillAnswerOptions then has no question to show.
        if (levelType == 1) {
            random = new Random();
            int number = random.nextInt(59) + 111;
            recordLevelOneNumber(number);
        } else if (levelType == 2) {
            random = new Random();
            int number = random.nextInt(54) + 1 + 210;
            recordLevelTwoNumber(number);
        } else if (levelType == 5) {
            random = new Random();
            int number = random.nextInt(83) + 1;
            Log.e(LOG_TAG, "RandomNumberGenrate: randomTT:: " + number);
            recordLevelFiveNumber(number);
        }

        fillAnswerOptions();
    }

    /**
     * Rebuilds and shows the pause dialog with a resume and an exit button. The dialog cannot be
     * cancelled by the back key or by touching outside, so one of the two buttons must be used.
     */
    private void showExitDialog() {
        exitDialog.setContentView(LayoutRes.dialog_exit);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivResumeGame = (ImageView) exitDialog.findViewById(IdRes.iv_dialog_resume);
        ImageView ivExitGame = (ImageView) exitDialog.findViewById(IdRes.iv_dialog_exit);
        ConstraintLayout mainLayout = (ConstraintLayout) exitDialog.findViewById(IdRes.mainLayout);
        // Plays a 500 ms fade-in-up animation once on the dialog's main layout.
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(mainLayout);
        ivResumeGame.setOnClickListener(v -> onDialogResumeClick(v));
        ivExitGame.setOnClickListener(v -> onDialogExitClick(v));
        exitDialog.show();
    }

    /**
     * Closes the dialog and restarts the timer. The countdown continues from timeLeft because the
     * remaining seconds are kept in fields, not in the timer.
     */
    private void onDialogResumeClick(View v) {
        exitDialog.dismiss();
        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_SOUND)) adsHelper.onButtonClick(FifthLevelActivity.this);
        roundTimer.start();
    }

    /**
     * Leaves the level. skipExitDialog stops the pause that finish() causes from reopening the
     * dialog, and the "fromDialog" preference is stored as true.
     */
    private void onDialogExitClick(View v) {
        exitDialog.dismiss();
        if (PrefsHelper.isEnabled(FifthLevelActivity.this, PrefsHelper.KEY_SOUND)) adsHelper.onButtonClick(FifthLevelActivity.this);
        skipExitDialog = 1;
        PrefsHelper.putBoolean(FifthLevelActivity.this, "fromDialog", true);
        finish();
        // Applies the custom enter and exit animations right after finish().
        overridePendingTransition(AnimRes.screen_in,AnimRes.screen_out);
    }

    /**
     * Resets the countdown to 10 seconds (elapsedSeconds 0, timeLeft 10) and keeps the current
     * question. It then reopens the options, restarts the timer and hides the timeout overlay.
     */
    public void resumeAfterAd() {
        // Restart the round with a shorter timer
        elapsedSeconds = 0;
        // onTick compares elapsedSeconds with this value divided by 1000, so the new limit is 10
        // ticks.
        levelTimeoutMillis = 10000;
        timeLeft = 10;
        countdownMillis = 50000;
        optionOne.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionTwo.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionThree.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionFour.setBackground(getResources().getDrawable(DrawableRes.layout_option));
        optionOne.setClickable(true);
        optionTwo.setClickable(true);
        optionThree.setClickable(true);
        optionFour.setClickable(true);
        optionOne.setEnabled(true);
        optionTwo.setEnabled(true);
        optionThree.setEnabled(true);
        optionFour.setEnabled(true);

        roundTimer.start();
        // A view set to GONE gets no touches, so hiding the overlay also ends its touch blocking.
        overlayLayout.setVisibility(View.GONE);
        successAnimation.setVisibility(View.INVISIBLE);
        timeoutAnimation.v();
        timeoutAnimation.setVisibility(View.VISIBLE);
    }


}

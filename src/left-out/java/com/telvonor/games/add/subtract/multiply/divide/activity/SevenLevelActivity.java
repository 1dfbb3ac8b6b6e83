/*
 * Runs one timed multiple-choice level in which each question is built from a random number, kept
 * distinct within a shared GameState list for the current game mode, with its questions loaded
 * through AdHelper. load() draws the number, fills the answer slots and four option views, and
 * marks the progress indicators. The option listeners score each pick, take five seconds off for a
 * wrong one, and schedule either the next load or the advance runnable. A CountDownTimer ticking
 * each second drives s3 and perClickTime, and when time or questions run out, endRound hands off
 * to GameState.navigate, either at once or after a two-second overlay. Lifecycle callbacks pause
 * and restart the timer and show an exit dialog, and isRoundFinished plus a shared-preference flag
 * decide when onPause skips that dialog.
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
 * The fields below are shared by the option listeners, the timer callbacks and the runnables
 * posted on h123, all of which run on the main thread.
 */
public class SevenLevelActivity extends BaseActivity {
    /**
     * Level indicator icon shown when correct.
     */
    ImageView indicatorOne, indicatorTwo, indicatorThree, indicatorFour, indicatorFive, indicatorSix, indicatorSeven, indicatorEight, indicatorNine, correctAnswerIV;
    /**
     * Buttons to select answers.
     */
    TextView option1, option2, option3, option4;
    /**
     * Answer placeholder slots.
     */
    TextView input1, input2, input3, input4, input5;
    /**
     * Level name label.
     */
    TextView levelTitle1;
    /**
     * Remaining time label.
     */
    TextView timeTextView;
    /**
     * Exit icon.
     */
    ImageView exitIcon;
    /**
     * Buy screen icon.
     */
    ImageView BuyScreen;

    /**
     * Full-screen layer that endRound shows when time has run out. Its touch listener consumes
     * every touch, so options can't be pressed during the two-second hand-off, and
     * restartCountdown hides it again.
     */
    ConstraintLayout overlayLayout;
    /**
     * Visible during play. endRound calls its u() and hides it on time-out, and restartCountdown
     * calls v() and shows it again.
     */
    LottieAnimationView loaderAnimation;
    /**
     * Shown only in the time-out branch of endRound and hidden again by restartCountdown.
     */
    LottieAnimationView resultAnimation;

    /**
     * Supplies the questions for a number.
     */
    AdHelper dataLoader;
    /**
     * Per-question guard for the addXNumber methods. load() clears it, and the first successful
     * add sets it, so the outer frames of a recursive regeneration add nothing more. Example: the
     * list holds 350 and 350 is drawn, so the inner call adds the new number, sets this flag, and
     * the outer loop and add are skipped.
     */
    boolean isEnable = false;
    /**
     * Questions returned by dataLoader for the current number. Only element 0 is used, both to
     * fill the screen and to check the chosen option.
     */
    ArrayList<Question> quesList = new ArrayList<>();

    /**
     * The number drawn for the current question, as text, taken from the last entry of the mode's
     * GameState list.
     */
    String mainNum;
    String levelName;
    /**
     * Read from the intent with default 0 and only forwarded to GameState.navigate.
     */
    int levelSize;
    int level = 0;
    /**
     * Copied from GameState in onCreate. 1, 2 and 5 select the primary, tertiary and secondary
     * lists and loaders; any other value leaves quesList empty, so loadQuestionOptions throws
     * inside its try and only logs.
     */
    int gameMode;

    /**
     * Main-thread handler for the delayed load, advance and navigation runnables. onDestroy
     * removes all of them so none fires after the activity is gone.
     */
    Handler h123;
    /**
     * Created anew in each load() before a number is drawn; the addXNumber methods reuse it when
     * they redraw a duplicate.
     */
    Random random;

    /**
     * Set by onTick once the limit is reached with s3 at zero. It makes advance skip its
     * normal-end branch.
     */
    boolean timeFinished = false;
    /**
     * Set on the tick where s3 counts down to zero; timeFinished follows on the next tick.
     */
    boolean overTime = false;
    /**
     * Wrong picks on the current question, reset by load(). A correct pick counts in correctCount
     * when this is 0 and in correctAfterMistake otherwise.
     */
    int count = 0;

    private Dialog exitDialog;
    private Vibrator vib;
    boolean isFromAds = false;
    public static String TT = "TAG";
    /**
     * Questions loaded so far in this level, raised by load(): the first question is 1. A correct
     * answer while this is 10 ends the level through advance instead of loading another question.
     */
    private int levelClicks = 0;
    /**
     * Elapsed seconds, including penalties.
     */
    private int perClickTime = 0;
    /**
     * Limit in milliseconds. onTick compares perClickTime against it in seconds (40000 gives 40),
     * and restartCountdown lowers it to 10000.
     */
    int timeLimit = 40000;
    /**
     * Seconds left on the countdown.
     */
    private int s3 = 40;
    /**
     * Cached copy of the "is_share_dialog_open" preference. While true, onPause shows no exit
     * dialog and onResume does not restart the timer.
     */
    boolean shareDialogOpen = false;

    Context context = this;
    /**
     * True only while the delayed navigation of endRound's time-out branch is pending; back
     * presses are ignored meanwhile.
     */
    Boolean busy = false;
    /**
     * Set to 1 when the activity is left on purpose, so onPause skips the exit dialog.
     */
    int isRoundFinished = 0;
    /**
     * Total length handed to the CountDownTimer below. Field initialisers run in textual order, so
     * 200000 is already set when that timer is constructed.
     */
    private int countdownInterval = 200000;

    @Override
    public void onBackPressed() {
        // Back does nothing during the time-out hand-off. Otherwise the timer stops before the
        // exit dialog appears, and the dialog's resume button starts it again.
        if (!busy) {
            countDownTimer.cancel();
            showExitDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android refuses it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.activitySevenLevel);
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // One dialog is created here and reused; showExitDialog sets its content again on every
        // show.
        exitDialog = new Dialog(this);
        // Views must be bound before the fonts, listeners and load() below use them.
        bindViews();
        // Resets the shared share-dialog flag so onPause and onResume start in normal mode.
        PrefsHelper.putBoolean(context, "is_share_dialog_open", false);

        isEnable = false;
        gameMode = GameState.gameMode;
        // Empties every GameState number list, so the duplicate checks for this level start from
        // nothing.
        GameState.pendingNumbers.clear();
        GameState.secondaryNumbers.clear();
        GameState.primaryNumbers.clear();
        GameState.shownNumbers.clear();
        GameState.tertiaryNumbers.clear();
        // If the intent has no extras, getExtras() returns null and the exception is caught,
        // leaving level at 0 and levelName null.
        try {
            level = getIntent().getExtras().getInt("level");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize", 0);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            levelTitle1.setText(levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Score counters kept in GameState restart at zero for this level.
        GameState.correctCount = 0;
        GameState.correctAfterMistake = 0;
        count = 0;

        // A Handler built without a Looper binds to the current thread's looper, the main thread
        // here.
        h123 = new Handler();

        Typeface tFB = Typeface.createFromAsset(getAssets(),
                "chawp_regular.ttf");
        input1.setTypeface(tFB);
        input2.setTypeface(tFB);
        input3.setTypeface(tFB);
        input4.setTypeface(tFB);
        input5.setTypeface(tFB);

        Typeface tFC = Typeface.createFromAsset(getAssets(),
                "chawp_regular.ttf");
        option1.setTypeface(tFC);
        option2.setTypeface(tFC);
        option3.setTypeface(tFC);
        option4.setTypeface(tFC);

        // question source
        dataLoader = new AdHelper(this);

        // set option click listeners
        setOptionClicks();
        // load indicators and reset count & set new question
        load();
    }

    /**
     * Empty hook called after a correct answer.
     */
    private void doNothing() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks and drops every pending runnable, so no delayed load, advance or
        // navigation runs on a destroyed activity.
        countDownTimer.cancel();
        h123.removeCallbacksAndMessages(null);
    }

    /**
     * Runnable executed when round ends.
     */
    private Runnable advance = new Runnable() {
        @Override
        public void run() {
            // timeFinished or overTime means the countdown reached zero before this runnable ran.
            boolean levelDone = timeFinished || overTime;
            if (!levelDone) {
                // Calling onFinish directly only sets the label to "0"; it does not stop the
                // timer.
                countDownTimer.onFinish();
                // Marks the exit as deliberate so the onPause that follows navigation resets the
                // flag instead of showing the exit dialog.
                isRoundFinished = 1;
                endRound("1", () -> onRoundEnded());
            } else if (levelClicks == 10) {
                countDownTimer.onFinish();
                isRoundFinished = 1;
                endRound("1", () -> onLevelEnded());
            }
        }

        // Both callbacks are empty, so endRound gets a callback that does nothing.
        private void onRoundEnded() {
        }

        private void onLevelEnded() {
        }

    };

    /**
     * Runnable that loads the next question.
     */
    private Runnable load = new Runnable() {
        @Override
        public void run() {
            // Posted one second after a correct answer on questions 1 to 9.
            load();
        }
    };

    /**
     * Exit icon: same as pressing back.
     */
    private void onExitClick(View view) {
        // Optionally shows a navigation ad, then behaves like a back press, including the busy
        // check.
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.navigationAdKey)) {
            BaseActivity.adController.showNavigationAd(this);
        }
        onBackPressed();
    }

    /**
     * Resumes level from exit dialog.
     */
    private void onRestartClick(View view) {
        exitDialog.dismiss();
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.navigationAdKey)) {
            BaseActivity.adController.showNavigationAd(this);
        }
        // CountDownTimer.start() begins a fresh run, but the shown time continues from s3, which
        // was not reset.
        countDownTimer.start();
    }

    /**
     * Leaves the level from exit dialog.
     */
    private void onQuitClick(View view) {
        exitDialog.dismiss();
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.navigationAdKey)) {
            BaseActivity.adController.showNavigationAd(this);
        }
        // Set before finish so onPause resets the flag instead of reopening the exit dialog.
        isRoundFinished = 1;
        // The "fromDialog" preference records that the level was left through the quit button.
        PrefsHelper.putBoolean(this, "fromDialog", true);
        finish();
        overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
    }

    /**
     * Returning true consumes every touch on the overlay, so nothing beneath it reacts.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private void vibrate() {

        // Vibrates for 100 ms only on devices that report a vibrator.
        if (vib.hasVibrator()) {
            vib.vibrate(100);
        }
    }

    /**
     * Adds i1 to GameState.primaryNumbers unless isEnable shows a number was already added for
     * this question. On a match it redraws and recurses until an unused value is added.
     */
    private void addPrimaryNumber(int i1) {
        try {
            // An empty list skips the checks and adds i1 directly below.
            if (!isEnable && GameState.primaryNumbers.size() != 0) {
                // Once the list holds 40 numbers, it is cleared and restarted with i1.
                if (GameState.primaryNumbers.size() == 40) {
                    GameState.primaryNumbers.clear();
                    GameState.primaryNumbers.add(i1);
                } else if (!isEnable) {
                    for (int i = 0; i < GameState.primaryNumbers.size(); i++) {
                        if (!isEnable) {
                            if (GameState.primaryNumbers.get(i).equals(i1)) {
                                // nextInt(49) gives 0..48, so redraws fall in 321..369, while
                                // load() draws first picks from 341..369.
                                i1 = random.nextInt(49) + 321;
                                // The recursive call adds the new value and sets isEnable, so the
                                // guards stop the rest of this loop and the add below.
                                addPrimaryNumber(i1);
                            }
                        }
                    }
                }
            }
            if (!isEnable) {
                Log.e(TT, "openActivity1: add number >>>>> " + i1);
                GameState.primaryNumbers.add(i1);
            }
            // Set even after an add, so a second call for the same question adds nothing.
            isEnable = true;
        } catch (Exception e) {
            Log.e(TT, "AllData: " + e.getMessage());
        }
    }

    /**
     * Same scheme as addPrimaryNumber for GameState.secondaryNumbers, with a cap of 50 and redraws
     * from 582..675, the same range load() uses for mode 5.
     */
    private void addSecondaryNumber(int i1) {
        try {
            if (!isEnable) {
                if (GameState.secondaryNumbers.size() != 0) {
                    if (GameState.secondaryNumbers.size() == 50) {
                        GameState.secondaryNumbers.clear();
                        GameState.secondaryNumbers.add(i1);
                    } else if (!isEnable) {
                        for (int i = 0; i < GameState.secondaryNumbers.size(); i++) {

                            if (!isEnable) {
                                if (GameState.secondaryNumbers.get(i).equals(i1)) {
                                    i1 = random.nextInt(94) + 582;
                                    Log.e(TT, "openActivity1: regenerate number randomTT >>>> " + i1);
                                    addSecondaryNumber(i1);
                                }
                            }
                        }
                    }
                }
            } else {
                Log.e(TT, "openActivity1: added");
            }
            if (!isEnable) {
                Log.e(TT, "openActivity1: add number >>>>> " + i1);
                GameState.secondaryNumbers.add(i1);
            }
            isEnable = true;
        } catch (Exception e) {
            Log.e(TT, "AllData: " + e.getMessage());
        }
    }

    /**
     * Looks up every view by id, and wires the buy icon, the exit icon and the press effects on
     * the options.
     */
    private void bindViews() {
        overlayLayout = (ConstraintLayout) findViewById(IdRes.overlayLayout);
        loaderAnimation = (LottieAnimationView) findViewById(IdRes.loaderAnimation);
        resultAnimation = (LottieAnimationView) findViewById(IdRes.resultAnimation);

        indicatorOne = (ImageView) findViewById(IdRes.indicatorOne);
        indicatorTwo = (ImageView) findViewById(IdRes.indicatorTwo);
        indicatorThree = (ImageView) findViewById(IdRes.indicatorThree);
        indicatorFour = (ImageView) findViewById(IdRes.indicatorFour);
        indicatorFive = (ImageView) findViewById(IdRes.indicatorFive);
        indicatorSix = (ImageView) findViewById(IdRes.indicatorSix);
        indicatorSeven = (ImageView) findViewById(IdRes.indicatorSeven);
        indicatorEight = (ImageView) findViewById(IdRes.indicatorEight);
        indicatorNine = (ImageView) findViewById(IdRes.indicatorNine);
        // The tenth indicator is bound to correctAnswerIV, which load() and the last correct
        // answer both mark as done.
        correctAnswerIV = (ImageView) findViewById(IdRes.indicatorTen);
        timeTextView = findViewById(IdRes.timeText);

        input1 = findViewById(IdRes.input1);
        input2 = findViewById(IdRes.input2);
        input3 = findViewById(IdRes.input3);
        input4 = findViewById(IdRes.input4);
        input5 = findViewById(IdRes.input5);

        option1 = findViewById(IdRes.option1);
        option2 = findViewById(IdRes.option2);
        option3 = findViewById(IdRes.option3);
        option4 = findViewById(IdRes.option4);

        levelTitle1 = (TextView) findViewById(IdRes.levelName);
        exitIcon = (ImageView) findViewById(IdRes.exitIcon);
        BuyScreen = findViewById(IdRes.buyScreen);
        // The buy icon is hidden once the "is_ads_removed" preference is true.
        BuyScreen.setVisibility(PrefsHelper.getBoolean(this, "is_ads_removed", false) ? View.GONE : View.VISIBLE);

        BuyScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.shouldShowAd(SevenLevelActivity.this, PrefsHelper.navigationAdKey)) {
                    BaseActivity.adController.showNavigationAd(SevenLevelActivity.this);
                }
                // A fresh ShareHelper is created on each click.
                new ShareHelper().share(SevenLevelActivity.this);
            }
        });

        exitIcon.setOnClickListener(this::onExitClick);

        ClickEffects.addEffect(option1);
        ClickEffects.addEffect(option2);
        ClickEffects.addEffect(option3);
        ClickEffects.addEffect(option4);
    }

    /**
     * Same scheme as addPrimaryNumber for GameState.tertiaryNumbers, with a cap of 45. First picks
     * come from 266..319 in load(), but redraws use 321..369.
     */
    private void addTertiaryNumber(int i1) {
        try {
            if (!isEnable && GameState.tertiaryNumbers.size() != 0) {
                if (GameState.tertiaryNumbers.size() == 45) {
                    GameState.tertiaryNumbers.clear();
                    GameState.tertiaryNumbers.add(i1);
                } else if (!isEnable) {
                    for (int i = 0; i < GameState.tertiaryNumbers.size(); i++) {

                        if (!isEnable) {
                            if (GameState.tertiaryNumbers.get(i).equals(i1)) {
                                i1 = random.nextInt(49) + 321;
                                Log.e(TT, "openActivity1: regenerate number randomTT >>>> " + i1);
                                addTertiaryNumber(i1);
                            }
                        }
                    }
                }
            }
            if (!isEnable) {
                Log.e(TT, "openActivity1: add number >>>>> " + i1);
                GameState.tertiaryNumbers.add(i1);
            }
            isEnable = true;
        } catch (Exception e) {
            Log.e(TT, "AllData: " + e.getMessage());
        }
    }

    private void showExitDialog() {
        // Content and listeners are set again on each show, so repeated calls rebuild the same
        // dialog.
        exitDialog.setContentView(LayoutRes.dialogExit);
        // Neither back nor an outside touch closes it; only the resume and quit buttons do.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        ImageView restartBT_Dialog = (ImageView) exitDialog.findViewById(IdRes.dialogResume);
        ImageView restartBT_Dialog2 = (ImageView) exitDialog.findViewById(IdRes.dialogQuit);
        ConstraintLayout dd = exitDialog.findViewById(IdRes.dialogContent);
        // The dialog body fades in from below over 500 ms, once.
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dd);

        restartBT_Dialog.setOnClickListener(this::onRestartClick);
        restartBT_Dialog2.setOnClickListener(this::onQuitClick);
        exitDialog.show();
    }

    /**
     * Runs 200000 ms with 1000 ms ticks. The game's clock is kept in s3 and perClickTime, not in
     * millisUntilFinished, so restarting the timer does not reset the displayed time.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countdownInterval,
            1000) {

        private void restart() {
            restartCountdown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("CountDownTimer::", "onTick i--->" + perClickTime);
            // Ticks and penalties move perClickTime up and s3 down together, so with a 40 s limit,
            // perClickTime reaches 40 when s3 has hit 0. Trace: 0/40 at the start, 40/0 after
            // forty ticks, and this branch runs on the next tick.
            if (perClickTime >= (timeLimit / 1000)) {
                timeTextView.setText("0");
                countDownTimer.cancel();
                option1.setClickable(false);
                option2.setClickable(false);
                option3.setClickable(false);
                option4.setClickable(false);
                option1.setEnabled(false);
                option2.setEnabled(false);
                option3.setEnabled(false);
                option4.setEnabled(false);
                // With s3 at zero, the round is ended with status "0" and restartCountdown as the
                // callback handed to navigate.
                if (s3 == 0) {
                    countDownTimer.onFinish();
                    timeFinished = true;
                    isRoundFinished = 1;
                    endRound("0", () -> restart());
                }
            } else {
                perClickTime++;
                // seconds and minutes are only logged. For example, perClickTime 5 gives
                // (1005/1000)%40 = 1 and (1005-1)/1000/40 = 0.
                int seconds = (perClickTime + 1000) / 1000 % 40;
                long minutes = (perClickTime + 1000 - seconds) / 1000 / 40;
                s3--;
                Log.e("currentsec::: ", "minutes::" + minutes + " seconds:::" + seconds);
                timeTextView.setText("" + String.valueOf(s3));
                // On this tick overTime is set, but options stay enabled until the next tick takes
                // the branch above.
                if (s3 == 0) {
                    countDownTimer.onFinish();
                    overTime = true;
                }
            }

        }

        @Override
        public void onFinish() {
            // Also called directly by other code paths, just to show "0".
            timeTextView.setText("0");
        }
    };

    private void penalizeTime() {
        // Wrong answers may trigger a penalty ad, depending on the answerAdKey preference check.
        if (PrefsHelper.shouldShowAd(this, PrefsHelper.answerAdKey)) {
            BaseActivity.adController.showPenaltyAd(this);
        }
        // Five seconds are charged to both counters. Example: perClickTime 28 and s3 12 become 33
        // and 7, while s3 3 goes to -2 and is clamped to 0, disabling every option so the next
        // tick ends the round.
        perClickTime += 5;
        s3 -= 5;
        if (s3 <= 0) {
            s3 = 0;
            option1.setClickable(false);
            option2.setClickable(false);
            option3.setClickable(false);
            option4.setClickable(false);
            option1.setEnabled(false);
            option2.setEnabled(false);
            option3.setEnabled(false);
            option4.setEnabled(false);
        }
        // Logs the share of the limit used as a percentage; for example, 33*100/40 gives 82.
        Log.e("TAG", "decreaseTimeF0rUser ::" + (perClickTime * 100) / (timeLimit / 1000));
    }

    private void loadQuestionOptions() {
        try {
            // The list is emptied so element 0 is always from the current number's load.
            if (quesList != null && quesList.size() > 0)
                quesList.clear();

            if (gameMode == 1) {
                // The number just added by load() is the last entry of the mode's list.
                int last = GameState.primaryNumbers.size();
                mainNum = String.valueOf(GameState.primaryNumbers.get(last - 1));
                Log.e("VALUE5!!!!", gameMode + "");

                quesList.addAll(dataLoader.loadPrimaryQuestions(mainNum));
            } else if (gameMode == 2) {
                int last = GameState.tertiaryNumbers.size();
                mainNum = String.valueOf(GameState.tertiaryNumbers.get(last - 1));
                Log.e("VALUE2!!!!", gameMode + "");

                quesList.addAll(dataLoader.loadTertiaryQuestions(mainNum));
            } else if (gameMode == 5) {
                int last = GameState.secondaryNumbers.size();
                Log.e(TT, "onCreate: list: " + GameState.secondaryNumbers.get(last - 1));
                mainNum = String.valueOf(GameState.secondaryNumbers.get(last - 1));
                Log.e("VALUE1!!!!", gameMode + "");
                quesList.addAll(dataLoader.loadSecondaryQuestions(mainNum));
            }
            // Slots 1, 2, 3 and 5 come from question 0; input4 is not set here.
            input1.setText("" + quesList.get(0).getText1());
            input2.setText("" + quesList.get(0).getText2());
            input3.setText("" + quesList.get(0).getText3());
            input5.setText("" + quesList.get(0).getText5());

            // The options are compared as text with getAnswer(), so the option strings must match
            // the answer exactly.
            option1.setText("" + quesList.get(0).getOption1());
            option2.setText("" + quesList.get(0).getOption2());
            option3.setText("" + quesList.get(0).getOption3());
            option4.setText("" + quesList.get(0).getOption4());

        } catch (Exception e) {
            Log.e(TT, "AllData: " + e.getMessage());
        }
    }

    /**
     * With time left, it navigates at once with 1. Otherwise, it blocks input behind the overlay,
     * may show an interstitial, and navigates with 7 after two seconds. status ("1" or "0") and
     * next are passed through unchanged.
     */
    void endRound(String status, Runnable next) {
        if (s3 > 0) {
            countDownTimer.onFinish();
            isRoundFinished = 1;
            // busy is cleared so back presses work again after the hand-off.
            busy = false;
            GameState.navigate(context, level, 1, this, gameMode, levelName, levelSize, isFromAds, status, next);
        } else {
            // busy blocks onBackPressed until the delayed navigation below runs.
            busy = true;
            if (PrefsHelper.shouldShowAd(context, PrefsHelper.navigationAdKey)) {
                new InterstitialHelper().show(context);
            }
            overlayLayout.setVisibility(View.VISIBLE);
            // The overlay's listener consumes all touches during the delay.
            overlayLayout.setOnTouchListener((view, event) -> consumeTouch(view, event));
            loaderAnimation.u();
            loaderAnimation.setVisibility(View.INVISIBLE);
            resultAnimation.setVisibility(View.VISIBLE);

            // The delayed navigation is posted on h123, so onDestroy cancels it if the activity
            // goes first.
            h123.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDownTimer.onFinish();
                    isRoundFinished = 1;
                    busy = false;
                    GameState.navigate(context, level, 7, SevenLevelActivity.this, gameMode, levelName,
                            levelSize,
                            isFromAds, status, next);
                }
            }, 2000); // 2 sec.

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer always stops while the activity is not in the foreground.
        countDownTimer.cancel();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);
        if (!shareDialogOpen) {
            // A deliberate exit (isRoundFinished 1) is consumed once here; any other pause with no
            // share dialog open shows the exit dialog.
            if (isRoundFinished == 1) {
                isRoundFinished = 0;
            } else {
                showExitDialog();
            }
        }
        // Forwards the lifecycle to the IronSource SDK.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(this, "is_share_dialog_open", false);

        // While the exit dialog is up the timer stays stopped; the resume button restarts it.
        if (exitDialog.isShowing()) {
            countDownTimer.cancel();
        } else if (!shareDialogOpen) {
            countDownTimer.start();
        }

        IronSource.onResume(this);
    }

    /**
     * All four listeners share one flow: a correct pick updates the score, fills the blank,
     * disables every option and posts load or advance after one second. A wrong pick vibrates,
     * penalizes, counts the mistake and disables just that option. Only the option1 and option2
     * listeners may show an answer ad.
     */
    public void setOptionClicks() {
        option1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (option1.getText().toString().contentEquals(quesList.get(0).getAnswer())) {

                    if (count == 0) {
                        GameState.correctCount++;
                    } else {
                        GameState.correctAfterMistake++;
                    }
                    if (levelClicks != 10) {
                        // The answer is written into the first "?" slot before the next question
                        // replaces the text.
                        fillMissingValue(quesList.get(0).getAnswer());
                        if (PrefsHelper.shouldShowAd(SevenLevelActivity.this, PrefsHelper.answerAdKey)) {
                            BaseActivity.adController.showAnswerAd(SevenLevelActivity.this);
                        }
                        doNothing();
                        option1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        // Options stay disabled during the one-second delay, so extra taps cannot
                        // score the same question twice.
                        h123.postDelayed(load, 1000);
                    } else {
                        if (PrefsHelper.shouldShowAd(SevenLevelActivity.this, PrefsHelper.answerAdKey)) {
                            BaseActivity.adController.showAnswerAd(SevenLevelActivity.this);
                        }
                        doNothing();
                        // On question 10, the last indicator is marked done, and advance ends the
                        // level after one second.
                        correctAnswerIV.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
                        option1.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(advance, 1000);
                        // Cancelling stops further ticks, so s3 stays above zero and advance takes
                        // its normal-end branch.
                        countDownTimer.cancel();
                    }

                } else {
                    vibrate();
                    option1.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    penalizeTime();
                    count++;
                    option1.setClickable(false);
                    // The other options stay active, so the player can keep trying, with each
                    // wrong pick costing five more seconds.
                    option1.setEnabled(false);
                }

            }
        });

        // Same flow as the option1 listener.
        option2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (option2.getText().toString().contentEquals(quesList.get(0).getAnswer())) {
                    if (count == 0) {
                        GameState.correctCount++;
                    } else {
                        GameState.correctAfterMistake++;
                    }
                    if (levelClicks != 10) {
                        fillMissingValue(quesList.get(0).getAnswer());
                        option2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        if (PrefsHelper.shouldShowAd(SevenLevelActivity.this, PrefsHelper.answerAdKey)) {
                            BaseActivity.adController.showAnswerAd(SevenLevelActivity.this);
                        }
                        doNothing();
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(load, 1000);
                    } else {
                        if (PrefsHelper.shouldShowAd(SevenLevelActivity.this, PrefsHelper.answerAdKey)) {
                            BaseActivity.adController.showAnswerAd(SevenLevelActivity.this);
                        }
                        doNothing();
                        correctAnswerIV.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
                        option2.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(advance, 1000);
                        countDownTimer.cancel();
                    }
                } else {
                    vibrate();
                    option2.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                    count++;
                    penalizeTime();
                    option2.setClickable(false);
                    option2.setEnabled(false);
                }

            }
        });

        // Same flow as the option1 listener, without the answer-ad check.
        option3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (option3.getText().toString().contentEquals(quesList.get(0).getAnswer())) {

                    if (count == 0) {
                        GameState.correctCount++;
                    } else {
                        GameState.correctAfterMistake++;
                    }
                    if (levelClicks != 10) {
                        fillMissingValue(quesList.get(0).getAnswer());
                        option3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        doNothing();
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(load, 1000);
                    } else {
                        doNothing();
                        correctAnswerIV.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
                        option3.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(advance, 1000);
                        countDownTimer.cancel();
                    }
                } else {
                    vibrate();
                    count++;
                    penalizeTime();
                    option3.setClickable(false);
                    option3.setEnabled(false);
                    option3.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                }

            }
        });

        // Same flow as the option3 listener.
        option4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (option4.getText().toString().contentEquals(quesList.get(0).getAnswer())) {
                    if (count == 0) {
                        GameState.correctCount++;
                    } else {
                        GameState.correctAfterMistake++;
                    }
                    if (levelClicks != 10) {
                        fillMissingValue(quesList.get(0).getAnswer());
                        option4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        doNothing();
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(load, 1000);
                    } else {
                        doNothing();
                        correctAnswerIV.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
                        option4.setBackground(getResources().getDrawable(DrawableRes.optionCorrect));
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        option1.setEnabled(false);
                        option2.setEnabled(false);
                        option3.setEnabled(false);
                        option4.setEnabled(false);
                        h123.postDelayed(advance, 1000);
                        countDownTimer.cancel();
                    }
                } else {
                    vibrate();
                    count++;
                    penalizeTime();
                    option4.setClickable(false);
                    option4.setEnabled(false);
                    option4.setBackground(getResources().getDrawable(DrawableRes.optionWrong));
                }

            }
        });
    }

    /**
     * Writes the value into the first blank ("?") slot.
     */
    public void fillMissingValue(String value) {
        // Only slots 1, 3 and 5 are checked, in that order; if none shows "?", nothing changes.
        if (input1.getText().toString().contentEquals("?")) {
            input1.setText(value);
        } else if (input3.getText().toString().contentEquals("?")) {
            input3.setText(value);
        } else if (input5.getText().toString().contentEquals("?")) {
            input5.setText(value);
        }
    }

    /**
     * Prepares the next question: clears the per-question guard and mistake count, marks the
     * indicator for the new question, re-enables the default options, draws a number for the mode
     * and fills the screen.
     */
    public void load() {
        isEnable = false;
        // The first call from onCreate makes this 1, so each indicator marks the question now on
        // screen.
        levelClicks++;
        count = 0;
        Log.e(TT, "RandomNumberGenrate: tt :: " + levelClicks);
        if (levelClicks == 1) {
            indicatorOne.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 2) {
            indicatorTwo.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 3) {
            indicatorThree.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 4) {
            indicatorFour.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 5) {
            indicatorFive.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 6) {
            indicatorSix.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 7) {
            indicatorSeven.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 8) {
            indicatorEight.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 9) {
            indicatorNine.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        } else if (levelClicks == 10) {
            correctAnswerIV.setImageDrawable(getResources().getDrawable(DrawableRes.indicatorDone));
        }
        // Backgrounds and enabled states from the previous answer are reset before new text
        // arrives.
        option1.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        option2.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        option3.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        option4.setBackground(getResources().getDrawable(DrawableRes.optionDefault));

        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);
        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);

        try {
            if (gameMode == 1) {
                random = new Random();
                // nextInt(29) + 341 gives 341..369; mode 2 draws 266..319 and mode 5 draws
                // 582..675.
                int randomTT = random.nextInt(29) + 341;

                addPrimaryNumber(randomTT);
            } else if (gameMode == 2) {
                random = new Random();
                int randomTT = random.nextInt(54) + 266;
                addTertiaryNumber(randomTT);
            } else if (gameMode == 5) {
                random = new Random();
                int randomTT = random.nextInt(94) + 582;
                Log.e(TT, "RandomNumberGenrate: randomTT:: " + randomTT);

                addSecondaryNumber(randomTT);
            }

            // Reads the number just added, so it must run after the add call above.
            loadQuestionOptions();
        } catch (Exception e) {
            Log.e(TT, "AllData: " + e.getMessage());
        }
    }

    /**
     * Gives a shorter 10-second run after a time-out: it resets the counters, re-enables the
     * options, restarts the timer and removes the overlay. It is passed to navigate as the
     * callback from onTick.
     */
    public void restartCountdown() {
        // With perClickTime 0 and a limit of 10, ten ticks bring s3 from 10 to 0, the same pattern
        // as the first 40-second run.
        perClickTime = 0;
        timeLimit = 10000;
        s3 = 10;
        countdownInterval = 50000;
        option1.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        option2.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        option3.setBackground(getResources().getDrawable(DrawableRes.optionDefault));
        option4.setBackground(getResources().getDrawable(DrawableRes.optionDefault));

        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);
        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);
        // The timer restarts before the overlay is hidden, so ticks resume as soon as play is
        // possible.
        countDownTimer.start();
        overlayLayout.setVisibility(View.GONE);
        resultAnimation.setVisibility(View.INVISIBLE);
        // Reverses the u() call made in endRound's time-out branch and shows the loader again.
        loaderAnimation.v();
        loaderAnimation.setVisibility(View.VISIBLE);
    }
}

/*
 * Runs a timed arithmetic quiz of seven questions per level, starting at levelIndex 1 and moving
 * up each time the performance dialog's callback fires. startLevel resets the per-level counters
 * and slot icons, then generateNewQuestion builds a random question whose correct text is kept in
 * currentQuestion. A tap on one of the four option views compares its text with that answer and
 * updates the score, and scheduleNextStep posts either the next question or finishTask one second
 * later. One CountDownTimer drives a 4-second count per question, held in elapsedSeconds and
 * remainingSeconds. timerHeld and skipNextTick let onPause, onBackPressed, the exit dialog and
 * onResume stop and restart that count without losing time.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.skill;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import app.analytics.AnalyticsEvents;
import app.ads.interstitial.GameDialogs;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.AppDialogs;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import java.util.Random;

import base.BaseActivity;

public class SkillAssessmentActivity extends BaseActivity {
    public static String LOG_TAG="TAG";
    TextView resultText,optionText1,optionText2,optionText3,
            optionText4, levelTitleText;
    Handler uiHandler;
    ImageView layoutToggleButton, questionSlot1, questionSlot2,questionSlot3,questionSlot4, removeAdsButton,backButton;
    ImageView questionSlot5, questionSlot6, questionSlot7;
    String levelName;
    int maxQuestions;
    MathQesModel currentQuestion;
    private Vibrator vibrator;
    /**
     * Read from the launching intent's "isFirstTime" extra in onCreate and passed to the
     * performance dialog; it stays false when the intent has no extras.
     */
    Boolean isFirstTime = false;
    /**
     * One Dialog is reused for every exit prompt: showExitDialog swaps its content view each time,
     * and onResume checks isShowing on it to decide whether the clock may run.
     */
    private Dialog dialog;
    /**
     * Reset to 0 by generateNewQuestion and raised by onWrongAnswer; the option handlers read it
     * to decide whether a correct tap counts as a first-try answer.
     */
    int mistakesInQuestion = 0; // Track mistakes for the current question
    /**
     * Copied from the "is_share_dialog_open" preference in onPause and onResume; while it is true
     * the clock is not restarted and onPause raises no exit dialog.
     */
    boolean shareDialogOpen = false;
    int levelNumber;
    boolean isBusy = false;
    int levelIndex = 0;
    private int elapsedSeconds = 0;
    /**
     * onTick divides this by 1000 to get the count limit, so 4000 allows four counted ticks per
     * question; restartTimer writes it back to 4000.
     */
    int timeLimitMs = 4000; // 4 seconds per question
    boolean isPaused = false;
    boolean isStopped = false;
    /**
     * Set while the exit dialog is up or the activity is paused, so restartTimer's delayed
     * runnable cancels the clock without starting it again; cleared by onDialogContinue and set
     * from dialog.isShowing() in onResume.
     */
    private boolean timerHeld = false;
    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time. restartTimer clears it, because a new question's first tick counts.
     */
    private boolean skipNextTick = false;
    /**
     * Seconds shown on the timer: it reads 4, 3, 2, 1, 0 while elapsedSeconds goes from 0 to 4,
     * and restartTimer puts it back to 4.
     */
    private int remainingSeconds = 4;
    boolean isAnswered = false;
    LottieAnimationView activeAnimation, idleAnimation;
    Context appContext = this;
    /**
     * Running total shown in scoreText; startLevel does not reset it, so it carries into the next
     * level, and updateScore keeps it at or above 0.
     */
    int score = 0;
    TextView scoreText, timerText, firstValueText, equationText, secondValueText, hintText;
    /**
     * 1-based number of the question on screen; generateNewQuestion raises it before building, so
     * it is 7 while the last question is open, and scheduleNextStep then schedules finishTask
     * instead of another question.
     */
    int questionNumber = 0;
    /**
     * Copied from remainingSeconds on each counted tick and read by updateScore: any value above 0
     * earns the +2 speed bonus, so an answer given after the count reaches 0 gets none.
     */
    int timeLeftBonus = 0;
    /**
     * firstTryCorrect and wrongCount are reset by startLevel and passed to the performance dialog;
     * wrongCount grows on every wrong tap.
     */
    int firstTryCorrect = 0;
    int wrongCount = 0;
    /**
     * Set to 1 when a level completes or the player picks home; the next onPause sees it, resets
     * it to 0 and skips the exit dialog once.
     */
    int completionState = 0; // 0=normal, 1=completed

    /**
     * Buzzes for 100 ms on a wrong answer; the hasVibrator check makes it a no-op on devices
     * without a vibrator.
     */
    private void vibrateShort() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Runs 20 s with one tick per second, longer than the 4-second question, so after the count
     * reaches 0 any later ticks only repeat "0".
     */
    public CountDownTimer countdownTimer = new CountDownTimer(20000, 1000) {

        public void onTick(long millisUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            // Once four ticks have been counted the display stays at "0" and the idle animation
            // shows; e.g. an unpaused question shows 3, 2, 1, 0, and the fifth tick finds
            // elapsedSeconds 4 >= 4000 / 1000 and lands here.
            if (elapsedSeconds >= timeLimitMs / 1000) {
                timerText.setText("0");
                showIdleAnimation();
                return;
            }
            // A counted tick moves both counters one step and copies the seconds left into the
            // bonus field that updateScore checks.
            elapsedSeconds++;
            remainingSeconds--;
            timeLeftBonus = remainingSeconds;
            timerText.setText(String.valueOf(remainingSeconds));
            showLoadingAnimation();
        }

        // Called by the timer after 20 s and also directly by finishTask when a level ends; it
        // only resets the display and does not move to another question.
        public void onFinish() {
            timerText.setText("0");
            showIdleAnimation();
            Log.e(LOG_TAG, "onFinish: openCodeDialogSkillAssessment ");
        }
    };

    /**
     * Finds the views kept in fields, shows or hides the remove-ads button from the
     * "is_ads_removed" flag and wires the button listeners; the option listeners are wired
     * separately by setOptionListeners.
     */
    private void bindViews() {
        // Timer animations and question number slots
        activeAnimation = findViewById(ViewIds.lottieActive);
        idleAnimation = findViewById(ViewIds.lottieIdle);
        questionSlot1 = findViewById(ViewIds.questionSlot1);
        questionSlot2 = findViewById(ViewIds.questionSlot2);
        questionSlot3 = findViewById(ViewIds.questionSlot3);
        questionSlot4 = findViewById(ViewIds.questionSlot4);
        questionSlot5 = findViewById(ViewIds.questionSlot5);
        questionSlot6 = findViewById(ViewIds.questionSlot6);
        questionSlot7 = findViewById(ViewIds.questionSlot7);
        // Score & Timer
        scoreText = findViewById(ViewIds.scoreText);
        timerText = findViewById(ViewIds.timerText);
        // Equation views
        firstValueText = findViewById(ViewIds.firstValueText);
        equationText = findViewById(ViewIds.equationText);
        secondValueText = findViewById(ViewIds.secondValueText);
        hintText = findViewById(ViewIds.hintText);
        resultText = findViewById(ViewIds.resultText);
        // Options
        optionText1 = findViewById(ViewIds.option1);
        optionText2 = findViewById(ViewIds.option2);
        optionText3 = findViewById(ViewIds.option3);
        optionText4 = findViewById(ViewIds.option4);
        removeAdsButton = findViewById(ViewIds.removeAdsButton);
        backButton = findViewById(ViewIds.backButton);
        layoutToggleButton = findViewById(ViewIds.layoutToggleButton);
        levelTitleText = findViewById(ViewIds.levelTitleText);
        // Spotlight tour on the layout toggle button
        GameDialogs.showSpotlightTour(SkillAssessmentActivity.this, layoutToggleButton, null);
        if (!PrefsUtil.getFlagOr(appContext, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(optionText1);
        ViewUtils.applyClickEffect(optionText2);
        ViewUtils.applyClickEffect(optionText3);
        ViewUtils.applyClickEffect(optionText4);
        ViewUtils.applyClickEffect(backButton);
        removeAdsButton.setOnClickListener(view -> onRemoveAdsClicked(view));
        backButton.setOnClickListener(view -> onBackClicked(view));
        ViewUtils.applyClickEffect(layoutToggleButton);
        layoutToggleButton.setOnClickListener(view -> onLayoutToggleClicked(view));
    }

    /**
     * Shown on back press and on most pauses, after the callers have already cancelled the clock;
     * cancel and outside taps are turned off, so only the continue or home button closes it.
     */
    private void showExitDialog() {
        dialog.setContentView(LayoutIds.exitDialog);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background leaves only the inflated layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is 90% of the screen's pixel width, e.g. 1080 px gives 972 px; the height follows
        // the content.
        window.setLayout(
                (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView continueButton = dialog.findViewById(ViewIds.dialogContinueButton);
        ImageView homeButton = dialog.findViewById(ViewIds.dialogHomeButton);
        ImageView imageView = dialog.findViewById(ViewIds.dialogImage);
        imageView.setVisibility(View.GONE);
        ViewUtils.applyClickEffect(continueButton);
        ViewUtils.applyClickEffect(homeButton);

        ConstraintLayout dialogLayout = dialog.findViewById(ViewIds.dialogLayout);

        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogLayout);
        continueButton.setOnClickListener(view -> onDialogContinue(view));
        homeButton.setOnClickListener(view -> onDialogHome(view));

        // Shown after 300 ms on the current looper; the isFinishing check skips showing it if the
        // activity has started closing by then.
        new Handler(Looper.myLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                }, 300);
    }

    /**
     * Win and alert sounds are gated by PrefsUtil.onValue1, while button click sounds check
     * PrefsUtil.onValue.
     */
    private void playAlertSound() {
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue1)) {
            soundPlayer.playAlertSound(this);
        }

    }

    private void onRemoveAdsClicked(View view) {
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClicked(View view) {
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Goes through the overridden onBackPressed, which holds the clock and shows the exit
        // dialog instead of closing the screen.
        onBackPressed();
    }

    private void onLayoutToggleClicked(View view) {
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Flips the stored layout choice, treating an unset value as false (horizontal), and
        // rebuilds the game area at once.
        boolean newValue = !PrefsUtil.getFlagOr(appContext, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(appContext, "IS_VERTICAL_LAYOUT", newValue);
        updateLayoutMode();
    }

    private void onDialogContinue(View view) {
        dialog.dismiss();
        // Both dialog buttons clear the shared PurchaseDialogs.isProcessing flag.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Releases the hold and restarts the clock; skipNextTick is still set from the pause or
        // back press, so start()'s immediate tick is dropped and the question keeps the seconds it
        // had left.
        timerHeld = false;
        if (!shareDialogOpen) countdownTimer.start();
    }

    private void onDialogHome(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Completion is marked before leaving, so the onPause caused by opening MainActivity skips
        // the exit dialog instead of raising it again.
        completionState = 1;
        PrefsUtil.putBoolean2(SkillAssessmentActivity.this, "fromDialog", true);
        startActivity(new Intent(SkillAssessmentActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
    }

    /**
     * Does not call super, so the back key never closes the screen directly. timerHeld is set
     * before the cancel so that a pending restartTimer runnable cannot start the clock again
     * behind the dialog.
     */
    @Override
    public void onBackPressed() {
        timerHeld = true;
        countdownTimer.cancel();
        skipNextTick = true;
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySkillAssessment);
        // The saved layout is swapped in before bindViews, so the equation views found there
        // belong to the freshly inflated layout.
        updateLayoutMode();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        isAnswered = false;
        // Clears a share-dialog flag left over from an earlier session, so onResume does not hold
        // the clock at start.
        PrefsUtil.putBoolean2(appContext, "is_share_dialog_open", false);
        dialog = new Dialog(SkillAssessmentActivity.this);
        bindViews();

        getIntent();

        levelNumber = 5;
        Log.e("TAG", "VALUE :::" + levelNumber);
        // Everything else in this block is assigned before the extras are read, so if getExtras()
        // returns null the exception is caught, isFirstTime stays false and the level is still set
        // up.
        try {
            Log.e("level", "level: " + levelIndex);
            levelIndex = 1;
            levelName = getString(StringRes.simpleLevel);
            maxQuestions = 7;
            isBusy = false;

            levelTitleText.setText(levelName);
            isFirstTime = (boolean) getIntent().getExtras().getBoolean("isFirstTime");

        } catch (Exception e) {
            e.printStackTrace();
        }
        mistakesInQuestion = 0;
        // Carries the delayed next-question and finish runnables; onDestroy clears it.
        uiHandler = new Handler();

        // startLevel shows the first question at once; onResume starts the clock, and restartTimer
        // restarts it from 4 one second later.
        startLevel();

        setOptionListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Holds and cancels the clock and marks the next tick to be skipped, so time spent away
        // from the screen is not counted.
        timerHeld = true;
        countdownTimer.cancel();
        skipNextTick = true;
        shareDialogOpen = PrefsUtil.getFlagOr(appContext, "is_share_dialog_open", false);
        // With a share dialog open the pause is expected and no exit dialog is raised; otherwise a
        // pending completion mark is used up, or the exit prompt is shown.
        if (!shareDialogOpen) {
            if (completionState == 1) {
                completionState = 0;
            } else {
                showExitDialog();
            }
        }
        IronSource.onPause(SkillAssessmentActivity.this);

    }


    @Override
    protected void onResume() {
        super.onResume();

        shareDialogOpen = PrefsUtil.getFlagOr(appContext, "is_share_dialog_open", false);

        // The clock stays stopped while the exit dialog is showing. Otherwise it restarts, and
        // because elapsedSeconds and remainingSeconds are left untouched, the count goes on from
        // where it stopped.
        timerHeld = dialog.isShowing();
        if (dialog.isShowing()) {
            countdownTimer.cancel();
        } else if (!shareDialogOpen) {
            countdownTimer.start();
        }
        IronSource.onResume(SkillAssessmentActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending nextQuestionTask and finishTask runs, so they cannot touch views or open a
        // dialog after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * levelIndex 1 to 3 pick the level name and log a START event; any other value matches no
     * branch and keeps the previous name. Only the per-level counters, question number and slot
     * icons are reset here, not the score.
     */
    void startLevel() {
        if (levelIndex == 1) {
            levelName = getString(StringRes.simpleLevel);
            AnalyticsEvents.INSTANCE.logFirebaseEvent(
                    AnalyticsEvents.INSTANCE.skillLevelEvent("SIMPLE", "START")
            );

        } else if (levelIndex == 2) {
            levelName = getString(StringRes.mediumLevel);
            AnalyticsEvents.INSTANCE.logFirebaseEvent(
                    AnalyticsEvents.INSTANCE.skillLevelEvent("MEDIUM", "START")
            );

        } else if (levelIndex == 3) {
            levelName = getString(StringRes.hardLevel);
            AnalyticsEvents.INSTANCE.logFirebaseEvent(
                    AnalyticsEvents.INSTANCE.skillLevelEvent("HARD", "START")
            );

        }
        firstTryCorrect = 0;
        wrongCount = 0;
        levelTitleText.setText(levelName);
        questionNumber = 0;
        resetSlotImages();
        // The question appears immediately, while the clock restart waits one second inside
        // restartTimer.
        restartTimer();
        generateNewQuestion();
    }

    void onCorrectAnswer() {
        // Creates the inherited soundPlayer lazily if none exists yet, then scores the answer,
        // locks the options and queues the next step.
        if (soundPlayer == null) soundPlayer = new SoundPlayer();
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue1)) {
            soundPlayer.playWinSound(this);
        }
        updateScore(true);
        disableOptions();
        scheduleNextStep();
    }

    /**
     * A wrong tap also ends the question: the options are locked and scheduleNextStep moves on, so
     * each question takes exactly one answer.
     */
    void onWrongAnswer() {
        vibrateShort();
        if (soundPlayer == null) soundPlayer = new SoundPlayer();
        if (PrefsUtil.getFlag(appContext, PrefsUtil.onValue1)) {
            soundPlayer.playAlertSound(this);
        }
        wrongCount++;
        mistakesInQuestion++;
        playAlertSound();
        disableOptions();
        updateScore(false);
        scheduleNextStep();
    }

    /**
     * Kept as one instance so every post and the removal in onDestroy use the same runnable.
     */
    private final Runnable nextQuestionTask = () -> advanceToNextQuestion();

    private void advanceToNextQuestion() {
        generateNewQuestion();
    }

    /**
     * Runs one second after the seventh answer. It forces the timer display into its finished
     * state, marks completion, logs a COMPLETE event and opens the performance dialog, whose
     * callback moves to the next level.
     */
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            // When isPaused or isStopped is set, the dialog is still shown for a finished seventh
            // question, using the proceedToNextLevelFromAd callback; otherwise the run simply
            // returns.
            if (isPaused || isStopped) {
                if (questionNumber >= 7) {
                    countdownTimer.onFinish();
                    completionState = 1;
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(
                            AnalyticsEvents.INSTANCE.skillLevelEvent(levelName.replace(" Level", "").toUpperCase(), "COMPLETE")
                    );

                    AppDialogs.showPerformanceDialog(
                            appContext, levelIndex, 1,
                            SkillAssessmentActivity.this, levelNumber,
                            levelName, isFirstTime, firstTryCorrect,
                            wrongCount, score,
                            () -> {
                                proceedToNextLevelFromAd();
                            }
                    );
                }
                return;
            }

            countdownTimer.onFinish();
            completionState = 1;
            // The event name is levelName with " Level" removed and upper-cased, e.g. a name
            // "Medium Level" gives "MEDIUM".
            AnalyticsEvents.INSTANCE.logFirebaseEvent(
                    AnalyticsEvents.INSTANCE.skillLevelEvent(levelName.replace(" Level", "").toUpperCase(), "COMPLETE")
            );

            AppDialogs.showPerformanceDialog(
                    appContext, levelIndex, 1,
                    SkillAssessmentActivity.this, levelNumber,
                    levelName, isFirstTime, firstTryCorrect,
                    wrongCount, score,
                    () -> {
                        proceedToNextLevel();
                    }
            );
        }

        // Both callbacks do the same thing: raise levelIndex and start another seven questions,
        // with the score carried over.
        private void proceedToNextLevelFromAd() {
            levelIndex++;
            startLevel();

        }

        private void proceedToNextLevel() {
            levelIndex++;
            startLevel();
        }
    };

    /**
     * A correct answer earns 2 points on level 1, 3 on levels 2 and 3 and 0 on any other level,
     * plus 2 when timeLeftBonus is above 0; e.g. level 2 answered with 1 second left adds 3 + 2 =
     * 5 and shows "+5".
     */
    void updateScore(Boolean correct) {
        if (correct) {
            int points = 0;
            if (levelIndex == 1) {
                points = 2;
            } else if (levelIndex == 2) {
                points = 3;
            } else if (levelIndex == 3) {
                points = 3;
            }

            score += points;

            if (timeLeftBonus > 0) {
                score += 2;
                points += 2;
            }
            // On a level outside 1 to 3 with no bonus, points stays 0 and no popup appears.
            if (points > 0) {
                showScorePopup(correct, points);
            }
        } else {
            // A wrong answer costs 2, but the score floors at 0 and the popup is skipped when the
            // floor is hit: a score of 1 becomes 0 with no popup, while a score of 2 becomes 0 and
            // shows "-2".
            int points = 2;

            score -= points;

            if (score < 0) {
                score = 0;
                points = 0;
            }

            if (points > 0) {
                showScorePopup(correct, points);
            }
        }
        scoreText.setText(String.valueOf(score));
    }

    /**
     * After the seventh question the clock is cancelled at once and finishTask runs in 1 s.
     * Earlier questions get the next question and a clock restart, both after 1 s, so the old
     * count keeps ticking until then.
     */
    void scheduleNextStep() {
        if (questionNumber >= 7) {
            uiHandler.postDelayed(finishTask, 1000);
            countdownTimer.cancel();
        } else {
            uiHandler.postDelayed(nextQuestionTask, 1000);
            restartTimer();
        }
    }

    /**
     * Waits 1 s, then cancels the clock, clears skipNextTick so the new question's first tick
     * counts, and starts it again unless timerHeld is set. The fields are reset after start() but
     * before the first tick, because that tick arrives later as a message on this looper.
     */
    private void restartTimer() {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownTimer.cancel();
                skipNextTick = false;
                if (!timerHeld) countdownTimer.start();
                timeLeftBonus = 4;
                timeLimitMs = 4000;
                elapsedSeconds = 0;
                remainingSeconds = 4;
            }
        }, 1000);
    }

    /**
     * Clickability and enabled state are both turned off, so extra taps during the 1-second delay
     * cannot score the same question twice; generateNewQuestion turns them back on through
     * enableOptions.
     */
    void disableOptions() {
        optionText1.setClickable(false);
        optionText2.setClickable(false);
        optionText3.setClickable(false);
        optionText4.setClickable(false);

        optionText1.setEnabled(false);
        optionText2.setEnabled(false);
        optionText3.setEnabled(false);
        optionText4.setEnabled(false);
    }

    private void updateLayoutMode() {
        View view;
        ConstraintLayout container = findViewById(ViewIds.gameContainer);
        layoutToggleButton = findViewById(ViewIds.layoutToggleButton);
        if (PrefsUtil.getFlagOr(appContext, "IS_VERTICAL_LAYOUT", false)) {
            Glide.with(this).load(DrawableIds.verticalLayoutIcon).into(layoutToggleButton);
            // Inflated without a parent, so the root's XML layout params are dropped; explicit
            // MATCH_PARENT params are set before the view is added.
            view = LayoutInflater.from(this).inflate(LayoutIds.verticalGameLayout, null);
        } else {
            Glide.with(this).load(DrawableIds.horizontalLayoutIcon).into(layoutToggleButton);
            view = LayoutInflater.from(this).inflate(LayoutIds.horizontalGameLayout, null);

        }
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(params);
        // After the new layout is added, the five equation fields are looked up again so they
        // point at the views that now carry those ids; all other fields keep the views found in
        // bindViews.
        container.removeAllViews();
        container.addView(view, 0);
        firstValueText = findViewById(ViewIds.firstValueText);
        equationText = findViewById(ViewIds.equationText);
        secondValueText = findViewById(ViewIds.secondValueText);
        hintText = findViewById(ViewIds.hintText);
        resultText = findViewById(ViewIds.resultText);
        // When a question is already on screen, its numbers and operator are copied into the new
        // views, and the result view gets the stored total, which is "?" for every generated
        // question.
        if (currentQuestion != null) {
            MathQesModel question = currentQuestion;
            firstValueText.setText(question.getNumber1());
            equationText.setText(currentQuestion.getOpreator().replace("X", "x"));
            secondValueText.setText(question.getNumber2());
            resultText.setText(question.getTotal());
        }
    }

    /**
     * The four listeners differ only in their view. A tap is correct only when the button's text
     * equals currentQuestion's answer string exactly. A correct tap counts toward firstTryCorrect
     * when mistakesInQuestion is 0, and fills the "?" slot for questions 1 to 6.
     */
    public void setOptionListeners() {
        optionText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SkillAssessmentActivity activity = SkillAssessmentActivity.this; // To access outer class variables/methods
                    // Exact string match, so answer and options must be formatted the same way;
                    // e.g. a division answer "4.75" matches only an option that also reads "4.75".
                    if (optionText1.getText().toString().contentEquals(currentQuestion.getAnswer())) {
                        if (mistakesInQuestion == 0) {
                            activity.firstTryCorrect++;
                        } else {
                            activity.wrongCount++;
                        }
                        Log.e("TAG", "Total :::: " + questionNumber);
                        optionText1.setBackground(getResources().getDrawable(DrawableIds.optionCorrect));

                        // For question 7 the result slot stays "?", and finishTask follows one
                        // second later.
                        if (activity.questionNumber < 7) {
                            activity.fillAnswerSlot(currentQuestion.getAnswer());

                        }
                        activity.onCorrectAnswer();

                    } else {
                        optionText1.setBackground(getResources().getDrawable(DrawableIds.optionWrong));
                        activity.onWrongAnswer();
                    }
                } catch (Exception exception) {
                    // Any exception here, such as one from a null currentQuestion, is logged and
                    // the tap does nothing more.
                    Log.e(LOG_TAG, "onClick: " + exception.getMessage());
                }

            }
        });
        optionText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    SkillAssessmentActivity activity = SkillAssessmentActivity.this; // To access outer class variables/methods
                    if (optionText2.getText().toString().contentEquals(currentQuestion.getAnswer())) {
                        if (mistakesInQuestion == 0) {
                            activity.firstTryCorrect++;
                        } else {
                            activity.wrongCount++;
                        }
                        Log.e("TAG", "Total :::: " + questionNumber);
                        optionText2.setBackground(getResources().getDrawable(DrawableIds.optionCorrect));

                        if (activity.questionNumber < 7) {
                            activity.fillAnswerSlot(currentQuestion.getAnswer());
                        }
                        activity.onCorrectAnswer();

                    } else {
                        optionText2.setBackground(getResources().getDrawable(DrawableIds.optionWrong));
                        activity.onWrongAnswer();
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e("TAG", "onClick: Index out of bound exception");
                }


            }
        });

        optionText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SkillAssessmentActivity activity = SkillAssessmentActivity.this; // To access outer class variables/methods
                    if (optionText3.getText().toString().contentEquals(currentQuestion.getAnswer())) {
                        if (mistakesInQuestion == 0) {
                            activity.firstTryCorrect++;
                        } else {
                            activity.wrongCount++;
                        }
                        Log.e("TAG", "Total :::: " + questionNumber);
                        optionText3.setBackground(getResources().getDrawable(DrawableIds.optionCorrect));

                        if (activity.questionNumber < 7) {
                            activity.fillAnswerSlot(currentQuestion.getAnswer());
                        }
                        activity.onCorrectAnswer();

                    } else {
                        optionText3.setBackground(getResources().getDrawable(DrawableIds.optionWrong));
                        activity.onWrongAnswer();
                    }
                } catch (Exception exception) {
                    Log.e(LOG_TAG, "onClick: " + exception.getMessage());
                }

            }
        });

        optionText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SkillAssessmentActivity activity = SkillAssessmentActivity.this; // To access outer class variables/methods
                    if (optionText4.getText().toString().contentEquals(currentQuestion.getAnswer())) {
                        if (mistakesInQuestion == 0) {
                            activity.firstTryCorrect++;
                        } else {
                            activity.wrongCount++;
                        }
                        Log.e("TAG", "Total :::: " + questionNumber);
                        optionText4.setBackground(getResources().getDrawable(DrawableIds.optionCorrect));

                        if (activity.questionNumber < 7) {
                            activity.fillAnswerSlot(currentQuestion.getAnswer());
                        }
                        activity.onCorrectAnswer();

                    } else {
                        optionText4.setBackground(getResources().getDrawable(DrawableIds.optionWrong));
                        activity.onWrongAnswer();
                    }
                } catch (Exception exception) {
                    Log.e(LOG_TAG, "onClick: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Called on each counted tick; the isAnimating check keeps the running animation from
     * restarting every second.
     */
    public void showLoadingAnimation() {
        if (!activeAnimation.isAnimating()) {
            idleAnimation.setVisibility(View.GONE);
            activeAnimation.setVisibility(View.VISIBLE);
            activeAnimation.playAnimation();
        }
    }

    /**
     * Called once the count reaches 0 and from onFinish; the active animation is hidden rather
     * than removed, so showLoadingAnimation can bring it back.
     */
    public void showIdleAnimation() {
        idleAnimation.setVisibility(View.VISIBLE);
        activeAnimation.setVisibility(View.INVISIBLE);
        activeAnimation.cancelAnimation();
    }

    /**
     * All seven slots return to the pending icon at the start of each level; generateNewQuestion
     * then marks one slot per question as current.
     */
    private void resetSlotImages() {
        questionSlot1.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
        questionSlot2.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
        questionSlot3.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
        questionSlot4.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
        questionSlot5.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
        questionSlot6.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
        questionSlot7.setImageDrawable(getResources().getDrawable(DrawableIds.slotPending));
    }

    /**
     * Advances the question number, marks its slot and resets and re-enables the four options
     * before building the question, so those steps happen even if building fails.
     */
    public void generateNewQuestion() {
        isAnswered = false;
        questionNumber = questionNumber + 1;
        mistakesInQuestion = 0;
        Log.e(LOG_TAG, "RandomNumberGenrate: tt :: " + questionNumber);
        if (questionNumber == 1) {
            questionSlot1.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        } else if (questionNumber == 2) {
            questionSlot2.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        } else if (questionNumber == 3) {
            questionSlot3.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        } else if (questionNumber == 4) {
            questionSlot4.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        } else if (questionNumber == 5) {
            questionSlot5.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        } else if (questionNumber == 6) {
            questionSlot6.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        } else if (questionNumber == 7) {
            questionSlot7.setImageDrawable(getResources().getDrawable(DrawableIds.slotCurrent));
        }
        optionText1.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        optionText2.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        optionText3.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        optionText4.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        enableOptions();
        try {
            char operation = 120;
            Random rand = new Random();
            int n1 = 0, n2 = 0, answer = 0, operator = 0;
            operator = rand.nextInt(4);
            int op1 = 50, op2 = 100;

            // Operands come from nextInt(op2 - op1) + op1, so each range includes op1 and excludes
            // op2: 2 to 19 on level 1, 20 to 49 on level 2 and 50 to 99 on any other level; e.g.
            // level 1 calls nextInt(18) + 2.
            if (levelIndex == 1) {
                op1 = 2;
                op2 = 20;

            } else if (levelIndex == 2) {
                op1 = 20;
                op2 = 50;
            }

            n1 = rand.nextInt(op2 - op1) + op1;
            n2 = rand.nextInt(op2 - op1) + op1;


            // Case 0 adds, case 1 subtracts and can go negative (5 - 12 = -7), and case 2
            // multiplies. Case 3 leaves answer at 0 and is handled by the float branch below,
            // which computes the quotient itself. operation holds the char code shown as the
            // operator symbol.
            switch (operator) {
                case 0:
                    answer = n1 + n2;
                    operation = 43;
                    break;

                case 1:
                    answer = n1 - n2;
                    operation = 45;
                    break;

                case 2:
                    answer = n1 * n2;
                    operation = 120;
                    break;

                case 3:
                    operation = 47;
                    break;
            }

            // The quotient, the answer and the four options are all formatted with "%.2f" in the
            // default locale, so 19 / 4 gives "4.75" and 7 / 3 gives "2.33"; the click handlers
            // compare these strings.
            if(operation==47){
                if (n2 <= 0) {
                    n2 = 1;
                }
                float intAns=(float)n1/(float)n2;
                float[] options = GameDialogs.generateFloatOptions(intAns);
                currentQuestion = new MathQesModel();
                currentQuestion.setNumber1(String.valueOf(n1));
                currentQuestion.setNumber2(String.valueOf(n2));
                currentQuestion.setOpreator(String.valueOf((char) operation));
                currentQuestion.setTotal("?");
                currentQuestion.setAnswer(String.format("%.2f", intAns));
                currentQuestion.setOption1(String.format("%.2f", options[0]));
                currentQuestion.setOption2(String.format("%.2f", options[1]));
                currentQuestion.setOption3(String.format("%.2f", options[2]));
                currentQuestion.setOption4(String.format("%.2f", options[3]));
            }else {
                int intAns=answer;
                int[] options = GameDialogs.generateIntOptions(intAns);
                currentQuestion = new MathQesModel();
                currentQuestion.setNumber1(String.valueOf(n1));
                currentQuestion.setNumber2(String.valueOf(n2));
                currentQuestion.setOpreator(String.valueOf((char) operation));
                // The total always starts as "?", and fillAnswerSlot later replaces it with the
                // answer.
                currentQuestion.setTotal("?");
                currentQuestion.setAnswer(String.valueOf(intAns));
                currentQuestion.setOption1(String.valueOf(options[0]));
                currentQuestion.setOption2(String.valueOf(options[1]));
                currentQuestion.setOption3(String.valueOf(options[2]));
                currentQuestion.setOption4(String.valueOf(options[3]));
            }


            MathQesModel question = currentQuestion;
            firstValueText.setText(question.getNumber1());
            // Replacing "X" with "x" shows an upper-case X operator in lower case.
            equationText.setText(currentQuestion.getOpreator().replace("X", "x"));
            secondValueText.setText(question.getNumber2());
            resultText.setText(question.getTotal());
            optionText1.setText(question.getOption1());
            optionText2.setText(question.getOption2());
            optionText3.setText(question.getOption3());
            optionText4.setText(question.getOption4());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void enableOptions() {
        optionText1.setClickable(true);
        optionText2.setClickable(true);
        optionText3.setClickable(true);
        optionText4.setClickable(true);

        optionText1.setEnabled(true);
        optionText2.setEnabled(true);
        optionText3.setEnabled(true);
        optionText4.setEnabled(true);
    }

    /**
     * Writes the value into the first of the first value, second value and result views that reads
     * "?"; generated questions put "?" only in the result, so that is the slot that gets filled.
     */
    public void fillAnswerSlot(String value) {
        if (firstValueText.getText().toString().contentEquals("?")) {
            firstValueText.setText(value);
        } else if (secondValueText.getText().toString().contentEquals("?")) {
            secondValueText.setText(value);
        } else if (resultText.getText().toString().contentEquals("?")) {
            resultText.setText(value);
        }
    }

    AnimatorSet feedbackAnimator;

    /**
     * Shows "+n" or "-n", slides it 30 px up over 500 ms on a cubic ease-in-out curve and hides it
     * when the animation ends; each run starts again from translationY 0.
     */
    public void showScorePopup(Boolean isCorrect, int points) {
        if (feedbackAnimator == null) {
            feedbackAnimator = new AnimatorSet();
        }
        final TextView feedbackView = findViewById(ViewIds.scorePopupText);
        if (feedbackAnimator.isRunning()) {
            feedbackAnimator.end();
        }
        if (isCorrect) {
            feedbackView.setText("+" + points);
        } else {
            feedbackView.setText("-" + points);
        }
        feedbackView.setVisibility(View.VISIBLE);
        android.view.animation.PathInterpolator pathInterpolator = new android.view.animation.PathInterpolator(0.33f, 0.f, 0.67f, 1.f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(feedbackView, "translationY", new float[]{0f, -30f});
        objectAnimator.setInterpolator(pathInterpolator);
        objectAnimator.setDuration(500);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(objectAnimator);
        animatorSet1.start();
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                feedbackView.setVisibility(View.INVISIBLE);
            }
        });
    }

}

/*
 * Runs a timed division quiz: each round has ten questions with four answer buttons, and
 * nextQuestion builds each one from the level and mode passed in the launch intent. A wrong pick
 * costs five seconds and disables that button. A right pick fills the answer blank and, one second
 * later, moves on, or on question ten opens the result dialog through showLevelResult. Game time
 * lives in elapsedSeconds and remainingSeconds, which the one-second ticks of countdownTimer
 * advance. Back presses and leaving the screen cancel the ticks and show a pause dialog, and
 * resuming starts them again. resetRound, handed to the result dialog as its callback, reopens
 * play on the same question.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.division;

import app.ads.interstitial.GameDialogs;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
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

import base.BaseActivity;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;

public class DivisionGameActivity extends BaseActivity {
    public static String LOG_TAG = "TAG";
    ImageView stepImage8, stepImage9, stepImage10;
    ImageView removeAdsButton, backButton, layoutToggleButton, tricksButton, resultImage;
    ConstraintLayout resultLayout, contentLayout;
    LottieAnimationView celebrationAnimation1, celebrationAnimation2;
    Handler handler;
    /**
     * Tallies of first picks: each question adds to at most one of them, since markCorrectAnswer
     * and markWrongAnswer count only while answeredFlag is 0.
     */
    int correctCount, wrongCount;
    MathQesModel currentQuestion;
    private Vibrator vibrator;
    private Dialog pauseDialog;
    TextView blank1, operatorText, blank2, separatorText, blank3, option1Button, option2Button, option3Button, option4Button, timerText, titleText;
    AnimatorSet animatorSet;
    ImageView stepImage1, stepImage2, stepImage3, stepImage4, stepImage5, stepImage6, stepImage7;
    /**
     * Stays 0 until the current question's first pick is counted, then becomes 1; nextQuestion and
     * resetRound put it back to 0.
     */
    int answeredFlag = 0;
    /**
     * Records whether the first counted pick was right, so resetRound knows which tally to take
     * back.
     */
    boolean firstAnswerCorrect = false;
    /**
     * shareDialogOpen mirrors the is_share_dialog_open preference, read in onPause and onResume;
     * while it is true the ticks are not restarted and no pause dialog opens.
     */
    boolean shareDialogOpen = false, isFromAds = false;
    int totalLevel = 1;
    int level = 0;
    int mode = 0;
    /**
     * Seconds used this round, penalties included; onTick ends the round once this reaches
     * roundTimeMs / 1000.
     */
    private int elapsedSeconds = 0;
    /**
     * Round length in milliseconds, kept in step with remainingSeconds: 70000 with 70 here, 10000
     * with 10 after resetRound.
     */
    int roundTimeMs = 70000;
    /**
     * This class only ever sets these two to true. gameOver is set when a tick brings
     * remainingSeconds to 0, and timeUp when the following tick ends the round.
     */
    boolean timeUp = false, gameOver = false;
    /**
     * Seconds shown on the timer. Each tick and each 5 second penalty take from it while
     * elapsedSeconds gains the same amount, and it is clamped at 0.
     */
    private int remainingSeconds = 70;
    boolean isLoading = false;
    Context context = this;
    /**
     * Number of the question on screen, 1 to 10; nextQuestion raises it and nothing here lowers
     * it, so resetRound keeps the same question.
     */
    private int questionNumber = 0;
    /**
     * answerAttempted is set on any button press and cleared by nextQuestion. roundEnded is true
     * only while the time-up overlay waits its two seconds, and it blocks the back button
     * meanwhile.
     */
    Boolean answerAttempted = false, roundEnded = false;
    /**
     * Set to 1 before the result dialog opens or a pause-dialog exit, so the next onPause clears
     * it instead of opening the pause dialog.
     */
    int returnFromDialog = 0;

    // Swallows touches so views under the result overlay stay inactive.
    private static boolean consumeTouchEvent(View view, MotionEvent event) {
        return true;
    }

    /**
     * Swaps the question area between the vertical and horizontal layouts chosen by the
     * IS_VERTICAL_LAYOUT preference, and sets the toggle icon to match. The old views are removed,
     * so the blank and operator fields must be looked up again in the new layout; otherwise later
     * setText calls would reach detached views.
     */
    private void updateLayoutForOrientation() {
        ConstraintLayout contentScreen = findViewById(ViewIds.clContent);
        layoutToggleButton = findViewById(ViewIds.imgLayoutToggle);
        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        if (isVertical) {
            Glide.with(this).load(DrawableIds.icLayoutVertical).into(layoutToggleButton);
            view = inflater.inflate(LayoutIds.layoutQuestionVertical, null);
        } else {
            Glide.with(this).load(DrawableIds.icLayoutHorizontal).into(layoutToggleButton);
            view = inflater.inflate(LayoutIds.layoutQuestionHorizontal, null);
        }
        // The inflated question layout fills clContent.
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is read before removeAllViews, so an answer already written into the third blank
        // survives the swap. On the first call from onCreate, blank3 is still null and so is this.
        CharSequence shownTotal = blank3 != null ? blank3.getText() : null;
        contentScreen.removeAllViews();
        contentScreen.addView(view, 0);
        this.blank1 = findViewById(ViewIds.txtFirstPart);
        this.operatorText = findViewById(ViewIds.txtOperator);
        this.blank2 = findViewById(ViewIds.txtSecondPart);
        this.separatorText = findViewById(ViewIds.txtSeparator);
        this.blank3 = findViewById(ViewIds.txtThirdPart);
        // Null on the first call, which comes before nextQuestion, so the new layout keeps its own
        // text then.
        if (currentQuestion != null) {
            blank1.setText(currentQuestion.getNumber1());
            // Division questions use "/", so the replace leaves the operator unchanged on this
            // screen.
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            blank2.setText(currentQuestion.getNumber2());
            blank3.setText(shownTotal != null ? shownTotal : currentQuestion.getTotal());
        }
    }

    /**
     * Buzzes for 100 ms after a wrong pick, only on devices that report a vibrator.
     */
    private void vibrateFeedback() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Looks up the game views and shows the spotlight tour over the layout toggle and tricks
     * buttons. It hides the remove-ads button once is_ads_removed is set, and wires the buttons
     * other than the answers. The answer buttons get their listeners later, in
     * setOptionClickListeners.
     */
    private void bindViews() {
        contentLayout = findViewById(ViewIds.clContent);
        stepImage1 = findViewById(ViewIds.imgCell1);
        stepImage2 = findViewById(ViewIds.imgCell2);
        stepImage3 = findViewById(ViewIds.imgCell3);
        stepImage4 = findViewById(ViewIds.imgCell4);
        stepImage5 = findViewById(ViewIds.imgCell5);
        stepImage6 = findViewById(ViewIds.imgCell6);
        stepImage7 = findViewById(ViewIds.imgCell7);
        stepImage8 = findViewById(ViewIds.imgCell8);
        stepImage9 = findViewById(ViewIds.imgCell9);
        stepImage10 = findViewById(ViewIds.imgCell10);
        timerText = findViewById(ViewIds.txtTimer);
        blank1 = findViewById(ViewIds.txtFirstPart);
        operatorText = findViewById(ViewIds.txtOperator);
        blank2 = findViewById(ViewIds.txtSecondPart);
        separatorText = findViewById(ViewIds.txtSeparator);
        blank3 = findViewById(ViewIds.txtThirdPart);
        option1Button = findViewById(ViewIds.btn1);
        option2Button = findViewById(ViewIds.btn2);
        option3Button = findViewById(ViewIds.btn3);
        option4Button = findViewById(ViewIds.btn4);
        removeAdsButton = findViewById(ViewIds.btnRemoveAds);
        backButton = findViewById(ViewIds.imgHome);
        layoutToggleButton = findViewById(ViewIds.imgLayoutToggle);
        tricksButton = findViewById(ViewIds.btnTrick);
        GameDialogs.showSpotlightTour(this, layoutToggleButton, tricksButton);
        resultLayout = findViewById(ViewIds.clWin);
        resultImage = findViewById(ViewIds.imgResult);
        celebrationAnimation1 = findViewById(ViewIds.animtion1);
        celebrationAnimation2 = findViewById(ViewIds.animtion2);
        titleText = findViewById(ViewIds.txtTitle);
        titleText.setText(getString(StringRes.divisionTitle));
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(option1Button);
        ViewUtils.applyClickEffect(option2Button);
        ViewUtils.applyClickEffect(option3Button);
        ViewUtils.applyClickEffect(option4Button);
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutToggleButton);
        ViewUtils.applyClickEffect(tricksButton);
        removeAdsButton.setOnClickListener(this::onRemoveAdsClick);
        backButton.setOnClickListener(this::onBackClick);
        layoutToggleButton.setOnClickListener(this::onLayoutToggleClick);
        tricksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds play only while the onValue flag is set; the same check guards each
                // click sound in this class.
                if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
                    soundPlayer.playClickSound(DivisionGameActivity.this);

                Intent intent = new Intent(DivisionGameActivity.this, DivisionTrickActivity.class);
                // This first isShowAllTricks value is overwritten just below: false in mode 0,
                // true in any other mode.
                intent.putExtra("isShowAllTricks", false);
                intent.putExtra("isResume", true);
                if (mode == 0)
                    intent.putExtra("isShowAllTricks", false);
                else
                    intent.putExtra("isShowAllTricks", true);
                // The current level, mode, level count and isFromAds go along with the intent
                // unchanged.
                intent.putExtra("level", level);
                intent.putExtra("mode", mode);
                intent.putExtra("totalLevel", totalLevel);
                intent.putExtra("isFromAds", isFromAds);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the one Dialog made in onCreate on every call. It sets the content, blocks
     * cancelling by back or outside touch, uses a see-through background, and sizes the window to
     * 90% of the screen width.
     */
    private void showPauseDialog() {
        this.pauseDialog.setContentView(LayoutIds.dialogPause);
        this.pauseDialog.setCancelable(false);
        this.pauseDialog.setCanceledOnTouchOutside(false);
        this.pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = this.pauseDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width example: on a 1080 pixel wide screen, 1080 * 0.9 = 972 pixels.
        window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        View resumeButton = this.pauseDialog.findViewById(ViewIds.btnResume);
        View exitMenuButton = this.pauseDialog.findViewById(ViewIds.btnMenu);
        View exitButton = this.pauseDialog.findViewById(ViewIds.btnClose);
        ViewUtils.applyClickEffect(resumeButton);
        ViewUtils.applyClickEffect(exitMenuButton);
        ViewUtils.applyClickEffect(exitButton);

        ConstraintLayout dialogLayout = this.pauseDialog.findViewById(ViewIds.clPauseDialog);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogLayout);
        resumeButton.setOnClickListener(this::onResumeClick);
        exitMenuButton.setOnClickListener(this::onExitToMenuClick);
        exitButton.setOnClickListener(this::onExitClick);
        // The dialog appears 300 ms later, and only if the activity is not finishing by then, so
        // it never opens over a screen that is going away.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public void run() {
                if (!DivisionGameActivity.this.isFinishing()) {
                    DivisionGameActivity.this.pauseDialog.show();
                }
            }
        }, 300);
    }

    /**
     * Takes 5 seconds from the clock after a wrong pick. elapsedSeconds gains what
     * remainingSeconds loses, so the end check in onTick stays in step. If this empties the clock,
     * remainingSeconds is clamped to 0, all answers lock, and the next tick ends the round; e.g.
     * 67 used and 3 left become 72 and 0.
     */
    private void applyWrongAnswerPenalty() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1))
            soundPlayer.playLoseSound(DivisionGameActivity.this);

        animateTimePenalty();
        int penalty = 5;
        this.elapsedSeconds += penalty;
        this.remainingSeconds -= penalty;
        if (this.remainingSeconds <= 0) {
            this.remainingSeconds = 0;
            disableOptions();
        }
        // Logs the share of the round used, in percent: with 35 of 70 seconds gone, 35 * 100 / 70
        // = 50.
        Log.e("TAG", "decreaseTimeF0rUser ::" + ((this.elapsedSeconds * 100) / (this.roundTimeMs / 1000)));
    }

    /**
     * Draws a number below a level-based bound, from 100 below level 5 up to 2000 from level 85.
     * It then rounds the draw up to the next multiple of divisor, so the quotient is whole.
     * Example: divisor 6 and a draw of 47 give remainder 5, adjustment 1, result 48. The result
     * can pass the bound by up to divisor - 1, and a draw of 0 gives 0. divisor must not be 0,
     * which nextQuestion ensures.
     */
    private int generateRandomMultiple(int divisor) {
        Random rand = new Random();
        int number;
        if (level < 5)
            number = rand.nextInt(100);
        else if (level < 10)
            number = rand.nextInt(200);
        else if (level < 15)
            number = rand.nextInt(300);
        else if (level < 20)
            number = rand.nextInt(400);
        else if (level < 25)
            number = rand.nextInt(500);
        else if (level < 35)
            number = rand.nextInt(700);
        else if (level < 50)
            number = rand.nextInt(900);
        else if (level < 65)
            number = rand.nextInt(1100);
        else if (level < 85)
            number = rand.nextInt(1500);
        else
            number = rand.nextInt(2000);

        int remainder = number % divisor;
        int adjustment = 0;
        if (remainder != 0)
            adjustment = divisor - remainder;

        return number + adjustment;
    }

    /**
     * Returns a value from min to max, both included. When min equals max the range widens by one,
     * so randomInt(5, 5) gives 5 or 6. A negative max is made positive first.
     */
    private int randomInt(int min, int max) {
        Log.d(LOG_TAG, "RandomNumberGenrate: " + min + " " + max);
        if (max == min)
            max += 1;
        if (max < 0)
            max = Math.abs(max);

        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * The result lies in [min, max).
     */
    private float randomFloat(float min, float max) {
        Log.d(LOG_TAG, "RandomNumberGenrate: " + min + " " + max);
        // As in randomInt, equal bounds widen by one, so randomFloat(2, 2) falls in [2, 3).
        if (max == min)
            max += 1;
        if (max < 0)
            max = Math.abs(max);

        return new Random().nextFloat() * (max - min) + min;
    }

    /**
     * Puts the correct answer in slot 0, a value from 0 up to it in slot 1, and values up to 30
     * above it in slots 2 and 3, then shuffles. Each slot after 0 is drawn again while it equals
     * the answer or an earlier slot. Ints.indexOf finds the first match, so an index below i means
     * a duplicate. Example: for answer 0, slot 1 is drawn from 0 or 1 and must end as 1.
     */
    private int[] generateOptionIntegers(int correctAnswer) {
        int[] options = new int[4];
        for (int i = 0; i < 4; i++) {
            int max, min;
            if (i == 1) {
                min = 0;
                max = correctAnswer;
            } else {
                min = correctAnswer;
                max = correctAnswer + 30;
            }
            options[i] = randomInt(min, max);

            if (i != 0) {
                while (Ints.indexOf(options, options[i]) < i || options[i] == correctAnswer) {
                    options[i] = randomInt(min, max);
                }
            } else {
                options[i] = correctAnswer;
            }
        }

        // Ints.asList is a view backed by the array, so shuffling the list reorders options
        // itself.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    /**
     * Same scheme with floats, except slots 1 and 2 are drawn from below and only slot 3 from
     * above, and slots are told apart as the buttons show them, with two decimals.
     */
    private float[] generateOptionFloats(float correctAnswer) {
        float[] options = new float[4];
        for (int i = 0; i < 4; i++) {
            float max, min;
            if (i == 1 || i == 2) {
                min = 0.0f;
                max = correctAnswer;
            } else {
                min = correctAnswer;
                max = correctAnswer + 30;
            }
            options[i] = randomFloat(min, max);

            if (i != 0) {
                // Values are compared as two-decimal strings, the form the buttons and the answer
                // use, so two floats that round alike count as equal. Since slot 0 holds the
                // answer, this also keeps wrong options from showing the answer's text.
                while (Floats.asList(options).subList(0, i).stream().map(o -> String.format("%.2f", o)).anyMatch(String.format("%.2f", options[i])::equals)) {
                    options[i] = randomFloat(min, max);
                }
            } else {
                options[i] = correctAnswer;
            }
        }
        // Floats.asList is backed by the array too, so the shuffle reorders options in place.
        Collections.shuffle(Floats.asList(options));
        return options;
    }

    private void onRemoveAdsClick(View view) {
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
            soundPlayer.playClickSound(DivisionGameActivity.this);

        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClick(View view) {
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
            soundPlayer.playClickSound(DivisionGameActivity.this);

        // Goes through onBackPressed, so the on-screen back icon pauses the game exactly like the
        // system back button.
        onBackPressed();
    }

    private void onLayoutToggleClick(View view) {
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
            soundPlayer.playClickSound(DivisionGameActivity.this);

        // Flips the stored layout preference, then rebuilds the question area from the new value.
        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !isVertical);
        updateLayoutForOrientation();
    }

    /**
     * Clears PurchaseDialogs.isProcessing and restarts the ticks unless a share dialog is open.
     * skipNextTick was set when play paused, so the tick that start delivers at once costs no
     * time.
     */
    private void onResumeClick(View view) {
        pauseDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
            soundPlayer.playClickSound(DivisionGameActivity.this);

        if (!shareDialogOpen)
            countdownTimer.start();
    }

    /**
     * Marks returnFromDialog and the fromDialog preference before leaving, so the onPause caused
     * by finishing does not reopen the pause dialog. It then opens MainActivity in a new task and
     * closes this screen.
     */
    private void onExitToMenuClick(View view) {
        pauseDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
            soundPlayer.playClickSound(DivisionGameActivity.this);

        returnFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(DivisionGameActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.transitionEnter, AttrIds.transitionExit);
    }

    /**
     * Same steps as the menu exit, but it only closes this screen.
     */
    private void onExitClick(View view) {
        pauseDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue))
            soundPlayer.playClickSound(DivisionGameActivity.this);

        returnFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.transitionEnter, AttrIds.transitionExit);
    }

    /**
     * Opens the result dialog with the tallies, the given remaining time, the level data and the
     * callback to run after it. When the clock has run out, the time-up image and the second
     * animation cover the screen first. Touches are swallowed, roundEnded blocks back, and the
     * dialog follows two seconds later. Calling onFinish here only writes "0" into the timer text
     * and does not stop the CountDownTimer.
     */
    void showLevelResult(int finalRemainingTime, Runnable onFinished) {
        if (remainingSeconds <= 0) {
            roundEnded = true;
            if (PrefsUtil.getFlag(context, PrefsUtil.onValue))
                new SoundPlayer().playTickSound(context);

            Glide.with(getApplicationContext()).load(DrawableIds.imgTimeUp).into(resultImage);
            resultLayout.setVisibility(View.VISIBLE);
            resultLayout.setOnTouchListener((v, event) -> consumeTouchEvent(v, event));
            celebrationAnimation1.pauseAnimation();
            celebrationAnimation1.setVisibility(View.INVISIBLE);
            celebrationAnimation2.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownTimer.onFinish();
                    // roundEnded is cleared as the dialog opens, so back presses work again.
                    returnFromDialog = 1;
                    roundEnded = false;
                    GameDialogs.showCompleteDialog(DivisionGameActivity.this, DivisionGameActivity.this, "DIV", correctCount, wrongCount, finalRemainingTime, level, totalLevel, isFromAds, mode, onFinished);
                }
            }, 2000);

        } else {
            countdownTimer.onFinish();
            returnFromDialog = 1;
            roundEnded = false;
            GameDialogs.showCompleteDialog(DivisionGameActivity.this, DivisionGameActivity.this, "DIV", correctCount, wrongCount, finalRemainingTime, level, totalLevel, isFromAds, mode, onFinished);
        }
    }

    /**
     * Checks the pressed button's text against the stored answer string; both come from the same
     * String.valueOf or %.2f formatting, so equal values match. A right pick moves on after one
     * second, or on question 10 stops the clock and shows the result after one second. A wrong
     * pick stays on the question. With no question loaded, the press counts as wrong and a new
     * question follows. Any exception is logged and not rethrown.
     */
    void onAnswerClick(TextView optionView) {
        answerAttempted = true;
        try {
            if (this.currentQuestion != null) {
                if (optionView.getText().toString().contentEquals(this.currentQuestion.getAnswer())) {
                    markCorrectAnswer(optionView);
                    if (questionNumber == 10) {
                        stepImage10.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
                        handler.postDelayed(finishRoundRunnable, 1000);
                        // The ticks stop at once, so the round cannot run out of time while the
                        // result waits.
                        countdownTimer.cancel();
                    } else {
                        handler.postDelayed(nextQuestionRunnable, 1000);
                    }
                } else {
                    markWrongAnswer(optionView);
                }
            } else {
                markWrongAnswer(optionView);
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "onClick: " + e.getMessage());
        }
    }

    /**
     * Counts the question as right only if no earlier pick on it was counted, so a right answer
     * after a wrong one leaves correctCount unchanged. It then writes the answer into the open
     * blank and locks all four buttons, so the one-second delay cannot take a second press.
     */
    void markCorrectAnswer(TextView optionView) {
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue1))
            soundPlayer.playWinSound(DivisionGameActivity.this);

        if (answeredFlag == 0) {
            correctCount++;
            answeredFlag = 1;
            firstAnswerCorrect = true;
        }
        fillNextBlank(currentQuestion.getAnswer());
        optionView.setBackground(getResources().getDrawable(DrawableIds.bgOptionCorrect));
        disableOptions();
    }

    /**
     * Writes value into the first of the three blanks that shows "?". Questions built here put "?"
     * only in the third, and if no blank shows "?" nothing changes.
     */
    public void fillNextBlank(String value) {
        if (blank1.getText().toString().contentEquals("?")) {
            blank1.setText(value);
        } else if (blank2.getText().toString().contentEquals("?")) {
            blank2.setText(value);
        } else if (blank3.getText().toString().contentEquals("?")) {
            blank3.setText(value);
        }
    }

    /**
     * Counts a wrong first pick once and applies the 5 second penalty. It disables only the
     * pressed button, so the player can still try the other three.
     */
    void markWrongAnswer(TextView optionView) {
        if (PrefsUtil.getFlag(DivisionGameActivity.this, PrefsUtil.onValue1))
            soundPlayer.playLoseSound(DivisionGameActivity.this);

        vibrateFeedback();
        optionView.setBackground(getResources().getDrawable(DrawableIds.bgOptionWrong));

        if (answeredFlag == 0) {
            wrongCount++;
            answeredFlag = 1;
            firstAnswerCorrect = false;
        }
        applyWrongAnswerPenalty();
        optionView.setClickable(false);
        optionView.setEnabled(false);
    }

    /**
     * Routes each answer button to onAnswerClick with that same button, whose text is what gets
     * checked.
     */
    public void setOptionClickListeners() {
        option1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClick(option1Button);
            }
        });
        option2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClick(option2Button);
            }
        });

        option3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClick(option3Button);
            }
        });

        option4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClick(option4Button);
            }
        });
    }

    /**
     * Posted one second after question 10 is answered right. The first branch covers a round
     * finished in time. The second runs once timeUp or gameOver has been set, which nothing here
     * clears, so later rounds on question 10 still reach the result. Both paths hand resetRound to
     * the dialog as its callback.
     */
    private final Runnable finishRoundRunnable = new Runnable() {
        @Override
        public void run() {
            if (!timeUp && !gameOver) {
                showLevelResult(remainingSeconds, this::resetFromRoundEnd);
            } else if (questionNumber == 10) {
                showLevelResult(remainingSeconds, this::resetFromPenalty);
            }
        }

        private void resetFromRoundEnd() {
            DivisionGameActivity.this.resetRound();
        }

        private void resetFromPenalty() {
            DivisionGameActivity.this.resetRound();
        }
    };

    /**
     * Posted one second after a right pick, or after any press with no question loaded, so the
     * coloured button stays in view before the next question.
     */
    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };

    /**
     * Marks the new question's progress cell, resets the buttons, then builds a question from mode
     * and level. Modes 0 and 1 give a whole quotient by picking a divisor and a dividend that is a
     * multiple of it. Any other mode divides two random integers and shows the quotient rounded to
     * two decimals.
     */
    public void nextQuestion() {
        isLoading = false;
        answerAttempted = false;
        answeredFlag = 0;
        questionNumber++;
        Log.e(LOG_TAG, "RandomNumberGenrate: tt :: " + questionNumber);
        // Cells 1 to 10 match question numbers; past 10 no cell changes.
        if (questionNumber == 1) {
            stepImage1.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 2) {
            stepImage2.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 3) {
            stepImage3.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 4) {
            stepImage4.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 5) {
            stepImage5.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 6) {
            stepImage6.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 7) {
            stepImage7.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 8) {
            stepImage8.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 9) {
            stepImage9.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        } else if (questionNumber == 10) {
            stepImage10.setImageDrawable(getResources().getDrawable(DrawableIds.icCellDone));
        }

        // Clears the green or red backgrounds left by the last question and unlocks every button,
        // including one disabled by a wrong pick.
        option1Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        option2Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        option3Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        option4Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        enableOptions();
        Random random = new Random();
        int min = 1;
        int max = 30;
        // These level bands give the integer range that only the float branch uses; e.g. level 15
        // gives min 30 and max 60, so each number is 30 to 59.
        if (level < 10) {
            min = 1;
        } else if (level < 20) {
            min = 30;
            max = 60;
        } else if (level < 30) {
            min = 60;
            max = 90;
        } else if (level < 40) {
            min = 90;
            max = 120;
        } else if (level < 50) {
            min = 120;
            max = 180;
        } else if (level < 60) {
            min = 180;
            max = 250;
        } else if (level < 70) {
            min = 250;
            max = 350;
        } else if (level < 80) {
            min = 350;
            max = 550;
        } else if (level < 90) {
            min = 550;
            max = 850;
        } else {
            min = 850;
            max = 1500;
        }

        if (mode == 0 || mode == 1) {
            // Whole-number quotients: the divisor follows the level in mode 0, is random in mode 1.
            int divisor = level;
            // Mode 1 draws 0 to 9. Mode 0 uses the level itself, except level 10, which draws 10
            // to 24.
            if (mode != 0) {
                divisor = new Random().nextInt(10);
            } else if (level == 10) {
                divisor = random.nextInt(15) + 10;
            }

            // Keeps the division and the remainder in generateRandomMultiple defined: a draw of 0
            // in mode 1, or level 0, becomes 1.
            if (divisor == 0) {
                divisor = 1;
            }

            // Example: level 7 in mode 0 gives divisor 7, and a draw of 40 rounds up to 42, so the
            // question reads 42 / 7 with answer 6.
            int dividend = generateRandomMultiple(divisor);
            int quotient = dividend / divisor;
            int[] options = generateOptionIntegers(quotient);
            currentQuestion = new MathQesModel();
            currentQuestion.setNumber1(String.valueOf(dividend));
            currentQuestion.setNumber2(String.valueOf(divisor));
            currentQuestion.setOpreator("/");
            // The total shows "?", so fillNextBlank writes the answer there on a right pick.
            currentQuestion.setTotal("?");
            currentQuestion.setAnswer(String.valueOf(quotient));
            currentQuestion.setOption1(String.valueOf(options[0]));
            currentQuestion.setOption2(String.valueOf(options[1]));
            currentQuestion.setOption3(String.valueOf(options[2]));
            currentQuestion.setOption4(String.valueOf(options[3]));

            Log.d(LOG_TAG, "RandomNumberGenrate: " + currentQuestion.toString());

            blank1.setText(currentQuestion.getNumber1());
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            blank2.setText(currentQuestion.getNumber2());
            blank3.setText(currentQuestion.getTotal());
            option1Button.setText(currentQuestion.getOption1());
            option2Button.setText(currentQuestion.getOption2());
            option3Button.setText(currentQuestion.getOption3());
            option4Button.setText(currentQuestion.getOption4());

        } else {
            // nextInt(max - min) + min gives min to max - 1, and the quotient need not be whole;
            // e.g. 45 / 36 = 1.25.
            int intDividend = random.nextInt(max - min) + min;
            int intDivisor = random.nextInt(max - min) + min;
            float floatDividend = intDividend;
            float floatDivisor = intDivisor;
            float quotient = floatDividend / floatDivisor;
            float[] options = generateOptionFloats(quotient);
            currentQuestion = new MathQesModel();
            currentQuestion.setNumber1(String.valueOf(intDividend));
            currentQuestion.setNumber2(String.valueOf(intDivisor));
            currentQuestion.setOpreator("/");
            currentQuestion.setTotal("?");
            // The answer and options go through the same %.2f format, so onAnswerClick can compare
            // text; e.g. 50 / 33 shows 1.52.
            currentQuestion.setAnswer(String.format("%.2f", quotient));
            currentQuestion.setOption1(String.format("%.2f", options[0]));
            currentQuestion.setOption2(String.format("%.2f", options[1]));
            currentQuestion.setOption3(String.format("%.2f", options[2]));
            currentQuestion.setOption4(String.format("%.2f", options[3]));
            Log.d(LOG_TAG, "RandomNumberGenrate: " + currentQuestion.toString());

            blank1.setText(currentQuestion.getNumber1());
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            blank2.setText(currentQuestion.getNumber2());
            blank3.setText(currentQuestion.getTotal());
            option1Button.setText(currentQuestion.getOption1());
            option2Button.setText(currentQuestion.getOption2());
            option3Button.setText(currentQuestion.getOption3());
            option4Button.setText(currentQuestion.getOption4());
        }
    }

    /**
     * Locks all four answer buttons, both for clicks and in their enabled state.
     */
    void disableOptions() {
        option1Button.setClickable(false);
        option2Button.setClickable(false);
        option3Button.setClickable(false);
        option4Button.setClickable(false);

        option1Button.setEnabled(false);
        option2Button.setEnabled(false);
        option3Button.setEnabled(false);
        option4Button.setEnabled(false);
    }

    /**
     * Floats the minus-five marker 30 pixels up over 500 ms, then hides it. A run still in
     * progress is ended first, which fires its end listener and hides the marker before it shows
     * again. Each run starts from translation 0, so repeated penalties never push the marker
     * further up.
     */
    public void animateTimePenalty() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }

        View timePenaltyView = findViewById(ViewIds.v_minus_five);
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }

        timePenaltyView.setVisibility(View.VISIBLE);

        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(timePenaltyView, "translationY", 0.0f, -30.0f);
        translationYAnimator.setInterpolator(pathInterpolator);
        translationYAnimator.setDuration(500);

        animatorSet = new AnimatorSet();
        animatorSet.play(translationYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                timePenaltyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Undoes disableOptions for all four buttons.
     */
    void enableOptions() {
        option1Button.setClickable(true);
        option2Button.setClickable(true);
        option3Button.setClickable(true);
        option4Button.setClickable(true);

        option1Button.setEnabled(true);
        option2Button.setEnabled(true);
        option3Button.setEnabled(true);
        option4Button.setEnabled(true);
    }

    // Restarts play with a 10 second window after the result dialog.
    public void resetRound() {
        // Takes back the tally added for the question on screen. answeredFlag is cleared below, so
        // the same question can be answered and counted again.
        if (answerAttempted && answeredFlag != 0) {
            if (firstAnswerCorrect) {
                --correctCount;
            } else {
                --wrongCount;
            }
        }

        answeredFlag = 0;
        // Opens a 10 second window: elapsedSeconds 0 against roundTimeMs / 1000 = 10, with
        // remainingSeconds 10 to match.
        elapsedSeconds = 0;
        roundTimeMs = 10000;
        remainingSeconds = 10;
        countdownMs = 50000;
        option1Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        option2Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        option3Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        option4Button.setBackground(getResources().getDrawable(DrawableIds.bgOption));
        enableOptions();
        countdownTimer.start();
        resultLayout.setVisibility(View.GONE);
        celebrationAnimation2.setVisibility(View.INVISIBLE);
        celebrationAnimation1.resumeAnimation();
        celebrationAnimation1.setVisibility(View.VISIBLE);
    }

    /**
     * Back never leaves the screen directly: it stops the ticks and opens the pause dialog, and
     * does nothing while the time-up overlay is up.
     */
    @Override
    public void onBackPressed() {
        if (!roundEnded) {
            countdownTimer.cancel();
            skipNextTick = true;
            showPauseDialog();
        }
    }

    /**
     * Declared above countdownTimer, so it already holds 200000 when the timer is built, since
     * field initialisers run in textual order. Each start() runs the ticks for this span from the
     * beginning.
     */
    private int countdownMs = 200000;
    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time.
     */
    private boolean skipNextTick = false;
    /**
     * Supplies one tick per second. onTick ignores millisUntilFinished and moves the game's own
     * counters, so cancel() and start() pause and resume play rather than reset it.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(countdownMs, 1000L) {
        private void resetRoundFromTimer() {
            DivisionGameActivity.this.resetRound();
        }

        @Override
        public void onFinish() {
            timerText.setText("0");
            Log.e(LOG_TAG, "onFinish: openCodeDialog ");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            // Once elapsedSeconds reaches the limit, the ticks stop and answers lock, and the
            // result opens only when remainingSeconds is exactly 0. Trace from 70 seconds: tick 70
            // brings remainingSeconds to 0 and sets gameOver, and tick 71 lands here and opens the
            // result.
            if (elapsedSeconds >= (roundTimeMs / 1000)) {
                timerText.setText("0");
                countdownTimer.cancel();
                disableOptions();
                if (remainingSeconds == 0) {
                    timeUp = true;
                    showLevelResult(remainingSeconds, this::resetRoundFromTimer);
                }
            } else {
                elapsedSeconds = elapsedSeconds + 1;
                remainingSeconds = remainingSeconds - 1;
                timerText.setText(String.valueOf(remainingSeconds));
                // Without penalties this is reached on the same tick that fills the limit;
                // onFinish here just shows 0.
                if (remainingSeconds <= 0) {
                    countdownTimer.onFinish();
                    gameOver = true;
                }
            }
        }
    };

    /**
     * Clears the share-dialog flag, builds the question layout, gets the vibrator and pause
     * dialog, and binds views. It then reads the launch extras, shows the first question and wires
     * the answers. nextQuestion needs the views bound and level and mode read first. The ticks
     * first start in onResume, which follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_division_game);
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        updateLayoutForOrientation();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.pauseDialog = new Dialog(this);
        bindViews();
        try {
            // Logged before the extras are read, so this shows the field default 0.
            Log.e("level", "level: " + level);
            // With no extras, getExtras() returns null, and the catch leaves level 0, mode 0 and
            // totalLevel 1.
            level = getIntent().getExtras().getInt("level", 1);
            mode = getIntent().getExtras().getInt("mode", 0);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 1);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        answeredFlag = 0;
        // Handler() binds to the looper of the thread running onCreate, the main thread, so posted
        // runnables run on the UI thread.
        handler = new Handler();
        nextQuestion();
        setOptionClickListeners();
    }

    /**
     * Leaving the screen stops the ticks and marks the next tick to be skipped. The pause dialog
     * opens unless a share dialog is open or returnFromDialog shows the pause came from a dialog
     * action; in that case the flag is cleared for next time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countdownTimer.cancel();
        skipNextTick = true;
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);

        if (!shareDialogOpen) {
            if (returnFromDialog == 1) {
                returnFromDialog = 0;
            } else {
                showPauseDialog();
            }
        }
        IronSource.onPause(this);
    }

    /**
     * The clock stays stopped while the pause dialog shows, so play resumes only through its
     * resume button. Otherwise the ticks restart unless a share dialog is open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);

        if (this.pauseDialog.isShowing()) {
            countdownTimer.cancel();
        } else if (!shareDialogOpen) {
            countdownTimer.start();
        }
        IronSource.onResume(this);
    }

    /**
     * Drops pending next-question, finish and result runnables, so none runs after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}

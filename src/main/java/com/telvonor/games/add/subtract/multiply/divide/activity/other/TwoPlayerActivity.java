/*
 * Runs a head-to-head arithmetic race on one screen. Two mirrored panels show the same randomly
 * generated problem and the same four choices, and whichever player taps the correct value first
 * scores. generateQuestion sets the shared correctAnswer and advances questionCount, and the
 * option handlers route each tap through checkAnswer to onCorrectAnswer or onWrongAnswer. A
 * correct tap locks all eight buttons, and after 500 ms nextQuestion brings the next problem; once
 * a correct tap lands on question 20, result panels replace the play panels and the restart button
 * calls resetGame. The back button returns to MainActivity, behind an interstitial unless ads are
 * marked removed.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import static android.content.ContentValues.TAG;

import databinding.ActivityTwoPlayerBinding;

import ads.mediation.InterstitialAds;

import app.analytics.AnalyticsEvents;
import app.ads.interstitial.GameDialogs;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.StringRes;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import java.util.Random;

import base.BaseActivity;

public class TwoPlayerActivity extends BaseActivity {

    /**
     * Inflated in onCreate before any other method here runs; every UI method dereferences it.
     */
    private ActivityTwoPlayerBinding binding;

    /**
     * Value of the current problem, written by generateQuestion and read by checkAnswer; it can be
     * negative for subtraction, e.g. 12 - 40 = -28.
     */
    private int correctAnswer;
    /**
     * One-based number of the problem on screen once the first one is generated; it also drives
     * the progress bar and the end-of-game check.
     */
    private int questionCount = 0;
    private int leftScore = 0;
    private int rightScore = 0;


    /**
     * Runs from the delayed callback after a correct tap; buttons are re-enabled only after new
     * values and plain backgrounds are in place.
     */
    private void nextQuestion() {
        generateQuestion();
        resetButtonBackgrounds();
        enableAnswerButtons();
    }

    /**
     * Counters must be zeroed before generateQuestion, which increments questionCount, so play
     * restarts at question 1 instead of continuing the old count. It then hides the result views
     * and restores the play panels, undoing what the final branch of onCorrectAnswer showed.
     */
    private void resetGame() {
        questionCount = 0;
        leftScore = 0;
        rightScore = 0;
        binding.leftScoreText.setText(String.valueOf(leftScore));

        binding.rightScoreText.setText(String.valueOf(leftScore));
        generateQuestion();
        binding.leftWinnerImage.setVisibility(View.GONE);
        binding.rightWinnerImage.setVisibility(View.GONE);
        binding.restartButton.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.questionNumberText.setVisibility(View.VISIBLE);//question no.
        binding.leftResultText.setVisibility(View.GONE);//Win or lose
        binding.rightResultText.setVisibility(View.GONE);//Win or lose
        binding.resultContainer.setVisibility(View.GONE);//Win or lose
        binding.leftResultContainer.setVisibility(View.GONE);//Win or lose
        binding.rightResultContainer.setVisibility(View.GONE);//Win or lose
        binding.leftPlayerLayout.setVisibility(View.VISIBLE);//left layout
        binding.rightPlayerLayout.setVisibility(View.VISIBLE);//right layout
        enableAnswerButtons();
        resetButtonBackgrounds();
    }

    /**
     * Only a correct tap reaches here, so a wrong tap never advances the question.
     */
    private void onCorrectAnswer(TextView selectedButton) {
        // The sound player is created on first use, by whichever answer handler runs first.
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        // Sounds play only while the PrefsUtil onValue1 flag is set; the same check gates every
        // sound in this class.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer.playWinSound(this);
        }

        selectedButton.setBackground(getResources().getDrawable(DrawableIds.correctOptionBackground));

        // questionCount already holds the number of the current problem, so the game ends on the
        // first correct tap of question 20, not after 20 further questions.
        if (questionCount >= 20) {
            disableAnswerButtons();
            binding.progressBar.setVisibility(View.GONE);
            binding.questionNumberText.setVisibility(View.GONE);//question no.
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                soundPlayer.playLoseSound(this);
            }

            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.compByTypeEvent("TWO_PLAYER"));

            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(binding.restartButton);
            binding.restartButton.setVisibility(View.VISIBLE);
            binding.restartButton.setSelected(true);
            binding.resultContainer.setVisibility(View.VISIBLE);//Win or lose
            binding.leftResultContainer.setVisibility(View.VISIBLE);//Win or lose
            binding.rightResultContainer.setVisibility(View.VISIBLE);//Win or lose
            binding.leftResultText.setVisibility(View.VISIBLE);//Win or lose
            binding.rightResultText.setVisibility(View.VISIBLE);//Win or lose
            binding.leftPlayerLayout.setVisibility(View.GONE);//left layout
            binding.rightPlayerLayout.setVisibility(View.GONE);//right layout

            // Scores are compared only here; with equal scores, e.g. 10 to 10, both winner images
            // show and both sides read the draw text.
            if (leftScore > rightScore) {
                binding.leftWinnerImage.setVisibility(View.VISIBLE);
                binding.rightWinnerImage.setVisibility(View.GONE);
                binding.leftResultText.setText(getString(StringRes.winText));
                binding.rightResultText.setText(getString(StringRes.loseText));
            } else if (leftScore == rightScore) {
                binding.leftWinnerImage.setVisibility(View.VISIBLE);
                binding.rightWinnerImage.setVisibility(View.VISIBLE);
                binding.leftResultText.setText(getString(StringRes.drawText));
                binding.rightResultText.setText(getString(StringRes.drawText));
            } else {
                binding.leftWinnerImage.setVisibility(View.GONE);
                binding.rightWinnerImage.setVisibility(View.VISIBLE);
                binding.leftResultText.setText(getString(StringRes.loseText));
                binding.rightResultText.setText(getString(StringRes.winText));
            }
        } else {
            // Buttons are disabled at once so the other player can't score on the same problem
            // during the 500 ms pause before nextQuestion runs.
            disableAnswerButtons();
            new Handler().postDelayed(this::nextQuestion, 500);
        }
    }

    /**
     * Wrong taps carry no penalty and leave the buttons enabled, so the player can keep trying on
     * the same problem.
     */
    private void onWrongAnswer(TextView selectedButton, LinearLayout linearLayout) {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer.playAlertSound(this);
        }
        selectedButton.setBackground(getResources().getDrawable(DrawableIds.wrongOptionBackground));
        // Shakes only the panel of the side that tapped, as passed in by checkAnswer.
        YoYo.with(Techniques.Shake).duration(1000).repeat(0).playOn(linearLayout);

        // After 200 ms every option on both sides goes back to the plain background, which also
        // clears a wrong-option mark the other player just made.
        new Handler().postDelayed(this::resetButtonBackgrounds, 200);
    }

    private void resetButtonBackgrounds() {

        binding.leftOptionA.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        binding.leftOptionB.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        binding.leftOptionC.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        binding.leftOptionD.setBackground(getResources().getDrawable(DrawableIds.optionBackground));

        binding.rightOptionA.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        binding.rightOptionB.setBackground(getResources().getDrawable(DrawableIds.optionBackground));

        binding.rightOptionC.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        binding.rightOptionD.setBackground(getResources().getDrawable(DrawableIds.optionBackground));

    }

    /**
     * side 0 is the left panel; any other value is treated as the right. The chosen text is echoed
     * in that side's answer slot before it is judged, whether it is right or wrong.
     */
    private void checkAnswer(int side, String answer, TextView selectedButton) {
        if (side == 0) { // Left side
            binding.leftAnswerText.setText(answer);
            // Compares text rather than numbers, so the tapped button's text must match the
            // String.valueOf form of correctAnswer exactly, e.g. "-28".
            if (answer.equals(String.valueOf(correctAnswer))) {
                leftScore++;
                binding.leftScoreText.setText(String.valueOf(leftScore));

                onCorrectAnswer(selectedButton);
            } else {
                onWrongAnswer(selectedButton, binding.leftPlayerLayout);
            }
        } else { // Right side
            binding.rightAnswerText.setText(answer);
            if (answer.equals(String.valueOf(correctAnswer))) {
                rightScore++;
                binding.rightScoreText.setText(String.valueOf(rightScore));

                onCorrectAnswer(selectedButton);
            } else {
                onWrongAnswer(selectedButton, binding.rightPlayerLayout);
            }
        }
    }

    private void disableAnswerButtons() {
        binding.rightOptionA.setEnabled(false);
        binding.rightOptionB.setEnabled(false);
        binding.rightOptionC.setEnabled(false);
        binding.rightOptionD.setEnabled(false);

        binding.leftOptionA.setEnabled(false);
        binding.leftOptionB.setEnabled(false);
        binding.leftOptionC.setEnabled(false);
        binding.leftOptionD.setEnabled(false);
    }

    private void enableAnswerButtons() {
        binding.rightOptionA.setEnabled(true);
        binding.rightOptionB.setEnabled(true);
        binding.rightOptionC.setEnabled(true);
        binding.rightOptionD.setEnabled(true);

        binding.leftOptionA.setEnabled(true);
        binding.leftOptionB.setEnabled(true);
        binding.leftOptionC.setEnabled(true);
        binding.leftOptionD.setEnabled(true);
    }

    /**
     * Draws both operands from 1 to 99 and an operation from 0 to 3, then writes the same problem
     * and choices to both panels.
     */
    private void generateQuestion() {
        Random random = new Random();
        int num1 = random.nextInt(99) + 1;
        int num2 = random.nextInt(99) + 1;

        int operatorChar;
        int operation = random.nextInt(4);
        switch (operation) {
            case 0:
                correctAnswer = num1 + num2;
                operatorChar = '+';
                break;
            case 1:
                correctAnswer = num1 - num2;
                operatorChar = '-';
                break;
            case 2:
                // Products reach at most 99 x 99 = 9801.
                correctAnswer = num1 * num2;
                operatorChar = 'x';
                break;
            case 3:
            default:
                // Round a random dividend up to a multiple of the divisor
                int draw = random.nextInt(500);
                // draw runs from 0 to 499 and replaces the first operand. For example, num2 = 7
                // and draw = 100 give remainder 2, so num1 becomes 105 and the answer is 15, a
                // whole number. A draw of 0 gives 0 / num2 = 0.
                int remainder = draw % num2;
                if (remainder == 0) {
                    num1 = draw;
                } else {
                    num1 = draw + (num2 - remainder);
                }
                correctAnswer = num1 / num2;
                operatorChar = '/';
                break;
        }

        // Both panels receive the choices in the same order, with indices 0 to 3 mapped to options
        // A to D.
        int[] choices = GameDialogs.generateIntOptions(correctAnswer);

        binding.rightFirstNumber.setText(String.valueOf(num1));
        binding.leftFirstNumber.setText(String.valueOf(num1));
        binding.rightSecondNumber.setText(String.valueOf(num2));
        binding.leftSecondNumber.setText(String.valueOf(num2));
        binding.rightOperator.setText(String.valueOf((char) operatorChar));
        binding.leftOperator.setText(String.valueOf((char) operatorChar));

        binding.rightAnswerText.setText("?");
        binding.leftAnswerText.setText("?");

        binding.rightOptionA.setText(String.valueOf(choices[0]));
        binding.rightOptionB.setText(String.valueOf(choices[1]));
        binding.rightOptionC.setText(String.valueOf(choices[2]));
        binding.rightOptionD.setText(String.valueOf(choices[3]));

        binding.leftOptionA.setText(String.valueOf(choices[0]));
        binding.leftOptionB.setText(String.valueOf(choices[1]));
        binding.leftOptionC.setText(String.valueOf(choices[2]));
        binding.leftOptionD.setText(String.valueOf(choices[3]));

        // Incremented here, so each call, including the one inside resetGame, moves the count and
        // the progress bar one step.
        questionCount = questionCount + 1;
        binding.questionNumberText.setText(String.valueOf(questionCount));
        binding.progressBar.setProgress(questionCount);

        Log.e(TAG, "createQuestionAnswer: all questions" + num1 + " + " + num2 + " = " + correctAnswer);
    }

    private void loadInterstitialAd() {
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
    }

    private void setupButtons() {
        ViewUtils.applyClickEffect(binding.leftOptionA);
        ViewUtils.applyClickEffect(binding.leftOptionB);
        ViewUtils.applyClickEffect(binding.leftOptionC);
        ViewUtils.applyClickEffect(binding.leftOptionD);

        ViewUtils.applyClickEffect(binding.rightOptionA);
        ViewUtils.applyClickEffect(binding.rightOptionB);
        ViewUtils.applyClickEffect(binding.rightOptionC);
        ViewUtils.applyClickEffect(binding.rightOptionD);

        ViewUtils.applyClickEffect(binding.restartButton);
        ViewUtils.applyClickEffect(binding.backButton);

        // Sets the restart button's selected state at setup; onCorrectAnswer sets it again each
        // time the button is shown at the end of a game.
        binding.restartButton.setSelected(true);
    }

    private void setupClickListeners() {
        binding.leftOptionA.setOnClickListener(this::onLeftOptionA);
        binding.leftOptionB.setOnClickListener(this::onLeftOptionB);
        binding.leftOptionC.setOnClickListener(this::onLeftOptionC);
        binding.leftOptionD.setOnClickListener(this::onLeftOptionD);

        binding.rightOptionA.setOnClickListener(this::onRightOptionA);
        binding.rightOptionB.setOnClickListener(this::onRightOptionB);
        binding.rightOptionC.setOnClickListener(this::onRightOptionC);
        binding.rightOptionD.setOnClickListener(this::onRightOptionD);

        binding.restartButton.setOnClickListener(this::onRestartClick);
        binding.backButton.setOnClickListener(this::onExitClick);
    }

    private void startGame() {
        resetGame();
    }

    /**
     * Each option handler passes its side index, its current text and its own view to checkAnswer;
     * the left handlers use side 0 and the right handlers use side 1.
     */
    private void onLeftOptionA(View view) {
        checkAnswer(0, binding.leftOptionA.getText().toString(), binding.leftOptionA);
    }

    private void onLeftOptionB(View view) {
        checkAnswer(0, binding.leftOptionB.getText().toString(), binding.leftOptionB);
    }

    private void onLeftOptionC(View view) {
        checkAnswer(0, binding.leftOptionC.getText().toString(), binding.leftOptionC);
    }

    private void onLeftOptionD(View view) {
        checkAnswer(0, binding.leftOptionD.getText().toString(), binding.leftOptionD);
    }

    private void onRightOptionA(View view) {
        checkAnswer(1, binding.rightOptionA.getText().toString(), binding.rightOptionA);
    }

    private void onRightOptionB(View view) {
        checkAnswer(1, binding.rightOptionB.getText().toString(), binding.rightOptionB);
    }

    private void onRightOptionC(View view) {
        checkAnswer(1, binding.rightOptionC.getText().toString(), binding.rightOptionC);
    }

    private void onRightOptionD(View view) {
        checkAnswer(1, binding.rightOptionD.getText().toString(), binding.rightOptionD);
    }

    /**
     * Restarting needs no recreation of the screen, because resetGame restores the views the end
     * of a game changed, such as the player panels, the button states and the progress bar.
     */
    private void onRestartClick(View view) {
        resetGame();
    }

    /**
     * Reads the is_ads_removed flag, defaulting to false. When the flag is set, it navigates at
     * once; otherwise it shows an interstitial and navigates from the callback, which returns null
     * as its required value. An exception thrown here is printed, and the screen stays where it
     * is.
     */
    private void onExitClick(View view) {
        try {
            boolean isRemoveAds = PrefsUtil.getFlagOr(this, "is_ads_removed", false);
            Log.e(TAG, "onBackPressed: " + isRemoveAds);
            if (isRemoveAds) {
                onBackPressed();
            } else {
                InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_DUAL_MODE_BACK_BUTTON_ADS"), getString(StringRes.exitAdMessage), shown -> {
                    onBackPressed();
                    return null;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(AttrIds.backEnter, AttrIds.backExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must be set before startGame, because resetGame and generateQuestion write
        // to its views; listeners are attached only after the first problem is on screen.
        super.onCreate(savedInstanceState);
        binding = ActivityTwoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Stores false under is_share_dialog_open each time this screen is created.
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false);
        startGame();
        setupButtons();
        setupClickListeners();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate, so showAdsOnLaunch is called each
        // time the screen returns to the foreground.
        super.onResume();
        loadInterstitialAd();
    }
}

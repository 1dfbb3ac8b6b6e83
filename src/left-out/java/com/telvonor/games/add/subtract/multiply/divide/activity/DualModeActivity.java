/*
 * Runs a two-player addition race on one screen: each question shows the same sum and the same
 * four shuffled choices to both players, and the first correct tap scores a point for that player.
 * checkAnswer routes each tap. checkAnswerProgress then either schedules nextRound or, after the
 * twentieth question, hides the play areas and shows the winner, while onWrongAnswer flashes the
 * tapped option and shakes that player's side. The methods share targetSum, choices, questionCount
 * and the two scores, and exiting goes through onExitClick, which may show an interstitial ad
 * before finishing.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import databinding.DualModeBinding;
import ads.AdManager;
import effects.ClickEffects;
import common.DrawableRes;
import common.PrefsHelper;
import common.StringRes;

import functions.Unit;

public class DualModeActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any other method runs; every view read or write here goes through it.
     */
    private DualModeBinding binding;
    /**
     * Correct answer of the current question; checkAnswer compares the tapped option's text with
     * its decimal string.
     */
    private int targetSum;
    /**
     * Holds the four Integer choices of the current question, rebuilt by generateQuestion; index i
     * feeds option i+1 on both sides, so both players see the same order.
     */
    private final List choices = new ArrayList<>();
    /**
     * Number of questions generated in this game; generateQuestion raises it, so it reads 1 while
     * the first question is on screen, and the game ends when a correct answer arrives with it at
     * 20 or more.
     */
    private int questionCount = 0;
    private int playerOneScore = 0;
    private int playerTwoScore = 0;

    /**
     * Player index 1 makes checkAnswer use player two's score, answer text and layout.
     */
    private void onOptionHClick(View view) {
        checkAnswer(1, binding.playerTwoOptionTwo.getText().toString(), binding.playerTwoOptionTwo);
    }

    private void onOptionIClick(View view) {
        checkAnswer(1, binding.playerTwoOptionThree.getText().toString(), binding.playerTwoOptionThree);
    }

    private void onOptionJClick(View view) {
        checkAnswer(1, binding.playerTwoOptionFour.getText().toString(), binding.playerTwoOptionFour);
    }

    /**
     * The restart button is made visible by checkAnswerProgress at game end, and this starts a
     * fresh 20-question game.
     */
    private void onRestartClick(View view) {
        resetGame();
    }



    /**
     * Called 200 ms after a correct answer; backgrounds are cleared and options re-enabled only
     * once the new question is in place, since checkAnswerProgress disabled them.
     */
    private void nextRound() {
        generateQuestion();
        resetOptionBackgrounds();
        enableOptions();
    }

    /**
     * The callback returns null, so nothing runs after the preload.
     */
    private void preloadAd() {
        AdManager.Companion.preload(this, () -> null);
    }

    /**
     * Counters are zeroed before generateQuestion, which then raises questionCount to 1 for the
     * first question; both score labels show 0 after this.
     */
    private void resetGame() {
        questionCount=0;
        playerOneScore=0;
        playerTwoScore=0;

        binding.playerOneScoreText.setText(String.valueOf(playerOneScore));
        binding.playerTwoScoreText.setText(String.valueOf(playerOneScore));

        generateQuestion();


        // Undoes the end-of-game layout from checkAnswerProgress by hiding the restart and result
        // views and showing progress, question number and both players' areas.
        binding.restartButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.questionNumberText.setVisibility(View.VISIBLE);

        binding.playerOneResultIcon.setVisibility(View.GONE);
        binding.playerTwoResultIcon.setVisibility(View.GONE);
        binding.resultText.setVisibility(View.GONE);
        binding.resultLabel.setVisibility(View.GONE);

        binding.playerOneLayout.setVisibility(View.VISIBLE);
        binding.playerTwoLayout.setVisibility(View.VISIBLE);

        // Options were disabled when the previous game ended, so they must be re-enabled and their
        // highlighted backgrounds cleared.
        enableOptions();
        resetOptionBackgrounds();
    }

    /**
     * Handles a correct tap after checkAnswer has already raised the score; an ad may be shown
     * first when the game ad setting allows it.
     */
    private void checkAnswerProgress(TextView textView) {

        if(PrefsHelper.isAllowed(DualModeActivity.this,PrefsHelper.AD_KEY_GAME)){
            BaseActivity.adHelper.showCorrectAd(DualModeActivity.this);
        }

        textView.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_CORRECT));

        // Example: the correct tap on question 20 finds questionCount 20 and ends the game, while
        // on question 19 it schedules question 20 instead.
        if (questionCount>=20){

            // Options stay disabled until resetGame, so no further tap can change the final
            // scores.
            disableOptions();

            binding.progressBar.setVisibility(View.GONE);
            binding.questionNumberText.setVisibility(View.GONE);

            if(PrefsHelper.isAllowed(DualModeActivity.this,PrefsHelper.AD_KEY_GAME)){
                BaseActivity.adHelper.showEndAd(DualModeActivity.this);
            }

            YoYo.with(Techniques.FadeIn)
                    .duration(1000)
                    .repeat(0)
                    .playOn(binding.restartButton);


            binding.restartButton.setVisibility(View.VISIBLE);
            binding.resultText.setVisibility(View.VISIBLE);
            binding.resultLabel.setVisibility(View.VISIBLE);

            binding.playerOneLayout.setVisibility(View.GONE);
            binding.playerTwoLayout.setVisibility(View.GONE);

            // Decide who won based on score
            if (playerOneScore>playerTwoScore) {
                // When player one leads, e.g. 12 to 8, resultText gets the win string, resultLabel
                // the lose string, and only player one's icon shows.
                binding.playerOneResultIcon.setVisibility(View.VISIBLE);
                binding.playerTwoResultIcon.setVisibility(View.GONE);
                binding.resultText.setText(getString(StringRes.STRING_RESULT_WIN));
                binding.resultLabel.setText(getString(StringRes.STRING_RESULT_LOSE));
            } else if (playerOneScore == playerTwoScore) {
                // A tie, e.g. 10 to 10, shows both icons and the draw string in both result views.
                binding.playerOneResultIcon.setVisibility(View.VISIBLE);
                binding.playerTwoResultIcon.setVisibility(View.VISIBLE);
                binding.resultText.setText(getString(StringRes.STRING_RESULT_DRAW));
                binding.resultLabel.setText(getString(StringRes.STRING_RESULT_DRAW));
            } else {
                // Player two leads, so icons and strings are swapped relative to the first branch.
                binding.playerOneResultIcon.setVisibility(View.GONE);
                binding.playerTwoResultIcon.setVisibility(View.VISIBLE);
                binding.resultText.setText(getString(StringRes.STRING_RESULT_LOSE));
                binding.resultLabel.setText(getString(StringRes.STRING_RESULT_WIN));
            }

        }else {
            // Disabling first means neither player can score again on this question during the 200
            // ms before nextRound replaces it.
            disableOptions();
            new Handler().postDelayed(this::nextRound,200);
        }

    }
    /**
     * A wrong tap costs no points and leaves the options enabled, so either player may keep
     * tapping this question.
     */
    private void onWrongAnswer(TextView textView, LinearLayout layout) {
        if(PrefsHelper.isAllowed(DualModeActivity.this,PrefsHelper.AD_KEY_GAME)){
            BaseActivity.adHelper.showWrongAd(DualModeActivity.this);
        }
        textView.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_WRONG));
        // Shakes only the side of the player who missed, as passed in by checkAnswer.
        YoYo.with(Techniques.Shake).duration(1000).repeat(0).playOn(layout);
        // After 200 ms all eight option backgrounds are reset, not only the tapped one.
        new Handler().postDelayed(this::resetOptionBackgrounds, 200);
    }

  private void resetOptionBackgrounds() {
      binding.playerOneOptionOne.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
      binding.playerOneOptionTwo.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
      binding.playerOneOptionThree.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
      binding.playerOneOptionFour.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));

      binding.playerTwoOptionOne.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
      binding.playerTwoOptionTwo.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
      binding.playerTwoOptionThree.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
      binding.playerTwoOptionFour.setBackground(getResources().getDrawable(DrawableRes.DRAWABLE_OPTION_DEFAULT));
    }

    /**
     * player 0 is player one and any other value is player two. answerText is the tapped option's
     * label, compared as a string, so "42" matches targetSum 42; it is echoed into that player's
     * answer text whether right or wrong.
     */
    private void checkAnswer(int player, String answerText, TextView button) {
        if (player == 0) {
            binding.playerOneAnswerText.setText(answerText);
            if (answerText.equals(String.valueOf(targetSum))) {
                // The score is raised before checkAnswerProgress, so the end-of-game comparison
                // already counts this answer.
                playerOneScore++;
                binding.playerOneScoreText.setText(String.valueOf(playerOneScore));
                checkAnswerProgress(button);
            } else {
                onWrongAnswer(button, binding.playerOneLayout);
            }
        } else {
            binding.playerTwoAnswerText.setText(answerText);
            if (answerText.equals(String.valueOf(targetSum))) {
                playerTwoScore++;
                binding.playerTwoScoreText.setText(String.valueOf(playerTwoScore));
                checkAnswerProgress(button);
            }else {
                onWrongAnswer(button, binding.playerTwoLayout);
            }
        }
    }

    private void disableOptions() {
        binding.playerTwoOptionOne.setEnabled(false);
        binding.playerTwoOptionTwo.setEnabled(false);
        binding.playerTwoOptionThree.setEnabled(false);
        binding.playerTwoOptionFour.setEnabled(false);

        binding.playerOneOptionOne.setEnabled(false);
        binding.playerOneOptionTwo.setEnabled(false);
        binding.playerOneOptionThree.setEnabled(false);
        binding.playerOneOptionFour.setEnabled(false);
    }
    private void enableOptions(){
        binding.playerTwoOptionOne.setEnabled(true);
        binding.playerTwoOptionTwo.setEnabled(true);
        binding.playerTwoOptionThree.setEnabled(true);
        binding.playerTwoOptionFour.setEnabled(true);

        binding.playerOneOptionOne.setEnabled(true);
        binding.playerOneOptionTwo.setEnabled(true);
        binding.playerOneOptionThree.setEnabled(true);
        binding.playerOneOptionFour.setEnabled(true);
    }



    /**
     * Builds a question with one correct sum and three distinct distractors, fills both players'
     * views and advances the question counter.
     */
    private void generateQuestion() {


        // Clear previous choices
        choices.clear();

        // Generate two random numbers between 1 and 49
        Random rand = new Random();
        // Each addend is 1 to 49, so targetSum lies in 2 to 98.
        int firstNumber = rand.nextInt(49) + 1;  // 1 to 49
        int secondNumber = rand.nextInt(49) + 1; // 1 to 49

        // e.g. 17 and 25 give targetSum 42, which becomes the first entry before shuffling.
        targetSum = firstNumber + secondNumber;

        // Add the correct answer to the choices
        choices.add(targetSum);

        // Add 3 random incorrect answers
        while (choices.size() < 4) {
            // Distractors lie in 2 to 99; contains compares boxed Integers by value, so a draw
            // equal to targetSum or an earlier distractor is rejected and the loop draws again
            // until four distinct values exist.
            int randomChoice =new Random().nextInt(98)+2;  // Answers between 2 and 99
            if (!choices.contains(randomChoice)) {
                choices.add(randomChoice);
            }
        }

        // Shuffle the answer choices
        Collections.shuffle(choices);

        // Set question text
        binding.firstNumberTop.setText(String.valueOf(firstNumber));
        // Both halves of the screen show the same question.
        binding.firstNumberBottom.setText(String.valueOf(firstNumber));

        binding.secondNumberTop.setText(String.valueOf(secondNumber));
        binding.secondNumberBottom.setText(String.valueOf(secondNumber));

        binding.plusTop.setText(" + ");
        binding.plusBottom.setText(" + ");

        // Each player's answer text shows "?" until that player taps.
        binding.playerTwoAnswerText.setText("?");
        binding.playerOneAnswerText.setText("?");
        // Set answer choices
        binding.playerTwoOptionOne.setText(String.valueOf(choices.get(0)));
        binding.playerTwoOptionTwo.setText(String.valueOf(choices.get(1)));
        binding.playerTwoOptionThree.setText(String.valueOf(choices.get(2)));
        binding.playerTwoOptionFour.setText(String.valueOf(choices.get(3)));

        // Player one gets the same order as player two, so a given position holds the same value
        // on both sides.
        binding.playerOneOptionOne.setText(String.valueOf(choices.get(0)));
        binding.playerOneOptionTwo.setText(String.valueOf(choices.get(1)));
        binding.playerOneOptionThree.setText(String.valueOf(choices.get(2)));
        binding.playerOneOptionFour.setText(String.valueOf(choices.get(3)));
        // Raised after the question is set, so the number shown is that of the current question.
        questionCount++;
        // Set question number

        binding.questionNumberText.setText(String.valueOf(questionCount));
        // The progress value equals the current question number, 1 to 20 within a game.
        binding.progressBar.setProgress(questionCount);

        Log.e("ContentValues", "createQuestionAnswer: all questions"+firstNumber+" + "+ secondNumber+" = "+ targetSum);
    }

    /**
     * Runs from onResume, so IronSource is initialised, an interstitial requested and the
     * AdManager preload started each time the activity comes to the front.
     */
    private void initAds() {
        IronSource.init(this,getString(StringRes.STRING_IRONSOURCE_KEY));
        IronSource.loadInterstitial();
        preloadAd();
    }
    private void attachClickEffects() {
        ClickEffects.apply(binding.playerOneOptionOne);
        ClickEffects.apply(binding.playerOneOptionTwo);
        ClickEffects.apply(binding.playerOneOptionThree);
        ClickEffects.apply(binding.playerOneOptionFour);

        ClickEffects.apply(binding.playerTwoOptionOne);
        ClickEffects.apply(binding.playerTwoOptionTwo);
        ClickEffects.apply(binding.playerTwoOptionThree);
        ClickEffects.apply(binding.playerTwoOptionFour);

        ClickEffects.apply(binding.restartButton);
        ClickEffects.apply(binding.exitButton);
    }
    /**
     * Player one's options pass index 0 and player two's pass 1 through their handlers into
     * checkAnswer.
     */
    private void bindClickListeners() {
        binding.playerOneOptionOne.setOnClickListener(this::onOptionOneClick);
        binding.playerOneOptionTwo.setOnClickListener(this::onOptionTwoClick);
        binding.playerOneOptionThree.setOnClickListener(this::onOptionThreeClick);
        binding.playerOneOptionFour.setOnClickListener(this::onOptionFourClick);
        binding.playerTwoOptionOne.setOnClickListener(this::onOptionGClick);
        binding.playerTwoOptionTwo.setOnClickListener(this::onOptionHClick);
        binding.playerTwoOptionThree.setOnClickListener(this::onOptionIClick);
        binding.playerTwoOptionFour.setOnClickListener(this::onOptionJClick);
        binding.restartButton.setOnClickListener(this::onRestartClick);
        binding.exitButton.setOnClickListener(this::onExitClick);
    }

    /**
     * Delegates to resetGame; called once from onCreate.
     */
    private void startNewGame() {
        resetGame();
    }
    private void onOptionOneClick(View view) {
        checkAnswer(0, binding.playerOneOptionOne.getText().toString(), binding.playerOneOptionOne);
    }


    /**
     * Finishes the activity and returns null as the Unit result AdManager's callback expects.
     */
    private Unit exitAfterAd() {
        onBackPressed();
        return null;
    }
    /**
     * Picks one exit path: finish at once when the stored is_ads_removed flag is true, else show a
     * ready IronSource interstitial whose close or show failure finishes via AdClosedListener,
     * else let AdManager show its ad and then run exitAfterAd. An exception is printed and the
     * activity stays open.
     */
    private void onExitClick(View view) {
        try {
            boolean is_removed = PrefsHelper.getFlag(this, "is_ads_removed", false);
            Log.e("ContentValues", "onBackPressed: "+is_removed);
            if (is_removed){
                onBackPressed();
            }else if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                IronSource.setInterstitialListener(new AdClosedListener(this));
            } else {
                AdManager.Companion.showThenRun(this, this::exitAfterAd);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onOptionTwoClick(View view) {
        checkAnswer(0, binding.playerOneOptionTwo.getText().toString(), binding.playerOneOptionTwo);
    }

    private void onOptionThreeClick(View view) {
        checkAnswer(0, binding.playerOneOptionThree.getText().toString(), binding.playerOneOptionThree);
    }

    private void onOptionFourClick(View view) {
        checkAnswer(0, binding.playerOneOptionFour.getText().toString(), binding.playerOneOptionFour);
    }

    private void onOptionGClick(View view) {
        checkAnswer(1, binding.playerTwoOptionOne.getText().toString(), binding.playerTwoOptionOne);
    }




    /**
     * Finishes without calling super; each exit branch of onExitClick and AdClosedListener ends
     * here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before startNewGame, which writes question text and visibility
        // through it.
        binding = DualModeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        startNewGame();
        attachClickEffects();
        // Listeners attach after the first question exists, so no tap reaches checkAnswer before
        // targetSum is set.
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad setup sits here rather than in onCreate, so it repeats on every resume.
        initAds();
    }




}

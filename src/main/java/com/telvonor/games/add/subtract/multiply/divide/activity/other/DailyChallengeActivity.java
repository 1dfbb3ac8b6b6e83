/*
 * Runs a timed arithmetic quiz in one of two modes, set by the "isFrom" extra. In the four-option
 * mode the first wrong tap ends the game with a score popup; in the true/false mode play goes on
 * after mistakes. Each round, newRound draws a number and pickNumber records it in
 * GameState.usedNumbers while avoiding repeats. loadQuestion then builds questions from it through
 * QuestionGenerator and fills the views, and onClick scores the tap and posts nextRoundTask on
 * timerHandler. One 30-second countdown, timerTask, spans all rounds; back, the pause dialog and
 * onPause/onResume stop and resume it.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.state.flags.PopupDialogs;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import base.BaseActivity;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;
import databinding.ActivityDailyChallengeBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DailyChallengeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the "is_share_dialog_open" preference in onPause and onResume. While it is true,
     * onResume does not start the clock, onPause skips the pause dialog, and the dialog's continue
     * button leaves the timer alone.
     */
    boolean isShareDialogOpen = false;

    private ActivityDailyChallengeBinding binding;
    private Dialog dialog;
    /**
     * Incremented on each newRound call, including the first one from onCreate, so it counts
     * rounds started; it is only logged.
     */
    private int totalCount = 0;
    /**
     * Wrong taps in the current round. newRound sets it to 0, and while it is above 0 a later
     * correct tap in that round scores nothing, so only a first-try answer counts.
     */
    int roundMistakes = 0;
    /**
     * True/false tallies, bumped only by the option1 and option2 handlers. Nothing here resets
     * them, so they cover the whole game.
     */
    int correctCount = 0;
    int wrongCount = 0;
    private Vibrator vibrator;
    /**
     * Text form of the number, after the shift for values above 30, that loadQuestion hands to
     * QuestionGenerator.loadQuestions.
     */
    String lastNumberText;
    /**
     * 1 while a finish started by the exit button is pending.
     */
    int fromDialog = 0;
    boolean isFromAds = false;
    QuestionGenerator questionGenerator;

    Handler handler = new Handler();
    int level = 0;
    String levelName;
    int levelSize;
    /**
     * Read from the "isFrom" extra, default 0. A value of 0 selects four-option play, and any
     * other value selects true/false play in initViews, loadQuestion, onClick and the timeout.
     */
    int gameMode;

    /**
     * Selects the range newRound draws from. initViews always sets it to 8, so each round draws
     * from 1 to 100.
     */
    int difficulty;
    /**
     * Per-round latch. newRound clears it and pickNumber sets it once a number is stored, which
     * also ends pickNumber's search loop after a recursive redraw.
     */
    boolean numberAdded = false;

    /**
     * Replaced with a new instance at every newRound. pickNumber also uses it for redraws, so
     * newRound must set it before calling pickNumber.
     */
    Random random;
    /**
     * Raw list of MathQesModel filled by loadQuestion. Only element 0 is read, both for the
     * question on screen and for checking taps.
     */
    ArrayList questionList = new ArrayList();

    /**
     * True while a chain of timerTask posts is pending. startTimer and resetAndStartTimer post
     * only when it is false, and stopTimer clears it after removing the pending tick.
     */
    private boolean timerRunning = false;
    /**
     * Created on the thread that builds the activity, then recreated in initViews before anything
     * is posted. It carries both the countdown ticks and the delayed nextRoundTask.
     */
    private Handler timerHandler = new Handler();
    private long elapsedMillis = 0;

    /**
     * Time left in the countdown. Only resetAndStartTimer refills it to 30000, and each tick takes
     * 1000 off it.
     */
    private long remainingMillis = 30000;


    /**
     * Ticks once a second across the whole game, because newRound does not reset remainingMillis.
     * For example, 29000 ms gives 29 seconds and "00:29". At zero, four-option mode reports
     * GameState.score, and true/false mode reports wrongCount as coins and correctCount as score
     * with mode 2.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (remainingMillis > 0) {
                remainingMillis -= 1000;
                int secondsLeft = (int) (remainingMillis / 1000);
                int minutesPart = secondsLeft / 60;
                int secondsPart = secondsLeft % 60;
                binding.tvTimer.setText(String.format("%02d:%02d", minutesPart, secondsPart));
                timerHandler.postDelayed(this, 1000);
            } else {
                // No further tick is posted here, so the chain ends. The clock stays stopped until
                // startTimer or resetAndStartTimer posts again.
                binding.tvTimer.setText("00:00");
                timerRunning = false;

                if (gameMode == 0) {
                    PopupDialogs.showScorePopup(DailyChallengeActivity.this, 0, GameState.score, 0, "SCORER");
                } else {
                    PopupDialogs.showScorePopup(DailyChallengeActivity.this, wrongCount, correctCount, 2, "TRUEFALSE");
                }
            }
        }
    };

    /**
     * Posted on timerHandler after an answer: 1000 ms after a correct four-option tap, or 200 ms
     * after a scored true/false tap. stopTimer removes only timerTask, so a pending nextRoundTask
     * still runs after the clock stops.
     */
    private Runnable nextRoundTask = this::startNextRound;

    private void startTimer() {
        if (!timerRunning) {
            // The first tick runs a full second after the timer resumes, so resuming does not
            // take a second off by itself. The timerRunning guard
            // keeps a second chain of ticks from being posted, which would make the clock run
            // twice as fast.
            timerHandler.postDelayed(timerTask, 1000);
            timerRunning = true;
        }
    }

    /**
     * Refills the countdown to 30 seconds and posts the first tick with no delay, so the display
     * goes straight to 00:29. It is called from onCreate, and the timerRunning it sets makes the
     * first onResume's startTimer do nothing.
     */
    private void resetAndStartTimer() {
        if (!timerRunning) {
            remainingMillis = 30000;
            timerHandler.postDelayed(timerTask, 0);
            timerRunning = true;
        }
    }

    /**
     * Stores number in GameState.usedNumbers unless it is already there; if it is, draws a fresh
     * number from 1 to 97 and calls itself again. For example, with [5, 12] stored and number 12,
     * the match at index 1 draws, say, 40. The recursive call finds no match, adds 40 and sets
     * numberAdded, which stops the outer loop and keeps the outer call from adding 12.
     */
    private void pickNumber(int number) {
        if (numberAdded) {
            Log.e("ContentValues", "openActivity1: added");
        } else {
            if (GameState.usedNumbers.size() != 0) {
                // Once 80 numbers are stored, the history starts over holding only this number, so
                // repeats are avoided only within a run of 80 rounds.
                if (GameState.usedNumbers.size() == 80) {
                    GameState.usedNumbers.clear();
                    GameState.usedNumbers.add(number);
                    numberAdded = true;
                } else if (!numberAdded) {
                    for (int a = 0; a < GameState.usedNumbers.size() && !numberAdded; a++) {
                        if (GameState.usedNumbers.get(a).equals(number)) {
                            // The redraw range is fixed at 1 to 97, whatever range newRound drew
                            // the first number from.
                            number = random.nextInt(97) + 1;
                            Log.e("ContentValues", "openActivity1: regenerate number randomTT >>>> " + number);
                            pickNumber(number);
                        }
                    }
                }
            }
        }

        // Still false here only when the list was empty or held no match. After any redraw, the
        // innermost call has already added its number.
        if (!numberAdded) {
            Log.e("ContentValues", "openActivity1: add number >>>>> " + number);
            GameState.usedNumbers.add(number);
        }
        // Set even when a recursive call did the adding, so a second call in the same round stores
        // nothing. The last stored entry is what loadQuestion reads next.
        numberAdded = true;
        Log.e("ContentValues", "onCreate: list: " + GameState.usedNumbers.get(GameState.usedNumbers.size() - 1));
    }

    /**
     * Stops the clock and shows 00:00, but leaves remainingMillis as it was. If startTimer runs
     * later, counting resumes from that value and the first tick replaces the 00:00.
     */
    private void resetTimer() {
        stopTimer();
        elapsedMillis = 0;
        binding.tvTimer.setText("00:00");
    }

    private void stopTimer() {
        timerHandler.removeCallbacks(timerTask);
        timerRunning = false;
    }

    /**
     * Buzzes for 100 ms on a wrong tap, only on devices that report a vibrator.
     */
    private void vibrateShort() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    private void startNextRound() {
        newRound();
    }

    /**
     * Builds the pause dialog each time it is shown, setting the content, window size and both
     * button listeners again on the Dialog created in initViews. Back and outside touches cannot
     * cancel it, so only continue or exit closes it.
     */
    private void showDialog() {
        dialog.setContentView(LayoutIds.DAILY_DIALOG);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 90% of the screen, e.g. 972 px on a display 1080 px wide, and the height
        // wraps the content.
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView btnContinue = dialog.findViewById(ViewIds.DIALOG_CONTINUE);
        ImageView btnExit = dialog.findViewById(ViewIds.DIALOG_EXIT);
        ConstraintLayout dialogLayout = dialog.findViewById(ViewIds.DIALOG_ROOT);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogLayout);
        btnContinue.setOnClickListener(this::onDialogContinueClick);
        btnExit.setOnClickListener(this::onDialogExitClick);
        dialog.show();
    }

    /**
     * Plays the lose sound only when the PrefsUtil.onValue1 flag is set, the same flag that gates
     * the win sound; click sounds use PrefsUtil.onValue instead.
     */
    private void playWrongSound() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }
    }

    /**
     * Rebuilds questionList from the number pickNumber stored last and writes question 0 to the
     * screen. Any exception, such as an empty list from the generator, is printed, and the views
     * keep whatever was written before the failure.
     */
    private void loadQuestion() {
        try {
            if (questionList != null) {
                if (questionList.size() > 0) {
                    // Clearing first keeps index 0 pointing at this round's question rather than
                    // the previous round's.
                    questionList.clear();
                }
            }

            // This is the number pickNumber recorded for this round. If the list is empty, get
            // throws, and the catch below leaves questionList empty.
            int number = GameState.usedNumbers.get(GameState.usedNumbers.size() - 1);

            // Numbers above 30 are moved up by 117. With difficulty 8, 12 stays 12, 31 becomes 148
            // and 100 becomes 217, so the generator receives 1 to 30 or 148 to 217.
            if (number > 30) {
                number += 117;
            }

            lastNumberText = String.valueOf(number);

            questionList.addAll(questionGenerator.loadQuestions(lastNumberText));

            // Four-option mode writes number1, the operator, number2 and the total into the
            // equation views, and the four options onto the buttons.
            if (gameMode == 0) {
                binding.tvFirst.setText("" + ((MathQesModel) questionList.get(0)).getNumber1());
                binding.tvSecond.setText("" + ((MathQesModel) questionList.get(0)).getOpreator());
                binding.tvThird.setText("" + ((MathQesModel) questionList.get(0)).getNumber2());
                binding.tvFifth.setText("" + ((MathQesModel) questionList.get(0)).getTotal());
                binding.tvOption1.setText("" + ((MathQesModel) questionList.get(0)).getOption1());
                binding.tvOption2.setText("" + ((MathQesModel) questionList.get(0)).getOption2());
                binding.tvOption3.setText("" + ((MathQesModel) questionList.get(0)).getOption3());
                binding.tvOption4.setText("" + ((MathQesModel) questionList.get(0)).getOption4());
            } else {
                binding.tvFirst.setText("" + ((MathQesModel) questionList.get(0)).getNumber1());
                binding.tvSecond.setText("" + ((MathQesModel) questionList.get(0)).getOpreator());
                binding.tvThird.setText("" + ((MathQesModel) questionList.get(0)).getNumber2());

                // The answer and options 1 to 3 are shuffled and one is picked at random for
                // tvFifth. When the four values differ, the shown value is the answer one time in
                // four, and only then is option2 the right tap.
                ArrayList listNumber = new ArrayList();
                listNumber.add(((MathQesModel) questionList.get(0)).getOption2());
                listNumber.add(((MathQesModel) questionList.get(0)).getAnswer());
                listNumber.add(((MathQesModel) questionList.get(0)).getOption3());
                listNumber.add(((MathQesModel) questionList.get(0)).getOption1());
                Collections.shuffle(listNumber);
                Random r = new Random();
                int randomDigit = r.nextInt(listNumber.size());

                binding.tvFifth.setText((CharSequence) listNumber.get(randomDigit));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAnswerHook() {
    }

    /**
     * Routes the four option taps to onClick. It also adds the press effect to those buttons and
     * to the remove-ads and back icons, whose click listeners initViews sets.
     */
    private void setupListeners() {
        binding.tvOption2.setOnClickListener(this);
        binding.tvOption3.setOnClickListener(this);
        binding.tvOption4.setOnClickListener(this);
        binding.tvOption1.setOnClickListener(this);
        ViewUtils.applyClickEffect(binding.tvOption2);
        ViewUtils.applyClickEffect(binding.tvOption3);
        ViewUtils.applyClickEffect(binding.tvOption4);
        ViewUtils.applyClickEffect(binding.tvOption1);
        ViewUtils.applyClickEffect(binding.ivRemoveAds);
        ViewUtils.applyClickEffect(binding.ivBack);
    }

    /**
     * Prepares one game: clears the shared GameState lists and scores, reads the level extras,
     * chooses the mode layout, applies the font and creates the QuestionGenerator. newRound
     * depends on what this sets, so this must run first.
     */
    private void initViews() {

        // Cleared at the start so that onPause shows the pause dialog unless an ad sets the flag
        // again.
        PopupDialogs.adInProgress = false;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        binding.hiddenLayout.setVisibility(View.GONE);

        difficulty = 8;

        // GameState is static and shared, so leftovers from an earlier game are cleared here. This
        // includes the usedNumbers history that pickNumber checks for repeats.
        GameState.usedQuestions.clear();

        GameState.usedNumbers.clear();
        GameState.usedOptions.clear();
        GameState.usedAnswers.clear();
        GameState.usedResults.clear();

        try {
            Log.e("level", "level: " + level);
            // If the intent has no extras, the exception is caught and the defaults stay. A
            // gameMode of 0 selects the four-option mode.
            level = getIntent().getExtras().getInt("level");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize", 0);
            gameMode = getIntent().getExtras().getInt("isFrom", 0);

            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);

            binding.tvLevelName.setText(levelName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // gameMode 0 is the four-option mode. Any other value is true/false mode, with option1 as
        // "False" and option2 as "True".
        if (gameMode == 0) {
            binding.layoutExtraOptions.setVisibility(View.VISIBLE);
        } else {
            binding.layoutExtraOptions.setVisibility(View.GONE);
            binding.tvOption1.setText("False");
            binding.tvOption2.setText("True");
        }

        GameState.score = 0;
        GameState.roundScore = 0;
        roundMistakes = 0;

        // A new Handler replaces the field's instance before onCreate posts the first tick, so the
        // countdown and nextRoundTask share this one.
        timerHandler = new Handler();

        Typeface fontOpenSans = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        binding.tvFirst.setTypeface(fontOpenSans);
        binding.tvSecond.setTypeface(fontOpenSans);
        binding.tvThird.setTypeface(fontOpenSans);
        binding.tvFourth.setTypeface(fontOpenSans);
        binding.tvFifth.setTypeface(fontOpenSans);
        binding.tvOption1.setTypeface(fontOpenSans);
        binding.tvOption2.setTypeface(fontOpenSans);
        binding.tvOption3.setTypeface(fontOpenSans);
        binding.tvOption4.setTypeface(fontOpenSans);

        questionGenerator = new QuestionGenerator();

        // The remove-ads icon shows unless the "is_ads_removed" preference is true; a missing
        // preference counts as false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.ivRemoveAds.setVisibility(View.VISIBLE);
        } else {
            binding.ivRemoveAds.setVisibility(View.GONE);
        }

        binding.ivRemoveAds.setOnClickListener(this::onRemoveAdsClick);
        binding.ivBack.setOnClickListener(this::onBackButtonClick);
    }


    /**
     * Writes number into the first of tvFirst, tvThird and tvFifth that reads "?", checked in that
     * order; if none does, nothing changes. Called after a correct four-option tap to complete the
     * equation on screen.
     */
    public void fillAnswer(String number) {
        TextView targetView;
        if (binding.tvFirst.getText().toString().contentEquals("?")) {
            targetView = binding.tvFirst;
        } else if (binding.tvThird.getText().toString().contentEquals("?")) {
            targetView = binding.tvThird;
        } else {
            if (!binding.tvFifth.getText().toString().contentEquals("?")) {
                return;
            }
            targetView = binding.tvFifth;
        }
        targetView.setText(number);
    }


    /**
     * Closes the pause dialog and flips the clock's state. onBackPressed and onPause stop the
     * clock before showing the dialog, so this normally resumes it.
     */
    private void onDialogContinueClick(View v) {
        dialog.dismiss();
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        // While the share dialog flag is set, the clock is left as it is.
        if (!isShareDialogOpen) {
            if (timerRunning) {
                stopTimer();
            } else {
                startTimer();
            }
        }
    }

    /**
     * Leaves the game: stops the clock, stores the "fromDialog" preference as true, closes the
     * activity and plays the slide transition.
     */
    private void onDialogExitClick(View v) {
        dialog.dismiss();
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        resetTimer();
        timerRunning = false;
        // finish() leads to onPause, which reads this flag to skip the pause dialog on a closing
        // screen and then sets it back to 0.
        fromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.SLIDE_IN, AttrIds.SLIDE_OUT);
    }

    /**
     * onPause skips the pause dialog while PurchaseDialogs.isProcessing is set, so the purchase
     * flow does not trigger it.
     */
    private void onRemoveAdsClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * The on-screen back icon acts like the back key, pausing with the dialog rather than leaving.
     */
    private void onBackButtonClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        onBackPressed();
    }


    /**
     * Starts a round. It re-arms pickNumber through numberAdded, counts the round, clears the
     * mistake count and restores all four buttons to default, clickable and enabled, then draws a
     * number and loads its question. It runs from onCreate and from nextRoundTask and never
     * touches the countdown.
     */
    public void newRound() {
        numberAdded = false;
        totalCount++;
        roundMistakes = 0;
        Log.e("ContentValues", "RandomNumberGenrate: tt :: " + totalCount);

        binding.tvOption1.setBackground(getResources().getDrawable(DrawableIds.BUTTON_DEFAULT));
        binding.tvOption2.setBackground(getResources().getDrawable(DrawableIds.BUTTON_DEFAULT));
        binding.tvOption3.setBackground(getResources().getDrawable(DrawableIds.BUTTON_DEFAULT));
        binding.tvOption4.setBackground(getResources().getDrawable(DrawableIds.BUTTON_DEFAULT));

        binding.tvOption1.setClickable(true);
        binding.tvOption2.setClickable(true);
        binding.tvOption3.setClickable(true);
        binding.tvOption4.setClickable(true);

        binding.tvOption1.setEnabled(true);
        binding.tvOption2.setEnabled(true);
        binding.tvOption3.setEnabled(true);
        binding.tvOption4.setEnabled(true);

        int number;
        // Ranges are 1 to 97 for difficulty 1, 1 to 149 for 2, 1 to 150 for 3 to 7, and 1 to 100
        // for 8. Each case creates the Random that pickNumber also uses.
        switch (difficulty) {
            case 1:
                random = new Random();
                number = random.nextInt(97) + 1;
                break;
            case 2:
                random = new Random();
                number = random.nextInt(149) + 1;
                break;
            case 3:
                random = new Random();
                number = random.nextInt(150) + 1;
                break;
            case 4:
                random = new Random();
                number = random.nextInt(150) + 1;
                break;
            case 5:
                random = new Random();
                number = random.nextInt(150) + 1;
                break;
            case 6:
                random = new Random();
                number = random.nextInt(150) + 1;
                break;
            case 7:
                random = new Random();
                number = random.nextInt(150) + 1;
                break;
            case 8:
                random = new Random();
                number = random.nextInt(100) + 1;
                break;
            default:
                // unknown difficulty: no new number is picked
                number = 0;
                break;
        }

        // With number 0 nothing new is stored. loadQuestion then reuses the last stored number, or
        // fails if the list is empty.
        if (number != 0) {
            pickNumber(number);
        }

        try {
            loadQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does not call super, so the back key never closes the screen directly. It stops the clock
     * and shows the pause dialog, and only that dialog's exit button finishes.
     */
    @Override
    public void onBackPressed() {
        if (timerRunning) {
            timerRunning = false;
            stopTimer();
        }
        showDialog();
    }

    /**
     * Handles taps on the four options. Each branch reloads questionList if it is empty, then
     * compares against question 0's answer. In four-option mode, a correct first-try tap scores,
     * fills the equation, locks all four buttons and schedules the next round. A wrong tap locks
     * only that button, shows the score popup and stops the clock.
     */
    @Override
    public void onClick(View v) {
        ActivityDailyChallengeBinding activityBinding = this.binding;
        if (v == activityBinding.tvOption1) {
            try {
                // An empty list, e.g. after a failed load, gets one more loadQuestion from the
                // last stored number before the answer is read.
                if (questionList.size() == 0) {
                    loadQuestion();
                }

                if (gameMode == 0) {
                    if (binding.tvOption1.getText().toString().contentEquals(((MathQesModel) questionList.get(0)).getAnswer())) {
                        // A correct tap after a mistake in this round returns without scoring or
                        // moving on.
                        if (roundMistakes == 0) {
                            GameState.score++;
                            if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                                BaseActivity.soundPlayer.playWinSound(this);
                            }

                            onAnswerHook();

                            fillAnswer(((MathQesModel) questionList.get(0)).getAnswer());

                            binding.tvOption1.setBackground(getResources().getDrawable(DrawableIds.BUTTON_CORRECT));

                            binding.tvOption1.setClickable(false);
                            binding.tvOption2.setClickable(false);
                            binding.tvOption3.setClickable(false);
                            binding.tvOption4.setClickable(false);

                            binding.tvOption1.setEnabled(false);
                            binding.tvOption2.setEnabled(false);
                            binding.tvOption3.setEnabled(false);
                            binding.tvOption4.setEnabled(false);

                            // The next round starts 1000 ms later on timerHandler while the
                            // countdown keeps running.
                            timerHandler.postDelayed(nextRoundTask, 1000);
                        }
                        return;
                    } else {
                        vibrateShort();
                        binding.tvOption1.setBackground(getResources().getDrawable(DrawableIds.BUTTON_WRONG));
                        playWrongSound();
                        roundMistakes++;

                        binding.tvOption1.setClickable(false);
                        binding.tvOption1.setEnabled(false);

                        // One wrong tap ends the four-option game. The popup gets the current
                        // GameState.score with 0 coins and mode 0, and resetTimer keeps the
                        // countdown from running on behind it.
                        PopupDialogs.showScorePopup(this, 0, GameState.score, 0, "SCORER");
                        resetTimer();
                        return;
                    }
                } else {
                    // Option1 reads "False" in this mode, so it is right when tvFifth differs from
                    // the answer. A right answer here increments correctCount and a wrong one
                    // increments wrongCount. The timeout passes wrongCount to showScorePopup as
                    // coins and correctCount as score. Either way the next round starts after
                    // 200 ms, so a mistake does not end the game.
                    if (!binding.tvFifth.getText().toString().contentEquals(((MathQesModel) questionList.get(0)).getAnswer())) {
                        if (roundMistakes == 0) {
                            correctCount++;
                            if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                                BaseActivity.soundPlayer.playWinSound(this);
                            }

                            onAnswerHook();

                            binding.tvOption1.setBackground(getResources().getDrawable(DrawableIds.BUTTON_CORRECT));

                            // Only option1 and option2 are locked, and newRound re-enables them
                            // 200 ms later.
                            binding.tvOption1.setClickable(false);
                            binding.tvOption2.setClickable(false);

                            binding.tvOption1.setEnabled(false);
                            binding.tvOption2.setEnabled(false);

                            timerHandler.postDelayed(nextRoundTask, 200);
                            return;
                        }
                        return;
                    } else {
                        vibrateShort();
                        wrongCount++;

                        binding.tvOption1.setBackground(getResources().getDrawable(DrawableIds.BUTTON_WRONG));
                        playWrongSound();
                        roundMistakes++;

                        // Only the tapped button is locked. The round still advances after 200 ms,
                        // and newRound re-enables the button.
                        binding.tvOption1.setClickable(false);
                        binding.tvOption1.setEnabled(false);

                        timerHandler.postDelayed(nextRoundTask, 200);
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());

            }
        } else {
            if (v == activityBinding.tvOption2) {
                try {
                    if (questionList.size() == 0) {
                        loadQuestion();
                    }

                    if (gameMode == 0) {
                        if (binding.tvOption2.getText().toString().contentEquals(((MathQesModel) questionList.get(0)).getAnswer())) {
                            if (roundMistakes == 0) {
                                GameState.score++;
                                Log.e("TAG", "Total :::: " + totalCount);
                                if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                                    BaseActivity.soundPlayer.playWinSound(this);
                                }

                                onAnswerHook();

                                fillAnswer(((MathQesModel) questionList.get(0)).getAnswer());

                                binding.tvOption2.setBackground(getResources().getDrawable(DrawableIds.BUTTON_CORRECT));

                                binding.tvOption1.setClickable(false);
                                binding.tvOption2.setClickable(false);
                                binding.tvOption3.setClickable(false);
                                binding.tvOption4.setClickable(false);

                                binding.tvOption1.setEnabled(false);
                                binding.tvOption2.setEnabled(false);
                                binding.tvOption3.setEnabled(false);
                                binding.tvOption4.setEnabled(false);

                                timerHandler.postDelayed(nextRoundTask, 1000);
                            }
                            return;
                        } else {
                            vibrateShort();
                            binding.tvOption2.setBackground(getResources().getDrawable(DrawableIds.BUTTON_WRONG));
                            playWrongSound();
                            roundMistakes++;

                            binding.tvOption2.setClickable(false);
                            binding.tvOption2.setEnabled(false);

                            PopupDialogs.showScorePopup(this, 0, GameState.score, 0, "SCORER");
                            resetTimer();
                            return;
                        }
                    }

                    // Reached only in true/false mode, because the gameMode == 0 branch above
                    // returns on both paths. Option2 reads "True", so it is right when tvFifth
                    // equals the answer.
                    if (binding.tvFifth.getText().toString().contentEquals(((MathQesModel) questionList.get(0)).getAnswer())) {
                        if (roundMistakes == 0) {
                            correctCount++;
                            if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                                BaseActivity.soundPlayer.playWinSound(this);
                            }

                            onAnswerHook();

                            binding.tvOption2.setBackground(getResources().getDrawable(DrawableIds.BUTTON_CORRECT));

                            binding.tvOption1.setClickable(false);
                            binding.tvOption2.setClickable(false);

                            binding.tvOption1.setEnabled(false);
                            binding.tvOption2.setEnabled(false);

                            timerHandler.postDelayed(nextRoundTask, 200);
                            return;
                        }
                        return;
                    } else {
                        vibrateShort();
                        wrongCount++;

                        binding.tvOption2.setBackground(getResources().getDrawable(DrawableIds.BUTTON_WRONG));
                        playWrongSound();
                        roundMistakes++;

                        binding.tvOption2.setClickable(false);
                        binding.tvOption2.setEnabled(false);

                        timerHandler.postDelayed(nextRoundTask, 200);
                        return;
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e("TAG", "onClick: Index out of bound exception");
                }
            } else {
                if (v == activityBinding.tvOption3) {
                    try {
                        if (questionList.size() == 0) {
                            loadQuestion();
                        }
                        // There is no gameMode check here. The tapped text is compared with the
                        // answer as in the four-option mode.
                        if (binding.tvOption3.getText().toString().contentEquals(((MathQesModel) questionList.get(0)).getAnswer())) {
                            if (roundMistakes == 0) {
                                GameState.score++;
                                if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                                    BaseActivity.soundPlayer.playWinSound(this);
                                }

                                onAnswerHook();

                                fillAnswer(((MathQesModel) questionList.get(0)).getAnswer());

                                binding.tvOption3.setBackground(getResources().getDrawable(DrawableIds.BUTTON_CORRECT));

                                binding.tvOption1.setClickable(false);
                                binding.tvOption2.setClickable(false);
                                binding.tvOption3.setClickable(false);
                                binding.tvOption4.setClickable(false);

                                binding.tvOption1.setEnabled(false);
                                binding.tvOption2.setEnabled(false);
                                binding.tvOption3.setEnabled(false);
                                binding.tvOption4.setEnabled(false);

                                timerHandler.postDelayed(nextRoundTask, 1000);
                            }
                            return;
                        }

                        // Reached only on a wrong tap, since the correct path returns. As in the
                        // four-option branches of option1 and option2, the popup and resetTimer
                        // end the game.
                        vibrateShort();
                        playWrongSound();
                        roundMistakes++;

                        binding.tvOption3.setClickable(false);
                        binding.tvOption3.setEnabled(false);

                        binding.tvOption3.setBackground(getResources().getDrawable(DrawableIds.BUTTON_WRONG));
                        String timerText = binding.tvTimer.getText().toString();
                        PopupDialogs.showScorePopup(this, 0, GameState.score, 0, "SCORER");
                        resetTimer();

                    } catch (Exception e) {
                        Log.e("ContentValues", "onClick: " + e.getMessage());

                    }
                } else if (v == activityBinding.tvOption4) {
                    try {
                        if (questionList.size() == 0) {
                            loadQuestion();
                        }
                        if (binding.tvOption4.getText().toString().contentEquals(((MathQesModel) questionList.get(0)).getAnswer())) {
                            if (roundMistakes == 0) {
                                GameState.score++;
                                if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                                    BaseActivity.soundPlayer.playWinSound(this);
                                }

                                onAnswerHook();

                                fillAnswer(((MathQesModel) questionList.get(0)).getAnswer());

                                binding.tvOption4.setBackground(getResources().getDrawable(DrawableIds.BUTTON_CORRECT));

                                binding.tvOption1.setClickable(false);
                                binding.tvOption2.setClickable(false);
                                binding.tvOption3.setClickable(false);
                                binding.tvOption4.setClickable(false);

                                binding.tvOption1.setEnabled(false);
                                binding.tvOption2.setEnabled(false);
                                binding.tvOption3.setEnabled(false);
                                binding.tvOption4.setEnabled(false);

                                timerHandler.postDelayed(nextRoundTask, 1000);
                            }
                            return;
                        }
                        vibrateShort();
                        roundMistakes++;
                        playWrongSound();

                        binding.tvOption4.setClickable(false);
                        binding.tvOption4.setEnabled(false);

                        binding.tvOption4.setBackground(getResources().getDrawable(DrawableIds.BUTTON_WRONG));
                        String timerText = binding.tvTimer.getText().toString();
                        PopupDialogs.showScorePopup(this, 0, GameState.score, 0, "SCORER");
                        resetTimer();
                    } catch (Exception e) {
                        Log.e("ContentValues", "onClick: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Order matters. The binding must exist before initViews touches views, and initViews must set
     * difficulty and the generator before newRound. resetAndStartTimer runs last, so the clock
     * starts after the first question is written.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDailyChallengeBinding.inflate(getLayoutInflater());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(binding.getRoot());

        initViews();
        setupListeners();
        newRound();
        resetAndStartTimer();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the clock and shows the pause dialog. It is skipped if the
        // share dialog flag is set, the exit button caused this pause, or PurchaseDialogs.isProcessing
        // or PopupDialogs.adInProgress is set. onResume then sees the dialog showing and keeps the
        // timer stopped.
        super.onPause();
        if (timerRunning) {
            stopTimer();
        }
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (!isShareDialogOpen) {
            // The flag is consumed here, so only the single pause that follows the exit button
            // skips the dialog.
            if (fromDialog == 1) {
                fromDialog = 0;
            } else {
                if (!PurchaseDialogs.isProcessing && !PopupDialogs.adInProgress) {
                    showDialog();
                    timerRunning = false;
                }
            }
        }
        // Forwards the pause to the IronSource SDK after the game's own handling, as onResume does
        // for the resume.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        // Coming back with the pause dialog up, the clock stays stopped until continue is tapped.
        if (dialog.isShowing()) {
            if (timerRunning) {
                stopTimer();
            }
        } else if (!isShareDialogOpen) {
            // Otherwise the clock resumes unless the share flag is set. On first launch
            // timerRunning is already true from onCreate, so this adds no second chain.
            startTimer();
        }
        IronSource.onResume(this);
    }


}

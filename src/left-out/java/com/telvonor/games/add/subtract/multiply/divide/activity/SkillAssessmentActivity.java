/*
 * Runs a timed quiz of seven-question rounds. The level, starting at 1, picks both the title and
 * the range of a random number that seeds each question. onCreate clears the shared GameState
 * lists and counters, then calls startRound, which schedules the countdown and calls nextQuestion;
 * nextQuestion draws a number, recordNumber files it in GameState.usedNumbers, and
 * bindQuestionToViews reads back the last stored number to fetch and display a Question from
 * adHelper. A tapped answer button is compared with the question's answer, updateScore adjusts the
 * score, and scheduleNextStep posts either the next question or endOfRoundRunnable, whose
 * result-dialog callback raises the level and starts another round. roundTimer, the exit dialog
 * and the pause and resume hooks share the leaving and shareDialogOpen flags to decide when the
 * countdown runs.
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

import common.GameState;
import common.PrefsHelper;
import common.R;
import common.ShareHelper;
import data.AdHelper;
import model.Question;
import ui.ClickEffects;

public class SkillAssessmentActivity extends BaseActivity {
    public static String TAG = "TAG";
    LottieAnimationView correctAnimation;
    TextView title, timer;
    TextView option1, option2, option3, option4, option5;
    TextView answerButton1, answerButton2, answerButton3, answerButton4;
    ImageView view1, view2, view3, view4, view5, view6, view7;
    TextView score1;
    /**
     * Raw list of Question objects fetched for the current question; only element 0 is ever
     * displayed or checked, and bindQuestionToViews clears and refills it.
     */
    ArrayList questions = new ArrayList<>();
    Context context = this;
    /**
     * Current level; onCreate sets 1 and each finished round adds one, and every level other than
     * 1 and 2 uses the 200–359 number range.
     */
    int level = 0;
    /**
     * Running score shown in score1; startRound does not reset it, so it carries over from round
     * to round.
     */
    int score = 0;
    /**
     * Fixed to 5 in onCreate, the only value for which bindQuestionToViews fetches new questions.
     */
    int gameMode;
    String answerText;
    String levelTitle;
    int questionLimit;
    int unusedCounter = 0;
    AdHelper adHelper;
    ImageView adRemovalView, back_button;
    /**
     * Copy of the "is_share_dialog_open" preference taken in onPause and onResume; while true the
     * countdown is not restarted.
     */
    boolean shareDialogOpen = false;
    boolean isRetry = false;
    private Dialog dialog;
    Boolean isFirstTime = false;
    Random random;
    private Vibrator vibrator;

    /**
     * vibrator is only assigned in onCreate, so this must not run before it; the hasVibrator check
     * skips devices without the hardware.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100); // Vibrate for 100 milliseconds
        }
    }

    /**
     * Length of one question's countdown; onTick compares secondsElapsed with timeLimitMillis /
     * 1000, so 4000 gives four counted seconds.
     */
    int timeLimitMillis = 4000;

    /**
     * One-based number of the current question within the round; nextQuestion increments it before
     * use, and 7 marks the last question.
     */
    int questionIndex = 0;

    LottieAnimationView idleAnimation;

    /**
     * Mirrors remainingTime on each tick; while it is above 0 a correct answer earns the time
     * bonus in updateScore.
     */
    int streak = 0;
    boolean isPaused = false;

    boolean isRoundEnded = false;

    // Timer variables
    private int remainingTime = 4;
    private int secondsElapsed = 0;

    /**
     * Guard for recordNumber: nextQuestion clears it, storing a number sets it, and once set it
     * stops both the duplicate search and the final add from running again.
     */
    boolean numberAdded = false;

    /**
     * Created in onCreate on the main thread; carries the one-second posts of nextQuestionRunnable
     * and endOfRoundRunnable.
     */
    Handler handler;

    /**
     * Cancel then start restarts the 20-second countdown from the top. Resetting the counters
     * after start() still takes effect before the first tick, because ticks are delivered through
     * the looper after this runnable returns. The one-second delay matches the delay before
     * nextQuestion runs.
     */
    private void scheduleTimerStart() {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                roundTimer.cancel();
                roundTimer.start();
                streak = 4;
                timeLimitMillis = 4000;
                secondsElapsed = 0; // Reset elapsed time
                remainingTime = 4; // Reset remaining time
            }
        }, 1000);
    }

    /**
     * Ticks once a second for up to 20 seconds but only counts down the first four. With
     * remainingTime 4 the display reads 3, 2, 1, 0 over four ticks; from then on secondsElapsed
     * equals 4, so every later tick just shows 0 and stops the animation.
     */
    public CountDownTimer roundTimer = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long l) {
            if (secondsElapsed >= timeLimitMillis / 1000) {
                timer.setText("0");
                stopCorrectAnimation();
            } else {
                secondsElapsed++;
                remainingTime--;
                // remainingTime reaches 0 on the fourth tick, after which streak stays 0 until
                // scheduleTimerStart resets it.
                streak = remainingTime;
                timer.setText("" + String.valueOf(remainingTime));
                // Called on every counting tick; playCorrectAnimation only swaps views when its
                // check on correctAnimation allows.
                playCorrectAnimation();
            }
        }

        @Override
        public void onFinish() {
            // endOfRoundRunnable also calls this directly to zero the display; doing so does not
            // stop the timer, which scheduleNextStep has already cancelled.
            timer.setText("0");
            stopCorrectAnimation();
            Log.e(TAG, "onFinish: openCodeDialogSkillAssessment ");
        }
    };
    /**
     * Set to 1 just before the activity is left on purpose, through the result dialog or quitting,
     * so the next onPause skips the exit dialog and resets it to 0.
     */
    int leaving = 0;
    private Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };
    /**
     * Posted by scheduleNextStep after the seventh question. When isPaused or isRoundEnded is set
     * and fewer than seven questions have been asked, it does nothing. Otherwise it zeroes the
     * timer display and hands the level, score and flags to GameState.showResultDialog, whose
     * callback moves on to the next level.
     */
    private Runnable endOfRoundRunnable = new Runnable() {
        @Override
        public void run() {
            if ((isPaused || isRoundEnded)) {
                if (questionIndex < 7) {
                    return;
                } else {
                    roundTimer.onFinish();
                    leaving = 1;
                    GameState.showResultDialog(context, level, 1, SkillAssessmentActivity.this, gameMode, levelTitle, isFirstTime, isRetry, score, new Runnable() {
                        @Override
                        public void run() {
                            skipRoundAfterWait();
                        }
                    });
                }
            } else {
                roundTimer.onFinish();
                leaving = 1;
                GameState.showResultDialog(context, level, 1, SkillAssessmentActivity.this, gameMode, levelTitle, isFirstTime, isRetry, score, new Runnable() {
                    @Override
                    public void run() {
                        skipRound();
                    }
                });
            }
        }

        // Both callbacks advance the level and call startRound, which resets the GameState
        // counters and question index but keeps score.
        private void skipRound() {
            // Skip to next round
            level++;
            startRound();
        }

        private void skipRoundAfterWait() {
            // Skip to next round
            level++;
            startRound();
        }
    };

    // Adds the number to the used list; when it was already used, draws a new one for the current level
    private void recordNumber(int i) {
        // Once a number has been stored for the current question, any further call only logs.
        if (numberAdded) {
            Log.e(TAG, "openActivity1: added");
        } else if (GameState.usedNumbers.size() != 0) {
            // When the list holds exactly 80 numbers it is emptied and restarted with this number,
            // so repeats are only avoided within the last 80 draws.
            if (GameState.usedNumbers.size() == 80) {
                GameState.usedNumbers.clear();
                GameState.usedNumbers.add(i);
                numberAdded = true;
            } else {
                if (!numberAdded) {
                    // On a match, a new number is drawn from the same level range nextQuestion
                    // uses and checked recursively. The inner call stores the fresh number and
                    // sets numberAdded, which stops this loop and skips the add below. Example at
                    // level 1 with the list [5, 12] and i = 12: the match at index 1 draws, say,
                    // 40; the inner call finds no match and appends it, so the list becomes [5,
                    // 12, 40] and 12 is not added again.
                    for (int j = 0; j < GameState.usedNumbers.size(); j++) {
                        if (!numberAdded) {
                            if (GameState.usedNumbers.get(j).equals(i)) {
                                if (level == 1) {
                                    random = new Random();
                                    i = random.nextInt(97) + 1;
                                } else if (level == 2) {
                                    random = new Random();
                                    i = random.nextInt(101) + 99;
                                } else {
                                    random = new Random();
                                    i = random.nextInt(160) + 200;
                                }
                                recordNumber(i);
                                Log.e(TAG, "openActivity1: regenerate number randomTT >>>> " + i);

                                // numberAdded is already true here, so this call only logs.
                                recordNumber(i);
                            }
                        }
                    }

                }
            }

        }
        // Reached with an empty list, after the 80-entry reset, or when no match was found.
        if (!numberAdded) {
            Log.e(TAG, "openActivity1: add number >>>>> " + i);
            GameState.usedNumbers.add(i);
        }

        numberAdded = true;

        // bindQuestionToViews reads the number for this question from the end of the list, so the
        // stored value must be the last element.
        int size = GameState.usedNumbers.size();
        Log.e(TAG, "onCreate: list: " + GameState.usedNumbers.get(size - 1));
    }

    private void bindViews() {
        correctAnimation = findViewById(R.id.correct_animation1);
        idleAnimation = findViewById(R.id.correct_animation2);
        view1 = findViewById(R.id.progress_image1);
        view2 = findViewById(R.id.progress_image2);
        view3 = findViewById(R.id.progress_image3);
        view4 = findViewById(R.id.progress_image4);
        view5 = findViewById(R.id.progress_image5);
        view6 = findViewById(R.id.progress_image6);
        view7 = findViewById(R.id.progress_image7);
        score1 = findViewById(R.id.score1);
        timer = findViewById(R.id.time_text);
        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);
        option5 = findViewById(R.id.option5);
        answerButton1 = findViewById(R.id.answer1);
        answerButton2 = findViewById(R.id.answer2);
        answerButton3 = findViewById(R.id.answer3);
        answerButton4 = findViewById(R.id.answer4);
        adRemovalView = findViewById(R.id.shareImageButton);
        back_button = findViewById(R.id.backImageButton);
        title = findViewById(R.id.text_title);
        // The image is hidden when the "is_ads_removed" preference is true; when visible, its
        // click runs onShareClick.
        adRemovalView.setVisibility(PrefsHelper.getBoolean(this, "is_ads_removed", false) ? View.GONE : View.VISIBLE);
        ClickEffects.apply(answerButton1);
        ClickEffects.apply(answerButton2);
        ClickEffects.apply(answerButton3);
        ClickEffects.apply(answerButton4);
        adRemovalView.setOnClickListener(this::onShareClick);
        back_button.setOnClickListener(this::onBackClick);
    }

    /**
     * Reuses the single Dialog made in onCreate; back and outside touches cannot cancel it, so the
     * player must pick continue or quit.
     */
    private void showExitDialog() {
        dialog.setContentView(R.layout.exit_dialog_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView continueButton = dialog.findViewById(R.id.continue_button);
        ImageView quitButton = dialog.findViewById(R.id.cancel_button);
        ConstraintLayout mainLayout = dialog.findViewById(R.id.mainLayout);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(mainLayout);

        continueButton.setOnClickListener(this::onContinueClick);
        quitButton.setOnClickListener(this::onQuitClick);
        dialog.show();
    }

    /**
     * Plays the wrong-answer effect when the answer-effect preference is on; onWrongAnswer calls
     * it after its own effect.
     */
    private void requestPermissionIfNeeded() {
        if (PrefsHelper.isEnabled(this, PrefsHelper.ANSWER_EFFECT_KEY)) {
            effectsPlayer.playWrong(this);
        }
    }

    /**
     * The question list is rebuilt from scratch each time, so element 0 always belongs to the
     * newest drawn number.
     */
    private void bindQuestionToViews() {
        try {
            if (questions != null && questions.size() > 0) {
                Log.e("data_list", "data_list is clear");
                questions.clear();
            }

            if (gameMode == 5) {
                int randomT = 0;
                {
                    int size = GameState.usedNumbers.size();
                    Log.e(TAG, "onCreate: list: " + GameState.usedNumbers.get(size - 1));
                    // Reads the number recordNumber stored last for this question.
                    randomT = (Integer) GameState.usedNumbers.get(size - 1);
                    // Level 3 uses the number as is, while other levels add 117: a level-1 draw of
                    // 20 becomes "137", and a level-2 draw of 150 becomes "267".
                    if (level == 3) {
                        answerText = String.valueOf(randomT);
                    } else {
                        answerText = String.valueOf(randomT + 117);
                    }
                    Log.e("VALUE1!!!!", "" + answerText);
                    // If adHelper returns no questions, the get(0) calls below throw; the catch
                    // only prints the error, leaving the previous question's text on screen.
                    questions.addAll(adHelper.getQuestions(answerText));
                }
            }

            // option4 is not set here; fillEmptyOption later replaces whichever of option1,
            // option3 or option5 reads "?".
            option1.setText("" + ((Question) (questions.get(0))).getFirstTerm());
            option2.setText("" + ((Question) (questions.get(0))).getOperator());
            option3.setText("" + ((Question) (questions.get(0))).getSecondTerm());
            option5.setText("" + ((Question) (questions.get(0))).getResult());
            answerButton1.setText("" + ((Question) (questions.get(0))).getFirstChoice());
            answerButton2.setText("" + ((Question) (questions.get(0))).getSecondChoice());
            answerButton3.setText("" + ((Question) (questions.get(0))).getThirdChoice());
            answerButton4.setText("" + ((Question) (questions.get(0))).getFourthChoice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the click effect when enabled, then shares the app through ShareHelper.
     */
    private void onShareClick(View view) {
        if (PrefsHelper.isEnabled(context, PrefsHelper.CLICK_EFFECT_KEY)) {
            effectsPlayer.playClick(context);
        }
        new ShareHelper().shareApp(SkillAssessmentActivity.this);
    }

    private void onBackClick(View view) {
        if (PrefsHelper.isEnabled(context, PrefsHelper.CLICK_EFFECT_KEY)) {
            effectsPlayer.playClick(context);
        }
        // Routing through onBackPressed makes the back arrow, like the system back key, stop the
        // timer and open the exit dialog.
        onBackPressed();
    }

    private void onContinueClick(View view) {
        dialog.dismiss();
        if (PrefsHelper.isEnabled(context, PrefsHelper.CLICK_EFFECT_KEY)) {
            effectsPlayer.playClick(context);
        }
        // shareDialogOpen holds the preference value last read in onPause or onResume, and the
        // timer stays stopped while it is true. start() runs a fresh 20-second countdown but keeps
        // secondsElapsed and remainingTime, so the display resumes where it was.
        if (!shareDialogOpen) {
            roundTimer.start();
        }
    }

    private void onQuitClick(View view) {
        dialog.dismiss();
        if (PrefsHelper.isEnabled(context, PrefsHelper.CLICK_EFFECT_KEY)) {
            effectsPlayer.playClick(context);
        }
        // Marks the exit as deliberate before finish(), so the onPause that follows does not
        // reopen the exit dialog.
        leaving = 1;
        PrefsHelper.putBoolean(this, "fromDialog", true);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        roundTimer.cancel();
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_skillassessment);
        // Needed by vibrate(), which every wrong answer calls.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        numberAdded = false;
        // Clears the shared flag so a stale value from an earlier share does not keep the timer
        // stopped on the first onResume.
        PrefsHelper.putBoolean(context, "is_share_dialog_open", false);
        // Created before bindViews and startRound, because onPause, onResume and the exit dialog
        // all use this one instance.
        dialog = new Dialog(this);
        bindViews();
        getIntent();
        gameMode = 5;
        Log.e("TAG", "VALUE :::" + gameMode);
        // These GameState collections are static and shared, so they are emptied here to start a
        // fresh session; usedNumbers in particular must start empty for recordNumber.
        GameState.questionHistory.clear();
        GameState.usedNumbers.clear();
        GameState.answerHistory.clear();
        GameState.resultHistory.clear();
        GameState.scoreHistory.clear();
        try {
            Log.e("level", "level: " + level);
            level = 1;
            levelTitle = getString(R.string.hardcore_addition);
            questionLimit = 7;
            isRetry = false;
            title.setText(levelTitle);
            // Kept last in the try: when the launching intent has no extras, this line throws and
            // the catch prints it, while the level, title and limit set above still hold.
            isFirstTime = getIntent().getExtras().getBoolean("isFirstTime");
        } catch (Exception e) {
            e.printStackTrace();
        }


        GameState.earnedPoints = 0;
        GameState.correctCount = 0;
        GameState.mistakeCount = 0;
        attemptCount = 0;

        handler = new Handler();
        Typeface chawpType = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        option1.setTypeface(chawpType);
        option2.setTypeface(chawpType);
        option3.setTypeface(chawpType);
        option4.setTypeface(chawpType);
        option5.setTypeface(chawpType);
        Typeface s = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        answerButton1.setTypeface(s);
        answerButton2.setTypeface(s);
        answerButton3.setTypeface(s);
        answerButton4.setTypeface(s);

        // Must exist before startRound, because its first nextQuestion calls bindQuestionToViews,
        // which asks adHelper for questions.
        adHelper = new AdHelper(this);

        startRound();
        // Listeners are attached after the first question is shown; each one falls back to
        // bindQuestionToViews if the list is still empty.
        bindAnswerClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always stops the countdown; onResume restarts it only when no dialog is showing.
        roundTimer.cancel();
        shareDialogOpen = PrefsHelper.getBoolean(context, "is_share_dialog_open", false);
        // A pause caused by the share dialog does nothing more. Any other pause opens the exit
        // dialog, unless leaving is 1, in which case the flag is simply cleared.
        if (!shareDialogOpen) {
            if (leaving == 1) {
                leaving = 0;
            } else {
                showExitDialog();
            }
        }
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(context, "is_share_dialog_open", false);
        // A showing exit dialog, such as one opened in onPause, keeps the countdown stopped until
        // continue is pressed. On first launch this branch also starts the timer, and
        // scheduleTimerStart restarts it one second later.
        if (dialog.isShowing()) {
            roundTimer.cancel();
        } else if (!shareDialogOpen) {
            roundTimer.start();
        }
        IronSource.onResume(this);
    }

    /**
     * Example: a correct level-2 answer with streak 2 adds 3 + 2 = 5, and a wrong answer at score
     * 1 gives -1, clamped to 0. A level above 3 adds only the time bonus on a correct answer.
     */
    void updateScore(Boolean correct) {
        // Correct answer:
        // - level 1: +2 (+2 bonus while time remains)
        // - levels 2+3: +3 (+2 bonus while time remains)
        // Incorrect answer: -2 (min score is 0)
        if (correct) {
            if (level == 1) {
                score += 2;
            } else if (level == 2 || level == 3) {
                score += 3;
            }

            // Bonus while time remains
            if (streak > 0) {
                score += 2;
            }
        } else {
            score -= 2;

            if (score < 0) {
                score = 0;
            }
        }

        score1.setText(String.valueOf(score));
    }

    /**
     * The score updates first, then the buttons are disabled so no second tap can score during the
     * one-second wait, and only then is the next step scheduled.
     */
    void onCorrectAnswer() {
        if (PrefsHelper.isEnabled(context, PrefsHelper.ANSWER_EFFECT_KEY)) {
            effectsPlayer.playCorrect(context);
        }
        updateScore(true);
        disableAnswers();
        scheduleNextStep();
    }

    /**
     * Besides the score penalty, a wrong answer vibrates, counts a mistake in GameState and
     * attemptCount, and, like a correct one, locks the buttons and moves on, so each question
     * accepts a single tap.
     */
    void onWrongAnswer() {
        vibrate();
        if (PrefsHelper.isEnabled(context, PrefsHelper.ANSWER_EFFECT_KEY)) {
            effectsPlayer.playWrong(context);
        }
        GameState.mistakeCount++;
        attemptCount++;
        requestPermissionIfNeeded();
        disableAnswers();
        updateScore(false);
        scheduleNextStep();
    }

    /**
     * Both branches wait one second so the marked answer stays visible. After question 7 the round
     * ends and the timer is cancelled; before that, the next question and a timer restart are
     * posted with the same delay.
     */
    void scheduleNextStep() {
        if (questionIndex >= 7)

        {
            handler.postDelayed(endOfRoundRunnable, 1000);// After 1 second delay, go to end of round
            roundTimer.cancel();
        } else

        {
            handler.postDelayed(nextQuestionRunnable, 1000); // After 1 second delay, go to the next question
            scheduleTimerStart(); // Start the timer for the next question
        }
    }

    int attemptCount = 0;

    /**
     * Sets both clickable and enabled to false; only enableAnswers, called from nextQuestion,
     * turns the buttons back on.
     */
    void disableAnswers() {
        answerButton1.setClickable(false);
        answerButton2.setClickable(false);
        answerButton3.setClickable(false);
        answerButton4.setClickable(false);
        answerButton1.setEnabled(false);
        answerButton2.setEnabled(false);
        answerButton3.setEnabled(false);
        answerButton4.setEnabled(false);
    }

    void enableAnswers() {
        answerButton1.setClickable(true);
        answerButton2.setClickable(true);
        answerButton3.setClickable(true);
        answerButton4.setClickable(true);
        answerButton1.setEnabled(true);
        answerButton2.setEnabled(true);
        answerButton3.setEnabled(true);
        answerButton4.setEnabled(true);
    }

    /**
     * Writes the answer into the first of option1, option3 and option5 that shows "?", checked in
     * that order; if none does, nothing changes.
     */
    public void fillEmptyOption(String answerText) {
        if (option1.getText().toString().contentEquals("?")) {
            option1.setText(answerText);
        } else if (option3.getText().toString().contentEquals("?")) {
            option3.setText(answerText);
        } else if (option5.getText().toString().contentEquals("?")) {
            option5.setText(answerText);
        }
    }

    /**
     * The four listeners repeat the same logic for their own button. A match counts as a first-try
     * success only while attemptCount is 0, and as a mistake otherwise. The button gets the
     * correct or incorrect background, and on the seventh question the blank is not filled before
     * onCorrectAnswer ends the round.
     */
    public void bindAnswerClickListeners() {

        answerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Rebuilds the question if the list is empty, such as after a failed fetch; a
                    // list that is still empty throws at get(0), and the catch only logs.
                    if (questions.size() == 0) {
                        bindQuestionToViews();
                    }
                    if (answerButton1.getText().toString().contentEquals(((Question) (questions.get(0))).getAnswer())) {
                        if (attemptCount == 0) {
                            GameState.earnedPoints += 1.4;
                            GameState.correctCount = GameState.correctCount + 1;
                        } else GameState.mistakeCount = GameState.mistakeCount + 1;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        answerButton1.setBackground(getResources().getDrawable(R.drawable.answer_button_background_correct));
                        if (questionIndex < 7) {
                            fillEmptyOption(((Question) (questions.get(0))).getAnswer());
                        }
                        onCorrectAnswer();
                    } else {
                        answerButton1.setBackground(getResources().getDrawable(R.drawable.answer_button_background_incorrect));
                        onWrongAnswer();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onClick: " + e.getMessage());
                }
            }
        });

        answerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (questions.size() == 0) {
                        bindQuestionToViews();
                    }
                    if (answerButton2.getText().toString().contentEquals(((Question) (questions.get(0))).getAnswer())) {
                        if (attemptCount == 0) {
                            GameState.earnedPoints += 1.4;
                            GameState.correctCount = GameState.correctCount + 1;
                        } else GameState.mistakeCount = GameState.mistakeCount + 1;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        answerButton2.setBackground(getResources().getDrawable(R.drawable.answer_button_background_correct));
                        if (questionIndex < 7) {
                            fillEmptyOption(((Question) (questions.get(0))).getAnswer());
                        }
                        onCorrectAnswer();
                    } else {
                        answerButton2.setBackground(getResources().getDrawable(R.drawable.answer_button_background_incorrect));
                        onWrongAnswer();
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e("TAG", "onClick: Index out of bound exception");
                }
            }
        });

        answerButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (questions.size() == 0) {
                        bindQuestionToViews();
                    }

                    if (answerButton3.getText().toString().contentEquals(((Question) (questions.get(0))).getAnswer())) {
                        if (attemptCount == 0) {
                            GameState.earnedPoints += 1.4;
                            GameState.correctCount = GameState.correctCount + 1;
                        } else GameState.mistakeCount = GameState.mistakeCount + 1;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        answerButton3.setBackground(getResources().getDrawable(R.drawable.answer_button_background_correct));
                        if (questionIndex < 7) {
                            fillEmptyOption(((Question) (questions.get(0))).getAnswer());
                        }
                        onCorrectAnswer();
                    } else {
                        answerButton3.setBackground(getResources().getDrawable(R.drawable.answer_button_background_incorrect));
                        onWrongAnswer();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onClick: " + e.getMessage());
                }
            }
        });

        answerButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (questions.size() == 0) {
                        bindQuestionToViews();
                    }
                    if (answerButton4.getText().toString().contentEquals(((Question) (questions.get(0))).getAnswer())) {
                        if (attemptCount == 0) {
                            GameState.earnedPoints += 1.4;
                            GameState.correctCount = GameState.correctCount + 1;
                        } else GameState.mistakeCount = GameState.mistakeCount + 1;
                        Log.e("TAG", "Total :::: " + questionIndex);
                        answerButton4.setBackground(getResources().getDrawable(R.drawable.answer_button_background_correct));
                        if (questionIndex < 7) {
                            fillEmptyOption(((Question) (questions.get(0))).getAnswer());
                        }

                        onCorrectAnswer();
                    } else {
                        answerButton4.setBackground(getResources().getDrawable(R.drawable.answer_button_background_incorrect));
                        onWrongAnswer();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onClick: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Shows correctAnimation in place of idleAnimation and calls it to run, but only when its
     * check on correctAnimation returns false.
     */
    public void playCorrectAnimation() {
        if (!correctAnimation.q()) {
            idleAnimation.setVisibility(View.GONE);
            correctAnimation.setVisibility(View.VISIBLE);
            correctAnimation.v();
        }
    }

    /**
     * Reverses playCorrectAnimation: idleAnimation is shown again and correctAnimation is hidden,
     * followed by a further call on it.
     */
    public void stopCorrectAnimation() {
        idleAnimation.setVisibility(View.VISIBLE);
        correctAnimation.setVisibility(View.INVISIBLE);
        correctAnimation.j();
    }

    /**
     * Levels above 3 keep the last title set. The GameState counters reset each round while score
     * does not, and questionIndex goes to 0 so that the first nextQuestion makes it 1.
     */
    void startRound() {
        // Pick the title for the current level
        if (level == 1) {
            levelTitle = getString(R.string.hardcore_addition);
        } else if (level == 2) {
            levelTitle = getString(R.string.hardcore_subtraction);
        } else if (level == 3) {
            levelTitle = getString(R.string.hardcore_multiplication);
        }
        GameState.correctCount = 0;
        GameState.earnedPoints = 0;
        GameState.mistakeCount = 0;
        title.setText(levelTitle);
        questionIndex = 0;

        resetProgressImages();
        scheduleTimerStart();
        nextQuestion();
    }

    /**
     * Returns all seven progress images to the plain background before nextQuestion marks them
     * gold one by one.
     */
    private void resetProgressImages() {
        view1.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
        view2.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
        view3.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
        view4.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
        view5.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
        view6.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
        view7.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background));
    }

    public void nextQuestion() {
        // Cleared first so recordNumber stores a number for this question; indices beyond 7 mark
        // no progress image.
        numberAdded = false;
        questionIndex += 1;
        attemptCount = 0;
        Log.e(TAG, "RandomNumberGenrate: tt :: " + questionIndex);
        // Mark the progress for the current question
        switch (questionIndex) {
            case 1:
                view1.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
            case 2:
                view2.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
            case 3:
                view3.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
            case 4:
                view4.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
            case 5:
                view5.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
            case 6:
                view6.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
            case 7:
                view7.setImageDrawable(getResources().getDrawable(R.drawable.progress_line_background_gold));
                break;
        }
        answerButton1.setBackground(getResources().getDrawable(R.drawable.answer_button_background));
        answerButton2.setBackground(getResources().getDrawable(R.drawable.answer_button_background));
        answerButton3.setBackground(getResources().getDrawable(R.drawable.answer_button_background));
        answerButton4.setBackground(getResources().getDrawable(R.drawable.answer_button_background));

        enableAnswers();
        random = new Random();
        int randomT = 0;
        // Ranges: level 1 gives 1–97, level 2 gives 99–199, and any other level gives 200–359.
        // recordNumber redraws with the same ranges, so a change must be made in both places.
        if (level == 1) {
            random = new Random();
            int ab = random.nextInt(97) + 1;
            randomT = ab;
        } else if (level == 2) {
            random = new Random();
            int ab = random.nextInt(101) + 99;
            randomT = ab;
        } else {
            random = new Random();
            int ab = random.nextInt(160) + 200;
            randomT = ab;
        }
        // recordNumber may replace a repeated randomT with a fresh draw, which is why
        // bindQuestionToViews reads the stored value rather than randomT.
        recordNumber(randomT);
        try {
            bindQuestionToViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

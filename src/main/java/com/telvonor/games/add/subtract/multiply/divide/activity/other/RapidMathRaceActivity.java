/*
 * Runs the rapid math race: a series of addition questions answered on an on-screen digit keypad.
 * Digit keys build currentInput, and the check key compares it with the sum. Each correct answer
 * moves the progress bar on by 5, and the 20th correct answer of a round opens the score popup and
 * resets the round counters. A wrong answer vibrates, plays the lose sound, shakes the question
 * and turns it red. initViews resets the shared GameState counters and lists and reads the level
 * extras, so onCreate must create the binding before calling it.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;

import app.state.flags.PopupDialogs;

import java.util.Objects;
import java.util.Random;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import base.BaseActivity;
import helper.AdHelper;
import databinding.GameBinding;
import app.util.ViewUtils;

public class RapidMathRaceActivity extends BaseActivity implements View.OnClickListener {

    private GameBinding binding;
    private Vibrator vibrator;
    /**
     * Mirrors the stored is_share_dialog_open flag; onPause and onResume both re-read it.
     */
    boolean isShareDialogOpen = false;

    protected Dialog dialog;


    int totalWrong = 0;
    boolean isFromAds = false;
    int level = 0;
    String levelName;
    int levelSize;
    /**
     * Value sent to the progress bar: 5 per correct answer, so the 20th correct answer of a round
     * reaches 100, and back to 0 when the round ends.
     */
    private int progress = 0;

    private boolean isExiting = false;
    int mode = 0;
    /**
     * Correct and wrong answers of the current round; both go back to 0 after the score popup.
     * totalCorrect is reset there too, so it also counts only one round.
     */
    int correctInRound = 0;
    int wrongInRound = 0;
    int totalCorrect = 0;

    int firstNumber = 0;
    int secondNumber = 0;
    int correctAnswer = 0;
    /**
     * Digits typed so far, compared as text with correctAnswer when the check key is pressed.
     */
    String currentInput = "";

    AdHelper adHelper;


    // Initialize views and data

    private void initViews() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        // Tab of the level screen that opened this game; 0 when the extra is missing.
        mode = getIntent().getIntExtra("mode", 0);

        binding.progressBar.setProgressDrawable(getResources().getDrawable(DrawableIds.progressDrawable));
        binding.progressBar.setProgress(progress);


        // A marquee text view scrolls only while selected, so this starts the title scrolling if
        // the layout makes it a marquee.
        binding.levelNameText.setSelected(true);

        ViewUtils.applyClickEffect(binding.buttonZero);
        ViewUtils.applyClickEffect(binding.buttonOne);
        ViewUtils.applyClickEffect(binding.buttonTwo);
        ViewUtils.applyClickEffect(binding.buttonThree);
        ViewUtils.applyClickEffect(binding.buttonFour);
        ViewUtils.applyClickEffect(binding.buttonFive);
        ViewUtils.applyClickEffect(binding.buttonSix);
        ViewUtils.applyClickEffect(binding.buttonSeven);
        ViewUtils.applyClickEffect(binding.buttonEight);
        ViewUtils.applyClickEffect(binding.buttonNine);
        ViewUtils.applyClickEffect(binding.checkButton);
        ViewUtils.applyClickEffect(binding.deleteButton);

        // GameState is shared with other game screens, so these result lists are emptied before
        // this game adds anything to them.
        GameState.questionList.clear();
        GameState.answerList.clear();
        GameState.userAnswerList.clear();
        GameState.correctList.clear();
        GameState.wrongList.clear();


        try {
            // The field is logged before it is read from the extras, so this prints 0.
            Log.e("level", "level: " + level);
            // requireNonNull throws when the intent has no extras; the catch below then leaves
            // level at 0 and levelName null, and the title is not set.
            level = Objects.requireNonNull(getIntent().getExtras()).getInt("level");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize", 0);
            isFromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            binding.levelNameText.setText(levelName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The GameState counters are static and keep the previous game's values, so they are reset
        // here.
        GameState.questionNumber = 0;
        GameState.score = 0;
        totalWrong = 0;

        Typeface typeface = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        binding.firstNumberText.setTypeface(typeface);
        binding.operatorText.setTypeface(typeface);
        binding.secondNumberText.setTypeface(typeface);
        binding.equalsText.setTypeface(typeface);
        binding.answerText.setTypeface(typeface);


        adHelper = new AdHelper(this);


        // The share button opens the purchase flow (openShareDialog), so it is shown only while
        // the stored is_ads_removed flag is false or absent.
        if ((!PrefsUtil.getFlagOr(RapidMathRaceActivity.this, "is_ads_removed", false))){
            binding.shareButton.setVisibility(View.VISIBLE);
        }else{
            binding.shareButton.setVisibility(View.GONE);

        }

        binding.shareButton.setOnClickListener(view -> {
            openShareDialog(view);
        });

        binding.backButton.setOnClickListener(view -> {
            onBackClicked(view);
        });


    }


    private void openShareDialog(View view) {
        // This method and the back button gate their sound on the onValue flag, while the keypad
        // and check sounds use onValue1.
        if (PrefsUtil.getFlag(RapidMathRaceActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(RapidMathRaceActivity.this);

    }


    private void onBackClicked(View view) {
        if (PrefsUtil.getFlag(RapidMathRaceActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }

        onBackPressed();

    }


    @SuppressLint("SetTextI18n")
    private void generateQuestion() {
        // Each operand is 1 to 49, so the sum is 2 to 98 and fits in the digits the keypad
        // accepts; the question is always addition.
        firstNumber = new Random().nextInt(49) + 1;
        secondNumber = new Random().nextInt(49) + 1;
        correctAnswer = firstNumber + secondNumber;

        Log.e("ContentValues", "createQuestionAnswer: " + firstNumber + "+" + secondNumber + "=" + correctAnswer);

        binding.firstNumberText.setText(String.valueOf(firstNumber));
        binding.secondNumberText.setText(String.valueOf(secondNumber));
        binding.operatorText.setText("+");
    }


    private void setupClickListeners() {
        binding.buttonOne.setOnClickListener(this);
        binding.buttonTwo.setOnClickListener(this);
        binding.buttonThree.setOnClickListener(this);
        binding.buttonFour.setOnClickListener(this);
        binding.buttonFive.setOnClickListener(this);
        binding.buttonSix.setOnClickListener(this);
        binding.buttonSeven.setOnClickListener(this);
        binding.buttonEight.setOnClickListener(this);
        binding.buttonNine.setOnClickListener(this);
        binding.buttonZero.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.checkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // canAdd is length <= maxLength, so a digit is accepted while fewer than three are typed:
        // "12" becomes "123", but "123" stays as it is. The click sound plays either way.
        int maxLength = 2;
        if (view == binding.buttonOne) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 1);
            // Setting the colour back to white undoes the red that a wrong answer leaves on the
            // question.
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonTwo) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 2);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonThree) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 3);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonFour) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 4);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonFive) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 5);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonSix) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 6);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonSeven) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 7);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonEight) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 8);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonNine) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 9);
            setDigitColor("#FFFFFF");
        } else if (view == binding.buttonZero) {
            setTypedAnswer(currentInput.length() <= maxLength, currentInput + 0);
            setDigitColor("#FFFFFF");
        } else if (view == binding.deleteButton) {
            try {
                if (PrefsUtil.getFlag(RapidMathRaceActivity.this, PrefsUtil.onValue1))
                {
                    soundPlayer.playClickSound(this);
                }
                // Delete on an empty answer only plays the sound.
                if (currentInput.length() != 0) {
                    currentInput = currentInput.substring(0, currentInput.length() - 1);
                    binding.answerText.setText(currentInput);
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        } else if (view == binding.checkButton) {
            try {
                // The comparison is on text, so a typed leading zero, such as 07 for 7, counts as
                // wrong.
                if (currentInput.contentEquals(String.valueOf(correctAnswer))) {
                    if (PrefsUtil.getFlag(RapidMathRaceActivity.this, PrefsUtil.onValue1))
                    {
                        soundPlayer.playWinSound(this);
                    }
                    totalCorrect++;
                    correctInRound++;
                    progress = progress + 5;
                    animateProgress(progress);
                    // After the 19th correct answer, correctInRound is 19 and a new question
                    // follows. The 20th makes it 20, which opens the score popup with wrongInRound
                    // and totalCorrect instead.
                    if (correctInRound < 20) {
                        GameState.questionNumber++;
                        generateQuestion();
                        currentInput = "";
                        binding.answerText.setText("");
                    } else {
                        PopupDialogs.showScorePopup(RapidMathRaceActivity.this,wrongInRound, totalCorrect, 1, "RAPID");
                        correctInRound = 0;
                        wrongInRound = 0;
                        totalCorrect = 0;
                        progress = 0;
                        animateProgress(0);

                    }
                } else {
                    wrongInRound++;
                    vibrate();
                    totalWrong++;
                    // showAd only plays the lose sound, and only when the onValue1 flag is on.
                    showAd();
                    setDigitColor("#FF343F");
                    // Only the typed value is cleared; answerText keeps the wrong digits in red
                    // until the next digit replaces them.
                    currentInput = "";
                    YoYo.with(Techniques.Shake).duration(1000).repeat(0).playOn(binding.questionLayout);
                }


            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        }
    }

    private void showAd() {
        if (PrefsUtil.getFlag(RapidMathRaceActivity.this, PrefsUtil.onValue1))
        {
            soundPlayer.playLoseSound(this);
        }
    }

    private void animateProgress(int progress) {
        // Starts from the bar's current value rather than from the progress field, so a new
        // animation continues from wherever the bar is.
        ObjectAnimator animation = ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.getProgress(), progress);
        animation.setDuration(500);
        animation.start();
    }

    private void vibrate() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }


    @Override
    public void onBackPressed() {
        if (isExiting) {
            isExiting = false;
        }
        // The close transition is applied right after finish, so the screen leaves with the close
        // animations.
        finish();
        overridePendingTransition(AttrIds.closeEnter, AttrIds.closeExit);
    }

    private void setTypedAnswer(boolean canAdd, String newInput) {
        try {
            if (PrefsUtil.getFlag(RapidMathRaceActivity.this, PrefsUtil.onValue1))
            {
                soundPlayer.playClickSound(this);
            }// Play sound effect on button click

            if (canAdd) {
                currentInput = newInput;
                binding.answerText.setText(currentInput);
            }
        } catch (Exception e) {
            Log.e("ContentValues", "buttonClick: " + e.getMessage());
        }
    }

    private void setDigitColor(String hexCode) {
        binding.answerText.setTextColor(Color.parseColor(hexCode));
        binding.firstNumberText.setTextColor(Color.parseColor(hexCode));
        binding.operatorText.setTextColor(Color.parseColor(hexCode));
        binding.secondNumberText.setTextColor(Color.parseColor(hexCode));
        binding.equalsText.setTextColor(Color.parseColor(hexCode));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, setupClickListeners and generateQuestion, which
        // all reach views through it. super.onCreate runs first, so BaseActivity applies the
        // stored language before the layout is inflated.
        binding = GameBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(view);
        initViews();
        setupClickListeners();
        generateQuestion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        // IronSource is told of each pause, and onResume passes on each resume.
        IronSource.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        IronSource.onResume(this);

    }


}

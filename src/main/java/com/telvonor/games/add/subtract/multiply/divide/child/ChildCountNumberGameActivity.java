/*
 * Runs a ten-round counting quiz for children: each round shows a number grid or a picture for a
 * count from 1 to 8 and asks the child to pick that count from four numbered choices. onCreate
 * binds the views, loads the first round and wires the option taps. Each tap goes through
 * onOptionClicked to markCorrect or markWrong, and one of these posts either nextQuestionTask or
 * nextLevelTask on the shared handler one second later. levelCount, roundAnswered and the correct
 * and wrong tallies are shared across these methods, and the tenth round passes the tallies to a
 * result screen. Pressing back opens an exit dialog instead of closing the screen.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import result.AdDisplayHelper;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;
import utils.NumberGridView;

import kotlin.Unit;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import com.google.common.primitives.Ints;

import ads.mediation.InterstitialAds;

import app.ads.interstitial.GameDialogs;

import app.analytics.AnalyticsEvents;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.resources.DimenIds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import base.BaseActivity;

public class ChildCountNumberGameActivity extends BaseActivity {

    TextToSpeech tts;
    public static String TAG = "TAG";
    FrameLayout gridContainer;
    LinearLayoutCompat ballContainer;
    TextView optionOne, optionTwo, optionThree, optionFour, titleText;
    ImageView progress1, progress2, progress3, progress4, progress5, progress6, progress7, progress8, progress9, progress10, premiumButton, backButton;
    Button answerButton;
    /**
     * correctCount and wrongCount hold the totals for the session. roundAnswered is 0 until the
     * current round has been scored and 1 afterwards, so each round adds to at most one tally.
     */
    int correctCount, wrongCount, roundAnswered = 0;
    boolean isShareDialogOpen = false, roundLocked = false;
    Context context = this;
    /**
     * Round number, raised by loadNextQuestion, so it reads 1 during the first round; the value 10
     * marks the last round.
     */
    private int levelCount = 0;
    Handler handler;
    ImageView countImage;
    /**
     * Taken from the launching intent's "isBallCount" extra; it chooses between the picture view
     * and the number grid for every round.
     */
    private boolean ballCountMode = false;
    Boolean tapped = false;
    MathQesModel question;
    /**
     * The distinct numbers drawn for the current round; its size is the answer, and in grid mode
     * the list itself goes to NumberGridView.
     */
    List options;
    private Dialog exitDialog;
    /**
     * Set to 1 when the screen is left through the exit dialog, alongside the matching
     * "fromDialog" preference.
     */
    int fromDialog = 0;

    private void bindViews() {
        gridContainer = findViewById(ViewIds.countGridContainer);
        ballContainer = findViewById(ViewIds.ballCountLayout);
        progress1 = findViewById(ViewIds.progressImage1);
        progress2 = findViewById(ViewIds.progressImage2);
        progress3 = findViewById(ViewIds.progressImage3);
        progress4 = findViewById(ViewIds.progressImage4);
        progress5 = findViewById(ViewIds.progressImage5);
        progress6 = findViewById(ViewIds.progressImage6);
        progress7 = findViewById(ViewIds.progressImage7);
        progress8 = findViewById(ViewIds.progressImage8);
        progress9 = findViewById(ViewIds.progressImage9);
        progress10 = findViewById(ViewIds.progressImage10);
        optionOne = findViewById(ViewIds.optionOneText);
        optionTwo = findViewById(ViewIds.optionTwoText);
        optionThree = findViewById(ViewIds.optionThreeText);
        optionFour = findViewById(ViewIds.optionFourText);

        // The engine is built on the application context, and the US locale is set only when
        // initialisation did not report ERROR. Any speak call made before this callback runs may
        // not produce sound.
        tts = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                if (tts != null) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        premiumButton = findViewById(ViewIds.premiumImage);
        backButton = findViewById(ViewIds.backImage);
        countImage = findViewById(ViewIds.countImage);
        answerButton = findViewById(ViewIds.answerButton);
        titleText = findViewById(ViewIds.titleText);
        Intent intent = getIntent();
        // The mode is fixed once here; loadNextQuestion and nextLevelTask read it every round.
        ballCountMode = intent.getBooleanExtra("isBallCount", false);
        if (ballCountMode) {
            titleText.setText(getString(StringRes.ballCountTitle));
            ballContainer.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(StringRes.numberCountTitle));
            ballContainer.setVisibility(View.GONE);
            gridContainer.setVisibility(View.VISIBLE);
        }

        // The premium entry stays visible unless the "is_ads_removed" flag is stored as true; a
        // missing flag counts as false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            premiumButton.setVisibility(View.VISIBLE);
        } else {
            // User already removed ads – hide premium icon
            premiumButton.setVisibility(View.GONE);
        }

        // Add touch effects
        ViewUtils.applyClickEffect(optionOne);
        ViewUtils.applyClickEffect(optionTwo);
        ViewUtils.applyClickEffect(optionThree);
        ViewUtils.applyClickEffect(optionFour);
        ViewUtils.applyClickEffect(backButton);

        premiumButton.setOnClickListener(this::onPremiumClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onPremiumClick(View v) {
        // The click sound is gated on the stored sound preference; the purchase flow starts
        // whatever the preference is.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        // This goes to the overridden onBackPressed, so the back icon opens the exit dialog rather
        // than closing the screen.
        onBackPressed();
    }

    private void showExitDialog() {
        // The one Dialog created in onCreate is given its layout again on every call, so the
        // button lookups below always find fresh views.
        exitDialog.setContentView(LayoutIds.childExitDialog);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView contineuButton, mainMenuButton, exitButton;
        contineuButton = exitDialog.findViewById(ViewIds.continueButton);
        mainMenuButton = exitDialog.findViewById(ViewIds.mainMenuButton);
        exitButton = exitDialog.findViewById(ViewIds.exitButton);
        
        // Add touch effects
        ViewUtils.applyClickEffect(contineuButton);
        ViewUtils.applyClickEffect(mainMenuButton);
        ViewUtils.applyClickEffect(exitButton);
        
        // Hide the exit button in child dialogs
        exitButton.setVisibility(View.GONE);

        // Bind ConstraintLayout and animate it
        ConstraintLayout dialogLayout = exitDialog.findViewById(ViewIds.dialogLayout);
        
        // Apply fade in animation to the ConstraintLayout
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogLayout);

        contineuButton.setOnClickListener(this::onContinueClick);
        mainMenuButton.setOnClickListener(this::onMainMenuClick);
        exitButton.setOnClickListener(this::onExitClick);
        // Adjust dialog window size
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is 90 percent of the physical display width in pixels. For example, a 1080 px
        // wide screen gives a dialog 972 px wide, with the height wrapping its content.
        int deviceWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9); // 90% of device width
        int deviceHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(deviceWidth, deviceHeight);
        // Show the dialog with a delay of 300ms
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // The 300 ms delay means the activity may already be finishing, so showing is
                // skipped then to avoid attaching a window to a dead activity.
                if (!isFinishing()) {
                    exitDialog.show();
                }
            }
        }, 300);
    }

    private void onContinueClick(View v) {
        try {
            // Dismissing is wrapped because the dialog window may already be detached; a failure
            // is only printed, and the rest of the handler still runs.
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the shared static processing flag of the purchase dialogs so later purchase
        // actions are not blocked.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
    }

    private void onMainMenuClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        // Speech and every pending handler task are stopped first, so a queued next round or
        // result screen cannot start after navigation begins.
        if (tts.isSpeaking()) {
            tts.stop();
        }
        handler.removeCallbacksAndMessages(null);
        // Show the interstitial ad, then navigate to ChildMainActivity
        InterstitialAds.INSTANCE.showInterstitial(
            this,
            MainApplication.Companion.isAdEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"),
            getString(StringRes.backAdPlacement),
            result -> navigateToChildMain(result)
        );
    }

    /**
     * Its signature fits a Kotlin function type that returns Unit, so it can serve as the ad
     * callback; it returns null and ignores isAdShown.
     */
    private Unit navigateToChildMain(Boolean isAdShown) {
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        fromDialog = 1;
        // Records in preferences that the screen was left through the dialog, so another screen
        // can read the flag later.
        PrefsUtil.putBoolean2(ChildCountNumberGameActivity.this, "fromDialog", true);
        Intent mainIntent = new Intent(ChildCountNumberGameActivity.this, ChildMainActivity.class);
        // ChildMainActivity is started with NEW_TASK, and this screen is finished right after so
        // it does not stay in the back stack.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
        overridePendingTransition(AttrIds.enterTransition, AttrIds.exitTransition);
        return null;
    }

    private void onExitClick(View v) {
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        // Exits the same way as the main-menu path but only finishes this screen, with no ad and
        // no new activity.
        fromDialog = 1;
        PrefsUtil.putBoolean2(ChildCountNumberGameActivity.this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.enterTransition, AttrIds.exitTransition);
    }

    private void setCountImage(int count) {
        // Maps a count to its picture; counts outside 1 to 10 leave the current image unchanged.
        // The rounds built here only produce counts from 1 to 8.
        switch (count) {
            case 1:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count1, null));
                break;
            case 2:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count2, null));
                break;
            case 3:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count3, null));
                break;
            case 4:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count4, null));
                break;
            case 5:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count5, null));
                break;
            case 6:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count6, null));
                break;
            case 7:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count7, null));
                break;
            case 8:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count8, null));
                break;
            case 9:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count9, null));
                break;
            case 10:
                countImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.count10, null));
                break;
        }
    }

    private static int randomInRange(int min, int max) {
        Random rnd = new Random();
        // Normally returns a value from min to max inclusive: randomInRange(1, 8) gives nextInt(8)
        // + 1, so 1 to 8. When min equals max the bound becomes 2, so randomInRange(3, 3) returns
        // 3 or 4.
        return rnd.nextInt((max == min ? max + 1 : max) - min + 1) + min;
    }

    private Vibrator vibrator;
    private void vibrate() {
        // Vibrates for 100 ms only on devices that report vibration hardware.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * A linear search; slots not yet filled hold 0, and generated values are at least 1, so those
     * zeros never match.
     */
    private static boolean containsValue(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds four distinct choices, exactly one of which equals correctAnswer. Slot 0 holds the
     * answer, slot 1 is drawn below it from 1 upward, and slots 2 and 3 are drawn from
     * correctAnswer to correctAnswer + 5. The retry loop rejects the answer and any repeat. For
     * example, with answer 3, slot 1 becomes 1 or 2 and slots 2 and 3 come from 4 to 8. With
     * answer 1, randomInRange(1, 1) yields 1 or 2, and the loop keeps drawing until it gets 2.
     */
    private static int[] generateOptions(int correctAnswer) {
        int[] options = new int[4];
        int upper;
        int lower;
        int value;

        for (int i = 0; i < 4; i++) {
            if (i == 1) {
                upper = correctAnswer;
                lower = 1;
            } else {
                upper = correctAnswer + 5;
                lower = correctAnswer;
            }

            value = randomInRange(lower, upper);

            if (i == 0) {
                options[i] = correctAnswer;
            } else {
                while (containsValue(options, value) || value == correctAnswer) {
                    value = randomInRange(lower, upper);
                }
                options[i] = value;
            }
        }
        // Ints.asList is a view backed by the array, so this shuffle reorders options itself and
        // moves the answer away from slot 0.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    /**
     * Each option hands itself to onOptionClicked, so the choice is judged by the text shown on
     * the tapped view.
     */
    public void setClickListeners() {
        optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionOne);
            }
        });

        optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionTwo);
            }
        });

        optionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionThree);
            }
        });

        optionFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionFour);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share flag is reset before the first round, so a stale value from an earlier session
        // is not read back in onResume.
        setContentView(LayoutIds.childCountNumberGame);
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_COUNT_ACTIVITY_SHOW");
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        // The vibrator and the exit dialog are created before bindViews and the first round,
        // because both are used once the child starts tapping.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        exitDialog = new Dialog(this);
        bindViews();
        roundAnswered = 0;
        handler = new Handler();
        // The first question is built before the listeners are attached, so a tap never lands on
        // empty option texts.
        loadNextQuestion();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the share-dialog flag each time the screen returns to the foreground; onCreate
        // writes false, and other screens can change it.
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The speech engine is stopped and shut down before the activity is destroyed, freeing the
        // engine bound in bindViews.
        tts.stop();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the only ways out are the dialog's buttons.
        showExitDialog();
    }

    private final Runnable nextQuestionTask = new Runnable() {
        @Override
        public void run() {
            loadNextQuestion();
        }
    };

    /**
     * Runs after the tenth round and passes the session tallies to the result screen, using a key
     * that depends on the mode.
     */
    private final Runnable nextLevelTask = new Runnable() {
        @Override
        public void run() {
            if (ballCountMode) {
                AdDisplayHelper.showResult(ChildCountNumberGameActivity.this, ChildCountNumberGameActivity.this, "CHILD_COUNT_BALL", correctCount, wrongCount);

            } else {
                AdDisplayHelper.showResult(ChildCountNumberGameActivity.this, ChildCountNumberGameActivity.this, "CHILD_COUNT", correctCount, wrongCount);
            }

        }
    };

    void onOptionClicked(TextView selectedView) {
        // Because question is always set by loadNextQuestion, the normal path compares the tapped
        // text with the answer string. A match is scored as correct, and any other value goes
        // through markWrong.
        tapped = true;

        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }

            if (question != null) {
                String chosenOptionValue = selectedView.getText().toString();
                String correctAnswer = question.getAnswer();

                // For example, with answer "5", tapping "5" marks that option correct and, unless
                // this is round 10, loads the next round after 1000 ms.
                if (chosenOptionValue.contentEquals(correctAnswer)) {
                    if (PrefsUtil.getFlag(ChildCountNumberGameActivity.this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(ChildCountNumberGameActivity.this);
                    }

                    // Mark the correct answer
                    markCorrect(selectedView);

                    // Handle progress update
                    if (levelCount == 10) {
                        progress10.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
                        handler.postDelayed(nextLevelTask, 1000);
                    } else {
                        handler.postDelayed(nextQuestionTask, 1000);
                    }

                } else {
                    // No task is posted here, because markWrong reaches revealCorrectAnswer, which
                    // schedules the next round itself.
                    markWrong(selectedView);
                }
            } else {
                markWrong(selectedView);
                handler.postDelayed(nextQuestionTask, 1000);
            }

            // Always update the button text with the correct answer
            answerButton.setText(question.getAnswer());

        } catch (Exception e) {
            Log.e(TAG, "onClick: " + e.getMessage());
        }
    }


    public void loadNextQuestion() {
        // Resets the per-round state so the new round can be scored once, clearing the answer
        // shown for the previous round.
        answerButton.setText(StringRes.answerPlaceholder);
        roundLocked = false;
        roundAnswered = 0;

        // Raised before the progress images are updated, so round n fills image n; rounds beyond
        // 10 fill no image.
        levelCount++;
        tapped = false;
        Log.e(TAG, "RandomNumberGenrate: tt :: " + levelCount);
        if (levelCount == 1) {
            progress1.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 2) {
            progress2.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 3) {
            progress3.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 4) {
            progress4.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 5) {
            progress5.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 6) {
            progress6.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 7) {
            progress7.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 8) {
            progress8.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 9) {
            progress9.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (levelCount == 10) {
            progress10.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        }
        // Backgrounds and enabled states left by markCorrect, markWrong and disableOptions are
        // undone here before new values appear.
        optionOne.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        optionTwo.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        optionThree.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        optionFour.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        enableOptions();

        options = new ArrayList<>();
        int randomCount;
        if (!ballCountMode) {
            // The loop makes gridCount + 1 draws, that is 2 to 9 draws, from 1 to 8 and keeps only
            // new values. The count is therefore from 1 to 8. For example, draws 5, 3, 5 give [5,
            // 3] and a count of 2.
            int gridCount = new Random().nextInt(8) + 1;

            for (int i = 0; i <= gridCount; i++) {
                int randomNumber = new Random().nextInt(8) + 1;
                if (!options.contains(randomNumber)) {
                    options.add(randomNumber);
                }
            }

            randomCount = options.size();

            // The item size in the grid depends on whether the device is treated as a tablet; the
            // old grid is removed so only the new round shows.
            if (GameDialogs.isTablet(this)) {
                numberGrid = new NumberGridView(this, options, getResources().getDimensionPixelSize(DimenIds.tabletItemSize));
            } else {
                numberGrid = new NumberGridView(this, options, getResources().getDimensionPixelSize(DimenIds.phoneItemSize));
            }
            gridContainer.removeAllViews();
            gridContainer.addView(numberGrid);
        } else {
            int randomNumber;
            int gridCount = new Random().nextInt(8) + 1;

            for (int i = 0; i <= gridCount; i++) {
                randomNumber = new Random().nextInt(8) + 1;
                if (!options.contains(randomNumber)) {
                    options.add(randomNumber);
                }
            }

            randomCount = options.size();
            // Ball mode draws the same way but shows a picture for the count and keeps the numbers
            // themselves hidden.
            setCountImage(randomCount);
        }

        // Only answer and the four options matter to the tap handling; the other model fields are
        // set to fixed placeholder values.
        int[] answerOptions = generateOptions(randomCount);
        question = new MathQesModel();
        question.setNumber1("");
        question.setNumber2("");
        question.setOpreator("+");
        question.setTotal("?");
        question.setAnswer(String.valueOf(randomCount));
        question.setOption1(String.valueOf(answerOptions[0]));
        question.setOption2(String.valueOf(answerOptions[1]));
        question.setOption3(String.valueOf(answerOptions[2]));
        question.setOption4(String.valueOf(answerOptions[3]));
        optionOne.setText(question.getOption1());
        optionTwo.setText(question.getOption2());
        optionThree.setText(question.getOption3());
        optionFour.setText(question.getOption4());
    }

    NumberGridView numberGrid;

    /**
     * Both clickable and enabled are changed so a tapped option stops responding and shows as
     * disabled.
     */
    void disableOptions() {
        optionOne.setClickable(false);
        optionTwo.setClickable(false);
        optionThree.setClickable(false);
        optionFour.setClickable(false);
        optionOne.setEnabled(false);
        optionTwo.setEnabled(false);
        optionThree.setEnabled(false);
        optionFour.setEnabled(false);
    }

    void enableOptions() {
        optionOne.setClickable(true);
        optionTwo.setClickable(true);
        optionThree.setClickable(true);
        optionFour.setClickable(true);
        optionOne.setEnabled(true);
        optionTwo.setEnabled(true);
        optionThree.setEnabled(true);
        optionFour.setEnabled(true);
    }

    void markCorrect(TextView v) {
        // When markCorrect follows markWrong in the same round, roundAnswered is already 1, so a
        // wrong first tap is never also scored as correct.
        if (roundAnswered == 0) {
            correctCount++;
            roundAnswered = 1;
        }
        // QUEUE_FLUSH drops any speech still queued, so only this round's answer is spoken.
        tts.speak(question.getAnswer(), TextToSpeech.QUEUE_FLUSH, null, null);
        v.setBackground(getResources().getDrawable(DrawableIds.optionCorrectBackground));
        disableOptions();
    }

    /**
     * Plays the lose sound if sound is allowed, vibrates, marks the tapped option, scores the
     * round as wrong if it was not yet scored, then reveals the right option.
     */
    void markWrong(TextView v) {
        if (PrefsUtil.getFlag(ChildCountNumberGameActivity.this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(ChildCountNumberGameActivity.this);
        }
        vibrate();
        // Mark wrong answer
        v.setBackground(getResources().getDrawable(DrawableIds.optionWrongBackground));
        if (roundAnswered == 0) {
            wrongCount++;
            roundAnswered = 1;
        }
        // Disable the clicked option
        v.setClickable(false);
        v.setEnabled(false);
        // Show the correct answer
        revealCorrectAnswer();
    }

    /**
     * generateOptions makes the four values distinct with exactly one equal to the answer. Exactly
     * one branch below therefore matches, and a single next task is posted.
     */
    void revealCorrectAnswer() {
        // Disable all options first
        disableOptions();
        // Find and mark the correct answer
        if (optionOne.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionOne);
            // On the tenth round a wrong tap also leads to the result screen once the answer has
            // been shown.
            if (levelCount == 10) {
                handler.postDelayed(nextLevelTask, 1000);

            } else {
                handler.postDelayed(nextQuestionTask, 1000);
            }
        }
        if (optionTwo.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionTwo);
            if (levelCount == 10) {
                handler.postDelayed(nextLevelTask, 1000);

            } else {
                handler.postDelayed(nextQuestionTask, 1000);
            }
        }
        if (optionThree.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionThree);
            if (levelCount == 10) {
                handler.postDelayed(nextLevelTask, 1000);

            } else {
                handler.postDelayed(nextQuestionTask, 1000);
            }
        }
        if (optionFour.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionFour);
            if (levelCount == 10) {
                handler.postDelayed(nextLevelTask, 1000);

            } else {
                handler.postDelayed(nextQuestionTask, 1000);
            }
        }
    }
}

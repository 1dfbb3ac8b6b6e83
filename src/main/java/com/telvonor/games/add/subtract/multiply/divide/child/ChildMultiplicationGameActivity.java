/*
 * Runs a seven-round multiplication quiz for children: each round shows two random factors with a
 * "?" result and four answer choices, and reads the problem aloud through text-to-speech. onCreate
 * fills the game container through updateLayout, binds views in initViews, then startNewRound
 * builds the first question. Taps on an option reach onOptionSelected, which colours the choices
 * and updates the shared correct and wrong counts. It then posts the next round, or the result
 * screen after round 7, on the handler with a 1500 ms delay. The back button opens an exit dialog
 * whose back path cancels pending rounds, shows an interstitial and then returns to the child main
 * screen.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import com.google.common.primitives.Ints;
import base.BaseActivity;
import app.ads.interstitial.GameDialogs;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import result.AdDisplayHelper;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import kotlin.Unit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class ChildMultiplicationGameActivity extends BaseActivity  {

    /**
     * Tag for the error-level logs of round numbers and of exceptions caught during a tap.
     */
    public static String logTag = "TAG";
    /**
     * Set to 1 by the first answer of a round and back to 0 by startNewRound, so only one of
     * correctCount or wrongCount rises per round.
     */
    int questionAnswered = 0;
    boolean isShareDialogOpen = false;
    boolean roundStarted = false;
    /**
     * The activity itself, used in onCreate to reset the stored share-dialog flag.
     */
    Context appContext = this;
    /**
     * Counts rounds from 1 to 7. startNewRound increments it before building a question, and the
     * value 7 makes a correct or revealed answer post finishGameRunnable instead of
     * nextRoundRunnable.
     */
    private int roundNumber = 0;
    TextView answerView;
    TextView optionOneView;
    TextView optionTwoView;
    TextView optionThreeView;
    TextView optionFourView;
    Handler handler;
    private Dialog exitDialog;
    /**
     * Set on the first tap of a round so a late text-to-speech initialization does not read a
     * question that has already been answered.
     */
    Boolean optionTapped = false;
    TextToSpeech tts;
    /**
     * Totals handed to the result screen by finishGameRunnable.
     */
    int correctCount;
    int wrongCount;
    private Vibrator vibrator;
    TextView titleView;
    ImageView removeAdsButton;
    ImageView backButton;
    ImageView layoutToggleButton;
    ImageView infoImage;
    ConstraintLayout rootLayout;
    TextView firstNumberView;
    TextView operatorView;
    TextView secondNumberView;

    TextView resultView;
    MathQesModel question;

    /**
     * Set to 1 when the activity is left through the exit dialog.
     */
    int returnFromDialog = 0;

    ImageView progressImage1;
    ImageView progressImage2;
    ImageView progressImage3;
    ImageView progressImage4;
    ImageView progressImage5;
    ImageView progressImage6;
    ImageView progressImage7;

    /**
     * Initializes all the views and sets up click listeners for the game interface.
     */
    private void initViews() {
        // Relies on updateLayout having already inflated the game content, since updateLayout
        // re-finds these same question views after each inflation.
        rootLayout = findViewById(ViewIds.gameContainer);
        progressImage1 = findViewById(ViewIds.progressImage1);
        progressImage2 = findViewById(ViewIds.progressImage2);
        progressImage3 = findViewById(ViewIds.progressImage3);
        progressImage4 = findViewById(ViewIds.progressImage4);
        progressImage5 = findViewById(ViewIds.progressImage5);
        progressImage6 = findViewById(ViewIds.progressImage6);
        progressImage7 = findViewById(ViewIds.progressImage7);
        firstNumberView = findViewById(ViewIds.firstNumberText);
        operatorView = findViewById(ViewIds.operatorText);
        secondNumberView = findViewById(ViewIds.secondNumberText);
        answerView = findViewById(ViewIds.answerText);
        resultView = findViewById(ViewIds.resultText);
        optionOneView = findViewById(ViewIds.optionText1);
        optionTwoView = findViewById(ViewIds.optionText2);
        optionThreeView = findViewById(ViewIds.optionText3);
        optionFourView = findViewById(ViewIds.optionText4);
        // The engine initializes asynchronously, so onSpeechInit runs later and may speak the
        // question that startNewRound has already built.
        tts = new TextToSpeech(getApplicationContext(), status -> onSpeechInit(status));
        removeAdsButton = findViewById(ViewIds.removeAdsButton);
        backButton = findViewById(ViewIds.backButton);
        layoutToggleButton = findViewById(ViewIds.layoutToggleButton);
        ImageView trickButton = findViewById(ViewIds.trickButton);
        GameDialogs.showSpotlightTour(this,layoutToggleButton,null);
        infoImage = findViewById(ViewIds.infoImage);
        titleView = findViewById(ViewIds.titleText);
        titleView.setText(getString(StringRes.multiplicationTitle));
        // The remove-ads button shows unless the stored "is_ads_removed" flag is true; an unset
        // flag counts as false.
        if (!PrefsUtil.getFlagOr(ChildMultiplicationGameActivity.this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(optionOneView);
        ViewUtils.applyClickEffect(optionTwoView);
        ViewUtils.applyClickEffect(optionThreeView);
        ViewUtils.applyClickEffect(optionFourView);
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutToggleButton);
        ViewUtils.applyClickEffect(trickButton);

        removeAdsButton.setOnClickListener(v -> onRemoveAdsClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        layoutToggleButton.setOnClickListener(v -> onLayoutToggleClick(v));
        trickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click sounds here and in the other handlers play only when the PrefsUtil.onValue
                // flag is set, while win and lose sounds use the separate onValue1 flag.
                if (PrefsUtil.getFlag(ChildMultiplicationGameActivity.this, PrefsUtil.onValue)) {
                    soundPlayer.playClickSound(ChildMultiplicationGameActivity.this);
                }
                // Opens the trick screen with "isResume" true on top of this activity without
                // finishing it, so backing out of it returns to the current round.
                ChildMultiplicationGameActivity.this.startActivity(new Intent(ChildMultiplicationGameActivity.this, AdditionTrickActivity.class).
                        putExtra("isResume", true));
            }
        });
    }

    /**
     * Rebuilds the exit dialog content on every call, so its buttons and listeners are fresh each
     * time. The quit button is hidden, leaving close (stay in the game) and back-with-ad as the
     * choices.
     */
    private void showExitDialog() {
        exitDialog.setContentView(LayoutIds.exitDialog);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // set transparent background
        ImageView exitCloseButton = exitDialog.findViewById(ViewIds.exitCloseButton);
        ImageView exitBackButton = exitDialog.findViewById(ViewIds.exitBackButton);
        ImageView exitQuitButton = exitDialog.findViewById(ViewIds.exitQuitButton);
        ViewUtils.applyClickEffect(exitCloseButton);
        ViewUtils.applyClickEffect(exitBackButton);
        ViewUtils.applyClickEffect(exitQuitButton);
        exitQuitButton.setVisibility(View.GONE);
        ConstraintLayout bgDialog = exitDialog.findViewById(ViewIds.exitDialogBackground);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(bgDialog);
        exitCloseButton.setOnClickListener(v -> onDialogCloseClick(v));
        exitBackButton.setOnClickListener(v -> onDialogBackAdClick(v));
        exitQuitButton.setOnClickListener(v -> onDialogQuitClick(v));
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Dialog width is 90 percent of the screen width, for example 972 pixels on a
        // 1080-pixel-wide screen, and the height wraps its content.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        // Shows the dialog 300 ms later and skips it if the activity is finishing by then. This
        // runnable uses its own Handler, so handler.removeCallbacksAndMessages does not cancel it.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    exitDialog.show();
                }
            }
        }, 300);

    }

    /**
     * Returns a value from minInclusive to maxInclusive, except that equal bounds widen to two
     * values: randomInRange(1, 1) gives 1 or 2, while randomInRange(1, 12) gives nextInt(12) + 1,
     * that is 1 to 12. A new Random is created on each call.
     */
    private static int randomInRange(int minInclusive, int maxInclusive) {
        Random random = new Random();
        int range;
        if (maxInclusive == minInclusive) {
            range = maxInclusive + 1;
        } else {
            range = maxInclusive;
        }
        return random.nextInt((range - minInclusive) + 1) + minInclusive;
    }

    /**
     * Linear search over the whole array, including slots not yet filled, which still hold 0.
     * Draws never reach 0 because every lower bound used is at least 1.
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
     * Builds the four answer choices, shuffled. Index 0 is set to the answer. Index 1 is drawn
     * from 1..answer and indexes 2 and 3 from answer..answer+30. Redrawing rejects the answer and
     * repeats, so all four values differ. Example: answer 12 gives one choice in 1..11 and two
     * distinct choices in 13..42.
     */
    private static int[] generateOptions(int correctAnswer) {


        // Initialize an array to hold 4 options
        int[] options = new int[4];

        // Determine the range for wrong answers
        int lowerBound;
        int upperBound;

        // Index 0 still makes a draw from the upper range, but that value is discarded and
        // replaced by the answer.
        for (int i = 0; i < 4; i++) {
            if (i == 1) {
                lowerBound = 1;
                upperBound = correctAnswer;
            } else {
                lowerBound = correctAnswer;
                upperBound = correctAnswer + 30;
            }
            int wrongAnswer = randomInRange(lowerBound, upperBound); // both inclusive

            // For index 1 with answer 1, randomInRange(1, 1) returns 1 or 2 and 1 is rejected, so
            // the choice becomes 2. For larger answers it lands in 1 to answer minus 1. Indexes 2
            // and 3 end up in answer plus 1 to answer plus 30.
            if (i != 0) {
                // Ensure that the wrong answer is not already in the array and not equal to the correct answer
                while (containsValue(options, wrongAnswer) || wrongAnswer == correctAnswer) {
                    wrongAnswer = randomInRange(lowerBound, upperBound);
                }
                options[i] = wrongAnswer;
            } else {
                options[i] = correctAnswer;
            }
        }
        // Guava's Ints.asList returns a fixed-size list view backed by the array, so shuffling it
        // reorders options in place and the answer lands at a random index.
        Collections.shuffle(Ints.asList(options));

        return options;
    }

    /**
     * Responds to the result of asynchronous Text-to-Speech engine initialization.
     */
    private void onSpeechInit(int status) {
        // Only an engine that initialized without error, and whose field is already assigned, gets
        // US English set.
        if (status != TextToSpeech.ERROR && tts != null) {
            tts.setLanguage(Locale.US);
            // Speaks text such as "7Multiply8=" only if a question exists and no option has been
            // tapped. This covers the first question, built in onCreate before the engine was
            // ready.
            if (question != null && !optionTapped) tts.speak(question.getNumber1() + "Multiply" + question.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Starts the ad removal purchase flow.
     * Triggered when the user clicks the "Remove Ads" button.
     */
    private void onRemoveAdsClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Handles the back button in the header by showing the exit dialog.
     */
    private void onBackClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Routes through the overridden onBackPressed, so the header button and the system back
        // key both open the exit dialog.
        onBackPressed();
    }

    /**
     * Toggles between vertical and horizontal layout modes.
     * Triggered when the user clicks the layout toggle button.
     */
    private void onLayoutToggleClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // The stored orientation defaults to horizontal. The flag is inverted and saved, and
        // updateLayout then rebuilds the container from the new value.
        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !isVertical);
        updateLayout();
    }

    /**
     * Dismisses the exit dialog to stay in the game.
     */
    private void onDialogCloseClick(View view) {
        // Failures while dismissing are printed and ignored so the flag reset and sound below
        // still run.
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the shared PurchaseDialogs.isProcessing flag. No pending callbacks are removed,
        // so a scheduled next round or result still fires after staying.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
    }

    /**
     * Called once the back-button ad flow is done.
     * Dismisses the exit dialog, opens the child main screen and closes this activity.
     */
    private Unit openMainMenu(Boolean isAdClosed) {
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        // Records the exit through the dialog both in this field and in the stored "fromDialog"
        // flag before the next screen starts.
        returnFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        // Starts the child main screen in a new task, and finish then removes this quiz from the
        // back stack.
        startActivity(new Intent(ChildMultiplicationGameActivity.this, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.transitionEnter, AttrIds.transitionExit);
        return null;
    }

    /**
     * Stops speech and removes every pending callback on handler, so a scheduled next round or
     * result screen cannot fire while the ad shows or after leaving. The isAdEnabled result for
     * "ENABLE_MULTIPLICATION_BACK_BUTTON_ADS" is passed along, and openMainMenu runs as the
     * completion callback.
     */
    private void onDialogBackAdClick(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        if (tts.isSpeaking()) {
            tts.stop();
        }
        handler.removeCallbacksAndMessages(null);
        InterstitialAds.INSTANCE.showInterstitial(ChildMultiplicationGameActivity.this, MainApplication.Companion.isAdEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"), getString(StringRes.adDialogMessage), this::openMainMenu);
    }

    /**
     * Leaves by finishing this activity without opening another screen and without removing
     * pending handler callbacks. Its button is hidden by showExitDialog.
     */
    private void onDialogQuitClick(View view) {
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        returnFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        finish();
        overridePendingTransition(AttrIds.transitionEnter, AttrIds.transitionExit);
    }

    /**
     * Updates the UI layout based on the user's vertical or horizontal preference.
     * Loads the active content view and reinitializes dynamic views.
     */
    private void updateLayout() {
        ViewGroup rootLayout = findViewById(ViewIds.gameContainer);
        layoutToggleButton = findViewById(ViewIds.layoutToggleButton);
        View newContent;
        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        if (isVertical) {
            Glide.with(this).load(DrawableIds.layoutToggleVerticalIcon).into(layoutToggleButton);
            // Inflated with no parent, so it receives explicit MATCH_PARENT constraint layout
            // params below before being added.
            newContent = LayoutInflater.from(this).inflate(LayoutIds.multiplicationVertical, null);
        } else {
            Glide.with(this).load(DrawableIds.layoutToggleHorizontalIcon).into(layoutToggleButton);
            newContent = LayoutInflater.from(this).inflate(LayoutIds.multiplicationHorizontal, null);
        }
        newContent.setLayoutParams(
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                )
        );

        // Removing all children discards the old question views, so the fields below must be
        // re-found or they would keep pointing at detached views.
        rootLayout.removeAllViews();
        rootLayout.addView(newContent, 0);
        firstNumberView = findViewById(ViewIds.firstNumberText);
        operatorView = findViewById(ViewIds.operatorText);
        secondNumberView = findViewById(ViewIds.secondNumberText);
        answerView = findViewById(ViewIds.answerText);
        resultView = findViewById(ViewIds.resultText);
        // Restores the current question's text into the new views, so toggling mid-round keeps the
        // same factors.
        if (question != null) {
            firstNumberView.setText(question.getNumber1());
            operatorView.setText(question.getOpreator().replace("X","x"));
            secondNumberView.setText(question.getNumber2());
            resultView.setText(question.getTotal());
        }
    }

    /**
     * Triggers a brief vibration effect if supported by the device.
     * Provides tactile feedback for user actions.
     */
    private void vibrateBriefly() {
        // Checks for vibrator hardware before a 100 ms vibration.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Each listener passes its own view, so onOptionSelected compares that view's text with the
     * answer. Must run after initViews has bound the option views.
     */
    public void setOptionClickListeners() {
        optionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onOptionSelected(optionOneView);
            }
        });

        optionTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionSelected(optionTwoView);

            }
        });

        optionThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionSelected(optionThreeView);
            }
        });

        optionFourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionSelected(optionFourView);
            }
        });
    }

    /**
     * Runs 1500 ms after round 7 is settled and hands the "CHILD_MULTI" tag and both counts to
     * AdDisplayHelper.showResult.
     */
    final private Runnable finishGameRunnable = new Runnable() {
        @Override
        public void run() {
            AdDisplayHelper.showResult(ChildMultiplicationGameActivity.this, ChildMultiplicationGameActivity.this, "CHILD_MULTI", correctCount, wrongCount);

        }
    };

    /**
     * Posted 1500 ms after a round is settled, so the coloured choices and filled answer stay
     * visible for that time before startNewRound replaces them.
     */
    private final Runnable nextRoundRunnable = new Runnable() {
        @Override
        public void run() {
            startNewRound();
        }
    };

    @Override
    public void onBackPressed() {
        // Shows the exit dialog instead of finishing the activity.
        showExitDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChildMultiplicationGame);
        PrefsUtil.putBoolean2(appContext, "is_share_dialog_open", false);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_MULTI_ACTIVITY_SHOW");
        InterstitialAds.INSTANCE.showAdsOnLaunch(ChildMultiplicationGameActivity.this);
        // Needs the container from the content view set above, and must come before initViews,
        // which binds the views this call inflates.
        updateLayout();
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Created once here and refilled by showExitDialog on every back press.
        exitDialog = new Dialog(this);
        initViews();
        questionAnswered = 0;
        // Must exist before any option can be tapped, since every answer posts its next step
        // through it. It is created on the main thread, so its callbacks run there.
        handler = new Handler();
        startNewRound();
        setOptionClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the IronSource ad SDK, paired with the resume call below.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the share-dialog flag, which onCreate reset to false.
        isShareDialogOpen = PrefsUtil.getFlagOr(ChildMultiplicationGameActivity.this, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Stops and shuts down the engine to release it. The null check covers destruction before
        // initViews created it.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Correct taps post their next step here, and wrong taps get theirs through markWrong and
     * revealCorrectAnswer. Any exception is logged under logTag and the tap otherwise has no
     * effect.
     */
    void onOptionSelected(@NonNull TextView view) {
        // Set first so onSpeechInit cannot start reading the question after this tap.
        optionTapped = true;
        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            if (question != null) {
                // The comparison is on text, so the option strings and the answer string must both
                // come from String.valueOf, as startNewRound does.
                if (view.getText().toString().contentEquals(question.getAnswer())) {
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this);
                    }
                    markCorrect(view);
                    if (roundNumber == 7) {
                        // Round 7's progress image is filled again here before the result screen
                        // is posted.
                        progressImage7.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
                        handler.postDelayed(finishGameRunnable, 1500);
                    } else {
                        handler.postDelayed(nextRoundRunnable, 1500);
                    }
                } else {
                    markWrong(view);
                }
            } else {
                markWrong(view);
                handler.postDelayed(nextRoundRunnable, 1500);
            }
        } catch (Exception e) {
            Log.e(logTag, "onClick: " + e.getMessage());
        }
    }

    /**
     * The questionAnswered guard lets only a first tap count. A wrong tap raises wrongCount and
     * sets the guard, so the reveal that follows calls markCorrect without raising correctCount.
     */
    void markCorrect(TextView view) {
        if (questionAnswered == 0) {
            questionAnswered = 1;
            correctCount++;
        }
        // In this game only the result slot shows "?", so the answer always lands there.
        fillAnswerSlot(question.getAnswer());
        tts.speak(question.getAnswer(), TextToSpeech.QUEUE_FLUSH, null, null);
        view.setBackground(getResources().getDrawable(DrawableIds.correctOptionBackground));
        disableOptions();
    }

    /**
     * Checks slots in the order first factor, second factor, result and fills only the first one
     * showing "?". If none does, nothing changes.
     */
    public void fillAnswerSlot(@NonNull String value) {
        if (firstNumberView.getText().toString().contentEquals("?")) {
            firstNumberView.setText(value);
        } else if (secondNumberView.getText().toString().contentEquals("?")) {
            secondNumberView.setText(value);
        } else if (resultView.getText().toString().contentEquals("?")) {
            resultView.setText(value);
        }
    }

    /**
     * Disables only the tapped choice. revealCorrectAnswer then disables the rest, marks the right
     * one and schedules the next step.
     */
    void markWrong(@NonNull TextView selectedButton) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer.playLoseSound(this);
        }
        vibrateBriefly();
        selectedButton.setBackground(getResources().getDrawable(DrawableIds.wrongOptionBackground));
        if (questionAnswered == 0) {
            questionAnswered = 1;
            wrongCount++;
        }
        selectedButton.setClickable(false);
        selectedButton.setEnabled(false);
        revealCorrectAnswer();
    }

    public void startNewRound() {
        roundStarted = false;
        questionAnswered = 0;
        // The increment comes first, so the call from onCreate yields round 1.
        roundNumber++;
        optionTapped = false;
        Log.e(logTag, "RandomNumberGenrate: tt :: " + roundNumber);
        // Fills one more progress image per round, and no image is filled beyond round 7.
        if (roundNumber == 1) {
            progressImage1.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (roundNumber == 2) {
            progressImage2.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (roundNumber == 3) {
            progressImage3.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (roundNumber == 4) {
            progressImage4.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (roundNumber == 5) {
            progressImage5.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (roundNumber == 6) {
            progressImage6.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        } else if (roundNumber == 7) {
            progressImage7.setImageDrawable(getResources().getDrawable(DrawableIds.progressFilled));
        }


        optionOneView.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        optionTwoView.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        optionThreeView.setBackground(getResources().getDrawable(DrawableIds.optionBackground));
        optionFourView.setBackground(getResources().getDrawable(DrawableIds.optionBackground));

        // Re-enables all four choices, including one disabled by a wrong tap in the previous
        // round.
        enableOptions();
        Random random = new Random();
        int maxNumber;
        // Age "6-8" uses factors from 1 to 14, and any other stored age uses 1 to 9. maxNumber is
        // reduced by one and nextInt(maxNumber) + 1 spans 1 to maxNumber, so 10 becomes 9 and
        // gives 1 to 9.
        String savedAge = PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey);
        if (savedAge.trim().equals("6-8")) {
            maxNumber = 15;
        } else {
            maxNumber = 10;
        }
        maxNumber = maxNumber - 1;
        int numberOne = random.nextInt(maxNumber) + 1;
        int numberTwo = random.nextInt(maxNumber) + 1;

        // The largest product is 14 * 14 = 196. For example, factors 7 and 8 give 56, with choices
        // from generateOptions such as one in 1 to 55 and two in 57 to 86.
        int result = (numberOne * numberTwo);

        int[] options = generateOptions(result);


        // Every field is stored as a string, and the total "?" marks the blank that fillAnswerSlot
        // later fills.
        question = new MathQesModel();
        question.setNumber1(String.valueOf(numberOne));
        question.setNumber2(String.valueOf(numberTwo));
        question.setOpreator("x");
        question.setTotal("?");
        question.setAnswer(String.valueOf(result));
        question.setOption1(String.valueOf(options[0]));
        question.setOption2(String.valueOf(options[1]));
        question.setOption3(String.valueOf(options[2]));
        question.setOption4(String.valueOf(options[3]));

        firstNumberView.setText(question.getNumber1());
        operatorView.setText(question.getOpreator().replace("X","x"));
        secondNumberView.setText(question.getNumber2());
        resultView.setText(question.getTotal());

        optionOneView.setText(question.getOption1());
        optionTwoView.setText(question.getOption2());
        optionThreeView.setText(question.getOption3());
        optionFourView.setText(question.getOption4());
        // QUEUE_FLUSH drops anything still being spoken, such as the previous round's answer,
        // before reading the new problem.
        tts.speak(question.getNumber1() + "Multiply" + question.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);


    }

    /**
     * Sets both clickable and enabled to false on every choice, so further taps do nothing until
     * enableOptions runs in the next round.
     */
    void disableOptions() {
        optionOneView.setClickable(false);
        optionTwoView.setClickable(false);

        optionThreeView.setClickable(false);
        optionFourView.setClickable(false);

        optionOneView.setEnabled(false);
        optionTwoView.setEnabled(false);

        optionThreeView.setEnabled(false);
        optionFourView.setEnabled(false);

    }

    /**
     * generateOptions yields four distinct values that include the answer, so exactly one of the
     * four checks matches and one delayed callback is posted. Called only from markWrong, after
     * the counts for the round are settled.
     */
    void revealCorrectAnswer() {
        disableOptions();
        if (optionOneView.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionOneView);
            if (roundNumber == 7) {
                handler.postDelayed(finishGameRunnable, 1500);
            } else {
                handler.postDelayed(nextRoundRunnable, 1500);
            }
        }
        if (optionTwoView.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionTwoView);
            if (roundNumber == 7) {
                handler.postDelayed(finishGameRunnable, 1500);
            } else {
                handler.postDelayed(nextRoundRunnable, 1500);
            }
        }

        if (optionThreeView.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionThreeView);
            if (roundNumber == 7) {
                handler.postDelayed(finishGameRunnable, 1500);
            } else {
                handler.postDelayed(nextRoundRunnable, 1500);
            }
        }
        if (optionFourView.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(optionFourView);
            if (roundNumber == 7) {
                handler.postDelayed(finishGameRunnable, 1500);
            } else {
                handler.postDelayed(nextRoundRunnable, 1500);
            }
        }

    }

    /**
     * Undoes disableOptions. startNewRound calls it before the new option texts are set.
     */
    void enableOptions() {
        optionOneView.setClickable(true);
        optionTwoView.setClickable(true);

        optionThreeView.setClickable(true);
        optionFourView.setClickable(true);

        optionOneView.setEnabled(true);
        optionTwoView.setEnabled(true);

        optionThreeView.setEnabled(true);
        optionFourView.setEnabled(true);

    }
}

/*
 * Runs a timed daily-challenge session of randomly generated arithmetic questions, each with four
 * answer choices, and reports the correct and wrong totals in a popup at the end. onCreate reads
 * the question count from the launching intent, binds views and starts the loop: generateQuestion
 * builds and speaks a question, onClick grades a tap, and a 500 ms delayed post calls
 * generateQuestion again. The counters correctCount, wrongCount, wrongTried and questionCount are
 * shared by these steps. Back navigation opens an exit dialog, and its premium button routes
 * through an interstitial ad to the home screen that matches the stored age range.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import kotlin.Unit;

import com.google.gson.Gson;

import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import base.BaseActivity;
import app.ads.interstitial.GameDialogs;
import app.state.flags.PopupDialogs;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ChildDailyRewardQuestionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Operand and answer views are looked up again after every layout switch, because
     * updateLayoutMode replaces the views they pointed to.
     */
    TextView operand1Text, operatorText, operand2Text, answerText, choice1, choice2, choice3, choice4;
    TextView resultLabel, hintText;
    ConstraintLayout loadingLayout, questionLayout;
    /**
     * Up to ten progress icons; generateQuestion puts a completed badge on the one whose index
     * equals questionCount, and updateRewardIcons makes only the first totalQuestions visible.
     */
    ImageView rewardIcon1, rewardIcon2, rewardIcon3, rewardIcon4,
            rewardIcon5, rewardIcon6, rewardIcon7, rewardIcon8, rewardIcon9,
            rewardIcon10, menuButton, backButton, mascotImage;
    LinearLayout rewardBar;
    TextToSpeech speech;
    /**
     * Kept as a field so the text-to-speech init callback can read out a question generated before
     * the engine was ready.
     */
    private String questionSpeech = "";
    private Vibrator vibrator;
    private Dialog exitDialog;

    /**
     * The question on screen; stays null until the first generateQuestion, and updateLayoutMode
     * uses it to refill the reinflated views.
     */
    MathQesModel currentQuestion;
    boolean hasLoaded = false;
    /**
     * Filled with the Bodmas entries parsed from bodmas.json in onCreate.
     */
    ArrayList questionPool;
    /**
     * Incremented on every generateQuestion call, including the last call that ends the session,
     * so it reaches totalQuestions + 1 at the end.
     */
    private int questionCount = 0;
    /**
     * Comes from the "question" intent extra and falls back to 1 if reading it throws.
     */
    private int totalQuestions = 0;

    /**
     * Passed to the end-of-session popup; each is raised at most once per question, which is what
     * wrongTried controls.
     */
    int correctCount = 0, wrongCount = 0;
    /**
     * Set on the first wrong tap of a question so that question is not counted again as correct or
     * wrong; reset by generateQuestion.
     */
    Boolean wrongTried = false;

    boolean questionAnswered = false;

    /**
     * String form of the current result; onClick compares choice text with it exactly, so "7"
     * matches but "07" would not.
     */
    String correctAnswer = "";
    /**
     * Buzzes for 100 ms on a wrong answer, and only if the device reports a vibrator.
     */
    private void vibrateError() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Builds the exit dialog each time it is called, sized to 90% of the screen width with
     * content-height, and shows it after 300 ms unless the activity is already finishing. For
     * example, on a 1080 px wide screen the window is 972 px wide.
     */
    private void showExitDialog() {
        exitDialog.setContentView(R.layout.dialog_home);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        android.view.Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView back = exitDialog.findViewById(R.id.back);
        ImageView ivPremium = exitDialog.findViewById(R.id.btnPremium);
        ImageView ivGift = exitDialog.findViewById(R.id.ivGift);
        // The gift icon in the shared home dialog layout is hidden on this screen.
        ivGift.setVisibility(View.GONE);
        ViewUtils.applyClickEffect(back);
        ViewUtils.applyClickEffect(ivPremium);

        ConstraintLayout dialogbg = exitDialog.findViewById(R.id.dialogbg);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogbg);
        back.setOnClickListener(view -> {
            onDialogCancelClicked(view);
        });
        ivPremium.setOnClickListener(view -> {
            onPremiumClicked(view);
        });
        // The show call is skipped if the activity started finishing during the 300 ms delay,
        // since a dialog cannot be shown for a finishing activity.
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
     * The lose sound plays only when the onValue1 preference flag is on; click sounds elsewhere
     * use the separate onValue flag.
     */
    private void playWrongSound() {
        if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(ChildDailyRewardQuestionActivity.this);
        }
    }

    // Rounds a random value in 1..50 up to the next multiple of number.
    private int randomMultipleOf(int number) {
        int randomValue = new Random().nextInt(50) + 1;
        // Example: number 7 and random value 30 give remainder 2, so 30 + 5 = 35 is returned; with
        // number 49 a random value of 50 gives 98, so the result can go above 50.
        int remainder = randomValue % number;
        if (remainder == 0) {
            return randomValue;
        }
        return randomValue + (number - remainder);
    }

    /**
     * Every choice routes to onClick, which tells them apart by view identity.
     */
    private void setupClickListeners() {
        choice2.setOnClickListener(this);
        choice3.setOnClickListener(this);
        choice4.setOnClickListener(this);
        choice1.setOnClickListener(this);

        ViewUtils.applyClickEffect(choice2);
        ViewUtils.applyClickEffect(choice3);
        ViewUtils.applyClickEffect(choice4);
        ViewUtils.applyClickEffect(choice1);
        ViewUtils.applyClickEffect(menuButton);
        ViewUtils.applyClickEffect(backButton);
    }

    /**
     * Must run after updateLayoutMode has inflated the question view and after totalQuestions is
     * set, since it finds views inside that layout and calls updateRewardIcons. It also creates
     * the text-to-speech engine, resets the ad flag, prepares the vibrator and exit dialog and
     * wires the toolbar and mascot buttons.
     */
    private void bindViews() {
        operand1Text = findViewById(R.id.MyNumber1);
        operatorText = findViewById(R.id.MyOperation);
        operand2Text = findViewById(R.id.MyNumber2);
        answerText = findViewById(R.id.MyAnswer);
        choice1 = findViewById(R.id.TextChoice1);
        choice2 = findViewById(R.id.TextChoice2);
        choice3 = findViewById(R.id.TextChoice3);
        choice4 = findViewById(R.id.TextChoice4);
        resultLabel = findViewById(R.id.ResultText);
        hintText = findViewById(R.id.HintText);
        loadingLayout = findViewById(R.id.loadingFrame);
        questionLayout = findViewById(R.id.myLayout);
        rewardIcon1 = findViewById(R.id.RewardS1);
        rewardIcon2 = findViewById(R.id.RewardS2);
        rewardIcon3 = findViewById(R.id.RewardS3);
        rewardIcon4 = findViewById(R.id.RewardS4);
        rewardIcon5 = findViewById(R.id.RewardS5);
        rewardIcon6 = findViewById(R.id.RewardS6);
        rewardIcon7 = findViewById(R.id.RewardS7);
        rewardIcon8 = findViewById(R.id.RewardS8);
        rewardIcon9 = findViewById(R.id.RewardS9);
        rewardIcon10 = findViewById(R.id.RewardS10);
        menuButton = findViewById(R.id.menu);
        backButton = findViewById(R.id.back);
        mascotImage = findViewById(R.id.MathsMascot);
        rewardBar = findViewById(R.id.lltopright);

        // The engine starts asynchronously, so onInit may run after generateQuestion has already
        // tried to speak.
        speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only after a successful init.
                if (status != TextToSpeech.ERROR && speech != null) {
                    speech.setLanguage(Locale.US);
                    // Reads out the pending question once the engine is ready, so the first
                    // question is still heard.
                    if (!questionSpeech.isEmpty())
                        speech.speak(questionSpeech, TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        });
        // Clears a shared flag that may still be set from an earlier ad on another screen.
        PopupDialogs.adInProgress = false;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        exitDialog = new Dialog(this);
        // The bar is hidden here and then shown again by updateRewardIcons below, so it ends up
        // visible.
        rewardBar.setVisibility(View.GONE);
        // The menu button, which opens the purchase flow, is shown only while ads have not been
        // removed.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) menuButton.setVisibility(View.VISIBLE);
        else menuButton.setVisibility(View.GONE);

        menuButton.setOnClickListener(view -> {
            onMenuClicked(view);
        });
        backButton.setOnClickListener(view -> {
            onBackClicked(view);
        });

        updateRewardIcons();

        ViewUtils.applyClickEffect(mascotImage);
        mascotImage.setOnClickListener(view -> {
            onLayoutToggleClicked(view);
        });
    }

    /**
     * Closes the exit dialog and stays in the game; the dismiss sits in a try block so a failing
     * dismiss does not stop the flag reset and click sound after it.
     */
    private void onDialogCancelClicked(View view) {
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the shared purchase-processing flag so later purchase dialogs are not blocked.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(ChildDailyRewardQuestionActivity.this);
        }
    }

    /**
     * Called by the interstitial helper when its ad flow ends, whatever the isAdClosed value. It
     * closes the exit dialog, opens the child home screen for the age ranges "0-5" and "6-8" or
     * the main home screen for any other value, then finishes this activity. It returns null
     * because the Kotlin callback expects Unit.
     */
    private Unit onExitDialogCancelled(Boolean isAdClosed) {
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String selectedAge = PrefsUtil.getString2(ChildDailyRewardQuestionActivity.this, PrefsUtil.selectedAgeKey);
        // Age values are trimmed before comparing, so stored spacing does not change the chosen
        // home screen.
        if (selectedAge.trim().equals("0-5") || selectedAge.trim().equals("6-8")) {
            startActivity((new Intent(this, ChildMainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity((new Intent(this, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Finishing removes this screen from the back stack, and the override swaps in a
        // slide-left exit animation.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.exit_to_left);
        return null;
    }

    /**
     * Stops any speech and marks "fromDialog" before the interstitial, so the ad is not talked
     * over and the next screen can tell it was reached from this dialog.
     */
    private void onPremiumClicked(View view) {
        if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(ChildDailyRewardQuestionActivity.this);
        PurchaseDialogs.isProcessing = false;
        PrefsUtil.putBoolean2(ChildDailyRewardQuestionActivity.this, "fromDialog", true);
        if (speech.isSpeaking()) speech.stop();

        // The ad is requested only when ads are not removed; either way, navigation happens in the
        // callback, not here.
        InterstitialAds.INSTANCE.showInterstitial(ChildDailyRewardQuestionActivity.this, !PrefsUtil.getFlagOr(this, "is_ads_removed", false), getString(R.string.premium_btn_ad),
                given -> onExitDialogCancelled(given));
    }

    /**
     * Opens the purchase flow from the menu button.
     */
    private void onMenuClicked(View view) {
        if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(ChildDailyRewardQuestionActivity.this);
        new PurchaseDialogs().startPurchaseFlow(ChildDailyRewardQuestionActivity.this);
    }

    /**
     * Sends the back button through onBackPressed so both paths open the same exit dialog.
     */
    private void onBackClicked(View view) {
        if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(ChildDailyRewardQuestionActivity.this);
        onBackPressed();
    }

    /**
     * Flips the stored layout orientation and rebuilds the question area right away.
     */
    private void onLayoutToggleClicked(View view) {
        if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(ChildDailyRewardQuestionActivity.this);
        // A missing preference counts as horizontal, so the first tap switches to vertical.
        boolean newValue = !PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", newValue);
        updateLayoutMode();
    }

    /**
     * The three advanceAfterChoice methods each just start the next question; they are the delayed
     * targets for choices 2 to 4.
     */
    private void advanceAfterChoice2() {
        generateQuestion();
    }

    private void advanceAfterChoice3() {
        generateQuestion();
    }

    private void advanceAfterChoice4() {
        generateQuestion();
    }

    /**
     * Joins all lines with no separators, which is fine for JSON because line breaks there are
     * only whitespace. The try-with-resources closes the reader and the stream under it.
     */
    private static String readStreamToString(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    /**
     * Reads an asset file and parses it as a JSON array of Bodmas objects. An IOException while
     * opening or reading gives an empty list instead of an exception.
     */
    public static List loadBodmasFromAssets(Context context, String filename) {
        String json;
        try {
            InputStream is = context.getAssets().open(filename);
            json = readStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }

        Gson parser = new Gson();
        Bodmas[] data = parser.fromJson(json, Bodmas[].class);

        // Arrays.asList gives a fixed-size list, which is why onCreate copies it into its own
        // ArrayList.
        return Arrays.asList(data);
    }

    /**
     * Inflates the vertical or horizontal question view from the stored preference, swaps the
     * matching mascot image in with Glide and puts the view into myLayout at full size.
     */
    private void updateLayoutMode() {
        ConstraintLayout myLayout = findViewById(R.id.myLayout);
        mascotImage = findViewById(R.id.MathsMascot);
        View customView;

        if (PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false)) {
            Glide.with(this).load(R.drawable.math_mascot_vertical).into(this.mascotImage);
            customView = LayoutInflater.from(this).inflate(R.layout.custom_view_vertical, null);
        } else {
            Glide.with(this).load(R.drawable.math_mascot_horizontal).into(this.mascotImage);
            customView = LayoutInflater.from(this).inflate(R.layout.custom_view_horizontal, null);
        }

        customView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        // Removing all children first keeps only one question view, so the findViewById calls
        // below resolve to the new views.
        myLayout.removeAllViews();
        myLayout.addView(customView, 0);

        operand1Text = findViewById(R.id.MyNumber1);
        operatorText = findViewById(R.id.MyOperation);
        operand2Text = findViewById(R.id.MyNumber2);
        answerText = findViewById(R.id.MyAnswer);

        // Refills operands and the answer slot from the model; the answer slot comes back as "?"
        // because the model's total stays "?" even after the answer has been shown.
        if (currentQuestion != null) {
            operand1Text.setText(currentQuestion.getNumber1());
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            operand2Text.setText(currentQuestion.getNumber2());
            answerText.setText(currentQuestion.getTotal());
        }
    }

    /**
     * Shows the reward bar and makes icons 1 to totalQuestions visible; totalQuestions from 1 to 7
     * is handled, and any other value leaves the icons' visibility as the layout sets it.
     */
    private void updateRewardIcons() {
        rewardBar.setVisibility(View.VISIBLE);
        if (totalQuestions == 1) {
            rewardIcon1.setVisibility(View.VISIBLE);
        } else if (totalQuestions == 2) {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
        } else if (totalQuestions == 3) {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
            rewardIcon3.setVisibility(View.VISIBLE);
        } else if (totalQuestions == 4) {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
            rewardIcon3.setVisibility(View.VISIBLE);
            rewardIcon4.setVisibility(View.VISIBLE);
        } else if (totalQuestions == 5) {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
            rewardIcon3.setVisibility(View.VISIBLE);
            rewardIcon4.setVisibility(View.VISIBLE);
            rewardIcon5.setVisibility(View.VISIBLE);
        } else if (totalQuestions == 6) {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
            rewardIcon3.setVisibility(View.VISIBLE);
            rewardIcon4.setVisibility(View.VISIBLE);
            rewardIcon5.setVisibility(View.VISIBLE);
            rewardIcon6.setVisibility(View.VISIBLE);
        } else if (totalQuestions == 7) {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
            rewardIcon3.setVisibility(View.VISIBLE);
            rewardIcon4.setVisibility(View.VISIBLE);
            rewardIcon5.setVisibility(View.VISIBLE);
            rewardIcon6.setVisibility(View.VISIBLE);
            rewardIcon7.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes text into the first slot that still shows "?", checking operand 1, operand 2, the
     * answer and then the hint, and then speaks it. With the generated questions the answer slot
     * is the one holding "?", so the correct result is filled in there.
     */
    public void fillAndSpeak(String text) {
        if (operand1Text.getText().toString().contentEquals("?"))
            operand1Text.setText(text);
        else if (operand2Text.getText().toString().contentEquals("?"))
            operand2Text.setText(text);
        else if (answerText.getText().toString().contentEquals("?"))
            answerText.setText(text);
        else if (hintText.getText().toString().contentEquals("?"))
            hintText.setText(text);

        // QUEUE_FLUSH drops any speech still playing, so only the revealed answer is heard.
        speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Starts the next question, or ends the session. It resets the per-question flags, marks the
     * next reward icon and, once questionCount passes totalQuestions, shows the result popup.
     * Otherwise it re-enables the choices, picks operands and an operator, asks GameDialogs for
     * four options, fills the model and views and speaks the question.
     */
    public void generateQuestion() {
        questionAnswered = false;
        wrongTried = false;
        questionCount++;
        Log.e("ContentValues", "RandomNumberGenrate: tt :: " + questionCount);

        // questionCount values from 1 to 10 each map to the icon with the same index; higher
        // counts change no icon.
        if (questionCount == 1) {
            rewardIcon1.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 2) {
            rewardIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 3) {
            rewardIcon3.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 4) {
            rewardIcon4.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 5) {
            rewardIcon5.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 6) {
            rewardIcon6.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 7) {
            rewardIcon7.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 8) {
            rewardIcon8.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 9) {
            rewardIcon9.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        } else if (questionCount == 10) {
            rewardIcon10.setImageDrawable(getResources().getDrawable(R.drawable.ic_badge_complete));
        }

        // Example: with totalQuestions 5, the sixth call gets here, locks the choices and shows
        // the popup with the totals and the stored challenge day, which defaults to 1.
        if (questionCount > totalQuestions) {
            disableChoices();
            PopupDialogs.showDailyChallengePopup(ChildDailyRewardQuestionActivity.this, wrongCount, correctCount, PrefsUtil.readIntOrDefault(this, "CURRENT_DAILY_CHALLENGE_DAY", 1));
            return;
        }

        // Choices are reset to the neutral background, because the last answer left some of them
        // green or red and disabled.
        choice1.setBackground(getResources().getDrawable(R.drawable.custom_edittext2));
        choice2.setBackground(getResources().getDrawable(R.drawable.custom_edittext2));
        choice3.setBackground(getResources().getDrawable(R.drawable.custom_edittext2));
        choice4.setBackground(getResources().getDrawable(R.drawable.custom_edittext2));

        choice1.setClickable(true);
        choice2.setClickable(true);
        choice3.setClickable(true);
        choice4.setClickable(true);

        choice1.setEnabled(true);
        choice2.setEnabled(true);
        choice3.setEnabled(true);
        choice4.setEnabled(true);

        try {
            mascotImage.setVisibility(View.VISIBLE);
            Random random = new Random();
            int minOperand = 1;
            int maxOperand = 10;

            // The "6-8" age range switches operands from the default bounds to 10 and 50.
            String selectedAgeRange = PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey);
            if (selectedAgeRange.trim().equals("6-8")) {
                minOperand = 10;
                maxOperand = 50;
            }

            // nextInt excludes its bound, so operands fall in minOperand to maxOperand - 1: 1 to 9
            // by default, or 10 to 49 for "6-8".
            int rangeSize = maxOperand - minOperand;
            int num1 = random.nextInt(rangeSize) + minOperand;
            int num2 = random.nextInt(rangeSize) + minOperand;
            int correctResult = 0;
            // Values 0 to 3 pick plus, minus, multiply or divide; 0 falls to the default branch,
            // which is addition.
            int operatorType = random.nextInt(4);

            char operationChar;
            String operationName = "Plus";

            switch (operatorType) {
                case 1:
                    operationChar = '-';
                    operationName = "Minus";
                    // Keep the second operand's range non-empty so the result stays positive
                    if (num1 <= minOperand) num1 = minOperand + 1;
                    // num2 falls in minOperand to num1 - 1, so the difference is at least 1; for
                    // example minOperand 1 and num1 5 give nextInt(4) + 1, so num2 is 1 to 4 and
                    // the result is 1 to 4.
                    num2 = random.nextInt(num1 - minOperand) + minOperand;
                    correctResult = num1 - num2;
                    break;
                case 2:
                    operationChar = 'x';
                    operationName = "Multiply";
                    correctResult = num1 * num2;
                    break;
                case 3:
                    // Only the symbol is set here; the operands and result are replaced in the
                    // block below.
                    operationChar = '/';
                    operationName = "Divide";
                    break;
                default:
                    operationChar = '+';
                    correctResult = num1 + num2;
                    break;
            }

            // Division uses a dividend that is an exact multiple of the divisor
            if (operationChar == '/') {
                num2 = random.nextInt(rangeSize) + minOperand;
                // Example: divisor 7 and a rounded dividend of 35 give the result 5, so division
                // always has a whole-number answer.
                num1 = randomMultipleOf(num2);
                correctResult = num1 / num2;
            }

            // Four integer choices built from the result; their content and order come from
            // GameDialogs.
            int[] options = GameDialogs.generateIntOptions(correctResult);

            currentQuestion = new MathQesModel();
            currentQuestion.setNumber1(String.valueOf(num1));
            currentQuestion.setNumber2(String.valueOf(num2));
            currentQuestion.setOpreator(String.valueOf(operationChar));
            // "?" marks the empty answer slot, which fillAndSpeak later finds and fills.
            currentQuestion.setTotal("?");
            currentQuestion.setAnswer(String.valueOf(correctResult));
            currentQuestion.setOption1(String.valueOf(options[0]));
            currentQuestion.setOption2(String.valueOf(options[1]));
            currentQuestion.setOption3(String.valueOf(options[2]));
            currentQuestion.setOption4(String.valueOf(options[3]));

            loadingLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);

            operand1Text.setText(currentQuestion.getNumber1());
            operatorText.setText(currentQuestion.getOpreator().replace("X", "x"));
            operand2Text.setText(currentQuestion.getNumber2());
            answerText.setText(currentQuestion.getTotal());
            choice1.setText(currentQuestion.getOption1());
            choice2.setText(currentQuestion.getOption2());
            choice3.setText(currentQuestion.getOption3());
            choice4.setText(currentQuestion.getOption4());

            // Cached for onClick, which compares each choice's text with this string.
            correctAnswer = currentQuestion.getAnswer();

            GameDialogs.showSpotlightTour(this, mascotImage, null);
            // Spoken text joins the numbers and operation word with no spaces, for example
            // "7Plus3=".
            questionSpeech = currentQuestion.getNumber1() + operationName + currentQuestion.getNumber2() + "=";
            speech.speak(questionSpeech, TextToSpeech.QUEUE_FLUSH, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows launch ads, builds the question view and loads bodmas.json. The question count must be
     * read from the intent before bindViews, which uses it for the reward icons; then the first
     * question is generated and the choice listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_challenge);
        PrefsUtil.putBoolean2(ChildDailyRewardQuestionActivity.this, "is_share_dialog_open", false);
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        updateLayoutMode();

        questionPool = new ArrayList<>();
        questionPool.addAll(loadBodmasFromAssets(this, "bodmas.json"));

        try {
            // getExtras returns null when no extras were passed, and the catch then sets one
            // question.
            totalQuestions = getIntent().getExtras().getInt("question");
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.childDailyChallengeEvent(String.valueOf(totalQuestions)));
        } catch (Exception e) {
            totalQuestions = 1;
            e.printStackTrace();
        }


        // Order matters: bindViews creates the speech engine and finds the views that
        // generateQuestion uses right away.
        bindViews();
        generateQuestion();
        setupClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Shuts down the text-to-speech engine so it does not keep running after the activity is
        // gone.
        if (speech != null) speech.shutdown();
        super.onDestroy();
    }

    /**
     * Locks all four choices, both unclickable and disabled, so no further taps are graded until
     * the next question.
     */
    void disableChoices() {
        choice1.setClickable(false);
        choice2.setClickable(false);
        choice3.setClickable(false);
        choice4.setClickable(false);
        choice1.setEnabled(false);
        choice2.setEnabled(false);
        choice3.setEnabled(false);
        choice4.setEnabled(false);
    }

    /**
     * Called after a wrong tap: locks every choice, turns green the one whose text equals the
     * answer, reveals and speaks the answer, and moves on after 500 ms.
     */
    void handleWrongAnswer() {
        disableChoices();
        if (choice1.getText().toString().contentEquals(currentQuestion.getAnswer()))
            choice1.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
        if (choice2.getText().toString().contentEquals(currentQuestion.getAnswer()))
            choice2.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
        if (choice3.getText().toString().contentEquals(currentQuestion.getAnswer()))
            choice3.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
        if (choice4.getText().toString().contentEquals(currentQuestion.getAnswer()))
            choice4.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
        fillAndSpeak(correctAnswer);

        // The 500 ms delay leaves the green and red highlights on screen briefly before
        // generateQuestion resets them.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                generateQuestion();
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Grades a tap on one of the four choices. A correct tap plays the win sound, reveals the
     * answer, turns the choice green, locks the choices and starts the next question after 500 ms.
     * A wrong tap vibrates, turns it red, plays the lose sound, counts one wrong and hands over to
     * handleWrongAnswer.
     */
    @Override
    public void onClick(View view) {
        // Cuts off the question being read so the feedback speech is not queued behind it.
        if (speech.isSpeaking()) speech.stop();

        if (view == choice1) {
            try {
                if (choice1.getText().toString().contentEquals(correctAnswer)) {
                    if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(ChildDailyRewardQuestionActivity.this);
                    }
                    fillAndSpeak(correctAnswer);
                    // A correct answer counts only if this question has had no wrong tap.
                    if (!wrongTried) correctCount++;
                    choice1.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
                    disableChoices();

                    // The delay keeps the green highlight and spoken answer visible before the
                    // next question replaces them.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            generateQuestion();
                        }
                    }, 500);
                } else {
                    vibrateError();
                    choice1.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_red));

                    playWrongSound();
                    // wrongTried makes sure a question adds at most one to wrongCount.
                    if (!wrongTried) {
                        wrongTried = true;
                        wrongCount++;
                    }
                    choice1.setClickable(false);
                    choice1.setEnabled(false);
                    // handleWrongAnswer locks all choices and moves on, so there is no second try
                    // at this question.
                    handleWrongAnswer();
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        } else if (view == choice2) {
            try {
                if (choice2.getText().toString().contentEquals(correctAnswer)) {
                    Log.e("TAG", "Total :::: " + questionCount);
                    if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(ChildDailyRewardQuestionActivity.this);
                    }

                    if (!wrongTried) correctCount++;
                    fillAndSpeak(correctAnswer);
                    choice2.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
                    disableChoices();

                    new Handler(Looper.myLooper()).postDelayed(() -> {
                        advanceAfterChoice2();
                    }, 500);
                } else {
                    vibrateError();
                    if (!wrongTried) {
                        wrongTried = true;
                        wrongCount++;
                    }
                    choice2.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_red));
                    playWrongSound();
                    choice2.setClickable(false);
                    choice2.setEnabled(false);
                    handleWrongAnswer();
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "onClick: Index out of bound exception");
            }
        } else if (view == choice3) {
            try {
                if (choice3.getText().toString().contentEquals(correctAnswer)) {
                    if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(ChildDailyRewardQuestionActivity.this);
                    }
                    if (!wrongTried) correctCount++;
                    fillAndSpeak(correctAnswer);
                    choice3.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
                    disableChoices();

                    new Handler(Looper.myLooper()).postDelayed(() -> {
                        advanceAfterChoice3();
                    }, 500);
                } else {
                    vibrateError();
                    if (!wrongTried) {
                        wrongTried = true;
                        wrongCount++;
                    }
                    playWrongSound();
                    choice3.setClickable(false);
                    choice3.setEnabled(false);
                    choice3.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_red));
                    handleWrongAnswer();
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        } else if (view == choice4) {
            try {
                if (choice4.getText().toString().contentEquals(correctAnswer)) {
                    if (PrefsUtil.getFlag(ChildDailyRewardQuestionActivity.this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(ChildDailyRewardQuestionActivity.this);
                    }
                    if (!wrongTried) correctCount++;
                    fillAndSpeak(correctAnswer);
                    choice4.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_green));
                    disableChoices();

                    new Handler(Looper.myLooper()).postDelayed(() -> {
                        advanceAfterChoice4();
                    }, 500);
                } else {
                    vibrateError();
                    playWrongSound();
                    if (!wrongTried) {
                        wrongTried = true;
                        wrongCount++;
                    }
                    choice4.setClickable(false);
                    choice4.setEnabled(false);
                    choice4.setBackground(getResources().getDrawable(R.drawable.custom_edittext2_red));
                    handleWrongAnswer();
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        }
    }
}

/*
 * Runs a seven-round, multiple-choice division quiz for children. onCreate inflates the game
 * layout, binds the views and starts the first round. Each round builds a question with a
 * whole-number answer and four choices, then reads it aloud. A tap goes through onOptionSelected
 * to markCorrect or markWrong, and both paths leave the shared handler to start the next round or,
 * after round seven, show the result screen one second later. The fields question, roundNumber,
 * answerCounted and the two tallies are shared state that every round resets or reads. Pressing
 * back opens an exit dialog instead of leaving at once.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import result.AdDisplayHelper;

import app.ads.interstitial.GameDialogs;
import app.analytics.AnalyticsEvents;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import ads.mediation.InterstitialAds;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import com.google.common.primitives.Ints;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import base.BaseActivity;

public class ChildDivisionGameActivity extends BaseActivity {

    /**
     * Running tallies for the whole game, passed to the result screen once round seven is
     * answered.
     */
    int correctCount, wrongCount;
    public static String logTag = "TAG";
    TextView unknownTop, operation, unknownBottom, equalsSign, unknownResult, option1, option2, option3, option4;
    ImageView progress1, progress2, progress3, progress4, progress5, progress6, progress7, back, ads, trick, hint, headerIcon;
    TextToSpeech tts;
    ConstraintLayout alldata;

    Handler handler;
    /**
     * Set to 1 once the current round has been scored, so later taps or the automatic reveal do
     * not count again; startNewRound clears it.
     */
    int answerCounted = 0;
    private Vibrator vibrator;
    private Dialog dialog;

    TextView titleText;

    boolean shareDialogOpen = false;
    /**
     * Posted one second after a round is resolved so the child can see the coloured choice before
     * the next question appears.
     */
    private final Runnable nextRunnable = () -> ChildDivisionGameActivity.this.startNewRound();
    /**
     * Posted instead of nextRunnable after round seven, handing both tallies to the result screen
     * under the key "CHILD_DIV".
     */
    private final Runnable showResultRunnable = () ->
            AdDisplayHelper.showResult(ChildDivisionGameActivity.this, ChildDivisionGameActivity.this, "CHILD_DIV", correctCount, wrongCount);
    boolean roundReady = false;
    /**
     * Incremented at the start of each round, so it is 1 during the first question and 7 during
     * the last.
     */
    private int roundNumber = 0;
    Context context = this;
    /**
     * The current round's question, read by the speech engine's init callback, by updateLayout and
     * by the answer checks; it stays null until the first startNewRound.
     */
    MathQesModel question;
    /**
     * Lets the delayed speech-engine callback skip reading the question when the child has already
     * answered.
     */
    Boolean optionPicked = false;

    /**
     * Set to 1 by both exit paths of the dialog.
     */
    int exitFlag = 0;

    @Override
    public void onBackPressed() {
        // Back always goes through the confirmation dialog rather than finishing directly.
        showExitDialog();
    }

    /**
     * Must run after updateLayout has placed the game layout in the container, since the views it
     * looks up live inside that layout.
     */
    private void bindViews() {
        alldata = findViewById(R.id.main);
        progress1 = findViewById(R.id.progress1);
        progress2 = findViewById(R.id.progress2);
        progress3 = findViewById(R.id.progress3);
        progress4 = findViewById(R.id.progress4);
        progress5 = findViewById(R.id.progress5);
        progress6 = findViewById(R.id.progress6);
        progress7 = findViewById(R.id.progress7);

        unknownTop = findViewById(R.id.unknownTop);
        operation = findViewById(R.id.operation);
        unknownBottom = findViewById(R.id.unknownBottom);
        equalsSign = findViewById(R.id.equals);
        unknownResult = findViewById(R.id.unknownResult);
        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);
        // The engine initialises asynchronously, so the speak call in the first startNewRound can
        // come before it is ready; onInit therefore reads the pending question again, e.g.
        // "132Divide12=", unless an option was already picked.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    if (tts != null) {
                        tts.setLanguage(Locale.US);
                        if (question != null && !optionPicked)
                            tts.speak(question.getNumber1() + "Divide" + question.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
            }
        });
        ads = findViewById(R.id.ads);
        back = findViewById(R.id.back);
        hint = findViewById(R.id.hint);
        trick = findViewById(R.id.trick);
        GameDialogs.showSpotlightTour(this, hint, null);
        headerIcon = findViewById(R.id.headerIcon);
        titleText = findViewById(R.id.title);

        titleText.setText(getString(R.string.child_division));

        // The remove-ads button shows by default and is hidden only when the "is_ads_removed" flag
        // is true.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            ads.setVisibility(View.VISIBLE);
        } else {
            ads.setVisibility(View.GONE);
        }

        ViewUtils.applyClickEffect(option1);
        ViewUtils.applyClickEffect(option2);
        ViewUtils.applyClickEffect(option3);
        ViewUtils.applyClickEffect(option4);
        ViewUtils.applyClickEffect(back);
        ViewUtils.applyClickEffect(hint);
        ViewUtils.applyClickEffect(trick);

        // The click sound depends on the onValue preference; the purchase flow starts whether or
        // not it plays.
        ads.setOnClickListener(view -> {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this);

            }

            new PurchaseDialogs().startPurchaseFlow(this);
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getFlag(ChildDivisionGameActivity.this, PrefsUtil.onValue)) {
                    soundPlayer.playClickSound(ChildDivisionGameActivity.this);

                }

                onBackPressed();
            }
        });
        // Toggles the stored layout flag and rebuilds the game view at once; updateLayout restores
        // the current question's text, so the round keeps going.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getFlag(ChildDivisionGameActivity.this, PrefsUtil.onValue)) {
                    soundPlayer.playClickSound(ChildDivisionGameActivity.this);

                }
                boolean isVertical = PrefsUtil.getFlagOr(ChildDivisionGameActivity.this, "IS_VERTICAL_LAYOUT", false);
                PrefsUtil.putBoolean2(ChildDivisionGameActivity.this, "IS_VERTICAL_LAYOUT", !isVertical);

                updateLayout();
            }
        });
        // Opens the trick screen with isResume set, leaving this activity in the back stack.
        trick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefsUtil.getFlag(ChildDivisionGameActivity.this, PrefsUtil.onValue)) {
                    soundPlayer.playClickSound(ChildDivisionGameActivity.this);

                }
                Intent i = new Intent(ChildDivisionGameActivity.this, AdditionTrickActivity.class);
                i.putExtra("isResume", true);
                startActivity(i);
            }
        });
    }

    // --- Exit dialog ---

    private void showExitDialog() {
        // Reuses the single Dialog made in onCreate, resetting its content on every back press; it
        // is not cancelable, so only its buttons close it.
        dialog.setContentView(R.layout.activity_exit_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView clYes = dialog.findViewById(R.id.internalStay);
        ImageView clNo = dialog.findViewById(R.id.internalExit);
        ImageView clAd = dialog.findViewById(R.id.ButtonAdSetting);
        ViewUtils.applyClickEffect(clYes);
        ViewUtils.applyClickEffect(clNo);
        ViewUtils.applyClickEffect(clAd);
        // The ad-settings button is hidden, so only the stay and exit buttons can be tapped.
        clAd.setVisibility(View.GONE);
        ConstraintLayout cl = dialog.findViewById(R.id.cl);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(cl);
        // Stay only dismisses the dialog; exit goes through the interstitial and then to the child
        // main screen.
        clYes.setOnClickListener(v -> onExitDialogStay(v));
        clNo.setOnClickListener(v -> onExitAdButtonClick(v));
        clAd.setOnClickListener(v -> onExitConfirmClick(v));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is 90 percent of the physical screen width, taken from the system display metrics,
        // e.g. 972 px on a 1080 px screen.
        window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog shows after 300 ms, and not at all if the activity has started finishing in
        // the meantime.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dialog.show();
            }
        }, 300);
    }

    /**
     * Swaps the game layout inside the main container according to the stored flag, then re-binds
     * the question views so later rounds write to the visible copies.
     */
    private void updateLayout() {
        // 1. Replace the container view
        ConstraintLayout container = findViewById(R.id.main);
        hint = findViewById(R.id.hint);

        boolean isVertical = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);

        View newView = isVertical ?
                LayoutInflater.from(this).inflate(R.layout.activity_child_division_game_horizontal, null) :
                LayoutInflater.from(this).inflate(R.layout.activity_child_division_game, null);

        if (isVertical) {
            Glide.with(this).load(R.drawable.ic_layout_horizontal).into(hint);
        } else {
            Glide.with(this).load(R.drawable.ic_layout_horizontal).into(hint);
        }

        // Fills the container so the inflated layout, created without a parent, takes the whole
        // screen area.
        newView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        // Clearing first keeps exactly one game layout in the container; the old views are
        // detached, which is why the references below are looked up again.
        container.removeAllViews();
        container.addView(newView, 0);

        // 2. Re-bind views
        unknownTop = findViewById(R.id.unknownTop);
        operation = findViewById(R.id.operation);
        unknownBottom = findViewById(R.id.unknownBottom);
        equalsSign = findViewById(R.id.equals);
        unknownResult = findViewById(R.id.unknownResult);

        // 3. Reapply text from the current question
        if (question != null) {
            unknownTop.setText(question.getNumber1());
            operation.setText(question.getOpreator().replace("X", "x"));
            unknownBottom.setText(question.getNumber2());
            unknownResult.setText(question.getTotal());
        }
    }

    /**
     * Returns a value from min to max inclusive. When both bounds are equal, max is raised by one
     * so two values are possible: (1, 1) returns 1 or 2. Without this, generateOptions with answer
     * 1 could only draw 1 for slot 1 and its redraw loop would never end.
     */
    private static int randomInRange(int min, int max) {
        if (max == min) {
            max = max + 1;
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Builds four shuffled choices for the given answer. Slot 0 is set to the answer. Slot 1 is
     * drawn from 1..answer, and the others from answer..answer+30. Every slot after 0 is redrawn
     * until it differs from the answer, so the answer appears exactly once. For example, with
     * answer 11, slot 1 falls in 1..10 and slots 2 and 3 in 12..41.
     */
    private static int[] generateOptions(int answer) {
        int[] options = new int[4];
        int candidate, starting, end;
        for (int i = 0; i < 4; i++) {
            starting = answer;
            end = answer + 30;
            if (i == 1) {
                starting = 1;
                end = answer;
            }
            candidate = randomInRange(starting, end);
            if (i != 0) {
                // Also rejects values already placed, so all four choices differ; the array starts
                // as zeros, but every candidate is at least 1, so those zeros never block a draw.
                while (Ints.contains(options, candidate) || candidate == answer) {
                    candidate = randomInRange(starting, end);
                }
                options[i] = candidate;
            } else {
                options[i] = answer;
            }
        }
        // Ints.asList is a view backed by the array, so shuffling the list reorders options in
        // place and the correct answer lands in a random slot.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    /**
     * Gives a 100 ms buzz on a wrong answer, only on devices that have a vibrator.
     */
    private void vibrateOnWrong() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Each option passes its own TextView so onOptionSelected can compare its text and colour it.
     */
    public void setOptionClickListeners() {
        option1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOptionSelected(option1);
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOptionSelected(option2);
            }
        });
        option3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOptionSelected(option3);
            }
        });
        option4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOptionSelected(option4);
            }
        });
    }

    // Random number in 1..150 rounded up to a multiple of divisor
    private int randomMultipleOf(int divisor) {

        Random r = new Random();
        // Rounding up can pass 150: with a draw of 145 and divisor 19, the remainder 12 adds 7 and
        // gives 152, so results reach up to 150 + divisor - 1.
        int dividend = 1 + r.nextInt(150);
        int remainder = dividend % divisor;
        if (remainder != 0) {
            dividend = dividend + (divisor - remainder);
        }
        return dividend;
    }

    public void startNewRound() {
        // Resets the per-round flags before the new question is built, so nothing left over from
        // the previous round affects scoring or speech.
        roundReady = false;
        // Clearing answerCounted lets the first answer of this round be counted again.
        answerCounted = 0;
        roundNumber = (roundNumber + 1);
        optionPicked = false;

        Log.e(logTag, "RandomNumberGenrate: tt :: " + roundNumber);
        // Mark progress and reset option backgrounds
        if (roundNumber == 1) {
            // Only the indicator for the current round is set; once roundNumber passes 7, no
            // indicator changes.
            progress1.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        } else if (roundNumber == 2) {
            progress2.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        } else if (roundNumber == 3) {
            progress3.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        } else if (roundNumber == 4) {
            progress4.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        } else if (roundNumber == 5) {
            progress5.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        } else if (roundNumber == 6) {
            progress6.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        } else if (roundNumber == 7) {
            progress7.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
        }
        // Clears the right and wrong colours left on the options by the previous round.
        option1.setBackground(getResources().getDrawable(R.drawable.ddd_scale_corner));
        option2.setBackground(getResources().getDrawable(R.drawable.ddd_scale_corner));
        option3.setBackground(getResources().getDrawable(R.drawable.ddd_scale_corner));
        option4.setBackground(getResources().getDrawable(R.drawable.ddd_scale_corner));

        //Enable Options
        enableOptions();
        int min = 1;
        int max = 10;
        // Any stored value other than "6-8" keeps the easier 1..10 range.
        String selectedAge = PrefsUtil.getString2(ChildDivisionGameActivity.this, PrefsUtil.selectedAgeKey).trim();

        if (selectedAge.equals("6-8")) {
            min = 10;
            max = 20;
        }
        // nextInt(max - min) + min yields min up to max - 1, so divisors run 1..9 by default and
        // 10..19 for "6-8"; it is never zero, so the division below cannot fail.
        int divisor = new Random().nextInt(max - min) + min;
        int dividend = randomMultipleOf(divisor);
        // The answer is the exact whole quotient and is at least 1. For example, divisor = 12 and
        // dividend = 132 give an answer of 11.
        int[] options = generateOptions(dividend / divisor);
        question = new MathQesModel();
        question.setNumber1(String.valueOf(dividend));
        question.setNumber2(String.valueOf(divisor));
        question.setOpreator("/");
        // The "?" marks the slot that fillAnswerSlot fills once the answer is revealed.
        question.setTotal("?");
        // The answer is stored as text and compared with the option text; both come from the same
        // int, so the correct option matches exactly.
        question.setAnswer(String.valueOf(dividend / divisor));
        question.setOption1(String.valueOf(options[0]));
        question.setOption2(String.valueOf(options[1]));
        question.setOption3(String.valueOf(options[2]));
        question.setOption4(String.valueOf(options[3]));
        unknownTop.setText(question.getNumber1());
        operation.setText(question.getOpreator().replace("X", "x"));
        unknownBottom.setText(question.getNumber2());
        unknownResult.setText(question.getTotal());
        option1.setText(question.getOption1());
        option2.setText(question.getOption2());
        option3.setText(question.getOption3());
        option4.setText(question.getOption4());
        //TextToSpeech
        String val = (question.getNumber1()) + "Divide" + (question.getNumber2()) + "=";
        // QUEUE_FLUSH drops any speech still playing from the last round, such as the spoken
        // answer.
        tts.speak(val, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Both flags are cleared so the options neither react to taps nor look active once a round is
     * resolved.
     */
    void disableOptions() {
        option1.setClickable(false);
        option2.setClickable(false);
        option3.setClickable(false);
        option4.setClickable(false);

        option1.setEnabled(false);
        option2.setEnabled(false);
        option3.setEnabled(false);
        option4.setEnabled(false);
    }

    // Puts the value into the first slot still showing "?"
    public void fillAnswerSlot(String value) {
        // In this game both numbers are always shown, so the only "?" is the result slot, and that
        // is where the answer goes.
        if (unknownTop.getText().toString().contentEquals("?")) {
            unknownTop.setText(value);
        } else if (unknownBottom.getText().toString().contentEquals("?")) {
            unknownBottom.setText(value);
        } else if (unknownResult.getText().toString().contentEquals("?")) {
            unknownResult.setText(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childalldata);
        // Resets the shared-dialog flag that onResume reads back into shareDialogOpen.
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_DIV_ACTIVITY_SHOW");
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        // This must run before bindViews, because it inflates the game layout into the container
        // that bindViews then searches. question is still null at this point, so no question text
        // is restored.
        updateLayout();
        // Needed by vibrateOnWrong, which calls hasVibrator on it.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Created before any back press can reach showExitDialog, which dereferences it.
        dialog = new Dialog(this);
        bindViews();

        answerCounted = 0;
        // Created on the main thread in onCreate, so the posted round and result runnables run on
        // the UI thread and can touch the views.
        handler = new Handler();
        // Starts round one right away; the option listeners are attached before the screen can
        // take a tap.
        startNewRound();
        setOptionClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards lifecycle events to the ironSource mediation SDK, which needs both pause and
        // resume.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the speech engine so it does not outlive the activity.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    // --- Exit dialog button handlers ---

    private void onExitDialogStay(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the shared purchase-processing flag; all three dialog handlers do this when the
        // dialog closes.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
    }

    private void onExitAdButtonClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Stops speech and drops pending runnables so a queued next round or result screen cannot
        // fire after the child leaves.
        if (tts.isSpeaking()) {
            tts.stop();
        }
        handler.removeCallbacksAndMessages(null);
        // The callback runs once the interstitial flow ends, whether or not an ad was shown; it
        // must return a value, so it returns null after navigating.
        InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"), getString(R.string.common_interstitial_exit_children), (Boolean show) -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PurchaseDialogs.isProcessing = false;
            exitFlag = 1;

            // Both exit paths record that the screen was left through the dialog.
            PrefsUtil.putBoolean2(ChildDivisionGameActivity.this, "fromDialog", true);

            startActivity(new Intent(this, ChildMainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            return null;
        });
    }

    /**
     * Closes the dialog and finishes this activity without an interstitial, returning to whatever
     * screen lies below it.
     */
    private void onExitConfirmClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        exitFlag = 1;

        PrefsUtil.putBoolean2(ChildDivisionGameActivity.this, "fromDialog", true);

        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    // --- Option selection ---

    void onOptionSelected(TextView text) {
        // Set first so a late speech-engine init does not read a question that has already been
        // answered.
        optionPicked = true;
        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            if (question != null) {
                String selectedAnswer = text.getText().toString();
                String correctAnswer = question.getAnswer();

                // On a match, the tap counts as correct only if nothing was counted yet this
                // round, which markCorrect checks.
                if (selectedAnswer.contentEquals(correctAnswer)) {
                    if (PrefsUtil.getFlag(ChildDivisionGameActivity.this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this);

                    }
                    markCorrect(text);

                    // On the last round the seventh indicator is set here, because no further
                    // startNewRound will run.
                    if (roundNumber == 7) {
                        progress7.setImageDrawable(getResources().getDrawable(R.drawable.rect_default));
                        handler.postDelayed(showResultRunnable, 1000);
                    } else {
                        handler.postDelayed(nextRunnable, 1000);
                    }

                } else {
                    // A wrong pick also ends the round: markWrong reveals the correct option
                    // through highlightCorrectOption, which posts the next step.
                    markWrong(text);
                }
            } else {
                markWrong(text);
                // With no question to check against, the tap counts as wrong and a fresh round is
                // requested.
                handler.postDelayed(nextRunnable, 1000);
            }
        } catch (Exception e) {
            // Any failure in handling the tap is only logged, so the game stays on screen.
            Log.e(logTag, "onClick: " + e.getMessage());
        }
    }

    /**
     * Finds the option holding the answer and marks it. generateOptions places the answer in
     * exactly one slot, so exactly one branch runs and only one runnable is posted. Since
     * markWrong has already set answerCounted, this reveal adds nothing to correctCount.
     */
    void highlightCorrectOption() {
        TextView correctTextView;
        disableOptions();
        if (option1.getText().toString().contentEquals(question.getAnswer())) {
            correctTextView = option1;
            markCorrect(correctTextView);
            if (roundNumber == 7) {

                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextRunnable, 1000);
            }
        }
        if (option2.getText().toString().contentEquals(question.getAnswer())) {
            correctTextView = option2;
            markCorrect(correctTextView);
            if (roundNumber == 7) {

                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextRunnable, 1000);
            }
        }
        if (option3.getText().toString().contentEquals(question.getAnswer())) {
            correctTextView = option3;
            markCorrect(correctTextView);
            if (roundNumber == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextRunnable, 1000);
            }
        }
        if (option4.getText().toString().contentEquals(question.getAnswer())) {
            correctTextView = option4;
            markCorrect(correctTextView);
            if (roundNumber == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextRunnable, 1000);
            }
        }
    }

    //Enable Options
    void enableOptions() {
        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);

        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);
    }

    /**
     * answerCounted makes only the first pick of a round count. When markWrong has already counted
     * a wrong answer, the reveal that follows through here adds nothing to correctCount.
     */
    void markCorrect(TextView text) {
        if (answerCounted == 0) {
            correctCount = correctCount + 1;
            answerCounted = 1;
        }
        // Shows the answer in the "?" slot and reads it aloud, replacing any speech still playing.
        fillAnswerSlot(question.getAnswer());
        tts.speak(question.getAnswer(), TextToSpeech.QUEUE_FLUSH, null, null);
        text.setBackground(getResources().getDrawable(R.drawable.ddd_scale_corner_true));
        // Locks every option so no further tap can score in this round.
        disableOptions();
    }

    void markWrong(TextView text) {
        // Win and lose sounds use the onValue1 preference, separate from the click-sound
        // preference onValue.
        if (PrefsUtil.getFlag(ChildDivisionGameActivity.this, PrefsUtil.onValue1)) {
            soundPlayer.playLoseSound(this);

        }
        vibrateOnWrong();
        text.setBackground(getResources().getDrawable(R.drawable.ddd_scale_corner_false));
        // Only the first answer of a round counts, so a wrong tap is tallied once even if it
        // follows another answer in the same round.
        if (answerCounted == 0) {
            wrongCount = wrongCount + 1;
            answerCounted = 1;
        }
        // Disables the tapped option before the correct one is revealed.
        text.setClickable(false);
        text.setEnabled(false);
        highlightCorrectOption();

    }
}

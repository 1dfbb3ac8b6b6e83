/*
 * Runs a daily challenge round of multiple-choice math questions and reports the score to a popup
 * when the round ends. onCreate inflates the question panel, loads BODMAS questions from an asset
 * JSON file and reads the level from the launching intent, then calls nextQuestion. nextQuestion
 * either builds a random two-number question or picks a stored BODMAS one, and fills the four
 * option views. onClick checks the tapped option against answerValue: a correct tap fills the
 * blank and schedules nextQuestion after half a second, while a wrong tap disables only that
 * option. The fields count, wrongCount, isChecked and questionIndex carry the score across these
 * calls, and once questionIndex passes level the options are locked and the popup is shown.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.daily;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import kotlin.Unit;

import com.google.gson.Gson;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.ads.interstitial.GameDialogs;
import app.analytics.AnalyticsEvents;
import app.state.flags.PopupDialogs;
import ads.mediation.InterstitialAds;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import base.BaseActivity;

/**
 * Each question is shown in one of two panels: equationlayout for stored BODMAS equations, or
 * questionlayout for generated questions, whose inner views refreshLayout swaps between two
 * layouts.
 */
public class DailyRewardQuestionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * slot_1 to slot_3 and the sign view are looked up again by refreshLayout each time the inner
     * layout is replaced, so references taken before a swap point at removed views.
     */
    TextView slot_1, equation, slot_2, slot_3, opt1, opt2, opt3, opt4;
    TextView equationtxt, slot_4;
    ConstraintLayout equationlayout, questionlayout;
    ImageView progress1, progress2, progress3, progress4, progress5, progress6, progress7, progress8, progress9, progress10;
    ImageView watch_ads, close,toggleImg;
    LinearLayout indicatorLayout;
    /**
     * Holds the last generated question so refreshLayout can redraw it after a layout swap; it
     * stays null until the first generated question and is not cleared when a BODMAS question
     * follows.
     */
    MathQesModel mathQuestion;
    ArrayList<Bodmas> bodmasList;
    private Vibrator vibrator;
    private Dialog dialog;
    boolean isAnswered = false;
    /**
     * Counts nextQuestion calls from 0, so it equals the number of the question now on screen; it
     * also picks which progress icon is marked.
     */
    private int questionIndex = 0;
    /**
     * Number of questions in the round, read from the intent extra "question"; it also sets the
     * operand range and how many progress icons showProgressIcons reveals.
     */
    private int level = 0;
    /**
     * count holds questions answered right with no earlier miss; wrongCount holds questions with
     * at least one miss; a question adds to at most one of them.
     */
    int count = 0, wrongCount = 0;
    /**
     * Set on the first wrong tap of a question and reset by nextQuestion, so a question adds at
     * most one to wrongCount and, once missed, nothing to count.
     */
    Boolean isChecked = false;
    boolean clicked = false;
    /**
     * Exact text the right option must show; onClick compares option text to it character for
     * character, so answer and options must be formatted alike.
     */
    String answerValue = "";

    /**
     * Reuses the one Dialog made in bindViews and sets its content again on each call. Back and
     * outside touches cannot cancel it, so only its two buttons close it. The window is 90% of the
     * screen width, e.g. 972 px on a 1080 px wide display.
     */
    private void showRewardDialog() {
        dialog.setContentView(LayoutIds.dialog_reward);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView notNowButton = dialog.findViewById(ViewIds.dialog_btn_not_now);
        ImageView watchAdButton = dialog.findViewById(ViewIds.dialog_btn_watch_ad);
        ImageView sad = dialog.findViewById(ViewIds.sad);
        sad.setVisibility(View.GONE);
        ViewUtils.applyClickEffect(notNowButton);
        ViewUtils.applyClickEffect(watchAdButton);
        ConstraintLayout btnConstraint = dialog.findViewById(ViewIds.btn_constraint);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(btnConstraint);
        notNowButton.setOnClickListener(v -> onRewardDialogClosed(v));
        watchAdButton.setOnClickListener(v -> onWatchAdClicked(v));
        // Showing is posted 300 ms later and skipped if the activity is finishing by then, so the
        // dialog is not put up over a screen that is closing.
        Handler handler = new Handler(Looper.myLooper());
        Runnable showDialog = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        };
        handler.postDelayed(showDialog, 300);
    }

    /**
     * Gated by the onValue1 preference, the same flag that gates the win sound in onClick; click
     * sounds elsewhere use onValue.
     */
    private void playWrongSound() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }
    }

    /**
     * Routes all four option taps to onClick; it must run after bindViews, since the option fields
     * stay null until bindViews assigns them.
     */
    private void setOptionListeners() {
        opt2.setOnClickListener(this);
        opt3.setOnClickListener(this);
        opt4.setOnClickListener(this);
        opt1.setOnClickListener(this);
        ViewUtils.applyClickEffect(opt2);
        ViewUtils.applyClickEffect(opt3);
        ViewUtils.applyClickEffect(opt4);
        ViewUtils.applyClickEffect(opt1);
        ViewUtils.applyClickEffect(watch_ads);
        ViewUtils.applyClickEffect(close);
    }

    /**
     * Looks up the views, creates the Vibrator and the shared Dialog, and wires the top buttons.
     * It ends by calling showProgressIcons, which reads level, so onCreate must set level first.
     */
    private void bindViews() {
        slot_1 = findViewById(ViewIds.slot_1);
        equation = findViewById(ViewIds.sign);
        slot_2 = findViewById(ViewIds.slot_2);
        slot_3 = findViewById(ViewIds.slot_3);
        opt1 = findViewById(ViewIds.opt_1);
        opt2 = findViewById(ViewIds.opt2);
        opt3 = findViewById(ViewIds.opt3);
        opt4 = findViewById(ViewIds.opt4);
        equationtxt = findViewById(ViewIds.txt_equation);
        slot_4 = findViewById(ViewIds.slot_4);
        equationlayout = findViewById(ViewIds.eqn_layout);
        questionlayout = findViewById(ViewIds.question_layout);
        progress1 = findViewById(ViewIds.iv1);
        progress2 = findViewById(ViewIds.iv2);
        progress3 = findViewById(ViewIds.iv3);
        progress4 = findViewById(ViewIds.iv4);
        progress5 = findViewById(ViewIds.iv5);
        progress6 = findViewById(ViewIds.iv6);
        progress7 = findViewById(ViewIds.iv7);
        progress8 = findViewById(ViewIds.iv8);
        progress9 = findViewById(ViewIds.iv9);
        progress10 = findViewById(ViewIds.iv0);
        watch_ads = findViewById(ViewIds.btn_watch_ad);
        close = findViewById(ViewIds.btn_close);
        toggleImg = findViewById(ViewIds.image_toggle_layout);
        indicatorLayout = findViewById(ViewIds.indicator_layout);
        // Clears the shared ad-in-progress flag on entry to this screen.
        PopupDialogs.adInProgress = false;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        // Hidden here only to be made visible again by showProgressIcons at the end of this
        // method.
        indicatorLayout.setVisibility(View.GONE);
        // The ad button shows only when the "is_ads_removed" preference is false or missing.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            watch_ads.setVisibility(View.VISIBLE);
        } else {
            watch_ads.setVisibility(View.GONE);
        }
        watch_ads.setOnClickListener(this::onAdButtonClicked);
        close.setOnClickListener(this::onCloseClicked);
        showProgressIcons();
        ViewUtils.applyClickEffect(toggleImg);
        toggleImg.setOnClickListener(this::onToggleLayoutClicked);
    }

    /**
     * Closes the dialog and stays on the current question; because back no longer finishes the
     * activity, the round carries on.
     */
    private void onRewardDialogClosed(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
    }

    /**
     * Stores "fromDialog" in preferences and then shows an interstitial, passing true as the
     * second argument when ads are not removed. The callback hands its result to launchHomeScreen,
     * which does not read it.
     */
    private void onWatchAdClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        PurchaseDialogs.isProcessing = false;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        InterstitialAds.INSTANCE.showInterstitial(this, !PrefsUtil.getFlagOr(this, "is_ads_removed", false), getString(StringRes.ad_placement), result -> launchHomeScreen(result));
    }

    /**
     * Picks the home screen by the stored age group: "0-5" or "6-8", after trimming, go to
     * ChildMainActivity, and any other value goes to MainActivity. finish removes this screen, and
     * the fade pair replaces the default transition.
     */
    private Unit launchHomeScreen(Boolean isSuccess) {
        dialog.dismiss();
        if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("0-5") || PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            startActivity(new Intent(this, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
        overridePendingTransition(AttrIds.fade_in, AttrIds.fade_out);
        // The callback type expects a Unit return; null is returned.
        return null;
    }

    /**
     * Opens the purchase flow from PurchaseDialogs after the optional click sound.
     */
    private void onAdButtonClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Goes through onBackPressed, so close and back both open the reward dialog rather than
     * leaving.
     */
    private void onCloseClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        onBackPressed();
    }

    /**
     * Flips the stored "IS_VERTICAL_LAYOUT" flag, with a missing value counting as false, and
     * rebuilds the question panel to match; the choice stays in preferences for later visits.
     */
    private void onToggleLayoutClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false));
        refreshLayout();
    }

    /**
     * Posted by onClick 500 ms after a correct tap on opt2; opt3 and opt4 use the two methods
     * below, opt1 uses an inline Runnable, and all end in nextQuestion.
     */
    private void advanceFromOption2() {
        nextQuestion();
    }

    private void advanceFromOption3() {
        nextQuestion();
    }

    private void advanceFromOption4() {
        nextQuestion();
    }


    /**
     * Joins lines with no separator, so line breaks vanish; JSON still parses because breaks
     * between tokens are only whitespace. Closing the reader also closes the stream it wraps.
     */
    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    /**
     * Reads an asset file as a JSON array of Bodmas. A read failure prints the trace and returns
     * an empty list. Arrays.asList gives a fixed-size list, and onCreate copies it into its own
     * ArrayList.
     */
    public static List<Bodmas> loadBodmasFromAssets(Context context, String fileName) {
        String json;
        try {
            InputStream is = context.getAssets().open(fileName);
            json = readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }

        Bodmas[] bodmasArray = (Bodmas[]) new Gson().fromJson(json, Bodmas[].class);

        return Arrays.asList(bodmasArray);
    }

    /**
     * Replaces everything in question_layout with one inflated layout: view_layout_3 with the
     * btn_row icon when the vertical flag is set, else view_layout_1 with btn_col. The old views
     * are removed, so the slots and sign must be found again, and mathQuestion is written back so
     * the swap keeps the question. The result slot is redrawn from getTotal, which is always "?",
     * so an answer already filled in shows as "?" again.
     */
    private void refreshLayout() {
        ConstraintLayout c2 = findViewById(ViewIds.question_layout);
        // Found here as well because onCreate runs this method before bindViews assigns toggleImg.
        toggleImg = findViewById(ViewIds.image_toggle_layout);
        View view;
        if (PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false)) {
            Glide.with(this).load(Integer.valueOf(DrawableIds.btn_row)).into(toggleImg);
            view = LayoutInflater.from(this).inflate(LayoutIds.view_layout_3, null);
        } else {
            Glide.with(this).load(Integer.valueOf(DrawableIds.btn_col)).into(toggleImg);
            view = LayoutInflater.from(this).inflate(LayoutIds.view_layout_1, null);
        }
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        c2.removeAllViews();
        c2.addView(view, 0);
        slot_1 = findViewById(ViewIds.slot_1);
        equation = findViewById(ViewIds.sign);
        slot_2 = findViewById(ViewIds.slot_2);
        slot_3 = findViewById(ViewIds.slot_3);
        if (mathQuestion != null) {
            slot_1.setText(mathQuestion.getNumber1());
            equation.setText(mathQuestion.getOpreator().replace("X", "x"));
            slot_2.setText(mathQuestion.getNumber2());
            slot_3.setText(mathQuestion.getTotal());
        }
    }

    /**
     * Reveals the first level progress icons, e.g. level 3 shows progress1 to progress3. Only
     * levels 1 to 7 match a branch; for any other level no icon's visibility is changed here.
     */
    private void showProgressIcons() {
        indicatorLayout.setVisibility(View.VISIBLE);
        if (level == 1) {
            progress1.setVisibility(View.VISIBLE);
        } else if (level == 2) {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
        } else if (level == 3) {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress3.setVisibility(View.VISIBLE);
        } else if (level == 4) {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress3.setVisibility(View.VISIBLE);
            progress4.setVisibility(View.VISIBLE);
        } else if (level == 5) {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress3.setVisibility(View.VISIBLE);
            progress4.setVisibility(View.VISIBLE);
            progress5.setVisibility(View.VISIBLE);
        } else if (level == 6) {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress3.setVisibility(View.VISIBLE);
            progress4.setVisibility(View.VISIBLE);
            progress5.setVisibility(View.VISIBLE);
            progress6.setVisibility(View.VISIBLE);
        } else if (level == 7) {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress3.setVisibility(View.VISIBLE);
            progress4.setVisibility(View.VISIBLE);
            progress5.setVisibility(View.VISIBLE);
            progress6.setVisibility(View.VISIBLE);
            progress7.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives a 100 ms buzz on a wrong tap and is skipped on devices without a vibrator.
     */
    private void vibrateOnWrong() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Moves to the next question or ends the round. At level 2, the call from onCreate makes
     * questionIndex 1 and shows question one, and the call after a correct tap makes it 2 and
     * shows question two. The next call makes it 3, which is above 2, so the options lock and the
     * popup gets wrongCount, count and the stored day (default 1). A level of 0 ends the round on
     * the first call.
     */
    public void nextQuestion() {
        // Clears the per-question miss flag so the new question can add once to count or
        // wrongCount.
        clicked = false;
        isChecked = false;
        questionIndex++;
        Log.e("ContentValues", "RandomNumberGenrate: tt :: " + questionIndex);
        // questionIndex is raised before the icon is marked. The first call from onCreate
        // therefore marks progress1 as soon as the first question appears, not when it is
        // answered.
        if (questionIndex == 1) {
            progress1.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 2) {
            progress2.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 3) {
            progress3.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 4) {
            progress4.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 5) {
            progress5.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 6) {
            progress6.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 7) {
            progress7.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 8) {
            progress8.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 9) {
            progress9.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        } else if (questionIndex == 10) {
            progress10.setImageDrawable(getResources().getDrawable(DrawableIds.progress_done));
        }
        // At round end the options are locked, so no further taps change the counts while the
        // popup is up.
        if (questionIndex > level) {
            disableOptions();
            PopupDialogs.showDailyChallengePopup(this, wrongCount, count, PrefsUtil.readIntOrDefault(this, "CURRENT_DAILY_CHALLENGE_DAY", 1));

        } else {
            // Resets the colours and re-enables every option, undoing bg_correct, bg_wrong and the
            // per-option disabling from the previous question.
            opt1.setBackground(getResources().getDrawable(DrawableIds.gradient_white));
            opt2.setBackground(getResources().getDrawable(DrawableIds.gradient_white));
            opt3.setBackground(getResources().getDrawable(DrawableIds.gradient_white));
            opt4.setBackground(getResources().getDrawable(DrawableIds.gradient_white));
            opt1.setClickable(true);
            opt2.setClickable(true);
            opt3.setClickable(true);
            opt4.setClickable(true);
            opt1.setEnabled(true);
            opt2.setEnabled(true);
            opt3.setEnabled(true);
            opt4.setEnabled(true);
            try {
                // nextInt(2) gives 0 or 1, so stored BODMAS questions and generated questions each
                // come up half the time.
                int question_type = new Random().nextInt(2);
                if (question_type == 0) {
                    // The layout toggle acts only on the generated-question panel, so it is hidden
                    // for BODMAS questions.
                    toggleImg.setVisibility(View.GONE);
                    // The index is drawn from 0 to 149, so bodmasList must hold at least 150
                    // entries; with fewer, or with an empty list after a failed read, get throws
                    // and the catch at the end only prints the trace.
                    Bodmas bodmas = bodmasList.get(new Random().nextInt(150));
                    equationlayout.setVisibility(View.VISIBLE);
                    questionlayout.setVisibility(View.GONE);
                    equationtxt.setText(bodmas.getEquation());
                    // Marks slot_4 as the blank for fillFirstEmptySlot, though that method checks
                    // slot_1 to slot_3 for "?" first.
                    slot_4.setText("?");
                    opt1.setText(bodmas.getOption1());
                    opt2.setText(bodmas.getOption2());
                    opt3.setText(bodmas.getOption3());
                    opt4.setText(bodmas.getOption4());
                    answerValue = bodmas.getAnswer();
                } else {
                    toggleImg.setVisibility(View.VISIBLE);
                    Random r = new Random();
                    // number range grows with the challenge level
                    int min = 2;
                    int max = 10;
                    if (level >= 1) {
                        min = 10;
                        max = 20;
                    }
                    if (level >= 2) {
                        min = 20;
                        max = 30;
                    }
                    if (level >= 3) {
                        min = 30;
                        max = 50;
                    }
                    if (level >= 4) {
                        min = 50;
                        max = 75;
                    }
                    if (level >= 5) {
                        min = 75;
                        max = 90;
                    }
                    if (level >= 6) {
                        min = 90;
                        max = 100;
                    }
                    // nextInt(max - min) excludes max, so each operand lies in min to max - 1. At
                    // level 3, min 30 and max 50 give nextInt(20), so operands run 30 to 49; level
                    // 0 gives 2 to 9, and level 6 or higher gives 90 to 99.
                    int first = min + r.nextInt(max - min);
                    int second = min + r.nextInt(max - min);
                    int operatorIndex = r.nextInt(4);
                    char operator;
                    int answer;
                    // operatorIndex is 0..3. Value 0 falls through to '+', so each of the four
                    // operators has a one in four chance. A '-' answer is negative whenever the
                    // second operand is larger.
                    if (operatorIndex == 1) {
                        operator = '-';
                        answer = first - second;
                    } else if (operatorIndex == 2) {
                        operator = 'x';
                        // At the top range the product is at most 99 x 99 = 9801, well inside int.
                        answer = first * second;
                    } else if (operatorIndex != 3) {
                        operator = '+';
                        answer = first + second;
                    } else {
                        operator = '/';
                        // Set only so answer is definitely assigned; the '/' branch below computes
                        // a float answer instead.
                        answer = 0;
                    }
                    if (operator != '/') {
                        // The first four entries of the returned array become the options in
                        // order; where the right answer sits among them is decided by
                        // generateIntOptions.
                        int[] options = GameDialogs.generateIntOptions(answer);
                        mathQuestion = new MathQesModel();
                        mathQuestion.setNumber1(String.valueOf(first));
                        mathQuestion.setNumber2(String.valueOf(second));
                        mathQuestion.setOpreator(String.valueOf(operator));
                        // The result slot shows "?" until a correct tap fills it.
                        mathQuestion.setTotal("?");
                        mathQuestion.setAnswer(String.valueOf(answer));
                        mathQuestion.setOption1(String.valueOf(options[0]));
                        mathQuestion.setOption2(String.valueOf(options[1]));
                        mathQuestion.setOption3(String.valueOf(options[2]));
                        mathQuestion.setOption4(String.valueOf(options[3]));
                    } else {
                        // With the ranges above, second is always at least 2. This check only
                        // matters if min is ever lowered to 0 or below.
                        if (second <= 0) {
                            second = 1;
                        }
                        // Float division keeps the fraction, e.g. 31 / 45 = 0.6888..., which the
                        // %.2f format below shows as "0.69".
                        float answer2 = (float) first / (float) second;
                        float[] options2 = GameDialogs.generateFloatOptions(answer2);
                        mathQuestion = new MathQesModel();
                        mathQuestion.setNumber1(String.valueOf(first));
                        mathQuestion.setNumber2(String.valueOf(second));
                        mathQuestion.setOpreator(String.valueOf(operator));
                        mathQuestion.setTotal("?");
                        // The answer and all options pass through the same %.2f format with the
                        // default locale, so rounding and decimal separator match and onClick can
                        // compare them as text.
                        mathQuestion.setAnswer(String.format("%.2f", Float.valueOf(answer2)));
                        mathQuestion.setOption1(String.format("%.2f", Float.valueOf(options2[0])));
                        mathQuestion.setOption2(String.format("%.2f", Float.valueOf(options2[1])));
                        mathQuestion.setOption3(String.format("%.2f", Float.valueOf(options2[2])));
                        mathQuestion.setOption4(String.format("%.2f", Float.valueOf(options2[3])));
                    }
                    equationlayout.setVisibility(View.GONE);
                    questionlayout.setVisibility(View.VISIBLE);
                    slot_1.setText(mathQuestion.getNumber1());
                    equation.setText(mathQuestion.getOpreator().replace("X", "x"));
                    slot_2.setText(mathQuestion.getNumber2());
                    slot_3.setText(mathQuestion.getTotal());
                    opt1.setText(mathQuestion.getOption1());
                    opt2.setText(mathQuestion.getOption2());
                    opt3.setText(mathQuestion.getOption3());
                    opt4.setText(mathQuestion.getOption4());
                    answerValue = mathQuestion.getAnswer();
                    // Points the spotlight tour at toggleImg, which this branch has just made
                    // visible.
                    GameDialogs.showSpotlightTour(this, toggleImg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns off both clickable and enabled on all four options; after a correct tap this stops a
     * second answer during the 500 ms delay, and at round end it freezes the score.
     */
    void disableOptions() {
        opt1.setClickable(false);
        opt2.setClickable(false);
        opt3.setClickable(false);
        opt4.setClickable(false);
        opt1.setEnabled(false);
        opt2.setEnabled(false);
        opt3.setEnabled(false);
        opt4.setEnabled(false);
    }

    /**
     * Never calls super, so back does not close the screen; leaving goes through the dialog's ad
     * button and launchHomeScreen.
     */
    @Override
    public void onBackPressed() {
        showRewardDialog();
    }

    /**
     * The four branches share one flow. Matching text scores the question, fills the blank, marks
     * the option correct and locks all options before nextQuestion runs 500 ms later. A mismatch
     * marks and locks only the tapped option, so the player can keep guessing among the rest. A
     * wrong tap followed by a right one adds 1 to wrongCount and 0 to count.
     */
    @Override
    public void onClick(View v) {
        // Option views are matched by identity; taps from any other view fall through with no
        // effect.
        if (v == opt1) {
            try {
                if (opt1.getText().toString().contentEquals(answerValue)) {

                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(DailyRewardQuestionActivity.this);

                    }

                    // This branch fills the slot before count changes; opt2 to opt4 do it the
                    // other way round, with the same result.
                    fillFirstEmptySlot(answerValue);
                    if (!isChecked) {
                        count++;
                    }
                    opt1.setBackground(getResources().getDrawable(DrawableIds.bg_correct));

                    disableOptions();
                    Handler handler = new Handler(Looper.myLooper());
                    Runnable nextQuestion = new Runnable() {
                        @Override
                        public void run() {
                            nextQuestion();
                        }
                    };
                    handler.postDelayed(nextQuestion, 500);
                } else {
                    vibrateOnWrong();
                    opt1.setBackground(getResources().getDrawable(DrawableIds.bg_wrong));
                    playWrongSound();
                    if (!isChecked) {
                        isChecked = true;
                        wrongCount++;
                    }


                    opt1.setClickable(false);
                    opt1.setEnabled(false);
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        } else if (v == opt2) {
            try {
                if (opt2.getText().toString().contentEquals(answerValue)) {
                    Log.e("TAG", "Total :::: " + questionIndex);
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(DailyRewardQuestionActivity.this);
                    }
                    if (!isChecked) {
                        count++;
                    }
                    fillFirstEmptySlot(answerValue);

                    opt2.setBackground(getResources().getDrawable(DrawableIds.bg_correct));

                    disableOptions();
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(() -> advanceFromOption2(), 500);
                } else {
                    vibrateOnWrong();
                    if (!isChecked) {
                        isChecked = true;
                        wrongCount++;
                    }

                    opt2.setBackground(getResources().getDrawable(DrawableIds.bg_wrong));
                    playWrongSound();
                    opt2.setClickable(false);
                    opt2.setEnabled(false);
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "onClick: Index out of bound exception");
            }
        } else if (v == opt3) {
            try {
                if (opt3.getText().toString().contentEquals(answerValue)) {
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(DailyRewardQuestionActivity.this);
                    }
                    if (!isChecked) {
                        count++;
                    }

                    fillFirstEmptySlot(answerValue);
                    opt3.setBackground(getResources().getDrawable(DrawableIds.bg_correct));

                    disableOptions();
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(() -> advanceFromOption3(), 500);
                } else {
                    vibrateOnWrong();
                    if (!isChecked) {
                        isChecked = true;
                        wrongCount++;
                    }

                    playWrongSound();
                    opt3.setClickable(false);
                    opt3.setEnabled(false);
                    opt3.setBackground(getResources().getDrawable(DrawableIds.bg_wrong));
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        } else if (v == opt4) {
            try {
                if (opt4.getText().toString().contentEquals(answerValue)) {
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(DailyRewardQuestionActivity.this);
                    }
                    if (!isChecked) {
                        count++;
                    }

                    fillFirstEmptySlot(answerValue);
                    opt4.setBackground(getResources().getDrawable(DrawableIds.bg_correct));

                    disableOptions();
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(() -> advanceFromOption4(), 500);
                } else {
                    vibrateOnWrong();
                    playWrongSound();
                    if (!isChecked) {
                        isChecked = true;
                        wrongCount++;
                    }

                    opt4.setClickable(false);
                    opt4.setEnabled(false);
                    opt4.setBackground(getResources().getDrawable(DrawableIds.bg_wrong));
                }
            } catch (Exception e) {
                Log.e("ContentValues", "onClick: " + e.getMessage());
            }
        }

    }

    /**
     * Order matters. refreshLayout runs first to inflate the question panel and find its slots.
     * level is read before bindViews because bindViews calls showProgressIcons. nextQuestion comes
     * last because it needs the views, the listeners and bodmasList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_daily_reward_question);
        PrefsUtil.putBoolean2(this,"is_share_dialog_open",false);
        refreshLayout();
        bodmasList = new ArrayList<>();
        bodmasList.addAll(loadBodmasFromAssets(this, "bodmas.json"));

        try {
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 when the key is missing, which ends the round at once. A missing
            // extras bundle, or a failure while logging, falls into the catch and sets level to 1,
            // replacing any value already read.
            level = bundle.getInt("question");
            AnalyticsEvents analytics = AnalyticsEvents.INSTANCE;
            analytics.logFirebaseEvent(analytics.dailyChallengeEvent(String.valueOf(level)));
        } catch (Exception e) {
            level=1;
            e.printStackTrace();
        }

        bindViews();
        setOptionListeners();
        nextQuestion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the IronSource ad SDK so it follows this activity's
        // lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Writes str into the first slot whose text is exactly "?", checking slot_1 to slot_4 in
     * order; if none shows "?", nothing changes. In a generated question the operands are numbers,
     * so slot_3 takes the answer; for a BODMAS question slot_4 was set to "?", but the three
     * earlier slots are checked first.
     */
    public void fillFirstEmptySlot(String str) {
        if (slot_1.getText().toString().contentEquals("?")) {
            slot_1.setText(str);
        } else if (slot_2.getText().toString().contentEquals("?")) {
            slot_2.setText(str);
        } else if (slot_3.getText().toString().contentEquals("?")) {
            slot_3.setText(str);
        } else if (slot_4.getText().toString().contentEquals("?")) {
            slot_4.setText(str);
        }
    }
}

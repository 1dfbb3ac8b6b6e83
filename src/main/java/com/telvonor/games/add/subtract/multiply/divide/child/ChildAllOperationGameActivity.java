/*
 * Runs a seven-question arithmetic quiz that mixes addition, subtraction, multiplication and
 * division, each question with four answer choices. onCreate inflates the question layout through
 * refreshLayout, binds the views, then calls nextQuestion, which builds a random MathQesModel,
 * shows it with four shuffled options and reads it aloud. A tap goes to onOptionClicked: a right
 * answer is marked, and a wrong one is marked and the right one revealed. Either way, one delayed
 * callback on the shared handler then opens the next question, or the result screen after question
 * seven. answerState makes each question add to correctCount or wrongCount at most once. Back
 * opens an exit dialog whose confirm button clears pending callbacks and hands off to the
 * interstitial helper before moving to ChildMainActivity.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import result.AdDisplayHelper;

import app.ads.interstitial.GameDialogs;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.analytics.AnalyticsEvents;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.ViewUtils;

import ads.mediation.InterstitialAds;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import kotlin.Unit;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import base.BaseActivity;

public class ChildAllOperationGameActivity extends BaseActivity {
    /**
     * 0 until the current question's first answer is scored, then 1; nextQuestion resets it, so
     * later marks on the same question leave the counters alone.
     */
    int answerState = 0;
    boolean shareDialogOpen = false;
    ImageView backButton, layoutToggle, helpButton;
    TextToSpeech tts;
    ConstraintLayout rootLayout;
    int correctCount;
    TextView titleView;

    boolean questionHandled = false;
    int wrongCount;
    MathQesModel question;
    Context appContext = this;
    private Vibrator vibrator;
    /**
     * One-based number of the question on screen, bumped at the start of nextQuestion; when it
     * equals 7, the result runnable is scheduled instead of another question.
     */
    private int questionNumber = 0;
    ImageView optionIcon;
    ImageView progressStar1, progressStar2, progressStar3, progressStar4, progressStar5, progressStar6, progressStar7, removeAdsButton;
    Handler handler;
    Boolean userClicked = false;
    /**
     * Last question sentence, kept so onTtsInit can speak it if the engine finishes starting after
     * nextQuestion has already tried to speak.
     */
    private String questionSpeech;


    public static String TAG = "TAG";
    TextView firstView, operatorView, secondView, hintView, resultView, option1View, option2View, option3View, option4View;
    int exitState = 0;


    /**
     * Looks up the screen's views, starts the speech engine, shows the spotlight tour on the
     * layout toggle, sets the remove-ads button's visibility and wires the toolbar buttons; option
     * listeners are set separately in setClickListeners.
     */
    private void bindViews() {
        rootLayout = findViewById(ViewIds.gameContainer);

        progressStar1 = findViewById(ViewIds.star1);
        progressStar2 = findViewById(ViewIds.star2);
        progressStar3 = findViewById(ViewIds.star3);
        progressStar4 = findViewById(ViewIds.star4);
        progressStar5 = findViewById(ViewIds.star5);
        progressStar6 = findViewById(ViewIds.star6);
        progressStar7 = findViewById(ViewIds.star7);

        // These number views sit in the question layout that refreshLayout inflates into
        // gameContainer, so they resolve only because onCreate runs refreshLayout before this
        // method.
        firstView = findViewById(ViewIds.firstNumber);
        operatorView = findViewById(ViewIds.operatorSign);
        secondView = findViewById(ViewIds.secondNumber);
        hintView = findViewById(ViewIds.hintText);
        resultView = findViewById(ViewIds.resultNumber);


        option1View = findViewById(ViewIds.option1);
        option2View = findViewById(ViewIds.option2);
        option3View = findViewById(ViewIds.option3);
        option4View = findViewById(ViewIds.option4);


        removeAdsButton = findViewById(ViewIds.removeAds);
        backButton = findViewById(ViewIds.back);
        layoutToggle = findViewById(ViewIds.layoutToggle);
        helpButton = findViewById(ViewIds.help);

        // Initialisation finishes asynchronously and calls onTtsInit; speech requested before then
        // is replayed from questionSpeech.
        tts = new TextToSpeech(getApplicationContext(), this::onTtsInit);
        GameDialogs.showSpotlightTour(this, layoutToggle, null);

        optionIcon = findViewById(ViewIds.optionIcon);
        titleView = findViewById(ViewIds.title);
        titleView.setText(getString(StringRes.allOperations));

        // A missing "is_ads_removed" flag counts as false, so the button shows until a purchase
        // sets the flag.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);

        } else {
            removeAdsButton.setVisibility(View.GONE);
        }


        ViewUtils.applyClickEffect(option1View);
        ViewUtils.applyClickEffect(option2View);
        ViewUtils.applyClickEffect(option3View);
        ViewUtils.applyClickEffect(option4View);

        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutToggle);
        ViewUtils.applyClickEffect(helpButton);

        removeAdsButton.setOnClickListener(this::openRemoveAds);
        backButton.setOnClickListener(this::onBackClicked);
        layoutToggle.setOnClickListener(this::toggleLayout);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays only when the sound preference is on; every button handler
                // here follows the same check.
                if (PrefsUtil.getFlag(ChildAllOperationGameActivity.this, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(ChildAllOperationGameActivity.this);
                }
                // Opens the tricks screen with isResume set to true; this activity is not
                // finished, so the quiz is still there when the user comes back.
                startActivity(new Intent(ChildAllOperationGameActivity.this, AdditionTrickActivity.class).putExtra("isResume", true));
            }
        });
    }

    /**
     * Flips the stored "IS_VERTICAL_LAYOUT" flag (absent counts as false, so the first toggle
     * gives vertical) and rebuilds the question area; refreshLayout then redraws the current
     * question from the model.
     */
    private void toggleLayout(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", !PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false));
        refreshLayout();
    }

    private void onTtsInit(int status) {
        // Any status other than ERROR counts as a usable engine; the pending question text is then
        // spoken in US English, flushing anything queued.
        if (status != TextToSpeech.ERROR && tts != null) {
            tts.setLanguage(Locale.US);
            if (questionSpeech != null) {
                tts.speak(questionSpeech, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        }
    }

    /**
     * Sends the on-screen back button through onBackPressed, so it and the system back key both
     * open the exit dialog.
     */
    private void onBackClicked(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        onBackPressed();
    }


    /**
     * Static accessor for the private dialog, used by the delayed show in showExitDialog.
     */
    static Dialog getDialog(ChildAllOperationGameActivity activity){
        return activity.dialog;
    }

    /**
     * Created once in onCreate and reused; showExitDialog sets its content and listeners again on
     * each call.
     */
    private Dialog dialog;
    /**
     * Builds the exit dialog as non-cancelable, so only its buttons close it, and shows it 300 ms
     * later on the calling thread's looper.
     */
    private void showExitDialog() {
        dialog.setContentView(LayoutIds.dialogExit);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Colour 0 makes the window background transparent, so only the dialog layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView cancelImage = dialog.findViewById(ViewIds.cancelButton);
        ImageView confirmImage = dialog.findViewById(ViewIds.confirmButton);
        ImageView exitImage = dialog.findViewById(ViewIds.exitButton);

        ViewUtils.applyClickEffect(cancelImage);
        ViewUtils.applyClickEffect(confirmImage);
        ViewUtils.applyClickEffect(exitImage);

        // The direct-exit button is hidden, so only cancel and confirm can be tapped even though
        // all three get listeners.
        exitImage.setVisibility(View.GONE);

        ConstraintLayout rootLayout = dialog.findViewById(ViewIds.dialogContainer);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(rootLayout);
        cancelImage.setOnClickListener(this::onCancelExit);
        confirmImage.setOnClickListener(this::onExitWithAd);
        exitImage.setOnClickListener(this::onExitNow);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is 90% of the full display width, e.g. 1080 px gives 972.0, cast to 972; height
        // wraps the content.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed show is skipped if the activity is finishing by the time the
                // callback runs.
                if (!ChildAllOperationGameActivity.this.isFinishing()) {
                    ChildAllOperationGameActivity.getDialog(ChildAllOperationGameActivity.this).show();
                }
            }
        }, 300);
    }

    /**
     * Closes the dialog and clears the shared PurchaseDialogs.isProcessing flag; the quiz and its
     * pending callbacks carry on as before.
     */
    private void onCancelExit(View view) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
    }

    /**
     * Draws 1..150 and rounds up to the next multiple of the argument, e.g. multiple 7 and draw 23
     * give remainder 2 and result 28. The result is at least the multiple, so dividing by it gives
     * at least 1. The argument must be positive, since % by zero throws.
     */
    private int roundToMultiple(int multiple) {
        Random random = new Random();
        int num = random.nextInt(150) + 1;
        int remainder = num % multiple;
        if (remainder == 0) {
            return num;
        } else {
            return num + (multiple - remainder);
        }
    }

    /**
     * Returns a value from min to max inclusive; the Random bound (n - min) + 1 must be positive,
     * so max must be at least min.
     */
    private static int randomInRange(int min, int max) {
        int n = max;
        // When min equals max the range widens to min..max+1, e.g. (1, 1) draws 1 or 2. For answer
        // 1, slot 1 of generateOptions rejects 1, so this widening lets the redraw loop end on 2.
        if (n == min) {
            n += 1;
        }
        return new Random().nextInt((n - min) + 1) + min;

    }

    /**
     * Linear scan. generateOptions calls it on a partly filled array whose unfilled slots are
     * still 0, which never equals a candidate because candidates are at least 1.
     */
    private static boolean containsValue(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns four distinct positive values, shuffled. Slot 0 takes the answer, slot
     * 1 a value from 1..answer, and slots 2 and 3 values from answer..answer+30. Draws equal to
     * the answer or to an earlier slot are redrawn. For answer 5 this gives 5, a value in 1..4,
     * and two different values in 6..35. nextQuestion always produces answers of at least 1, which
     * keeps the lower range non-empty.
     */
    private static int[] generateOptions(int actualAnswer) {
        int[] options = new int[4];
        for (int i = 0; i < options.length; i++) {
            int upperBound = i == 1 ? actualAnswer : actualAnswer + 30;
            int num = randomInRange(i == 1 ? 1 : actualAnswer, upperBound);
            if (i == 0) {
                options[i] = actualAnswer;
            } else {
                // Redraws until the value differs from the answer and from every slot filled so
                // far, which keeps all four options distinct.
                while (containsValue(options, num) || num == actualAnswer) {
                    num = randomInRange(i == 1 ? 1 : actualAnswer, upperBound);
                }
                options[i] = num;
            }
        }
        // Ints.asList is a list view backed by the array, so shuffling it reorders options itself
        // and the answer can land in any slot.
        Collections.shuffle(com.google.common.primitives.Ints.asList(options));
        return options;
    }

    /**
     * Completion callback handed to the interstitial helper. It closes the dialog if it is still
     * showing, clears the purchase-processing flag, records "fromDialog", opens ChildMainActivity
     * in a new task and finishes this screen.
     */
    private Unit navigateToChildMain(Boolean isAdClosed) {
        // Dismissing is wrapped so a failure there is only printed and the navigation still runs.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        exitState = 1;
        PrefsUtil.putBoolean2(ChildAllOperationGameActivity.this, "fromDialog", true);
        startActivity(new Intent(this, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(AttrIds.transitionIn, AttrIds.transitionOut);
        return null;
    }


    /**
     * Confirm in the exit dialog: stops speech and drops every pending callback on the handler, so
     * neither the next question nor the result screen fires during the exit.
     */
    private void onExitWithAd(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        if (tts.isSpeaking()) {
            tts.stop();
        }
        handler.removeCallbacksAndMessages(null);
        // The enable flag is read from MainApplication with the key shown, and navigateToChildMain
        // is passed as the continuation that leaves the screen.
        InterstitialAds.INSTANCE.showInterstitial(ChildAllOperationGameActivity.this, MainApplication.Companion.isAdEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"), getString(StringRes.adMessage), this::navigateToChildMain);
    }

    /**
     * Exit without an ad: closes the dialog, records "fromDialog", clears pending callbacks and
     * finishes, returning to the screen below instead of starting ChildMainActivity.
     */
    private void onExitNow(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        exitState = 1;
        PrefsUtil.putBoolean2(ChildAllOperationGameActivity.this, "fromDialog", true);
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(AttrIds.transitionIn, AttrIds.transitionOut);

    }

    /**
     * Starts the purchase flow; whether the button hides afterwards depends on "is_ads_removed"
     * when bindViews runs again.
     */
    private void openRemoveAds(View view) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }


    /**
     * Replaces everything in gameContainer with the vertical or horizontal question layout, chosen
     * by the stored flag. It then looks up the number views again, because the previous ones were
     * removed with the old layout.
     */
    private void refreshLayout() {
        ConstraintLayout root = findViewById(ViewIds.gameContainer);
        layoutToggle = findViewById(ViewIds.layoutToggle);

        if (PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false)) {
            Glide.with(this).load(DrawableIds.iconVertical).into(layoutToggle);
            // Inflated with no parent, so layout params are set explicitly before the view is
            // added at index 0.
            View view = LayoutInflater.from(this).inflate(LayoutIds.questionVertical, null);
            view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.removeAllViews();
            root.addView(view, 0);
        } else {
            Glide.with(this).load(DrawableIds.iconHorizontal).into(layoutToggle);

            View view = LayoutInflater.from(this).inflate(LayoutIds.questionHorizontal, null);
            view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.removeAllViews();
            root.addView(view, 0);
        }

        firstView = findViewById(ViewIds.firstNumber);
        operatorView = findViewById(ViewIds.operatorSign);
        secondView = findViewById(ViewIds.secondNumber);
        hintView = findViewById(ViewIds.hintText);
        resultView = findViewById(ViewIds.resultNumber);

        // question is still null on the first call from onCreate, before nextQuestion, so the new
        // views keep their layout text until a question exists.
        if (question != null) {
            firstView.setText(question.getNumber1());
            // Any uppercase "X" operator is shown as lowercase "x"; nextQuestion already stores
            // "x" for multiplication.
            operatorView.setText(question.getOpreator().replace("X", "x"));
            secondView.setText(question.getNumber2());
            resultView.setText(question.getTotal());
        }

    }


    /**
     * Vibrates for 100 ms on devices that have a vibrator; vibrator is fetched in onCreate before
     * any answer can be tapped.
     */
    private void vibrateOnWrong() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Each option forwards its own view to onOptionClicked, which compares that view's text with
     * the answer.
     */
    public void setClickListeners() {
        this.option1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(ChildAllOperationGameActivity.this.option1View);
            }
        });
        this.option2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(ChildAllOperationGameActivity.this.option2View);
            }
        });
        this.option3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(ChildAllOperationGameActivity.this.option3View);
            }
        });
        this.option4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(ChildAllOperationGameActivity.this.option4View);
            }
        });
    }

    /**
     * Starts a question: resets the per-question flags, fills the star for its number, restores
     * and enables the option buttons, builds random operands, stores them in a fresh model, shows
     * them and speaks the question.
     */
    public void nextQuestion() {
        questionHandled = false;
        answerState = 0;
        this.questionNumber++;
        this.userClicked = false;
        Log.e(TAG, "RandomNumberGenrate: tt :: " + this.questionNumber);
        // Stars 1..7 match question numbers 1..7; a number above 7 fills none.
        if (this.questionNumber == 1) {
            this.progressStar1.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        } else if (this.questionNumber == 2) {
            this.progressStar2.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        } else if (this.questionNumber == 3) {
            this.progressStar3.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        } else if (this.questionNumber == 4) {
            this.progressStar4.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        } else if (this.questionNumber == 5) {
            this.progressStar5.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        } else if (this.questionNumber == 6) {
            this.progressStar6.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        } else if (this.questionNumber == 7) {
            this.progressStar7.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
        }

        this.option1View.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        this.option2View.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        this.option3View.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        this.option4View.setBackground(getResources().getDrawable(DrawableIds.optionDefault));
        enableOptions();

        Random rand = new Random();
        int max = 10;
        // Age group "6-8" raises max to 15; operands come from nextInt(max - 1) + 1, so they are
        // 1..9 by default or 1..14 for that group.
        if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            max = 15;
        }
        int first = rand.nextInt(max -1) + 1;
        int second = rand.nextInt(max -1) + 1;

        String operator = "+";
        // Index 0 keeps the addition defaults set just below, so each of the four operations has
        // an equal chance.
        int operatorIndex = rand.nextInt(4);
        int ans = first + second;
        String type = "Plus";
        switch (operatorIndex) {
            case 1:
                operator = "-";
                type = "Minus";
                // first must be at least 2 so that nextInt(first - 1) has a positive bound; the
                // 6-8 group gets a first operand of at least 11.
                if (first <= 1) {
                    first = 2;
                }
                if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("6-8") && first <= 10) {
                    first = 11;
                }
                // second is 1..first-1, so the answer is at least 1, e.g. first 7 and second 4
                // give 3.
                second = rand.nextInt(first -1) + 1;
                ans = first - second;

                break;
            case 2:
                operator = "x";
                type = "Multiply";
                // Uses the drawn operands directly, so answers reach 81 by default or 196 for the
                // 6-8 group.
                ans = first * second;
                break;
            case 3:
                operator = "/";
                type = "Divide";
                // Redraws the divisor, then makes the dividend a multiple of it so the division is
                // exact, e.g. divisor 4 and a draw of 34 round to 36, giving 9.
                second = rand.nextInt(max -1) + 1;
                first = roundToMultiple(second);
                ans = first / second;
                break;

        }

        int[] options = generateOptions(ans);
        question = new MathQesModel();
        question.setNumber1(String.valueOf(first));
        question.setNumber2(String.valueOf(second));
        question.setOpreator(String.valueOf(operator));
        // "?" marks the blank that fillAnswerSlot fills once the answer is shown.
        question.setTotal("?");
        question.setAnswer(String.valueOf(ans));
        question.setOption1(String.valueOf(options[0]));
        question.setOption2(String.valueOf(options[1]));
        question.setOption3(String.valueOf(options[2]));
        question.setOption4(String.valueOf(options[3]));


        this.firstView.setText(question.getNumber1());
        operatorView.setText(question.getOpreator().replace("X", "x"));
        this.secondView.setText(question.getNumber2());
        this.resultView.setText(question.getTotal());
        option1View.setText(question.getOption1());
        option2View.setText(question.getOption2());
        option3View.setText(question.getOption3());
        option4View.setText(question.getOption4());

        // The parts are joined with no spaces, e.g. "7Minus4="; the text is kept in questionSpeech
        // in case the engine is not ready for this speak call.
        questionSpeech = question.getNumber1() + type + question.getNumber2() + "=";
        tts.speak(questionSpeech, TextToSpeech.QUEUE_FLUSH, null, null);

    }

    /**
     * Turns off both clickable and enabled, so taps are ignored until nextQuestion calls
     * enableOptions.
     */
    void disableOptions() {
        option1View.setClickable(false);
        option2View.setClickable(false);
        option3View.setClickable(false);
        option4View.setClickable(false);

        option1View.setEnabled(false);
        option2View.setEnabled(false);
        option3View.setEnabled(false);
        option4View.setEnabled(false);
    }

    /**
     * Called after a wrong tap. It finds the option whose text equals the answer, highlights it
     * and schedules the next step. Because the options are distinct and one holds the answer,
     * exactly one branch runs and one callback is posted.
     */
    void revealCorrectOption() {
        disableOptions();

        if (option1View.getText().toString().contentEquals(question.getAnswer())) {
            // answerState is already 1 here, so this mark does not add to correctCount.
            markCorrect(option1View);
            if (questionNumber == 7) {
                // On the seventh question the result screen is scheduled instead of another
                // question.
                handler.postDelayed(showAdRunnable, 1000);
            } else handler.postDelayed(nextQuestionRunnable, 1000);
        }
        if (option2View.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(option2View);
            if (questionNumber == 7) {
                handler.postDelayed(showAdRunnable, 1000);
            } else handler.postDelayed(nextQuestionRunnable, 1000);
        }
        if (option3View.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(option3View);
            if (questionNumber == 7) {
                handler.postDelayed(showAdRunnable, 1000);
            } else handler.postDelayed(nextQuestionRunnable, 1000);
        }
        if (option4View.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(option4View);
            if (questionNumber == 7) {
                handler.postDelayed(showAdRunnable, 1000);
            } else handler.postDelayed(nextQuestionRunnable, 1000);
        }
    }

    void enableOptions() {
        option1View.setClickable(true);
        option2View.setClickable(true);
        option3View.setClickable(true);
        option4View.setClickable(true);

        option1View.setEnabled(true);
        option2View.setEnabled(true);
        option3View.setEnabled(true);
        option4View.setEnabled(true);
    }

    /**
     * Replaces the default back behaviour, so the activity is only left through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Hands the "CHILD_ALL" key and the final counts to AdDisplayHelper.showResult; it is posted
     * one second after question seven is answered.
     */
    private final Runnable showAdRunnable = () -> {
        AdDisplayHelper.showResult(this, this, "CHILD_ALL", correctCount, wrongCount);
    };

    /**
     * Held as a field so the same instance is posted each time; removeCallbacksAndMessages(null)
     * clears it along with everything else.
     */
    private final Runnable nextQuestionRunnable = this::nextQuestion;


    /**
     * Order matters: refreshLayout inflates the question views before bindViews looks them up, the
     * dialog exists before back can be pressed, and the handler exists before any tap can post to
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChildAllOperationGame);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_ALL_ACTIVITY_SHOW");
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        // Resets the share-dialog flag on each creation; onResume reads it back into
        // shareDialogOpen.
        PrefsUtil.putBoolean2(appContext, "is_share_dialog_open", false);
        refreshLayout();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        dialog = new Dialog(this);
        bindViews();
        answerState = 0;

        // Created without a looper argument on the main thread, so posted callbacks run on the UI
        // thread.
        handler = new Handler();

        nextQuestion();

        setClickListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Drops pending question and result callbacks so none runs after destruction, then releases
     * the speech engine.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    /**
     * Stops any speech, then compares the tapped text with the answer string. A match scores and
     * schedules the next step; a mismatch goes through markWrong, which schedules it. Exceptions
     * are only logged.
     */
    void onOptionClicked(TextView option) {

        userClicked = true;
        /// TTS ///
        try {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            if (question != null) {
                if (option.getText().toString().contentEquals(question.getAnswer())) {

                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        BaseActivity.soundPlayer.playWinSound(this);
                    }
                    markCorrect(option);
                    // At question seven, star seven is set again and the result screen is
                    // scheduled one second later.
                    if (questionNumber == 7) {
                        progressStar7.setImageDrawable(getResources().getDrawable(DrawableIds.starFilled));
                        handler.postDelayed(showAdRunnable, 1000);
                    } else handler.postDelayed(nextQuestionRunnable, 1000);
                } else {
                    markWrong(option);
                }
            } else {
                markWrong(option);
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        } catch (Exception e) {
            Log.e(TAG, "onClick: " + e.getMessage());
        }
    }


    /**
     * Counts a correct answer only if nothing was scored yet for this question, writes the answer
     * into the "?" slot, speaks it (flushing the question speech), highlights the option and locks
     * all options.
     */
    void markCorrect(TextView option) {
        if (answerState == 0) {
            correctCount++;
            answerState = 1;
        }
        fillAnswerSlot(question.getAnswer());
        tts.speak(question.getAnswer(), TextToSpeech.QUEUE_FLUSH, null, null);

        option.setBackground(getResources().getDrawable(DrawableIds.optionCorrect));
        disableOptions();
    }

    /**
     * Fills the first of the two operand views and the result view that still shows "?";
     * nextQuestion only puts "?" in the result, so that slot is filled.
     */
    public void fillAnswerSlot(String str) {
        if (this.firstView.getText().toString().contentEquals("?")) {
            this.firstView.setText(str);
        } else if (this.secondView.getText().toString().contentEquals("?")) {
            this.secondView.setText(str);
        } else if (this.resultView.getText().toString().contentEquals("?")) {
            this.resultView.setText(str);
        }
    }

    /**
     * Plays the lose sound if enabled, vibrates, marks the tapped option and counts one wrong
     * answer per question. It then reveals the correct option and schedules the next step, so
     * there is no second attempt.
     */
    void markWrong(TextView option) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this);
        }

        vibrateOnWrong();
        option.setBackground(getResources().getDrawable(DrawableIds.optionWrong));
        if (answerState == 0) {
            wrongCount++;
            answerState = 1;
        }
        option.setClickable(false);
        option.setEnabled(false);
        revealCorrectOption();
    }
}

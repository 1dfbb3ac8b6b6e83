/*
 * Runs a seven-question addition quiz for children, with spoken prompts and a star for each
 * question reached. onCreate inflates the question layout, binds the views, starts text-to-speech
 * and shows the first question. nextQuestion draws two operands sized by the stored age group,
 * builds four distinct choices and fills both the model and the views. A tap goes to
 * onOptionSelected, which hands off to markCorrect or markWrong; answerCounted makes only the
 * first answer of a question count. One second later the shared handler runs either the next
 * question or, after question seven, the result screen.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.AnalyticsEvents;
import app.ads.interstitial.GameDialogs;
import com.telvonor.games.add.subtract.multiply.divide.R;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;

import ads.mediation.InterstitialAds;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import base.BaseActivity;

import com.google.common.primitives.Ints;

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

/**
 * The back key and back button open an exit dialog instead of closing the screen, and one exit
 * path shows an interstitial ad before returning to ChildMainActivity.
 */
public class ChildAdditionGameActivity extends BaseActivity {
    private Dialog exitDialog;
    TextView firstNumberText, signText, secondNumberText, blankText, resultText, choice1, choice2, choice3, choice4, titleText;
    ImageView star1, star2, star3, star4, star5, star6, star7, removeAdsButton, backButton, layoutButton, trickImage, trickButton;
    ConstraintLayout questionContainer;
    Handler handler;
    /**
     * Running totals passed to the result screen; each question adds one to exactly one of them.
     */
    int correctCount, wrongCount;
    MathQesModel question;
    TextToSpeech textToSpeech;
    /**
     * Passes the tag "CHILD_ADD" and both totals to AdDisplayHelper.showResult; it is posted only
     * when questionNumber is 7.
     */
    private final Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            AdDisplayHelper.showResult(ChildAdditionGameActivity.this, ChildAdditionGameActivity.this, "CHILD_ADD", correctCount, wrongCount);
        }
    };
    /**
     * Shared instance, so handler.removeCallbacksAndMessages(null) in onDialogExitClick can cancel
     * a pending advance.
     */
    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };
    int exitedFromDialog = 0;
    private Vibrator vibrator;
    /**
     * Counts questions shown, starting at 1 after the first nextQuestion call; 7 marks the last
     * question.
     */
    private int questionNumber = 0;
    /**
     * Set once the player taps a choice; onTtsInit reads it so a late engine start does not read
     * out a question already answered.
     */
    Boolean answerSelected = Boolean.FALSE;
    boolean isShareDialogOpen = false, roundFinished = false;
    public static String TAG = "TAG";
    /**
     * 0 until the current question has been scored, then 1; nextQuestion resets it to 0.
     */
    int answerCounted = 0;
    Context context = ChildAdditionGameActivity.this;

    /**
     * Runs after setupQuestionLayout has inflated the question layout, so the tv_number1 and
     * similar lookups find the inflated views.
     */
    private void initViews() {
        questionContainer = findViewById(R.id.ll_toolbar_score);
        star1 = findViewById(R.id.img1);
        star2 = findViewById(R.id.img2);
        star3 = findViewById(R.id.img3);
        star4 = findViewById(R.id.img4);
        star5 = findViewById(R.id.img5);
        star6 = findViewById(R.id.img6);
        star7 = findViewById(R.id.img7);
        firstNumberText = findViewById(R.id.tv_number1);
        signText = findViewById(R.id.tv_sign);
        secondNumberText = findViewById(R.id.tv_number2);
        blankText = findViewById(R.id.tv_blank);
        resultText = findViewById(R.id.tv_result);
        choice1 = findViewById(R.id.btn_choice1);
        choice2 = findViewById(R.id.btn_choice2);
        choice3 = findViewById(R.id.btn_choice3);
        choice4 = findViewById(R.id.btn_choice4);
        removeAdsButton = findViewById(R.id.ivAddBtn);
        backButton = findViewById(R.id.ivBackBtn);
        layoutButton = findViewById(R.id.ivPlusBtn);
        trickButton = findViewById(R.id.ivBackgroundMusicBtn);

        // Engine start is asynchronous; onTtsInit sets the language and speaks the question once
        // it is ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), this::onTtsInit);

        GameDialogs.showSpotlightTour(this, layoutButton, null);

        trickImage = findViewById(R.id.ivTrickBtn);
        titleText = findViewById(R.id.tv_bannerChildMainTitle);
        titleText.setText(getString(R.string.child_add));

        // The remove-ads button shows unless the "is_ads_removed" flag is stored as true; the flag
        // defaults to false.
        if (!PrefsUtil.getFlagOr(ChildAdditionGameActivity.this, "is_ads_removed", false)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(choice1);
        ViewUtils.applyClickEffect(choice2);
        ViewUtils.applyClickEffect(choice3);
        ViewUtils.applyClickEffect(choice4);
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(layoutButton);
        ViewUtils.applyClickEffect(trickButton);

        removeAdsButton.setOnClickListener(v1 -> onRemoveAdsClick(v1));
        backButton.setOnClickListener(v1 -> onBackClick(v1));
        layoutButton.setOnClickListener(v1 -> onLayoutToggleClick(v1));
        trickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds here and in the other handlers play only when the PrefsUtil.onValue
                // flag is set.
                if (PrefsUtil.getFlag(ChildAdditionGameActivity.this, PrefsUtil.onValue)) {
                    soundPlayer.playClickSound(ChildAdditionGameActivity.this);
                }
                Intent intent = new Intent(ChildAdditionGameActivity.this, AdditionTrickActivity.class);
                // Opens the addition trick screen with "isResume" set to true; this activity is
                // not finished, so it stays behind the new screen.
                intent.putExtra("isResume", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds and shows the exit dialog each time back is pressed; the share button is hidden, so
     * only the iv_continue_no and iv_continue_rate_us buttons can be tapped.
     */
    private void showExitDialog() {
        exitDialog.setContentView(R.layout.dialog_exit_app);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView yes = exitDialog.findViewById(R.id.iv_continue_no);
        ImageView ratings = exitDialog.findViewById(R.id.iv_continue_rate_us);
        ImageView share = exitDialog.findViewById(R.id.iv_continue_yes);
        ViewUtils.applyClickEffect(yes);
        ViewUtils.applyClickEffect(ratings);
        ViewUtils.applyClickEffect(share);

        share.setVisibility(View.GONE);
        ConstraintLayout dialogRoot = exitDialog.findViewById(R.id.cl_dar_dialog_exit);
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogRoot);
        // iv_continue_no only closes the dialog, and iv_continue_rate_us leaves the screen through
        // an ad.
        yes.setOnClickListener(v1 -> onDialogCancelClick(v1));
        ratings.setOnClickListener(v1 -> onDialogExitClick(v1));
        share.setOnClickListener(v1 -> onDialogFinishClick(v1));

        Window win = exitDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // Width is 90% of the physical screen width, for example 972 px on a 1080 px wide display.
        win.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        // The show is delayed by 300 ms and skipped if the activity is already finishing, so the
        // dialog is never attached to a closing window.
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
     * Returns a value in the inclusive range min to max, for example randomInRange(3, 5) gives
     * nextInt(3) + 3, so 3, 4 or 5. When min equals max the range widens to min and min + 1, so
     * randomInRange(4, 4) gives 4 or 5.
     */
    private static int randomInRange(int min, int max) {
        if (max == min) {
            max = max + 1;
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Returns four distinct values, shuffled. Index 0 is set to the answer; the value drawn on
     * that pass is discarded.
     */
    private static int[] buildOptions(int correctAnswer) {
        // Unfilled slots hold 0, which never matches a candidate, because every candidate is drawn
        // from 1 upward.
        int[] options = new int[4];

        for (int idx = 0; idx < options.length; idx++) {
            // index 1 holds a value below the answer, the others values above it
            int lowerBound, upperBound;
            if (idx == 1) {
                lowerBound = 1;
                upperBound = correctAnswer;
            } else {
                lowerBound = correctAnswer;
                upperBound = correctAnswer + 30;
            }
            int candidate = randomInRange(lowerBound, upperBound);

            if (idx == 0) {
                options[idx] = correctAnswer;
            } else {
                // Redraws until the candidate is new and is not the answer. For an answer of 7,
                // index 1 comes from 1 to 7 and index 2 and 3 from 7 to 37. The smallest possible
                // answer is 2, which leaves only 1 for index 1.
                while (containsValue(options, candidate) || candidate == correctAnswer) {
                    candidate = randomInRange(lowerBound, upperBound);
                }
                options[idx] = candidate;
            }
        }

        // Ints.asList is a view backed by the array, so shuffling the list reorders options in
        // place and the answer can land in any slot.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    private static boolean containsValue(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also speaks the current question, because the speak call in nextQuestion can come before the
     * engine is ready. It stays silent if no question exists yet or the question has already been
     * answered.
     */
    private void onTtsInit(int status) {
        if (status != TextToSpeech.ERROR) {
            if (textToSpeech != null) {
                textToSpeech.setLanguage(Locale.US);
                if (question != null && !answerSelected) {
                    textToSpeech.speak(question.getNumber1() + "+" + question.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        }
    }

    private void onRemoveAdsClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    /**
     * Goes through onBackPressed, so the button opens the same exit dialog as the system back key.
     */
    private void onBackClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        onBackPressed();
    }

    private void onLayoutToggleClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
        // Flips the stored orientation flag and rebuilds the question area at once; the flag
        // defaults to false, which gives the child_add_layout_c layout.
        boolean current = PrefsUtil.getFlagOr(this, "IS_VERTICAL_LAYOUT", false);
        boolean state = !current;
        PrefsUtil.putBoolean2(this, "IS_VERTICAL_LAYOUT", state);
        setupQuestionLayout();
    }

    /**
     * Closes the dialog and keeps the game running; PurchaseDialogs.isProcessing is cleared on
     * every dialog exit path.
     */
    private void onDialogCancelClick(View v) {
        exitDialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this);
        }
    }

    /**
     * Called when the interstitial closes or is skipped; the shown value is not read. Returning
     * null satisfies the Kotlin Unit signature expected by showInterstitial.
     */
    private Unit onExitAdClosed(Boolean shown) {
        PurchaseDialogs.isProcessing = false;
        try {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        exitedFromDialog = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        // Starts ChildMainActivity with FLAG_ACTIVITY_NEW_TASK and then finishes this screen, so
        // the back stack returns to the child menu.
        Intent intent = new Intent(this, ChildMainActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        return null;
    }

    private void onDialogExitClick(View v) {
        if (PrefsUtil.getFlag(ChildAdditionGameActivity.this, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(ChildAdditionGameActivity.this);
        }
        // Stops any speech and drops pending next-question or result callbacks, so the quiz cannot
        // move on behind the ad.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }

        handler.removeCallbacksAndMessages(null);
        // Whether the ad is actually shown depends on the ENABLE_ADDITION_BACK_BUTTON_ADS switch;
        // onExitAdClosed runs afterwards in either case.
        InterstitialAds.INSTANCE.showInterstitial(this, MainApplication.Companion.isAdEnabled("ENABLE_ADDITION_BACK_BUTTON_ADS"), getString(R.string.LOAD_ADITION_ADS), this::onExitAdClosed);
    }

    /**
     * Leaves without an ad or a new activity, falling back to whatever screen lies below in the
     * stack; it is bound to the share button, which showExitDialog hides.
     */
    private void onDialogFinishClick(View v) {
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
        exitedFromDialog = 1;
        PrefsUtil.putBoolean2(ChildAdditionGameActivity.this, "fromDialog", true);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Replaces every child of ll_toolbar_score with the vertical layout child_add_d or the
     * horizontal child_add_layout_c. It also sets the toggle icon to match the current setting.
     */
    private void setupQuestionLayout() {
        ConstraintLayout parentLayout = findViewById(R.id.ll_toolbar_score);
        layoutButton = findViewById(R.id.ivPlusBtn);
        boolean isVertical = PrefsUtil.getFlagOr(ChildAdditionGameActivity.this, "IS_VERTICAL_LAYOUT", false);
        View oldViewToReplace;
        if (isVertical) {
            Glide.with(this).load(Integer.valueOf(R.drawable.bg_32)).into(layoutButton);
            oldViewToReplace = LayoutInflater.from(this).inflate(R.layout.child_add_d, null, false);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.player_down)).into(layoutButton);
            oldViewToReplace = LayoutInflater.from(this).inflate(R.layout.child_add_layout_c, null, false);
        }
        oldViewToReplace.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        parentLayout.removeAllViews();
        parentLayout.addView(oldViewToReplace, 0);

        // The old text views were removed with their layout, so the references are fetched again
        // from the new one. The choice buttons sit outside this container and keep their
        // references.
        firstNumberText = findViewById(R.id.tv_number1);
        signText = findViewById(R.id.tv_sign);
        secondNumberText = findViewById(R.id.tv_number2);
        blankText = findViewById(R.id.tv_blank);
        resultText = findViewById(R.id.tv_result);

        // On the first call from onCreate no question exists yet. On later toggles the operands
        // are copied back, and the result shows getTotal, which is "?".
        if (question != null) {
            firstNumberText.setText(question.getNumber1());
            signText.setText(question.getOpreator().replace("X", "x"));
            secondNumberText.setText(question.getNumber2());
            resultText.setText(question.getTotal());
        }
    }

    public void setOptionClickListeners() {
        choice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(choice1);
            }
        });
        choice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(choice2);
            }
        });
        choice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(choice3);
            }
        });
        choice4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(choice4);
            }
        });
    }

    /**
     * Resets the per-question state before drawing, so the new question is neither marked answered
     * nor already scored.
     */
    public void nextQuestion() {
        roundFinished = false;
        answerCounted = 0;
        questionNumber++;
        answerSelected = Boolean.FALSE;
        Log.e(TAG, "RandomNumberGenrate: tt :: " + questionNumber);
        // Lights the star for the current question number; earlier stars stay on, so question 3
        // shows three lit stars.
        if (questionNumber == 1) {
            star1.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        } else if (questionNumber == 2) {
            star2.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        } else if (questionNumber == 3) {
            star3.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        } else if (questionNumber == 4) {
            star4.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        } else if (questionNumber == 5) {
            star5.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        } else if (questionNumber == 6) {
            star6.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        } else if (questionNumber == 7) {
            star7.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
        }
        // Clears any green or red border left from the previous question; enableOptions then
        // undoes the disabling done by markCorrect and markWrong.
        choice1.setBackground(getResources().getDrawable(R.drawable.border));
        choice2.setBackground(getResources().getDrawable(R.drawable.border));
        choice3.setBackground(getResources().getDrawable(R.drawable.border));
        choice4.setBackground(getResources().getDrawable(R.drawable.border));

        enableOptions();
        Random r = new Random();
        int n1;
        int n2;
        String storedAge = PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey);
        // For the "6-8" age group each operand is nextInt(40) + 10, so 10 to 49 and sums from 20
        // to 98. Any other stored value gives 1 to 9 and sums from 2 to 18.
        boolean isSixToEight = storedAge.trim().equals("6-8");
        if (isSixToEight) {
            int lowerBound = 10;
            int upperBound = 50;
            n1 = r.nextInt(upperBound - lowerBound) + lowerBound;
            n2 = r.nextInt(upperBound - lowerBound) + lowerBound;
        } else {
            int lowerBound = 1;
            int upperBound = 10;
            n1 = r.nextInt(upperBound - lowerBound) + lowerBound;
            n2 = r.nextInt(upperBound - lowerBound) + lowerBound;
        }
        int correctAnswer = n1 + n2;
        int[] optionsArr = buildOptions(correctAnswer);

        question = new MathQesModel();
        question.setNumber1(String.valueOf(n1));
        question.setNumber2(String.valueOf(n2));
        question.setOpreator("+");
        // The total shows "?", which fillBlank later replaces with the answer.
        question.setTotal("?");
        question.setAnswer(String.valueOf(correctAnswer));
        question.setOption1(String.valueOf(optionsArr[0]));
        question.setOption2(String.valueOf(optionsArr[1]));
        question.setOption3(String.valueOf(optionsArr[2]));
        question.setOption4(String.valueOf(optionsArr[3]));

        firstNumberText.setText(question.getNumber1());
        signText.setText(question.getOpreator().replace("X", "x"));
        secondNumberText.setText(question.getNumber2());
        resultText.setText(question.getTotal());
        choice1.setText(question.getOption1());
        choice2.setText(question.getOption2());
        choice3.setText(question.getOption3());
        choice4.setText(question.getOption4());
        // QUEUE_FLUSH cuts off anything still being spoken, such as the previous answer.
        textToSpeech.speak(question.getNumber1() + "+" + question.getNumber2() + "=", TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Turns off both clickable and enabled on the four choices, so extra taps are ignored until
     * nextQuestion calls enableOptions.
     */
    void disableOptions() {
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
     * Called from markWrong to show the right choice in green and schedule the next step. The
     * choices are all distinct, so exactly one branch matches and only one callback is posted.
     */
    void revealCorrectAnswer() {
        disableOptions();
        if (choice1.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(choice1);
            // After the seventh question the result screen opens instead of another question.
            if (questionNumber == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        }
        if (choice2.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(choice2);
            if (questionNumber == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        }
        if (choice3.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(choice3);
            if (questionNumber == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        }
        if (choice4.getText().toString().contentEquals(question.getAnswer())) {
            markCorrect(choice4);
            if (questionNumber == 7) {
                handler.postDelayed(showResultRunnable, 1000);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        }
    }

    void enableOptions() {
        choice1.setClickable(true);
        choice2.setClickable(true);
        choice3.setClickable(true);
        choice4.setClickable(true);
        choice1.setEnabled(true);
        choice2.setEnabled(true);
        choice3.setEnabled(true);
        choice4.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // setupQuestionLayout must run before initViews, because initViews looks up views inside
        // the inflated question layout. initViews must run before nextQuestion, which writes to
        // those views and speaks through the engine created there.
        setContentView(R.layout.child_add_activity_b);
        AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_CHILD_ADD_ACTIVITY_SHOW");

        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        // Resets the share-dialog flag for this session; onResume reads it back into
        // isShareDialogOpen.
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
        setupQuestionLayout();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        exitDialog = new Dialog(this);
        initViews();
        answerCounted = 0;
        // Bound to the main thread looper, because onCreate runs there, so the posted runnables
        // update the views on the UI thread.
        handler = new Handler();
        nextQuestion();
        // Listeners are attached once; later questions reuse the same buttons and only change
        // their text.
        setOptionClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource needs the activity pause and resume forwarded to it, which this method and
        // onResume do.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShareDialogOpen = PrefsUtil.getFlagOr(context, "is_share_dialog_open", false);
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine created in initViews.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * A correct tap schedules the next step here. A wrong tap goes to markWrong, which reveals the
     * answer and schedules it there.
     */
    void onOptionSelected(TextView tv) {
        answerSelected = Boolean.TRUE;
        try {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            if (question != null) {
                if (tv.getText().toString().contentEquals(question.getAnswer())) {
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this);
                    }
                    markCorrect(tv);
                    if (questionNumber == 7) {
                        // Star seven is set again here; nextQuestion already lit it when question
                        // seven appeared.
                        star7.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
                        handler.postDelayed(showResultRunnable, 1000);
                    } else {
                        handler.postDelayed(nextQuestionRunnable, 1000);
                    }
                } else {
                    markWrong(tv);
                }

            } else {
                markWrong(tv);
                handler.postDelayed(nextQuestionRunnable, 1000);
            }
        } catch (Exception e) {
            Log.e(TAG, "onClick: " + e.getMessage());
        }
    }

    void markCorrect(TextView tv) {
        // Scores a correct answer only if nothing has been scored for this question. When called
        // from revealCorrectAnswer after a wrong tap, answerCounted is already 1, so no correct
        // point is added.
        if (answerCounted == 0) {
            correctCount++;
            answerCounted = 1;
        }

        fillBlank(question.getAnswer());
        // Reads out the answer alone, for example "12", which cuts off the spoken question.
        textToSpeech.speak((question.getAnswer()), TextToSpeech.QUEUE_FLUSH, null, null);

        tv.setBackground(getResources().getDrawable(R.drawable.border_green));
        disableOptions();
    }

    /**
     * Writes the answer into the first of the first number, second number and result views that
     * shows "?". In this quiz only the result holds "?".
     */
    public void fillBlank(String ans) {
        if (firstNumberText.getText().toString().contentEquals("?")) {
            firstNumberText.setText(ans);
        } else if (secondNumberText.getText().toString().contentEquals("?")) {
            secondNumberText.setText(ans);
        } else if (resultText.getText().toString().contentEquals("?")) {
            resultText.setText(ans);
        }
    }

    void markWrong(TextView txt) {
        // Win and lose sounds use the PrefsUtil.onValue1 flag, which is separate from the
        // click-sound flag.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer.playLoseSound(this);
        }
        vibrate();
        txt.setBackground(getResources().getDrawable(R.drawable.border_red));
        // answerCounted is set before revealCorrectAnswer runs, so the question counts as wrong
        // only and its later markCorrect call adds no point.
        if (answerCounted == 0) {
            wrongCount++;
            answerCounted = 1;
        }
        txt.setClickable(false);
        txt.setEnabled(false);
        revealCorrectAnswer();
    }

    /**
     * Vibrates for 100 ms, and only on devices that have a vibrator.
     */
    private void vibrate() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }
}

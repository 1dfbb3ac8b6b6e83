/*
 * Runs one timed quiz level of ten arithmetic rounds. Each round draws a new number into a shared
 * GameState list, asks adHelper to build a question from it, and shows that question with four
 * option buttons. A CountDownTimer ticking each second lowers secondsLeft and raises elapsedMs,
 * and each wrong pick costs five more seconds through applyPenalty. A correct pick fills the blank
 * slot and posts nextRoundTask; after round ten it posts advanceTask instead, which hands off
 * through finishRound to GameState.launch and saves a completed-level count. When time runs out,
 * finishRound receives restartLevel as its follow-up runnable, while the lifecycle callbacks pause
 * the timer behind an exit dialog and use skipResume and skipNextTick to avoid a spurious dialog
 * or a lost second.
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
import android.view.MotionEvent;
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

import generator.AdHelper;
import model.Question;
import ui.ClickEffects;
import common.AnimRes;
import common.DrawableRes;
import common.GameState;
import common.IdRes;
import common.InterstitialHelper;
import common.LayoutRes;
import common.PrefsHelper;
import common.ShareHelper;

/**
 * Activity for one quiz level. Its fields hold the views, the game clock and the per-round state
 * that the timer, the option listeners and the posted tasks all read and change.
 */
public class ThirdLevelActivity extends BaseActivity {

    ImageView btnShare, btnBack;
    /**
     * Created once in onCreate and reused. showExitDialog resets its content each time it opens,
     * and onResume checks whether it is showing before deciding to restart the timer.
     */
    private Dialog exitDialog;
    TextView txtCounter, txtAns1, txtAns2, txtAns3, txtAns4, txtAns5, optA, optB, optC, optD;
    TextView txtLevelName;
    private Vibrator vibrator;
    Handler handler;
    ConstraintLayout overlayLayout;
    LottieAnimationView timerAnim, completeAnim;
    AdHelper adHelper;
    /**
     * Questions built for the current round. fillAnswers clears and refills this list, and only
     * element 0 is shown and compared with the option texts.
     */
    ArrayList<Question> answers = new ArrayList<>();
    /**
     * Replaced with a new instance by startRound before each draw. The addNumberType methods reuse
     * it to redraw a value that is already taken.
     */
    Random random;
    /**
     * Guard for the addNumberType recursion. It is false at the start of each round and becomes
     * true once a value has been stored, so the outer recursion levels skip their remaining checks
     * and their own final add.
     */
    boolean generated = false;
    /**
     * Copied from GameState.startType in onCreate. It selects which GameState list and which
     * adHelper builder a round uses; only the values 1, 2 and 5 are handled.
     */
    int gameType;
    ImageView imgRound1, imgRound2, imgRound3, imgRound4, imgRound5, imgRound6, imgRound7, imgRound8, imgRound9, imgRound10;
    private int secondsLeft = 40; // seconds shown on the counter
    /**
     * Total length handed to the CountDownTimer when the field initializer below builds it. With
     * 1000 ms ticks that allows up to 200 ticks, which is more than the 40-tick limit that onTick
     * enforces.
     */
    private int countdownMs = 40 * 5000;
    /**
     * Set when the tick limit is reached with zero seconds left. advanceTask reads it together
     * with timeUp.
     */
    boolean levelDone = false;
    /**
     * Set by onTick as soon as secondsLeft reaches zero.
     */
    boolean timeUp = false;
    /**
     * Wrong picks made in the current round, reset by startRound. Any nonzero value makes a later
     * correct pick count toward GameState.wrongCount instead of correctCount.
     */
    int mistakes = 0;
    int levelSize;
    /**
     * Refreshed from the is_share_dialog_open preference in onResume and onPause. While it is
     * true, the timer is not restarted and no exit dialog is shown.
     */
    boolean shareDialogOpen = false;
    /**
     * Set by finishRound and cleared by restartLevel. While it is set, onResume leaves the timer
     * stopped.
     */
    boolean levelEnded = false;
    int levelNumber = 0;
    String levelName;
    private int elapsedMs = 0;    // elapsed timer ticks, one per second
    int timeLimitMs = 40000;    // timer limit in ms
    int addLevel100;
    /**
     * The newest value of the active GameState list, after the type 5 adjustment, converted to a
     * string and passed to the adHelper builder.
     */
    String currentNumber;
    /**
     * Loaded from the add completed level_1 preference in onCreate, then saved back after being
     * incremented by advanceTask.
     */
    private int completedLevels = 1;
    boolean fromAds = false;
    Context context =this;
    /**
     * Round counter, 0 before the first startRound. Each startRound raises it, so rounds run from
     * 1 to 10, and in round 10 a correct pick is routed to advanceTask instead of nextRoundTask.
     */
    private int round=0;
    /**
     * Set to 1 just before the screen leaves on its own, through finishRound, quit or time-out.
     * The next onPause sees it, resets it to 0 and skips the exit dialog once.
     */
    int skipResume=0;
    /**
     * start() delivers a tick at once; when set, that tick is ignored so a resume costs no time.
     */
    private boolean skipNextTick = false;

    /**
     * Built once when the activity instance is created. start() restarts the one-second ticks from
     * the full length but never resets secondsLeft or elapsedMs, because those live in fields, so
     * cancel() followed by start() acts as pause and resume of the game clock.
     */
    private CountDownTimer timer = new CountDownTimer(countdownMs, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (skipNextTick) {
                skipNextTick = false;
                return;
            }
            Log.e("CountDownTimer::", "onTick i--->" + elapsedMs);
            // Limit branch. elapsedMs counts ticks, so the limit is compared in seconds: 40000 /
            // 1000 = 40 at first, and 10 after restartLevel. Penalties also add to elapsedMs, so
            // it can pass the limit between two ticks.
            if (elapsedMs >= (timeLimitMs / 1000)) {
                txtCounter.setText("0");
                timer.cancel();

                // Lock every option so that no answer is accepted once the limit is reached.
                optA.setClickable(false);
                optB.setClickable(false);
                optC.setClickable(false);
                optD.setClickable(false);

                optA.setEnabled(false);
                optB.setEnabled(false);
                optC.setEnabled(false);
                optD.setEnabled(false);

                // Only an exhausted counter ends the level here. Because secondsLeft is 0,
                // finishRound takes its delayed path, and restartLevel is handed on as the
                // follow-up.
                if (secondsLeft == 0) {
                    timer.onFinish();
                    levelDone = true;

                    // Keeps the onPause caused by the next screen from opening the exit dialog.
                    skipResume = 1;

                    finishRound("0",()->restartLevel());
                }
            } else {
                // Normal tick: one more second has been used.
                elapsedMs++;

                // seconds and minutes are used only in the log. Example: elapsedMs 5 gives seconds
                // = (1005 / 1000) % 40 = 1 and minutes = ((1005 - 1) / 1000) / 40 = 0.
                int seconds = ((elapsedMs + 1000) / 1000) % 40;
                long minutes = ((long) ((((elapsedMs + 1000) - seconds) / 1000) / 40));

                // secondsLeft and elapsedMs move in step. Starting from 40 and 0, their sum stays
                // 40 until applyPenalty clamps secondsLeft at zero.
                secondsLeft -= 1;
                Log.e("currentsec::: ", "minutes::" + minutes + " seconds:::" + seconds);
                txtCounter.setText("" + String.valueOf(secondsLeft));
                if (secondsLeft == 0) {
                    // Calling onFinish by hand only sets the counter text to 0. The timer keeps
                    // running: with the sum at 40, elapsedMs is now 40, so the next tick takes the
                    // limit branch.
                    timer.onFinish();

                    timeUp = true;
                }
            }
        }

        @Override
        public void onFinish() {
            // onTick, finishRound and advanceTask also call this directly to show 0, so anything
            // added here runs on those paths as well.
            txtCounter.setText("0");
        }
    };
    /**
     * True while the two-second end-of-level overlay is pending. onBackPressed ignores back
     * presses during that time.
     */
    Boolean isBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.layout_game);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Clears any share-dialog flag left by an earlier screen, so the first onResume starts the
        // timer.
        PrefsHelper.putBoolean(context, "is_share_dialog_open", false);
        generated = false;

        exitDialog = new Dialog(ThirdLevelActivity.this);

        // Views must be bound before the extras block sets the level name and before startRound
        // fills the views.
        bindViews();

        gameType = GameState.startType;
        completedLevels = 1;
        // Replaces the default of 1 with the stored count.
        completedLevels = PrefsHelper.getInt(ThirdLevelActivity.this, "add completed level_1");
        Log.e("Addition","level complted"+completedLevels);

        // The shared number lists are emptied so that this level draws its duplicate-free sequence
        // from scratch.
        GameState.historyM.clear();
        GameState.numbers5.clear();
        GameState.numbers1.clear();
        GameState.historyN.clear();
        GameState.numbers2.clear();

        // With no extras, getExtras() returns null and the resulting exception is caught. The
        // level fields then keep their defaults and the level name is left unset.
        try {
            levelNumber = getIntent().getExtras().getInt("level");
            addLevel100 = getIntent().getExtras().getInt("addlevel_100");
            levelName = getIntent().getExtras().getString("levelName");
            levelSize = getIntent().getExtras().getInt("levelSize", 0);
            fromAds = getIntent().getExtras().getBoolean("isFromAds", false);
            txtLevelName.setText(levelName);
            Log.e("Level1tO10", "" + addLevel100);

            GameState.addLevel100 = addLevel100;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shared per-level counters are reset so that counts from an earlier level do not
        // carry over.
        GameState.correctCount = 0;
        GameState.wrongCount = 0;
        mistakes = 0;

        // Created on the main thread, so the posted round tasks and the delayed launch run on the
        // main looper alongside the views they change.
        handler = new Handler();
        Typeface chawpRegular = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        txtAns1.setTypeface(chawpRegular);
        txtAns2.setTypeface(chawpRegular);
        txtAns3.setTypeface(chawpRegular);
        txtAns4.setTypeface(chawpRegular);
        txtAns5.setTypeface(chawpRegular);

        Typeface chawpRegular1 = Typeface.createFromAsset(getAssets(), "chawp_regular.ttf");
        optA.setTypeface(chawpRegular1);
        optB.setTypeface(chawpRegular1);
        optC.setTypeface(chawpRegular1);
        optD.setTypeface(chawpRegular1);

        // Must exist before startRound, because fillAnswers uses it to build the first question.
        adHelper = new AdHelper(ThirdLevelActivity.this);

        // The timer is not started here; onResume starts it once the activity is showing.
        startRound();

        setupClicks();
    }

    /**
     * Looks up every view used later, then wires the share and back buttons and the press effects
     * on the four options. Must run after setContentView.
     */
    private void bindViews() {

        overlayLayout = findViewById(IdRes.overlayLayout);
        timerAnim = findViewById(IdRes.timerAnim);
        completeAnim = findViewById(IdRes.completeAnim);
        imgRound1 = findViewById(IdRes.imgRound1);
        imgRound2 = findViewById(IdRes.imgRound2);
        imgRound3 = findViewById(IdRes.imgRound3);
        imgRound4 = findViewById(IdRes.imgRound4);
        imgRound5 = findViewById(IdRes.imgRound5);
        imgRound6 = findViewById(IdRes.imgRound6);
        imgRound7 = findViewById(IdRes.imgRound7);
        imgRound8 = findViewById(IdRes.imgRound8);
        imgRound9 = findViewById(IdRes.imgRound9);
        imgRound10 = findViewById(IdRes.imgRound10);
        txtCounter = findViewById(IdRes.txtCounter);

        txtAns1 = findViewById(IdRes.txtAns1);
        txtAns2 = findViewById(IdRes.txtAns2);
        txtAns3 = findViewById(IdRes.txtAns3);
        txtAns4 = findViewById(IdRes.txtAns4);
        txtAns5 = findViewById(IdRes.txtAns5);
        optA = findViewById(IdRes.optA);
        optB = findViewById(IdRes.optB);
        optC = findViewById(IdRes.optC);
        optD = findViewById(IdRes.optD);
        txtLevelName = findViewById(IdRes.txtLevelName);
        btnBack = findViewById(IdRes.btnBack);
        btnShare = findViewById(IdRes.btnShare);
        // The share button is hidden when the is_ads_removed flag is set.
        btnShare.setVisibility(PrefsHelper.getBoolean(ThirdLevelActivity.this,"is_ads_removed",false) ? View.GONE : View.VISIBLE);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When PrefsHelper.shouldShowAd allows it, an interstitial is shown first, and
                // sharing opens afterward.
                if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_DIALOG)) {
                    adManager.showInterstitial(ThirdLevelActivity.this);
                }
                ShareHelper share =new ShareHelper();
                share.share(ThirdLevelActivity.this);
            }
        });
        btnBack.setOnClickListener(v -> onBackClicked(v));

        ClickEffects.apply(optA);
        ClickEffects.apply(optB);
        ClickEffects.apply(optC);
        ClickEffects.apply(optD);
    }

    /**
     * Builds the round's question from the newest number in the active list and shows it: the
     * operands and result go to txtAns1, txtAns3 and txtAns5, the operator to txtAns2, and the
     * four choices to optA to optD. Any failure is logged and leaves the previous texts on screen.
     * Examples are an empty list, or an unknown gameType that leaves answers empty.
     */
    private void fillAnswers() {
        try {
            // Cleared first so that element 0 is always this round's question.
            if (answers != null && answers.size() > 0)
                answers.clear();

            if (gameType == 1) {
                currentNumber =
                        String.valueOf(GameState.numbers1.get(GameState.numbers1.size() - 1));
                Log.e("VALUE5!!!!", "" + gameType);

                answers.addAll(adHelper.buildType1(currentNumber));

            } else if (gameType == 2) {
                currentNumber =
                        String.valueOf(GameState.numbers2.get(GameState.numbers2.size() - 1));
                Log.e("VALUE2!!!!", "" + gameType);

                answers.addAll(adHelper.buildType2(currentNumber));

            } else if (gameType == 5) {
                Log.e(TAG, "onCreate: list: " + GameState.numbers5.get(GameState.numbers5.size() - 1));
                int val=(Integer) GameState.numbers5.get(GameState.numbers5.size() - 1);
                // Type 5 shifts the drawn value before building. Below 31 it adds 60 (20 becomes
                // 80), from 32 to 98 it adds 255 (50 becomes 305), and exactly 31 is used
                // unchanged.
                if(val<31){
                    val=val+60;
                }else if(val>31 && val<99){
                    val=val+255;
                }
                currentNumber =
                        String.valueOf(val);
                Log.e("VALUE1!!!!", "" + gameType);

                answers.addAll(adHelper.buildType5(currentNumber));

            }

            // Only the first question is displayed. Its getAnswer() is the text the option
            // listeners compare against.
            txtAns1.setText(answers.get(0).getNumber1() + "");
            txtAns2.setText(answers.get(0).getOperator() + "");
            txtAns3.setText(answers.get(0).getNumber2() + "");
            txtAns5.setText(answers.get(0).getResult() + "");

            optA.setText(answers.get(0).getOptionA() + "");
            optB.setText(answers.get(0).getOptionB() + "");
            optC.setText(answers.get(0).getOptionC() + "");
            optD.setText(answers.get(0).getOptionD() + "");

        } catch (Exception e) {
            Log.e(TAG, "fill_Array: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Consumes every touch, so the overlay swallows taps while the end-of-level animation plays.
     */
    private static boolean blockTouch(View v, MotionEvent event) {
        return true;
    }

    private void vibrate() {
        // Skipped on devices that have no vibration hardware.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Appends to GameState.numbers1 a value in 111..169 that is not already there. An empty list
     * takes the value directly, and a list of 45 entries is restarted. On a repeat, a new value is
     * drawn and the method recurses; the recursive call stores that value and sets generated.
     * Because 45 is below the 59 possible values, a free value always exists.
     */
    private void addNumberType1(int randomTT) {
        try {
            if (!generated) {
                if (GameState.numbers1.size() != 0) {
                    if (GameState.numbers1.size() == 45) {
                        GameState.numbers1.clear();
                        GameState.numbers1.add(randomTT);
                    } else {
                        if (!generated) {
                            for (int i = 0; i < GameState.numbers1.size(); i++) {
                                if (!generated) {
                                    if (GameState.numbers1.get(i).equals(randomTT)) {
                                        randomTT = random.nextInt(59) + 111;
                                        addNumberType1(randomTT);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!generated) {
                Log.e(TAG, "openActivity1: add number >>>>> " + randomTT);
                GameState.numbers1.add(randomTT);
            }

            generated = true;
        } catch (Exception e) {
            Log.e(TAG, "AllData: " + e.getMessage());
        }
    }

    private void clearRound() {

    }


    /**
     * Back button. It may show an interstitial, then routes to onBackPressed, which opens the exit
     * dialog unless the end-of-level hand-off is pending.
     */
    private void onBackClicked(View v) {

        if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_DIALOG)) {
            adManager.showInterstitial(ThirdLevelActivity.this);
        }
        onBackPressed();
    }

    /**
     * Same duplicate-free draw as addNumberType1, but for GameState.numbers5, with values 1..97
     * and a restart at 80 entries. Here the restart branch sets generated itself, so the cleared
     * list holds only the new value. Since 80 is below 97, a redraw can always find a free value.
     */
    private void addNumberType5(int count) {
        try {
            if (!generated) {
                if (GameState.numbers5.size() != 0) {
                    if (GameState.numbers5.size() == 80) {
                        GameState.numbers5.clear();

                        GameState.numbers5.add(count);
                        generated = true;
                    } else {
                        if (!generated) {
                            for (int i = 0; i < GameState.numbers5.size(); i++) {
                                if (!generated) {
                                    if (GameState.numbers5.get(i).equals(count)) {
                                        count = random.nextInt(97) + 1;
                                        Log.e(TAG, "openActivity1: regenerate number randomTT >>>> " + count);

                                        addNumberType5(count);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Log.e(TAG, "openActivity1: added");
            }

            if (!generated) {
                Log.e(TAG, "openActivity1: add number >>>>> " + count);
                GameState.numbers5.add(count);
            }

            generated = true;
        } catch (Exception e) {
            Log.e(TAG, "AllData: " + e.getMessage());
        }
    }

    /**
     * Same duplicate-free draw, for GameState.numbers2, with values 106..155 (50 possible) and a
     * restart at 40 entries.
     */
    private void addNumberType2(int randomTT) {
        try {
            if (!generated) {
                if (GameState.numbers2.size() != 0) {
                    if (GameState.numbers2.size() == 40) {
                        GameState.numbers2.clear();

                        GameState.numbers2.add(randomTT);
                    } else {
                        if (!generated) {
                            for (int i = 0; i < GameState.numbers2.size(); i++) {
                                if (!generated) {
                                    if (GameState.numbers2.get(i).equals(randomTT)) {
                                        randomTT = random.nextInt(50) + 106;
                                        Log.e(TAG, "openActivity1: regenerate number randomTT >>>> " + randomTT);

                                        addNumberType2(randomTT);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!generated) {
                Log.e(TAG, "openActivity1: add number >>>>> " + randomTT);
                GameState.numbers2.add(randomTT);
            }

            generated = true;
        } catch (Exception e) {
            Log.e(TAG, "AllData: " + e.getMessage());
        }
    }

    /**
     * Leaves the level from the exit dialog. skipResume is set before finish() so that the onPause
     * which follows does not reopen the dialog.
     */
    private void onQuitClicked(View v) {
        exitDialog.dismiss();

        if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_DIALOG)) {
            adManager.showInterstitial(ThirdLevelActivity.this);
        }

        skipResume = 1;
        PrefsHelper.putBoolean(ThirdLevelActivity.this, "fromDialog", true);

        finish();
        overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
    }

    /**
     * Continues the level from the same secondsLeft and elapsedMs, since neither is reset. An ad
     * may be shown first.
     */
    private void onResumeClicked(View v) {
        exitDialog.dismiss();

        if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_DIALOG)) {
            adManager.showInterstitial(ThirdLevelActivity.this);
        }

        skipNextTick = true;
        timer.start();
    }

    /**
     * Ends the current run of the level and passes holder and the follow-up runnable next to
     * GameState.launch. If time is exhausted, it covers the screen with the touch-blocking
     * overlay, swaps the timer animation for the completion animation, sets isBusy, and launches
     * after two seconds with 3 as the third argument. Otherwise it launches at once with 1.
     * levelEnded is set first so that an onResume in between does not restart the timer.
     */
    void finishRound(String holder,Runnable next){
        levelEnded = true;

        // Example: a time-out arrives with secondsLeft 0 and takes the delayed path. A correct
        // round-10 pick made with 12 seconds left launches at once.
        if(secondsLeft<=0) {
            isBusy=true;
            if (PrefsHelper.shouldShowAd(context, PrefsHelper.AD_DIALOG)) {
                new InterstitialHelper().show(context);
            }
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.setOnTouchListener((v, e) -> blockTouch(v, e));
            timerAnim.u();
            timerAnim.setVisibility(View.INVISIBLE);
            completeAnim.setVisibility(View.VISIBLE);

            // Posted on handler (main looper) because the launch touches views and this activity;
            // onDestroy removes it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timer.onFinish();

                    ThirdLevelActivity activity = ThirdLevelActivity.this;
                    activity.skipResume = 1;
                    isBusy=false;
                    GameState.launch(context, levelNumber, 3, activity, gameType,
                            levelName, levelSize, fromAds, holder, next);
                }
            },2000);
        }else {
            timer.onFinish();
            skipResume = 1;
            isBusy=false;
            GameState.launch(context, levelNumber,1, this, gameType,
                    levelName, levelSize, fromAds, holder,next);
        }

    }

    /**
     * Rearms the level after a time-out with a ten-second budget. elapsedMs restarts at 0 and the
     * tick limit becomes 10000 / 1000 = 10, matching secondsLeft 10. The options get the default
     * background and are enabled again, and the overlay is hidden. round, mistakes and the shown
     * question are left as they are, so the same question continues.
     */
    public void restartLevel(){
        elapsedMs =0;
        // Cleared so that a later onResume can start the timer again.
        levelEnded = false;
        timeLimitMs = 10000;
        secondsLeft = 10;
        countdownMs =  50000;

        optA.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optB.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optC.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optD.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optA.setClickable(true);
        optB.setClickable(true);
        optC.setClickable(true);
        optD.setClickable(true);

        optA.setEnabled(true);
        optB.setEnabled(true);
        optC.setEnabled(true);
        optD.setEnabled(true);
        // skipNextTick is not set here, so the tick that start() delivers at once is counted and
        // takes secondsLeft from 10 to 9.
        timer.start();
        overlayLayout.setVisibility(View.GONE);
        completeAnim.setVisibility(View.INVISIBLE);
        timerAnim.v();
        timerAnim.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the exit dialog's content each time it opens. Back and outside taps cannot dismiss
     * it, so the resume and quit buttons are the only ways out.
     */
    private void showExitDialog() {

        exitDialog.setContentView(LayoutRes.layout_exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own shape visible.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btnResume = exitDialog.findViewById(IdRes.btnResume);
        ImageView btnQuit = exitDialog.findViewById(IdRes.btnQuit);
        ConstraintLayout dialogLayout = exitDialog.findViewById(IdRes.dialogLayout);

        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(dialogLayout);

        btnResume.setOnClickListener(v -> onResumeClicked(v));
        btnQuit.setOnClickListener(v -> onQuitClicked(v));

        exitDialog.show();

    }

    /**
     * Wires the four option buttons with the same answer logic; a pick is correct when its text
     * equals answers.get(0).getAnswer(). A correct pick counts toward correctCount if the round
     * had no mistakes, otherwise toward wrongCount, and then all options lock. Before round 10,
     * the answer fills the first ? slot and nextRoundTask runs after one second; in round 10, the
     * timer stops and advanceTask runs after one second. A wrong pick vibrates, turns red, costs
     * five seconds and locks only that option.
     */
    public void setupClicks() {
        optA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the question first if a round left answers empty.
                if (answers.size() == 0) {
                    fillAnswers();
                }

                if (optA.getText().toString().contentEquals(answers.get(0).getAnswer())) {

                    if (mistakes == 0) {
                        GameState.correctCount = GameState.correctCount + 1;

                        // Round 10 ends the level without drawing a new question. The timer is
                        // cancelled so it cannot run out during the one-second wait for
                        // advanceTask.
                        if (round == 10) {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                            optA.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(advanceTask,1000);
                            timer.cancel();
                        } else {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();

                            // Writes the answer into whichever of txtAns1, txtAns3 and txtAns5
                            // still shows ?.
                            fillFirstEmptySlot(answers.get(0).getAnswer());

                            optA.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);

                            handler.postDelayed(nextRoundTask,1000);
                        }

                    } else {
                        GameState.wrongCount = GameState.wrongCount + 1;
                        if (round == 10) {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                            optA.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(advanceTask,1000);
                            timer.cancel();
                        } else {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            fillFirstEmptySlot(answers.get(0).getAnswer());

                            optA.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);

                            handler.postDelayed(nextRoundTask,1000);
                        }

                    }
                } else {
                    vibrate();
                    optA.setBackground(getResources().getDrawable(DrawableRes.ans_bg_wrong));
                    applyPenalty();
                    mistakes++;
                    optA.setClickable(false);
                    optA.setEnabled(false);
                }
            }

        });

        optB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answers.size() == 0) {
                    fillAnswers();
                }
                // Unlike the other three options, B checks whether the question is still missing
                // after the rebuild.
                if (answers.size() > 0) {

                    if (optB.getText().toString().contentEquals(answers.get(0).getAnswer())) {

                        if (mistakes == 0) {
                            GameState.correctCount = GameState.correctCount + 1;
                            if (round == 10) {
                                if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                    adManager.showRewarded(ThirdLevelActivity.this);
                                }
                                clearRound();
                                imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                                optB.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                                optA.setClickable(false);
                                optB.setClickable(false);
                                optC.setClickable(false);
                                optD.setClickable(false);
                                optA.setEnabled(false);
                                optB.setEnabled(false);
                                optC.setEnabled(false);
                                optD.setEnabled(false);
                                handler.postDelayed(advanceTask,1000);
                                timer.cancel();
                            } else {
                                if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                    adManager.showRewarded(ThirdLevelActivity.this);
                                }
                                clearRound();

                                fillFirstEmptySlot(answers.get(0).getAnswer());

                                optB.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                                optA.setClickable(false);
                                optB.setClickable(false);
                                optC.setClickable(false);
                                optD.setClickable(false);
                                optA.setEnabled(false);
                                optB.setEnabled(false);
                                optC.setEnabled(false);
                                optD.setEnabled(false);

                                handler.postDelayed(nextRoundTask,1000);
                            }


                        } else {
                            GameState.wrongCount = GameState.wrongCount + 1;
                            if (round == 10) {
                                if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                    adManager.showRewarded(ThirdLevelActivity.this);
                                }
                                clearRound();
                                imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                                optB.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                                optA.setClickable(false);
                                optB.setClickable(false);
                                optC.setClickable(false);
                                optD.setClickable(false);
                                optA.setEnabled(false);
                                optB.setEnabled(false);
                                optC.setEnabled(false);
                                optD.setEnabled(false);
                                handler.postDelayed(advanceTask,1000);
                                timer.cancel();
                            } else {
                                if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                    adManager.showRewarded(ThirdLevelActivity.this);
                                }
                                clearRound();
                                fillFirstEmptySlot(answers.get(0).getAnswer());

                                optB.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                                optA.setClickable(false);
                                optB.setClickable(false);
                                optC.setClickable(false);
                                optD.setClickable(false);
                                optA.setEnabled(false);
                                optB.setEnabled(false);
                                optC.setEnabled(false);
                                optD.setEnabled(false);

                                handler.postDelayed(nextRoundTask,1000);
                            }
                        }
                    } else {
                        vibrate();
                        optB.setBackground(getResources().getDrawable(DrawableRes.ans_bg_wrong));
                        mistakes++;
                        applyPenalty();

                        optB.setClickable(false);
                        optB.setEnabled(false);
                    }
                } else {
                    // Reached only when fillAnswers produced nothing. The tap is penalized like a
                    // wrong pick, and nextRoundTask still moves on after one second.
                    vibrate();
                    optB.setBackground(getResources().getDrawable(DrawableRes.ans_bg_wrong));
                    mistakes++;
                    applyPenalty();

                    optB.setClickable(false);
                    optB.setEnabled(false);
                    handler.postDelayed(nextRoundTask,1000);
                }
            }

        });


        optC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answers.size() == 0) {
                    fillAnswers();
                }

                if (optC.getText().toString().contentEquals(answers.get(0).getAnswer())) {

                    if (mistakes == 0) {
                        GameState.correctCount = GameState.correctCount + 1;
                        if (round == 10) {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                            optC.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(advanceTask,1000);
                            timer.cancel();
                        } else {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();

                            fillFirstEmptySlot(answers.get(0).getAnswer());

                            optC.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);

                            handler.postDelayed(nextRoundTask,1000);
                        }


                    } else {
                        GameState.wrongCount = GameState.wrongCount + 1;
                        if (round == 10) {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                            optC.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(advanceTask,1000);
                            timer.cancel();
                        } else {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            fillFirstEmptySlot(answers.get(0).getAnswer());

                            optC.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));
                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);

                            handler.postDelayed(nextRoundTask,1000);
                        }

                    }
                } else {
                    vibrate();
                    mistakes++;
                    applyPenalty();
                    optC.setClickable(false);
                    optC.setEnabled(false);
                    optC.setBackground(getResources().getDrawable(DrawableRes.ans_bg_wrong));
                }
            }

        });

        optD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answers.size() == 0) {
                    fillAnswers();
                }

                if (optD.getText().toString().contentEquals(answers.get(0).getAnswer())) {


                    if (mistakes == 0) {
                        GameState.correctCount = GameState.correctCount + 1;
                        if (round == 10) {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                            optD.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));

                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(advanceTask,1000);
                            timer.cancel();
                        } else {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();

                            fillFirstEmptySlot(answers.get(0).getAnswer());
                            optD.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));

                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(nextRoundTask, 1000);
                        }


                    } else {
                        GameState.wrongCount = GameState.wrongCount + 1;
                        if (round == 10) {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                            optD.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));

                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(advanceTask,1000);
                            timer.cancel();
                        } else {
                            if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
                                adManager.showRewarded(ThirdLevelActivity.this);
                            }
                            clearRound();
                            fillFirstEmptySlot(answers.get(0).getAnswer());
                            optD.setBackground(getResources().getDrawable(DrawableRes.ans_bg_correct));

                            optA.setClickable(false);
                            optB.setClickable(false);
                            optC.setClickable(false);
                            optD.setClickable(false);
                            optA.setEnabled(false);
                            optB.setEnabled(false);
                            optC.setEnabled(false);
                            optD.setEnabled(false);
                            handler.postDelayed(nextRoundTask, 1000);
                        }

                    }

                } else {
                    vibrate();
                    mistakes++;
                    applyPenalty();
                    optD.setClickable(false);
                    optD.setEnabled(false);
                    optD.setBackground(getResources().getDrawable(DrawableRes.ans_bg_wrong));
                }
            }
        });

    }

    /**
     * Charges five seconds for a wrong pick by moving both counters, so their sum is unchanged
     * unless clamping applies. The counter text is not updated here; the next tick shows it.
     * Example: secondsLeft 3 and elapsedMs 37 become 0 (clamped from -2) and 42, and all options
     * lock. The next tick then finds 42 >= 40 with 0 seconds left and ends the level through
     * finishRound.
     */
    private void applyPenalty() {

        if (PrefsHelper.shouldShowAd(ThirdLevelActivity.this,PrefsHelper.AD_LEVEL)) {
            adManager.showBanner(ThirdLevelActivity.this);
        }

        elapsedMs += 5; // add 5s to the elapsed time
        secondsLeft -= 5; // subtract 5s from the timer display
        if (secondsLeft <= 0) {
            secondsLeft = 0;
            optA.setClickable(false);
            optB.setClickable(false);
            optC.setClickable(false);
            optD.setClickable(false);
            optA.setEnabled(false);
            optB.setEnabled(false);
            optC.setEnabled(false);
            optD.setEnabled(false);

        }
    }

    /**
     * The timer starts only when neither the exit dialog nor the share dialog is open and the level
     * has not ended. The counter continues from secondsLeft, because start() only restarts the
     * tick source.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareDialogOpen = PrefsHelper.getBoolean(ThirdLevelActivity.this,"is_share_dialog_open", false);
        // An exit dialog left open across a pause keeps the timer stopped until Resume is tapped.
        if (exitDialog.isShowing()) {
            timer.cancel();
        } else if (!shareDialogOpen && !levelEnded) {
            skipNextTick = true;
            timer.start();
        }
        // Forwards the lifecycle event to the IronSource SDK.
        IronSource.onResume(this);

    }

    @Override
    public void onBackPressed() {
        // Ignored while the delayed hand-off is pending, so the dialog cannot appear over the
        // overlay.
        if(!isBusy) {
            timer.cancel();
            showExitDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer always stops here. Unless sharing is in progress or the screen is leaving on
        // its own, the exit dialog is shown, so the player comes back to a paused game.
        timer.cancel();
        shareDialogOpen = PrefsHelper.getBoolean(ThirdLevelActivity.this,"is_share_dialog_open", false);
        if(!shareDialogOpen){

            // skipResume is consumed here, so it suppresses only this one dialog.
            if(skipResume==1){
                skipResume=0;
            }else {
                showExitDialog();
            }
        }
        IronSource.onPause(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing every posted task keeps nextRoundTask, advanceTask and
        // the delayed launch from touching views after destroy.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Starts the next round. It raises round and marks that round's progress image with the tick
     * drawable, then resets mistakes and generated. It restores and enables the four options,
     * draws a new number for gameType, and builds the question through fillAnswers. Called once
     * from onCreate and afterward by nextRoundTask.
     */
    public void startRound() {
        generated=false;
        round++;
        mistakes=0;
        Log.e(TAG, "RandomNumberGenrate: tt :: "+round );
        switch (round) {
            case 1:
                imgRound1.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 2:
                imgRound2.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 3:
                imgRound3.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 4:
                imgRound4.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 5:
                imgRound5.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 6:
                imgRound6.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 7:
                imgRound7.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 8:
                imgRound8.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 9:
                imgRound9.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
            case 10:
                imgRound10.setImageDrawable(getResources().getDrawable(DrawableRes.tick));
                break;
        }

        optA.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optB.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optC.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optD.setBackground(getResources().getDrawable(DrawableRes.answer_bg_default));
        optA.setClickable(true);
        optB.setClickable(true);
        optC.setClickable(true);
        optD.setClickable(true);

        optA.setEnabled(true);
        optB.setEnabled(true);
        optC.setEnabled(true);
        optD.setEnabled(true);
        try {
            // Each type draws from its own range (111..169, 106..155 or 1..97), matching the
            // redraw range in its addNumberType method.
            if (gameType == 1) {
                random = new Random();
                int randomTT = random.nextInt(59) + 111;
                addNumberType1(randomTT);
            } else if (gameType == 2) {
                random = new Random();
                int randomTT = random.nextInt(50) + 106;
                addNumberType2(randomTT);
            } else if (gameType == 5) {
                random = new Random();
                int randomTT = random.nextInt(97) + 1;
                Log.e(TAG, "RandomNumberGenrate: randomTT:: " + randomTT);

                addNumberType5(randomTT);
            }

            fillAnswers();

        } catch (Exception e) {
            Log.e(TAG, "AllData: " + e.getMessage());
        }
    }

    /**
     * Fills the first of txtAns1, txtAns3 and txtAns5 that shows ?, checked in that order. If none
     * shows ?, nothing changes; txtAns2 and txtAns4 are never checked.
     */
    public void fillFirstEmptySlot(String number) {
        if (txtAns1.getText().toString().contentEquals("?")) {
            txtAns1.setText(number);
        } else if (txtAns3.getText().toString().contentEquals("?")) {
            txtAns3.setText(number);
        } else if (txtAns5.getText().toString().contentEquals("?")) {
            txtAns5.setText(number);
        }
    }

    /**
     * Posted one second after a correct pick before round 10, so the highlighted answer stays
     * visible until startRound resets the options.
     */
    private Runnable nextRoundTask = new Runnable() {
        @Override
        public void run() {
            startRound();
        }
    };

    /**
     * Posted one second after a round-10 pick. It calls finishRound with holder 1 and an empty
     * follow-up, then saves the incremented completed-level count. If levelDone or timeUp is set,
     * this happens only while round is 10; otherwise it happens regardless of round.
     */
    private Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            if (levelDone || timeUp) {
                if (round == 10) {
                    timer.onFinish();
                    skipResume=1;
                    finishRound("1",()->doNothing2());
                    Log.e(TAG, "run: levelAdd value "+completedLevels );
                    // Pre-increment raises the field and then stores the new value. For example,
                    // completedLevels 3 becomes 4 and 4 is saved.
                    PrefsHelper.putInt(ThirdLevelActivity.this, "add completed level_1", ++completedLevels);
                }
            } else {
                Log.e(TAG, "run: truth" + GameState.correctCount+"-->level->"+levelNumber
                        +"<-->Value"+gameType);

                timer.onFinish();
                skipResume=1;
                finishRound("1",()->doNothing1());
                Log.e(TAG, "run: levelAdd value "+completedLevels );
                PrefsHelper.putInt(ThirdLevelActivity.this, "add completed level_1", ++completedLevels);
                Log.e(TAG, "run: truth" + PrefsHelper.getInt(context,"add completed level_1"));
            }
        }

        // Empty bodies, so finishRound passes GameState.launch a follow-up that does nothing.
        private void doNothing1() {
        }
        private void doNothing2() {
        }
    };
    /**
     * Log tag shared by this class's log calls.
     */
    public static String TAG="TAG";
}

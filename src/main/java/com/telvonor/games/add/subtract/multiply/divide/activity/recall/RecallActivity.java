/*
 * Runs a timed matching round in which half the tiles hold arithmetic questions and half hold
 * their answers; the player turns two at a time and clears any pair whose answer tags are equal.
 * onCreate picks the grid size and time from the level extra, builds and shuffles the
 * question/answer pairs, and lays them out as square TextViews. The tiles are shown face-up for
 * two seconds before resetBoard turns them down and enables them. Each click runs through
 * handleClick, checkMatch and then onMatchFound or onMismatch, and resetCards returns the board to
 * a face-down, clickable state after either. secondsLeft, lowered once per counted tick, is the
 * real clock, and lifecycle callbacks and the pause dialog cancel and restart the CountDownTimer
 * around it; when the board is empty or secondsLeft reaches zero, showGameOver hands the counts to
 * GameDialogs.showCompleteDialog with a callback that restarts the clock at ten seconds.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.recall;

import app.util.AppDialogs;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.SoundPlayer;
import app.util.ViewUtils;

import base.BaseActivity;
import app.ads.interstitial.GameDialogs;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Memory game: the player flips tiles to match each arithmetic question with its answer
 * before the timer runs out.
 */

public class RecallActivity extends BaseActivity {

    /**
     * Read from the isFromAds extra and only passed on to the completion dialog.
     */
    boolean fromAds = false;
    int timeLimitMillis = 120000; // milliseconds
    /**
     * Grid size chosen by level tier in onCreate; the product is 6, 12, 20 or 30, always even, so
     * generateCards fills the grid with whole pairs.
     */
    int rows;
    int columns;
    // Game state
    TextView timerText;
    GridLayout gridLayout;
    /**
     * Raw list of MathQesModel; after the shuffle in onCreate, entry i is the model for grid child
     * i, which buildGrid and resetBoard both rely on.
     */
    ArrayList cards;
    /**
     * Stays 0 if the intent has no extras, which puts the round in the smallest tier.
     */
    int level = 0;
    public CountDownTimer countDownTimer;
    /**
     * start() delivers a tick at once; set when the clock is paused, so that tick is ignored and a
     * resume costs no time.
     */
    private boolean skipNextTick = false;
    Handler handler;
    int totalLevel = 1;
    ImageView adsButton;
    ImageView backButton;
    LottieAnimationView loopAnimation;
    LottieAnimationView endAnimation;
    ConstraintLayout gameOverLayout;
    ImageView gameOverImage;
    private Dialog dialog;
    /**
     * The clock the game actually uses: onTick lowers it by one per counted tick, independent of
     * millisUntilFinished, so starting the timer again after a pause continues from this count
     * rather than from the full limit.
     */
    private int secondsLeft = 120; // seconds
    /**
     * Copy of the is_share_dialog_open preference, refreshed in onPause and onResume; while it is
     * true the timer is not started again.
     */
    boolean shareDialogOpen = false;

    /**
     * Incremented in the match and mismatch animation callbacks and reported to the completion
     * dialog.
     */
    int matchCount;
    int errorCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recall_activity);
        // Clears any share flag left set, so onResume starts the timer for this round.
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        dialog = new Dialog(this);

        bindViews();

        // If the intent has no extras, getExtras() returns null, the exception is caught, and
        // level, totalLevel and fromAds keep their defaults.
        try {
            Log.e("level", "level: "+level);
            level = getIntent().getExtras().getInt("level", 1);
            totalLevel = getIntent().getExtras().getInt("totalLevel", 1);
            fromAds = getIntent().getExtras().getBoolean("isFromAds", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new Handler();
        // Tiers: below 7 is a 3x2 grid with 30 s, 7 to 13 is 4x3 with 60 s, 14 to 21 is 5x4 with
        // 150 s, and 22 up is 6x5 with 250 s; secondsLeft and timeLimitMillis are kept equal.
        if (level < 7) {
            rows = 3; columns = 2;
            secondsLeft = 30;
            timeLimitMillis = 30000;
        } else if (level < 14) {
            rows = 4; columns = 3;
            secondsLeft = 60;
            timeLimitMillis = 60000;
        } else if (level < 22) {
            rows = 5; columns = 4;
            secondsLeft = 150;
            timeLimitMillis = 150000;
        } else {
            rows = 6; columns = 5;
            secondsLeft = 250;
            timeLimitMillis = 250000;
        }

        // Pairs are generated in order and shuffled before buildGrid, so a question and its answer
        // land in random cells; the tiles are then disabled so nothing can be clicked during the
        // preview.
        generateCards();
        Collections.shuffle(cards);
        buildGrid();
        setCardListeners();
        disableAllCards();

        // Two-second preview: buildGrid left the text white on the filled background, and
        // resetBoard then hides the text, assigns the answer tags and enables the tiles.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resetBoard();
            }
        }, 2000);

        // The timer is only created here; onResume starts it, and every start() runs the full
        // limit again while secondsLeft carries the time actually remaining.
        countDownTimer = new CountDownTimer(timeLimitMillis, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                if (skipNextTick) {
                    skipNextTick = false;
                    return;
                }
                Log.e("CountDownTimer", "onTick: " + millisUntilFinished / 1000);
                // Example: in the first tier secondsLeft starts at 30, so the 30th counted tick
                // drops it to 0 and ends the round through the time-out branch of showGameOver.
                secondsLeft--;
                if (secondsLeft <= 0) {
                    timerText.setText("0");
                    showGameOver(secondsLeft, () -> onTickRestart());
                    // Cancelling here stops onFinish from reporting the same time-out a second
                    // time.
                    countDownTimer.cancel();
                } else {
                    timerText.setText(String.valueOf(secondsLeft));
                }
            }

            @Override
            public void onFinish() {
                timerText.setText("0");
                // The last tick may be skipped, so secondsLeft is set to zero here to make
                // showGameOver take the time-out branch.
                secondsLeft = 0;
                showGameOver(secondsLeft, () -> onFinishRestart());
                Log.e("TAG", "onFinish: openCodeDialog ");
            }

            // Both restart callbacks only call restartTimer; they travel through showGameOver to
            // the completion dialog.
            private void onFinishRestart() {
                restartTimer();
            }

            private void onTickRestart() {
                restartTimer();
            }
        };
    }

    /**
     * Looks up the views, creates the empty card list and hooks up the two top buttons; the ads
     * button is shown only while the is_ads_removed flag is unset.
     */
    private void bindViews() {
        gridLayout = findViewById(R.id.gridLayout);
        timerText = findViewById(R.id.timerText);
        adsButton = findViewById(R.id.adsButton);
        backButton = findViewById(R.id.backButton);
        gameOverLayout = findViewById(R.id.game_over_layout);
        gameOverImage = findViewById(R.id.gameOverImage);
        loopAnimation = findViewById(R.id.loopAnimation);
        endAnimation = findViewById(R.id.endAnimation);
        cards = new ArrayList();

        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            adsButton.setVisibility(View.VISIBLE);
        } else {
            adsButton.setVisibility(View.GONE);
        }
        ViewUtils.applyClickEffect(backButton);
        ViewUtils.applyClickEffect(adsButton);
        adsButton.setOnClickListener(v -> onAdsClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Reuses the single dialog field, replacing its content each time; it can't be cancelled by
     * back or an outside touch, so only its three buttons close it. The window takes 90% of the
     * display width, and showing is delayed 300 ms and skipped if the activity is finishing by
     * then.
     */
    private void showPauseDialog() {
        dialog.setContentView(R.layout.game_pause_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView continueBtn = dialog.findViewById(R.id.continueBtn);
        ImageView homeBtn = dialog.findViewById(R.id.homeBtn);
        ImageView exitBtn = dialog.findViewById(R.id.exitBtn);
        ViewUtils.applyClickEffect(continueBtn);
        ViewUtils.applyClickEffect(homeBtn);
        ViewUtils.applyClickEffect(exitBtn);
        ConstraintLayout dialog_main = dialog.findViewById(R.id.dialog_main);
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialog_main);

        continueBtn.setOnClickListener(v -> onContinueClick(v));
        homeBtn.setOnClickListener(v -> onHomeClick(v));
        exitBtn.setOnClickListener(v -> onExitClick(v));

        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }, 300);
    }

    /**
     * Tile count, which is also the number of children buildGrid adds; every loop over gridLayout
     * children depends on the two matching.
     */
    private int getCardCount() {
        return rows * columns;
    }

    /**
     * Blocks input during the preview and while a picked pair is being checked; resetCards undoes
     * it.
     */
    private void disableAllCards() {
        for (int i = 0; i < getCardCount(); i++) {
            gridLayout.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Adds one square TextView per card model, in list order, sized from the grid width divided by
     * the column count.
     */
    private void buildGrid() {

        int totalCards = rows * columns;

        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(columns);
        gridLayout.setRowCount(rows);

        int screenWidth = AppDialogs.getScreenWidth(this);
        // Grid takes 80% of the screen width on small screens and early tablet levels, 90% otherwise
        int gridWidth   = screenWidth - (screenWidth / ((GameDialogs.isTablet(this) && level < 7 || screenWidth <= 480) ? 5 : 10));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.card_margin),
                getResources().getDimensionPixelSize(R.dimen.card_margin),
                getResources().getDimensionPixelSize(R.dimen.card_margin),
                getResources().getDimensionPixelSize(R.dimen.card_margin));

        for (int i = 0; i < totalCards; i++) {
            TextView card = new TextView(this);
            card.setLayoutParams(params);

            // Integer division already truncates. Example: screenWidth 1080 on a phone at level 10
            // gives gridWidth 1080 - 108 = 972 and, with 3 columns, 324 px per side.
            int cardSize1 = Math.round(gridWidth / columns);
            card.setSingleLine(true);
            // Marquee with a repeat limit of -1 plus setSelected(true) makes long questions scroll
            // within one line instead of wrapping.
            card.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            card.setMarqueeRepeatLimit(-1);
            card.setSelected(true);
            card.setHeight(cardSize1);
            card.setWidth(cardSize1);
            // Text shrinks by tier as tiles get smaller, using the _10ssp down to _7ssp
            // dimensions.
            if (level < 7)
                card.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
            else if (level < 14){
                card.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._9ssp));
            }
            else if (level < 22){
                card.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8ssp));
            }
            else{
                card.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._7ssp));
            }

            // White text on the filled background is the face-up look, which is what the preview
            // shows.
            card.setText(((MathQesModel) cards.get(i)).getNumber1());
            card.setTextColor(Color.WHITE);
            // If the font can't be loaded, the tile keeps the default typeface.
            try {
                card.setTypeface(ResourcesCompat.getFont(this, R.font.fredoka_medium));
            }catch (Exception e){
                e.printStackTrace();
            }
            card.setBackgroundResource(R.drawable.btn_bg_gradient_rounded);
            card.setGravity(Gravity.CENTER);
            gridLayout.addView(card);
        }
    }

    /**
     * Returns a random dividend that divides evenly by divisor: a draw below a level-based bound
     * (30 below level 5, rising by 10 every five levels to 80 from level 25) is rounded up to the
     * next multiple. Example: divisor 7 and a draw of 23 give remainder 2, adjustment 5 and result
     * 28, so the question is 28 / 7 with answer 4; a draw of 0 stays 0, giving answer 0. The
     * result can exceed the bound by up to divisor - 1.
     */
    private int nextMultipleOf(int divisor) {
        Random random = new Random();
        int dividend;

        int level = this.level;
        if(level<5){
            dividend = random.nextInt(30);
        }else if (level<10){
            dividend = random.nextInt(40);
        }else if (level<15){
            dividend = random.nextInt(50);
        }else if (level<20){
            dividend = random.nextInt(60);
        }else if (level<25){
            dividend = random.nextInt(70);
        }else{
            dividend = random.nextInt(80);
        }

        int remainder = dividend % divisor;
        int adjustToDivisible = (remainder == 0) ? 0 : divisor - remainder;

        return dividend + adjustToDivisible;
    }

    /**
     * The click sound is gated on the onValue preference flag, as in the other button handlers.
     */
    private void onAdsClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        new PurchaseDialogs().startPurchaseFlow(this);
    }

    private void onBackClick(View v) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        // Routes through onBackPressed, so the back button opens the pause dialog instead of
        // leaving.
        onBackPressed();
    }

    private void onContinueClick(View v) {
        dialog.dismiss();
        // Every pause-dialog button clears PurchaseDialogs.isProcessing.
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        // start() runs the full limit again, and the tick it delivers at once is skipped because
        // the pause set skipNextTick, so secondsLeft carries on unchanged.
        if (!shareDialogOpen)
            countDownTimer.start();  // resume game
    }

    private void onHomeClick(View v) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        // exitFlag makes the onPause caused by leaving skip the pause dialog.
        exitFlag = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    private void onExitClick(View v) {
        dialog.dismiss();
        PurchaseDialogs.isProcessing = false;
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(this);
        exitFlag = 1;
        PrefsUtil.putBoolean2(this, "fromDialog", true);
        // Unlike home, exit only closes this screen and returns to whatever is below it in the
        // back stack.
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Touch listener for the game-over overlay: returning true consumes every event, so tiles
     * underneath can't be tapped.
     */
    private static boolean consumeTouch(View v, android.view.MotionEvent ev) {
        return true;
    }

    /**
     * Adds getCardCount()/2 pairs, each a question card followed by its answer card. Operands come
     * from [min, max-1] by tier: 2 to 9 below level 10, 10 to 19 below 20, and 20 to 29 from 20
     * up.
     */
    private void generateCards() {
        Random random = new Random();
        int min, max;
        if (level < 10) {
            min = 2; max = 10;
        } else if (level < 20) {
            min = 10; max = 20;
        } else {
            min = 20; max = 30;
        }

        for (int i = 0; i < getCardCount() / 2; i++) {
            int rangeSize = (max - min);
            int numA = random.nextInt(rangeSize) + min;
            int numB = random.nextInt(rangeSize) + min;
            // 0 is addition through default, 1 subtraction, 2 multiplication and 3 division.
            // Subtraction can give a negative answer, e.g. 3 - 8 = -5, which resetBoard's
            // Integer.valueOf still parses.
            int opIndex = random.nextInt(4);

            String question;
            int answer;
            switch (opIndex) {
                case 1:
                    answer = numA - numB;
                    question = numA + " - " + numB;
                    break;
                case 2:
                    answer = numA * numB;
                    question = numA + " x " + numB;
                    break;
                case 3:
                    // numB is at least 2 in every tier, so the fallback to 1 is not reached with
                    // these ranges; the dividend comes from nextMultipleOf, so the answer is a
                    // whole number.
                    int divisor = (numB > 0) ? numB : 1;
                    int dividend = nextMultipleOf(divisor);
                    answer = dividend / divisor;
                    question = dividend + " / " + divisor;
                    break;
                default:
                    answer = numA + numB;
                    question = numA + " + " + numB;
                    break;
            }

            // Matching pair: question card and answer card share the answer tag
            cards.add(new MathQesModel(question, "", "", "", "", "", "", "", String.valueOf(answer)));
            // Matching compares only the answer tag, so when two pairs share an answer, any two of
            // those four cards count as a match.
            cards.add(new MathQesModel(String.valueOf(answer), "", "", "", "", "", "", "", String.valueOf(answer)));
        }
    }





    /**
     * Fetched in onCreate and used only for the mismatch buzz.
     */
    private Vibrator vibrator;

    /**
     * Does nothing on devices without a vibrator; otherwise buzzes for 100 ms.
     */
    private void vibrateDevice() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * The two tiles of the current pick; both are set back to null after each match or mismatch
     * resolves.
     */
    TextView firstTile, secondTile;
    /**
     * True when the next click is the first of a pair.
     */
    boolean isFirstPick = true;

    /**
     * Plays the success animation on both tiles, then hides them for good and checks whether the
     * board is empty; all tiles stay disabled until the animation ends.
     */
    private void onMatchFound() {
        disableAllCards();
        firstTile.clearAnimation();
        secondTile.clearAnimation();
        // Success fade
        Animation success = AnimationUtils.loadAnimation(this, R.anim.fade_out_success);
        success.setDuration(500);
        firstTile.startAnimation(success);
        secondTile.startAnimation(success);

        // Hide cards after animation
        success.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps each cell's space so the grid doesn't shift, and checkGameWon
                // counts any tile that isn't VISIBLE as cleared.
                firstTile.setVisibility(View.INVISIBLE);
                secondTile.setVisibility(View.INVISIBLE);
                firstTile.setTextColor(Color.TRANSPARENT);
                secondTile.setTextColor(Color.TRANSPARENT);
                firstTile = null;
                secondTile = null;
                // resetCards re-enables every tile and turns the remaining ones face-down.
                resetCards();
                checkGameWon();
            }
            @Override public void onAnimationStart(Animation animation) {
                if(PrefsUtil.getFlag(RecallActivity.this, PrefsUtil.onValue1))
                    BaseActivity.soundPlayer.playWinSound(RecallActivity.this);
                matchCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each click plays the click sound through a new SoundPlayer, shows the tile face-up with
     * white text on the filled background, then passes it to handleClick.
     */
    private void setCardListeners() {

        for (int i = 0; i < getCardCount(); i++) {
            gridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PrefsUtil.getFlag(RecallActivity.this, PrefsUtil.onValue))
                        new SoundPlayer().playClickSound(RecallActivity.this);
                    TextView selectedCard = (TextView) view;
                    selectedCard.setTextColor(Color.WHITE);
                    selectedCard.setBackground(getResources().getDrawable(R.drawable.btn_bg_gradient_rounded));
                    handleClick(view);
                }
            });
        }
    }

    /**
     * The board is won once no tile is VISIBLE; showGameOver then takes its board-cleared branch
     * as long as secondsLeft is still above zero.
     */
    public void checkGameWon(){
        boolean allHidden = true;
        for (int i = 0; i < getCardCount(); i++) {
            if(gridLayout.getChildAt(i).getVisibility()==View.VISIBLE){
                allHidden=false;
                break;
            }
        }
        if(allHidden){
            showGameOver(secondsLeft, () -> restartTimer());
        }
    }

    /**
     * Disabling the clicked tile first stops the same tile from being picked as both halves of a
     * pair. On the second pick all tiles are disabled, and the check waits 300 ms so the flip can
     * show.
     */
    public void handleClick(View view) {
        view.setEnabled(false);

        if (isFirstPick) {
            firstTile = (TextView) view;
            isFirstPick = false;
            flipCard(firstTile);
        } else {
            isFirstPick = true;
            secondTile = (TextView) view;
            flipCard(secondTile);
            disableAllCards();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkMatch();
                }
            }, 300);
        }
    }

    /**
     * Returns early if a tile reference was already cleared. Compares the tags set in resetBoard
     * (the answer as an Integer) as trimmed strings; a match resolves at once, and a mismatch
     * after another 500 ms so both faces stay visible.
     */
    public void checkMatch() {
        if (firstTile == null || secondTile == null) return;
        firstTile.setEnabled(false);
        secondTile.setEnabled(false);
        String firstPath = firstTile.getTag().toString().trim();
        String secondPath = secondTile.getTag().toString().trim();

        if (firstPath.equals(secondPath)) {
            onMatchFound();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onMismatch();
                }
            }, 500);
        }
    }

    /**
     * Puts every tile face-down and clickable with transparent text, the border background and
     * enabled state; matched tiles are included but remain INVISIBLE.
     */
    public void resetCards() {
        for (int i = 0; i < getCardCount(); i++) {
            gridLayout.getChildAt(i).setEnabled(true);
            ((TextView) gridLayout.getChildAt(i)).setTextColor(Color.TRANSPARENT);
            ((TextView) gridLayout.getChildAt(i)).setBackground(getResources().getDrawable(R.drawable.btn_bg_gradient_rounded_border));
        }
    }

    /**
     * Callback given to the completion dialog: sets the clock to ten seconds, restarts the timer,
     * hides the game-over overlay and brings back the looping animation.
     */
    public void restartTimer() {
        timeLimitMillis = 10000;
        secondsLeft = 10;
        countDownTimer.cancel();
        countDownTimer.start();
        gameOverLayout.setVisibility(View.GONE);
        endAnimation.setVisibility((View.INVISIBLE));
        loopAnimation.playAnimation();
        loopAnimation.setVisibility((View.VISIBLE));
    }

    /**
     * Doesn't call super, so back never closes the screen directly; it stops the clock and opens
     * the pause dialog, except while the time-out sequence is running.
     */
    @Override
    public void onBackPressed() {

        if(!gameOver){
            countDownTimer.cancel();
            skipNextTick = true;
            showPauseDialog();
        }

    }

    /**
     * Set to 1 before leaving or before the completion dialog opens, so the next onPause skips the
     * pause dialog once and resets it to 0.
     */
    int exitFlag = 0;
    /**
     * True only during the two-second time-out sequence in showGameOver, where it keeps back
     * presses from opening the pause dialog.
     */
    Boolean gameOver = false;

    /**
     * Always stops the clock and arms skipNextTick; the pause dialog appears unless a share dialog
     * is open or exitFlag marks the pause as intended.
     */
    @Override
    protected void onPause() {
        super.onPause();

        countDownTimer.cancel();
        skipNextTick = true;
        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (!shareDialogOpen) {
            if (exitFlag == 1)
                exitFlag = 0;
            else
                showPauseDialog();
        }
        IronSource.onPause(this);
    }

    /**
     * If the pause dialog is up, the timer stays stopped until Continue; otherwise it starts
     * unless a share dialog is open. On first launch this starts the clock while the two-second
     * preview is still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        shareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false);
        if (dialog.isShowing()) {
            countDownTimer.cancel();
        } else {
            if (!shareDialogOpen)
                countDownTimer.start();
        }
        IronSource.onResume(this);
    }

    /**
     * Chooses its branch from the field secondsLeft, not from timeTaken: at zero it plays the
     * time-out sequence and opens the completion dialog after two seconds, otherwise it opens the
     * dialog at once. Every caller passes secondsLeft as timeTaken.
     */
    void showGameOver(int timeTaken, Runnable restartTimer){
        if (secondsLeft <= 0) {
            gameOver = true;
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue))
                new SoundPlayer().playTickSound(this);
            Glide
                    .with(getApplicationContext())
                    .load(R.drawable.recall_final)
                    .into(gameOverImage);

            gameOverLayout.setVisibility(View.VISIBLE);
            gameOverLayout.setOnTouchListener(RecallActivity::consumeTouch);

            loopAnimation.pauseAnimation();
            loopAnimation.setVisibility((View.INVISIBLE));
            endAnimation.setVisibility((View.VISIBLE));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDownTimer.cancel();
                    exitFlag = 1;

                    // gameOver is cleared as the dialog opens, so back presses from here on open
                    // the pause dialog again.
                    gameOver = false;
                    GameDialogs.showCompleteDialog(RecallActivity.this, RecallActivity.this, "RECALL", matchCount, errorCount, timeTaken, level, totalLevel, fromAds, 0,
                            restartTimer);
                }
            }, 2000);
        }else {
            countDownTimer.cancel();
            exitFlag = 1;

            gameOver = false;
            // Board cleared with time left
            GameDialogs.showCompleteDialog(this, this, "RECALL", matchCount, errorCount, timeTaken, level, totalLevel, fromAds, 0,
                    restartTimer);
        }
    }

    /**
     * Turns the preview into play: each tile gets its model text, an Integer tag parsed from the
     * answer string, transparent text and the border background, then a flip animation. Any
     * exception, such as an answer string that Integer.valueOf can't parse, closes the activity.
     */
    public void resetBoard() {
        try {
            // Reset game state
            firstTile = null;
            secondTile = null;
            isFirstPick = true;

            // Reset all tiles
            for (int i = 0; i < getCardCount(); i++) {
                TextView tile = (TextView) gridLayout.getChildAt(i);
                tile.setVisibility(View.VISIBLE);
                tile.setEnabled(true);
                tile.setText(((MathQesModel) cards.get(i)).getNumber1());
                tile.setTag((Integer.valueOf(((MathQesModel) cards.get(i)).getAnswer())));
                tile.setTextColor(Color.TRANSPARENT);
                tile.setBackground(getResources().getDrawable(R.drawable.btn_bg_gradient_rounded_border));
                flipCard(tile);
            }
            resetCards();
        }
        catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }
    /**
     * Shakes both tiles, counting an error and vibrating as the shake starts, then flips them back
     * and makes the board clickable again once it ends; one Animation instance drives both tiles.
     */
    public void onMismatch() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        firstTile.startAnimation(shake);
        secondTile.startAnimation(shake);

        // Flip back after the shake animation ends
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                errorCount++;
                vibrateDevice();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flipCard(firstTile);
                flipCard(secondTile);
                resetCards();
                firstTile = null;
                secondTile = null;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Only plays the card_flip animation; callers set the face-up or face-down look, and the
     * listener does nothing.
     */
    public void flipCard(TextView tileView) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.card_flip);
        tileView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}

/*
 * Drives the end-of-level flow of the math games and holds a few shared helpers.
 * showCompleteDialog builds a full-screen win or failure dialog from its arguments, logs
 * analytics, saves unlocked levels and rating counters in preferences, and wires buttons that,
 * unless ads are removed, pass through an interstitial before startNextLevel (retry or next level)
 * or navigateToMain (home). The dialog is kept in the static completionDialog so those two helpers
 * and the coin-paid revive can dismiss it later, while the static adCounter spaces out the
 * three-card showLevelChoiceDialog, whose cards come from buildCardIntent. The option generators
 * build four shuffled answer choices, one of them the correct result, and showSpotlightTour
 * highlights up to two views once, gated by a preference flag.
 */
package app.ads.interstitial;

import app.util.AppDialogs;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.ViewUtils;

import app.analytics.AnalyticsEvents;
import app.state.flags.PopupDialogs;
import ads.mediation.InterstitialAds;

import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Floats;
import android.text.style.ImageSpan;
import spotlight.Spotlight;
import spotlight.SpotlightTarget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.balance.BalancedEquationActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.balance.BalancedEquationTricksActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.bodmas.BODMASActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.bodmas.BodmasTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.DailyChallengeActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.RapidMathRaceActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.TwoPlayerActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.recall.RecallActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.square.SquareRootActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.square.SquareRootTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionTrickActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

/**
 * Declared abstract and holding only static members, so it is used through the class name and not
 * instantiated directly.
 */
public abstract class GameDialogs {

    /**
     * Card type that showLevelChoiceDialog leaves out of its random picks. The level parameter of
     * showCompleteDialog shadows this field, so that method leaves it unchanged; its default of 0
     * lies outside the 1 to 12 card range.
     */
    public static int level;
    /**
     * Last dialog built by showCompleteDialog; navigateToMain, startNextLevel and the revive
     * button dismiss it if it is still showing. Each new call to showCompleteDialog overwrites the
     * reference without dismissing the previous dialog, so only the latest one is reachable here.
     */
    public static Dialog completionDialog;
    /**
     * Wins counted since the level choice dialog was last offered, held only in memory and shared
     * by every game that calls showCompleteDialog.
     */
    public static int adCounter = 0;

    /**
     * Package-private route home used by both home buttons, either directly or from the
     * interstitial callback.
     */
    static void goHome(Activity activity) {
        navigateToMain(activity);
    }

    /**
     * Package-private route used by the retry, replay and next-level buttons; isFromAds true
     * replays the same level and false advances by one, as startNextLevel shows.
     */
    static void startLevel(Activity activity, int level, int mode, int totalLevel, String gameType, Boolean isFromAds) {
        startNextLevel(activity, level, mode, totalLevel, gameType, isFromAds);
    }

    /**
     * Replaces the first occurrence of placeholder in the TextView's current text with an image
     * width by height pixels, so the text must be set before calling. With no match, or when the
     * drawable cannot be loaded, the text is left as it was. Example: in "Pay [coin-icon] 20" the
     * eleven-character placeholder spans indices 4 to 15 and is drawn as the icon.
     */
    public static void setInlineIcon(TextView textView, String placeholder, int drawableRes, int width, int height) {
        CharSequence plainText = textView.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(plainText);
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable == null) {
            return;
        }
        // mutate() detaches this drawable's state from other drawables loaded from the same
        // resource before it is changed.
        drawable.mutate();
        // ImageSpan draws the drawable at these bounds, so width and height set the icon's size on
        // screen.
        drawable.setBounds(0, 0, width, height);

        // indexOf finds only the first match, so any later copy of the placeholder stays as plain
        // text.
        int start = textView.getText().toString().indexOf(placeholder);
        // When the placeholder is absent, start is -1 and end is meaningless; the check below
        // keeps either from reaching setSpan.
        int end = start + placeholder.length();

        // Replace the placeholder text with the drawable
        if (start != -1) {
            // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, while text added
            // at its end stays outside.
            builder.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Returns a value from min to max, both included, after widening degenerate bounds: equal
     * bounds raise max by one, a negative max is made positive, and a max of 1 or less becomes 2.
     * Examples: (5, 5) gives 5 or 6; (0, 0) turns max into 2 and gives 0, 1 or 2; (1, -5) uses 1
     * to 5. min must not exceed the adjusted max, or Random.nextInt throws
     * IllegalArgumentException, as with (10, 3). A new Random is created on every call.
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        if (max == min) {
            max++;
        }
        if (max < 0) {
            max = Math.abs(max);
        }
        if (max <= 1) {
            max = 2;
        }
        Log.d("TAG", "generateRandomOptionAll: " + max + " " + min);
        // nextInt(bound) returns 0 to bound - 1, so adding min covers min to max inclusive; e.g.
        // (3, 7) draws nextInt(5) + 3.
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Applies the same equal-bound and negative-max adjustments as randomInt but has no floor of
     * 2, so (0, 0) draws from 0 toward 1 and (0, -3) from 0 toward 3. If min is still above max
     * the span is negative and the result runs from min down toward max.
     */
    public static float randomFloat(float min, float max) {
        Log.d("TAG", "RandomNumberGenrate: " + min + " " + max);
        if (max == min) {
            max++;
        }
        if (max < 0) {
            max = Math.abs(max);
        }
        Random random = new Random();
        // The result lies from min up to, but not including, max.
        return random.nextFloat() * (max - min) + min;
    }

    /**
     * Returns four distinct integers, one of them result, in random order. Slot 0 holds result,
     * slot 1 is drawn from 1 to result, and slots 2 and 3 from result to result + 30, each redrawn
     * while it equals result or an earlier slot. For result 10 that gives 10, one value from 1 to
     * 9 and two different values from 11 to 40 before the shuffle.
     */
    public static int[] generateIntOptions(int result) {
        int[] options = new int[4];
        for (int i = 0; i < 4; i++) {
            int min = 1;
            int max = result + 30;
            // Only slot 1 draws at or below result. When result is 1 or less, randomInt widens its
            // range, e.g. result 0 or 1 both give 1 to 2, so slot 1 then lands above result;
            // result -5 gives 1 to 5.
            if (i == 1) {
                max = result;
            } else {
                min = result;
            }
            int resultOption = randomInt(min, max);
            if (i != 0) {
                // containsOption looks only at slots 0 to i - 1, which are already filled. The
                // loop keeps drawing until a value is neither result nor taken, so each range must
                // still hold such a value; with result 2, slot 1 can only become 1.
                while (containsOption(options, i, resultOption) || resultOption == result) {
                    resultOption = randomInt(min, max);
                }
                options[i] = resultOption;
            } else {
                options[i] = result;
            }
        }
        // Ints.asList is a fixed-size view backed by the array, so shuffling the list reorders
        // options itself and the method can return the array.
        Collections.shuffle(Ints.asList(options));
        return options;
    }

    /**
     * Reports whether value appears among the first count entries of options; later slots, still
     * zero while the array is being filled, are not compared.
     */
    private static boolean containsOption(int[] options, int count, int value) {
        for (int j = 0; j < count; j++) {
            if (options[j] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index 0 keeps the exact result. Indices 1 and 2 draw with bounds 0 to result, and index 3
     * with result to result + 10. Each drawn option is redrawn while, shown with two decimals, it
     * equals an earlier one (the result included).
     */
    public static float[] generateFloatOptions(float result) {
        float[] options = new float[4];
        for (int i = 0; i < 4; i++) {
            float min;
            float max;
            // For a negative result, slots 1 and 2 get min 0 and a negative max, which randomFloat
            // makes positive; e.g. result -3 draws slots 1 and 2 from 0 toward 3 and slot 3 from
            // -3 toward 7. For result 0, slots 1 and 2 draw from 0 toward 1.
            if (i == 1 || i == 2) {
                min = 0;
                max = result;
            } else {
                min = result;
                max = 10 + result;
            }
            float resultOption = randomFloat(min, max);
            if (i != 0) {
                // Both sides are formatted with %.2f before comparing, so 2.501 and 2.499 clash
                // because both show as 2.50; subList(0, i) limits the check to slots already
                // filled, slot 0 included.
                while (Floats.asList(options).subList(0, i).stream().map(o -> String.format("%.2f", o)).anyMatch(String.format("%.2f", resultOption)::equals)) {
                    resultOption = randomFloat(min, max);
                }
                options[i] = resultOption;
            } else {
                options[i] = result;
            }
        }
        // Floats.asList writes through to the array, so the shuffle reorders options in place
        // before it is returned.
        Collections.shuffle(Floats.asList(options));
        return options;
    }

    /**
     * Styles one card of the level choice dialog for operationType and returns the Intent for that
     * game's screen without starting it. Types 1 to 11 each pick their own colour, icon, title and
     * target; any other value, such as the 12 that showLevelChoiceDialog can draw, falls to the
     * default card.
     */
    public static Intent buildCardIntent(AppCompatActivity activity, int operationType,
                                         TextView title, ImageView image,
                                         CardView card) {
        Intent intent1;
        switch (operationType) {
            case 1:
                card.setCardBackgroundColor(Color.parseColor("#FD6B86"));
                // Glide loads the icon into the ImageView asynchronously, so the image may appear
                // after this method has returned.
                Glide.with(activity).load(DrawableIds.addition_icon).into(image);
                title.setText(activity.getString(StringRes.addition_title));
                intent1 = new Intent(activity, AdditionTrickActivity.class);
                // Types 1, 2, 5, 6, 7 and 8 open screens that get isResume false; types 3, 4 and 9
                // open their screens with no extras at all.
                intent1.putExtra("isResume", false);
                break;
            case 2:
                card.setCardBackgroundColor(Color.parseColor("#FE9667"));
                Glide.with(activity).load(DrawableIds.subtraction_icon).into(image);
                title.setText(activity.getString(StringRes.subtraction_title));
                intent1 = new Intent(activity, SubtractionTrickActivity.class);
                intent1.putExtra("isResume", false);
                break;
            case 3:
                card.setCardBackgroundColor(Color.parseColor("#3ECA58"));
                Glide.with(activity).load(DrawableIds.multiplication_icon).into(image);
                title.setText(activity.getString(StringRes.multiplication_title));
                intent1 = new Intent(activity, MultiplicationLevelActivity.class);
                break;
            case 4:
                card.setCardBackgroundColor(Color.parseColor("#6197FD"));
                Glide.with(activity).load(DrawableIds.division_icon).into(image);
                title.setText(activity.getString(StringRes.division_title));
                intent1 = new Intent(activity, DivisionLevelActivity.class);
                break;
            case 5:
                card.setCardBackgroundColor(Color.parseColor("#F65AB9"));
                Glide.with(activity).load(DrawableIds.bodmas_icon).into(image);
                title.setText(activity.getString(StringRes.bodmas_title));
                intent1 = new Intent(activity, BodmasTrickActivity.class);
                // Types 5 and 8 also carry a key extra, 8 and 9 respectively, on top of isResume.
                intent1.putExtra("key", 8);
                intent1.putExtra("isResume", false);
                break;
            case 6:
                card.setCardBackgroundColor(Color.parseColor("#D85FF2"));
                Glide.with(activity).load(DrawableIds.all_operation_icon).into(image);
                title.setText(activity.getString(StringRes.all_operation_title));
                intent1 = new Intent(activity, AllOperationTrickActivity.class);
                intent1.putExtra("isResume", false);
                break;
            case 7:
                card.setCardBackgroundColor(Color.parseColor("#FCAA00"));
                Glide.with(activity).load(DrawableIds.square_root_icon).into(image);
                title.setText(activity.getString(StringRes.square_root_title));
                intent1 = new Intent(activity, SquareRootTrickActivity.class);
                intent1.putExtra("isResume", false);
                break;
            case 8:
                card.setCardBackgroundColor(Color.parseColor("#D9B26E"));
                Glide.with(activity).load(DrawableIds.balanced_equation_icon).into(image);
                title.setText(activity.getString(StringRes.balanced_equation_title));
                intent1 = new Intent(activity, BalancedEquationTricksActivity.class);
                intent1.putExtra("key", 9);
                intent1.putExtra("isResume", false);
                break;
            case 9:
                card.setCardBackgroundColor(Color.parseColor("#65C1F8"));
                Glide.with(activity).load(DrawableIds.two_player_icon).into(image);
                title.setText(activity.getString(StringRes.two_player_title));
                intent1 = new Intent(activity, TwoPlayerActivity.class);
                break;
            case 10:
                card.setCardBackgroundColor(Color.parseColor("#AD67FD"));
                Glide.with(activity).load(DrawableIds.daily_challenge_icon).into(image);
                title.setText(activity.getString(StringRes.daily_challenge_title));
                intent1 = new Intent(activity, DailyChallengeActivity.class);
                // Type 10 and the default both open DailyChallengeActivity with the same level,
                // KeyLevel and isFromAds extras; they differ only in isFrom (0 here, 2 in the
                // default) and levelName.
                intent1.putExtra("level", 1);
                intent1.putExtra("KeyLevel", 1);
                intent1.putExtra("isFrom", 0);
                intent1.putExtra("levelName", activity.getString(StringRes.daily_challenge_title));
                intent1.putExtra("isFromAds", false);
                break;
            case 11:
                card.setCardBackgroundColor(Color.parseColor("#EBD500"));
                Glide.with(activity).load(DrawableIds.rapid_math_race_icon).into(image);
                title.setText(activity.getString(StringRes.rapid_math_race_title));
                intent1 = new Intent(activity, RapidMathRaceActivity.class);
                // Type 11 is the only card that sends a mode extra, fixed at 0.
                intent1.putExtra("mode", 0);
                intent1.putExtra("levelName", activity.getString(StringRes.rapid_math_race_title));
                break;
            default:
                card.setCardBackgroundColor(Color.parseColor("#FEC000"));
                Glide.with(activity).load(DrawableIds.special_challenge_icon).into(image);
                title.setText(activity.getString(StringRes.special_challenge_title));
                intent1 = new Intent(activity, DailyChallengeActivity.class);
                intent1.putExtra("level", 1);
                intent1.putExtra("KeyLevel", 1);
                intent1.putExtra("isFrom", 2);
                intent1.putExtra("levelName", activity.getString(StringRes.special_challenge_title));
                intent1.putExtra("isFromAds", false);
                break;
        }
        return intent1;
    }

    /**
     * Shows the full-screen end-of-level dialog: coins above zero selects the win layout, zero or
     * less the failure layout. status names the game as matched below (ADD, SUB, MULTI, DIV, ALL,
     * SQUARE, BALANCE, BODMAS, RECALL), mode 1 and 2 select the EASY and MEDIUM progress keys,
     * result and number fill the score and coin texts, and continueAction runs after a paid
     * revive. Any exception during setup is printed and ends the method.
     */
    public static void showCompleteDialog(Context context, AppCompatActivity activity, String status, int result, int number, int coins, int level, int totalLevel, Boolean isFromAds, int mode, Runnable continueAction) {

        try {
            // Called before any dialog setup, on every win and every failure alike.
            InterstitialAds.INSTANCE.showAdsOnLaunch(context);

            // Stored in the static field so the navigation helpers and the revive button can
            // dismiss it after this method returns.
            completionDialog = new Dialog(context);
            // Window features have to be requested before setContentView, otherwise the framework
            // throws.
            completionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            completionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // FLAG_FULLSCREEN hides the status bar while this window is in front.
            completionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            completionDialog.setContentView(LayoutIds.dialog_game_complete);
            // This width is replaced by the MATCH_PARENT values set through the attributes below.
            completionDialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent window background leaves only the layout's own drawing visible instead
            // of the default dialog frame.
            completionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // copyFrom keeps the window's existing attributes, including the fullscreen flag,
            // before size, gravity and animation are overridden.
            layoutParams.copyFrom(completionDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = StyleIds.dialog_animation;

            completionDialog.getWindow().setAttributes(layoutParams);
            // Neither the back key nor an outside tap closes the dialog, so its buttons are the
            // only way out.
            completionDialog.setCancelable(false);
            completionDialog.setCanceledOnTouchOutside(false);

            // The dialog is already on screen while the views below are filled in, so a failure
            // later in setup can leave it visible but only partly configured.
            completionDialog.show();




            LottieAnimationView lottieAnimationView = completionDialog.findViewById(ViewIds.lottie_celebration);
            TextView tvNext = completionDialog.findViewById(ViewIds.txt_replay);
            // setSelected(true) on each label lets a marquee ellipsize, if the layout sets one,
            // scroll without the view having focus.
            tvNext.setSelected(true);
            TextView tvTryAgain = completionDialog.findViewById(ViewIds.txt_try_again);
            tvTryAgain.setSelected(true);
            TextView tvHome = completionDialog.findViewById(ViewIds.txt_home);
            tvHome.setSelected(true);
            TextView tvReward = completionDialog.findViewById(ViewIds.txt_reward);
            tvReward.setSelected(true);
            TextView tvContinue = completionDialog.findViewById(ViewIds.txt_win_home);
            tvContinue.setSelected(true);
            TextView tvNextLevel = completionDialog.findViewById(ViewIds.txt_next_level);
            tvNextLevel.setSelected(true);
            ViewUtils.applyClickEffect(tvContinue);
            ViewUtils.applyClickEffect(tvHome);
            ViewUtils.applyClickEffect(tvReward);
            ViewUtils.applyClickEffect(tvTryAgain);
            ViewUtils.applyClickEffect(tvNext);
            ViewUtils.applyClickEffect(tvNextLevel);
            TextView tvTryText = completionDialog.findViewById(ViewIds.txt_try_text);
            TextView tvReviveText = completionDialog.findViewById(ViewIds.txt_revive);
            TextView tvCompleteText = completionDialog.findViewById(ViewIds.txt_complete);
            TextView watchAdVideoText = completionDialog.findViewById(ViewIds.txt_watch_ad_video);
            TextView addCoinText = completionDialog.findViewById(ViewIds.txt_add_coin);
            ConstraintLayout layout = completionDialog.findViewById(ViewIds.layout_header);
            TextView txtScore = completionDialog.findViewById(ViewIds.txt_score);
            TextView txtCoin = completionDialog.findViewById(ViewIds.txt_coin);
            TextView tvLevel = completionDialog.findViewById(ViewIds.txt_level);
            TextView tvLevelCount = completionDialog.findViewById(ViewIds.txt_level_count);
            TextView tvNoLimit = completionDialog.findViewById(ViewIds.txt_no_limit);

            LinearLayout winLayout = completionDialog.findViewById(ViewIds.layout_win);
            LinearLayout tryAgainLayout = completionDialog.findViewById(ViewIds.layout_try_again);
            LinearLayout threeBut = completionDialog.findViewById(ViewIds.layout_three_buttons);
            LinearLayout twoBut = completionDialog.findViewById(ViewIds.layout_two_buttons);

            LinearLayout oneBut = completionDialog.findViewById(ViewIds.layout_one_button);
            LinearLayout fourBut = completionDialog.findViewById(ViewIds.layout_four_buttons);

            LinearLayout showNextLevelLayout = completionDialog.findViewById(ViewIds.layout_show_next_level);
            LinearLayout rewardLayout = completionDialog.findViewById(ViewIds.layout_reward);

            // result goes to the score text and number to the coin text; coins only decides which
            // branch runs.
            txtScore.setText(String.valueOf(result));

            txtCoin.setText(String.valueOf(number));

            // Marks the dialog as open in preferences; within this class only the revive button
            // sets the flag back to false.
            PrefsUtil.putBoolean2(context, "is_share_dialog_open", true);


            // A positive coins value is the win case; zero or a negative value falls to the
            // failure layout further down.
            if (coins > 0) {

                // SQUARE is missing from this list, so a square-root win logs the by-part event
                // with its mode even when mode is 0; the failure branch and the button handlers do
                // include SQUARE.
                if (mode == 0 && (status.equals("ALL") || status.equals("BALANCE")
                        || status.equals("BODMAS") || status.equals("RECALL"))) {
                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    levelCompEvent(status.toUpperCase(), level));
                } else {
                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    levelCompByPartEvent(status.toUpperCase(), mode, level));

                }

                // Sent as an implicit broadcast with action refreshLevel on every win, before any
                // progress key below is written.
                context.sendBroadcast(new Intent("refreshLevel"));
                Log.e("TAG", "opengameCompleteDialog:  if" + result);
                tvTryText.setVisibility(View.GONE);
                layout.setBackgroundColor
                        (ResourcesCompat.getColor(context.getResources(), ColorIds.win_background, null));
                tvCompleteText.setText(StringRes.level_completed);
                tvReviveText.setVisibility(View.VISIBLE);
                tvNextLevel.setText(context.getString(StringRes.next_level));
                tvNextLevel.setBackgroundResource(DrawableIds.next_level_background);
                tvNextLevel.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.GONE);
                winLayout.setVisibility(View.VISIBLE);
                tryAgainLayout.setVisibility(View.GONE);
                oneBut.setVisibility(View.VISIBLE);
                fourBut.setVisibility(View.VISIBLE);
                showNextLevelLayout.setVisibility(View.VISIBLE);
                threeBut.setVisibility(View.VISIBLE);
                // A win shows every button row except twoBut; the failure branch shows twoBut and
                // hides threeBut instead.
                twoBut.setVisibility(View.GONE);

                // Square root gets no next-level offer here: the next-level button, its section
                // and the level label are hidden, and the replay view (txt_replay) takes their
                // place.
                if (status.equals("SQUARE")) {
                    tvNextLevel.setVisibility(View.GONE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvLevel.setVisibility(View.GONE);
                    showNextLevelLayout.setVisibility(View.GONE);
                    tvReviveText.setText(context.getString(StringRes.square_root_completed));
                }

                // Sounds play only while the preference read with PrefsUtil.onValue is set; the
                // navigation buttons below use the same check.
                if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                    new SoundPlayer().playWinSound(context);
                }
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();

                AppDialogs.awardCoins(context, level, watchAdVideoText);

                // On the final level the next-level button and its section are hidden and
                // tvLevelCount is not updated; when isFromAds is false the reward layout also
                // appears, AppDialogs.addCoins grants the bonus and the all-levels text is set.
                if (level == totalLevel) {
                    tvNextLevel.setVisibility(View.GONE);
                    showNextLevelLayout.setVisibility(View.GONE);
                    if (!isFromAds) {
                        rewardLayout.setVisibility(View.VISIBLE);
                        AppDialogs.addCoins(context);
                        tvNoLimit.setText(context.getString(StringRes.all_levels_completed));

                    }
                } else if (mode == 0 && !status.equals("ALL") && !status.equals("BALANCE") && !status.equals("BODMAS") && !status.equals("SQUARE") && !status.equals("RECALL")) {


                    // Reached for mode 0 with any status outside the five listed; the switch fills
                    // the count for ADD, SUB, MULTI and DIV, e.g. finishing addition level 3 shows
                    // the addition label followed by 4. Any other case, such as mode 1 or 2 or a
                    // mode-0 game among the five, takes the trailing else and shows the generic
                    // level label with level + 1.
                    tvLevel.setText(StringRes.next_level_label);

                    switch (status) {
                        case "ADD":
                            tvLevelCount.setText(context.getString(StringRes.addition_level) + " " + (level + 1));
                            break;
                        case "SUB":
                            tvLevelCount.setText(context.getString(StringRes.subtraction_level) + " " + (level + 1));
                            break;
                        case "MULTI":
                            tvLevelCount.setText(context.getString(StringRes.multiplication_level) + " " + (level + 1));
                            break;
                        case "DIV":
                            tvLevelCount.setText(context.getString(StringRes.division_level) + " " + (level + 1));
                            break;
                    }
                    // setTextSize(float) uses scaled pixels, so the count is drawn at 24 sp, even
                    // for a status the switch left without text.
                    tvLevelCount.setTextSize(24);
                } else
                    tvLevelCount.setText(context.getString(StringRes.level) + " " + (level + 1));

                // Progress is saved only when isFromAds is false; isFromAds is unboxed here, so it
                // must not be null.
                if (!isFromAds) {
                    // Each key holds the next playable level and only rises: it is read with a
                    // default of 1 and written with level + 1 when that is larger. Example:
                    // finishing level 3 with 3 stored writes 4; replaying level 1 later compares 2
                    // with 4 and writes nothing. Mode 1 uses the EASY keys.
                    if (mode == 1) {

                        switch (status) {
                            case "ADD":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "ADD_SAVED_EASY_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "ADD_SAVED_EASY_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                            case "SUB":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "SUB_SAVED_EASY_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "SUB_SAVED_EASY_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                            case "MULTI":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "MUL_SAVED_EASY_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "MUL_SAVED_EASY_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                            case "DIV":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "DIV_SAVED_EASY_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "DIV_SAVED_EASY_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                        }

                    } else if (mode == 2) {
                        // Mode 2 uses the MEDIUM keys under the same only-rising rule.
                        switch (status) {
                            case "ADD":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "ADD_SAVED_MEDIUM_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "ADD_SAVED_MEDIUM_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                            case "SUB":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "SUB_SAVED_MEDIUM_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "SUB_SAVED_MEDIUM_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                            case "MULTI":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "MUL_SAVED_MEDIUM_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "MUL_SAVED_MEDIUM_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                            case "DIV":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "DIV_SAVED_MEDIUM_COMPLETE_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "DIV_SAVED_MEDIUM_COMPLETE_LEVEL", (level + 1));
                                }
                                break;
                        }
                    } else {
                        // Any other mode, 0 included, uses these per-game keys. As a result ADD,
                        // SUB, MULTI and DIV in mode 0, and SQUARE in any mode, save nothing in
                        // this method.
                        switch (status) {
                            case "ALL":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "ALL_OPERATION_OPEN_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "ALL_OPERATION_OPEN_LEVEL", (level + 1));
                                }
                                break;
                            case "BALANCE":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "balance_equation_open_level", 1)) {
                                    PrefsUtil.putInt2(context, "balance_equation_open_level", (level + 1));
                                }
                                break;
                            case "BODMAS":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "bodmas_open_level", 1)) {
                                    PrefsUtil.putInt2(context, "bodmas_open_level", (level + 1));
                                }
                                break;
                            case "RECALL":
                                if ((level + 1) > PrefsUtil.readIntOrDefault(context, "RECALL_OPEN_LEVEL", 1)) {
                                    PrefsUtil.putInt2(context, "RECALL_OPEN_LEVEL", (level + 1));
                                }
                                break;
                        }

                    }
                } else {
                    // With isFromAds true nothing is saved, and the next-level button and both
                    // level labels are hidden, so that win offers only replay, home and the other
                    // visible actions.
                    tvNextLevel.setVisibility(View.GONE);
                    tvLevel.setVisibility(View.GONE);
                    tvLevelCount.setVisibility(View.GONE);
                }

                // Rating prompt counters: levelPlayCountKey counts wins since the last prompt, and
                // playCountKey counts prompts shown by this method. The prompt appears once the
                // win count reaches REVIEW_COUNT - 1, and at most REVIEW_COUNT - 1 times in all.
                // Only wins reach this code, so failures never count.
                int playCount = PrefsUtil.readIntOrDefault(activity, PrefsUtil.levelPlayCountKey, 0);
                int maxBeforeRating = MainApplication.Companion.getAdLimit("REVIEW_COUNT");

                boolean isShowRateDialog = false;

                // Example with REVIEW_COUNT 3: the first two wins store 1 and then 2; the third
                // finds 2 >= 2 with playCountKey 0 < 2, shows the rating dialog, raises
                // playCountKey to 1 and resets the win count to 0. After a second prompt
                // playCountKey is 2, the test fails from then on and the win count just keeps
                // rising.
                if (playCount >= maxBeforeRating - 1 && PrefsUtil.readIntOrDefault(activity, PrefsUtil.playCountKey, 0) < maxBeforeRating - 1) {
                    int totalPlayCount = PrefsUtil.readIntOrDefault(activity, PrefsUtil.playCountKey, 0);
                    PrefsUtil.putInt2(activity, PrefsUtil.playCountKey, totalPlayCount + 1);
                    PrefsUtil.putInt2(activity, PrefsUtil.levelPlayCountKey, 0);
                    AppDialogs.showRatingDialog(activity);
                    isShowRateDialog = true;
                } else {
                    int currentPlayCount = PrefsUtil.readIntOrDefault(activity, PrefsUtil.levelPlayCountKey, 0);
                    PrefsUtil.putInt2(activity, PrefsUtil.levelPlayCountKey, currentPlayCount + 1);
                }


                // Every third completed level offers the level choice dialog, unless the rating dialog was shown
                if (adCounter >= 2 && !isShowRateDialog) {
                    adCounter = 0;
                    // Shown over the completion dialog; picking a card finishes the current
                    // activity through the launch helpers.
                    showLevelChoiceDialog(activity);
                } else {
                    // A win that showed the rating prompt still lands here, e.g. raising the
                    // counter from 2 to 3, so the next win without a prompt shows the choice
                    // dialog and resets the counter to 0.
                    adCounter++;
                }


            } else {


                // Failure analytics. Unlike the win branch, SQUARE is in this mode-0 list, so a
                // square-root failure in mode 0 logs the plain not-completed event.
                if (mode == 0 && (status.equals("ALL") || status.equals("BALANCE") || status.equals("BODMAS") || status.equals("SQUARE")
                        || status.equals("RECALL"))) {
                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    notCompEvent(status.toUpperCase(), level));
                } else {
                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    notCompByPartEvent(status.toUpperCase(), mode, level));
                }


                Log.e("TAG", "opengameCompleteDialog: else" + result);
                tvTryText.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.lose_background, null));
                tvCompleteText.setText(StringRes.level_failed);
                tvReviveText.setVisibility(View.GONE);
                tvNextLevel.setBackgroundResource(DrawableIds.next_level_background);
                tvNextLevel.setVisibility(View.GONE);
                // The replay view is the main action after a failure; the two-button row replaces
                // the three-button row used on a win.
                tvNext.setVisibility(View.VISIBLE);
                twoBut.setVisibility(View.VISIBLE);
                oneBut.setVisibility(View.VISIBLE);
                fourBut.setVisibility(View.VISIBLE);
                showNextLevelLayout.setVisibility(View.GONE);
                winLayout.setVisibility(View.GONE);
                tryAgainLayout.setVisibility(View.VISIBLE);
                threeBut.setVisibility(View.GONE);
                // BODMAS gets its own revive offer string. setInlineIcon then swaps any
                // [coin-icon] placeholder in the chosen string for the coin image, square at
                // coin_icon_size pixels; a string without the placeholder stays as plain text.
                if (status.equals("BODMAS")) {
                    tvReward.setText(context.getString(StringRes.bodmas_revive_offer));
                    setInlineIcon(tvReward, "[coin-icon]", DrawableIds.coin_icon, context.getResources().getDimensionPixelSize(DimenIds.coin_icon_size), context.getResources().getDimensionPixelSize(DimenIds.coin_icon_size));

                } else {

                    tvReward.setText(context.getString(StringRes.revive_offer));
                    setInlineIcon(tvReward, "[coin-icon]", DrawableIds.coin_icon, context.getResources().getDimensionPixelSize(DimenIds.coin_icon_size), context.getResources().getDimensionPixelSize(DimenIds.coin_icon_size));
                }

                lottieAnimationView.setVisibility(View.GONE);
                Vibrator vibrator = (Vibrator) context.getSystemService(
                        Context.VIBRATOR_SERVICE
                );
                // hasVibrator() is checked first, so devices without vibration hardware skip the
                // one-second buzz.
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(1000);
                }
            }

            // Shows the earned coin balance, read with a default of 500 when nothing is stored;
            // the revive button reads the same key with the same default.
            addCoinText.setText(String.valueOf(PrefsUtil.readInt(context, PrefsUtil.earnedCoinKey, 500)));



            // Retry after a failure: replays the same level by passing isFromAds true, either at
            // once when ads are removed or from the interstitial callback gated by
            // ENABLE_RETRY_BUTTON_ADS.
            tvTryAgain.setOnClickListener(view -> {
                if (PrefsUtil.getFlag(context,PrefsUtil.onValue)) {
                    new SoundPlayer().playClickSound(context);
                }

                // Raised by every navigation button before its ad or route starts; nothing in this
                // class sets it back to false.
                PopupDialogs.adInProgress = true;

                try {

                    // is_ads_removed defaults to false, so without a stored value the interstitial
                    // path is taken.
                    boolean isAdsRemoved = PrefsUtil.getFlagOr(context, "is_ads_removed", false);
                    Log.e("TAG", "onBackPressed: " + isAdsRemoved);

                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    retryClickByPartEvent(status.toUpperCase(), level, mode, "NOTCOMP"));

                    if (isAdsRemoved) {
                        startLevel(activity, level, mode, totalLevel, status, true);
                    } else {
                        // startLevel runs only from inside the callback, so nothing navigates
                        // until showInterstitial invokes it; the callback has to return a value,
                        // hence the null.
                        InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_RETRY_BUTTON_ADS"), activity.getString(StringRes.ad_loading), adResult -> {
                            startLevel(activity, level, mode, totalLevel, status, true);
                            return null;

                        });
                    }

                } catch (Exception e) {
                    // An exception while logging or starting the ad is printed and the tap then
                    // does nothing further.
                    e.printStackTrace();
                }

            });
            // Replay button (txt_replay), visible after a failure and after a square-root win; it
            // replays the same level through the retry ad flag and logs the retry with COMP.
            tvNext.setOnClickListener(view -> {
                if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                    new SoundPlayer().playClickSound(context);
                }
                PopupDialogs.adInProgress = true;


                try {

                    boolean isAdsRemoved = PrefsUtil.getFlagOr(context, "is_ads_removed", false);
                    Log.e("TAG", "onBackPressed: " + isAdsRemoved);

                    if (mode == 0 && (status.equals("ALL") || status.equals("BALANCE") ||
                            status.equals("BODMAS") || status.equals("SQUARE") || status.equals("RECALL"))) {
                        AnalyticsEvents.INSTANCE.
                                logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                        retryClickEvent(status.toUpperCase(), level, "COMP"));
                    } else {
                        AnalyticsEvents.INSTANCE.
                                logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                        retryClickByPartEvent(status.toUpperCase(), level, mode, "COMP"));
                    }

                    if (isAdsRemoved) {
                        startLevel(activity, level, mode, totalLevel, status, true);
                    } else {
                        InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_RETRY_BUTTON_ADS"), activity.getString(StringRes.ad_loading), adResult -> {
                            startLevel(activity, level, mode, totalLevel, status, true);
                            return null;

                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            // Next level: passes isFromAds false so startNextLevel opens level + 1, gated by
            // ENABLE_NEXT_BUTTON_ADS instead of the retry flag. Its analytics are logged before
            // the try, outside the exception guard.
            tvNextLevel.setOnClickListener(view -> {
                if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                    new SoundPlayer().playClickSound(context);
                }
                PopupDialogs.adInProgress = true;


                if (mode == 0 && (status.equals("ALL") || status.equals("BALANCE") ||
                        status.equals("BODMAS") || status.equals("SQUARE") || status.equals("RECALL"))) {
                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    nextClickEvent(status.toUpperCase(), level));
                } else {
                    AnalyticsEvents.INSTANCE.
                            logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                    nextClickByPartEvent(status.toUpperCase(), mode, level));
                }


                try {

                    boolean isAdsRemoved = PrefsUtil.getFlagOr(context, "is_ads_removed", false);
                    Log.e("TAG", "onBackPressed: " + isAdsRemoved);

                    if (isAdsRemoved) {
                        startLevel(activity, level, mode, totalLevel, status, false);
                    } else {
                        InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_NEXT_BUTTON_ADS"), activity.getString(StringRes.ad_loading), adResult -> {
                            startLevel(activity, level, mode, totalLevel, status, false);
                            return null;

                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            // Home from the win layout (txt_win_home), logged with COMP; tvHome below takes the
            // same route but logs NOTCOMP.
            tvContinue.setOnClickListener(view -> {
                if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                    new SoundPlayer().playClickSound(context);
                }
                PopupDialogs.adInProgress = true;
                try {
                    if (mode == 0 && (status.equals("ALL") || status.equals("BALANCE")
                            || status.equals("BODMAS") || status.equals("SQUARE") || status.equals("RECALL"))) {
                        AnalyticsEvents.INSTANCE.
                                logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                        homeClickEvent(status.toUpperCase(), level, "COMP"));
                    } else {
                        AnalyticsEvents.INSTANCE.
                                logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                        homeClickByPartEvent(status.toUpperCase(), level, mode, "COMP"));
                    }
                    boolean isAdsRemoved = PrefsUtil.getFlagOr(context, "is_ads_removed", false);
                    Log.e("TAG", "onBackPressed: " + isAdsRemoved);
                    if (isAdsRemoved) {
                        goHome(activity);
                    } else {
                        InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_HOME_BUTTON_ADS"), activity.getString(StringRes.ad_loading), adResult -> {
                            goHome(activity);
                            return null;

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Home from the failure layout; both home buttons share the ENABLE_HOME_BUTTON_ADS
            // flag and the same goHome route.
            tvHome.setOnClickListener(view -> {

                if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                    new SoundPlayer().playClickSound(context);
                }
                PopupDialogs.adInProgress = true;
                try {
                    boolean isAdsRemoved = PrefsUtil.getFlagOr(context, "is_ads_removed", false);
                    Log.e("TAG", "onBackPressed: " + isAdsRemoved);

                    if (mode == 0 && (status.equals("ALL") || status.equals("BALANCE") || status.equals("BODMAS")
                            || status.equals("SQUARE") || status.equals("RECALL"))) {
                        AnalyticsEvents.INSTANCE.
                                logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                        homeClickEvent(status.toUpperCase(), level, "NOTCOMP"));
                    } else {
                        AnalyticsEvents.INSTANCE.
                                logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                        homeClickByPartEvent(status.toUpperCase(), level, mode, "NOTCOMP"));
                    }


                    if (isAdsRemoved) {
                        goHome(activity);
                    } else {
                        InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_HOME_BUTTON_ADS"), activity.getString(StringRes.ad_loading), adResult -> {
                            goHome(activity);
                            return null;

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Revive for 20 coins from the earned balance, with no ad and no click sound. Example:
            // a balance of 25 drops to 5 and the game continues; a balance of 19 only shows the
            // not-enough-coins toast and the dialog stays.
            tvReward.setOnClickListener(view -> {

                AnalyticsEvents.INSTANCE.
                        logFirebaseEvent(AnalyticsEvents.INSTANCE.
                                notCompBuyClickEvent(status.toUpperCase(), level));
                if (PrefsUtil.readInt(context, PrefsUtil.earnedCoinKey, 500) >= 20) {
                    // The balance is reduced before the dialog closes, so continueAction only ever
                    // runs after payment has been taken.
                    PrefsUtil.subtractInt(context, PrefsUtil.earnedCoinKey, 20);
                    try {
                        // Dismissal errors are caught here so the flag reset and continueAction
                        // still run.
                        if (completionDialog.isShowing()) {
                            completionDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);
                    // Runs the caller's continuation on the click thread, after the dialog is gone
                    // and the open flag is cleared.
                    continueAction.run();
                } else {
                    Toast.makeText(context, context.getString(StringRes.not_enough_coins), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Setup failures land here; the dialog may already be showing with only some of its
            // views and listeners configured.
            ex.printStackTrace();
        }


    }

    /**
     * Starts MainActivity at once, then 550 ms later dismisses the completion dialog and finishes
     * the current activity with the enter and exit transition. The main looper is used, so the
     * delayed work runs on the UI thread whichever thread calls this.
     */
    private static void navigateToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The dialog is read from the static field when the delay ends; any
                            // exception from the lookup or the dismissal is caught so finish()
                            // still runs.
                            if (completionDialog.isShowing()) {
                                completionDialog.dismiss();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.finish();
                        // Calling overridePendingTransition right after finish() applies these
                        // animations to the closing transition.
                        activity.overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);
                        Log.e("TAG", "onInterstitialAdClosed: Ads is closed");
                    }
                }, 550);
    }


    /**
     * True for large and xlarge screens: SCREENLAYOUT_SIZE_MASK isolates the size bits, whose
     * values rise from small to xlarge, so >= LARGE covers both, while an undefined size (0) gives
     * false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Opens the game screen for status and closes the current one a second later. isFromAds true
     * keeps the level number and false adds one, so level 4 reopens as 4 from retry and opens 5
     * from next level. A status matching no case opens DivisionGameActivity.
     */
    private static void startNextLevel(Activity activity, int level, int mode, int totalLevel, String
            status, Boolean isFromAds) {

        Intent intent1;

        Log.e("TAG", "onInterstitialDismissed: ");

        switch (status) {
            case "ADD":
                intent1 = new Intent(activity, AdditionGameActivity.class);
                break;
            case "SUB":
                intent1 = new Intent(activity, SubtractionGameActivity.class);
                break;
            case "MULTI":
                intent1 = new Intent(activity, MultiplicationGameActivity.class);
                break;
            case "DIV":
                intent1 = new Intent(activity, DivisionGameActivity.class);

                break;
            case "ALL":
                intent1 = new Intent(activity, AllOperationGameActivity.class);

                break;
            case "SQUARE":
                intent1 = new Intent(activity, SquareRootActivity.class);

                break;
            case "BALANCE":
                intent1 = new Intent(activity, BalancedEquationActivity.class);
                break;
            case "BODMAS":
                intent1 = new Intent(activity, BODMASActivity.class);
                break;
            case "RECALL":
                intent1 = new Intent(activity, RecallActivity.class);
                break;
            default:
                intent1 = new Intent(activity, DivisionGameActivity.class);

                break;
        }

        if (isFromAds) {
            intent1.putExtra("level", level);
        } else {
            intent1.putExtra("level", level + 1);
        }
        // mode and totalLevel pass through unchanged, so the new screen continues the same part
        // with the same level count.
        intent1.putExtra("mode", mode);
        intent1.putExtra("totalLevel", totalLevel);
        activity.startActivity(intent1);


        // Looper.myLooper() is the calling thread's looper, so this must run on a thread that has
        // one, as UI click handlers do; with no looper the Handler cannot be built.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public void run() {


                try {
                    // Same guarded dismissal as navigateToMain, but after 1000 ms rather than 550.
                    if (completionDialog.isShowing()) {
                        completionDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.finish();
                activity.overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);
                Log.e("TAG", "onInterstitialAdClosed: Ads is closed");
            }
        }, 1000);

    }


    /**
     * Shows a dialog of three cards, each opening a different game chosen at random and none equal
     * to the static level field. Back and outside taps keep their default behaviour, so the dialog
     * can be cancelled without choosing.
     */
    public static void showLevelChoiceDialog(AppCompatActivity activity) {


        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(LayoutIds.dialog_level_choice);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full screen width, but only as tall as the card layout needs.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;


        dialog.getWindow().setAttributes(layoutParams);
        CardView cardView1 = dialog.findViewById(ViewIds.card_first);
        CardView cardView2 = dialog.findViewById(ViewIds.card_second);
        CardView cardView3 = dialog.findViewById(ViewIds.card_third);

        ImageView imageAdditionTrick = dialog.findViewById(ViewIds.img_first);
        ImageView imageSubtractionTrick = dialog.findViewById(ViewIds.img_second);
        ImageView imageMultiplicationTrick = dialog.findViewById(ViewIds.img_third);

        TextView txtAdditionTrickTitle = dialog.findViewById(ViewIds.txt_first_title);
        TextView txtSubtractionTrickTitle = dialog.findViewById(ViewIds.txt_second_title);
        TextView txtMultiplicationTrickTitle = dialog.findViewById(ViewIds.txt_third_title);
        txtAdditionTrickTitle.setSelected(true);
        txtSubtractionTrickTitle.setSelected(true);
        txtMultiplicationTrickTitle.setSelected(true);

        ViewUtils.applyClickEffect(cardView1);
        ViewUtils.applyClickEffect(cardView2);
        ViewUtils.applyClickEffect(cardView3);

        Random ratringListGenerator = new Random();

        // Three distinct card types other than the current one
        HashSet<Integer> ratringList = new HashSet<>();
        // Seeding the set with level, filling it to four distinct values from 1 to 12 and removing
        // level leaves exactly three picks. Example: level 5 might end as {2, 5, 9, 12}, then {2,
        // 9, 12}, and 12 gets the default special-challenge card. A level outside 1 to 12, such as
        // the default 0, still takes one slot and is removed, so three picks remain.
        ratringList.add(level);
        // Duplicate draws are ignored by the set, so the loop may draw more than three times
        // before it holds four values.
        while (ratringList.size() < 4) {
            ratringList.add(ratringListGenerator.nextInt(12) + 1);

        }
        ratringList.remove(level);


        // Cards follow the set's iteration order, not the draw order; each fresh ArrayList sees
        // the same order because the set does not change between the copies.
        Intent trickAdditionIntent = buildCardIntent(activity, new java.util.ArrayList<>(ratringList).get(0),
                txtAdditionTrickTitle, imageAdditionTrick, cardView1);

        Intent trickSubtractionIntent = buildCardIntent(activity, new java.util.ArrayList<>(ratringList).get(1),
                txtSubtractionTrickTitle, imageSubtractionTrick, cardView2);

        Intent trickMultiplicationIntent =
                buildCardIntent(activity, new java.util.ArrayList<>(ratringList).get(2),
                        txtMultiplicationTrickTitle,
                        imageMultiplicationTrick, cardView3);


        // Each listener captures the Intent built for its own card, so a card's look and its
        // destination stay matched.
        cardView1.setOnClickListener(view -> launchFirstCard(activity, trickAdditionIntent,
                view));

        cardView2.setOnClickListener(view -> launchSecondCard(activity, trickSubtractionIntent,
                view));

        cardView3.setOnClickListener(view -> launchThirdCard(activity, trickMultiplicationIntent,
                view));

        dialog.show();
    }


    /**
     * Same steps as launchFirstCard, for the Intent built for the third card.
     */
    private static void launchThirdCard(AppCompatActivity activity, Intent trickMultiplicationIntent, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            new SoundPlayer().playClickSound(activity);
        }

        activity.startActivity(trickMultiplicationIntent);
        activity.overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);
        activity.finish();

    }

    /**
     * Same steps as launchFirstCard, for the Intent built for the second card.
     */
    private static void launchSecondCard(AppCompatActivity activity, Intent trickSubtractionIntent, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            new SoundPlayer().playClickSound(activity);
        }
        activity.startActivity(trickSubtractionIntent);
        activity.overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);
        activity.finish();

    }

    /**
     * Plays the click sound when enabled, opens the card's screen and finishes the current
     * activity; the three launch helpers differ only in which Intent they receive.
     */
    private static void launchFirstCard(AppCompatActivity activity, Intent trickAdditionIntent, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            new SoundPlayer().playClickSound(activity);
        }

        activity.startActivity(trickAdditionIntent);
        // The transition is set between startActivity and finish so it applies to this switch of
        // screens.
        activity.overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);
        activity.finish();

    }


    /**
     * Highlights mainActionLayout and, when given, powerBoosterLayout, but only while the
     * IS_SPOTLIGHT_DONE preference is unset; once it runs, later calls do nothing.
     */
    public static void showSpotlightTour(Activity activity, View mainActionLayout, View powerBoosterLayout) {
        // post() defers the work to the view's message queue, so it runs after the view is
        // attached rather than during this call.
        mainActionLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!PrefsUtil.getFlagOr(activity, "IS_SPOTLIGHT_DONE", false)) {
                    // The flag is saved before the tour is built or started, so an interrupted
                    // tour is not offered again.
                    PrefsUtil.putBoolean2(activity, "IS_SPOTLIGHT_DONE", true);
                    SpotlightTarget mainActionTarget = new SpotlightTarget.Builder(activity)
                            .setTargetView(mainActionLayout).
                            setRadius(activity.getResources().getDimensionPixelSize(DimenIds.spotlight_radius)).setTitle(activity.getString(StringRes.spotlight_main_title)).setDescription(activity.getString(StringRes.spotlight_main_description)).build();
                    // powerBoosterLayout may be null; then no second target is built and only the
                    // main action is highlighted.
                    SpotlightTarget powerBoosterTarget = (powerBoosterLayout != null) ?
                            new SpotlightTarget.Builder(activity).setTargetView(powerBoosterLayout).setRadius(
                                            activity.getResources().getDimensionPixelSize(DimenIds.spotlight_radius)).
                                    setTitle(activity.getString(StringRes.spotlight_booster_title)).setDescription(activity.getString(StringRes.spotlight_booster_description)).build() : null;

                    // The tour starts on the next global layout pass of mainActionLayout, and the
                    // listener removes itself first so that pass starts it only once.
                    mainActionLayout.getViewTreeObserver().
                            addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mainActionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    Spotlight spotlight = Spotlight.with(activity);
                                    spotlight.setOverlayColor(ContextCompat.getColor(activity, ColorIds.spotlight_overlay))
                                            .setDuration(500).setInterpolator(new DecelerateInterpolator(1f)).setCloseOnTouchOutside(true);
                                    // Targets are passed in order, main action first, so the
                                    // booster highlight follows it when present.
                                    if (powerBoosterTarget != null) {
                                        spotlight.setTargets(mainActionTarget, powerBoosterTarget);
                                    } else {
                                        spotlight.setTargets(mainActionTarget);
                                    }
                                    spotlight.start();
                                }
                            });
                }
            }
        });
    }

}

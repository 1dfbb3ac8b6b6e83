/*
 * Static helpers that show full-screen, non-cancelable end-of-game dialogs: a score popup for
 * three game modes and a daily-challenge reward popup. Each show call builds a new Dialog, stores
 * it in the shared static dialog field and fills it from preferences. It also writes back high
 * scores, coin totals, the rating-prompt counters and the daily reward status. The home and retry
 * buttons navigate directly when ads are removed, or else go through InterstitialAds, whose
 * callback then navigates. Navigation dismisses whichever dialog the static field holds at that
 * moment, in the score-popup paths after a 550 ms delay.
 */
package app.state.flags;

import ads.mediation.InterstitialAds;

import app.analytics.AnalyticsEvents;

import app.util.AppDialogs;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.ViewUtils;

import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.StringRes;
import app.resources.StyleIds;

import databinding.DailyChallengeBinding;
import databinding.ScorePopupBinding;

import kotlin.Unit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.DailyChallengeActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.RapidMathRaceActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public abstract class PopupDialogs {

    /**
     * Tag for the click and delayed-dismiss logs; the catch block in showScorePopup logs under the
     * literal "TAG" instead.
     */
    static String logTag = "TAG";
    /**
     * Holds only the most recently created popup. Each show call overwrites it, and every dismiss
     * path in this class acts on this field rather than on the dialog whose button was clicked.
     */
    public static Dialog dialog = null;
    /**
     * Within this class it is only ever assigned true, in onHomeClicked, and it is not read here.
     */
    public static boolean adInProgress = false;
    /**
     * Shows the end-of-game score popup. gameMode 0 uses the score-rush high-score key, 1 the
     * rapid-race key, and any other value the true/false key. Any exception is logged and
     * swallowed, which can leave a dialog shown but only partly filled.
     */
    public static void showScorePopup(final Activity activity, int coins, int score, int gameMode, String event) {
        try {
            if (PrefsUtil.getFlag(activity, PrefsUtil.onValue1)) {
                BaseActivity.soundPlayer.playWinSound(activity);
            }
            InterstitialAds.INSTANCE.showAdsOnLaunch(activity);
            dialog = new Dialog(activity);
            // Window features must be requested before setContentView, so this comes before the
            // inflate and content steps below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // set the custom dialog components - text, image and button
            ScorePopupBinding binding = ScorePopupBinding.inflate(dialog.getLayoutInflater());
            dialog.setContentView(binding.getRoot());
            Objects.requireNonNull(dialog.getWindow()).setLayout(activity.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window's current attributes are copied, then width, height, gravity and
            // animation are overridden, so these values replace the width set by setLayout above.
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.gravity = Gravity.CENTER;
            wmlp.windowAnimations = StyleIds.dialogAnimation;
            Objects.requireNonNull(dialog.getWindow()).setAttributes(wmlp);
            // Back and outside touches cannot close the popup; in this class it is dismissed only
            // from the navigation paths.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Read once at show time. Both button listeners capture this value, so they do not see
            // a change made while the popup is open.
            boolean isAdsRemoved = PrefsUtil.getFlagOr(activity, "is_ads_removed", false);

            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.compByTypeEvent(event));
            // Stays 0 when no high score has been stored for the mode yet.
            int highestScore = 0;
            if (gameMode == 0) {
                highestScore = PrefsUtil.readIntOrDefault(activity, "high_score_score_rush", 0);
            } else if (gameMode == 1) {
                highestScore = PrefsUtil.readIntOrDefault(activity, "high_score_rapid_race", 0);
                // Only mode 1 also vibrates, for 1000 ms, when the device reports a vibrator.
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(1000);
                }
            } else {
                highestScore = PrefsUtil.readIntOrDefault(activity, "high_score_true_false", 0);
            }

            binding.homeButton.setSelected(true);
            binding.retryButton.setSelected(true);
            binding.nextButton.setSelected(true);
            // Shows 500 when no coin total has been saved yet.
            binding.totalCoinsText.setText(String.valueOf(PrefsUtil.readInt(activity, PrefsUtil.earnedCoinKey, 500)));

            // Only a strictly higher score counts. With 12 stored, a score of 12 changes nothing,
            // while 13 plays the animation, saves 13 and re-reads it for display.
            if (score > highestScore) {
                binding.highScoreAnimation.setVisibility(View.VISIBLE);
                binding.highScoreAnimation.playAnimation();
                if (gameMode == 0) {
                    PrefsUtil.putInt2(activity, "high_score_score_rush", score);
                    highestScore = PrefsUtil.readIntOrDefault(activity, "high_score_score_rush", 0);
                } else if (gameMode == 1) {
                    PrefsUtil.putInt2(activity, "high_score_rapid_race", score);
                    highestScore = PrefsUtil.readIntOrDefault(activity, "high_score_rapid_race", 0);
                } else {
                    PrefsUtil.putInt2(activity, "high_score_true_false", score);
                    highestScore = PrefsUtil.readIntOrDefault(activity, "high_score_true_false", 0);
                }

            }
            binding.highScoreText.setText(String.valueOf(highestScore));
            binding.scoreText.setText(String.valueOf(score));
            binding.messageText.setText(randomMessage(activity, score));
            ViewUtils.applyClickEffect(binding.homeButton);
            // With L as the REVIEW_COUNT limit, the rating dialog shows when the level counter has
            // reached L-1 since the last prompt and fewer than L-1 prompts have been counted. For
            // L = 5, starting from empty counters, the level counter goes 1, 2, 3, 4 over the
            // first four popups. The fifth popup prompts and resets it to 0, so prompts fall on
            // popups 5, 10, 15 and 20 and stop once the prompt counter reaches 4.
            if (PrefsUtil.readIntOrDefault(activity, PrefsUtil.levelPlayCountKey, 0) >= MainApplication.Companion.getAdLimit("REVIEW_COUNT") - 1 && PrefsUtil.readIntOrDefault(activity, PrefsUtil.playCountKey, 0) < MainApplication.Companion.getAdLimit("REVIEW_COUNT") - 1) {
                int count = PrefsUtil.readIntOrDefault(activity, PrefsUtil.playCountKey, 0);
                count++;
                PrefsUtil.putInt2(activity, PrefsUtil.playCountKey, count);
                PrefsUtil.putInt2(activity, PrefsUtil.levelPlayCountKey, 0);
                AppDialogs.showRatingDialog(activity);
            } else {
                int levelCount = PrefsUtil.readIntOrDefault(activity, PrefsUtil.levelPlayCountKey, 0);
                levelCount++;
                PrefsUtil.putInt2(activity, PrefsUtil.levelPlayCountKey, levelCount);
            }
            // The listeners capture the activity, the ad flag read above and gameMode.
            binding.homeButton.setOnClickListener(view -> onHomeClicked(activity, isAdsRemoved, view));
            binding.retryButton.setOnClickListener(view -> onRetryClicked(activity, isAdsRemoved, gameMode, view));
        } catch (Exception ex) {
            Log.e("TAG", "popUp: " + ex.getMessage());
        }
    }

    /**
     * Plays the click sound when the sound flag is on, then goes to MainActivity directly if ads
     * are removed. Otherwise it passes the ENABLE_HOME_BUTTON_ADS setting and the interstitial
     * unit id to InterstitialAds, whose callback also goes to MainActivity.
     */
    private static void onHomeClicked(Activity activity, boolean isAdsRemoved, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }
        // Set before navigating, so it stays true even if the code below throws.
        adInProgress = true;
        try {
            Log.e(logTag, "onBackPressed: " + isAdsRemoved);
            if (isAdsRemoved) {
                startMainActivity(activity);
            } else {
                InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_HOME_BUTTON_ADS"), activity.getString(StringRes.interstitialAdId), accepted -> PopupDialogs.onAdClosedGoHome(activity, accepted));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Home route for the daily-challenge popup. A stored age group of "0-5" or "6-8" opens
     * ChildMainActivity and any other value opens MainActivity, both as a new task. The current
     * activity is not finished, and the dialog is dismissed at once if the activity is not
     * finishing; the Boolean from the ad callback is ignored.
     */
    private static Unit navigateHome(Activity activity, Boolean isClosed) {
        if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("0-5") || PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            activity.startActivity(new Intent(activity, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Returns null for the Kotlin Unit result that the callback type declares.
        return null;
    }

    /**
     * Ad callback for the score popup's home button. It ignores the Boolean and always goes to
     * MainActivity, without the age check that navigateHome makes.
     */
    private static Unit onAdClosedGoHome(Activity activity, Boolean isClosed) {
        startMainActivity(activity);
        return null;
    }

    /**
     * Same flow as onHomeClicked, but it leaves adInProgress untouched, uses the
     * ENABLE_RETRY_BUTTON_ADS setting and ends in startGameMode with the mode captured when the
     * popup was shown.
     */
    private static void onRetryClicked(Activity activity, boolean isAdsRemoved, int gameMode, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }
        try {
            Log.e(logTag, "onBackPressed: " + isAdsRemoved);
            if (isAdsRemoved) {
                startGameMode(activity, gameMode);
            } else {
                InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_RETRY_BUTTON_ADS"), activity.getString(StringRes.interstitialAdId), accepted -> PopupDialogs.onAdClosedRetry(activity, gameMode, accepted));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Retry callback after the interstitial; the Boolean is ignored and the same mode is
     * restarted.
     */
    private static Unit onAdClosedRetry(Activity activity, int gameMode, Boolean isClosed) {
        startGameMode(activity, gameMode);
        return null;
    }

    /**
     * Starts MainActivity, finishes the current activity and sets the transition, then dismisses
     * the dialog 550 ms later on the main thread. The delayed task reads the static field when it
     * runs, so a popup shown within that window is the one dismissed. Any exception during
     * dismissal is printed and ignored.
     */
    private static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();

        activity.overridePendingTransition(AttrIds.enter, AttrIds.exit);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.e(logTag, "onInterstitialAdClosed: Ads is closed");
            }
        }, 550);
    }

    /**
     * Restarts the mode that produced the score. 0 opens DailyChallengeActivity with isFrom 0 and
     * the score-rush title, and 1 opens RapidMathRaceActivity with mode 0. Any other value,
     * negatives included, opens DailyChallengeActivity with isFrom 2 and the true/false title.
     */
    private static void startGameMode(Activity activity, int gameMode) {
        if (gameMode == 0) {
            Intent intent2 = new Intent(activity, DailyChallengeActivity.class);
            intent2.putExtra("level", 1);
            intent2.putExtra("KeyLevel", 1);
            intent2.putExtra("isFrom", 0);
            intent2.putExtra("levelName", activity.getString(StringRes.scoreRush));
            intent2.putExtra("isFromAds", false);
            activity.startActivity(intent2);
            activity.overridePendingTransition(AttrIds.enter, AttrIds.exit);
        } else if (gameMode == 1) {
            Intent intent2 = new Intent(activity, RapidMathRaceActivity.class);
            intent2.putExtra("mode", 0);
            intent2.putExtra("levelName", activity.getString(StringRes.rapidMathRace));
            activity.startActivity(intent2);
            activity.overridePendingTransition(AttrIds.enter, AttrIds.exit);
        } else {
            Intent intent2 = new Intent(activity, DailyChallengeActivity.class);
            intent2.putExtra("level", 1);
            intent2.putExtra("KeyLevel", 1);
            intent2.putExtra("isFrom", 2);
            intent2.putExtra("levelName", activity.getString(StringRes.trueFalse));
            intent2.putExtra("isFromAds", false);
            activity.startActivity(intent2);
            activity.overridePendingTransition(AttrIds.enter, AttrIds.exit);
        }
        // After the new screen is started, the current activity is finished, the transition is set
        // again and the dialog is dismissed 550 ms later, as in startMainActivity.
        activity.finish();
        activity.overridePendingTransition(AttrIds.enter, AttrIds.exit);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.e(logTag, "onInterstitialAdClosed: Ads is closed");
            }
        }, 550);
    }

    /**
     * Converts a count into coins at 100 each and animates the on-screen number from 0 to that
     * total over 2000 ms. It adds the total to the saved coins at once, before the animation runs.
     * For a count of 3 that differs from the default value, the meter counts up to 300 and 300
     * coins are added.
     */
    private static void animateScoreText(Context context, int score, TextView scoreMeter) {
        int targetScore = score * 100;
        // When the value equals PrefsUtil.defaultValue, the week's bonus of 300 is added to the
        // target (saved once, below).
        if (score == PrefsUtil.defaultValue) {
            targetScore += 300;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, targetScore);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> updateAnimatedText(scoreMeter, animator, context, animation));
        animator.start();
        // Saved immediately, so a total read right after this call already includes the reward.
        PrefsUtil.addInt(context, PrefsUtil.earnedCoinKey, targetScore);
    }

    /**
     * The listener is attached to animator, so animator and animation are the same object here.
     * The text reads as the current number, a space and the localised coins word.
     */
    private static void updateAnimatedText(TextView scoreMeter, ValueAnimator animator, Context context, ValueAnimator animation) {
        String score = animator.getAnimatedValue().toString();
        scoreMeter.setText(score + " " + context.getString(StringRes.coins));
    }

    /**
     * Picks a random message by score band: above 10, 8 to 10, 5 to 7, 2 to 4, exactly 1, and
     * everything else, which covers 0 and negatives. A score of 7 uses the 5-to-7 list and 8 the
     * 8-to-10 list; each list holds three strings, so the index is 0, 1 or 2.
     */
    public static String randomMessage(final Activity activity, int number) {
        // All 18 strings are loaded on every call, although only one list is used.
        ArrayList<String> messageList = new ArrayList<>();
        messageList.add(activity.getString(StringRes.zeroScoreMessage1));
        messageList.add(activity.getString(StringRes.zeroScoreMessage2));
        messageList.add(activity.getString(StringRes.zeroScoreMessage3));

        ArrayList<String> one = new ArrayList<>();
        one.add(activity.getString(StringRes.oneScoreMessage1));
        one.add(activity.getString(StringRes.oneScoreMessage2));
        one.add(activity.getString(StringRes.oneScoreMessage3));

        ArrayList<String> fiveToSeven = new ArrayList<>();
        fiveToSeven.add(activity.getString(StringRes.fiveToSevenMessage1));
        fiveToSeven.add(activity.getString(StringRes.fiveToSevenMessage2));
        fiveToSeven.add(activity.getString(StringRes.fiveToSevenMessage3));

        ArrayList<String> twoToFour = new ArrayList<>();
        twoToFour.add(activity.getString(StringRes.twoToFourMessage1));
        twoToFour.add(activity.getString(StringRes.twoToFourMessage2));
        twoToFour.add(activity.getString(StringRes.twoToFourMessage3));

        ArrayList<String> eightToTen = new ArrayList<>();
        eightToTen.add(activity.getString(StringRes.eightToTenMessage1));
        eightToTen.add(activity.getString(StringRes.eightToTenMessage2));
        eightToTen.add(activity.getString(StringRes.eightToTenMessage3));

        ArrayList<String> tenToAbove = new ArrayList<>();
        tenToAbove.add(activity.getString(StringRes.aboveTenMessage1));
        tenToAbove.add(activity.getString(StringRes.aboveTenMessage2));
        tenToAbove.add(activity.getString(StringRes.aboveTenMessage3));

        ArrayList<String> listToUse = null;
        if (number > 10) {
            listToUse = tenToAbove;
        } else if (number > 7) {
            listToUse = eightToTen;
        } else if (number > 4) {
            listToUse = fiveToSeven;
        } else if (number > 1) {
            listToUse = twoToFour;
        } else if (number == 1) {
            listToUse = one;
        } else {
            listToUse = messageList;
        }

        Random random = new Random();
        int randomIndex = random.nextInt(listToUse.size());

        return listToUse.get(randomIndex);
    }

    /**
     * Shows the daily-challenge reward popup for the given day. It logs a day-specific completion
     * event and shows the score and coins passed in. It hides the level, score, retry and next
     * sections, plays the celebration and awards day times 100 coins through animateScoreText.
     * Finally it marks today's reward as done with today's date, and day 7 also opens the rating
     * dialog; exceptions are printed and swallowed.
     */
    public static void showDailyChallengePopup(final Activity activity, int coins, int score, int day) {
        try {
            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.dailyChallengeEvent(day + "_COMP"));
            InterstitialAds.INSTANCE.showAdsOnLaunch(activity);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // set the custom dialog components - text, image and button
            DailyChallengeBinding binding = DailyChallengeBinding.inflate(LayoutInflater.from(activity));

            dialog.setContentView(binding.getRoot());
            // Set the dialog's width to match the device's screen width
            Objects.requireNonNull(dialog.getWindow()).setLayout(activity.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.gravity = Gravity.CENTER;
            wmlp.windowAnimations = StyleIds.dialogAnimation;
            Objects.requireNonNull(dialog.getWindow()).setAttributes(wmlp);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            ViewUtils.applyClickEffect(binding.homeButton);
            ViewUtils.applyClickEffect(binding.retryButton);
            ViewUtils.applyClickEffect(binding.nextButton);
            binding.homeButton.setSelected(true);
            binding.retryButton.setSelected(true);
            binding.nextButton.setSelected(true);

            binding.scoreText.setText(String.valueOf(score));
            binding.coinsText.setText(String.valueOf(coins));

            binding.levelLayout.setVisibility(View.GONE);
            binding.headerLayout.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(activity.getResources(), ColorIds.dailyBackground, null));
            binding.titleText.setText(StringRes.dailyRewardTitle);
            binding.subtitleText.setText(StringRes.dailyRewardMessage);
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.rewardLayout.setVisibility(View.VISIBLE);
            binding.scoreLayout.setVisibility(View.GONE);
            binding.coinLayout.setVisibility(View.VISIBLE);
            binding.bonusLayout.setVisibility(View.VISIBLE);
            binding.retryButton.setVisibility(View.GONE);
            binding.nextButton.setVisibility(View.GONE);
            if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                 // Uses a new SoundPlayer and the onValue flag, where showScorePopup uses the
                 // shared player and onValue1.
                 new SoundPlayer().playWinSound(activity);
            }
            binding.celebrationAnimation.setVisibility(View.VISIBLE);
            binding.celebrationAnimation.playAnimation();

            // start animating the score meter
            animateScoreText(activity, day, binding.earnedCoinsText);

            // Read after animateScoreText has saved the reward, so it shows the new total.
            binding.totalCoinsText.setText(String.valueOf(PrefsUtil.readInt(activity, PrefsUtil.earnedCoinKey, 500)));

            // Save the reward status and today's date
            PrefsUtil.putBoolean2(activity, "is_today_reward_complete", true);
            PrefsUtil.putString2(activity, "DAILY_CHALLENGE_DATE", PrefsUtil.getTodayDate());

            if (day == 7) {
                AppDialogs.showRatingDialog(activity);
            }

            binding.homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                        BaseActivity.soundPlayer.playClickSound(activity);
                    }
                    try {
                        // Unlike in the score popup, the ads-removed flag is read at click time.
                        boolean isAdsRemoved = PrefsUtil.getFlagOr(activity, "is_ads_removed", false);
                        Log.e(logTag, "onBackPressed: " + isAdsRemoved);
                        if (isAdsRemoved) {
                            if(PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("0-5") ||
                                    PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("6-8")){
                                activity.startActivity(new Intent(activity, ChildMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }else{
                                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            if (!activity.isFinishing() && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            // Uses the daily interstitial unit id with navigateHome as callback,
                            // so the age-based routing also applies after the ad.
                            InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_HOME_BUTTON_ADS"), activity.getString(StringRes.dailyInterstitialAdId), accepted -> PopupDialogs.navigateHome(activity, accepted));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

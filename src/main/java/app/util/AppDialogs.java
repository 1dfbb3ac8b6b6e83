/*
 * Builds the game's shared dialogs and the navigation and coin bookkeeping they trigger. The
 * dialogs are the end-of-level performance screen, the exit confirmation, the rating prompt and a
 * plain alert. showPerformanceDialog keeps its window in the static dialog field and its views in
 * the static TextView fields. Its Next and Home buttons either act at once or first go through an
 * interstitial ad, depending on the stored ads-removed flag, and then call openSkillAssessment,
 * the caller's runnable or openMainScreen. Those two navigation helpers start the next activity,
 * clear the stored open-dialog flag and dismiss whatever the shared dialog field holds on a
 * delayed main-thread post. All persistent state goes through PrefsUtil.
 */
package app.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hsalf.smilerating.SmileRating;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.skill.SkillAssessmentActivity;

import ads.mediation.InterstitialAds;
import app.analytics.AnalyticsEvents;
import base.BaseActivity;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.state.flags.PopupDialogs;

/**
 * Shared dialog and app-start utilities used across game activities.
 */
public abstract class AppDialogs {

    //region Fields
    static String TAG = "TAG";

    public static Boolean professionalCheck = false;
    public static boolean isShareDialogOpen = false;
    /** True while the premium dialog has the monthly plan picked (false: the yearly plan). */
    public static boolean shareOpen = false;
    /** While true, the app returning to the foreground does not restart the background music. */
    public static boolean isPendingFlag = false;
    /**
     * Holds the most recent performance dialog; each showPerformanceDialog call replaces it, and
     * the delayed posts in openMainScreen and openSkillAssessment dismiss it. If it was never
     * assigned, the isShowing call there throws and the surrounding catch only prints the trace.
     */
    public static Dialog dialog;

    /**
     * These views are looked up again on every showPerformanceDialog call, so they always point
     * into the latest dialog's layout.
     */
    public static TextView tvPerFun;
    public static TextView tvPerAge;
    public static TextView tvPerScore;
    public static TextView tvPerStars;
    public static TextView tvPerCoin;
    public static TextView tvTitle;
    public static TextView noPlayAgain;
    public static TextView tvPerPlayAgain;

    /**
     * Row that is visible only in the skill-assessment game (game 3) and hidden for every other
     * game.
     */
    public static LinearLayout btnPerLl;
    public static String currentLang = "en";
    //endregion

    //region App Startup
    static void startApp(Context mContext, int game, int level, Activity activity, boolean isProfessional) {
        // Goes straight to the main screen, with no ad and no coin change.
        openMainScreen(mContext, game, level, activity, isProfessional);
    }

    static void startLevel(Context mContext, int game, int level, Activity activity, Boolean isProfessional) {
        // Forwards level and game in the order openSkillAssessment declares them (level before
        // game), so the two arguments swap places between this signature and that one.
        openSkillAssessment(mContext, level, game, activity, isProfessional);
    }
    //endregion

    //region Reward Mutations
    public static void addCoins(Context mContext) {
        // Adds 1000 on top of the stored total; when the key has never been written, addInt starts
        // from 500, so the result is 1500.
        PrefsUtil.addInt(mContext, PrefsUtil.earnedCoinKey, 1000);
    }

    /**
     * Counts one more completed level, then stores coins by level band: 0–10 → 10, 11–30 → 20,
     * 31–50 → 30, 51–70 → 40, 71–80 → 50, anything else → 100.
     */
    public static void awardCoins(Context mContext, int level, TextView textView) {
        // The completed-level counter starts at 0 when unset and is incremented before it is
        // stored. The new count is what the milestone check below tests, so the first completion
        // stores 1.
        int totalCompletedLevel = PrefsUtil.readIntOrDefault(mContext, PrefsUtil.completedLevelKey, 0);
        PrefsUtil.putInt2(mContext, PrefsUtil.completedLevelKey, ++totalCompletedLevel);
        // The fallback of 100 covers levels above 80 and any negative level.
        int coins = 100;

        if (level >= 0 && level <= 10) coins = 10;
        else if (level >= 11 && level <= 30) coins = 20;
        else if (level >= 31 && level <= 50) coins = 30;
        else if (level >= 51 && level <= 70) coins = 40;
        else if (level >= 71 && level <= 80) coins = 50;

        // The counter animates only the displayed number from 0 up to the award over two seconds;
        // the stored total is updated immediately below and does not wait for the animation.
        ValueAnimator textAnimator = ValueAnimator.ofInt(0, coins);
        textAnimator.setDuration(2000);
        textAnimator.addUpdateListener(animation ->
                updateAnimatedText(textView, textAnimator, mContext, animation));
        textAnimator.start();

        // On the first award the base is 500. For example, level 15 stores 500 + 20 = 520.
        PrefsUtil.addInt(mContext, PrefsUtil.earnedCoinKey, coins);

        // Bonus coins for completing milestones
        if (totalCompletedLevel % 50 == 0) {
            // The multiple-of-50 test comes first and the branches are exclusive, so a count of 50
            // or 100 gets only the 300 bonus and not the extra 50. A count of 20 or 30 gets 50.
            PrefsUtil.addInt(mContext, PrefsUtil.earnedCoinKey, 300);
        } else if (totalCompletedLevel % 10 == 0) {
            PrefsUtil.addInt(mContext, PrefsUtil.earnedCoinKey, 50);
        }
    }

    /**
     * Returns the width in pixels of the display the activity's window is on.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 30 the display's full real size is read. The older path leaves out system
        // decoration areas, so the two branches can report different widths on the same device.
        // The display is reached through the window manager: AppCompat 1.2 wraps the activity's
        // base context in one that Context.getDisplay() refuses on API 30 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Width is in raw pixels, not density-independent units.
        return displayMetrics.widthPixels;
    }

    //endregion

    //region Navigation Helpers
    private static void openMainScreen(Context mContext, int game, int level, Activity activity, boolean isProfessional) {
        Log.e("TAG", "here in share : " + game);
        // Uses the activity here and mContext elsewhere; both write the same preferences file
        // because PrefsUtil always opens the file named by prefsName.
        PrefsUtil.putBoolean2(activity, "fromDialog", true);
        // Clears the flag that showPerformanceDialog set when it showed the dialog.
        PrefsUtil.putBoolean2(mContext, "is_share_dialog_open", false);
        // Both branches start the main screen and finish the calling activity. Only the second
        // branch also schedules dismissal of the shared dialog. The first branch applies only to
        // game 3 in professional mode while the first-open flag is false or unset.
        if (game == 3 && isProfessional && !PrefsUtil.getFlagOr(mContext, PrefsUtil.firstOpenKey, false)) {
            // Writes false to a key that the condition above already found false or unset, so the
            // stored value stays false.
            PrefsUtil.putBoolean2(mContext, PrefsUtil.firstOpenKey, false);
            mContext.startActivity(new Intent(mContext, MainActivity.class)); //Main Activity
            activity.finish();
            activity.overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
        } else {
            mContext.startActivity(new Intent(mContext, MainActivity.class)); //Main Activity
            activity.finish();
            activity.overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);

            // Dismissal is delayed 550 ms on the main looper so the dialog stays up while the
            // finishing activity's exit transition runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "onInterstitialAdClosed: Ads is closed");
                }
            }, 550);
        }
    }

    /**
     * Ads are shown unless the ads-removed key exists and is true. A missing key counts as ads on,
     * which matches the default of false that the button handlers use for the same key.
     */
    public static boolean shouldShowAds(Context context) {
        if (PrefsUtil.hasKey(context, "is_ads_removed")) {
            return !PrefsUtil.getFlag(context, "is_ads_removed");
        }
        return true;
    }

    /**
     * Reads the current integer from the animator itself and appends a space and the localized
     * coins string, so each frame shows, for example, the number 12 followed by that word.
     */
    private static void updateAnimatedText(TextView textView, ValueAnimator textAnimator, Context mContext, ValueAnimator animation2) {
        textView.setText(textAnimator.getAnimatedValue().toString() + " " + mContext.getString(StringRes.coins));
    }

    /**
     * Shows star in the stars view, i in the coin view and ageFun in the score view, and uses
     * ageFun to pick the skill label. score reaches openMainScreen only as its level argument.
     * isAge is passed on as the professional or first-time flag. runnable is what Next runs for
     * games other than 3.
     */
    public static void showPerformanceDialog(Context mContext, int game, int level, Activity activity, int score, String tag, Boolean isAge, int star, int i, int ageFun, Runnable runnable) {
        try {
            // Asks the interstitial helper to show its launch ad before the dialog is built.
            InterstitialAds.INSTANCE.showAdsOnLaunch(mContext);
            dialog = new Dialog(mContext);
            // A window feature must be requested before setContentView, which is why these calls
            // come first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Fullscreen hides the status bar while the dialog is up; the flag survives the
            // attribute copy below.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(LayoutIds.dialogPerformance);

            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // Sets the width to the full screen width in pixels, read from mContext's resources;
            // the attributes applied further down also set width to MATCH_PARENT.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

            // A transparent window background lets the layout's own shapes show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the current attributes first so the fullscreen flag and other window settings
            // are kept, and only size, gravity and enter/exit animation are overridden.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = StyleIds.dialogAnimation;

            // Apply the layout parameters to the dialog window
            dialog.getWindow().setAttributes(layoutParams);
            // With both cancel options off, back and outside taps do nothing; only the two buttons
            // lead out of this dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its views are looked up; findViewById on a Dialog
            // searches the content set above.
            dialog.show();

            tvPerFun = dialog.findViewById(ViewIds.tvPerFun);
            tvPerFun.setSelected(true);
            tvPerPlayAgain = dialog.findViewById(ViewIds.tvPerPlayAgain);
            tvPerPlayAgain.setSelected(true);
            btnPerLl = dialog.findViewById(ViewIds.btnPerLl);
            ViewUtils.applyClickEffect(tvPerFun);
            ViewUtils.applyClickEffect(tvPerPlayAgain);
            tvTitle = dialog.findViewById(ViewIds.tvTitle);
            tvPerStars = dialog.findViewById(ViewIds.tvPerStars);
            tvPerCoin = dialog.findViewById(ViewIds.tvPerCoin);
            tvPerScore = dialog.findViewById(ViewIds.tvPerScore);
            tvPerAge = dialog.findViewById(ViewIds.tvPerAge);
            noPlayAgain = dialog.findViewById(ViewIds.noPlayAgain);

            // tag becomes the dialog title text.
            tvTitle.setText(tag);
            tvPerStars.setText(String.valueOf(star));
            tvPerCoin.setText(String.valueOf(i));
            tvPerScore.setText(String.valueOf(ageFun));
            // Game 3 is the skill assessment: its buttons read as next-assessment and home, and
            // the extra row with the skill label is shown.
            if (game == 3) {
                tvPerPlayAgain.setText(mContext.getString(StringRes.skillNext));
                tvPerPlayAgain.setBackgroundResource(DrawableIds.bgSkillNext);
                tvPerFun.setText(mContext.getString(StringRes.skillHome));
                tvPerFun.setBackgroundResource(DrawableIds.bgSkillHome);
                btnPerLl.setVisibility(View.VISIBLE);

                // Set the age label based on the performance score.
                if (ageFun >= 90) {
                    // setText with a resource id makes the TextView load the string itself.
                    tvPerAge.setText(StringRes.expert); // Expert level performance
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.skillEvent("EXPERT"));
                    showRatingDialog(activity);
                } else if (ageFun >= 70) {
                    tvPerAge.setText(StringRes.intermediate); // Intermediate level performance
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.skillEvent("INTERMEDIATE"));
                } else if (ageFun >= 0) {
                    tvPerAge.setText(StringRes.beginner); // Beginner level performance
                    AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.skillEvent("BEGINNER"));
                }
            } else {
                tvPerPlayAgain.setText(mContext.getString(StringRes.next));
                tvPerPlayAgain.setBackgroundResource(DrawableIds.bgNext);
                btnPerLl.setVisibility(View.GONE);
            }

            // A game-specific hint is shown for games 1 and 2; every other game, including 3,
            // hides the hint view.
            if (game == 1) {
                noPlayAgain.setText(mContext.getString(StringRes.gameOneHint));
            } else if (game == 2) {
                noPlayAgain.setText(mContext.getString(StringRes.gameTwoHint));
            } else {
                noPlayAgain.setVisibility(View.GONE);
            }

            // Sound effects play only when the on flag is stored as true; an unset flag means
            // silent. The win sound uses a new SoundPlayer, not the shared one from BaseActivity.
            if (PrefsUtil.getFlag(mContext, PrefsUtil.onValue)) {
                new SoundPlayer().playWinSound(mContext);
            }

            // Marks the dialog as open in preferences; openMainScreen and openSkillAssessment set
            // it back to false.
            PrefsUtil.putBoolean2(mContext, "is_share_dialog_open", true);
            tvPerPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                        BaseActivity.soundPlayer.playClickSound(activity);
                    }
                    // The flag is set before any ad is requested and is not reset anywhere in this
                    // handler.
                    PopupDialogs.adInProgress = true;
                    try {
                        // An unset key reads as false, so ads stay on until the key is stored as
                        // true.
                        boolean isAdsRemoved = PrefsUtil.getFlagOr(activity, "is_ads_removed", false);
                        Log.e(TAG, "onBackPressed: " + isAdsRemoved);
                        if (isAdsRemoved) {
                            // For game 3, Next starts a new assessment. For other games, the
                            // caller's runnable runs first and then the dialog is dismissed.
                            if (game == 3) openSkillAssessment(mContext, level, game, activity, isAge);
                            else {

                                runnable.run();

                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // The ad helper gets an enabled switch looked up under its own key for
                            // the Next button and runs the callback afterward. The callback
                            // repeats the same navigation as the ads-removed branch.
                            InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_NEXT_BUTTON_ADS"), activity.getString(StringRes.adLoading), isShow -> {
                                if (game == 3) openSkillAssessment(mContext, level, game, activity, isAge);
                                else {
                                    runnable.run();
                                    try {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The callback must return a value, so it returns null.
                                return null;
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Home always ends in openMainScreen, with an ad first unless ads are removed.
            tvPerFun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                        BaseActivity.soundPlayer.playClickSound(activity);
                    }
                    PopupDialogs.adInProgress = true;
                    try {
                        boolean isAdsRemoved = PrefsUtil.getFlagOr(activity, "is_ads_removed", false);
                        Log.e(TAG, "onBackPressed: " + isAdsRemoved);
                        if (isAdsRemoved) {
                            // Home goes to the main screen.
                            openMainScreen(mContext, game, score, activity, isAge);
                        } else {
                            // Same ad flow as Next, but gated by the Home button's own enabled
                            // key.
                            InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_HOME_BUTTON_ADS"), activity.getString(StringRes.adLoading), isShow -> {
                                openMainScreen(mContext, game, score, activity, isAge);
                                return null;
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is only printed. Depending on where it
            // happens, the dialog may already be on screen without its handlers.
            e.printStackTrace();
        }
    }

    /**
     * Exit confirmation built fresh on each call. Cancel only dismisses. Exit dismisses and, only
     * when tag is the empty string, closes the app's task; any other tag leaves the activity
     * running.
     */
    public static void ageDialog(Activity activity, String tag) {
        Dialog mExitDialog = new Dialog(activity);
        mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExitDialog.setContentView(LayoutIds.dialogExitConfirm);
        mExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancel = mExitDialog.findViewById(ViewIds.btnCancel);
        Button exit = mExitDialog.findViewById(ViewIds.btnExit);
        // Selected state is set on the exit button only, which the layout can use to style it
        // apart from cancel.
        exit.setSelected(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(activity);
                }
                if (mExitDialog.isShowing()) mExitDialog.dismiss();
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.exitEvent("NO"));
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(activity);
                }
                if (mExitDialog.isShowing()) mExitDialog.dismiss();
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.exitEvent("YES"));
                // An empty tag means the call came from the app's top level, so all three finish
                // calls run. finish closes this activity, finishAffinity also closes those below
                // it in the task, and finishAndRemoveTask drops the task from recents.
                if (tag.equals("")) {
                    activity.finish();
                    activity.finishAffinity();
                    activity.finishAndRemoveTask();

                }
            }
        });

        Window window = mExitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // System resources give the whole device's metrics, so the width ignores any window size
        // the activity has. For example, a screen 1080 pixels wide gives a dialog 972 pixels wide.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.90);
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(dialogWidth, dialogHeight);

        // The dialog was just created, so this check passes and the show event is logged on every
        // call.
        if (!mExitDialog.isShowing()) {
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_EXIT_DIALOG_SHOW");
            mExitDialog.show();
        }
    }

    /**
     * Opens the privacy page in whatever app handles the link; if none exists, the failure is only
     * logged and nothing opens.
     */
    public static void openPrivacyPolicy(Context context) {
        try {
            Uri uri = Uri.parse("https://policy.appmaker.example/privacy.html");
            // A view intent opens the privacy page in an app that handles web links. NEW_TASK
            // lets a non-activity context start it.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException anfe) {
            Log.e("Not Found", "No activity for intent ");
        }
    }

    /**
     * The package name is appended so both forms point at this app's own store listing.
     */
    public static void openPlayStore(Activity activity) {
        try {
            // Tries the store app's market scheme first, then the web page; if no app handles
            // either, nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Log.e("Not Found", "No activity for intent ");
            }
        }
    }

    /**
     * The context must be an Activity, because the delayed step casts it to finish it.
     * isProfessional travels to the assessment screen as the isFirstTime extra. For game 3 the
     * first-open flag is stored as false before the screen starts.
     */
    private static void openSkillAssessment(Context context, int level, int game, Activity activity, Boolean isProfessional) {
        Log.e(TAG, "onInterstitialDismissed: ");
        if (game == 3) PrefsUtil.putBoolean2(context, PrefsUtil.firstOpenKey, false);
        Intent intent = new Intent(context, SkillAssessmentActivity.class);
        intent.putExtra("isFirstTime", isProfessional);
        context.startActivity(intent);
        PrefsUtil.putBoolean2(context, "is_share_dialog_open", false);

        Handler handler = new Handler(Looper.getMainLooper());
        // The one-second delay lets the new activity start before the shared dialog is dismissed
        // and the old activity finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Activity) context).finish();
                // Called right after finish so the chosen enter and exit animations replace the
                // default transition.
                activity.overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
                Log.e(TAG, "onInterstitialAdClosed: Ads is closed");
            }
        }, 1000);

    }

    //endregion

    //region Shared Alert Dialogs
    public static void alert(Activity activity, String title, String message) {
        try {
            // Skips showing when the activity is already finishing, since there would be no live
            // window to attach to.
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.alertDialogTheme);
                builder.setTitle(title);
                builder.setMessage(message);
                // A null listener still closes the alert when OK is tapped, with no other action.
                builder.setPositiveButton("OK", null);
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRatingDialog(Activity activity) {
        // Shows only while the rate flag is stored as true; an unset key reads as false, so
        // nothing appears. Any smiley choice stores false so the prompt stops. Cancel does not
        // change the flag, so the prompt can come back after a later expert result.
        if (PrefsUtil.getFlag(activity, PrefsUtil.rateDialogKey)) {
            // This local dialog hides the static dialog field, so the rating prompt never replaces
            // the performance dialog the navigation helpers dismiss.
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(LayoutIds.dialogRating);
            dialog.setCancelable(false);
            SmileRating smileRating = dialog.findViewById(ViewIds.smileRating);
            Button cancel = dialog.findViewById(ViewIds.btnCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_RATING_DIALOG_DISMISS");
                }
            });

            // Smiley indexes 0..4 map to ratings 1..5; the two highest open the store.
            smileRating.setOnSmileySelectionListener((smiley, reselected) -> {
                switch (smiley) {
                    // Ratings 1 to 3 thank the user with a toast and stay in the app.
                    case 0:
                        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.ratingEvent(1));
                        dialog.dismiss();
                        PrefsUtil.putBoolean2(activity, PrefsUtil.rateDialogKey, false);
                        Toast.makeText(activity, activity.getString(StringRes.thanksForRating), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.ratingEvent(2));
                        dialog.dismiss();
                        PrefsUtil.putBoolean2(activity, PrefsUtil.rateDialogKey, false);
                        Toast.makeText(activity, activity.getString(StringRes.thanksForRating), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.ratingEvent(3));
                        dialog.dismiss();
                        PrefsUtil.putBoolean2(activity, PrefsUtil.rateDialogKey, false);
                        Toast.makeText(activity, activity.getString(StringRes.thanksForRating), Toast.LENGTH_SHORT).show();
                        break;
                    // Ratings 4 and 5 open the store listing before dismissing; an index outside 0
                    // to 4 matches no case and leaves the dialog open.
                    case 3:
                        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.ratingEvent(4));
                        PrefsUtil.putBoolean2(activity, PrefsUtil.rateDialogKey, false);
                        openPlayStore(activity);
                        dialog.dismiss();
                        break;
                    case 4:
                        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.ratingEvent(5));
                        PrefsUtil.putBoolean2(activity, PrefsUtil.rateDialogKey, false);
                        openPlayStore(activity);
                        dialog.dismiss();
                        break;
                }
            });
            dialog.show();
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_RATING_DIALOG_SHOW");
        }
    }

    //endregion
}

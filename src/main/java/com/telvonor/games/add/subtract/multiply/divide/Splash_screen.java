/*
 * Shows a full-screen launch screen, starts launch ads and a purchase-key fetch, then after a
 * delay routes the user onward. When the network is available it waits 5000 ms and stores
 * is_ads_removed as false; offline it stores true and waits 1500 ms. Either delay ends in
 * proceedToNext, which advances the daily challenge day, resets today's reward flag on a new day,
 * updates counters, and picks the next activity. The delayed runnable is kept in a field shared
 * with onDestroy, which cancels it if the screen goes away first.
 */
package com.telvonor.games.add.subtract.multiply.divide;

import app.util.PrefsUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.ironsource.mediationsdk.IronSource;
import com.telvonor.games.add.subtract.multiply.divide.activity.daily.DailyRewardActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.ChangeLanguageActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.util.NetworkUtil;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ads.mediation.InterstitialAds;
import app.ads.interstitial.GameDialogs;
import base.BaseActivity;

public class Splash_screen extends BaseActivity {

    String logTag = "TAG";
    Runnable pendingRunnable;
    TextView messageView;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because a
        // window feature can no longer be requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityno_internet);
        InterstitialAds.INSTANCE.showAdsOnLaunch(this);
        ProductPurchaseHelper.instance.fetchKey(this, () -> null);

        messageView = findViewById(ViewIds.msgTxtView);

        // Only the navigation is deferred here; the preference defaults and the open counter are
        // written right away, so they already exist when proceedToNext runs.
        checkAdsAndSubscription();
        Log.d(logTag, "onCreate: Tablet " + GameDialogs.isTablet(this));

    }

    private void checkAdsAndSubscription() {
        try {
            // The network check decides both the delay and the stored is_ads_removed value, so
            // this flag is rewritten on every launch and later screens read it to show or hide
            // ads.
            if (NetworkUtil.isNetworkAvailable(this)) {
                Log.e("TAG", "onCreate: " + NetworkUtil.isNetworkAvailable(this));
                try {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PrefsUtil.putBoolean2(Splash_screen.this, "is_ads_removed", false);
                            proceedToNext();
                        }
                    };
                    // Posting on the activity's own handler lets onDestroy remove this runnable;
                    // if the screen is destroyed within the 5 seconds, the flag is not written and
                    // no navigation happens.
                    handler.postDelayed(pendingRunnable, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("TAG", "onCreate: " + NetworkUtil.isNetworkAvailable(Splash_screen.this));
                PrefsUtil.putBoolean2(Splash_screen.this, "is_ads_removed", true);
                navigateAfterDelay();
            }
        } catch (Exception e) {
            Log.e(logTag, "checkAdsAndSubscription: "+e.getMessage() );
        }


        // Each default is written only when its key is absent, so a value the user changed later
        // survives every following launch.
        if (!PrefsUtil.hasKey(this, PrefsUtil.onValue))
            PrefsUtil.putBoolean2(this, PrefsUtil.onValue, true);

        if (!PrefsUtil.hasKey(this, PrefsUtil.onValue1))
            PrefsUtil.putBoolean2(this, PrefsUtil.onValue1, true);

        if (!PrefsUtil.hasKey(this, PrefsUtil.rateDialogKey))
            PrefsUtil.putBoolean2(this, PrefsUtil.rateDialogKey, true);


        // The open count starts at 1 on the first launch and otherwise goes up by one, so a stored
        // 4 becomes 5.
        if (!PrefsUtil.hasKey(this, PrefsUtil.appOpenCountKey))
            PrefsUtil.putInt2(this, PrefsUtil.appOpenCountKey, 1);
        else
            PrefsUtil.putInt2(this, PrefsUtil.appOpenCountKey, PrefsUtil.getIntOrZero(this, PrefsUtil.appOpenCountKey) + 1);


    }

    /**
     * Returns whole days from date2 to date1, rounded to the nearest day, and negative if date1 is
     * earlier. Either date null gives 0. Two midnights 3 days apart give 3.
     */
    private long daysBetween(Date date1, Date date2) {
        try {
            if (date1 == null || date2 == null) {
                return 0;
            }

            return Math.round((date1.getTime() - date2.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }


    /**
     * Returns true only when the stored challenge date is at least one day before today. When no
     * date is stored, the empty string parses to null, daysBetween gives 0, nothing is written and
     * false comes back; a stored date later than today gives a negative difference with the same
     * result.
     */
    private boolean updateDailyChallengeDay() {
        String todayStr = PrefsUtil.getTodayDate();
        String lastGeneratedStr = PrefsUtil.getStringOr(this, "DAILY_CHALLENGE_DATE", "");

        Date todayDate = parseDate(todayStr);
        Date lastGeneratedDate = parseDate(lastGeneratedStr);

        long daysDifference = daysBetween(todayDate, lastGeneratedDate);

        if (daysDifference >= 1) {

            // For example, day 6 plus 3 elapsed days gives 9. That is above 7, so it wraps round
            // the week of PrefsUtil.defaultValue days to day 2; day 14 wraps to 7, not 0.
            int currentDay = PrefsUtil.readIntOrDefault(this, "CURRENT_DAILY_CHALLENGE_DAY", 1);
            int newDay = (int) (currentDay + daysDifference);


            if (newDay > 7) {
                int overflow = (newDay - 1) % PrefsUtil.defaultValue + 1;

                PrefsUtil.putInt2(this, "CURRENT_DAILY_CHALLENGE_DAY", overflow);
            } else {

                PrefsUtil.putInt2(this, "CURRENT_DAILY_CHALLENGE_DAY", newDay);
            }


            // Today's date is stored so the next launch measures the gap from today; without this,
            // the same days would be added again on every launch.
            PrefsUtil.putString2(this, "DAILY_CHALLENGE_DATE", PrefsUtil.getTodayDate());

        }
        return daysDifference > 0;
    }

    private void proceedToNext() {
        // On a new day the reward flag is cleared, so the routing below sends the user to the
        // daily reward screen once more.
        boolean newDay = updateDailyChallengeDay();
        if (newDay) {

            PrefsUtil.putBoolean2(this, "is_today_reward_complete", false);
        }

        boolean firstOpen = PrefsUtil.getFlagOr(this, PrefsUtil.firstOpenKey, true);

        if (firstOpen) {
            // After the first pass the flag is stored as false, so every later launch reads false.
            PrefsUtil.putBoolean2(this, PrefsUtil.firstOpenKey, false);
        }


        PrefsUtil.putInt2(this, "APP_PREMIUM_SCREEN_COUNTER",
                PrefsUtil.readIntOrDefault(this, "APP_PREMIUM_SCREEN_COUNTER", 0) + 1
        );

        // Routing order: language selection comes first; then the daily reward, but only when
        // today's reward is not done and an age has been chosen; otherwise the home screen for the
        // stored age group. Every branch calls finish, so Back does not return to the splash
        // screen.
        if (!PrefsUtil.getFlagOr(this, "is_language_selection_done", false)) {
            startActivity(new Intent(this, ChangeLanguageActivity.class));
            finish();
        } else if (!PrefsUtil.getFlagOr(this, "is_today_reward_complete", false) && PrefsUtil.getFlagOr(this, PrefsUtil.ageSelectionDoneKey, false)) {
            startActivity(new Intent(this, DailyRewardActivity.class));
            finish();
        } else {
            // Only the age groups "0-5" and "6-8" open the child home screen; any other stored
            // value opens the main screen.
            if (PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("0-5") || PrefsUtil.getString2(this, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
                startActivity(new Intent(this, ChildMainActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }

    }

    private Date parseDate(String date) {
        // Strings are read as day-month-year joined by dashes; a string in another shape raises
        // ParseException and gives null, which daysBetween turns into 0.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            if (date == "") {
                return null;
            }
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The runnable is kept in a field and posted on the activity's own handler, so onDestroy can
     * take it off.
     */
    private void navigateAfterDelay() {
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                proceedToNext();
            }
        };
        handler.postDelayed(pendingRunnable, 1500);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops proceedToNext from starting an activity after this
        // one is gone.
        handler.removeCallbacks(pendingRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about each pause and resume so it follows this activity's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}

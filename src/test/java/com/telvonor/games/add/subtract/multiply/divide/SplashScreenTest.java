/*
 * Launches the splash screen under Robolectric and checks where it routes, what it stores along
 * the way, and that it opens nothing when destroyed early. Within one test, repeated launches read
 * and write the same stored preferences.
 */
package com.telvonor.games.add.subtract.multiply.divide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.telvonor.games.add.subtract.multiply.divide.activity.daily.DailyRewardActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.ChangeLanguageActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.util.PrefsUtil;

/** The launcher writes first-run defaults, counts launches, advances the day and routes. */
public class SplashScreenTest extends AppTestCase {

    private static String routeOfStart() {
        Splash_screen splash = launch(Splash_screen.class);
        // Six seconds outlasts the splash delay, so the routing intent has been started before it
        // is read.
        idleFor(6000);
        Intent next = started(splash);
        // The splash finishes itself once it has routed.
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartWritesDefaultsAndAsksForTheLanguage() {
        // Nothing is stored yet, so the first start goes to the language screen.
        assertEquals(ChangeLanguageActivity.class.getName(), routeOfStart());
        assertTrue(PrefsUtil.getFlag(app(), PrefsUtil.onValue));
        assertTrue(PrefsUtil.getFlag(app(), PrefsUtil.onValue1));
        assertTrue(PrefsUtil.getFlag(app(), PrefsUtil.rateDialogKey));
        assertEquals(1, PrefsUtil.getIntOrZero(app(), PrefsUtil.appOpenCountKey));
    }

    @Test
    public void laterStartsRouteByStoredAgeAndCountLaunches() {
        // Both starts in this test share preferences, so the second one sees the first one's
        // launch and the count ends at 2.
        storedUser("9-13");
        assertEquals(MainActivity.class.getName(), routeOfStart());
        storedUser("6-8");
        assertEquals(ChildMainActivity.class.getName(), routeOfStart());
        assertEquals(2, PrefsUtil.getIntOrZero(app(), PrefsUtil.appOpenCountKey));
    }

    // Back on the splash ends it before its delay (1.5 s offline, 5 s online): no next screen opens.
    @Test
    public void aSplashClosedBeforeItsDelayOpensNothing() {
        ActivityController<Splash_screen> splash = Robolectric.buildActivity(Splash_screen.class).setup();
        // Both splashes are destroyed before any time passes, one offline and one online, so each
        // delay would run out inside the six-second idle that follows.
        splash.pause().stop().destroy();
        online();
        ActivityController<Splash_screen> onlineSplash = Robolectric.buildActivity(Splash_screen.class).setup();
        onlineSplash.pause().stop().destroy();
        idleFor(6000);
        assertNull(started(splash.get()));
        assertNull(started(onlineSplash.get()));
    }

    private static String daysAgo(int days) {
        // The long literal makes the product a long: two days back is 172,800,000 ms before now,
        // formatted as a local dd-MM-yyyy date.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    @Test
    public void aNewDayAdvancesTheChallengeDayAndOpensTheDailyReward() {
        storedUser("13");
        PrefsUtil.putString2(app(), "DAILY_CHALLENGE_DATE", daysAgo(2));
        PrefsUtil.putInt2(app(), "CURRENT_DAILY_CHALLENGE_DAY", 3);
        assertEquals(DailyRewardActivity.class.getName(), routeOfStart());
        // Two days past day 3 gives day 5, and the stored date moves to today.
        assertEquals(5, PrefsUtil.readIntOrDefault(app(), "CURRENT_DAILY_CHALLENGE_DAY", 1));
        assertEquals(PrefsUtil.getTodayDate(), PrefsUtil.getString2(app(), "DAILY_CHALLENGE_DATE"));
    }

    @Test
    public void theChallengeDayWrapsRoundTheWeek() {
        storedUser("13");
        PrefsUtil.putString2(app(), "DAILY_CHALLENGE_DATE", daysAgo(7));
        PrefsUtil.putInt2(app(), "CURRENT_DAILY_CHALLENGE_DAY", 7);
        routeOfStart();
        // Seven days past day 7 comes back to day 7, one full turn of the week.
        assertEquals(7, PrefsUtil.readIntOrDefault(app(), "CURRENT_DAILY_CHALLENGE_DAY", 1));
    }
}

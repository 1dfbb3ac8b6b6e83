package com.telvonor.games.add.subtract.multiply.divide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;

/**
 * Starts the app as a user does, under Robolectric (its host here): the launcher Splash_screen
 * with the real MainApplication, then opens the screen the launcher routes to and prints it.
 * Not part of the test suite; run it with: mvn -q test -Dtest=AppStart
 * A later start with stored choices: -Dstart.language=en -Dstart.age=9-13 (-Dstart.rewardDone=false)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String language = System.getProperty("start.language");
        String age = System.getProperty("start.age");
        if (language != null) {
            PrefsUtil.putString2(RuntimeEnvironment.getApplication(), PrefsUtil.languageKey, language);
            PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), "is_language_selection_done", true);
        }
        if (age != null) {
            PrefsUtil.putString2(RuntimeEnvironment.getApplication(), PrefsUtil.selectedAgeKey, age);
            PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), PrefsUtil.ageSelectionDoneKey, true);
            PrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), "is_today_reward_complete",
                    !"false".equals(System.getProperty("start.rewardDone")));
        }
        Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + splash.getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Reached: " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Opened: " + screen.getClass().getSimpleName() + " ("
                + (screen.isFinishing() ? "finishing" : "showing") + ")");
    }
}

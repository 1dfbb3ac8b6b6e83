/*
 * Tests the balanced-equation mode: the full path from trick screen to level 2, keypad editing and
 * the wrong-answer penalty, and pause after a revive. Expected answers come from
 * balanced_equation.json in the app's own assets, keyed by the equation text shown, so the tests
 * follow whatever equations the level draws. type() enters digits through the on-screen keypad,
 * and clock() waits for the timer to change, so timer assertions line up with tick boundaries.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ads.interstitial.GameDialogs;
import app.util.PrefsUtil;

public class BalancedEquationPathTest extends AppTestCase {

    /**
     * Index i holds the key for digit i, so KEYS[digit - '0'] maps a character to its button.
     */
    private static final int[] KEYS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};

    /** balanced_equation.json as the app ships it: equation -> the missing number. */
    private static Map<String, String> answers() throws Exception {
        Map<String, String> answers = new HashMap<>();
        for (JsonObject entry : new Gson().fromJson(new InputStreamReader(app().getAssets().open("balanced_equation.json")), JsonObject[].class))
            answers.put(entry.get("equation").getAsString(), entry.get("answer").getAsString());
        return answers;
    }

    private static void type(BalancedEquationActivity game, String digits) {
        // Only characters 0 to 9 are valid; any other character falls outside the array and
        // throws.
        for (char digit : digits.toCharArray()) tap(game, KEYS[digit - '0']);
    }

    /**
     * Waits in 10 ms steps until the timer text changes and returns the new value, so it always
     * lands just after a tick and moves time on.
     */
    private static int clock(BalancedEquationActivity game) {
        String now = text(game, R.id.tvTimer);
        while (text(game, R.id.tvTimer).equals(now)) idleFor(10);
        return Integer.parseInt(text(game, R.id.tvTimer));
    }

    // Trick screen -> LevelActivity (key 9) -> Level 1 -> ten equations of
    // balanced_equation.json answered on the keypad, the first one after a wrong try -> completion
    // dialog: 9 right first time / 1 wrong, coins, Level 2 saved, Next.
    @Test
    public void balancedEquationsFromTheTrickToTheNextLevel() throws Exception {
        storedUser("13");
        Map<String, String> answers = answers();
        BalancedEquationTricksActivity trick = launch(BalancedEquationTricksActivity.class, new Intent().putExtra("key", 9).putExtra("isResume", false));
        tap(trick, R.id.imgTrickNext);
        Intent toLevels = started(trick);
        assertEquals(9, toLevels.getIntExtra("key", 0));
        LevelActivity levels = launch(LevelActivity.class, toLevels);
        assertEquals("Balanced equation", text(levels, R.id.titleText));
        tap(levelCard(levels, 0, 0));
        BalancedEquationActivity game = launch(BalancedEquationActivity.class, started(levels));
        // The static completion dialog is captured before play; it must stay the same object until
        // the tenth answer, proving the level did not end early.
        Dialog before = GameDialogs.completionDialog;
        for (int question = 1; question <= 10; question++) {
            assertSame("ended before question " + question, before, GameDialogs.completionDialog);
            String equation = text(game, R.id.tvEquation), answer = answers.get(equation);
            assertNotNull(equation, answer);
            if (question == 1) {
                // 999 is the wrong try unless 999 is the answer, in which case 998 is typed, so
                // the first entry is always wrong.
                type(game, answer.equals("999") ? "998" : "999");
                tap(game, R.id.tvEnter);
                idleFor(1000);
            }
            type(game, answer);
            // The equation shows the typed digits in place of the … placeholder.
            assertEquals(equation.replace("…", answer), text(game, R.id.tvEquation));
            tap(game, R.id.tvEnter);
            idleFor(500);
        }
        Dialog done = endDialog(game);
        // The score counts 9, since only the first question needed a second try.
        assertEquals("9", text(done, R.id.txt_score));
        assertEquals("1", text(done, R.id.txt_coin));
        assertEquals(510, coins());
        assertEquals(2, PrefsUtil.getIntOrZero(app(), "balance_equation_open_level"));
        assertEquals(View.GONE, levelCard(levels, 0, 1).findViewById(R.id.lock).getVisibility());
        tap(done, R.id.txt_next_level);
        Intent next = started(game);
        assertEquals(BalancedEquationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level", 0));
    }

    // The keypad takes three digits at most, Esc erases, Enter with nothing typed is ignored,
    // a wrong number costs 5 seconds and clears the input.
    @Test
    public void theKeypadEditsTheAnswerAndAWrongOneCostsFiveSeconds() throws Exception {
        storedUser("13");
        BalancedEquationActivity game = launch(BalancedEquationActivity.class, new Intent().putExtra("level", 1));
        String equation = text(game, R.id.tvEquation), answer = answers().get(equation);
        // Typing four digits keeps only the first three, 1234 showing as 123, and three Esc
        // presses clear them one by one.
        type(game, "1234");
        assertEquals(equation.replace("…", "123"), text(game, R.id.tvEquation));
        tap(game, R.id.tvEsc);
        tap(game, R.id.tvEsc);
        tap(game, R.id.tvEsc);
        assertEquals(equation, text(game, R.id.tvEquation));
        // clock() syncs to a tick, so before is the value just after it.
        int before = clock(game);
        tap(game, R.id.tvEnter);
        // Enter with nothing typed only lets the next tick pass: the clock drops by exactly 1 and
        // no penalty applies.
        assertEquals(before - 1, clock(game));
        type(game, answer.equals("999") ? "998" : "999");
        tap(game, R.id.tvEnter); // the equation shakes for a second, one tick, then shows again
        assertEquals(equation, text(game, R.id.tvEquation));
        // The expected value is before minus 8: the 1-second tick already checked, the 5-second
        // penalty, and 2 more ticks that pass through the shake and clock()'s own wait.
        assertEquals(before - 1 - 5 - 2, clock(game));
        type(game, answer);
        assertEquals(equation.replace("…", answer), text(game, R.id.tvEquation));
    }

    // After the clock runs out and the player revives, leaving the app shows the pause dialog, and
    // its Resume starts the clock again.
    @Test
    public void afterAReviveLeavingShowsThePauseDialogAndResumeRestartsTheClock() {
        steadyClock();
        storedUser("13");
        ActivityController<BalancedEquationActivity> controller = Robolectric.buildActivity(BalancedEquationActivity.class,
                new Intent(app(), BalancedEquationActivity.class).putExtra("level", 1)).setup();
        BalancedEquationActivity game = controller.get();
        // 125 one-second steps cover the 120-second clock, the 2-second time-up overlay and 3
        // seconds for the end dialog to appear.
        for (int second = 0; second < 125; second++) idleFor(1000); // 120 s on the clock, 2 s of time-up overlay
        tap(endDialog(game), R.id.txt_reward);
        // Pausing the revived game stands in for leaving the app and must show the pause dialog.
        controller.pause();
        pass(300);
        Dialog pause = latestDialog();
        assertTrue(pause.isShowing());
        String time = text(game, R.id.tvTimer);
        tap(pause, R.id.iv_play);
        pass(2000);
        // The timer text must change after 2000 passes, showing that iv_play restarted the clock.
        assertNotEquals(time, text(game, R.id.tvTimer));
    }
}

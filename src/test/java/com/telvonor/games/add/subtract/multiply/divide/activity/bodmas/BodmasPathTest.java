/*
 * Tests the BODMAS mode: the path from trick screen through LevelActivity (key 8) to level 2, and
 * the cost of a wrong answer. Expected answers come from bodmas.json in the app's assets, keyed by
 * the equation text on screen. option() finds the box that holds, or does not hold, that answer
 * among the four options.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.bodmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import app.util.PrefsUtil;

public class BodmasPathTest extends AppTestCase {

    /** bodmas.json as the app ships it: equation -> answer. */
    private static Map<String, String> answers() throws Exception {
        Map<String, String> answers = new HashMap<>();
        for (JsonObject entry : new Gson().fromJson(new InputStreamReader(app().getAssets().open("bodmas.json")), JsonObject[].class))
            answers.put(entry.get("equation").getAsString(), entry.get("answer").getAsString());
        return answers;
    }

    /**
     * With right false, it returns the first option whose text differs from the answer, whether
     * enabled or not.
     */
    private static TextView option(BODMASActivity game, String answer, boolean right) {
        for (int id : new int[]{R.id.txt8, R.id.txt9, R.id.txt10, R.id.txt11}) {
            TextView option = game.findViewById(id);
            if (option.getText().toString().equals(answer) == right) return option;
        }
        throw new AssertionError("no option for " + answer);
    }

    // Trick screen -> LevelActivity (key 8) -> Level 1 -> ten questions of bodmas.json ->
    // completion dialog: coins, Level 2 saved and unlocked, Next.
    @Test
    public void bodmasFromTheTrickToTheNextLevel() throws Exception {
        storedUser("13");
        Map<String, String> answers = answers();
        BodmasTrickActivity trick = launch(BodmasTrickActivity.class, new Intent().putExtra("key", 8).putExtra("isResume", false));
        tap(trick, R.id.imgTrickNext);
        Intent toLevels = started(trick);
        assertEquals(8, toLevels.getIntExtra("key", 0));
        LevelActivity levels = launch(LevelActivity.class, toLevels);
        assertEquals("Bodmas game level", text(levels, R.id.titleText));
        // The Bodmas grid has 30 levels.
        assertEquals(30, ((RecyclerView) levels.findViewById(R.id.levelRecycler)).getAdapter().getItemCount());
        tap(levelCard(levels, 0, 0));
        BODMASActivity game = launch(BODMASActivity.class, started(levels));
        for (int question = 1; question <= 10; question++) {
            // A null here means the screen showed an equation missing from the asset map.
            String answer = answers.get(text(game, R.id.txtEquation));
            assertNotNull(text(game, R.id.txtEquation), answer);
            tap(option(game, answer, true));
            // A right tap writes the chosen value into txtAnswer before the 500 ms wait moves on.
            assertEquals(answer, text(game, R.id.txtAnswer));
            idleFor(500);
        }
        Dialog done = endDialog(game);
        assertEquals("10", text(done, R.id.txt_score));
        assertEquals(510, coins());
        assertEquals(2, PrefsUtil.getIntOrZero(app(), "bodmas_open_level"));
        assertEquals(View.GONE, levelCard(levels, 0, 1).findViewById(R.id.lock).getVisibility());
        tap(done, R.id.txt_next_level);
        Intent next = started(game);
        assertEquals(BODMASActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level", 0));
    }

    // A wrong answer locks only that option and costs 20 seconds.
    @Test
    public void aWrongAnswerCostsTwentySeconds() throws Exception {
        storedUser("13");
        BODMASActivity game = launch(BODMASActivity.class, new Intent().putExtra("level", 1));
        String answer = answers().get(text(game, R.id.txtEquation));
        String clock = text(game, R.id.txtTimer);
        while (text(game, R.id.txtTimer).equals(clock)) idleFor(10);
        // Waiting for the timer text to change puts before just after a tick.
        int before = Integer.parseInt(text(game, R.id.txtTimer));
        TextView wrong = option(game, answer, false);
        tap(wrong);
        // Only the tapped wrong option is disabled; the right one stays enabled.
        assertFalse(wrong.isEnabled());
        assertTrue(option(game, answer, true).isEnabled());
        idleFor(1000);
        // After 1000, the clock shows before minus 21: the 20-second penalty plus one tick.
        assertEquals(before - 21, Integer.parseInt(text(game, R.id.txtTimer)));
    }
}

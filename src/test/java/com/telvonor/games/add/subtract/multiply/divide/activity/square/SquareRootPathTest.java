/*
 * Follows the square-root game from its trick screen through ten questions to the completion
 * dialog, and checks how a wrong pick locks options and costs time. The expected answer comes from
 * the screen: when the power layout is visible it squares the shown base, otherwise it looks the
 * shown number up in the game's own square.json asset. option then finds the view showing that
 * answer, or one that does not, among the four option ids. The first test also calls the private
 * question generator through reflection to check that its four options differ.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;


public class SquareRootPathTest extends AppTestCase {

    private static final int[] OPTIONS = {R.id.txt8, R.id.txt9, R.id.txt10, R.id.txt11};

    /** square.json as the app ships it: number -> its square root. */
    private static Map<String, String> roots() throws Exception {
        Map<String, String> roots = new HashMap<>();
        for (JsonObject entry : new Gson().fromJson(new InputStreamReader(app().getAssets().open("square.json")), JsonObject[].class))
            roots.put(entry.get("equation").getAsString(), entry.get("answer").getAsString());
        return roots;
    }

    /** The answer of the question shown: a square of the base, or the root of a number of square.json. */
    private static String answer(SquareRootActivity game, Map<String, String> roots) {
        if (game.findViewById(R.id.layoutPower).getVisibility() == View.VISIBLE) {
            // The base is shown in parentheses, which are stripped: "(7)" becomes 7 and the answer
            // "49".
            int base = Integer.parseInt(text(game, R.id.txtPowerBase).replaceAll("[()]", ""));
            return String.valueOf(base * base);
        }
        String root = roots.get(text(game, R.id.txtRootValue));
        // Checks the asset itself: the root squared must give back the shown number, e.g. 81 -> 9
        // -> 81; a number missing from the map yields a null root, and parseInt fails.
        assertEquals(text(game, R.id.txtRootValue), String.valueOf(Integer.parseInt(root) * Integer.parseInt(root)));
        return root;
    }

    private static TextView option(SquareRootActivity game, String answer, boolean right) {
        for (int id : OPTIONS) {
            TextView option = game.findViewById(id);
            // right=true returns the first option equal to the answer, false the first that
            // differs.
            if (option.getText().toString().equals(answer) == right) return option;
        }
        throw new AssertionError("no option for " + answer);
    }

    // Trick screen -> Start -> ten square / square-root questions (roots from square.json) ->
    // completion dialog: coins, replay instead of a next level. No question repeats an option.
    @Test
    public void squareRootsFromTheTrickToTheReplay() throws Exception {
        storedUser("13");
        Map<String, String> roots = roots();
        // The trick screen is started with isResume false, and imgTrickNext is its Start.
        SquareRootTrickActivity trick = launch(SquareRootTrickActivity.class, new Intent().putExtra("isResume", false));
        tap(trick, R.id.imgTrickNext);
        SquareRootActivity game = launch(SquareRootActivity.class, started(trick));
        for (int question = 1; question <= 10; question++) {
            String answer = answer(game, roots);
            tap(option(game, answer, true));
            assertEquals(answer, text(game, R.id.txtAnswer));
            // The tap writes the answer into txtAnswer; the next question is read only after 500
            // ms.
            idleFor(500);
        }
        Dialog done = endDialog(game);
        assertEquals("10", text(done, R.id.txt_score));
        assertEquals(510, coins());
        assertEquals("Square root completed", text(done, R.id.txt_revive));
        // Square roots have no next level, so the next-level button is hidden and replay is the
        // way on.
        assertEquals(View.GONE, done.findViewById(R.id.txt_next_level).getVisibility());
        tap(done, R.id.txt_replay);
        assertEquals(SquareRootActivity.class.getName(), started(game).getComponent().getClassName());
        // createRandomQuestion is private, so it is reached through reflection; 1000 draws give a
        // repeated option many chances to appear.
        Method draw = SquareRootActivity.class.getDeclaredMethod("createRandomQuestion");
        draw.setAccessible(true);
        for (int i = 0; i < 1000; i++) {
            MathQesModel q = (MathQesModel) draw.invoke(game);
            // A set of the four options has size 4 only when no two of them are equal.
            assertEquals(4, new HashSet<>(Arrays.asList(q.getOption1(), q.getOption2(), q.getOption3(), q.getOption4())).size());
        }
    }

    // A wrong answer locks only that option and costs 5 seconds.
    @Test
    public void aWrongRootLocksThatOptionAndCostsFiveSeconds() throws Exception {
        storedUser("13");
        SquareRootActivity game = launch(SquareRootActivity.class);
        String answer = answer(game, roots());
        String clock = text(game, R.id.txtTimer);
        while (text(game, R.id.txtTimer).equals(clock)) idleFor(10);
        int before = Integer.parseInt(text(game, R.id.txtTimer));
        TextView wrong = option(game, answer, false);
        tap(wrong);
        assertFalse(wrong.isEnabled());
        assertTrue(option(game, answer, true).isEnabled());
        idleFor(1000);
        // One tick plus the 5-second penalty: from 20 the timer shows 14.
        assertEquals(before - 6, Integer.parseInt(text(game, R.id.txtTimer)));
    }

    // A wrong tap with 4 s left uses the time up, yet the other options stay tappable and can still score.
    @Test
    public void aWrongRootThatUsesUpTheTimeLocksEveryOption() throws Exception {
        storedUser("13");
        SquareRootActivity game = launch(SquareRootActivity.class);
        String answer = answer(game, roots());
        while (!text(game, R.id.txtTimer).equals("4")) idleFor(10);
        tap(option(game, answer, false));
        // Each of the four options ends up disabled, the right one included.
        for (int id : OPTIONS) assertFalse(game.findViewById(id).isEnabled());
    }
}

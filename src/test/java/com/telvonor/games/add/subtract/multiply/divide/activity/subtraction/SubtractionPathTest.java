/*
 * Walks the subtraction game from its trick screen through the level picker to a finished level,
 * and checks that Back and Continue leave the timer alone. answer subtracts the third shown item
 * from the first and taps the option holding that difference. The path test then checks the saved
 * medium progress, the unlocked level card and the intent for the next level.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.subtraction;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;

import app.util.PrefsUtil;

public class SubtractionPathTest extends AppTestCase {

    private static void answer(SubtractionGameActivity game) {
        // The second item is the minus sign, as the loop below asserts, so only the first and
        // third items are numbers; 15 and 8 give "7".
        String difference = String.valueOf(Integer.parseInt(text(game, R.id.firstItem)) - Integer.parseInt(text(game, R.id.thirdItem)));
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4})
            if (((TextView) game.findViewById(id)).getText().toString().equals(difference)) {
                tap(game, id);
                return;
            }
        // Reached when no option shows the difference.
        throw new AssertionError("no option " + difference);
    }

    // Trick video -> Start -> levels, Medium tab -> Level 1 -> 10 questions -> completion
    // dialog: coins, medium progress saved, Level 2 unlocked, Next.
    @Test
    public void subtractionFromTrickThroughTheMediumTabToTheNextLevel() {
        storedUser("13");
        SubtractionTrickActivity trick = launch(SubtractionTrickActivity.class, new Intent().putExtra("isResume", false));
        tap(trick, R.id.startButton);
        SubtractionLevelActivity levels = launch(SubtractionLevelActivity.class, started(trick));
        TabLayout tabs = levels.findViewById(R.id.levelTabs);
        // Tab index 2 is the medium tab, and the game intent carries mode 2 for it.
        tap(tabs.getTabAt(2).view);
        // Level 2's card on the medium tab is locked before level 1 is played.
        assertEquals(View.VISIBLE, levelCard(levels, 2, 1).findViewById(R.id.lock).getVisibility());
        tap(levelCard(levels, 2, 0));
        Intent toGame = started(levels);
        assertEquals(2, toGame.getIntExtra("mode", 0));
        SubtractionGameActivity game = launch(SubtractionGameActivity.class, toGame);
        for (int question = 1; question <= 10; question++) {
            assertEquals("-", text(game, R.id.secondItem));
            answer(game);
            idleFor(1000);
        }
        Dialog done = endDialog(game);
        assertEquals("10", text(done, R.id.txt_score));
        assertEquals(510, coins());
        // Finishing medium level 1 stores 2 as the medium progress, and level 2's card unlocks
        // with it.
        assertEquals(2, PrefsUtil.getIntOrZero(app(), "SUB_SAVED_MEDIUM_COMPLETE_LEVEL"));
        assertEquals(View.GONE, levelCard(levels, 2, 1).findViewById(R.id.lock).getVisibility());
        tap(done, R.id.txt_next_level);
        Intent next = started(game);
        assertEquals(SubtractionGameActivity.class.getName(), next.getComponent().getClassName());
        // Next starts the same game activity with level 2 in its intent.
        assertEquals(2, next.getIntExtra("level", 0));
    }

    // Back, then Continue, with no time passing: the clock keeps its second each time (start()
    // ticks at once, which used to take a second off on every resume).
    @Test
    public void backAndContinueTakeNoTimeOffTheClock() {
        steadyClock();
        storedUser("13");
        SubtractionGameActivity game = launch(SubtractionGameActivity.class, new Intent().putExtra("level", 1));
        String time = text(game, R.id.txt_timer);
        // Each round opens the exit dialog, lets 300 ms pass and taps Stay; three rounds catch a
        // loss that adds up on every resume.
        for (int i = 0; i < 3; i++) {
            tap(game, R.id.back_button);
            pass(300);
            tap(latestDialog(), R.id.internalStay);
        }
        assertEquals(time, text(game, R.id.txt_timer));
    }
}

/*
 * Drives the division screens end to end for a stored 13+ user: the tests read the operands shown
 * on the game screen, work out the right answer themselves and tap the option button whose text
 * matches it. The first test follows the Tricks tab through the trick video into ten questions. It
 * then checks the completion dialog, the coin total and the intent that opens the next level. The
 * second test answers one Medium question and then samples 500 more to check the four options
 * offered, with tapOption as the answering step both tests share.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;


public class DivisionPathTest extends AppTestCase {

    /**
     * The four answer buttons, searched in this order by tapOption and read together in the Medium
     * check.
     */
    private static final int[] OPTIONS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};

    /**
     * Taps the first button whose text equals answer exactly, so callers must format the answer as
     * the game does, e.g. "7" here or "2.33" for Medium; if no button matches, the AssertionError
     * fails the test with the missing answer in its message.
     */
    private static void tapOption(DivisionGameActivity game, String answer) {
        for (int id : OPTIONS)
            if (text(game, id).equals(answer)) {
                tap(game, id);
                return;
            }
        throw new AssertionError("no option " + answer);
    }

    // Levels (Tricks tab) -> Trick 2 -> its video -> Start -> ten "/ 2" questions ->
    // completion dialog with coins and Next to trick 3.
    @Test
    public void divisionFromTheTrickTwoToTheNextTrick() {
        storedUser("13");
        DivisionLevelActivity levels = launch(DivisionLevelActivity.class);
        TabLayout tabs = levels.findViewById(R.id.tabLayout);
        assertEquals("Tricks", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The first card of the selected Tricks tab is expected to be titled Trick 2, and tapping
        // it must start the trick screen.
        assertEquals("Trick 2", ((TextView) levelCard(levels, 0, 0).findViewById(R.id.title)).getText().toString());
        tap(levelCard(levels, 0, 0));
        DivisionTrickActivity trick = launch(DivisionTrickActivity.class, started(levels));
        RecyclerView videos = trick.findViewById(R.id.videoList);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Division trick 2", ((TextView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hintText)).getText().toString());
        tap(trick, R.id.playText);
        DivisionGameActivity game = launch(DivisionGameActivity.class, started(trick));
        // Every question divides by 2, and the dividend is read back from txtFirstPart; integer
        // division drops any remainder, e.g. 14 shown gives option "7".
        for (int question = 1; question <= 10; question++) {
            assertEquals("2", text(game, R.id.txtSecondPart));
            tapOption(game, String.valueOf(Integer.parseInt(text(game, R.id.txtFirstPart)) / 2));
            // Idles a second so the game moves on to its next question before the loop reads the
            // operands again.
            idleFor(1000);
        }
        Dialog done = endDialog(game);
        assertEquals("10", text(done, R.id.txt_score));
        // 510 is 10 above the 500 coins a new user starts with.
        assertEquals(510, coins());
        assertEquals("Division level 3", text(done, R.id.txt_level_count));
        tap(done, R.id.txt_next_level);
        // Next starts the game screen again with level 3; getIntExtra defaults to 0, so a missing
        // extra fails the check.
        Intent next = started(game);
        assertEquals(DivisionGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("level", 0));
    }

    // The Medium tab asks for quotients to two decimals, among four options that differ as
    // shown, one above the quotient.
    @Test
    public void mediumDivisionAnswersHaveTwoDecimals() {
        storedUser("13");
        DivisionLevelActivity levels = launch(DivisionLevelActivity.class);
        tap(((TabLayout) levels.findViewById(R.id.tabLayout)).getTabAt(2).view);
        tap(levelCard(levels, 2, 0));
        DivisionGameActivity game = launch(DivisionGameActivity.class, started(levels));
        // The expected text is the float quotient to two decimals in the default locale, e.g. 7 /
        // 3 gives "2.33", which the button text must match exactly.
        String quotient = String.format("%.2f", Float.parseFloat(text(game, R.id.txtFirstPart)) / Float.parseFloat(text(game, R.id.txtSecondPart)));
        tapOption(game, quotient);
        assertEquals(quotient, text(game, R.id.txtThirdPart));
        // Each nextQuestion call draws a fresh question without answering it, so 500 rounds sample
        // the option generation widely.
        for (int n = 0; n < 500; n++) {
            game.nextQuestion();
            Set<String> shown = new HashSet<>();
            float top = 0;
            for (int id : OPTIONS) {
                shown.add(text(game, id));
                top = Math.max(top, Float.parseFloat(text(game, id)));
            }
            // The set collapses duplicate texts, so a size of 4 means four distinct options; the
            // set's contents form the failure message.
            assertEquals(shown.toString(), 4, shown.size());
            // At least one option must exceed the exact quotient, e.g. for 7 / 3 some option above
            // 2.333.
            assertTrue(top > Float.parseFloat(text(game, R.id.txtFirstPart)) / Float.parseFloat(text(game, R.id.txtSecondPart)));
        }
    }
}

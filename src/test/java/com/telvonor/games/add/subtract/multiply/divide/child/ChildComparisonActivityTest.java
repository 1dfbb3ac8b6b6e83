/*
 * Drives the child comparison screen and checks it against what its two rows show. The static
 * helpers read the screen directly. symbolShown derives the expected symbol from how many children
 * the left and right rows hold, button maps a symbol to its button id, and wrongButton picks a
 * button that cannot be right. The first test enters from the child home and plays one right round
 * and one wrong round. The second calls startNewRound sixty times and checks the counts and the
 * stored answer against the rows.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;

import app.resources.ViewIds;

public class ChildComparisonActivityTest extends AppTestCase {

    private static int count(ChildComparisonActivity screen, int rowId) {
        return ((android.view.ViewGroup) screen.findViewById(rowId)).getChildCount();
    }

    /** The symbol the two groups on screen call for. */
    public static String symbolShown(ChildComparisonActivity screen) {
        // Only the sign of Integer.compare matters: with 4 items on the left and 2 on the right it
        // is positive, so ">" follows.
        int cmp = Integer.compare(count(screen, ViewIds.left_row), count(screen, ViewIds.right_row));
        return cmp > 0 ? ">" : cmp < 0 ? "<" : "=";
    }

    public static TextView button(ChildComparisonActivity screen, String symbol) {
        // Any symbol other than ">" or "<" falls through to the equal button, null included.
        int id = ">".equals(symbol) ? ViewIds.greater_button : "<".equals(symbol) ? ViewIds.less_button : ViewIds.equal_button;
        return screen.findViewById(id);
    }

    public static TextView wrongButton(ChildComparisonActivity screen, String symbol) {
        // Always returns a button other than the one for symbol: "=" maps to ">", while ">" and
        // "<" both map to "=".
        return button(screen, "=".equals(symbol) ? ">" : "=");
    }

    private static String resultText(ChildComparisonActivity screen) {
        return ((TextView) screen.findViewById(ViewIds.result_text)).getText().toString();
    }

    // From the child home, compare the two groups; a right tap scores, a wrong one shows the right symbol.
    @Test
    public void comparingTwoGroupsFromTheChildHome() {
        storedUser("0-5");
        ChildMainActivity home = launch(ChildMainActivity.class);
        tap(home, ViewIds.btn_comparison);
        Intent game = started(home);
        assertEquals(ChildComparisonActivity.class.getName(), game.getComponent().getClassName());
        ChildComparisonActivity screen = launch(ChildComparisonActivity.class, game);

        String first = symbolShown(screen);
        // A right tap puts the same symbol in the result text and disables that button.
        tap(button(screen, first));
        assertEquals(first, resultText(screen));
        assertFalse(button(screen, first).isEnabled());
        // After the one-second idle the "?" placeholder shows that the next round has started.
        idleFor(1000);
        assertEquals("?", resultText(screen));

        String second = symbolShown(screen);
        tap(wrongButton(screen, second));
        assertEquals(second, resultText(screen));
        // The first round adds one correct and the second adds one wrong, so each counter must be
        // exactly 1.
        assertEquals(1, screen.correctCount);
        assertEquals(1, screen.wrongCount);
    }

    // Each round shows 1-6 items a side, the expected symbol is the one the counts call for,
    // and the three buttons carry the three symbols.
    @Test
    public void theExpectedSymbolFollowsTheCounts() {
        storedUser("6-8");
        ChildComparisonActivity screen = launch(ChildComparisonActivity.class);
        assertEquals(">", button(screen, ">").getText().toString());
        assertEquals("=", button(screen, "=").getText().toString());
        assertEquals("<", button(screen, "<").getText().toString());
        for (int round = 0; round < 60; round++) {
            // startNewRound is called directly, without taps, so each pass checks a freshly drawn
            // round.
            screen.startNewRound();
            int left = count(screen, ViewIds.left_row);
            int right = count(screen, ViewIds.right_row);
            assertTrue(left >= 1 && left <= 6 && right >= 1 && right <= 6);
            assertEquals(symbolShown(screen), screen.question.getAnswer());
        }
    }
}

/*
 * Tests the result dialog shown at the end of child games. The helper plays the comparison game
 * for ten rounds and returns the dialog. One test plays with 3 wrong answers, then uses Play
 * again, then plays with none wrong and goes Home. The other checks the intent a game key maps to,
 * and the result shown for a game that counts nothing.
 */
package result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.child.*;

public class AdDisplayHelperTest extends AppTestCase {

    /** Plays the ten rounds of the comparison game, the last {@code wrongAtEnd} of them wrongly. */
    private static Dialog playComparisonToTheEnd(ChildComparisonActivity game, int wrongAtEnd) {
        for (int round = 1; round <= 10; round++) {
            String symbol = ChildComparisonActivityTest.symbolShown(game);
            // A round is wrong when round > 10 - wrongAtEnd. For example, with wrongAtEnd 3,
            // rounds 8, 9 and 10 are wrong, and with 0, no round is.
            tap(round > 10 - wrongAtEnd ? ChildComparisonActivityTest.wrongButton(game, symbol)
                    : ChildComparisonActivityTest.button(game, symbol));
            idleFor(1000);
        }
        // The dialog is read only after all ten rounds and their waits have run.
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        return result;
    }

    private static float starAlpha(Dialog dialog, int id) {
        // A lit star has alpha 1 and a dimmed one 0.25.
        return dialog.findViewById(id).getAlpha();
    }

    // A child game's end shows the result; Play again restarts that game, Home returns to the child home.
    @Test
    public void theEndOfAGameOffersPlayAgainThenHome() {
        storedUser("0-5");
        ChildComparisonActivity game = launch(ChildComparisonActivity.class);
        Dialog result = playComparisonToTheEnd(game, 3);
        assertEquals("Correct: 7, Wrong: 3", text(result, R.id.childResultCounts));
        // With 7 of 10 correct, star 2 is lit and star 3 is dimmed. A delta of 0 requires exact
        // values.
        assertEquals(1f, starAlpha(result, R.id.childResultStar2), 0f);
        assertEquals(0.25f, starAlpha(result, R.id.childResultStar3), 0f);

        tap(result, R.id.childResultPlayAgain);
        Intent again = started(game);
        assertEquals(ChildComparisonActivity.class.getName(), again.getComponent().getClassName());
        // Play again both starts a new comparison game and finishes the one that ended.
        assertTrue(game.isFinishing());

        ChildComparisonActivity second = launch(ChildComparisonActivity.class, again);
        result = playComparisonToTheEnd(second, 0);
        assertEquals("Correct: 10, Wrong: 0", text(result, R.id.childResultCounts));
        // All 10 correct lights the third star as well.
        assertEquals(1f, starAlpha(result, R.id.childResultStar3), 0f);
        tap(result, R.id.childResultHome);
        Intent home = started(second);
        assertEquals(ChildMainActivity.class.getName(), home.getComponent().getClassName());
        // This bit test checks that CLEAR_TOP is among the flags on the home intent.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(second.isFinishing());
    }

    // A game's key opens that same game again; a game that counts nothing (learning
    // numbers) gets full stars and no counts.
    @Test
    public void aKeyPlaysItsOwnGameAgain() {
        storedUser("6-8");
        ChildLearnNumberActivity screen = launch(ChildLearnNumberActivity.class);
        // The key CHILD_COUNT_BALL maps to the count number game with isBallCount true. The
        // default false makes a missing extra fail the check.
        Intent again = AdDisplayHelper.playAgainIntent(screen, "CHILD_COUNT_BALL");
        assertEquals(ChildCountNumberGameActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("isBallCount", false));

        // With the key CHILD_LEARN_NUMBER and counts of 0 and 0, the counts line is hidden and the
        // third star stays at full alpha.
        AdDisplayHelper.showResult(screen, screen, "CHILD_LEARN_NUMBER", 0, 0);
        Dialog result = latestDialog();
        assertEquals(View.GONE, result.findViewById(R.id.childResultCounts).getVisibility());
        assertEquals(1f, starAlpha(result, R.id.childResultStar3), 0f);
    }
}

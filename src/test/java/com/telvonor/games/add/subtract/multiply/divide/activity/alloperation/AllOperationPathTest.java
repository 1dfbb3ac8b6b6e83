/*
 * Plays the mixed-operation mode from its trick list through LevelActivity (key 5) and level 1 to
 * the completion dialog. answer() works out each question's result from the two numbers and the
 * operator on screen, and the loop taps whichever of the four answer boxes holds that text. The
 * test then checks score, coins, the stored open level, the unlocked second card and the Intent
 * that Next starts.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.alloperation;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;

import org.junit.Test;

import app.util.PrefsUtil;

public class AllOperationPathTest extends AppTestCase {

    /**
     * Reads the two operands and picks the operation by the operator text.
     */
    private static String answer(AllOperationGameActivity game) {
        int a = Integer.parseInt(text(game, R.id.st)), b = Integer.parseInt(text(game, R.id.secondNumberTxt));
        switch (text(game, R.id.tvTxt)) {
            case "+": return String.valueOf(a + b);
            case "-": return String.valueOf(a - b);
            case "x": return String.valueOf(a * b);
            // Any operator other than +, - or x is treated as division and formatted to two
            // decimals with the default locale; 7 and 2, for example, give 3.50.
            default: return String.format("%.2f", (float) a / (float) b);
        }
    }

    // Trick list -> LevelActivity (key 5, 70 levels) -> Level 1 -> ten mixed questions ->
    // completion dialog: coins, Level 2 saved and unlocked, Next.
    @Test
    public void allOperationsFromTheTrickListToTheNextLevel() {
        storedUser("13");
        AllOperationTrickActivity tricks = launch(AllOperationTrickActivity.class, new Intent().putExtra("isResume", false));
        // The trick list holds 24 entries.
        assertEquals(24, ((RecyclerView) tricks.findViewById(R.id.trickList)).getAdapter().getItemCount());
        tap(tricks, R.id.playButton);
        Intent toLevels = started(tricks);
        // Play passes key 5, which LevelActivity uses to show the Free play grid of 70 levels.
        assertEquals(5, toLevels.getIntExtra("key", 0));
        LevelActivity levels = launch(LevelActivity.class, toLevels);
        assertEquals("Free play", text(levels, R.id.titleText));
        RecyclerView grid = levels.findViewById(R.id.levelRecycler);
        assertEquals(70, grid.getAdapter().getItemCount());
        // Before play, only the first card is open; the card at index 1 shows its lock.
        assertEquals(View.VISIBLE, levelCard(levels, 0, 1).findViewById(R.id.lock).getVisibility());
        tap(levelCard(levels, 0, 0));
        AllOperationGameActivity game = launch(AllOperationGameActivity.class, started(levels));
        for (int question = 1; question <= 10; question++) {
            String answer = answer(game);
            // Takes the first box whose text equals the computed answer. If none matches, nothing
            // is tapped and the next assertion fails.
            for (int id : new int[]{R.id.stRL, R.id.ndRL, R.id.rdRL, R.id.thRL})
                if (text(game, id).equals(answer)) {
                    tap(game, id);
                    break;
                }
            // A right tap copies the chosen value into the result field.
            assertEquals(answer, text(game, R.id.resultTxt));
            idleFor(1000);
        }
        Dialog done = endDialog(game);
        assertEquals("10", text(done, R.id.txt_score));
        assertEquals(510, coins());
        // Progress for this mode is stored under ALL_OPERATION_OPEN_LEVEL and must now be 2.
        assertEquals(2, PrefsUtil.getIntOrZero(app(), "ALL_OPERATION_OPEN_LEVEL"));
        assertEquals(View.GONE, levelCard(levels, 0, 1).findViewById(R.id.lock).getVisibility());
        tap(done, R.id.txt_next_level);
        Intent next = started(game);
        assertEquals(AllOperationGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level", 0));
    }
}

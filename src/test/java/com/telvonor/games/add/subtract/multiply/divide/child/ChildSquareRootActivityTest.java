/*
 * Checks the child square and square-root game, both through its screen and through its question
 * generators. answerShown works out the right answer from what is visible: the square of the
 * bracketed base when the power layout shows, otherwise the root of the number under the sign.
 * option then finds a tile that does, or does not, show that answer. One test plays seven
 * questions with one wrong pick. The other calls the generators 300 times each and checks the
 * stored square list.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas;
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel;

import app.resources.ViewIds;
import databinding.ActivitySquareRootBinding;

public class ChildSquareRootActivityTest extends AppTestCase {

    /** The answer to the question on screen: the square of "(n)" or the root of the number under the sign. */
    private static String answerShown(ActivitySquareRootBinding b) {
        if (b.layoutPower.getVisibility() == View.VISIBLE) {
            // The base is shown in brackets, so "(7)" becomes 7 and the answer is 49.
            int n = Integer.parseInt(b.txtPowerBase.getText().toString().replaceAll("[()]", ""));
            return String.valueOf(n * n);
        }
        // Rounding turns the double from Math.sqrt back into a whole number, so 81 gives 9.
        return String.valueOf((int) Math.round(Math.sqrt(Integer.parseInt(b.txtRootValue.getText().toString()))));
    }

    private static TextView option(ActivitySquareRootBinding b, String answer, boolean right) {
        for (TextView o : new TextView[]{b.txt8, b.txt9, b.txt10, b.txt11}) {
            // With right false, the first option not equal to the answer is returned, so it is
            // always a wrong choice.
            if (o.getText().toString().equals(answer) == right) return o;
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    // From the child home, seven square / square-root questions; a wrong pick shows the answer; the result counts both.
    @Test
    public void answeringSquaresAndRoots() {
        storedUser("6-8");
        ChildMainActivity home = launch(ChildMainActivity.class);
        tap(home, ViewIds.square_root_game_btn);
        Intent game = started(home);
        assertEquals(ChildSquareRootActivity.class.getName(), game.getComponent().getClassName());
        ChildSquareRootActivity screen = launch(ChildSquareRootActivity.class, game);
        ActivitySquareRootBinding b = screen.getBinding();

        String answer = answerShown(b);
        tap(option(b, answer, false));
        assertEquals(answer, b.txtAnswer.getText().toString());
        idleFor(1000);
        // A wrong pick still fills the first progress mark with the star.
        assertEquals(R.drawable.ic_star, shadowOf(b.ivProgress1.getDrawable()).getCreatedFromResId());
        for (int q = 2; q <= 7; q++) {
            // Each new question starts with "?" in the answer field.
            assertEquals("?", b.txtAnswer.getText().toString());
            tap(option(b, answerShown(b), true));
            idleFor(1000);
        }
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        // One wrong first pick and six right picks give these counts.
        assertEquals("Correct: 6, Wrong: 1", ((TextView) result.findViewById(R.id.childResultCounts)).getText().toString());
    }

    private static void assertFourDistinctOptionsHolding(MathQesModel q) {
        List<String> options = Arrays.asList(q.getOption1(), q.getOption2(), q.getOption3(), q.getOption4());
        // Comparing the set size with 4 catches any repeated option, and the list text goes into
        // the failure message.
        assertEquals(options.toString(), 4, new HashSet<>(options).size());
        assertTrue(options.contains(q.getAnswer()));
    }

    // Squares and roots are right, the answer is among four options that never repeat,
    // and every stored root is right.
    @Test
    public void squaresAndRootsAreRightWithFourDifferentOptions() {
        storedUser("0-5");
        ChildSquareRootActivity screen = launch(ChildSquareRootActivity.class);
        for (int i = 0; i < 300; i++) {
            MathQesModel square = screen.generateSquareQuestion();
            int n = Integer.parseInt(square.getNumber1());
            assertEquals(String.valueOf(n * n), square.getAnswer());
            assertFourDistinctOptionsHolding(square);

            // generateRootQuestion is called by name through ReflectionHelpers instead of as a
            // plain method call.
            MathQesModel root = ReflectionHelpers.callInstanceMethod(screen, "generateRootQuestion");
            int r = Integer.parseInt(root.getAnswer());
            // number1 must be the exact square of the answer, so 64 with answer 8 passes while 65
            // fails.
            assertEquals(r * r, Integer.parseInt(root.getNumber1()));
            assertFourDistinctOptionsHolding(root);
        }
        // Every entry of square.json must hold an equation that is the square of its answer,
        // checked the same way as above.
        for (Bodmas stored : screen.loadSquareList(screen, "square.json")) {
            int r = Integer.parseInt(stored.getAnswer());
            assertEquals(r * r, Integer.parseInt(stored.getEquation()));
        }
    }
}

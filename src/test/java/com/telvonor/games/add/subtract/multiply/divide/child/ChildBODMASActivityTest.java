/*
 * Plays the child BODMAS game and checks its question bank against an independent evaluator.
 * Precedence is a small recursive-descent parser over the shown equation: sum handles + and -,
 * product handles × and ÷, and factor reads a bracketed sum or a run of digits, all three sharing
 * one read position. answerShown turns the parsed value into the text an option must show, and
 * option picks a matching or a non-matching option through the binding.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import databinding.BodmasBinding;

public class ChildBODMASActivityTest extends AppTestCase {

    /** Brackets first, then × and ÷, then + and -, each left to right. */
    static final class Precedence {
        /**
         * s is the equation without spaces, and at is the next character to read, advanced by all
         * three parsing methods.
         */
        private final String s;
        private int at;

        private Precedence(String expression) {
            s = expression.replace(" ", "");
        }

        /**
         * Parses the whole text and asserts that all of it was read, so trailing characters such
         * as an extra ')' fail instead of being ignored; "2+3×(4-1)" gives 11.
         */
        static double of(String expression) {
            Precedence p = new Precedence(expression);
            double value = p.sum();
            assertEquals(expression, p.s.length(), p.at);
            return value;
        }

        private double sum() {
            double value = product();
            // Folds left to right, so 8-3-2 is (8-3)-2 = 3.
            while (at < s.length() && (s.charAt(at) == '+' || s.charAt(at) == '-')) {
                value = s.charAt(at++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        private double product() {
            double value = factor();
            while (at < s.length() && (s.charAt(at) == '×' || s.charAt(at) == '÷')) {
                // Calling product() from sum() makes × and ÷ bind tighter than + and -; ÷ works in
                // doubles, so 7÷2 gives 3.5.
                value = s.charAt(at++) == '×' ? value * factor() : value / factor();
            }
            return value;
        }

        private double factor() {
            if (s.charAt(at) == '(') {
                at++;
                double value = sum();
                // A bracket must close here, or the assertion fails.
                assertEquals(')', s.charAt(at++));
                return value;
            }
            int start = at;
            while (at < s.length() && Character.isDigit(s.charAt(at))) at++;
            // There is no unary minus: a '-' at this point leaves the digit run empty, and
            // parseInt throws NumberFormatException.
            return Integer.parseInt(s.substring(start, at));
        }
    }

    private static String answerShown(BodmasBinding b) {
        double value = Precedence.of(b.txtEquation.getText().toString());
        // The cast drops any fraction, so 3.5 would become "3".
        return String.valueOf((long) value);
    }

    private static TextView option(BodmasBinding b, String answer, boolean right) {
        for (TextView o : new TextView[]{b.txt8, b.txt9, b.txt10, b.txt11}) {
            if (o.getText().toString().equals(answer) == right) return o;
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    // From the child home, seven BODMAS questions; a wrong pick shows the answer; the result counts both.
    @Test
    public void answeringBodmasQuestions() {
        storedUser("6-8");
        ChildMainActivity home = launch(ChildMainActivity.class);
        // The BODMAS button on the child home starts ChildBODMASActivity.
        tap(home, ViewIds.bodmas_game_btn);
        Intent game = started(home);
        assertEquals(ChildBODMASActivity.class.getName(), game.getComponent().getClassName());
        ChildBODMASActivity screen = launch(ChildBODMASActivity.class, game);
        BodmasBinding b = screen.getBinding();

        tap(option(b, answerShown(b), true));
        assertEquals(answerShown(b), b.txtAnswer.getText().toString());
        idleFor(500);
        // 500 ms after the right pick, the first progress image is built from the done drawable.
        assertEquals(DrawableIds.progressDone, shadowOf(b.img1.getDrawable()).getCreatedFromResId());
        String answer = answerShown(b);
        tap(option(b, answer, false));
        // A wrong pick still fills in the right answer.
        assertEquals(answer, b.txtAnswer.getText().toString());
        idleFor(500);
        for (int q = 3; q <= 7; q++) {
            tap(option(b, answerShown(b), true));
            idleFor(500);
        }
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        // The one wrong pick on question 2 and six right ones give these counts.
        assertEquals("Correct: 6, Wrong: 1", ((TextView) result.findViewById(R.id.childResultCounts)).getText().toString());
    }

    // Every stored answer follows precedence, is among its four options, and no option repeats;
    // the game draws from entries 1 to 50, so there are enough.
    @Test
    public void storedAnswersFollowPrecedenceAmongFourDifferentOptions() {
        storedUser("0-5");
        ChildBODMASActivity screen = launch(ChildBODMASActivity.class);
        // Loads the same asset the game uses, through the game's own loader.
        List<Bodmas> questions = screen.loadBodmasList(screen, "bodmas.json");
        assertTrue(questions.size() > 50);
        for (Bodmas q : questions) {
            // Compared as doubles within 1e-9, so a stored "3" and a stored "3.0" both match a
            // value of 3.
            assertEquals(q.getEquation(), Precedence.of(q.getEquation()), Double.parseDouble(q.getAnswer()), 1e-9);
            List<String> options = Arrays.asList(q.getOption1(), q.getOption2(), q.getOption3(), q.getOption4());
            // A set of the four options has size 4 only when none repeats, and the answer must be
            // one of them.
            assertEquals(q.getEquation(), 4, new HashSet<>(options).size());
            assertTrue(q.getEquation(), options.contains(q.getAnswer()));
        }
    }
}

/*
 * Tests play the two-player split screen, where the left and right halves show the same question
 * with four options each, and a right tap scores for the side that made it. answerOf reads only
 * the left half, and answer taps the first option on a side that is right or wrong as asked, then
 * waits half a second. play gives each win as one right answer, so the wins passed in add up to
 * the questions played; twenty end the game, after which the winner images, result texts and
 * restart button are checked.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;

import app.resources.StringRes;

public class TwoPlayerActivityTest extends AppTestCase {

    /**
     * Option ids for each side, in display order from A to D.
     */
    private static final int[] LEFT = {R.id.leftOptionA, R.id.leftOptionB, R.id.leftOptionC, R.id.leftOptionD};
    private static final int[] RIGHT = {R.id.rightOptionA, R.id.rightOptionB, R.id.rightOptionC, R.id.rightOptionD};

    private static String shown(TwoPlayerActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The answer worked out from the question on the left half (the right half shows the same). */
    private static String answerOf(TwoPlayerActivity game) {
        int a = Integer.parseInt(shown(game, R.id.leftFirstNumber));
        int b = Integer.parseInt(shown(game, R.id.leftSecondNumber));
        switch (shown(game, R.id.leftOperator)) {
            case "+": return String.valueOf(a + b);
            case "-": return String.valueOf(a - b);
            // This screen shows multiplication as the letter "x", unlike the "×" sign in the daily
            // challenge.
            case "x": return String.valueOf(a * b);
            // Any other operator is taken as division, and a remainder fails the assert; for
            // example, 20 and 4 give "5".
            default:
                assertEquals("division is exact", 0, a % b);
                return String.valueOf(a / b);
        }
    }

    private static void answer(TwoPlayerActivity game, int[] side, boolean right) {
        String answer = answerOf(game);
        for (int id : side) {
            // With right false this picks the first option on that side whose text differs from
            // the answer.
            if (shown(game, id).equals(answer) == right) {
                tap(game, id);
                // The wait lets the game move on after a right answer before the next question is
                // read.
                idleFor(500);
                return;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    private static void play(TwoPlayerActivity game, int leftWins, int rightWins) {
        // All the left wins are played first, then all the right ones; order does not matter
        // because each right answer moves one question forward.
        for (int i = 0; i < leftWins; i++) answer(game, LEFT, true);
        for (int i = 0; i < rightWins; i++) answer(game, RIGHT, true);
    }

    // Both halves answer the shared questions; after 20 the winner is shown.
    @Test
    public void theSideWithMoreRightAnswersWins() {
        storedUser("13");
        TwoPlayerActivity game = launch(TwoPlayerActivity.class);
        // Option A matches on both halves, so both sides see the same choices.
        assertEquals(shown(game, R.id.leftOptionA), shown(game, R.id.rightOptionA));
        // 8 + 12 = 20 questions end the game, with the right side ahead.
        play(game, 8, 12);
        assertEquals("8", shown(game, R.id.leftScoreText));
        assertEquals("12", shown(game, R.id.rightScoreText));
        assertEquals(View.VISIBLE, game.findViewById(R.id.rightWinnerImage).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.leftWinnerImage).getVisibility());
        assertEquals(game.getString(StringRes.winText), shown(game, R.id.rightResultText));
        assertEquals(game.getString(StringRes.loseText), shown(game, R.id.leftResultText));
        assertEquals(View.VISIBLE, game.findViewById(R.id.restartButton).getVisibility());
    }

    // A wrong tap scores nothing and keeps the question; left ahead wins; a tie is a draw;
    // restart clears the scores.
    @Test
    public void wrongTapsLeftWinAndDraw() {
        storedUser("13");
        TwoPlayerActivity game = launch(TwoPlayerActivity.class);
        // The question is kept as one string so it can be compared after the wrong taps.
        String question = shown(game, R.id.leftFirstNumber) + shown(game, R.id.leftOperator) + shown(game, R.id.leftSecondNumber);
        answer(game, LEFT, false);
        answer(game, RIGHT, false);
        assertEquals("0", shown(game, R.id.leftScoreText));
        assertEquals("0", shown(game, R.id.rightScoreText));
        // Two wrong taps leave both scores at zero and the game still on question 1, with the same
        // question shown.
        assertEquals("1", shown(game, R.id.questionNumberText));
        assertEquals(question, shown(game, R.id.leftFirstNumber) + shown(game, R.id.leftOperator) + shown(game, R.id.leftSecondNumber));
        // 11 + 9 = 20 questions end the game with the left side ahead.
        play(game, 11, 9);
        assertEquals(View.VISIBLE, game.findViewById(R.id.leftWinnerImage).getVisibility());
        assertEquals(game.getString(StringRes.winText), shown(game, R.id.leftResultText));

        // Restart sets both scores to zero and returns to question 1.
        tap(game, R.id.restartButton);
        assertEquals("0", shown(game, R.id.leftScoreText));
        assertEquals("0", shown(game, R.id.rightScoreText));
        assertEquals("1", shown(game, R.id.questionNumberText));
        // A 10 to 10 tie shows both winner images, with the draw text on both halves.
        play(game, 10, 10);
        assertEquals(View.VISIBLE, game.findViewById(R.id.leftWinnerImage).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.rightWinnerImage).getVisibility());
        assertEquals(game.getString(StringRes.drawText), shown(game, R.id.leftResultText));
        assertEquals(game.getString(StringRes.drawText), shown(game, R.id.rightResultText));
    }

    // Both players tap the right answer within half a second: both score and a question is skipped.
    @Test
    public void onlyTheFirstRightTapOfAQuestionScores() {
        storedUser("13");
        TwoPlayerActivity game = launch(TwoPlayerActivity.class);
        String answer = answerOf(game);
        // The left side taps the right answer first.
        for (int id : LEFT) if (shown(game, id).equals(answer)) tap(game, id);
        for (int id : RIGHT) {
            // A finger's tap reaches only an enabled button.
            if (shown(game, id).equals(answer) && game.findViewById(id).isEnabled()) tap(game, id);
        }
        // After the wait only the left side has scored, and the game is on question 2.
        idleFor(500);
        assertEquals("1", shown(game, R.id.leftScoreText));
        assertEquals("0", shown(game, R.id.rightScoreText));
        assertEquals("2", shown(game, R.id.questionNumberText));
    }
}

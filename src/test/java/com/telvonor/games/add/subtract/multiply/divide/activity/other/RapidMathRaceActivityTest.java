/*
 * Tests play the rapid math race in mode 0, where each question checked here is a sum, since
 * answerOf asserts "+". Answers are typed on the digit keypad and then checked, and twenty right
 * answers end the race in the score popup read through PopupDialogs.dialog. The high score is
 * stored under "high_score_rapid_race" and compared with the race's score.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;

import app.resources.StringRes;
import app.state.flags.PopupDialogs;
import app.util.PrefsUtil;

public class RapidMathRaceActivityTest extends AppTestCase {

    /**
     * The index equals the digit, so DIGITS[c - '0'] maps a character to its key; for example, '7'
     * gives buttonSeven.
     */
    private static final int[] DIGITS = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree,
            R.id.buttonFour, R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine};

    private static RapidMathRaceActivity start() {
        storedUser("13");
        return launch(RapidMathRaceActivity.class, new Intent().putExtra("mode", 0)
                .putExtra("levelName", app().getString(StringRes.rapidMathRace)));
    }

    private static String shown(RapidMathRaceActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static String answerOf(RapidMathRaceActivity game) {
        assertEquals("+", shown(game, R.id.operatorText));
        return String.valueOf(Integer.parseInt(shown(game, R.id.firstNumberText))
                + Integer.parseInt(shown(game, R.id.secondNumberText)));
    }

    private static void type(RapidMathRaceActivity game, String number) {
        // The number must hold digits only; a '-' would give a negative index and throw.
        for (char c : number.toCharArray()) tap(game, DIGITS[c - '0']);
    }

    private static void solve(RapidMathRaceActivity game) {
        type(game, answerOf(game));
        tap(game, R.id.checkButton);
    }

    // Twenty sums typed on the keypad fill the bar and end in the score popup.
    @Test
    public void twentyRightSumsEndTheRace() {
        RapidMathRaceActivity game = start();
        Dialog before = PopupDialogs.dialog;
        // Nineteen right answers leave the race one short of its end.
        for (int i = 0; i < 19; i++) solve(game);
        idleFor(500);
        // The bar shows 5 per right answer, so 19 × 5 = 95; the half-second wait lets its update
        // land.
        assertEquals(95, ((ProgressBar) game.findViewById(R.id.progressBar)).getProgress());
        // The same popup object as before shows that the race has not ended yet.
        assertSame(before, PopupDialogs.dialog);
        solve(game);
        assertTrue(PopupDialogs.dialog.isShowing());
        assertEquals("20", ((TextView) PopupDialogs.dialog.findViewById(R.id.score_text)).getText().toString());
        assertEquals(20, PrefsUtil.readIntOrDefault(app(), "high_score_rapid_race", 0));
    }

    // A wrong sum keeps the question and clears the entry; delete takes the last digit;
    // no more than three digits; equalling the high score does not replace it.
    @Test
    public void wrongSumsDeleteAndATiedHighScore() {
        PrefsUtil.putInt2(app(), "high_score_rapid_race", 20);
        RapidMathRaceActivity game = start();
        String answer = answerOf(game);
        type(game, "1234");
        // The entry takes at most three digits, so the fourth keypress is dropped.
        assertEquals("123", shown(game, R.id.answerText));
        tap(game, R.id.deleteButton);
        assertEquals("12", shown(game, R.id.answerText));
        // Typing 0 after "12" gives "120", which is then checked as a wrong sum.
        type(game, "0");
        tap(game, R.id.checkButton);
        // The question is unchanged after the wrong check.
        assertEquals(answer, answerOf(game));
        type(game, answer);
        // The typed answer appears alone, showing that the wrong check cleared the entry.
        assertEquals(answer, shown(game, R.id.answerText));
        tap(game, R.id.checkButton);
        // One right answer above plus nineteen here makes the twenty that end the race.
        for (int i = 0; i < 19; i++) solve(game);
        assertEquals("20", ((TextView) PopupDialogs.dialog.findViewById(R.id.high_score_text)).getText().toString());
        // A score equal to the stored 20 shows 20 as the high score but plays no high score
        // animation.
        assertEquals(View.GONE, PopupDialogs.dialog.findViewById(R.id.high_score_animation).getVisibility());
    }
}

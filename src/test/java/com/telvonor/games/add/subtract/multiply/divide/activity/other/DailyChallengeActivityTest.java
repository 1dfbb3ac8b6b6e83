/*
 * Tests play the daily challenge in the two modes the home screen starts, score rush (isFrom 0)
 * and true/false (isFrom 2), with the clock held by steadyClock and moved only by pass. The
 * helpers read the question from tvFirst, tvSecond and tvThird, work out the answer, and tap a
 * right or wrong option on purpose. The result popup is read through the static
 * PopupDialogs.dialog, and high scores are read through a preference key for each mode. Score rush
 * ends on the first wrong answer or when the clock runs out; true/false ends only on the clock.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;

import app.resources.StringRes;
import app.state.flags.PopupDialogs;
import app.util.PrefsUtil;

public class DailyChallengeActivityTest extends AppTestCase {

    /**
     * The order matters: rush taps the first option in this order that matches what it wants.
     */
    private static final int[] OPTIONS = {R.id.tvOption1, R.id.tvOption2, R.id.tvOption3, R.id.tvOption4};

    @Before
    public void holdTheClock() {
        // The timer asserts, such as "00:29" and "00:00", hold only because time moves just
        // through pass.
        steadyClock();
    }

    /** Started the way the home screen starts it: 0 score rush, 2 true/false. */
    private static DailyChallengeActivity start(int isFrom) {
        storedUser("13");
        // The extras mirror the home screen's; isFrom 0 gets the score rush name, and any other
        // value gets the true/false name.
        DailyChallengeActivity game = launch(DailyChallengeActivity.class, new Intent()
                .putExtra("level", 1).putExtra("KeyLevel", 1).putExtra("isFrom", isFrom)
                .putExtra("levelName", app().getString(isFrom == 0 ? StringRes.scoreRush : StringRes.trueFalse))
                .putExtra("isFromAds", false));
        // Lets the posted start-up work run, so the question and timer are on screen before tests
        // read them.
        pass(20);
        return game;
    }

    private static String shown(DailyChallengeActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The answer worked out from the question on screen. */
    private static String answerOf(DailyChallengeActivity game) {
        int a = Integer.parseInt(shown(game, R.id.tvFirst));
        int b = Integer.parseInt(shown(game, R.id.tvThird));
        // The operator is matched as displayed; multiplication is the sign "×", not the letter x.
        switch (shown(game, R.id.tvSecond)) {
            case "+": return String.valueOf(a + b);
            case "-": return String.valueOf(a - b);
            case "×": return String.valueOf(a * b);
            // Any other operator is taken as division, and the exactness assert makes a remainder
            // fail the test instead of being truncated; for example, 12 and 4 give "3".
            default:
                assertEquals("division is exact", 0, a % b);
                return String.valueOf(a / b);
        }
    }

    /** Score rush: taps the option showing the answer, or one that does not. */
    private static void rush(DailyChallengeActivity game, boolean right) {
        String answer = answerOf(game);
        for (int id : OPTIONS) {
            // With right true this picks the option equal to the answer; with false it picks the
            // first option that differs from it.
            if (shown(game, id).equals(answer) == right) {
                tap(game, id);
                // One second lets the game check the answer and move on before the next read.
                pass(1000);
                return;
            }
        }
        // Reached only when no option fits, for example when all four options show the answer and
        // a wrong one is wanted.
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    /** True/false: answers whether the shown result is the answer, rightly or wrongly. */
    private static void judge(DailyChallengeActivity game, boolean right) {
        // tvOption2 reads "True" and tvOption1 reads "False", as the true/false test asserts; for
        // example, 5 + 7 shown as 12 makes isTrue true, so a right judge taps tvOption2 and a
        // wrong one taps tvOption1.
        boolean isTrue = shown(game, R.id.tvFifth).equals(answerOf(game));
        tap(game, isTrue == right ? R.id.tvOption2 : R.id.tvOption1);
        pass(200);
    }

    private static String popup(int id) {
        // Valid only after a popup has been built, since it reads from the static dialog.
        return ((TextView) PopupDialogs.dialog.findViewById(id)).getText().toString();
    }

    // Score rush; a wrong answer ends it and the score popup keeps the new high score.
    @Test
    public void scoreRushEndsOnAMistakeWithANewHighScore() {
        DailyChallengeActivity game = start(0);
        assertEquals("00:29", shown(game, R.id.tvTimer));
        for (int i = 0; i < 3; i++) rush(game, true);
        rush(game, false);
        assertTrue(PopupDialogs.dialog.isShowing());
        // Three right answers before the mistake; with no stored high score, the 3 becomes the
        // high score.
        assertEquals("3", popup(R.id.score_text));
        assertEquals("3", popup(R.id.high_score_text));
        assertEquals(String.valueOf(coins()), popup(R.id.total_coins_text));
        assertEquals(3, PrefsUtil.readIntOrDefault(app(), "high_score_score_rush", 0));
    }

    // True/false; mistakes do not end it, the clock does, and the popup counts the right answers.
    @Test
    public void trueFalseRunsTheClockOut() {
        DailyChallengeActivity game = start(2);
        // The reference is kept to show that the mistakes below open no new popup.
        Dialog before = PopupDialogs.dialog;
        assertEquals("False", shown(game, R.id.tvOption1));
        assertEquals("True", shown(game, R.id.tvOption2));
        judge(game, true);
        judge(game, false);
        judge(game, true);
        judge(game, true);
        // The same object means the wrong judgement did not end the game.
        assertSame(before, PopupDialogs.dialog);
        // Thirty seconds runs the clock from its start value down to zero.
        pass(30000);
        assertEquals("00:00", shown(game, R.id.tvTimer));
        assertTrue(PopupDialogs.dialog.isShowing());
        // Only the three right judgements count; the wrong one adds nothing.
        assertEquals("3", popup(R.id.score_text));
        assertEquals(3, PrefsUtil.readIntOrDefault(app(), "high_score_true_false", 0));
    }

    // The clock ends score rush too; a lower score keeps the stored high score;
    // the popup shows the stored coins; Retry starts the same game again, Home goes home.
    @Test
    public void timeOutKeepsTheHighScoreAndRetryOrHomeLeave() {
        PrefsUtil.putInt2(app(), "high_score_score_rush", 5);
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 740);
        DailyChallengeActivity game = start(0);
        rush(game, true);
        rush(game, true);
        // The clock runs out after two right answers in score rush.
        pass(30000);
        Dialog popup = PopupDialogs.dialog;
        assertTrue(popup.isShowing());
        assertEquals("2", popup(R.id.score_text));
        // 2 is lower than the stored 5, so the shown and stored high score stay 5.
        assertEquals("5", popup(R.id.high_score_text));
        assertEquals("740", popup(R.id.total_coins_text));
        assertEquals(5, PrefsUtil.readIntOrDefault(app(), "high_score_score_rush", 0));

        tap(popup, R.id.retry_button);
        Intent again = started(game);
        assertEquals(DailyChallengeActivity.class.getName(), again.getComponent().getClassName());
        // Retry starts the same mode again, carrying the same isFrom value of 0, and finishes the
        // current screen.
        assertEquals(0, again.getIntExtra("isFrom", -1));
        assertTrue(game.isFinishing());

        DailyChallengeActivity second = start(2);
        pass(30000);
        // The second game, in true/false mode, is left to time out, and Home then starts the main
        // screen.
        tap(PopupDialogs.dialog, R.id.home_button);
        assertEquals(MainActivity.class.getName(), started(second).getComponent().getClassName());
    }
}

package com.telvonor.games.add.subtract.multiply.divide.activity.addition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtil;

/** The addition game's rules: a wrong answer's penalty; the clock running out, revive, retry. */
public class AdditionGameTest extends AppTestCase {

    /** The right option (the sum of the numbers shown) or a wrong one still enabled. */
    public static TextView option(AdditionGameActivity game, boolean right) {
        String sum = String.valueOf(Integer.parseInt(text(game, R.id.firstNumber)) + Integer.parseInt(text(game, R.id.secondNumber)));
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4}) {
            TextView option = game.findViewById(id);
            if (right ? option.getText().toString().equals(sum) : !option.getText().toString().equals(sum) && option.isEnabled()) return option;
        }
        throw new AssertionError("no option for " + sum);
    }

    /** A level started from the level screen's Easy tab (mode 1) of 100 levels. */
    public static AdditionGameActivity easyLevel(int level) {
        storedUser("13");
        return launch(AdditionGameActivity.class, new Intent()
                .putExtra("level", level).putExtra("mode", 1).putExtra("totalLevel", 100));
    }

    private static int clock(AdditionGameActivity game) {
        return Integer.parseInt(text(game, R.id.timer));
    }

    /** Moves time on to just after the clock's next tick (taps move time too, by their animations). */
    private static int nextTick(AdditionGameActivity game) {
        int now = clock(game);
        while (clock(game) == now) idleFor(10);
        return clock(game);
    }

    // The wrong option is disabled, 5 seconds go, and the question counts as wrong.
    @Test
    public void aWrongAnswerCostsFiveSecondsAndCountsTheQuestionAsWrong() {
        AdditionGameActivity game = easyLevel(1);
        int before = nextTick(game);
        TextView wrong = option(game, false);
        tap(wrong);
        assertFalse(wrong.isEnabled());
        idleFor(1000);
        assertEquals(before - 6, clock(game));
        for (int question = 1; question <= 10; question++) {
            tap(option(game, true));
            idleFor(1000);
        }
        assertEquals("9", text(endDialog(game), R.id.txt_score));
        assertEquals("1", text(endDialog(game), R.id.txt_coin));
    }

    // Revive costs 20 coins and gives a 10-second round; without 20 coins it is refused; Retry replays the level.
    @Test
    public void theClockRunningOutFailsTheLevelWithReviveForCoinsAndRetry() {
        AdditionGameActivity game = easyLevel(1);
        idleFor(71_000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.overlay).getVisibility());
        assertFalse(option(game, true).isEnabled());
        idleFor(2000);
        Dialog failed = endDialog(game);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_try_again).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.layout_win).getVisibility());
        assertEquals(500, coins());
        assertEquals(0, PrefsUtil.getIntOrZero(app(), "ADD_SAVED_EASY_COMPLETE_LEVEL"));

        tap(failed, R.id.txt_reward);
        assertEquals(480, coins());
        assertFalse(failed.isShowing());
        assertEquals(View.GONE, game.findViewById(R.id.overlay).getVisibility());
        assertTrue(clock(game) > 0 && clock(game) <= 10);
        assertTrue(option(game, true).isEnabled());

        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 19);
        idleFor(13_000);
        Dialog again = endDialog(game);
        assertNotSame(failed, again);
        tap(again, R.id.txt_reward);
        assertEquals(19, coins());
        assertTrue(again.isShowing());
        assertEquals(app().getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        tap(again, R.id.txt_try_again);
        Intent retry = started(game);
        assertEquals(AdditionGameActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("level", 0));
        assertEquals(1, retry.getIntExtra("mode", 0));
    }

    // The tenth answer given as the clock shows 0, a revive and the answer again: the result reads 11 right and -1 wrong.
    @Test
    public void aReviveAfterARightLastAnswerTakesThatAnswerBack() {
        AdditionGameActivity game = easyLevel(1);
        for (int question = 1; question <= 9; question++) {
            tap(option(game, true));
            idleFor(1000);
        }
        while (clock(game) > 0) idleFor(10);
        tap(option(game, true));
        idleFor(3000);
        tap(endDialog(game), R.id.txt_reward);
        tap(option(game, true));
        idleFor(1000);
        assertEquals("10", text(endDialog(game), R.id.txt_score));
        assertEquals("0", text(endDialog(game), R.id.txt_coin));
    }
}

/*
 * Drives the addition game screen through a Robolectric ActivityController, so a test can pause
 * and resume its lifecycle around other screens. It checks the layout toggle, the back-button
 * pause dialog, the help trick screen, and the pause dialog's Home and Exit buttons. play() stores
 * a user, starts level 1 with the extras the level list passes and keeps the controller in the
 * field. shown and question read the visible numbers, and questionLayout tells the two question
 * layouts apart by the class of the container's first child. Clock checks compare the timer text
 * before and after time passes.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.addition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;

public class AdditionGameActivityTest extends AppTestCase {

    /**
     * Set by play() and reused by tests that call pause() and resume() on the running game.
     */
    private ActivityController<AdditionGameActivity> controller;

    /**
     * Runs before every test, so steadyClock() is in effect before play() builds the activity.
     */
    @Before
    public void holdTheClock() {
        steadyClock();
    }

    /** Level 1 of the easy tab, as the level list starts it. */
    private AdditionGameActivity play() {
        storedUser("13");
        // setup() takes the activity through create, start and resume. The extras mirror a
        // level-list launch: level 1, mode 1, 30 levels in all, not started from an ad.
        controller = Robolectric.buildActivity(AdditionGameActivity.class, new Intent(app(), AdditionGameActivity.class)
                .putExtra("level", 1).putExtra("mode", 1).putExtra("totalLevel", 30).putExtra("isFromAds", false)).setup();
        pass(20);
        return controller.get();
    }

    private static String shown(AdditionGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static String question(AdditionGameActivity game) {
        return shown(game, ViewIds.firstNumber) + "+" + shown(game, ViewIds.secondNumber);
    }

    /**
     * The horizontal question is a LinearLayout and the vertical one a FrameLayout, so the first
     * child's class shows which layout is active.
     */
    private static Class<?> questionLayout(AdditionGameActivity game) {
        return ((ViewGroup) game.findViewById(ViewIds.gameContainer)).getChildAt(0).getClass();
    }

    // In a game, the layout switch is stored and keeps the question; back pauses the clock;
    // help opens the trick, whose Continue returns, and the game waits paused until Resume.
    @Test
    public void layoutSwitchPauseAndHelp() {
        AdditionGameActivity game = play();
        String question = question(game);
        assertEquals(LinearLayout.class, questionLayout(game));
        tap(game, ViewIds.layoutToggle);
        assertTrue(PrefsUtil.getFlagOr(app(), "IS_VERTICAL_LAYOUT", false));
        assertEquals(FrameLayout.class, questionLayout(game));
        // The question text must survive the switch, so the toggle re-lays out the same numbers
        // instead of drawing a new question.
        assertEquals(question, question(game));

        tap(game, ViewIds.back);
        pass(300);
        Dialog pause = latestDialog();
        assertTrue(pause.isShowing());
        // The timer text is captured once the pause dialog is up; after 3000 more it must be
        // unchanged, showing that the clock stopped.
        String time = shown(game, ViewIds.timer);
        pass(3000);
        assertEquals(time, shown(game, ViewIds.timer));
        tap(pause, ViewIds.resumeButton);
        assertFalse(pause.isShowing());
        pass(2000);
        // After Resume, 2000 of passing time must move the timer again.
        assertNotEquals(time, shown(game, ViewIds.timer));

        tap(game, ViewIds.help);
        Intent help = started(game);
        assertEquals(AdditionTrickActivity.class.getName(), help.getComponent().getClassName());
        // The pause stands in for the game leaving the foreground while the trick screen opens
        // over it.
        controller.pause();
        pass(300);
        AdditionTrickActivity trick = launch(AdditionTrickActivity.class, help);
        assertEquals(trick.getString(StringRes.continue_text), ((TextView) trick.findViewById(ViewIds.tv_start)).getText().toString());
        tap(trick, ViewIds.tv_start);
        assertTrue(trick.isFinishing());
        controller.resume();
        time = shown(game, ViewIds.timer);
        // Coming back from the trick screen shows a dialog again, and the timer stays frozen until
        // the player resumes.
        assertTrue(latestDialog().isShowing());
        pass(2000);
        assertEquals(time, shown(game, ViewIds.timer));
    }

    // The stored layout is used by the next game; the pause dialog's Home goes home and
    // Exit leaves the game, neither reopening the pause dialog.
    @Test
    public void storedLayoutAndThePauseDialogsWaysOut() {
        // The flag is stored before play(), so the new game must read it at start and open in the
        // FrameLayout form.
        PrefsUtil.putBoolean2(app(), "IS_VERTICAL_LAYOUT", true);
        AdditionGameActivity game = play();
        assertEquals(FrameLayout.class, questionLayout(game));
        tap(game, ViewIds.back);
        pass(300);
        Dialog pause = latestDialog();
        tap(pause, ViewIds.homeButton);
        assertEquals(MainActivity.class.getName(), started(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
        controller.pause();
        pass(300);
        // Pausing a game that Home is already finishing must not bring up a fresh pause dialog.
        assertFalse(latestDialog().isShowing());

        AdditionGameActivity again = play();
        tap(again, ViewIds.back);
        pass(300);
        tap(latestDialog(), ViewIds.exitButton);
        assertTrue(again.isFinishing());
        // Exit leaves the fromDialog flag set in preferences.
        assertTrue(PrefsUtil.getFlagOr(app(), "fromDialog", false));
    }
}

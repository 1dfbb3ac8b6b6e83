/*
 * Follows addition end to end: the trick screen's Start opens the level screen, the first card of
 * the selected tab starts a game, ten right answers finish it, and the completion dialog's Next
 * starts level 2. Each screen is launched from the Intent the previous one started, so extras flow
 * from one screen to the next as in the app. The test also checks coins, the saved progress key
 * and the unlocked card on the still-open level screen.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.addition;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;

import app.util.PrefsUtil;

public class AdditionPathTest extends AppTestCase {

    // Trick video -> Start -> levels (Learn / Easy / Medium) -> Level 1 -> 10 questions ->
    // completion dialog: coins, progress saved, Level 2 unlocked on the level screen, Next.
    @Test
    public void additionFromTrickToTheNextLevel() {
        storedUser("13");
        // isResume false passes the same extra as a first visit to the trick screen.
        AdditionTrickActivity trick = launch(AdditionTrickActivity.class, new Intent().putExtra("isResume", false));
        tap(trick, R.id.tv_start);
        AdditionLevelActivity levels = launch(AdditionLevelActivity.class, started(trick));
        TabLayout tabs = levels.findViewById(R.id.tab_layout);
        assertEquals("Learn Easy Medium", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The level screen opens on position 1, the Easy tab, not Learn.
        assertEquals(1, tabs.getSelectedTabPosition());
        // Before play, the second card of that tab shows its lock.
        assertEquals(View.VISIBLE, levelCard(levels, 1, 1).findViewById(R.id.lock).getVisibility());
        tap(levelCard(levels, 1, 0));
        // The game is launched from the Intent the card tap started, so it receives the level and
        // mode extras the level screen chose.
        AdditionGameActivity game = launch(AdditionGameActivity.class, started(levels));
        for (int question = 1; question <= 10; question++) {
            // The right option is the one whose text equals the sum of the two numbers shown.
            tap(AdditionGameTest.option(game, true));
            idleFor(1000);
        }
        Dialog done = endDialog(game);
        assertEquals("10", text(done, R.id.txt_score));
        assertEquals(510, coins());
        // The saved Easy progress becomes 2, the next level to play.
        assertEquals(2, PrefsUtil.getIntOrZero(app(), "ADD_SAVED_EASY_COMPLETE_LEVEL"));
        // The already-open level screen loses the lock on level 2, with no restart needed.
        assertEquals(View.GONE, levelCard(levels, 1, 1).findViewById(R.id.lock).getVisibility());
        tap(done, R.id.txt_next_level);
        Intent next = started(game);
        assertEquals(AdditionGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level", 0));
        assertEquals(1, next.getIntExtra("mode", 0));
    }
}

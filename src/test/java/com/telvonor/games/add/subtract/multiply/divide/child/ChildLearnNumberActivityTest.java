/*
 * Checks the child learn-number screen. Next steps through the numbers, with that many pictures
 * laid out in rows, and Back goes through a confirm dialog. pictures reads how many pictures a row
 * holds and title reads the heading. One test enters from the child home and steps from 1 to 25,
 * then reaches the result dialog. The other closes the exit dialog once, then leaves through it.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import app.resources.ViewIds;
import app.util.PrefsUtil;

public class ChildLearnNumberActivityTest extends AppTestCase {

    private static int pictures(ChildLearnNumberActivity screen, int rowId) {
        return ((ViewGroup) screen.findViewById(rowId)).getChildCount();
    }

    private static String title(ChildLearnNumberActivity screen) {
        return ((TextView) screen.findViewById(ViewIds.tv_title)).getText().toString();
    }

    // From the child home, Next counts 1 to 25 with that many pictures, five a row, then the result.
    @Test
    public void learningNumbersOneToTwentyFive() {
        storedUser("0-5");
        ChildMainActivity home = launch(ChildMainActivity.class);
        tap(home, ViewIds.btn_learn_number);
        Intent learn = started(home);
        assertEquals(ChildLearnNumberActivity.class.getName(), learn.getComponent().getClassName());
        ChildLearnNumberActivity screen = launch(ChildLearnNumberActivity.class, learn);
        // The screen opens at number 1, with one picture in the first row.
        assertEquals(1, pictures(screen, ViewIds.row1));

        tap(screen, ViewIds.tv_next);
        assertEquals("2 Balls", title(screen));
        assertEquals(2, pictures(screen, ViewIds.row1));
        // Five taps take the number from 2 to 7. Seven pictures fill the first row with five and
        // put two in the second.
        for (int n = 3; n <= 7; n++) tap(screen, ViewIds.tv_next);
        assertEquals("7 Goats", title(screen));
        assertEquals(5, pictures(screen, ViewIds.row1));
        assertEquals(2, pictures(screen, ViewIds.row2));
        // Eighteen more taps reach 25, which fills all five rows with five pictures each.
        for (int n = 8; n <= 25; n++) tap(screen, ViewIds.tv_next);
        assertEquals("25 Yaks", title(screen));
        for (int row : new int[]{ViewIds.row1, ViewIds.row2, ViewIds.row3, ViewIds.row4, ViewIds.row5}) {
            assertEquals(5, pictures(screen, row));
        }

        // One Next past 25 opens the result dialog, which hides its counts but still offers Play
        // again.
        tap(screen, ViewIds.tv_next);
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        assertEquals(View.GONE, result.findViewById(R.id.childResultCounts).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.childResultPlayAgain).getVisibility());
    }

    // Back asks first; closing the question stays on the numbers, leaving returns to the child home.
    @Test
    public void backAsksBeforeLeavingTheNumbers() {
        storedUser("6-8");
        ChildLearnNumberActivity screen = launch(ChildLearnNumberActivity.class);
        tap(screen, ViewIds.iv_back);
        // The wait comes before latestDialog reads the exit dialog.
        idleFor(300);
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        tap(exit, ViewIds.iv_close);
        assertFalse(exit.isShowing());
        assertFalse(screen.isFinishing());

        // The system Back takes the same path as the back icon and opens the dialog a second time.
        screen.onBackPressed();
        idleFor(300);
        // Tapping iv_watch_ad in this dialog opens the child home, finishes this screen and sets
        // the fromDialog flag.
        tap(latestDialog(), ViewIds.iv_watch_ad);
        assertEquals(ChildMainActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(PrefsUtil.getFlag(app(), "fromDialog"));
    }
}

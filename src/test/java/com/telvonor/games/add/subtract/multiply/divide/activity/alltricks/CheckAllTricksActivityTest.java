/*
 * Walks the all-tricks screen's seven tabs and the ways each leads to practice. page() selects a
 * tab, idles so its fragment is laid out, and returns that fragment's view from the activity's
 * fragments list, so views found on it belong to the visible page. The test taps the addition
 * title, the first division trick's practice button and the balance title, and checks the screen
 * and extras each Intent names.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.alltricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionGameActivity;

import org.junit.Test;

import app.resources.StringRes;
import app.resources.ViewIds;

/** Every trick in seven tabs; each tab leads on to its practice. */
public class CheckAllTricksActivityTest extends AppTestCase {

    /**
     * Selecting the tab before reading fragments.get(tab) matters: requireView() throws if that
     * fragment's view has not been created yet.
     */
    private static View page(CheckAllTricksActivity screen, int tab) {
        TabLayout tabs = screen.findViewById(ViewIds.tabLayout);
        tabs.getTabAt(tab).select();
        idle();
        return screen.fragments.get(tab).requireView();
    }

    @Test
    public void sevenTabsOpenTheirPractice() {
        storedUser("13");
        CheckAllTricksActivity screen = launch(CheckAllTricksActivity.class);
        TabLayout tabs = screen.findViewById(ViewIds.tabLayout);
        assertEquals(7, tabs.getTabCount());
        assertEquals(screen.getString(StringRes.additionTab), tabs.getTabAt(0).getText().toString());
        assertEquals(screen.getString(StringRes.balanceTab), tabs.getTabAt(6).getText().toString());
        for (int tab = 0; tab < 7; tab++) {
            View page = page(screen, tab);
            // Each page is either a titled trick page or a recycler list of tricks, so it must
            // hold at least one of the two views.
            assertTrue(page.findViewById(ViewIds.title_text) != null || page.findViewById(ViewIds.trick_recycler) != null);
        }

        tap(page(screen, 0).findViewById(ViewIds.title_text));
        assertEquals(AdditionLevelActivity.class.getName(), started(screen).getComponent().getClassName());

        RecyclerView divisionTricks = page(screen, 3).findViewById(ViewIds.trick_recycler);
        assertEquals(9, divisionTricks.getAdapter().getItemCount());
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition returns null
        // and this line throws.
        tap(divisionTricks.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.practiceNowButton));
        Intent practice = started(screen);
        assertEquals(DivisionGameActivity.class.getName(), practice.getComponent().getClassName());
        // The first division trick starts its practice at level 2, not level 1.
        assertEquals(2, practice.getIntExtra("level", 0));

        TextView balanceStep5 = page(screen, 6).findViewById(ViewIds.trick_text_5);
        // Step 5 is shown as the compact HTML rendering of its string resource, so the expected
        // text is built the same way.
        assertEquals(Html.fromHtml(screen.getString(StringRes.balance_trick_text_5), Html.FROM_HTML_MODE_COMPACT).toString(), balanceStep5.getText().toString());
        tap(page(screen, 6).findViewById(ViewIds.title_text));
        Intent balance = started(screen);
        assertEquals(LevelActivity.class.getName(), balance.getComponent().getClassName());
        // Balance practice opens LevelActivity with key 9, the key the balanced-equation test also
        // uses.
        assertEquals(9, balance.getIntExtra("key", 0));
    }
}

/*
 * Checks the list of other games, which opens from both the child home and the adult home. The row
 * helper scrolls a position into view and returns its item view, and the name helper reads the
 * title from that row. One test goes from the child home to the list, counts both lists, checks
 * some titles and taps two rows to check the store intents they fire. The other test reaches the
 * same list from the adult home and closes it with the back arrow.
 */
package com.telvonor.games.add.subtract.multiply.divide.child.moregames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.resources.ViewIds;

public class ChildMoreGamesActivityTest extends AppTestCase {

    /**
     * Each store intent's data string is this prefix plus one application id, and the tests
     * compare the whole string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView has a view holder only for bound positions. Without the scroll and idle,
        // a position off screen, such as compact row 4, gives null and an exception.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        // The row must hold a TextView with the id appName, or the cast fails.
        return ((TextView) row.findViewById(R.id.appName)).getText().toString();
    }

    // From the child home, the list shows three cards and five compact rows; a tap opens
    // that game's store page.
    @Test
    public void theListShowsAndATapOpensTheStore() {
        storedUser("6-8");
        ChildMainActivity child = launch(ChildMainActivity.class);
        started(child);
        tap(child, ViewIds.more_games_btn);
        Intent open = started(child);
        // The tap on the more games button must start exactly this activity.
        assertEquals(ChildMoreGamesActivity.class.getName(), open.getComponent().getClassName());
        // The list is launched with the intent the tap produced, not a fresh one.
        ChildMoreGamesActivity games = launch(ChildMoreGamesActivity.class, open);

        RecyclerView cards = games.findViewById(R.id.recyclerView);
        RecyclerView compact = games.findViewById(R.id.compactRecyclerView);
        // There are three cards and five compact rows, so eight games in all.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals(5, compact.getAdapter().getItemCount());
        assertEquals("Baby Phone for Kids", name(row(cards, 0)));
        assertEquals("Baby Piano - Music Game", name(row(compact, 0)));
        assertEquals("Kiddos: Children Learning Games", name(row(compact, 4)));

        // Card 1 is the second card. Its tap must fire an ACTION_VIEW intent for that game's page.
        tap(row(cards, 1));
        Intent store = started(games);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.kids.learning.alphabet.numbers.educational.games", store.getDataString());
        tap(row(compact, 3));
        // Compact row 3 fires its own intent, which is read with a fresh started call.
        assertEquals(STORE + "com.spelling.matching.kids.education.object.images", started(games).getDataString());
    }

    // The adult home opens the same list, and its back arrow closes it.
    @Test
    public void theAdultHomeOpensItAndBackCloses() {
        storedUser("13");
        MainActivity home = launch(MainActivity.class);
        started(home);
        tap(home, ViewIds.clMoreGames);
        ChildMoreGamesActivity games = launch(ChildMoreGamesActivity.class, started(home));
        assertEquals("Baby Phone for Kids", name(row(games.findViewById(R.id.recyclerView), 0)));
        tap(games, R.id.imgBack);
        assertTrue(games.isFinishing());
    }
}

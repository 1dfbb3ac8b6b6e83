/*
 * Tests play the recall memory game, where the cards sit in a grid and two cards with equal tags
 * form a pair. One test goes from the recall level list to the first level and clears every pair,
 * another turns a non-matching pair and lets time run out, and the third checks the card text size
 * on an xxhdpi screen. The clock is held by steadyClock and moved with pass. Results are read from
 * the static GameDialogs.completionDialog and from the "RECALL_OPEN_LEVEL" preference, which
 * defaults to 1 when unset.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.interstitial.GameDialogs;
import app.util.PrefsUtil;

public class RecallActivityTest extends AppTestCase {

    @Before
    public void holdTheClock() {
        steadyClock();
    }

    private static List<View> cards(RecallActivity game) {
        GridLayout grid = game.findViewById(R.id.gridLayout);
        List<View> cards = new ArrayList<>();
        // The cards are collected in the grid's child order.
        for (int i = 0; i < grid.getChildCount(); i++) cards.add(grid.getChildAt(i));
        return cards;
    }

    /** Turns two cards; the check runs 300 ms after the second. */
    private static void turn(View first, View second) {
        tap(first);
        tap(second);
        // Two seconds is well past the check, so its result is visible when the caller looks.
        pass(2000);
    }

    // Recall levels (key 10) -> first level -> memory game cleared -> end dialog.
    @Test
    public void clearingTheBoardCompletesTheLevel() {
        storedUser("13");
        LevelActivity levels = launch(LevelActivity.class, new Intent().putExtra("key", 10));
        // Lets the level list bind before its rows are read.
        pass(20);
        RecyclerView list = levels.findViewById(R.id.levelRecycler);
        assertEquals(30, list.getAdapter().getItemCount());
        // Taps the card of the first row, which is level 1.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card));
        Intent play = started(levels);
        assertEquals(RecallActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("level", 0));

        RecallActivity game = launch(RecallActivity.class, play);
        // Lets the game's start-up delay pass before any card is tapped.
        pass(2000);
        List<View> left = cards(game);
        // Six cards make three pairs.
        assertEquals(6, left.size());
        while (!left.isEmpty()) {
            View first = left.remove(0);
            // The partner is the first remaining card with an equal tag; get() throws if a card
            // has none.
            View second = left.stream().filter(c -> c.getTag().equals(first.getTag())).findFirst().get();
            left.remove(second);
            turn(first, second);
            // A matched card becomes INVISIBLE, so it keeps its place in the grid.
            assertEquals(View.INVISIBLE, second.getVisibility());
        }
        Dialog end = GameDialogs.completionDialog;
        assertTrue(end.isShowing());
        assertEquals(game.getString(R.string.level_completed), text(end, R.id.txt_complete));
        // The score 3 equals the three pairs cleared.
        assertEquals("3", text(end, R.id.txt_score));
        // Clearing level 1 opens level 2.
        assertEquals(2, PrefsUtil.readIntOrDefault(app(), "RECALL_OPEN_LEVEL", 1));
    }

    // A non-matching pair turns back and counts a mistake; time running out fails the level.
    @Test
    public void aWrongPairTurnsBackAndTimeOutFails() {
        storedUser("13");
        // Launched directly with the level extras, skipping the list.
        RecallActivity game = launch(RecallActivity.class, new Intent().putExtra("level", 1).putExtra("totalLevel", 30));
        pass(2000);
        List<View> cards = cards(game);
        View first = cards.get(0);
        // Takes the first card whose tag differs, so the pair cannot match.
        View other = cards.stream().filter(c -> !c.getTag().equals(first.getTag())).findFirst().get();
        turn(first, other);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, other.getVisibility());
        // After a mismatch both cards stay visible and enabled, the error count rises to 1, and no
        // match is counted.
        assertTrue(first.isEnabled() && other.isEnabled());
        assertEquals(1, game.errorCount);
        assertEquals(0, game.matchCount);

        // 32 seconds outlasts the level's time, so the failed dialog shows.
        pass(32000);
        Dialog end = GameDialogs.completionDialog;
        assertTrue(end.isShowing());
        assertEquals(game.getString(R.string.level_failed), text(end, R.id.txt_complete));
        // A failed level opens nothing, so the open level stays 1.
        assertEquals(1, PrefsUtil.readIntOrDefault(app(), "RECALL_OPEN_LEVEL", 1));
    }

    // On a dense screen the cards' text keeps its sp size, not that size scaled again.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theCardTextKeepsItsSizeOnADenseScreen() {
        storedUser("13");
        RecallActivity game = launch(RecallActivity.class, new Intent().putExtra("level", 1).putExtra("totalLevel", 30));
        pass(2000);
        TextView card = (TextView) cards(game).get(0);
        // getDimension already applies the density for an ssp size; at xxhdpi's factor of 3, a
        // size scaled again would be about three times this value.
        assertEquals(game.getResources().getDimension(R.dimen._10ssp), card.getTextSize(), 0.01f);
    }
}

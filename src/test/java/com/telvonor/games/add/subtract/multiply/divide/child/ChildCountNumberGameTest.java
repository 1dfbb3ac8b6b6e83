/*
 * Plays the child count game in both of its modes, the grid of numbered tiles and the counted
 * picture, chosen by the boolean "isBallCount" extra that start passes. countShown reads the count
 * from whichever mode is visible. rightOption checks that the four options are distinct and finds
 * the one equal to that count. playTenRounds uses both helpers to tap one wrong answer and nine
 * right ones before it reads the result dialog. The third test plays both modes, checks the tile
 * numbers and the range of counts, and records which option position holds the answer across
 * twenty rounds.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

/** Count the numbered tiles of a grid, or the objects in a picture. */
public class ChildCountNumberGameTest extends AppTestCase {

    /**
     * Index i of this array is option position i, so rightOption returns positions 0 to 3 in this
     * order.
     */
    private static final int[] OPTIONS = {R.id.optionOneText, R.id.optionTwoText, R.id.optionThreeText, R.id.optionFourText};
    /**
     * Position n holds the picture drawn for n + 1 things, so count1 at index 0 stands for one;
     * countShown relies on this order.
     */
    private static final int[] PICTURES = {R.drawable.count1, R.drawable.count2, R.drawable.count3, R.drawable.count4,
            R.drawable.count5, R.drawable.count6, R.drawable.count7, R.drawable.count8, R.drawable.count9, R.drawable.count10};

    private static ChildCountNumberGameActivity start(boolean pictures) {
        storedUser("0-5");
        return launch(ChildCountNumberGameActivity.class,
                new Intent().putExtra("isBallCount", pictures));
    }

    /** How many things the screen shows: the grid's tiles, or the number the picture is drawn for. */
    private static int countShown(Activity a) {
        ViewGroup grid = a.findViewById(R.id.countGridContainer);
        // A visible grid means the number mode; otherwise the picture mode is taken and the grid
        // is not counted.
        if (grid.getVisibility() == View.VISIBLE) {
            // The grid container holds one child group whose children are the tiles, so the tile
            // count is that group's child count.
            return ((ViewGroup) grid.getChildAt(0)).getChildCount();
        }
        // The shadow keeps the resource id the drawable was created from, so the picture is
        // matched by id and not by its pixels.
        int picture = shadowOf(((ImageView) a.findViewById(R.id.countImage)).getDrawable()).getCreatedFromResId();
        for (int n = 0; n < PICTURES.length; n++) {
            if (PICTURES[n] == picture) return n + 1;
        }
        // Reached when the image shows no drawable from PICTURES, so no count can be read.
        throw new AssertionError("no count picture shown");
    }

    private static TextView option(Activity a, int i) {
        return a.findViewById(OPTIONS[i]);
    }

    /** The option showing the count; fails unless it is there once among four distinct options. */
    private static int rightOption(Activity a, int count) {
        Set<String> shown = new HashSet<>();
        int right = -1;
        for (int i = 0; i < 4; i++) {
            // Set.add returns false for a text already seen, so the test fails at the first
            // repeated option.
            assertTrue("options repeat", shown.add(option(a, i).getText().toString()));
            if (option(a, i).getText().toString().equals(String.valueOf(count))) right = i;
        }
        // right stays -1 when no option shows the count.
        assertNotEquals("count " + count + " among " + shown, -1, right);
        return right;
    }

    /** Ten rounds: a wrong tap first (the right option is then shown), right taps after, then the result. */
    private static Dialog playTenRounds(Activity a) {
        for (int round = 1; round <= 10; round++) {
            int count = countShown(a);
            int right = rightOption(a, count);
            // In round 1, (right + 1) % 4 is the next position, with 3 wrapping to 0, so the tap
            // is always wrong. Later rounds tap the right option, which gives 9 right and 1 wrong.
            tap(option(a, round == 1 ? (right + 1) % 4 : right));
            // After either tap the right option gets the correct background, so a wrong tap still
            // reveals the answer.
            assertEquals(R.drawable.option_correct_bg, shadowOf(option(a, right).getBackground()).getCreatedFromResId());
            assertEquals(String.valueOf(count), ((TextView) a.findViewById(R.id.answerButton)).getText().toString());
            // The wait lets the screen move to the next round before the count is read again.
            idleFor(1000);
        }
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        // The expected text follows from the taps above: nine right rounds plus the single wrong
        // first round.
        assertEquals("Correct: 9, Wrong: 1", ((TextView) result.findViewById(R.id.childResultCounts)).getText().toString());
        return result;
    }

    @Test // Count the numbered tiles of the grid
    public void countingTheGridPlaysTenRoundsToTheResult() {
        ChildCountNumberGameActivity game = start(false);
        assertEquals(game.getString(R.string.number_count_title), ((TextView) game.findViewById(R.id.titleText)).getText().toString());
        playTenRounds(game);
    }

    @Test // Count the objects in a picture; Play again opens the picture game again
    public void countingAPicturePlaysTenRoundsAndPlaysAgain() {
        ChildCountNumberGameActivity game = start(true);
        assertEquals(game.getString(R.string.ball_count_title), ((TextView) game.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.countGridContainer).getVisibility());
        // The dialog returned by playTenRounds is tapped directly, and the intent it starts must
        // ask for the picture mode again.
        tap(playTenRounds(game), R.id.childResultPlayAgain);
        Intent again = started(game);
        assertEquals(ChildCountNumberGameActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("isBallCount", false));
    }

    @Test // The tiles carry distinct numbers 1-8, the count is among distinct options at a varying place
    public void theCountIsAlwaysAmongTheOptionsAtAVaryingPlace() {
        Set<Integer> places = new HashSet<>();
        // Both modes are run, so places collects twenty positions in all.
        for (boolean pictures : new boolean[]{false, true}) {
            ChildCountNumberGameActivity game = start(pictures);
            for (int round = 1; round <= 10; round++) {
                int count = countShown(game);
                assertTrue("count " + count, count >= 1 && count <= 8);
                if (!pictures) {
                    ViewGroup tiles = (ViewGroup) ((ViewGroup) game.findViewById(R.id.countGridContainer)).getChildAt(0);
                    Set<String> numbers = new HashSet<>();
                    for (int i = 0; i < count; i++) {
                        String number = ((TextView) tiles.getChildAt(i)).getText().toString();
                        // Tiles within one grid must be distinct single digits from 1 to 8, so a
                        // second "3" or a "9" fails here.
                        assertTrue("tile " + number, numbers.add(number) && number.matches("[1-8]"));
                    }
                }
                int right = rightOption(game, count);
                places.add(right);
                tap(option(game, right));
                idleFor(1000);
            }
        }
        // If all twenty answers sat at one position the set would hold only one entry.
        assertTrue("the count always at one place", places.size() > 1);
    }
}

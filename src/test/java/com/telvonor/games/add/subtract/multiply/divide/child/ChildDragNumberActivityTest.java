/*
 * Plays the child drag-number game by sending the touch and drag events a finger would produce.
 * The round's numbers are drawn off the main thread, so awaitRound polls until the first and third
 * slots are dimmed to 0.3, the state of a fresh round. drag then sends start, drop and end events
 * to the three slots, with a clip holding the option's tag, and optionShowing finds the tile that
 * shows a given number. One test enters from the child home and fills every slot for seven rounds.
 * The other checks the pictures and tiles against each other and checks that a wrong drop is
 * refused.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import databinding.ChildDragNumberBinding;

public class ChildDragNumberActivityTest extends AppTestCase {

    /** Lets the round's numbers, drawn off the main thread, reach the screen. */
    private static void awaitRound(ChildDragNumberBinding b) throws InterruptedException {
        // The loop makes up to 500 ten-millisecond sleeps, about five seconds, each followed by
        // idle so that posted work on the main looper runs. It stops once both slots read 0.3.
        for (int i = 0; i < 500 && !(b.numberSlot1.getAlpha() == 0.3f && b.numberSlot3.getAlpha() == 0.3f); i++) {
            Thread.sleep(10);
            idle();
        }
        // The loop ends silently when the round never shows, so this assertion is what fails the
        // test on timeout.
        assertEquals(0.3f, b.numberSlot3.getAlpha(), 0f);
    }

    private static DragEvent dragEvent(int action, TextView option, boolean result) {
        // The clip label and item carry the option's tag, not its text, and the local state is the
        // tile view itself.
        String number = option.getTag().toString();
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(option)
                .setClipDescription(new ClipDescription(number, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}))
                .setClipData(new ClipData(number, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(number)))
                .setResult(result).build();
    }

    /** A finger picks the option up and lets it go over the slot; returns whether the slot took it. */
    private static boolean drag(ChildDragNumberBinding b, TextView option, Button slot) {
        // A touch down on the tile comes first, as with a finger, before any drag event reaches
        // the slots.
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Button[] slots = {b.numberSlot1, b.numberSlot2, b.numberSlot3};
        // Every slot gets DRAG_STARTED, as Android sends it to every listening view, before the
        // drop reaches one of them.
        for (Button s : slots) s.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, option, false));
        // Only the target slot receives DROP, and its return value says whether it took the
        // number.
        boolean dropped = slot.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, option, false));
        // DRAG_ENDED carries the drop result to every slot, whether the drop was taken or refused.
        for (Button s : slots) s.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, option, dropped));
        return dropped;
    }

    private static TextView optionShowing(ChildDragNumberBinding b, CharSequence number) {
        for (TextView option : new TextView[]{b.option1, b.option2, b.option3, b.option4}) {
            if (option.getText().toString().equals(number.toString())) return option;
        }
        // Returns null when no tile shows the number, and drag would then fail on option.getTag().
        return null;
    }

    // From the child home, drag each number onto its picture's slot, seven rounds, then the result.
    @Test
    public void draggingNumbersOntoTheirPictures() throws InterruptedException {
        storedUser("0-5");
        ChildMainActivity home = launch(ChildMainActivity.class);
        tap(home, ViewIds.drag_number_btn);
        Intent game = started(home);
        assertEquals(ChildDragNumberActivity.class.getName(), game.getComponent().getClassName());
        ChildDragNumberActivity screen = launch(ChildDragNumberActivity.class, game);
        ChildDragNumberBinding b = screen.getBinding();

        for (int round = 1; round <= 7; round++) {
            awaitRound(b);
            for (Button slot : new Button[]{b.numberSlot1, b.numberSlot2, b.numberSlot3}) {
                // Each slot's text is its answer, so the tile with the same text is the right one,
                // and a taken drop raises the slot to full alpha.
                assertTrue(drag(b, optionShowing(b, slot.getText()), slot));
                assertEquals(1f, slot.getAlpha(), 0f);
            }
            // The celebration shows once all three slots are filled.
            assertEquals(View.VISIBLE, b.celebration.getVisibility());
            // The pause comes before awaitRound checks the next round. After the seventh round the
            // result dialog is read instead.
            idleFor(1500);
        }
        Dialog result = latestDialog();
        assertNotNull(result);
        assertTrue(result.isShowing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.childResultPlayAgain).getVisibility());
    }

    // Each picture shows its slot's number, the four tiles are the three answers and one
    // other number, all different; a wrong drop scores nothing and gives the tile back.
    @Test
    public void tilesMatchThePicturesAndAWrongDropIsRefused() throws InterruptedException {
        storedUser("6-8");
        ChildDragNumberActivity screen = launch(ChildDragNumberActivity.class);
        ChildDragNumberBinding b = screen.getBinding();
        awaitRound(b);
        // digits[n] is the drawable for n. Index 0 only fills the first place, so the numbers 1 to
        // 10 index the array directly.
        int[] digits = {0, DrawableIds.digit1, DrawableIds.digit2, DrawableIds.digit3, DrawableIds.digit4, DrawableIds.digit5,
                DrawableIds.digit6, DrawableIds.digit7, DrawableIds.digit8, DrawableIds.digit9, DrawableIds.digit10};
        Button[] slots = {b.numberSlot1, b.numberSlot2, b.numberSlot3};
        android.widget.ImageView[] pictures = {b.ivQuestion1, b.ivQuestion2, b.ivQuestion3};
        Set<String> tiles = new HashSet<>();
        for (TextView option : new TextView[]{b.option1, b.option2, b.option3, b.option4}) {
            int n = Integer.parseInt(option.getText().toString());
            assertTrue(n >= 1 && n <= 10);
            tiles.add(option.getText().toString());
        }
        // Four texts in a set of size 4 means no tile repeats.
        assertEquals(4, tiles.size());
        for (int i = 0; i < 3; i++) {
            int n = Integer.parseInt(slots[i].getText().toString());
            assertEquals(digits[n], shadowOf(pictures[i].getDrawable()).getCreatedFromResId());
            // Removing each slot's number proves that the three answers are among the tiles, and
            // it leaves only the extra tile in the set.
            assertTrue(tiles.remove(slots[i].getText().toString()));
        }

        // The leftover tile matches no slot, because the three slot numbers were removed above.
        TextView stray = optionShowing(b, tiles.iterator().next());
        drag(b, stray, b.numberSlot2);
        // A refused tile stays visible and the slot keeps its dim alpha, so nothing is scored.
        assertEquals(View.VISIBLE, stray.getVisibility());
        assertEquals(0.3f, b.numberSlot2.getAlpha(), 0f);
        assertNotEquals(View.VISIBLE, b.celebration.getVisibility());
        // After the refusal, the same slot still takes the right tile.
        assertTrue(drag(b, optionShowing(b, b.numberSlot2.getText()), b.numberSlot2));
        assertEquals(1f, b.numberSlot2.getAlpha(), 0f);
    }
}

/*
 * Runs the multiplication table drill from its first question to the result dialog. The test
 * checks each round's four options, answers the round, then checks that the answered row is filled
 * in.
 */
package com.telvonor.games.add.subtract.multiply.divide.child.multiplicationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import databinding.ActivityMultiplicationTableBinding;

public class ChildMultiplicationTableActivityTest extends AppTestCase {

    private static String row(ActivityMultiplicationTableBinding b, int position) {
        b.recyclerView.scrollToPosition(position);
        // Measuring with spec 0, which is UNSPECIFIED, and then laying out at 1080 by 1920 binds
        // the rows at once, so the view holder below exists.
        b.recyclerView.measure(0, 0);
        b.recyclerView.layout(0, 0, 1080, 1920);
        TextView text = b.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tableRowText);
        return text.getText().toString();
    }

    private static TextView option(ActivityMultiplicationTableBinding b, String answer, boolean right) {
        // With right true, this returns the option equal to the answer. With right false, it
        // returns the first option that differs from it; the four options are distinct, so there
        // are always three such options.
        for (TextView o : new TextView[]{b.txtOption1, b.txtOption2, b.txtOption3, b.txtOption4}) {
            if (o.getText().toString().equals(answer) == right) return o;
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    // Started directly (nothing opens it), the drill asks 1 x 1 to 1 x 10 with four different
    // options holding the answer at varying places, fills each row once answered, and ends in the result.
    @Test
    public void theTableDrillRunsToItsResult() {
        storedUser("0-5");
        ChildMultiplicationTableActivity screen = launch(ChildMultiplicationTableActivity.class);
        ActivityMultiplicationTableBinding b = ActivityMultiplicationTableBinding.bind(
                ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("1 x 1 = ?", row(b, 0));
        int firsts = 0;
        // In round i the question is 1 x i, so the answer is i itself.
        for (int i = 1; i <= 10; i++) {
            String answer = String.valueOf(i);
            List<String> options = Arrays.asList(b.txtOption1.getText().toString(), b.txtOption2.getText().toString(),
                    b.txtOption3.getText().toString(), b.txtOption4.getText().toString());
            // A set of size 4 shows that no option repeats. The list is the failure message, so a
            // failed check shows the options.
            assertEquals(options.toString(), 4, new HashSet<>(options).size());
            assertTrue(options.contains(answer));
            // This counts the rounds whose answer sat in the first slot. The check firsts < 10
            // shows the answer does not stay there.
            if (options.indexOf(answer) == 0) firsts++;
            // Only round 4 is answered wrongly, which gives 9 correct and 1 wrong.
            tap(option(b, answer, i != 4));
            // Row i - 1 is the row for 1 x i. The tenth row is checked after the last wait.
            if (i < 10) assertEquals("1 x " + i + " = " + i, row(b, i - 1));
            // This runs pending work for 1000 before the next round reads its options.
            idleFor(1000);
        }
        assertEquals("1 x 10 = 10", row(b, 9));
        assertTrue(firsts < 10);
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        assertEquals("Correct: 9, Wrong: 1", ((TextView) result.findViewById(R.id.childResultCounts)).getText().toString());
    }
}

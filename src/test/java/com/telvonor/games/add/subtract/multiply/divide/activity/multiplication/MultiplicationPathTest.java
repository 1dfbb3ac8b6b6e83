/*
 * Tests walk the multiplication path from the levels screen's Tricks tab, through one trick's
 * video screen, into the game, then answer all ten questions and check the completion dialog.
 * gameOfTrick does the navigation and checks on the way that the tab holds nine trick cards and
 * the chosen trick has one video. playedToTheEnd answers every question right: it computes the
 * product from the operands on screen and taps the button that shows it. The coin asserts assume a
 * balance of 500 before play, to which ten right answers add 10.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.multiplication;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import org.junit.Test;


public class MultiplicationPathTest extends AppTestCase {

    /** Opens the trick of the given card of the Tricks tab, then Start: the game it starts. */
    private static MultiplicationGameActivity gameOfTrick(int card, String title, String video) {
        storedUser("13");
        MultiplicationLevelActivity levels = launch(MultiplicationLevelActivity.class);
        TabLayout tabs = levels.findViewById(R.id.tabLayout);
        assertEquals("Tricks", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        View trickCard = levelCard(levels, 0, card);
        // The card's grandparent is the trick list; with nine cards, valid card indexes run from 0
        // to 8, and 8 is Doubles, the last.
        assertEquals(9, ((RecyclerView) trickCard.getParent().getParent()).getAdapter().getItemCount());
        assertEquals(title, ((TextView) trickCard.findViewById(R.id.title)).getText().toString());
        tap(trickCard);
        MultiplicationTrickActivity trick = launch(MultiplicationTrickActivity.class, started(levels));
        RecyclerView videos = trick.findViewById(R.id.recyclerView);
        assertEquals(1, videos.getAdapter().getItemCount());
        // The first row's holder is read directly, which needs that row to be laid out already.
        assertEquals(video, ((TextView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hintText)).getText().toString());
        tap(trick, R.id.startButton);
        // Start leads straight into the game screen, launched from the intent the trick screen
        // started.
        return launch(MultiplicationGameActivity.class, started(trick));
    }

    /**
     * A null factor skips the second-operand check, as the Doubles test does; any other value must
     * match that operand on every question.
     */
    private static Dialog playedToTheEnd(MultiplicationGameActivity game, String factor) {
        for (int question = 1; question <= 10; question++) {
            if (factor != null) assertEquals(factor, text(game, R.id.secondOperandText));
            // For example, operands 7 and 2 give "14", and only a button whose text is exactly
            // "14" is tapped.
            String product = String.valueOf(Integer.parseInt(text(game, R.id.firstOperandText)) * Integer.parseInt(text(game, R.id.secondOperandText)));
            for (int id : new int[]{R.id.answerButton1, R.id.answerButton2, R.id.answerButton3, R.id.answerButton4})
                if (text(game, id).equals(product)) tap(game, id);
            // One second lets the game move on to the next question before its operands are read.
            idleFor(1000);
        }
        // After the tenth answer the completion dialog is up and is returned for the checks.
        return endDialog(game);
    }

    // Levels (Tricks tab) -> Table 2 -> its trick video -> Start -> ten "x 2" questions ->
    // completion dialog with coins and Next to table 3.
    @Test
    public void multiplicationFromTheTableTwoTrickToTheNextTable() {
        MultiplicationGameActivity game = gameOfTrick(0, "Table 2", "Multiplication trick 2");
        Dialog done = playedToTheEnd(game, "2");
        assertEquals("10", text(done, R.id.txt_score));
        // 510 is the assumed 500 plus 10 for ten right answers.
        assertEquals(510, coins());
        assertEquals("Multiplication level 3", text(done, R.id.txt_level_count));
        tap(done, R.id.txt_next_level);
        Intent next = started(game);
        assertEquals(MultiplicationGameActivity.class.getName(), next.getComponent().getClassName());
        // Finishing Table 2 points Next at level 3, both in the dialog text and in the "level"
        // extra.
        assertEquals(3, next.getIntExtra("level", 0));
    }

    // Doubles, the last trick, ends the tricks: no next level, the all-levels reward of 1000 coins.
    @Test
    public void theDoublesTrickIsTheLastAndPaysTheAllLevelsReward() {
        MultiplicationGameActivity game = gameOfTrick(8, "Doubles", "Multiplication trick double");
        Dialog done = playedToTheEnd(game, null);
        // 1510 is the assumed 500, plus 10 for the answers, plus the 1000 all-levels reward.
        assertEquals(500 + 10 + 1000, coins());
        // Next is hidden and the reward layout is shown, since no trick follows Doubles.
        assertEquals(View.GONE, done.findViewById(R.id.txt_next_level).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.layout_reward).getVisibility());
    }
}

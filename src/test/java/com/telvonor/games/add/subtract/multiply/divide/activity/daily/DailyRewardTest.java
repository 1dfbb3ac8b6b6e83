/*
 * Tests the daily challenge: the seven-row reward list, the quiz that a claim starts, and the
 * result popup. rewardDue() stores a user with today's reward not taken, the challenge day and 500
 * coins. claimToday() checks that only that day's row can be claimed, taps it and launches the
 * quiz from the Intent it started. answer() works out each question's answer, either from two
 * numbers and a sign or from the activity's answerValue field when an equation layout shows, and
 * taps a matching or non-matching enabled option. The result popup is read through the static
 * PopupDialogs.dialog.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import org.junit.Test;

import java.util.Locale;

import app.resources.ViewIds;
import app.state.flags.PopupDialogs;
import app.util.PrefsUtil;

public class DailyRewardTest extends AppTestCase {

    /**
     * The four option views in the order answer() scans them.
     */
    private static final int[] OPTIONS = {ViewIds.opt_1, ViewIds.opt2, ViewIds.opt3, ViewIds.opt4};

    /** A user whose reward for the given challenge day is not taken yet. */
    private static void rewardDue(int day) {
        // The starting 500 coins is what the expected totals below build on.
        storedUser("13");
        PrefsUtil.putBoolean2(app(), "is_today_reward_complete", false);
        PrefsUtil.putInt2(app(), "CURRENT_DAILY_CHALLENGE_DAY", day);
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 500);
    }

    private static String shown(DailyRewardQuestionActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** Worked out from a two-number question; a stored equation's answer comes with it. */
    private static String answerOf(DailyRewardQuestionActivity quiz) {
        // When the equation layout is visible, the answer cannot be worked out from the slots, so
        // the activity's answerValue field is read directly.
        if (quiz.findViewById(ViewIds.eqn_layout).getVisibility() == View.VISIBLE) return quiz.answerValue;
        int a = Integer.parseInt(shown(quiz, ViewIds.slot_1));
        int b = Integer.parseInt(shown(quiz, ViewIds.slot_2));
        switch (shown(quiz, ViewIds.sign)) {
            case "+": return String.valueOf(a + b);
            case "-": return String.valueOf(a - b);
            case "x": return String.valueOf(a * b);
            // Any sign other than +, - or x is taken as division, formatted to two decimals in the
            // default locale, so 7 and 2 give 3.50.
            default: return String.format(Locale.getDefault(), "%.2f", (float) a / b);
        }
    }

    private static void answer(DailyRewardQuestionActivity quiz, boolean right) {
        String answer = answerOf(quiz);
        for (int id : OPTIONS) {
            TextView option = quiz.findViewById(id);
            // Skips disabled options, so a second try on the same question can never tap one
            // already tried.
            if (option.isEnabled() && option.getText().toString().equals(answer) == right) {
                tap(option);
                idleFor(500);
                return;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    private static String popup(int id) {
        return ((TextView) PopupDialogs.dialog.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls the row into view and idles so its view holder exists before the claim button is
     * read.
     */
    private static View claimButton(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivClaim);
    }

    /** Opens the reward list, claims today's row and returns the quiz it starts. */
    private static DailyRewardQuestionActivity claimToday(int day) {
        DailyRewardActivity list = launch(DailyRewardActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvDailyReward);
        assertEquals(7, rows.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            // Only row day - 1 is enabled; for day 3 that is index 2.
            assertEquals(i + 1 == day, claimButton(rows, i).isEnabled());
        }
        tap(claimButton(rows, day - 1));
        Intent quiz = started(list);
        assertEquals(DailyRewardQuestionActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz Intent carries the day as its question extra, and the number of questions
        // matches the day.
        assertEquals(day, quiz.getIntExtra("question", 0));
        return launch(DailyRewardQuestionActivity.class, quiz);
    }

    // Seven days listed, today's open; its questions answered, the popup adds the day's coins
    // and marks today done.
    @Test
    public void todaysRewardAddsItsCoinsAndIsMarkedDone() {
        rewardDue(3);
        DailyRewardQuestionActivity quiz = claimToday(3);
        for (int i = 0; i < 3; i++) answer(quiz, true);
        assertTrue(PopupDialogs.dialog.isShowing());
        assertEquals("3", popup(R.id.score_text));
        // Day 3 pays 300 coins: 500 plus 300 gives 800.
        assertEquals(800, coins());
        assertEquals("800", popup(R.id.total_coins_text));
        idleFor(2000);
        // The earned-coins text is checked only after 2000 passes.
        assertEquals("300 " + quiz.getString(R.string.coins), popup(R.id.earned_coins_text));
        assertTrue(PrefsUtil.getFlagOr(app(), "is_today_reward_complete", false));
        // Finishing also stores today's date as the challenge date.
        assertEquals(PrefsUtil.getTodayDate(), PrefsUtil.getString2(app(), "DAILY_CHALLENGE_DATE"));
        tap(PopupDialogs.dialog, R.id.home_button);
        assertEquals(MainActivity.class.getName(), started(quiz).getComponent().getClassName());
    }

    // A question first answered wrong does not score (but still gets answered);
    // day 7 pays its 700 coins plus the 300 bonus, as the popup says.
    @Test
    public void aMissedQuestionAndTheDaySevenBonus() {
        rewardDue(7);
        DailyRewardQuestionActivity quiz = claimToday(7);
        Dialog before = PopupDialogs.dialog;
        answer(quiz, false);
        // The wrong tap must not finish the quiz, so the same popup object remains.
        assertSame(before, PopupDialogs.dialog);
        // Seven right answers follow: one that clears the missed question and six more.
        for (int i = 0; i < 7; i++) answer(quiz, true);
        assertTrue(PopupDialogs.dialog.isShowing());
        // The missed question does not count, so the score is 6 of 7.
        assertEquals("6", popup(R.id.score_text));
        assertEquals("1", popup(R.id.coins_text));
        idleFor(2000);
        assertEquals("1000 " + quiz.getString(R.string.coins), popup(R.id.earned_coins_text));
        // Day 7 pays 700 plus the 300 bonus, 1000 in all, so 500 becomes 1500.
        assertEquals(1500, coins());
        assertEquals("1500", popup(R.id.total_coins_text));
    }
}

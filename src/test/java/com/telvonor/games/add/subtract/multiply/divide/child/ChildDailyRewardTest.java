/*
 * Checks a child's daily reward, from the seven-day list through the question screen to the coin
 * popup. childOnDay stores the age, the day of the week and the flags in preferences before
 * launch. answerShown works out the expected answer from the two numbers and the sign on screen,
 * choiceShowing finds which of the four choices holds it, and shownDialogWith finds a showing
 * dialog by one of its views. One test claims day 3 from the list and checks that 300 coins are
 * added. The other starts day 7 directly, taps one wrong choice, and checks the rating dialog and
 * the Home button.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.daily.DailyRewardActivity;

import app.util.PrefsUtil;

/** The daily reward of a child (age 0-8). */
public class ChildDailyRewardTest extends AppTestCase {

    private static final int[] CHOICES = {R.id.TextChoice1, R.id.TextChoice2, R.id.TextChoice3, R.id.TextChoice4};

    /** A child on the given day of the week who has not yet done today's reward. */
    private static void childOnDay(String age, int day) {
        storedUser(age);
        // The reward must not be marked complete, or today's row would not be open to claim.
        PrefsUtil.putBoolean2(app(), "is_today_reward_complete", false);
        PrefsUtil.putInt2(app(), "CURRENT_DAILY_CHALLENGE_DAY", day);
        PrefsUtil.putBoolean2(app(), "IS_SPOTLIGHT_DONE", true); // the one-time tour was seen before
    }

    /** The answer to the question shown, worked out from its numbers and sign (division must be exact, no answer below 1). */
    private static String answerShown(Activity a) {
        int x = Integer.parseInt(text(a, R.id.MyNumber1));
        int y = Integer.parseInt(text(a, R.id.MyNumber2));
        String sign = text(a, R.id.MyOperation);
        // Division must leave no remainder: 12 / 5 fails here while 12 / 4 passes. The other signs
        // skip this check.
        assertTrue(x + sign + y, !sign.equals("/") || x % y == 0);
        // Any sign other than "+", "-" or "x" is taken as division, which the check above has
        // already made exact.
        int answer = sign.equals("+") ? x + y : sign.equals("-") ? x - y : sign.equals("x") ? x * y : x / y;
        // Subtraction must stay above zero, so both 3 - 5 and 4 - 4 fail.
        assertTrue(x + sign + y, answer >= 1);
        return String.valueOf(answer);
    }

    private static int choiceShowing(Activity a, String value) {
        for (int i = 0; i < 4; i++) {
            if (text(a, CHOICES[i]).equals(value)) return i;
        }
        // The index returned is used with CHOICES to pick the view to tap, so a missing answer has
        // to fail here.
        throw new AssertionError(value + " is not among the choices");
    }

    private static Dialog shownDialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs can still list dialogs that have closed, so only a dialog that is
            // still showing and holds the view counts.
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    @Test // Today's row of the list -> the child's questions -> the popup adds the coins, today done
    public void aChildAnswersTodaysQuestionsAndGetsTheCoins() {
        childOnDay("6-8", 3);
        int before = coins();
        DailyRewardActivity list = launch(DailyRewardActivity.class);
        RecyclerView days = list.findViewById(R.id.rvDailyReward);
        // There are seven rows, one per day. Positions start at 0, so position 2 is day 3, and
        // position 3 (day 4) must not be claimable yet.
        assertEquals(7, days.getAdapter().getItemCount());
        assertFalse(days.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivClaim).isEnabled());
        View today = days.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivClaim);
        assertTrue(today.isEnabled());
        tap(today);
        Intent questions = started(list);
        assertEquals(ChildDailyRewardQuestionActivity.class.getName(), questions.getComponent().getClassName());
        // The question extra carries the day number, and the question screen asks that many
        // questions, three here.
        assertEquals(3, questions.getIntExtra("question", 0));

        ChildDailyRewardQuestionActivity game = launch(ChildDailyRewardQuestionActivity.class, questions);
        for (int q = 0; q < 3; q++) {
            tap(game, CHOICES[choiceShowing(game, answerShown(game))]);
            idleFor(500);
        }
        Dialog popup = shownDialogWith(R.id.earned_coins_text);
        idleFor(2000);
        // Three questions earn 300 coins, and the total on the popup must equal the stored coins
        // afterwards.
        assertEquals("300 " + game.getString(R.string.coins), ((TextView) popup.findViewById(R.id.earned_coins_text)).getText().toString());
        assertEquals(before + 300, coins());
        assertEquals(String.valueOf(before + 300), ((TextView) popup.findViewById(R.id.total_coins_text)).getText().toString());
        assertTrue(PrefsUtil.getFlag(app(), "is_today_reward_complete"));
        // Finishing stores today's date, as PrefsUtil.getTodayDate gives it, under
        // DAILY_CHALLENGE_DATE.
        assertEquals(PrefsUtil.getTodayDate(), PrefsUtil.getString2(app(), "DAILY_CHALLENGE_DATE"));
    }

    @Test // A wrong tap shows the right choice; day 7 asks for a rating; Home -> child home
    public void theSeventhDayAsksForARatingAndHomeLeadsToTheChildHome() {
        childOnDay("0-5", 7);
        PrefsUtil.putBoolean2(app(), PrefsUtil.rateDialogKey, true); // has not rated the app yet
        ChildDailyRewardQuestionActivity game = launch(ChildDailyRewardQuestionActivity.class,
                new Intent().putExtra("question", 7));
        for (int q = 0; q < 7; q++) {
            String answer = answerShown(game);
            int right = choiceShowing(game, answer);
            // When q is 0 the tap goes to the next choice, with 3 wrapping to 0, so exactly one of
            // the seven answers is wrong.
            tap(game, CHOICES[q == 0 ? (right + 1) % 4 : right]);
            if (q == 0) {
                // The wrong tap marks the right choice with the green background.
                assertEquals(R.drawable.custom_edittext2_green, shadowOf(game.findViewById(CHOICES[right]).getBackground()).getCreatedFromResId());
            }
            // The answer field shows the right answer after a right tap and after a wrong one
            // alike.
            assertEquals(answer, text(game, R.id.MyAnswer));
            idleFor(500);
        }
        Dialog popup = shownDialogWith(R.id.earned_coins_text);
        idleFor(2000);
        // Only its presence is checked: the call fails the test if no showing dialog holds
        // smileRating.
        shownDialogWith(R.id.smileRating);
        // Home is tapped on the coin popup, not on the rating dialog, and it must lead to the
        // child home.
        tap(popup, R.id.home_button);
        assertEquals(ChildMainActivity.class.getName(), started(game).getComponent().getClassName());
    }
}

/*
 * Drives the skill assessment through Robolectric on a held clock, reading each question off the
 * screen and working out its answer. It then taps a matching or a non-matching option and checks
 * the score, stars, rating and navigation in the performance dialogs. The helpers build on one
 * another: answerOf parses the shown operands and sign, option searches the four option views with
 * that answer, answer taps and waits a second, and answerStage repeats that with right taps before
 * wrong ones. Each test stores the user "13" and passes 20 ms before reading the first question.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.AppDialogs;

public class SkillAssessmentActivityTest extends AppTestCase {

    /**
     * Runs before every test, so the timer and bonus checks below depend only on the time each
     * test passes itself.
     */
    @Before
    public void holdTheClock() {
        steadyClock();
    }

    /**
     * Searched in this order, so option() returns the first match, and a wrong pick is the first
     * option that differs from the answer.
     */
    private static final int[] OPTIONS = {ViewIds.option1, ViewIds.option2, ViewIds.option3, ViewIds.option4};

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String shown(SkillAssessmentActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The answer worked out from the question on screen. */
    private static String answerOf(SkillAssessmentActivity game) {
        // Operands must be plain integers; any other text fails here with NumberFormatException.
        int a = Integer.parseInt(shown(game, ViewIds.firstValueText));
        int b = Integer.parseInt(shown(game, ViewIds.secondValueText));
        switch (shown(game, ViewIds.equationText)) {
            case "+": return String.valueOf(a + b);
            case "-": return String.valueOf(a - b);
            case "x": return String.valueOf(a * b);
            // Any sign other than +, - or x is taken as division and rendered with two decimals in
            // the default locale, so this text must equal the option text exactly; 7 and 2 give
            // 3.50 in an English locale. A divisor of 0 yields float infinity, not an exception.
            default: return String.format(Locale.getDefault(), "%.2f", (float) a / b);
        }
    }

    /** The right option, or a wrong one. */
    private static TextView option(SkillAssessmentActivity game, boolean right) {
        String answer = answerOf(game);
        for (int id : OPTIONS) {
            TextView option = game.findViewById(id);
            // Comparing the equality result with right selects either the first option equal to
            // the answer or the first one that differs, so one loop serves both cases.
            if (option.getText().toString().equals(answer) == right) return option;
        }
        // Reached when no option shows the answer (right) or when all four show it (wrong).
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    /** Taps the right option (or a wrong one), then waits the second before the next question. */
    private static void answer(SkillAssessmentActivity game, boolean right) {
        tap(option(game, right));
        pass(1000);
    }

    /**
     * Right taps always come first, so a stage's wrong answers are its last questions; the tests
     * pass counts that sum to seven.
     */
    private static void answerStage(SkillAssessmentActivity game, int right, int wrong) {
        for (int i = 0; i < right; i++) answer(game, true);
        for (int i = 0; i < wrong; i++) answer(game, false);
    }

    private static String dialogText(int id) {
        // Reads from the dialog AppDialogs last stored, which after a stage is the performance
        // dialog.
        return ((TextView) AppDialogs.dialog.findViewById(id)).getText().toString();
    }

    private static void next() {
        // tvPerPlayAgain acts as Next: between stages it opens the next stage, and after the third
        // it starts a new assessment.
        tap(AppDialogs.dialog, ViewIds.tvPerPlayAgain);
        idle();
    }

    // The intro's two panels -> assessment, three stages of seven -> performance dialog ->
    // Next, a new assessment.
    @Test
    public void threePerfectStagesRateExpert() {
        storedUser("13");
        SkillAssessmentInfoActivity info = launch(SkillAssessmentInfoActivity.class);
        tap(info, R.id.btnStart1);
        tap(info, R.id.btnStart2);
        // Both Start taps are needed before the intro starts the assessment and finishes itself.
        Intent start = started(info);
        assertEquals(SkillAssessmentActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(info.isFinishing());

        SkillAssessmentActivity game = launch(SkillAssessmentActivity.class, start);
        pass(20);
        assertEquals(game.getString(StringRes.simpleLevel), shown(game, ViewIds.levelTitleText));
        answerStage(game, 7, 0);
        assertEquals(game.getString(StringRes.simpleLevel), dialogText(ViewIds.tvTitle));
        // 28 is seven right answers at 4 points each; the next test shows a late right answer
        // earns only 2, so the 4 includes a time bonus.
        assertEquals("28", dialogText(ViewIds.tvPerScore));
        next();
        assertEquals(game.getString(StringRes.mediumLevel), shown(game, ViewIds.levelTitleText));
        answerStage(game, 7, 0);
        next();
        answerStage(game, 7, 0);
        Dialog result = AppDialogs.dialog;
        assertTrue(result.isShowing());
        assertEquals(game.getString(StringRes.hardLevel), dialogText(ViewIds.tvTitle));
        assertEquals("7", dialogText(ViewIds.tvPerStars));
        // 98 is the total over three stages: 28 from the first, so 70 from the last two, which
        // rates expert.
        assertEquals("98", dialogText(ViewIds.tvPerScore));
        assertEquals(game.getString(StringRes.expert), dialogText(ViewIds.tvPerAge));
        next();
        // Next on the final dialog restarts SkillAssessmentActivity rather than moving to a fourth
        // stage.
        assertEquals(SkillAssessmentActivity.class.getName(), started(game).getComponent().getClassName());
    }

    // A wrong answer costs 2 (never below 0), a late answer earns no time bonus,
    // 70-89 rates intermediate, and the last dialog's Home goes to the home screen.
    @Test
    public void penaltiesBonusesAndTheIntermediateLevel() {
        storedUser("13");
        SkillAssessmentActivity game = launch(SkillAssessmentActivity.class);
        pass(20);
        answer(game, false);
        // A wrong answer at a score of 0 leaves 0, because the 2-point penalty is floored.
        assertEquals("0", shown(game, ViewIds.scoreText));
        // Waiting 5 s makes the next answer late, so it scores only the bare 2.
        pass(5000);
        answer(game, true);
        assertEquals("2", shown(game, ViewIds.scoreText));
        answerStage(game, 5, 0);
        assertEquals("6", dialogText(ViewIds.tvPerStars));
        assertEquals("1", dialogText(ViewIds.tvPerCoin));
        // 22 = 2 + 5 × 4; the six right answers give 6 stars, and the wrong one counts towards
        // neither.
        assertEquals("22", dialogText(ViewIds.tvPerScore));
        next();
        answerStage(game, 7, 0);
        next();
        answerStage(game, 4, 3);
        assertEquals("71", dialogText(ViewIds.tvPerScore));
        assertEquals(game.getString(StringRes.intermediate), dialogText(ViewIds.tvPerAge));
        // On the final dialog tvPerFun is Home, and it starts MainActivity.
        tap(AppDialogs.dialog, ViewIds.tvPerFun);
        assertEquals(MainActivity.class.getName(), started(game).getComponent().getClassName());
    }

    // Back right after an answer: the next question's clock runs out behind the exit dialog (and, after leaving in stage 2, it must run again).
    @Test
    public void theQuestionClockWaitsBehindTheExitDialogAndRunsAgainAfterLeaving() {
        storedUser("13");
        // Built through a controller rather than launch() so the test can pause and resume the
        // activity later.
        ActivityController<SkillAssessmentActivity> controller = Robolectric.buildActivity(SkillAssessmentActivity.class).setup();
        SkillAssessmentActivity game = controller.get();
        pass(20);
        tap(option(game, true));
        // Back is tapped right after the answer, before the one-second gap, so the next question's
        // clock starts while the exit dialog is open.
        tap(game, ViewIds.backButton);
        pass(6000);
        tap(latestDialog(), ViewIds.dialogContinueButton);
        // After 6000 ms behind the dialog, the timer reads 3 once Continue is tapped.
        assertEquals("3", shown(game, ViewIds.timerText));
        // Together with the first answer, six more complete stage 1, so next() opens stage 2.
        answerStage(game, 6, 0);
        next();
        pass(1500);
        // Pausing and resuming in stage 2 is the leave-and-return that the clock must survive.
        controller.pause().resume();
        answer(game, true);
        pass(5000);
        // The answer's one-second gap plus 5 s later, the timer has run down to 0, showing it
        // ticks again after the resume.
        assertEquals("0", shown(game, ViewIds.timerText));
    }
}

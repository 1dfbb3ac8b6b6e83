/*
 * Exercises the five child arithmetic games through one table of screen descriptions, plus a
 * shared back-dialog check that also covers the counting game. Each Game holds the view ids a test
 * needs: the four equation views in the order first number, sign, second number, result, then the
 * four options, the seven progress images, and the drawables for a reached question and a
 * highlighted right option. The helpers work from what is on screen: answerShown evaluates the
 * equation views, rightOption finds the option holding that value, and star reads which drawable a
 * progress image was built from. playSevenQuestions combines them into a full game that ends in
 * the result dialog.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;

import app.resources.ViewIds;
import app.util.PrefsUtil;

/** The kids' arithmetic games, seven spoken questions each, then the result; their rules and ways out. */
public class ChildArithmeticGamesTest extends AppTestCase {

    /** One game screen: its number views (first, sign, second, result), options, stars and looks. */
    static final class Game {
        final Class<? extends Activity> screen;
        /**
         * numbers and options hold four ids each, and stars holds seven, one per question.
         */
        final int[] numbers, options, stars;
        /**
         * Drawable ids compared through resId: starOn marks a reached question, and rightLook is
         * the right option's background after a tap.
         */
        final int starOn, rightLook;
        /**
         * Milliseconds to idle after a tap before the next question is read; multiplication uses
         * 1500, the others 1000.
         */
        final long pause;

        Game(Class<? extends Activity> screen, int[] numbers, int[] options, int[] stars, int starOn, int rightLook, long pause) {
            this.screen = screen;
            this.numbers = numbers;
            this.options = options;
            this.stars = stars;
            this.starOn = starOn;
            this.rightLook = rightLook;
            this.pause = pause;
        }
    }

    /**
     * Each constant pairs a screen with its own ids and drawables; DIV marks progress with
     * rect_default and the right option with ddd_scale_corner_true, so no drawable is shared by
     * assumption.
     */
    static final Game ADD = new Game(ChildAdditionGameActivity.class,
            new int[]{R.id.tv_number1, R.id.tv_sign, R.id.tv_number2, R.id.tv_result},
            new int[]{R.id.btn_choice1, R.id.btn_choice2, R.id.btn_choice3, R.id.btn_choice4},
            new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7},
            R.drawable.star_on, R.drawable.border_green, 1000);
    static final Game SUB = new Game(ChildSubtractionGameActivity.class,
            new int[]{R.id.tvFirstnumber, R.id.equals_sign, R.id.tvSecondNumber, R.id.tvResult},
            new int[]{R.id.btn_option1, R.id.btn_option2, R.id.btn_option3, R.id.btn_option4},
            new int[]{R.id.progress_1, R.id.progress_2, R.id.progress_3, R.id.progress_4, R.id.progress_5, R.id.progress_6, R.id.progress_7},
            R.drawable.progress_done, R.drawable.option_correct_bg, 1000);
    static final Game MULTI = new Game(ChildMultiplicationGameActivity.class,
            new int[]{R.id.firstNumberText, R.id.operatorText, R.id.secondNumberText, R.id.resultText},
            new int[]{R.id.optionText1, R.id.optionText2, R.id.optionText3, R.id.optionText4},
            new int[]{R.id.progressImage1, R.id.progressImage2, R.id.progressImage3, R.id.progressImage4, R.id.progressImage5, R.id.progressImage6, R.id.progressImage7},
            R.drawable.progress_filled, R.drawable.option_correct_bg, 1500);
    static final Game DIV = new Game(ChildDivisionGameActivity.class,
            new int[]{R.id.unknownTop, R.id.operation, R.id.unknownBottom, R.id.unknownResult},
            new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4},
            new int[]{R.id.progress1, R.id.progress2, R.id.progress3, R.id.progress4, R.id.progress5, R.id.progress6, R.id.progress7},
            R.drawable.rect_default, R.drawable.ddd_scale_corner_true, 1000);
    static final Game ALL = new Game(ChildAllOperationGameActivity.class,
            new int[]{R.id.firstNumber, R.id.operatorSign, R.id.secondNumber, R.id.resultNumber},
            new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4},
            new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5, R.id.star6, R.id.star7},
            R.drawable.star_filled, R.drawable.option_correct_bg, 1000);

    /**
     * Maps a drawable back to the resource it was created from through its Robolectric shadow; a
     * missing drawable maps to 0, which no real resource id equals, so an empty image never
     * matches.
     */
    static int resId(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /**
     * n counts from 1 as questions do, so question n reads stars[n - 1].
     */
    static int star(Activity a, Game g, int n) {
        return resId(((ImageView) a.findViewById(g.stars[n - 1])).getDrawable());
    }

    /** The answer to the question the screen shows, worked out from its numbers and sign. */
    static int answerShown(Activity a, Game g) {
        int x = Integer.parseInt(text(a, g.numbers[0]));
        int y = Integer.parseInt(text(a, g.numbers[2]));
        switch (text(a, g.numbers[1])) {
            case "+": return x + y;
            case "-": return x - y;
            case "x": return x * y;
            case "/":
                // Division must leave no remainder: 12/4 passes and 13/4 fails; a shown divisor of
                // 0 throws ArithmeticException here.
                assertEquals("division is exact: " + x + "/" + y, 0, x % y);
                return x / y;
            // Any other sign text fails the test instead of being read as some operation.
            default: throw new AssertionError("sign " + text(a, g.numbers[1]));
        }
    }

    /** The index of the option showing the answer; fails unless it is there exactly once among four distinct options. */
    static int rightOption(Activity a, Game g, int answer) {
        Set<String> shown = new HashSet<>();
        int right = -1;
        for (int i = 0; i < 4; i++) {
            String option = text(a, g.options[i]);
            // Set.add returns false on a repeat, so two equal options fail the test here.
            assertTrue("options repeat: " + option, shown.add(option));
            // Scanning continues after a match so that every option is checked for repeats.
            if (option.equals(String.valueOf(answer))) right = i;
        }
        assertNotEquals("answer " + answer + " among " + shown, -1, right);
        return right;
    }

    /** Plays a whole game: a wrong tap on question 1, right taps after; checks stars, speech and the result. */
    static void playSevenQuestions(Game g) {
        storedUser("0-5");
        Activity a = launch(g.screen);
        for (int q = 1; q <= 7; q++) {
            // The image for the current question is already on and the next one is not, so
            // progress marks the question being asked, with question 1 lit from the start.
            assertEquals("star " + q, g.starOn, star(a, g, q));
            if (q < 7) assertNotEquals(g.starOn, star(a, g, q + 1));
            // Reads what the latest TextToSpeech instance spoke last; it must begin with the first
            // number and end with the second number followed by "=", e.g. begin "3" and end "4=".
            String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
            assertTrue(spoken, spoken.startsWith(text(a, g.numbers[0])) && spoken.endsWith(text(a, g.numbers[2]) + "="));
            assertEquals("?", text(a, g.numbers[3]));
            int answer = answerShown(a, g);
            int right = rightOption(a, g, answer);
            // On question 1 the tap goes to the option after the right one, wrapping round, so a
            // right index of 3 taps index 0; later questions tap the right option.
            tap(a.findViewById(g.options[q == 1 ? (right + 1) % 4 : right]));
            // Even after the wrong tap, the right option takes its highlight and the result view
            // shows the answer.
            assertEquals("the right option is shown", g.rightLook, resId(a.findViewById(g.options[right]).getBackground()));
            assertEquals(String.valueOf(answer), text(a, g.numbers[3]));
            idleFor(g.pause);
        }
        Dialog result = latestDialog();
        assertNotNull(result);
        assertTrue(result.isShowing());
        // One wrong tap on question 1 and six right taps give exactly these counts.
        assertEquals("Correct: 6, Wrong: 1", ((TextView) result.findViewById(R.id.childResultCounts)).getText().toString());
    }

    @Test // Both kids' ages: the answer is once among four distinct options at a varying place,
    // every answer is positive (subtraction never negative), division is exact, 6-8 gets two-digit numbers
    public void everyQuestionKeepsTheRulesOfItsGame() {
        for (Game g : new Game[]{ADD, SUB, MULTI, DIV, ALL}) {
            // Indices collect over both ages, fourteen questions per game, and must end with more
            // than one distinct index.
            Set<Integer> places = new HashSet<>();
            for (String age : new String[]{"0-5", "6-8"}) {
                // Each age gets its own stored user and a fresh launch, so each pass starts at
                // question 1.
                storedUser(age);
                Activity a = launch(g.screen);
                for (int q = 1; q <= 7; q++) {
                    String question = g.screen.getSimpleName() + " " + age + ": " + text(a, g.numbers[0])
                            + text(a, g.numbers[1]) + text(a, g.numbers[2]);
                    int answer = answerShown(a, g);
                    // Every answer must be at least 1, which rules out a zero or negative
                    // difference and a zero quotient.
                    assertTrue(question, answer >= 1);
                    if (g == ADD || g == SUB) {
                        // For addition and subtraction the first number is two-digit exactly when
                        // the age is 6-8: 6-8 showing 9 fails, and 0-5 showing 10 fails.
                        assertEquals(question, age.equals("6-8"), Integer.parseInt(text(a, g.numbers[0])) >= 10);
                    }
                    int place = rightOption(a, g, answer);
                    places.add(place);
                    tap(a.findViewById(g.options[place]));
                    idleFor(g.pause);
                }
            }
            // Fails if all fourteen answers sat at the same option index.
            assertTrue(g.screen.getSimpleName() + " puts the answer always at one place", places.size() > 1);
        }
    }

    @Test // Back asks first; staying keeps the game, leaving goes to the kids' home
    public void backAsksBeforeLeavingAGame() {
        storedUser("0-5");
        // Each row gives a screen, the id in its back dialog that keeps the game, and the id that
        // leaves; the counting game appears only in this test.
        Object[][] games = {
                {ChildAdditionGameActivity.class, R.id.iv_continue_no, R.id.iv_continue_rate_us},
                {ChildSubtractionGameActivity.class, R.id.cancel_btn, R.id.exit_btn},
                {ChildMultiplicationGameActivity.class, ViewIds.exitCloseButton, ViewIds.exitBackButton},
                {ChildDivisionGameActivity.class, R.id.internalStay, R.id.internalExit},
                {ChildAllOperationGameActivity.class, R.id.cancelButton, R.id.confirmButton},
                {ChildCountNumberGameActivity.class, ViewIds.continueButton, ViewIds.mainMenuButton}};
        for (Object[] g : games) {
            @SuppressWarnings("unchecked")
            Activity game = launch((Class<? extends Activity>) g[0]);
            game.onBackPressed();
            idleFor(300);
            Dialog ask = latestDialog();
            assertTrue(ask.isShowing());
            tap(ask, (int) g[1]);
            assertFalse(ask.isShowing());
            // Staying hides the dialog and keeps the activity running.
            assertFalse(game.isFinishing());
            game.onBackPressed();
            idleFor(300);
            tap(latestDialog(), (int) g[2]);
            assertTrue(game.isFinishing());
            // Leaving finishes the game and starts the child home screen.
            assertEquals(ChildMainActivity.class.getName(), started(game).getComponent().getClassName());
        }
    }

    @Test // Leaving through the exit dialog right after the last answer opens no result on the game left
    public void leavingRightAfterTheLastAnswerShowsNoResult() {
        storedUser("0-5");
        Activity a = launch(SUB.screen);
        for (int q = 1; q <= 7; q++) {
            tap(a.findViewById(SUB.options[rightOption(a, SUB, answerShown(a, SUB))]));
            // No idle follows the seventh answer, so the exit dialog opens while the game is still
            // in its post-answer pause.
            if (q < 7) idleFor(SUB.pause);
        }
        a.onBackPressed();
        idleFor(300);
        tap(latestDialog(), R.id.exit_btn);
        assertTrue(a.isFinishing());
        // A full second passes after leaving, as long as subtraction's pause, so any pending
        // result would have been due by then.
        idleFor(1000);
        // The latest dialog must not be a result dialog, shown by childResultCounts not being
        // found in it.
        assertNull("a result dialog opened on the game left", latestDialog().findViewById(R.id.childResultCounts));
    }

    @Test // The layout switch is stored and keeps the question on screen, still answerable
    public void switchingTheLayoutKeepsTheQuestion() {
        // Each game is paired with the view that toggles its layout.
        Object[][] games = {{ADD, R.id.ivPlusBtn}, {SUB, ViewIds.iv_image1}, {MULTI, ViewIds.layoutToggleButton},
                {DIV, R.id.hint}, {ALL, ViewIds.layoutToggle}};
        for (Object[] s : games) {
            Game g = (Game) s[0];
            storedUser("0-5");
            // Each game starts with the flag false, so the toggle has to store true.
            PrefsUtil.putBoolean2(app(), "IS_VERTICAL_LAYOUT", false);
            Activity a = launch(g.screen);
            String question = text(a, g.numbers[0]) + text(a, g.numbers[1]) + text(a, g.numbers[2]);
            int answer = answerShown(a, g);
            tap(a, (int) s[1]);
            assertTrue(PrefsUtil.getFlag(app(), "IS_VERTICAL_LAYOUT"));
            // The same numbers and sign remain after the switch, and the right option still fills
            // in the result.
            assertEquals(question, text(a, g.numbers[0]) + text(a, g.numbers[1]) + text(a, g.numbers[2]));
            tap(a.findViewById(g.options[rightOption(a, g, answer)]));
            assertEquals(String.valueOf(answer), text(a, g.numbers[3]));
        }
    }

    @Test // Addition
    public void additionPlaysSevenQuestionsToTheResult() {
        playSevenQuestions(ADD);
    }

    @Test // Subtraction
    public void subtractionPlaysSevenQuestionsToTheResult() {
        playSevenQuestions(SUB);
    }

    @Test // Multiplication
    public void multiplicationPlaysSevenQuestionsToTheResult() {
        playSevenQuestions(MULTI);
    }

    @Test // Division
    public void divisionPlaysSevenQuestionsToTheResult() {
        playSevenQuestions(DIV);
    }

    @Test // Mixed operations
    public void mixedOperationsPlaySevenQuestionsToTheResult() {
        playSevenQuestions(ALL);
    }
}

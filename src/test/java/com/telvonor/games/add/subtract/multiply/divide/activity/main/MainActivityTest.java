/*
 * Exercises the adult home screen with a stored 13+ or 9-13 user. Each test launches MainActivity,
 * takes the intent it starts on opening, then checks coins, buttons and section visibility. The
 * mode test walks a table of button id, expected screen class and an optional int extra. For each
 * row it taps the button, matches the started intent and launches that screen to see that it stays
 * open. The connection state at launch decides whether the home counts ads as removed, which swaps
 * Rate us and Go Premium.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alltricks.CheckAllTricksActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.balance.BalancedEquationTricksActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.bodmas.BodmasTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationLevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.DailyChallengeActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.RapidMathRaceActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.TwoPlayerActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.skill.SkillAssessmentInfoActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.square.SquareRootTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionTrickActivity;

import app.resources.ViewIds;
import app.util.PrefsUtil;

public class MainActivityTest extends AppTestCase {

    // The adult home shows the coins; each mode button opens its screen, which starts.
    @Test
    public void homeShowsCoinsAndEveryButtonOpensItsMode() {
        storedUser("13");
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 740);
        MainActivity home = launch(MainActivity.class);
        started(home); // the notification permission request
        assertEquals("740", ((TextView) home.findViewById(ViewIds.txtCoinCount)).getText().toString());

        // Rows with four entries also check an int extra: "key" 8, 9 and 10 for BODMAS, balance
        // and recall, and "isFrom" 0 or 2 to tell apart the score and true/false buttons, which
        // both open DailyChallengeActivity.
        Object[][] modes = {
                {ViewIds.btnAdditionTrick, AdditionTrickActivity.class},
                {ViewIds.btnSubtractionTrick, SubtractionTrickActivity.class},
                {ViewIds.btnMultiplicationTrick, MultiplicationLevelActivity.class},
                {ViewIds.btnDivisionTrick, DivisionLevelActivity.class},
                {ViewIds.btnAllTricks, AllOperationTrickActivity.class},
                {ViewIds.btnSquareRoot, SquareRootTrickActivity.class},
                {ViewIds.btnBodmasTricks, BodmasTrickActivity.class, "key", 8},
                {ViewIds.btnBalanceEquationTrick, BalancedEquationTricksActivity.class, "key", 9},
                {ViewIds.btnCheckAllTricks, CheckAllTricksActivity.class},
                {ViewIds.btnRecall, LevelActivity.class, "key", 10},
                {ViewIds.btnSkillAssessments, SkillAssessmentInfoActivity.class},
                {ViewIds.btnScore, DailyChallengeActivity.class, "isFrom", 0},
                {ViewIds.btnRapidMathsRace, RapidMathRaceActivity.class},
                {ViewIds.btnTwoPlayer, TwoPlayerActivity.class},
                {ViewIds.btnTrueFalse, DailyChallengeActivity.class, "isFrom", 2},
        };
        for (Object[] mode : modes) {
            // The started intent is read after every tap, so each row is checked against the
            // intent its own tap produced on the same home.
            tap(home, (Integer) mode[0]);
            Intent intent = started(home);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) mode[1];
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            // The default -1 never equals a table value (0 or more), so a missing extra fails the
            // check.
            if (mode.length > 2) assertEquals(mode[3], intent.getIntExtra((String) mode[2], -1));
            // Launching the screen with the very intent the home built checks that the screen
            // accepts those extras and does not finish at once; the simple class name labels a
            // failure.
            assertFalse(screen.getSimpleName(), launch(screen, intent).isFinishing());
        }
    }

    // Offline the home counts ads as removed (Rate us instead of Premium) and opens games
    // at once; online it offers Premium and opens a game through the ad step, which shows no ad.
    @Test
    public void premiumOrRateUsFollowsTheConnectionAndGamesOpenEitherWay() {
        storedUser("13");
        MainActivity offline = launch(MainActivity.class);
        started(offline);
        assertTrue(PrefsUtil.getFlag(app(), "is_ads_removed"));
        assertEquals(View.VISIBLE, offline.findViewById(ViewIds.btnRateUs).getVisibility());
        assertEquals(View.GONE, offline.findViewById(ViewIds.ivGoPremium).getVisibility());

        // A home launched after online() clears the ads-removed flag again, so the flag is set
        // anew from the connection on each launch.
        online();
        MainActivity home = launch(MainActivity.class);
        started(home);
        assertFalse(PrefsUtil.getFlag(app(), "is_ads_removed"));
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.ivGoPremium).getVisibility());
        assertEquals(View.GONE, home.findViewById(ViewIds.btnRateUs).getVisibility());
        tap(home, ViewIds.btnRapidMathsRace);
        assertEquals(RapidMathRaceActivity.class.getName(), started(home).getComponent().getClassName());
    }

    // A new user's coins start at 500; the age section hides only for 9-13.
    @Test
    public void defaultCoinsAndTheAgeSection() {
        storedUser("9-13");
        MainActivity home = launch(MainActivity.class);
        // With no earned-coin value stored, the home shows the default of 500.
        assertEquals("500", ((TextView) home.findViewById(ViewIds.txtCoinCount)).getText().toString());
        assertEquals(View.GONE, home.findViewById(ViewIds.ageSectionLayout).getVisibility());
        // storedUser is called again to switch the stored age to 13, and only the new launch reads
        // it.
        storedUser("13");
        assertEquals(View.VISIBLE, launch(MainActivity.class).findViewById(ViewIds.ageSectionLayout).getVisibility());
    }
}

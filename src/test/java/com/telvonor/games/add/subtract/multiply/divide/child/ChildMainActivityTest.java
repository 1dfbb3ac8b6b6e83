/*
 * Checks the kids' home for both age groups. home stores a user with 740 coins, launches the
 * screen and drains whatever it started on opening. That way opens and assertOpens each see only
 * the intent of the button just tapped, after asserting that the button is shown. The first test
 * walks every game button, the coin shop, the profile and the exit dialog for the 0-5 group. The
 * second checks which buttons the 6-8 group sees and that Cancel keeps the screen open.
 */
package com.telvonor.games.add.subtract.multiply.divide.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.SettingActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.moregames.ChildMoreGamesActivity;

import app.util.PrefsUtil;

/** The kids' home. */
public class ChildMainActivityTest extends AppTestCase {

    private static ChildMainActivity home(String age) {
        storedUser(age);
        // A known coin total lets the test check that the label shows exactly "740".
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 740);
        ChildMainActivity home = launch(ChildMainActivity.class);
        // The loop stops only once started returns null, so the empty body is enough to drain
        // every queued intent.
        while (started(home) != null) {
            // what the first open asked for (the notification permission) is not this test's
        }
        return home;
    }

    /** Taps a button the child can see and returns the screen it started. */
    private static Intent opens(ChildMainActivity home, int button) {
        // isShown fails for a hidden button, so no test passes by tapping a button the child
        // cannot see.
        assertTrue(home.findViewById(button).isShown());
        tap(home, button);
        Intent next = started(home);
        // A null here means the tap started nothing.
        assertNotNull(next);
        return next;
    }

    private static void assertOpens(ChildMainActivity home, int button, Class<?> screen) {
        assertEquals(screen.getName(), opens(home, button).getComponent().getClassName());
    }

    @Test // Each game button opens its game; coins shown, the shop; profile; settings; exit
    public void aYoungChildsHomeOpensEachGameAndTheSettingsAndExits() {
        ChildMainActivity home = home("0-5");
        assertEquals("740", ((TextView) home.findViewById(R.id.tv_coin)).getText().toString());
        assertOpens(home, R.id.addition_game_btn, ChildAdditionGameActivity.class);
        assertOpens(home, R.id.subtraction_game_btn, ChildSubtractionGameActivity.class);
        assertOpens(home, R.id.multiplication_game_btn, ChildMultiplicationGameActivity.class);
        assertOpens(home, R.id.division_game_btn, ChildDivisionGameActivity.class);
        assertOpens(home, R.id.all_operation_game_btn, ChildAllOperationGameActivity.class);
        Intent count = opens(home, R.id.count_number_game_btn);
        assertEquals(ChildCountNumberGameActivity.class.getName(), count.getComponent().getClassName());
        // Both counting buttons open the same activity. Only the isBallCount extra, false here and
        // true for the ball button, picks the mode.
        assertFalse(count.getBooleanExtra("isBallCount", false));
        Intent pictures = opens(home, R.id.ball_game_btn);
        assertEquals(ChildCountNumberGameActivity.class.getName(), pictures.getComponent().getClassName());
        assertTrue(pictures.getBooleanExtra("isBallCount", false));
        assertOpens(home, R.id.btn_comparison, ChildComparisonActivity.class);
        assertOpens(home, R.id.btn_learn_number, ChildLearnNumberActivity.class);
        assertOpens(home, R.id.drag_number_btn, ChildDragNumberActivity.class);
        assertOpens(home, R.id.more_games_btn, ChildMoreGamesActivity.class);
        assertOpens(home, R.id.setting_btn, SettingActivity.class);

        tap(home, R.id.tv_coin); // the coin shop needs a connection, which is off here: the app says so
        // Only the start of the toast is matched, so the text after it can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Billing client is not ready"));

        tap(home, R.id.profile_btn);
        // The profile dialog shows the stored age group as checked.
        assertTrue(((CheckBox) latestDialog().findViewById(R.id.cb_age_0_5)).isChecked());
        // Dismissing it lets the back press below open the exit dialog as the latest dialog.
        latestDialog().dismiss();

        home.onBackPressed();
        // Exit finishes the home screen.
        tap(latestDialog(), R.id.btnExit);
        assertTrue(home.isFinishing());
    }

    @Test // A 6-8 child gets square roots and BODMAS instead of the counting games; Cancel stays home
    public void anOlderChildsHomeOffersOtherGamesAndCancelStays() {
        ChildMainActivity home = home("6-8");
        // For this age group the counting games are present in the layout but not shown.
        assertFalse(home.findViewById(R.id.count_number_game_btn).isShown());
        assertFalse(home.findViewById(R.id.ball_game_btn).isShown());
        assertOpens(home, R.id.square_root_game_btn, ChildSquareRootActivity.class);
        assertOpens(home, R.id.bodmas_game_btn, ChildBODMASActivity.class);

        home.onBackPressed();
        Dialog exit = latestDialog();
        tap(exit, R.id.btnCancel);
        assertFalse(exit.isShowing());
        // Cancel closes the dialog and leaves the home running.
        assertFalse(home.isFinishing());
    }
}

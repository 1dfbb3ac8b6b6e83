package app.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionGameTest;
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import app.util.PrefsUtil;

/** The end-of-level dialog's win rules (coins, saved progress, Home), through the addition game. */
public class GameDialogsTest extends AppTestCase {

    private static Dialog won(AdditionGameActivity game) {
        for (int question = 1; question <= 10; question++) {
            tap(AdditionGameTest.option(game, true));
            idleFor(1000);
        }
        return endDialog(game);
    }

    // Levels 11-30 pay 20 coins, every tenth completed level 50 more; saved progress never falls.
    @Test
    public void aWinPaysByLevelAndMilestoneKeepsHigherProgressAndHomeLeaves() {
        storedUser("13");
        PrefsUtil.putInt2(app(), PrefsUtil.completedLevelKey, 9);
        PrefsUtil.putInt2(app(), "ADD_SAVED_MEDIUM_COMPLETE_LEVEL", 30);
        AdditionGameActivity game = launch(AdditionGameActivity.class, new Intent()
                .putExtra("level", 15).putExtra("mode", 2).putExtra("totalLevel", 100));
        Dialog done = won(game);
        assertEquals(570, coins());
        assertEquals(10, PrefsUtil.getIntOrZero(app(), PrefsUtil.completedLevelKey));
        assertEquals(30, PrefsUtil.getIntOrZero(app(), "ADD_SAVED_MEDIUM_COMPLETE_LEVEL"));
        assertEquals("Level 16", text(done, R.id.txt_level_count));
        tap(done, R.id.txt_win_home);
        assertEquals(MainActivity.class.getName(), started(game).getComponent().getClassName());
        idleFor(600);
        assertTrue(game.isFinishing());
    }

    // Decimal answers (skill assessment, all operations, daily reward): the four options differ as
    // the buttons show them, with two decimals, and one lies above the answer.
    @Test
    public void decimalOptionsDifferAsShownAndOneLiesAbove() {
        for (int n = 0; n < 2000; n++) {
            float answer = (n % 50 + 1) / 7f, top = 0;
            Set<String> shown = new HashSet<>();
            for (float option : GameDialogs.generateFloatOptions(answer)) {
                shown.add(String.format("%.2f", option));
                top = Math.max(top, option);
            }
            assertEquals(shown.toString(), 4, shown.size());
            assertTrue(top > answer);
        }
    }

    // A level replayed after an ad unlock pays coins but saves nothing and offers no next level.
    @Test
    public void aReplayFromAnAdSavesNoProgress() {
        storedUser("13");
        AdditionGameActivity game = launch(AdditionGameActivity.class, new Intent()
                .putExtra("level", 4).putExtra("mode", 1).putExtra("totalLevel", 100).putExtra("isFromAds", true));
        Dialog done = won(game);
        assertEquals(510, coins());
        assertEquals(0, PrefsUtil.getIntOrZero(app(), "ADD_SAVED_EASY_COMPLETE_LEVEL"));
        assertEquals(View.GONE, done.findViewById(R.id.txt_next_level).getVisibility());
    }
}

/*
 * Tests the lock on a level screen's list. Tapping a locked level opens an unlock dialog, which
 * can pay 100 coins, refuse when the balance is short, open the shop or cancel. Only a launch
 * after paying carries isFromAds.
 */
package app.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationGameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtil;

public class LevelAdapterTest extends AppTestCase {

    /**
     * Set by tapLockedLevel2, so each test can read the screen's started intents and strings
     * afterwards.
     */
    private LevelActivity screen;

    /** All-operation levels (key 5) with only level 1 open; taps the locked level 2 and returns its row. */
    private View tapLockedLevel2(int coins) {
        storedUser("13");
        // The balance is stored before launch, so the unlock dialog reads it.
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, coins);
        screen = launch(LevelActivity.class, new Intent().putExtra("key", 5));
        RecyclerView list = screen.findViewById(R.id.levelRecycler);
        // Adapter position 1 is level 2; asserting that its lock is visible first makes sure the
        // tap hits a locked level.
        View level2 = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, level2.findViewById(R.id.lock).getVisibility());
        tap(level2.findViewById(R.id.card));
        return level2;
    }

    // A locked level offers unlocking for 100 coins; paying opens it, and only that launch is from ads.
    @Test
    public void unlockingForCoinsOpensTheLevel() {
        View level2 = tapLockedLevel2(500);
        Dialog unlock = latestDialog();
        assertTrue(unlock.isShowing());
        // The dialog states the current balance, here 500.
        assertEquals(screen.getString(R.string.unlock_message_dialog_text, 500),
                ((TextView) unlock.findViewById(R.id.tvTotalCoin)).getText().toString());
        tap(unlock, R.id.llAd);
        // Paying takes the 100 coins: 500 becomes 400.
        assertEquals(400, coins());
        assertFalse(unlock.isShowing());
        assertEquals(View.GONE, level2.findViewById(R.id.lock).getVisibility());
        assertEquals(screen.getString(R.string.level_unlocked), ShadowToast.getTextOfLatestToast());
        Intent game = started(screen);
        assertEquals(AllOperationGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("level", 0));
        assertTrue(game.getBooleanExtra("isFromAds", false));
        RecyclerView list = screen.findViewById(R.id.levelRecycler);
        // Level 1 was open from the start, so its launch must not carry isFromAds; because the
        // default is true, the extra must be present and false for the assertion to pass.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card));
        assertFalse(started(screen).getBooleanExtra("isFromAds", true));
    }

    // Under 100 coins the unlock is refused; buying coins asks for a connection offline
    // and opens the shop online; Cancel only closes; the level stays locked.
    @Test
    public void tooFewCoinsOrTheShopLeaveItLocked() {
        // 60 coins is under the 100 price.
        View level2 = tapLockedLevel2(60);
        Dialog unlock = latestDialog();
        tap(unlock, R.id.llAd);
        assertEquals(screen.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(60, coins());
        // The refusal changes nothing: the balance stays at 60 and the dialog stays open.
        assertTrue(unlock.isShowing());

        // The device is still offline here because online() has not been called yet, so btnOk
        // closes the dialog and asks for a connection.
        tap(unlock, R.id.btnOk);
        assertFalse(unlock.isShowing());
        assertEquals(screen.getString(R.string.plz_check_internet), ShadowToast.getTextOfLatestToast());
        online();
        tap(level2.findViewById(R.id.card));
        tap(latestDialog(), R.id.btnOk);
        // The latest dialog is now the coin shop, recognised by btn_1000 reading "-"; opening it
        // spends nothing.
        assertEquals("-", ((TextView) latestDialog().findViewById(R.id.btn_1000)).getText().toString());
        assertEquals(60, coins());

        tap(level2.findViewById(R.id.card));
        tap(latestDialog(), R.id.btnCancel);
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, level2.findViewById(R.id.lock).getVisibility());
        // None of these taps started a game screen.
        assertNull(started(screen));
    }
}

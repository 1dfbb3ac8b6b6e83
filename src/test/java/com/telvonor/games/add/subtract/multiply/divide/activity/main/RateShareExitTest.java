/*
 * Checks the home's share and rate buttons, the rating dialog and the exit confirmation on both
 * homes. home() seeds a 13+ user with the rate-dialog flag set, launches MainActivity and takes
 * its opening intent first. That way, later started() calls see only what the taps produce.
 * ratingDialog shows the dialog directly through AppDialogs, and rate lifts a finger over one
 * smiley. The rate-dialog flag in preferences decides whether the dialog can appear again.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.AppDialogs;
import app.util.PrefsUtil;

public class RateShareExitTest extends AppTestCase {

    /**
     * Prefix of the store web link; the share text must contain it followed by the app's package
     * name.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private static MainActivity home() {
        storedUser("13");
        PrefsUtil.putBoolean2(app(), PrefsUtil.rateDialogKey, true); // written by the launcher on first run
        MainActivity home = launch(MainActivity.class);
        // Takes the intent started on opening so that a test's first started() returns what its
        // own tap produced.
        started(home);
        return home;
    }

    /** The rating dialog the game ends show (AppDialogs.showRatingDialog). */
    private static Dialog ratingDialog(Activity activity) {
        // Keeps the current latest dialog: if showRatingDialog shows nothing new, the same
        // instance comes back and the method returns null.
        Dialog before = latestDialog();
        AppDialogs.showRatingDialog(activity);
        idle();
        return latestDialog() == before ? null : latestDialog();
    }

    /** A finger lifted over smiley 0 (terrible) .. 4 (great). */
    private static void rate(Dialog dialog, int smiley) {
        View smileys = dialog.findViewById(ViewIds.smileRating);
        // A zero width would put every touch at x 0, so the bar must already be laid out.
        assertTrue(smileys.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // Splits the width into five equal slots and touches the middle of one, e.g. a width of
        // 500 and smiley 4 give x = 500 × 4.5 / 5 = 450.
        float x = smileys.getWidth() * (smiley + 0.5f) / 5;
        // Down and up at the same point and time make a tap; only x picks the smiley, so y is
        // fixed at 10.
        smileys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        smileys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    // Share sends the store link, Rate us and a top rating open the store page, Back asks
    // before leaving: Cancel stays, Exit closes.
    @Test
    public void shareRateAndExit() {
        MainActivity home = home();
        tap(home, ViewIds.btnShareApp);
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE + app().getPackageName()));

        tap(home, ViewIds.btnRateUs);
        // The store is opened through the market: scheme with the package name, not through the
        // web link used in the share text.
        assertEquals("market://details?id=" + app().getPackageName(), started(home).getDataString());
        Dialog rating = ratingDialog(home);
        rate(rating, 4);
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=" + app().getPackageName(), started(home).getDataString());

        // Back does not finish the home by itself; it shows the exit dialog, and only Exit
        // finishes the screen.
        home.onBackPressed();
        Dialog exit = latestDialog();
        tap(exit, ViewIds.btnCancel);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        tap(latestDialog(), ViewIds.btnExit);
        assertTrue(home.isFinishing());
    }

    // A low rating only thanks, a cancelled one asks again later, and once rated the
    // dialog is never shown again.
    @Test
    public void aLowRatingThanksAndTheDialogIsNotShownAgain() {
        MainActivity home = home();
        // Cancel leaves the rate-dialog flag set, so the dialog can be shown again.
        tap(ratingDialog(home), ViewIds.btnCancel);
        assertTrue(PrefsUtil.getFlag(app(), PrefsUtil.rateDialogKey));
        Dialog rating = ratingDialog(home);
        rate(rating, 1);
        assertFalse(rating.isShowing());
        assertEquals(app().getString(StringRes.thanksForRating), toast());
        assertNull(started(home));
        // Once rated, even low with no store page opened, the flag is cleared and ratingDialog
        // then returns null.
        assertFalse(PrefsUtil.getFlag(app(), PrefsUtil.rateDialogKey));
        assertNull(ratingDialog(home));
    }

    // Back on the child home asks too, and Exit closes it.
    @Test
    public void theChildHomeAsksBeforeLeaving() {
        // Any stored child age group will open the child home here; "0-5" is used.
        storedUser("0-5");
        ChildMainActivity child = launch(ChildMainActivity.class);
        child.onBackPressed();
        tap(latestDialog(), ViewIds.btnExit);
        assertTrue(child.isFinishing());
    }
}

package com.telvonor.games.add.subtract.multiply.divide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.ads.interstitial.GameDialogs;
import app.util.PrefsUtil;

/**
 * Base of the app's tests: the real MainApplication under Robolectric, stored choices as a user
 * would have them, screens started by intent, taps on the screens' own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user who has chosen a language and an age group ("0-5", "6-8", "9-13", "13") and done today's reward. */
    protected static void storedUser(String age) {
        PrefsUtil.putString2(app(), PrefsUtil.languageKey, "en");
        PrefsUtil.putBoolean2(app(), "is_language_selection_done", true);
        PrefsUtil.putString2(app(), PrefsUtil.selectedAgeKey, age);
        PrefsUtil.putBoolean2(app(), PrefsUtil.ageSelectionDoneKey, true);
        PrefsUtil.putBoolean2(app(), "is_today_reward_complete", true);
    }

    /** The device has a working internet connection (Robolectric's default network has none). */
    protected static void online() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    protected static <A extends Activity> A launch(Class<A> screen) {
        return launch(screen, new Intent(app(), screen));
    }

    protected static <A extends Activity> A launch(Class<A> screen, Intent intent) {
        intent.setClass(app(), screen);
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * For tests that count on timers: animation frames stop moving the clock (otherwise each idle()
     * plays the screen's running animations to their end, seconds at a time). Call it before
     * launching, then move time with pass(ms); frames, and so layout, run only when time moves, so
     * pass(20) after a launch lays the screen out.
     */
    protected static void steadyClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Under steadyClock(), moves time in 10 ms frames, so layout and timers run when they are due. */
    protected static void pass(long millis) {
        for (long t = 0; t < millis; t += 10) idleFor(10);
    }

    /** Taps a view the way a finger does, then lets posted work run. */
    protected static void tap(View view) {
        assertNotNull("view to tap", view);
        view.performClick();
        idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** The screen the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text a view of the screen (or dialog root) shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The card of a level in a level screen's grid: page of its pager, position in the grid. */
    protected static View levelCard(FragmentActivity screen, int page, int position) {
        RecyclerView grid = screen.getSupportFragmentManager().findFragmentByTag("f" + page)
                .requireView().findViewById(R.id.levelRecycler);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card);
    }

    /** The end-of-level dialog (GameDialogs) the given game shows now. */
    protected static Dialog endDialog(Activity game) {
        Dialog dialog = GameDialogs.completionDialog;
        assertNotNull("no end-of-level dialog", dialog);
        Context owner = dialog.getContext();
        while (owner != game && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
        assertSame("end-of-level dialog of another screen", game, owner);
        assertTrue("end-of-level dialog not showing", dialog.isShowing());
        return dialog;
    }

    protected static int coins() {
        return PrefsUtil.readInt(app(), PrefsUtil.earnedCoinKey, 500);
    }
}

/*
 * Robolectric tests open the settings screen from the adult and child home screens and check that
 * its switches and language choice are stored through PrefsUtil and obeyed by the screens that
 * follow. Before each test, hearSounds records every MediaPlayer the shadow creates into players,
 * turns all three sound flags on and clears the static shared background player. played counts the
 * recorded players for one sound resource and then empties the list, so each call measures only
 * the sounds made since the previous call. toForeground raises the app's start callback, after
 * which the tests check whether the shared background player plays or stays null.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.other.DailyChallengeActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.SoundPlayer;

public class SettingActivityTest extends AppTestCase {

    /**
     * Shared between the create listener, played and the tests, in creation order; each
     * MediaPlayer created counts as one play of its source.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void hearSounds() {
        // Giving every source an empty MediaInfo lets the shadow player accept any sound the app
        // loads, instead of rejecting a source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every player the app creates, on any screen, lands in players, so played can later find
        // it by its source resource id.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // sharedPlayer is static and outlives a test; clearing it keeps a player left by an
        // earlier test from answering the isPlaying and null asserts.
        SoundPlayer.sharedPlayer = null;
        // What the launcher writes on first run: every sound on.
        PrefsUtil.putBoolean2(app(), PrefsUtil.onValue, true);
        PrefsUtil.putBoolean2(app(), PrefsUtil.onValue1, true);
        PrefsUtil.putBoolean2(app(), PrefsUtil.backgroundSoundKey, true);
    }

    /** How many times the sound was started since the last call. */
    private int played(int raw) {
        // Counts the players whose source is the given raw resource; for example, one tap that
        // creates one click player gives 1 for click_sound.
        int count = 0;
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == raw) count++;
        }
        // Clearing here means each call uses up everything recorded, for every resource, so the
        // next call starts from an empty list whatever resource it asks about.
        players.clear();
        return count;
    }

    /** The app comes to the foreground (Robolectric keeps ProcessLifecycleOwner from one test to the next). */
    private static void toForeground() {
        ((MainApplication) app()).onStart(ProcessLifecycleOwner.get());
    }

    /**
     * The cast fits any switch or checkbox; an id of another view kind throws ClassCastException.
     */
    private static boolean checked(SettingActivity settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    // From the adult home, turn the three switches off and pick French; back returns to the
    // adult home, which is in French and plays no click sound.
    @Test
    public void switchesAndLanguageAreStoredAndObeyed() {
        // The stored user "13" leads to the adult home here, while the child-home test stores
        // "6-8".
        storedUser("13");
        MainActivity home = launch(MainActivity.class);
        // The intent started on launch is discarded; the later started(home) calls read the
        // intents that follow the taps.
        started(home);
        tap(home, ViewIds.btnAdditionTrick);
        started(home);
        // With the sound flag on, one tap gives exactly one click player.
        assertEquals(1, played(R.raw.click_sound));
        tap(home, ViewIds.ivSetting);
        // Settings is launched with the very intent the home started after the setting icon was
        // tapped.
        SettingActivity settings = launch(SettingActivity.class, started(home));
        assertTrue(checked(settings, ViewIds.soundSwitch));
        toForeground();
        // Background sound is still on from setup, so coming to the foreground leaves a playing
        // shared player.
        assertTrue(SoundPlayer.sharedPlayer.isPlaying());

        // Each switch starts on from setup, so one tap turns it off and its stored flag becomes
        // false; turning background sound off also drops the shared player to null.
        tap(settings, ViewIds.soundSwitch);
        tap(settings, ViewIds.musicSwitch);
        tap(settings, ViewIds.backgroundSoundSwitch);
        assertFalse(PrefsUtil.getFlag(app(), PrefsUtil.onValue));
        assertFalse(PrefsUtil.getFlag(app(), PrefsUtil.onValue1));
        assertFalse(PrefsUtil.getFlag(app(), PrefsUtil.backgroundSoundKey));
        assertNull(SoundPlayer.sharedPlayer);
        tap(settings, ViewIds.frenchLayout);
        assertEquals("fr", PrefsUtil.getString2(app(), PrefsUtil.languageKey));
        // The choice is stored as "fr" and applied at once to the settings screen's own
        // configuration, with no restart.
        assertEquals("fr", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Discards the players made so far, so the later zero count covers only the tap on the new
        // home.
        played(R.raw.click_sound);
        tap(settings, ViewIds.settingsBackImage);
        assertTrue(settings.isFinishing());
        Intent back = started(settings);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TASK means the old home is replaced by a new instance, which must read the
        // language and sound flags again.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity again = launch(MainActivity.class, back);
        // The new home picks up the stored language.
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        tap(again, ViewIds.btnAdditionTrick);
        // With the sound flag off, a tap on the new home creates no click player.
        assertEquals(0, played(R.raw.click_sound));
        toForeground();
        assertNull(SoundPlayer.sharedPlayer);
    }

    // The answer-sound switch silences the right/wrong sounds of a game (score rush).
    @Test
    public void answerSoundSwitchSilencesTheAnswers() {
        storedUser("13");
        MainActivity home = launch(MainActivity.class);
        started(home);
        tap(home, ViewIds.btnScore);
        // The score rush intent is kept so the same game can be launched again after the setting
        // changes.
        Intent scoreRush = started(home);
        tap(launch(DailyChallengeActivity.class, scoreRush), R.id.tvOption1);
        assertEquals(1, played(R.raw.win_sound) + played(R.raw.lose_sound));

        tap(home, ViewIds.ivSetting);
        // musicSwitch starts on from setup, so this single tap turns it off before the game is
        // launched a second time.
        tap(launch(SettingActivity.class, started(home)), ViewIds.musicSwitch);
        // A new game instance built from the same intent reads the flag as it is now stored.
        tap(launch(DailyChallengeActivity.class, scoreRush), R.id.tvOption1);
        assertEquals(0, played(R.raw.win_sound) + played(R.raw.lose_sound));
    }

    // From the child home online, back from settings goes through the ad step (no ad)
    // to the child home.
    @Test
    public void backFromSettingsReturnsToTheChildHome() {
        storedUser("6-8");
        // Online, so that back from settings goes through the ad step.
        online();
        ChildMainActivity child = launch(ChildMainActivity.class);
        started(child);
        tap(child, ViewIds.setting_btn);
        SettingActivity settings = launch(SettingActivity.class, started(child));
        tap(settings, ViewIds.settingsBackImage);
        assertTrue(settings.isFinishing());
        // Even with the ad step in between, the next intent started by settings names the child
        // home.
        assertEquals(ChildMainActivity.class.getName(), started(settings).getComponent().getClassName());
    }
}

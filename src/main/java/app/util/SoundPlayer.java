/*
 * Plays the game's audio through two kinds of MediaPlayer. One static looping background player is
 * shared by every SoundPlayer instance, and each instance has one effect player. The background
 * music is gated by the stored music switch. It pauses and resumes at a position each instance
 * keeps for itself, and it is released when the switch is off. Each effect call releases the
 * instance's previous effect player and creates a new one, so a new effect cuts off the one before
 * it. Every call catches and prints its own exceptions.
 */
package app.util;

import android.content.Context;
import android.media.MediaPlayer;

import app.resources.StringIds;

/**
 * Wrapper around MediaPlayer instances for background loops and short effects.
 */
public class SoundPlayer {

    //region Player State
    public static MediaPlayer sharedPlayer;
    /**
     * Kept per instance while the player is static, so a position saved by one instance is
     * restored only by that same instance.
     */
    public int savedPosition;
    public MediaPlayer voicePlayer;
    //endregion

    //region Public API
    public void playBackground(Context context, Boolean play) {

        try {
            // Music counts as on when the switch was never stored.
            boolean musicOn = PrefsUtil.getFlagOr(context, PrefsUtil.backgroundSoundKey, true);
            if (musicOn) {
                if (sharedPlayer != null) {
                    if (play) {
                        sharedPlayer.seekTo(savedPosition);
                        sharedPlayer.start();
                    } else {
                        savedPosition = sharedPlayer.getCurrentPosition();
                        sharedPlayer.pause();
                    }
                } else {
                    // A newly created player starts at once whatever play says, so a first call
                    // with play false still starts the music.
                    sharedPlayer = MediaPlayer.create(context, StringIds.backgroundMusic);
                    // Plays at one tenth of full volume and loops until paused or released.
                    sharedPlayer.setVolume(0.1f, 0.1f);
                    sharedPlayer.setLooping(true);
                    sharedPlayer.start();
                }
            } else {
                if (sharedPlayer != null) {
                    // Releasing and clearing the reference makes the next call with music on build
                    // a fresh player.
                    sharedPlayer.release();
                    sharedPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void playWinSound(Context context) {
        try {
            // The previous effect is released before the next is created, so only one effect
            // player per instance holds resources at a time.
            if (voicePlayer != null) {
                voicePlayer.release();
                voicePlayer = null;
            }
            // MediaPlayer.create returns null if the sound cannot be loaded; start then throws,
            // and the catch only prints it.
            voicePlayer = MediaPlayer.create(context, StringIds.winSound);
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playLoseSound(Context context) {
        try {
            if (voicePlayer != null) {
                voicePlayer.release();
                voicePlayer = null;
            }
            voicePlayer = MediaPlayer.create(context, StringIds.loseSound);
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playClickSound(Context context) {
        try {
            if (voicePlayer != null) {
                voicePlayer.release();
                voicePlayer = null;
            }
            voicePlayer = MediaPlayer.create(context, StringIds.clickSound);
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playTickSound(Context context) {
        try {
            if (voicePlayer != null) {
                voicePlayer.release();
                voicePlayer = null;
            }
            voicePlayer = MediaPlayer.create(context, StringIds.tickSound);
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAlertSound(Context context) {
        try {
            if (voicePlayer != null) {
                voicePlayer.release();
                voicePlayer = null;
            }
            voicePlayer = MediaPlayer.create(context, StringIds.alertSound);
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
}

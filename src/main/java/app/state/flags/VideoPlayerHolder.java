/*
 * Manages one YouTube player view and a container for its fullscreen view. Both play methods treat
 * a video id of "null", in any letter case, as no video and hide the video layout. Otherwise, once
 * the player is ready, they hide the progress view, keep the player in a field and load the video
 * from second 0. Their state listener calls SoundPlayer.playBackground with false on PLAYING and
 * true on PAUSED, and sends one play event per holder. Only playVideoWithFullscreen sets up the
 * fullscreen button and the orientation switching.
 */
package app.state.flags;

import app.analytics.AnalyticsEvents;

import app.util.SoundPlayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.jvm.functions.Function0;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import java.util.Locale;

public class VideoPlayerHolder {
    Activity activity;
    YouTubePlayerView playerView;
    FrameLayout fullscreenContainer;
    /**
     * Shared by both play methods and never reset here, so one holder logs a single play event
     * even across several videos.
     */
    boolean hasReportedPlay = false;  // Flag to ensure the event is reported only once
    /**
     * Null until a ready callback has run. exitFullscreen dereferences it, so that method must
     * only be called after the player is ready.
     */
    YouTubePlayer player;

    public VideoPlayerHolder(Activity activity, YouTubePlayerView playerView, FrameLayout fullscreenContainer) {
        this.activity = activity;
        this.playerView = playerView;
        this.fullscreenContainer = fullscreenContainer;
    }

    /**
     * Restores the inline view, empties the fullscreen container and forces portrait, the same
     * view changes as the library's exit callback below, and also pauses playback.
     */
    public void exitFullscreen() {
        playerView.setVisibility(View.VISIBLE);
        fullscreenContainer.setVisibility(View.GONE);
        fullscreenContainer.removeAllViews();
        player.pause();
        // Revert to portrait mode when exiting fullscreen
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Waits for the player through getYouTubePlayerWhenReady and registers a state listener; each
     * call adds another listener to the view.
     */
    public void playVideo(String videoId, final View progressBar, View videoLayout) {
        // Only the literal text "null" is matched, and the progress view is left unchanged in that
        // case.
        if(videoId.toLowerCase(Locale.getDefault()).equals("null")){
            videoLayout.setVisibility(View.GONE);
        }else{
            videoLayout.setVisibility(View.VISIBLE);
            // Adding YouTubePlayerCallback to master youtube player view when Video Ready
            playerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                @Override
                public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                    progressBar.setVisibility(View.GONE);
                    player = youTubePlayer;
                    youTubePlayer.loadVideo(videoId, 0);
                }
            });

            AbstractYouTubePlayerListener youTubePlayerListener = new AbstractYouTubePlayerListener() {
                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    // Any state other than PLAYING or PAUSED, such as buffering, leaves the
                    // background sound unchanged.
                    if (state == PlayerState.PLAYING) {
                        // Check if the event has been reported already
                        new SoundPlayer().playBackground(activity,false);
                        if (!hasReportedPlay) {
                            hasReportedPlay = true;
                            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickPlayEvent(videoId));
                        }
                    }else if (state == PlayerState.PAUSED) {
                        new SoundPlayer().playBackground(activity,true);
                    }
                    Log.d("TAG", "onStateChange: ");
                }
            };
            // Adding Listener to master youtube player view
            playerView.addYouTubePlayerListener(youTubePlayerListener);
        }

    }

    public void playVideoWithFullscreen(String videoId, final View progressBar, View videoLayout) {
        if(videoId.toLowerCase(Locale.getDefault()).equals("null")){
            videoLayout.setVisibility(View.GONE);
        }else{
            // Enable fullscreen option in IFrame options
            IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                    .controls(1)
                    .fullscreen(1)  // Enable fullscreen button
                    .build();
            // Configure YouTubePlayerView to not automatically initialize
            playerView.setEnableAutomaticInitialization(false);
            // Initialize YouTubePlayerView manually with the listener and options
            playerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    // Hide the progress bar when the player is ready
                    progressBar.setVisibility(View.GONE);
                    player = youTubePlayer;
                    youTubePlayer.loadVideo(videoId, 0);
                }

                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    if (state == PlayerState.PLAYING) {
                        // Check if the event has been reported already
                        new SoundPlayer().playBackground(activity,false);
                        if (!hasReportedPlay) {
                            hasReportedPlay = true;
                            AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickPlayEvent(videoId));
                        }
                    }else if (state == PlayerState.PAUSED) {
                        new SoundPlayer().playBackground(activity,true);
                    }
                    Log.d("TAG", "onStateChange: ");
                }
            }, true, iFramePlayerOptions);
            // Adding Fullscreen Listener to master YouTubePlayerView
            playerView.addFullscreenListener(new FullscreenListener() {
                @Override
                public void onExitFullscreen() {
                    // Show the playerView and hide the fullscreen container
                    playerView.setVisibility(View.VISIBLE);
                    fullscreenContainer.setVisibility(View.GONE);
                    fullscreenContainer.removeAllViews();
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                @Override
                public void onEnterFullscreen(View fullscreenView, Function0 function0) {
                    // Hide the playerView and show the fullscreen container
                    playerView.setVisibility(View.GONE);
                    fullscreenContainer.setVisibility(View.VISIBLE);
                    fullscreenContainer.addView(fullscreenView);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }
    }

    /**
     * Releases the view's player. The null check guards only the field, which the constructor sets
     * from its argument.
     */
    public void release() {
        if (playerView != null) {
            playerView.release();
        }
    }
}

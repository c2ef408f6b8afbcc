/*
 * Drives a full-screen YouTube player screen for a YouTubeBaseActivity. The hosting activity calls
 * setUpWindow and then create. create inflates the data-bound layout, binds the Tube read from the
 * launch intent and starts player initialization. When initialization succeeds, the init listener
 * stores the player, attaches the fullscreen and playback listeners and loads the video.
 * Orientation and fullscreen are kept in step from both sides: onFullscreen requests a landscape
 * or portrait orientation, and onConfigurationChanged switches the player's fullscreen state when
 * the device rotates.
 */
package com.dranonor.tube.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dranonor.tube.R;
import com.dranonor.tube.control.VideoLauncher;
import com.dranonor.tube.control.mode.OrientationMode;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.control.util.ScreenHelper;
import com.dranonor.tube.control.config.PlayerConfig;
import com.dranonor.tube.data.model.Base;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.databinding.ActivityTubePlayBinding;

final class TubePlayerDelegate {

    /**
     * Before API 9 the sensor-driven orientations are not available, so the fixed portrait value
     * is used. From API 9 on, the sensor picks between upright and upside-down portrait.
     */
    @SuppressLint("InlinedApi")
    final static int portraitOrientation =
            Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    /**
     * The same choice for landscape: fixed before API 9, and either landscape direction by sensor
     * afterwards.
     */
    @SuppressLint("InlinedApi")
    final static int landscapeOrientation =
            Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    final YouTubeBaseActivity activity;

    /**
     * Set only in onInitializationSuccess, so it is null before that and after a failed
     * initialization; readers must check for null.
     */
    public YouTubePlayer youTubePlayer;

    /**
     * Assigned in initView. The listeners read the tube back from it, so they rely on create
     * having run first.
     */
    ActivityTubePlayBinding binding;

    TubePlayerDelegate(YouTubeBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Request code 1 matches the one given to the error dialog in onInitializationFailure, so this
     * retries initialization after the user's recovery step. Other request codes are ignored, and
     * resultCode is not checked.
     */
    final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retry initialization if user performed a recovery action
        if (requestCode == 1)
            getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", initListener);
    }

    /**
     * Must run before create, because a window feature may only be requested before the content
     * view is set, and initView sets it.
     */
    final void setUpWindow() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ScreenHelper.setUp(activity);
    }

    /**
     * Inflates and binds the layout first, so that the player view exists before the afterInit
     * hook runs; that hook does nothing.
     */
    final void create() {
        initView();
        afterInit();
    }


    private void initView() {
        // Sets the activity's content view and returns its binding. getPlayerView can only find
        // the player view once this layout is in place.
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_tube_play);
        // Binds null when the intent carries no Tube; onInitializationSuccess then skips loading a
        // video.
        binding.setTube(getTube());
        getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", initListener);
    }

    private void afterInit() {
    }


    /**
     * Returns null when there is no Base extra or when the extra is some other subtype of Base.
     */
    final Tube getTube() {
        Base base = getBase();
        if (Tube.class.isInstance(base)) {
            return (Tube) base;
        }
        return null;
    }

    /**
     * Builds a new config with fixed values on each call. orientationMode is therefore always
     * AUTO, and both orientation switches in this class always take their AUTO branch.
     */
    final PlayerConfig getPlayerConfig() {
        final PlayerConfig config = new PlayerConfig();
        config.playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
        config.orientationMode = OrientationMode.AUTO;
        config.fullscreen = true;
        config.autoplay = true;
        return config;
    }

    private Base getBase() {
        // The Base is read under its class's fully qualified name as the extras key. With no
        // extras at all, the result is null.
        Bundle bundle = activity.getIntent().getExtras();
        return bundle == null ? null : (Base) bundle.getParcelable(Base.class.getName());
    }

    private YouTubePlayerView getPlayerView() {
        return (YouTubePlayerView) activity.findViewById(R.id.viewTubePlayer);
    }


    /**
     * Handles the result of initializing the player view.
     */

    private final YouTubePlayer.OnInitializedListener initListener =
            new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                    // The dialog is opened with request code 1 so that onActivityResult can run
                    // initialization again once the user has dealt with the problem.
                    if (errorReason.isUserRecoverableError()) {
                        // Recoverable errors show the library's error dialog.
                        errorReason.getErrorDialog(
                                activity, 1)
                                .show();
                    } else {
                        // An unrecoverable error only shows a long toast naming the error, and no
                        // retry follows.
                        String errorMessage =
                                String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString());
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    youTubePlayer = player;
                    // Set the full screen listener.
                    player.setOnFullscreenListener(fullscreenListener);
                    // Set the playback listener.
                    player.setPlayerStateChangeListener(playbackListener);
                    // These flags let the player handle orientation and system UI itself and go
                    // fullscreen whenever the device is in landscape, while the custom-layout flag
                    // leaves the fullscreen layout change to the app.
                    player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                            | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                            | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
                            | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                    // Pass the video id unless the player state was restored or there is no tube.
                    if (!wasRestored && binding.getTube() != null) {
                        player.loadVideo(
                                binding.getTube().getVideoId());
                    }
                }
            };

    /**
     * Switches the requested orientation to landscape when the player enters full screen
     * and back to portrait when it leaves.
     */
    final YouTubePlayer.OnFullscreenListener fullscreenListener =
            new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean isFullscreen) {
                    // The config is rebuilt on every callback. With AUTO, entering fullscreen
                    // requests landscape and leaving it requests portrait; any other mode would
                    // leave the orientation unchanged.
                    final OrientationMode orientationMode = getPlayerConfig().orientationMode;
                    AppUtils.log("fullScreen");
                    switch (orientationMode) {
                        case AUTO:
                        case AUTO_START_WITH_LANDSCAPE:
                            if (isFullscreen)
                                activity.setRequestedOrientation(landscapeOrientation);
                            else
                                activity.setRequestedOrientation(portraitOrientation);
                            break;
                    }
                }
            };


    final YouTubePlayer.PlayerStateChangeListener
            playbackListener =
            new YouTubePlayer.PlayerStateChangeListener() {

                @Override
                public void onLoading() {
                    AppUtils.log("onLoading");
                }

                @Override
                public void onLoaded(String videoId) {
                    AppUtils.log("onLoaded");
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    // Only NOT_PLAYABLE hands the video to VideoLauncher, using the bound tube's
                    // video id; all other error reasons are ignored.
                    if (YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(errorReason)) {
                        VideoLauncher.launch(activity, binding.getTube().getVideoId());
                    }
                }

                @Override
                public void onAdStarted() {
                    AppUtils.log("onAdStarted");
                }

                @Override
                public void onVideoStarted() {
                    // Applies the same screen setup that setUpWindow ran, again once playback
                    // begins.
                    ScreenHelper.setUp(activity);
                    AppUtils.log("onVideoStarted");
                }

                @Override
                public void onVideoEnded() {
                    AppUtils.log("onVideoEnded");
                }
            };


    /**
     * Toggles the player's full screen state to follow the device orientation.
     */
    public void onConfigurationChanged(Configuration configuration) {
        // Rotating to landscape turns fullscreen on, and rotating to portrait turns it off. Other
        // orientation values, and a player that is not yet initialized, are ignored. The AUTO
        // cases fall through into default, which only breaks.
        final OrientationMode orientationMode = getPlayerConfig().orientationMode;
        switch (orientationMode) {
            case AUTO:
            case AUTO_START_WITH_LANDSCAPE:
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (youTubePlayer != null) {
                        youTubePlayer.setFullscreen(true);
                    }
                } else if (configuration.orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    if (youTubePlayer != null) {
                        youTubePlayer.setFullscreen(false);

                    }
                }
            default:
                break;
        }
    }
}

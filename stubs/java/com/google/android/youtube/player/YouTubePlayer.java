/*
 * A plain class here, while the library's YouTubePlayer is an interface with more methods, such as
 * play, pause, cueVideo and release.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): a player that plays nothing. It
 * reports a video as loading, loaded and started, and full screen changes, to its listeners.
 */
public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    public static final int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
    public static final int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;
    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    /**
     * What initialises a player.
     */
    public interface Provider {

        void initialize(String key, OnInitializedListener listener);
    }

    /**
     * The result of initialising a player, a failure or the player.
     */
    public interface OnInitializedListener {

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    /**
     * Told when the player enters or leaves full screen.
     */
    public interface OnFullscreenListener {

        void onFullscreen(boolean isFullscreen);
    }

    /**
     * The player's state changes: loading, loaded, error, ad started, video started and video ended.
     */
    public interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onError(ErrorReason errorReason);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();
    }

    /**
     * Why a video could not play.
     */
    public enum ErrorReason {
        NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN
    }

    /**
     * The player's styles.
     */
    public enum PlayerStyle {
        DEFAULT
    }

    private OnFullscreenListener fullscreenListener;
    private PlayerStateChangeListener stateListener;
    private String videoId;
    private boolean fullscreen;

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * The stand-in has no controls, so the flags change nothing.
     */
    public void setFullscreenControlFlags(int flags) {
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        // The three callbacks run before loadVideo returns and onVideoEnded never comes; the
        // library reports these later as playback proceeds.
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
            stateListener.onVideoStarted();
        }
    }

    /**
     * Reports only a change of state to the full screen listener.
     */
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen && fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullscreen);
        }
        this.fullscreen = fullscreen;
    }

    /**
     * The last video given to play, or null.
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * The state listener, so a test can report an error to it.
     */
    public PlayerStateChangeListener getStateListener() {
        return stateListener;
    }
}

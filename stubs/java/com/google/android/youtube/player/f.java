package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): a player that plays nothing. It
 * reports a video as loading, loaded and started, and full screen changes, to its listeners.
 */
public class f {

    private h fullscreenListener;
    private j stateListener;
    private String videoId;
    private boolean fullscreen;

    public void a(h listener) {
        fullscreenListener = listener;
    }

    public void a(j listener) {
        stateListener = listener;
    }

    /**
     * The stand-in has no controls, so the flags change nothing.
     */
    public void a(int flags) {
    }

    public void a(String videoId) {
        this.videoId = videoId;
        if (stateListener != null) {
            stateListener.a();
            stateListener.a(videoId);
            stateListener.c();
        }
    }

    /**
     * Reports only a change of state to the full screen listener.
     */
    public void a(boolean fullscreen) {
        if (this.fullscreen != fullscreen && fullscreenListener != null) {
            fullscreenListener.a(fullscreen);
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
    public j getStateListener() {
        return stateListener;
    }
}

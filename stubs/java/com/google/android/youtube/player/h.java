package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): told when the player enters or
 * leaves full screen.
 */
public interface h {

    void a(boolean isFullscreen);
}

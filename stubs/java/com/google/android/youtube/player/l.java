package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): what initialises a player.
 */
public interface l {

    void a(String key, i listener);
}

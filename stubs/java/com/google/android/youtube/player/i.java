package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): the result of initialising a
 * player, a failure or the player.
 */
public interface i {

    void a(l provider, d errorReason);

    void a(l provider, f player, boolean wasRestored);
}

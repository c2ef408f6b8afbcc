package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): the player's styles.
 */
public enum k {
    DEFAULT
}

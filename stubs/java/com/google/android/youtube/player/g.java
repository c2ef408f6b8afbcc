package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): why a video could not play.
 */
public enum g {
    NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN
}

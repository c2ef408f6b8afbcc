package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the video player library (no registry serves it): the base activity of a screen
 * that holds a player view. It adds nothing to Activity.
 */
public class YouTubeBaseActivity extends Activity {
}

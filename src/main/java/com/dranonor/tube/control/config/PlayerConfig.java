/*
 * Mutable holder of YouTube player options with public fields and no logic; callers set and read
 * them directly.
 */
package com.dranonor.tube.control.config;

import com.google.android.youtube.player.YouTubePlayer;
import com.dranonor.tube.control.mode.OrientationMode;

public class PlayerConfig {

    public YouTubePlayer.PlayerStyle playerStyle;
    public boolean autoplay;
    public boolean fullscreen;
    public OrientationMode orientationMode;
}

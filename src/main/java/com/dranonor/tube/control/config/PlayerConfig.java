package com.dranonor.tube.control.config;

import com.google.android.youtube.player.k;
import com.dranonor.tube.control.mode.OrientationMode;

/**
 * Mutable settings holder; fields keep Java defaults (null, false) until assigned.
 */
public class PlayerConfig {

    public k player;
    public boolean autoplay;
    public boolean fullscreen;
    public OrientationMode listener;
}

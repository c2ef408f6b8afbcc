/*
 * Reports success before initialize returns, while the library's view answers later through its
 * service.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the video player library (no registry serves it): an empty view that, once
 * initialised, hands its listener a new player at once. It plays nothing.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private YouTubePlayer player;

    /**
     * Any context works here; the library's view needs a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The key is not checked; every initialisation succeeds with a new player.
     */
    @Override
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        player = new YouTubePlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    /**
     * The listener of the last initialisation, so a test can report a failure to it.
     */
    public YouTubePlayer.OnInitializedListener getListener() {
        return listener;
    }

    /**
     * The player of the last initialisation, or null before the first.
     */
    public YouTubePlayer getPlayer() {
        return player;
    }
}

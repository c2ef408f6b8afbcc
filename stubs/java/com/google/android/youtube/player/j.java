package com.google.android.youtube.player;

/**
 * Stand-in for the video player library (no registry serves it): the player's state changes:
 * loading, loaded, error, ad started, video started and video ended.
 */
public interface j {

    void a();

    void a(String videoId);

    void a(g errorReason);

    void b();

    void c();

    void d();
}

/*
 * Only onAdLoaded exists here; the SDK's AdListener also has failure, open and close callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK (no registry serves it): told on the main thread when an ad has loaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}

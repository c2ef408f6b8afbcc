/*
 * loadAd ignores the request and always succeeds, while the SDK fetches over the network and can
 * report failure.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK (no registry serves it): a banner view that loads at once and shows
 * nothing.
 */
public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener set at load time, on the main thread, that the banner has loaded.
     */
    public void loadAd(AdRequest request) {
        final AdListener loaded = listener;
        if (loaded != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded.onAdLoaded();
                }
            });
        }
    }
}

/*
 * Builder offers only build(); the SDK's Builder also takes keywords and extras.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK (no registry serves it): a request for an ad, which carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Puts ads on the app's pages. The banner's holder layout becomes visible only after a banner has
 * loaded. The interstitial loads only when the last one was shown at least INTERVAL ago. That last
 * shown time is stored in SyncPreferences and compared with TimeFormatter.now(), so the gap holds
 * across pages and activities.
 */
package com.dranonor.tube.manager;

import android.app.Activity;
import android.view.View;

import com.dranonor.tube.R;
import com.dranonor.tube.control.util.TimeFormatter;
import com.dranonor.tube.data.store.SyncPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The pages' banner and the interstitial ad, shown no more often than INTERVAL.
 */
public final class InterstitialAds {

    /**
     * Least time in ms between two interstitials.
     */
    public static final long INTERVAL = 30 * 60 * 1000L;

    private InterstitialAds() {
    }

    /**
     * Shows the banner's layout, hidden until then, once the AdView has loaded a banner.
     */
    public static void showBannerWhenLoaded(final AdView adView) {
        // The listener is set before loadAd so the load event cannot be missed; the AdView's
        // parent is the layout that stays hidden until then.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ((View) adView.getParent()).setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial and shows it once loaded, unless one was shown within INTERVAL; the
     * time it is shown is kept in SyncPreferences. A null activity (a page already gone) is ignored.
     */
    public static void loadInterstitial(Activity activity) {
        final SyncPreferences preferences = activity == null ? null : SyncPreferences.getInstance(activity);
        // Example: an ad shown 10 minutes ago gives now minus the stored time of 600000 ms, under
        // INTERVAL's 1800000 ms, so the call returns without loading anything.
        if (preferences == null || TimeFormatter.now() - preferences.getInterstitialAd() < INTERVAL) {
            return;
        }
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (ad.isLoaded()) {
                    // The time is stored when the ad is shown, not when loading starts, so a load
                    // that never completes does not hold off the next attempt for INTERVAL.
                    preferences.setInterstitialAd(TimeFormatter.now());
                    ad.show();
                }
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }
}

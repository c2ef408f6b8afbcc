/*
 * Persists sync bookkeeping in the app's default SharedPreferences through a lazily created
 * singleton. Sync time and start hash are stored per tag under a fixed prefix joined to the tag's
 * value, while the sync count and the interstitial time are single global keys. Every getter falls
 * back to 0 or an empty string when its key was never written, and every setter writes with apply.
 */
package com.dranonor.tube.data.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dranonor.tube.data.model.Tag;

public class SyncPreferences {

    private final Context context;
    private static SyncPreferences instance;

    private SyncPreferences(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an activity
        // passed by the first caller.
        this.context = context.getApplicationContext();
    }

    public static SyncPreferences getInstance(Context context) {

        // The first call fixes the context; later arguments are ignored.
        if (instance == null) instance = new SyncPreferences(context);
        return instance;
    }

    public long getSyncTime(Tag tag) {
        long time = 0;
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            // The key is the prefix plus the tag's value, so a value of music reads
            // tube_sync_timemusic; each tag keeps its own time, 0 if never set.
            time = preferences.getLong("tube_sync_time" + tag.getValue(), 0);
        }
        return time;
    }

    public void resetSyncCount() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sync_count", 0);
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        editor.apply();
    }

    public int getSyncCount() {
        int count = 0;
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            // One count for all tags; 0 until the first sync and after resetSyncCount.
            count = preferences.getInt("sync_count", 0);
        }
        return count;
    }

    public void setSyncCount(int count) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sync_count", count);
        editor.apply();
    }

    public void setInterstitialAd(long time) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("interstitial_ad", time);
        editor.apply();
    }

    public void setSyncTime(Tag tag, long time) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("tube_sync_time" + tag.getValue(), time);
        editor.apply();
    }

    public void setStartHash(Tag tag, String hash) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored per tag with the same prefix-plus-value key scheme as the sync time.
        editor.putString("start_at_hash" + tag.getValue(), hash);
        editor.apply();
    }

    public long getInterstitialAd() {
        long time = 0;
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            time = preferences.getLong("interstitial_ad", 0);
        }
        return time;
    }

    public String getStartHash(Tag tag) {
        String hash = "";
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            hash = preferences.getString("start_at_hash" + tag.getValue(), "");
        }
        return hash;
    }
}

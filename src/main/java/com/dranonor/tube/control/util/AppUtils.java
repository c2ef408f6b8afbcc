/*
 * Static helpers shared across the app, with no state of their own. The isEmpty overloads treat a
 * null or zero-length string, a 0 long and a null object as empty. The two network checks share
 * one lookup of the active network. getWatchedText reads its strings through
 * Application.getInstance, so it needs Application.onCreate to have run.
 */
package com.dranonor.tube.control.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.dranonor.tube.R;
import com.dranonor.tube.application.Application;
import com.dranonor.tube.data.model.Color;
import com.dranonor.tube.data.model.Status;

/**
 * App-wide helpers: emptiness checks, logging, the main thread, theme colours, connectivity and
 * the labels cards show.
 */
public final class AppUtils {

    private static final String LOG_TAG = "Tube";

    private AppUtils() {
    }

    public static boolean isEmpty(String value) {
        // A string made only of spaces is not empty here.
        return value == null || value.isEmpty();
    }

    /**
     * 0 counts as empty, as for a time, count or date a tube does not carry.
     */
    public static boolean isEmpty(long value) {
        return value == 0;
    }

    public static boolean isEmpty(Object value) {
        return value == null;
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null", because Log.d throws on a null
        // message.
        Log.d(LOG_TAG, String.valueOf(message));
    }

    /**
     * A handler on the main looper, for posting work to the main thread.
     */
    public static Handler getHandler() {
        // Each call creates a new Handler, but all of them post to the same main-thread queue.
        return new Handler(Looper.getMainLooper());
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Color getThemeColor() {
        // Returns resource ids, not colour values; getColor resolves them against a Context.
        return new Color(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    /**
     * Colours the window's status bar with the dark theme colour; the toolbar is its caller's.
     */
    public static void applyTheme(Activity activity, Color color) {
        // setStatusBarColor exists only from API 21, so older versions keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the status bar's background, and the
            // colour set next would not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(getColor(activity, color.getColorPrimaryDarkId()));
        }
    }

    /**
     * True when there is an active network, connected or still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager yields null, which both callers read as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * A tag's value as shown: underscores become spaces and the first letter is capitalised;
     * null shows as "".
     */
    public static String formatText(String text) {
        if (isEmpty(text)) return "";
        // Trims before replacing, so "music_video" becomes "music video" and then "Music video".
        // Text that is only spaces trims to "", which the next line returns.
        String shown = text.trim().replace('_', ' ');
        if (shown.isEmpty()) return shown;
        return Character.toUpperCase(shown.charAt(0)) + shown.substring(1);
    }

    public static String getWatchedText(boolean watched) {
        // Throws if called before Application.onCreate, since getInstance is still null then.
        return Application.getInstance().getString(watched ? R.string.watched : R.string.not_watched);
    }

    /**
     * A card shows its status icon for a status other than NEW, such as a favourite toggle's
     * CHANGED.
     */
    public static boolean hasStatus(Status status) {
        // A null status counts as none, so no icon is shown.
        return status != null && status != Status.NEW;
    }
}

/*
 * Hands a video to whichever installed app takes a view intent for its watch address.
 */
package com.dranonor.tube.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dranonor.tube.control.util.AppUtils;

/**
 * Opens a video in another app, for videos the player can't play.
 */
public final class VideoLauncher {

    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    private VideoLauncher() {
    }

    /**
     * Starts an ACTION_VIEW of the video's watch address; with no app to take it, only logs.
     */
    public static void launch(Activity activity, String videoId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL + videoId));
        try {
            // startActivity throws ActivityNotFoundException when no app resolves the intent. It
            // is caught here, so the caller never sees it and the user gets no message.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.log("no app to view " + videoId);
        }
    }
}

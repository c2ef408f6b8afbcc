/*
 * Only two results exist here; the library's enum also has SUCCESS, NETWORK_ERROR,
 * DEVELOPER_KEY_INVALID and others.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the video player library (no registry serves it): why initialising a player failed.
 * A missing player service can be installed by the user; an internal error cannot be recovered.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING(true), INTERNAL_ERROR(false);

    private final boolean recoverable;

    YouTubeInitializationResult(boolean recoverable) {
        this.recoverable = recoverable;
    }

    /**
     * Whether the user can recover, through the dialog of getErrorDialog.
     */
    public boolean isUserRecoverableError() {
        return recoverable;
    }

    /**
     * Its OK button opens the player service's store page for a result with the request code.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        // The message is just the constant's name, not the library's worded text.
        return new AlertDialog.Builder(activity).setMessage(name())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
                    }
                }).create();
    }
}

/*
 * Keeps the arrived notification in step with the repository's arrived count. createChannel must
 * have run before handle on API 26 and later, because handle posts on CHANNEL_ID. handle reads the
 * count and cancels the notification at zero. Otherwise it posts the notification, or replaces it,
 * under the fixed NOTIFICATION_ID.
 */
package com.dranonor.tube.control.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dranonor.tube.R;
import com.dranonor.tube.activity.MainActivity;
import com.dranonor.tube.data.store.TubeRepository;

/**
 * The arrived notification: how many tubes have arrived, opening MainActivity when tapped.
 */
public final class NotificationHelper {

    static final String CHANNEL_ID = "arrived";
    /**
     * One fixed id means each post replaces the previous notification and a single cancel removes
     * it.
     */
    static final int NOTIFICATION_ID = 1;

    private NotificationHelper() {
    }

    /**
     * Creates the notification's channel; on API 26 and later nothing is posted without it.
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Calling this again with the same id creates no second channel, so it can run at
            // every start.
            getManager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Posts the arrived count, replacing the last one, or cancels it when no tube has arrived.
     */
    public static void handle(Context context) {
        int count = TubeRepository.getInstance(context).getArrivedCount();
        if (count == 0) {
            getManager(context).cancel(NOTIFICATION_ID);
            return;
        }
        // Request code 0 with an equal Intent gives back the same PendingIntent on every post.
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // getQuantityString picks the plural form by count and also fills it in as the format
        // argument, so a count of 3 selects the plural form and prints 3. setAutoCancel removes
        // the notification once it is tapped.
        getManager(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getResources().getQuantityString(R.plurals.notification_text, count, count))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

/*
 * Start-up work for the arrived notification. prepare creates its channel, and start schedules
 * NotificationReceiver to be broadcast about once an hour. Both read Application.getInstance, so
 * they need Application.onCreate to have run. prepare should come first, so that a broadcast finds
 * the channel when it posts.
 */
package com.dranonor.tube.control.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dranonor.tube.application.Application;
import com.dranonor.tube.control.notification.NotificationHelper;
import com.dranonor.tube.receiver.NotificationReceiver;

/**
 * Start-up work: the arrived notification's channel and its periodic broadcast.
 */
public final class StartupTasks {

    /**
     * Time in ms between two broadcasts to NotificationReceiver.
     */
    public static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

    private StartupTasks() {
    }

    public static void prepare() {
        NotificationHelper.createChannel(Application.getInstance());
    }

    /**
     * Schedules the broadcast, replacing the one an earlier start scheduled.
     */
    public static void start() {
        Context context = Application.getInstance();
        // The same context, request code and Intent give the same PendingIntent every time, so
        // setting the alarm again replaces the earlier schedule rather than adding a second one.
        // ELAPSED_REALTIME does not wake the device. The first broadcast comes one interval from
        // now, and inexact timing lets the system batch it with other alarms.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, broadcast);
    }
}

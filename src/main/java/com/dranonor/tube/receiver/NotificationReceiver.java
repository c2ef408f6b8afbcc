/*
 * Forwards every broadcast it receives to NotificationHelper.handle with only the Context, so the
 * Intent's action and extras are ignored.
 */
package com.dranonor.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranonor.tube.control.notification.NotificationHelper;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.handle(context);
    }
}

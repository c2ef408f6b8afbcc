/*
 * Keeps static handles to the application object and to the activity that is currently resumed,
 * for code that has no Context. onCreate stores the instance and registers lifecycle callbacks
 * that record an activity on resume and clear it on pause. Both handles are null until onCreate
 * has run. The tracking and indexing methods only write a line through AppUtils.log.
 */
package com.dranonor.tube.application;

import android.app.Activity;
import android.os.Bundle;

import com.dranonor.tube.control.util.AppUtils;

/**
 * The app's Application: holds itself and the resumed activity for code without a Context.
 * Analytics and app indexing are not rebuilt here; their calls only log what they are given.
 */
public class Application extends android.app.Application {

    private static Application instance;
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate. Before this point getInstance returns null.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the field only when the paused activity is the recorded one. A pause that
                // arrives after another activity's resume therefore keeps the newer activity.
                if (currentActivity == activity) currentActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * The resumed activity, or null when none is.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void trackScreen(String name) {
        AppUtils.log("trackScreen " + name);
    }

    public static void setAppIndex(Activity activity, String title, String description, String url) {
        // activity must not be null, since its class name is read. Null strings in the other
        // arguments print as "null".
        AppUtils.log("setAppIndex " + activity.getClass().getName() + " " + title + " " + description + " " + url);
    }

    public static void startSession() {
        AppUtils.log("startSession");
    }

    public static void endSession() {
        AppUtils.log("endSession");
    }
}

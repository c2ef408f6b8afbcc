/*
 * Resets the app's store singletons through reflection. Pumps the paused main looper until a
 * condition holds, so work that real background threads post to it gets to run.
 */
package com.dranonor.tube;

import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's stores are process-wide singletons that outlive a Robolectric
 * test's application, and background work ends on the paused main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Closes and drops the stores' singletons, so the next call opens them on this test's application.
     */
    public static void clearStores() throws Exception {
        for (String name : new String[]{"data.store.TubeRepository", "data.store.TubeDatabaseHelper",
                "data.store.SyncPreferences"}) {
            // Each named class must have a static field called instance; getDeclaredField throws
            // otherwise and fails the test setup.
            Field instance = Class.forName("com.dranonor.tube." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            // A database helper is closed before its field is cleared, so its connection does not
            // stay open against an earlier test's application.
            if (instance.get(null) instanceof SQLiteOpenHelper) ((SQLiteOpenHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /**
     * Runs the main looper, as time passes, until the condition holds; fails after 20 seconds.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The sleep gives real background threads, such as the sync executors, time to post;
            // idleFor then runs what they posted and moves the clock on by 100 ms.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

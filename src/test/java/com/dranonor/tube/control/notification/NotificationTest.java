/*
 * Checks what starting MainActivity and the notification broadcast set going. Starting the app
 * schedules a repeating alarm aimed at NotificationReceiver and creates the notification channel.
 * The receiver posts a notification that counts the arrived tubes and opens MainActivity, and it
 * posts nothing when none have arrived. A page shows its banner and records an interstitial time
 * that a page switch within a second leaves unchanged. Each test starts from emptied stores, and
 * tearDown waits for any sync a started activity began.
 */
package com.dranonor.tube.control.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dranonor.tube.R;
import com.dranonor.tube.TestSupport;
import com.dranonor.tube.activity.MainActivity;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.SyncPreferences;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.receiver.NotificationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's start sets going: the arrived notification's broadcast and the pages' ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;
    private NotificationManager notifications;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The arrived count checked later relies on the stores holding only what each test saves.
        TestSupport.clearStores();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Waits for the sync that the app's start began.
     */
    @After
    public void tearDown() throws Exception {
        // Tests that never start MainActivity have no sync to wait for.
        if (main == null) return;
        // Waits until the spinner exists and has stopped, so the sync does not keep running into
        // the next test's emptied stores.
        TestSupport.runUntil(() -> {
            SwipeRefreshLayout spinner = main.findViewById(R.id.swipeRefreshLayout);
            return spinner != null && !spinner.isRefreshing();
        });
    }

    /**
     * Saves a NEW tube under the tag "live" that is marked as arrived, with the hash built as
     * "live/" plus the video id.
     */
    private void saveArrived(String videoId) {
        Tube tube = new Tube();
        tube.setHash("live/" + videoId);
        tube.setVideoId(videoId);
        tube.setTitle(videoId);
        tube.setTag("live");
        tube.setStatus(Status.NEW);
        tube.setArrived(true);
        TubeRepository.getInstance(app).save(tube);
    }

    @Test
    public void appStartSchedulesBroadcast() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // A positive interval shows that the alarm repeats rather than firing once.
        assertTrue(alarm.interval > 0);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The channel exists from app start onward, and the posted notification below must carry
        // this same id.
        assertNotNull(notifications.getNotificationChannel(NotificationHelper.CHANNEL_ID));
    }

    @Test
    public void broadcastPostsArrivedCountOpeningApp() {
        saveArrived("a");
        saveArrived("b");
        // The receiver is called directly with an empty Intent, so what it posts depends only on
        // the stored tubes.
        new NotificationReceiver().onReceive(app, new Intent());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Two arrived tubes saved above give "2 new tubes".
        assertEquals("2 new tubes", shadowOf(notification).getContentText());
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void broadcastWithNoneArrivedPostsNothing() {
        new NotificationReceiver().onReceive(app, new Intent());
        // With zero arrived tubes, no notification is posted at all, not even one with a count of
        // zero.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void bannerAndInterstitialShowOnPage() throws Exception {
        saveArrived("a");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SyncPreferences preferences = SyncPreferences.getInstance(app);
        // The interstitial time becomes positive once an interstitial has shown.
        TestSupport.runUntil(() -> preferences.getInterstitialAd() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adViewLayout).getVisibility());
        long shown = preferences.getInterstitialAd();
        // Sleeping a few milliseconds makes any new interstitial record a different time, so the
        // later equality proves that none showed.
        Thread.sleep(5);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_live, 0);
        // Gives the main looper a second of time so that the page switch's queued work runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, preferences.getInterstitialAd());
    }
}

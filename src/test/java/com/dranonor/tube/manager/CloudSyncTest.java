/*
 * Drives MainActivity through its pages against a local VideoDataServer, which runs on
 * DEFAULT_PORT from setUp to tearDown and can be stopped, restarted or stripped of a video
 * mid-test. Each step opens a page from the navigation menu or pulls to refresh, and then settle
 * waits for the page's sync and for every stored tube to get its details. The counts follow from
 * the server's data: Live gives a page of 5 out of 7, TV gives 3 and Popular gives 3. The tests
 * cover an empty start, continued and fresh syncs, card details and dead videos, and running on
 * stored tubes alone.
 */
package com.dranonor.tube.manager;

import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranonor.tube.R;
import com.dranonor.tube.activity.MainActivity;
import com.dranonor.tube.adapter.TubeAdapter;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.databinding.ContentTubeBinding;
import com.dranonor.tube.manager.config.CloudTask;
import com.dranonor.tube.manager.config.TaskConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import standin.videodata.VideoDataServer;

import static android.os.Looper.getMainLooper;
import static com.dranonor.tube.TestSupport.clearStores;
import static com.dranonor.tube.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud sync jobs, run through the pages as a user opens and pulls them, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server.
     */
    private final VideoDataServer server = new VideoDataServer();
    private ActivityController<MainActivity> app;

    @Before
    public void setUp() throws Exception {
        // Stores are emptied before the server starts, so each test begins with nothing stored.
        clearStores();
        server.start(VideoDataServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the app, which opens Live, and waits for its sync.
     */
    private void start() throws Exception {
        // setup() takes the activity through create, start and resume, which opens Live and begins
        // its sync.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    private Menu menu() {
        return ((NavigationView) app.get().findViewById(R.id.nav_view)).getMenu();
    }

    private void open(int item) throws Exception {
        // Flag 0 runs the item's action as a tap would.
        menu().performIdentifierAction(item, 0);
        settle();
    }

    private SwipeRefreshLayout spinner() {
        return app.get().findViewById(R.id.swipeRefreshLayout);
    }

    private RecyclerView list() {
        return app.get().findViewById(R.id.recyclerView);
    }

    private List<?> items() {
        return ((TubeAdapter<?>) list().getAdapter()).getVisibleItems();
    }

    /**
     * Waits until the page's spinner has come on and stopped, and each stored tube that is not
     * dead has its details.
     */
    private void settle() throws Exception {
        // The first wait requires the spinner to have started. Without it, the second wait could
        // pass before the sync had even begun.
        runUntil(() -> spinner() != null && spinner().isRefreshing());
        runUntil(() -> {
            List<Tube> tubes = TubeRepository.getInstance(app.get()).getTubesByPublishedAt();
            for (int i = 0; tubes != null && i < tubes.size(); i++) {
                // A stored tube with no title has not had its details fetched yet.
                if (tubes.get(i).getTitle() == null) return false;
            }
            return !spinner().isRefreshing();
        });
    }

    private String title(int card) {
        // Idles so that the list lays out and binds its cards before one is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((ContentTubeBinding) DataBindingUtil.getBinding(list().getChildAt(card))).titleText.getText().toString();
    }

    /**
     * Drags the page down by a finger, as a pull to refresh does, ends the spinner's animation
     * (Robolectric draws no frames) and waits for the sync.
     */
    private void pull() throws Exception {
        SwipeRefreshLayout layout = spinner();
        long time = SystemClock.uptimeMillis();
        // Sends eleven events: down at y 10, nine moves 40 pixels apart, and up at y 410, giving a
        // 400-pixel drag.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50, 10 + 40 * i, 0));
        }
        // onAnimationEnd is protected on View, so it is reached by reflection and made accessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Only children with a running animation are ended.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) end.invoke(layout.getChildAt(i));
        }
        settle();
    }

    private String badge() {
        ((DrawerLayout) app.get().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) menu().findItem(R.id.nav_arrived).getActionView()).getText().toString();
    }

    @Test
    public void pagesFillWhenOpenedAndOnPull() throws Exception {
        // With the server down, the first Live sync stores nothing.
        server.stop();
        start();
        assertEquals(0, items().size());
        // The pull after the restart loads Live's first page of 5.
        server.start(VideoDataServer.DEFAULT_PORT);
        pull();
        // A page of 5 of the 7 live videos; 3 of them are TV.
        assertEquals(5, items().size());
        open(R.id.nav_tv);
        assertEquals(3, items().size());
        // With the server down, Popular opens empty. The pull after the restart fills it.
        server.stop();
        open(R.id.nav_popular);
        assertEquals(0, items().size());
        server.start(VideoDataServer.DEFAULT_PORT);
        pull();
        // A tag a region.
        assertEquals(3, items().size());
    }

    @Test
    public void laterSyncContinuesPullStartsAfreshNewTubesArrive() throws Exception {
        start();
        // The badge counts the 5 tubes that arrived with the first sync.
        assertEquals(5, items().size());
        assertEquals("5", badge());
        // A pull starts Live over from its first page, so it still shows 5, not 7.
        pull();
        assertEquals(5, items().size());
        open(R.id.nav_arrived);
        menu().performIdentifierAction(R.id.nav_live, 0);
        // Holding the store keeps the later Live sync running while Live is submitted again.
        synchronized (TubeRepository.getInstance(app.get())) {
            shadowOf(getMainLooper()).idle();
            // submit refuses a Live TAKE task while one is still running, so it returns false.
            assertFalse(SyncQueue.getInstance().submit(new TaskConfig<>(CloudTask.TAKE, Tube.class, new Tag("live"))));
        }
        settle();
        // The continued sync added the remaining 2 of Live's 7, and the badge follows.
        assertEquals(7, items().size());
        assertEquals("7", badge());
    }

    @Test
    public void cardGetsDetailsOnPullAndVanishedVideoGoesDead() throws Exception {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until Live's first page is stored before the server goes down.
        runUntil(() -> TubeRepository.getInstance(app.get()).getTubesByTag(new Tag("live")) != null);
        server.stop();
        // The cards' first fetches fail.
        runUntil(() -> !spinner().isRefreshing() && ShadowLog.getLogsForTag("Tube").stream()
                .filter(log -> log.msg.startsWith("fetch")).count() >= 5);
        // Card 1 still has no details, so its title is empty.
        assertEquals("", title(1));
        server.start(VideoDataServer.DEFAULT_PORT);
        // Removing this video makes it vanish from the server before the pull.
        server.remove("lvCook06fYb");
        pull();
        // The pull fetched card 1's missing details.
        assertEquals("Mountain railway cam, live", title(1));
        // The pull took the next live video; the vanished one is dead.
        open(R.id.nav_latest);
        // The count stays at 5: the next live video came in, and the vanished one, now dead, is
        // not shown.
        assertEquals(5, items().size());
    }

    @Test
    public void keepsRunningOnStoredTubesWithStandInDown() throws Exception {
        start();
        open(R.id.nav_popular);
        assertEquals(3, items().size());
        // With the server down, the activity is destroyed and started again, so the pages can only
        // show stored tubes.
        server.stop();
        app.pause().stop().destroy();
        start();
        // Live and Popular show the same counts as before, read from the store.
        assertEquals(5, items().size());
        open(R.id.nav_popular);
        assertEquals(3, items().size());
    }
}

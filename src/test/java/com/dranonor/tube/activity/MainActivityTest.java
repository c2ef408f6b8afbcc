/*
 * Drives MainActivity under Robolectric. Each test clears the stores, saves tubes straight into
 * TubeRepository, starts the activity and waits until the refresh spinner stops, then acts through
 * the navigation menu, the drawer and the list. Because the main looper is paused, posted work,
 * delays and the drawer's slide move forward only when the helpers idle the looper or call
 * computeScroll. The save helper encodes the arrived, dead, favourite and watched flags as
 * letters, so each tube fits on one line.
 */
package com.dranonor.tube.activity;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.dranonor.tube.TestSupport;
import com.dranonor.tube.adapter.TubeAdapter;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.databinding.ContentTubeBinding;
import com.dranonor.tube.fragment.PopularFragment;
import com.dranonor.tube.fragment.TubeListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs as a user runs them: the drawer's pages, its arrived badge, back and the
 * tube cards. No server runs, so each sync fails and the pages show the stored tubes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStores();
    }

    @After
    public void tearDown() throws Exception {
        // Lets posted work and the sync started by the test finish before the next test clears the
        // stores.
        settle();
    }

    @Test
    public void startsOnLiveAndDrawerOpensEachPage() throws Exception {
        save("live", "Bravo", 3000, 10, "af");
        save("tv", "alpha", 1000, 300, "f");
        // Charlie is flagged dead, so it must appear on none of the pages checked below.
        save("music", "Charlie", 2000, 20, "adf");
        save("music", "delta", 2500, 50, "");
        start();
        assertEquals("LIVE", activity.getTitle().toString());
        assertTrue(menu().findItem(R.id.nav_live).isChecked());
        Fragment list = activity.getFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(list instanceof TubeListFragment);
        // Only the tube tagged "live" shows on the first page.
        assertEquals(Arrays.asList("Bravo"), titles());
        int[] items = {R.id.nav_tv, R.id.nav_arrived, R.id.nav_latest, R.id.nav_most_viewed, R.id.nav_checked};
        // Expected titles per page: LATEST sorts by published time (3000, 2500, 1000) and MOST
        // VIEWED by views (300, 50, 10); dead Charlie is missing from every list, including
        // ARRIVED and FAVOURITES, where it is flagged.
        String[][] pages = {{"TV", "alpha"}, {"ARRIVED", "Bravo"}, {"LATEST", "Bravo", "delta", "alpha"},
                {"MOST VIEWED", "alpha", "delta", "Bravo"}, {"FAVOURITES", "alpha", "Bravo"}};
        for (int i = 0; i < items.length; i++) {
            open(items[i]);
            assertEquals(pages[i][0], activity.getTitle().toString());
            // These pages all reuse one TubeListFragment instance; only POPULAR swaps in another
            // fragment.
            assertSame(list, activity.getFragmentManager().findFragmentById(R.id.frameLayout));
            assertEquals(Arrays.asList(pages[i]).subList(1, pages[i].length), titles());
        }
        open(R.id.nav_popular);
        assertEquals("POPULAR", activity.getTitle().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frameLayout) instanceof PopularFragment);
    }

    /**
     * Taps that leave a page before its ad check (500 ms) or its fragment's replace (250 ms) runs.
     */
    @Test
    public void quickTapsEndOnTheLastPage() throws Exception {
        save("tv", "alpha", 1000, 300, "");
        start();
        // Taps without settling leave page work still pending, which a later tap must override;
        // the final, settled tap on TV must be the one that wins.
        menu().performIdentifierAction(R.id.nav_tv, 0);
        open(R.id.nav_popular);
        menu().performIdentifierAction(R.id.nav_popular, 0);
        menu().performIdentifierAction(R.id.nav_live, 0);
        open(R.id.nav_tv);
        assertEquals("TV", activity.getTitle().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frameLayout) instanceof TubeListFragment);
        assertEquals(Arrays.asList("alpha"), titles());
    }

    @Test
    public void drawerSettlingColoursHeaderAndCountsArrived() throws Exception {
        start();
        View header = activity.findViewById(R.id.navHeaderView);
        // Cleared first, so the colour seen after opening can only have been set by the drawer
        // settling.
        header.setBackgroundColor(0);
        TextView badge = (TextView) menu().findItem(R.id.nav_arrived).getActionView();
        openDrawer();
        assertEquals(color(R.color.colorPrimary), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals("0", badge.getText().toString());
        assertEquals(color(R.color.colorBlack), badge.getCurrentTextColor());
        // 100 arrived tubes exceed the badge's range, so after reopening it must show "99+" in
        // red.
        for (int i = 0; i < 100; i++) save("music", "t" + i, 0, 0, "a");
        // Closed and reopened so that the count is taken again when the drawer settles open.
        drawer().closeDrawer(GravityCompat.START);
        animate();
        openDrawer();
        assertEquals("99+", badge.getText().toString());
        assertEquals(color(R.color.colorRed700), badge.getCurrentTextColor());
    }

    @Test
    public void backClosesDrawerLeavesPopularGridThenFinishes() throws Exception {
        save("music", "delta", 2500, 50, "");
        start();
        openDrawer();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it without finishing the activity.
        activity.onBackPressed();
        animate();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        open(R.id.nav_popular);
        RecyclerView list = list();
        View row = list.getChildAt(0);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre of the first row make a tap on that tag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // After the tap the grid holds tubes instead of tags.
        assertTrue(adapter().getItem(0) instanceof Tube);
        activity.onBackPressed();
        // The next back returns the grid to tags after a delay, hence the idle; a third back
        // finishes the activity.
        idle(1000);
        assertTrue(adapter().getItem(0) instanceof Tag);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardShowsTubeAndItsStarTogglesFavourite() throws Exception {
        // The "w" flag marks the tube as watched.
        save("live", "Bravo", 1709632800000L, 1234, "w");
        start();
        ContentTubeBinding card = DataBindingUtil.getBinding(list().getChildAt(0));
        // No thumbnail was saved, so the card's image URI is built from the video id "vBravo".
        assertEquals("https://i.ytimg.com/vi/vBravo/default.jpg", card.thumbnailView.getImageUri().toString());
        // Worked values: 1234 views show as "1.2K", and the duration PT1H2M3S shows as "1:02:03".
        String[] shown = {"Bravo", "Music", "1.2K", "1:02:03", "Watched"};
        TextView[] views = {card.titleText, card.categoryText, card.viewCountText, card.durationText,
                (TextView) card.containerLayout.getChildAt(5)};
        for (int i = 0; i < shown.length; i++) assertEquals(shown[i], views[i].getText().toString());
        assertTrue(((TextView) card.containerLayout.getChildAt(4)).getText().toString().contains("2024"));
        // The third child of the thumb layout shows for a watched tube; the second stays hidden
        // until the tube becomes a favourite.
        assertEquals(View.VISIBLE, card.thumbLayout.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, card.thumbLayout.getChildAt(1).getVisibility());
        // Drawables are compared by ConstantState, because getDrawable returns a new Drawable each
        // time while sharing one resource's state.
        assertSame(star(R.drawable.ic_star_outline_24dp), card.favoriteButton.getDrawable().getConstantState());

        card.favoriteButton.performClick();
        idle(100);
        assertSame(star(R.drawable.ic_star_24dp), card.favoriteButton.getDrawable().getConstantState());
        assertEquals(View.VISIBLE, card.thumbLayout.getChildAt(1).getVisibility());
        Tube saved = TubeRepository.getInstance(activity).getFavoriteTubes().get(0);
        // The favourite toggle is saved with status CHANGED.
        assertEquals(Status.CHANGED, saved.getStatus());

        ((Tube) adapter().getItem(0)).setThumbnail("http://t/bravo.jpg");
        // Changing the adapter's own item and notifying rebinds the card with the new thumbnail.
        adapter().notifyItemChanged(0);
        idle(1000);
        // The binding is fetched again because the rebind may use a different view.
        card = DataBindingUtil.getBinding(list().getChildAt(0));
        assertEquals("http://t/bravo.jpg", card.thumbnailView.getImageUri().toString());
    }

    private static void save(String tag, String title, long publishedAt, long views, String flags) {
        Tube tube = new Tube();
        // The hash and video id come from the title, for example "live/Bravo" and "vBravo".
        tube.setHash(tag + "/" + title);
        tube.setVideoId("v" + title);
        tube.setTag(tag);
        tube.setTitle(title);
        tube.setCategory("Music");
        tube.setDuration("PT1H2M3S");
        tube.setPublishedAt(publishedAt);
        tube.setViewCount(views);
        tube.setStatus(Status.NEW);
        tube.setArrived(flags.contains("a"));
        tube.setDead(flags.contains("d"));
        tube.setFavorite(flags.contains("f"));
        tube.setWatched(flags.contains("w"));
        TubeRepository.getInstance(RuntimeEnvironment.getApplication()).save(tube);
    }

    private void start() throws Exception {
        // setup() runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /**
     * Taps a drawer item and waits for its page: the posted work and the refresh it starts.
     */
    private void open(int item) throws Exception {
        menu().performIdentifierAction(item, 0);
        settle();
    }

    /**
     * Lets the posted page work run, then the refresh spinner go off (3 s after its sync ends).
     */
    private void settle() throws Exception {
        idle(1000);
        // Polled with runUntil because the sync runs on a real background thread and only the
        // spinner shows that it has ended.
        TestSupport.runUntil(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        idle(300);
    }

    private void openDrawer() {
        drawer().openDrawer(GravityCompat.START);
        animate();
    }

    /**
     * Runs the drawer's slide: Robolectric draws no frames here, and a frame's draw calls
     * computeScroll.
     */
    private void animate() {
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer().computeScroll();
        }
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Menu menu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private TubeAdapter adapter() {
        return (TubeAdapter) list().getAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Every visible item is expected to be a Tube; a tag row would fail the cast.
        for (Object tube : adapter().getVisibleItems()) titles.add(((Tube) tube).getTitle());
        return titles;
    }

    private int color(int id) {
        return activity.getResources().getColor(id, null);
    }

    private Drawable.ConstantState star(int id) {
        return activity.getDrawable(id).getConstantState();
    }
}

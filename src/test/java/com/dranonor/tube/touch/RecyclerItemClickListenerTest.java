/*
 * Checks that RecyclerItemClickListener turns raw touch events on a laid-out list into click and
 * long-click callbacks carrying the row position, and that notifyItemClick reports a view's tag as
 * the position. setUp builds three rows, each 100 pixels high, in a 100×500 area, so rows cover y
 * 0–300 and the rest is empty. Each callback is logged as text in events, so one assertion checks
 * both which callbacks fired and their order.
 */
package com.dranonor.tube.touch;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecyclerItemClickListenerTest {

    private final List<String> events = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerItemClickListener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Measuring and laying out by hand makes the list create rows at y 0, 100 and 200 without
        // a window; without this step no child exists for a touch to hit.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 500);
        listener = new RecyclerItemClickListener(activity, recyclerView, new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                events.add("click " + position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                events.add("long " + position);
            }
        });
    }

    /**
     * Sends one made-up event at x 50, the middle of the width, straight to the intercept hook
     * rather than through dispatch, with down time and event time both set to now.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        listener.onInterceptTouchEvent(recyclerView, MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void tapReportsPositionAndLongPressReportsLongClick() {
        // y 150 falls in row 1, which spans 100–200.
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);
        // y 450 is below the last row, which ends at 300, so this tap must add no event.
        touch(MotionEvent.ACTION_DOWN, 450);
        touch(MotionEvent.ACTION_UP, 450);
        // Advancing the paused main looper by a second runs whatever the earlier taps scheduled
        // before the next press begins.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_DOWN, 250);
        // The press at y 250 (row 2) is held past the system long-press timeout with no up event,
        // so only the long-press path can fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals("[click 1, long 2]", events.toString());
    }

    @Test
    public void notifyItemClickPassesTheViewTag() {
        View view = new View(recyclerView.getContext());
        view.setTag(4);
        listener.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                events.add("click " + position);
            }
        });
        // The view is not in the list; the expected position comes only from the tag 4 set above.
        listener.notifyItemClick(view);
        assertEquals("[click 4]", events.toString());
    }
}

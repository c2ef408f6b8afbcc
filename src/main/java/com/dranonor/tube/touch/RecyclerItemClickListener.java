/*
 * Attaches to a RecyclerView and turns touches into item callbacks through a GestureDetector
 * driven by RecyclerGestureListener: taps become onItemClick here, and the gesture listener
 * reports long presses. It never intercepts, so scrolling and child views keep receiving touches.
 * notifyItemClick is a separate path that needs setClickListener called first and an Integer
 * position in the view's tag.
 */
package com.dranonor.tube.touch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dranonor.tube.control.util.AppUtils;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    ItemEventListener eventListener;
    private ItemClickListener clickListener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemEventListener eventListener) {
        this.eventListener = eventListener;
        gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector returns true on the up event of a single tap, so only then is a click
        // reported.
        if (childView != null && eventListener != null && gestureDetector.onTouchEvent(e)) {
            eventListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void notifyItemClick(View view) {
        AppUtils.log("view.getRootView() " + view);
        clickListener.onItemClick(view, (Integer) view.getTag());
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

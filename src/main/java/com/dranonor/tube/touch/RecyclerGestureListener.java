/*
 * Gesture callbacks for RecyclerItemClickListener. Returning true from onSingleTapUp is what makes
 * the owner's detector report a tap, and a long press is resolved to the child under the finger
 * and sent to the owner's event listener.
 */
package com.dranonor.tube.touch;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final RecyclerItemClickListener owner;
    private final RecyclerView recyclerView;

    RecyclerGestureListener(RecyclerItemClickListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && owner.eventListener != null) {
            // The position can be RecyclerView.NO_POSITION if the child has no adapter position.
            owner.eventListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}

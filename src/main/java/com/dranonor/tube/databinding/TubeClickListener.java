/*
 * Forwards clicks to a RecyclerItemClickListener's notifyItemClick; setHandler returns this
 * listener, or null when given no handler.
 */
package com.dranonor.tube.databinding;

public class TubeClickListener implements android.view.View.OnClickListener{
    private com.dranonor.tube.touch.RecyclerItemClickListener handler;
    public TubeClickListener setHandler(com.dranonor.tube.touch.RecyclerItemClickListener handler) {
        this.handler = handler;
        return ((handler)==null)?(null):(this);
    }
    @Override
    public void onClick(android.view.View arg0) {
        handler.notifyItemClick(arg0);
    }
}

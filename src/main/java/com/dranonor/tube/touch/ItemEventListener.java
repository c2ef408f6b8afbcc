/*
 * Callbacks for taps and long presses on a list item, with view and position.
 */
package com.dranonor.tube.touch;

import android.view.View;

public interface ItemEventListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

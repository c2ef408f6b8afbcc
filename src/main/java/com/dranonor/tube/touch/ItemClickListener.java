/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.dranonor.tube.touch;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}

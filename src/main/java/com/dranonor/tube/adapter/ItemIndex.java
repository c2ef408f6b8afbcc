/*
 * Mutable int holder; TubeAdapter reads it as the layout to inflate.
 */
package com.dranonor.tube.adapter;

public class ItemIndex {

    public int index;

    public ItemIndex(int index) {
        this.index = index;
    }
}

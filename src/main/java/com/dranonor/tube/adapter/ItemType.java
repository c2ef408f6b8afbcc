/*
 * Row kinds; TubeAdapter uses their ordinals as view type ids.
 */
package com.dranonor.tube.adapter;

enum ItemType {
    NONE, WORD, TAG, TYPE, LEVEL, TUBE, CATEGORY
}

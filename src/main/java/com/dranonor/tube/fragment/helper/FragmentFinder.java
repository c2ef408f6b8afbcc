/*
 * Looks up a page fragment by tag in the activity's framework FragmentManager, not the support
 * library's.
 */
package com.dranonor.tube.fragment.helper;

import android.app.Activity;
import android.app.Fragment;

import com.dranonor.tube.fragment.PageFragment;

/**
 * Finds the pages an activity's FragmentManager already holds.
 */
public final class FragmentFinder {

    private FragmentFinder() {
    }

    /**
     * The PageFragment held under tag, or null when there is none or it is another fragment.
     */
    public static PageFragment findFragment(Activity activity, String tag) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        // instanceof is false for null, so this one test covers both a missing tag and a fragment
        // of another type.
        return fragment instanceof PageFragment ? (PageFragment) fragment : null;
    }
}

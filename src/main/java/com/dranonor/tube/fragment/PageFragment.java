/*
 * A page fragment that must handle back presses, return itself and supply its sync listeners.
 */
package com.dranonor.tube.fragment;

import android.app.Fragment;

import com.dranonor.tube.manager.callback.SyncListener;

public abstract class PageFragment extends Fragment {
    public abstract boolean handleBack();

    public abstract PageFragment asFragment();

    public abstract SyncListener[] getSyncListeners();
}

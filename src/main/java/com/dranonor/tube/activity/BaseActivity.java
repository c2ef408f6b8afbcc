/*
 * Base activity that holds one content page fragment, set by subclasses or helpers, and gives that
 * fragment the first chance to consume a back press before the default activity behavior runs.
 */
package com.dranonor.tube.activity;

import android.support.v7.app.AppCompatActivity;

import com.dranonor.tube.fragment.PageFragment;
import com.dranonor.tube.manager.callback.SyncListener;

public abstract class BaseActivity extends AppCompatActivity {

    private PageFragment contentFragment;

    public void setContentFragment(PageFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public abstract SyncListener[] getSyncListeners();

    public PageFragment getContentFragment() {
        return contentFragment;
    }

    public PageFragment getActiveContent() {
        return getContentFragment().asFragment();
    }

    @Override
    public void onBackPressed() {
        PageFragment content = getContentFragment();
        // The null check covers the time before any content has been set.
        if (content != null && content.handleBack()) return;
        super.onBackPressed();
    }

}

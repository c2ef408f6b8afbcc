/*
 * Main screen activity. On creation it records the screen and builds a NavigationController, which
 * inflates the layout and opens the first page. It then prepares and starts the startup tasks, and
 * it takes its sync listeners from whichever page is active.
 */
package com.dranonor.tube.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;

import com.dranonor.tube.control.util.StartupTasks;
import com.dranonor.tube.manager.callback.SyncListener;

public class MainActivity extends BaseActivity {

    private NavigationController navigator;

    @Override
    public SyncListener[] getSyncListeners() {
        return navigator.getSyncListeners();
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press; only when the drawer is closed does the page
        // fragment get its turn through BaseActivity.
        if (navigator.getDrawer().isDrawerOpen(GravityCompat.START)) {
            navigator.getDrawer().closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.dranonor.tube.application.Application.trackScreen(getClass().getName());
        com.dranonor.tube.application.Application.setAppIndex(MainActivity.this,
                "Smart Tube Live TV YouTube Video Music Audio",
                "Smart Tube - YouTube, Live Now, TV Channels and Popular Videos around the world.",
                "https://play.google.com/store/apps/details?id=com.dranonor.tube");


        // The navigator must exist before getSyncListeners or onBackPressed are called, since both
        // dereference it.
        navigator = new NavigationController(this);
        navigator.setupNavigation();

        StartupTasks.prepare();
        StartupTasks.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        com.dranonor.tube.application.Application.startSession();
    }

    @Override
    public void onStop() {
        super.onStop();
        com.dranonor.tube.application.Application.endSession();
    }

}

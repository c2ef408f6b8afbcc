/*
 * Video player screen built on the YouTube player base activity, with a TubePlayerDelegate doing
 * the work; result and configuration callbacks are forwarded to it. On creation the delegate
 * supplies the tube, which is marked as watched and no longer arrived, then saved. The screen is
 * tracked with the tube's tag appended when a tube exists, and the window is set up before the
 * delegate's create step.
 */
package com.dranonor.tube.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.data.model.Tube;

public class TubePlayActivity
        extends com.google.android.youtube.player.YouTubeBaseActivity {
    private TubePlayerDelegate controller;

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        controller.onActivityResult(request, result, data);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delegate is built before any callback forwards to it; getTube may return null, so
        // each use below checks for it.
        controller = new TubePlayerDelegate(this);

        Tube tube = controller.getTube();
        if (tube != null) {
            tube.setArrived(false);
            tube.setWatched(true);
            com.dranonor.tube.data.store.TubeRepository.getInstance(this).save(tube);
        }

        // The index title falls back to the fixed label when there is no tube or its title is
        // empty.
        String name = "Smart Tube Live TV YouTube Video Music Audio";
        if(tube !=null && !AppUtils.isEmpty(tube.getTitle())){
            name = tube.getTitle();
        }

        if(tube == null){
            com.dranonor.tube.application.Application.trackScreen(getClass().getName());
        }else {
            com.dranonor.tube.application.Application.trackScreen(getClass().getName() +" "+ tube.getTag());
        }

        com.dranonor.tube.application.Application.setAppIndex(TubePlayActivity.this,
                name, "Smart Tube - YouTube, Live Now, TV Channels and Popular Videos around the world.",
                "https://play.google.com/store/apps/details?id=com.dranonor.tube");

        controller.setUpWindow();
        controller.create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The action-bar home button acts as back and is reported as handled.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        com.dranonor.tube.application.Application.startSession();
    }

    @Override
    public void onStop() {
        // Session end runs before super.onStop, the reverse of the order in onStart.
        com.dranonor.tube.application.Application.endSession();
        super.onStop();
    }
}

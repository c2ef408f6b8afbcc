/*
 * Makes the activity's window full screen in two layers: the window flag hides the status bar, and
 * the decor view's system UI flags lay content out under both bars and hide them.
 */
package com.dranonor.tube.control.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The player screen's full-screen window: no status bar and, where the system allows, the
 * navigation bar hidden in sticky immersive mode.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    public static void setUp(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The LAYOUT flags let content extend under the bars, so it does not shift when the bars
        // show or hide. HIDE_NAVIGATION on its own is cleared by the first touch.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode exists from API 19. A swipe then shows the bars only for a
            // while, and these flags stay in force.
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

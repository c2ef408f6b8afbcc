/*
 * Drives one launch of the app under Robolectric and reports what its first screen shows. launch()
 * starts VideoDataServer on its default port and resolves the package's launcher activity from its
 * launch intent. It builds that activity, then sleeps and advances the main looper in turns until
 * the card list has children and the refresh spinner has stopped, or 60 seconds pass. Only after
 * that wait does it draw the decor view into a PNG and print the title, card titles and drawer
 * items. The finally block stops the server even when a step throws.
 */
package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dranonor.tube.R;
import com.dranonor.tube.databinding.ContentTubeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.videodata.VideoDataServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host, as a user's launch would: the stand-in video data
 * server runs on this machine, the package's launcher activity starts, and the main looper runs
 * until the first page has loaded and synced. It then prints what the screen shows and writes a
 * screenshot of the window (the file named by -Dscreenshot, target/screenshot.png by default).
 * Run it with the README's start command; it is no test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started before the activity is built, so the server is already listening when setup()
        // drives the activity through its start-up.
        VideoDataServer server = new VideoDataServer();
        server.start(VideoDataServer.DEFAULT_PORT);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the manifest declares no launcher
            // activity, and the next statement would then throw a NullPointerException.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist once this returns.
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

            RecyclerView cards;
            SwipeRefreshLayout spinner;
            // A 60 s wall-clock deadline. Past it the loop ends even if the page never loaded, and
            // the screenshot shows whatever state was reached.
            long end = System.currentTimeMillis() + 60000;
            // The loop goes on while the list is missing or empty or the spinner still shows.
            // spinner is read only once cards exists and has children.
            do {
                // The real sleep gives background threads time to run, while idleFor only moves
                // the looper's clock and runs main-thread tasks due within the next 500 ms.
                Thread.sleep(100);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                cards = activity.findViewById(R.id.recyclerView);
                spinner = activity.findViewById(R.id.swipeRefreshLayout);
            } while ((cards == null || cards.getChildCount() == 0 || spinner.isRefreshing())
                    && System.currentTimeMillis() < end);

            View window = activity.getWindow().getDecorView();
            // The size comes from the layout pass and follows the w360dp-h640dp qualifier.
            // createBitmap throws if either side is zero.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            String file = System.getProperty("screenshot", "target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("Toolbar: " + activity.getTitle());
            // cards can still be null here if the deadline passed before the list appeared, so
            // every pass tests it.
            for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
                // getBinding returns the binding a view was inflated with, or null for a view
                // created without data binding.
                ContentTubeBinding card = DataBindingUtil.getBinding(cards.getChildAt(i));
                System.out.println("Card: " + card.titleText.getText());
            }
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START);
            // Gives the drawer a second of looper time to finish opening before its menu is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // When an item's action view is a TextView, its text is printed in brackets as the
                // item's badge.
                View badge = item.getActionView();
                System.out.println("Drawer: " + item.getTitle() + (item.isChecked() ? " (checked)" : "")
                        + (badge instanceof TextView ? " [" + ((TextView) badge).getText() + "]" : ""));
            }
            System.out.println("Screenshot: " + file);
        } finally {
            server.stop();
        }
    }
}

/*
 * Tests TubePlayActivity with an Intent obtained the way a user gets one. setUp stores one
 * favourite live tube, starts MainActivity, clicks that tube's play button and captures the Intent
 * that click starts. The Intent is written to and read back from a Parcel before the player
 * starts, so the tube arrives through its Parcelable code rather than as the same object. The
 * tests then drive the shadowed player view's player and listener to check playback, orientation,
 * error handling and navigation.
 */
package com.dranonor.tube.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.dranonor.tube.R;
import com.dranonor.tube.TestSupport;
import com.dranonor.tube.data.model.Base;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.databinding.ContentTubeBinding;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen as a card's play button opens it, with the tube handed through its Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class TubePlayActivityTest {

    private Tube sent;
    private ActivityController<TubePlayActivity> controller;
    private TubePlayActivity activity;
    private YouTubePlayerView view;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStores();
        Tube tube = new Tube();
        tube.setHash("live/v1");
        tube.setVideoId("v1");
        tube.setTitle("Title 1");
        tube.setLiveBroadcastContent("live");
        tube.setPublishedAt(1500000000000L);
        tube.setViewCount(11);
        tube.setDuration("PT4M13S");
        tube.setCategory("10");
        tube.setTag("live");
        tube.setStatus(Status.CHANGED);
        tube.setFavorite(true);
        tube.setArrived(true);
        // Saved before MainActivity starts, so its first page lists the tube.
        TubeRepository.getInstance(RuntimeEnvironment.getApplication()).save(tube);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Repeats until the card is bound and clicked; performClick returns true only when a click
        // listener handled the click.
        TestSupport.runUntil(() -> clickPlay(main));
        final SwipeRefreshLayout spinner = main.findViewById(R.id.swipeRefreshLayout);
        // Waits for the refresh to end, so the background sync no longer writes to the store
        // during the tests.
        TestSupport.runUntil(() -> !spinner.isRefreshing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tube travels under Base's class name as the extra key; it is kept to compare with
        // what the player receives.
        sent = intent.getParcelableExtra(Base.class.getName());
        // Marshalled as the system hands an Intent to another activity.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        start(Intent.CREATOR.createFromParcel(parcel));
    }

    /**
     * Clicks the play button of the stored tube's card, once shown (a sync may add others).
     */
    private static boolean clickPlay(Activity main) {
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        // cards may be null before the layout inflates; the loop then returns false and runUntil
        // tries again.
        for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
            ContentTubeBinding card = DataBindingUtil.getBinding(cards.getChildAt(i));
            if ("Title 1".contentEquals(card.titleText.getText())) return card.actionButton.performClick();
        }
        return false;
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(TubePlayActivity.class, intent).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.viewTubePlayer);
    }

    @Test
    public void playButtonOpensPlayerWithTube() throws Exception {
        Tube got = activity.getIntent().getParcelableExtra(Base.class.getName());
        for (Method m : Tube.class.getDeclaredMethods()) {
            // Every no-argument get or is method is compared except isWatched and isArrived; for
            // example, getTitle is compared and isWatched is skipped.
            if (m.getParameterTypes().length == 0 && m.getName().matches("(get|is)(?!Watched|Arrived).*")) {
                assertEquals(m.getName(), m.invoke(sent), m.invoke(got));
            }
        }
        boolean saved = false;
        for (Tube stored : TubeRepository.getInstance(activity).getTubesByTag(new Tag("live"))) {
            // The stored tube must now be watched and no longer arrived, which is the change that
            // opening the player saves.
            saved |= "v1".equals(stored.getVideoId()) && stored.isWatched() && !stored.isArrived();
        }
        assertTrue(saved);
        boolean named = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tube")) {
            // The log line names the activity class and the tube's title, showing that the app
            // index was set for this tube.
            named |= item.msg.startsWith("setAppIndex " + TubePlayActivity.class.getName() + " Title 1 ");
        }
        assertTrue(named);
        // The player window must be full screen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("v1", view.getPlayer().getVideoId());
    }

    @Test
    public void orientationAndPlayerFullScreenFollowEachOther() {
        // A landscape configuration makes the activity request sensor landscape; turning the
        // player's full screen off then requests sensor portrait.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        view.getPlayer().setFullscreen(false);
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        view.getPlayer().setFullscreen(true);
        // With full screen back on, a change to portrait brings the requested orientation back to
        // portrait.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void notPlayableOpensInAnotherApp() {
        // NOT_PLAYABLE hands the video to a VIEW intent whose data ends with the video id.
        view.getPlayer().getStateListener().onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("v1"));
    }

    @Test
    public void recoverableFailureShowsDialogAndRetries() {
        YouTubePlayer first = view.getPlayer();
        view.getListener().onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the resolution activity gets started.
        shadowOf(getMainLooper()).idle();
        // The result comes back under the request code the dialog started with.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        // A new player after the OK result shows that initialization was retried, and with the
        // same video.
        assertNotSame(first, view.getPlayer());
        assertEquals("v1", view.getPlayer().getVideoId());
    }

    @Test
    public void otherFailureShowsToast() {
        view.getListener().onInitializationFailure(view, YouTubeInitializationResult.INTERNAL_ERROR);
        // The toast names the failure reason.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("INTERNAL_ERROR"));
    }

    @Test
    public void homeGoesBack() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startsWithoutTube() {
        // An Intent without a tube extra still starts the player, with no video set.
        start(new Intent(RuntimeEnvironment.getApplication(), TubePlayActivity.class));
        assertFalse(activity.isFinishing());
        assertNull(view.getPlayer().getVideoId());
    }
}

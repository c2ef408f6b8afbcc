/*
 * Syncs tube lists from the cloud. submit checks a TaskConfig, marks its tag as busy in a shared
 * set and queues the work on one background thread. take pages through either the live search or
 * the most-popular chart and saves tubes not stored yet through TubeRepository, keeping the page
 * token, sync time and sync count in SyncPreferences. When the work ends, whether it succeeded or
 * not, the tag is freed and the result string is posted to the main thread for the listeners of
 * the activity on screen at that moment.
 */
package com.dranonor.tube.manager;

import android.app.Activity;
import android.content.Context;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequestInitializer;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.dranonor.tube.R;
import com.dranonor.tube.activity.BaseActivity;
import com.dranonor.tube.application.Application;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.control.util.TimeFormatter;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.SyncPreferences;
import com.dranonor.tube.data.store.TubeRepository;
import com.dranonor.tube.manager.callback.SyncListener;
import com.dranonor.tube.manager.config.CloudTask;
import com.dranonor.tube.manager.config.TaskConfig;
import com.dranonor.tube.manager.http.HttpDefaults;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the videos of the tags "live", "tv" and "popular" from the cloud, one page a tag per sync,
 * on a single background thread, and tells the sync listeners of the activity on screen when a sync
 * ends.
 */
public class SyncQueue {

    /**
     * TubeFetcher uses the same list, so setDetails can count on snippet, content details and
     * statistics having been requested on both paths.
     */
    static final List<String> VIDEO_PARTS = Arrays.asList("snippet", "contentDetails", "statistics");

    private static SyncQueue instance;
    /**
     * All syncs run one after another on this thread, so two tags never page at once and the sync
     * count's read-then-write is not interleaved between these tasks.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the tags with a sync queued or running; it is synchronized because submit adds on the
     * caller's thread while the task removes on the executor thread.
     */
    private final Set<String> syncing = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Lazy singleton, synchronized so every caller shares one executor and one busy set.
     */
    public static synchronized SyncQueue getInstance() {
        if (instance == null) instance = new SyncQueue();
        return instance;
    }

    /**
     * The client for the cloud at the root URL and key of the settings.
     */
    static YouTube getClient() {
        // A new client is built on each call; the API key is attached to every request through the
        // initializer.
        Context context = Application.getInstance();
        return new YouTube.Builder(HttpDefaults.transport, HttpDefaults.jsonFactory, null)
                .setRootUrl(context.getString(R.string.cloud_root_url))
                .setApplicationName(context.getString(R.string.app_name))
                .setYouTubeRequestInitializer(new YouTubeRequestInitializer(context.getString(R.string.cloud_api_key)))
                .build();
    }

    /**
     * Queues a TAKE of a known tag. Returns false, taking nothing, for any other task or tag and
     * while that tag is still syncing. The sync ends with "update" when it saved new tubes and
     * with "done" otherwise, errors included.
     */
    public boolean submit(TaskConfig config) {
        // Example: a TAKE of "music" returns false here, while a TAKE of "tv" passes on to the
        // busy check.
        if (config == null || config.task != CloudTask.TAKE || config.tag == null
                || !Arrays.asList("live", "tv", "popular").contains(config.tag.getValue())) return false;
        final Tag tag = config.tag;
        // add returns false when the tag is already present, so a second submit of "tv" while the
        // first is queued or running is refused rather than queued twice.
        if (!syncing.add(tag.getValue())) return false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays "done" if take throws, so the listeners are told even when a sync fails.
                String result = "done";
                try {
                    SyncPreferences preferences = SyncPreferences.getInstance(Application.getInstance());
                    // A sync count of 0 means no sync has completed yet, so take ignores any
                    // stored page token and starts from the first page.
                    result = take(tag, preferences.getSyncCount() == 0) ? "update" : "done";
                    // Time and count are written only after take returns normally, so a failed
                    // sync leaves both unchanged and the next sync still starts afresh if none has
                    // succeeded.
                    preferences.setSyncTime(tag, TimeFormatter.now());
                    preferences.setSyncCount(preferences.getSyncCount() + 1);
                } catch (IOException | RuntimeException e) {
                    // Catching RuntimeException as well as IOException keeps a bad response from
                    // skipping the remove and notify below.
                    AppUtils.log("sync " + tag.getValue() + " failed: " + e);
                }
                // The tag is freed before the notify is posted, so a listener reacting to the
                // result can submit the same tag again.
                syncing.remove(tag.getValue());
                notifyListeners(result);
            }
        });
        return true;
    }

    /**
     * Takes one page for the tag, or for each region of the "popular" tag, afresh or from where
     * the last sync stopped. Returns whether a new tube was saved.
     */
    private boolean take(Tag tag, boolean afresh) throws IOException {
        YouTube client = getClient();
        boolean saved = false;
        if ("popular".equals(tag.getValue())) {
            Context context = Application.getInstance();
            // Each region code gets its own tag named by its English country name, for example
            // "FR" gives "France", so each region keeps its own page token and its own tube
            // hashes.
            for (String code : context.getResources().getStringArray(R.array.popular_regions)) {
                Tag region = new Tag(new Locale("", code).getDisplayCountry(Locale.US));
                VideoListResponse response = client.videos().list(VIDEO_PARTS).setChart("mostPopular")
                        .setRegionCode(code).setMaxResults(getPageSize()).setPageToken(getStartHash(region, afresh))
                        .execute();
                // Chart results already carry full details, so these tubes are filled in here
                // rather than later by TubeFetcher.
                for (Video video : response.getItems()) {
                    Tube tube = newTube(region, video.getId());
                    TubeFetcher.setDetails(tube, video);
                    // The |= keeps saved true once any video in any region has added a tube; it is
                    // never reset.
                    saved |= saveNew(tube);
                }
                // Each region's token is stored under its own region tag, not under "popular".
                setStartHash(region, response.getNextPageToken());
            }
            return saved;
        }
        // Only live videos are searched, and only their ids are requested; the "live" tag sends no
        // query text.
        YouTube.Search.List request = client.search().list(Collections.singletonList("id"))
                .setType(Collections.singletonList("video")).setEventType("live")
                .setMaxResults(getPageSize()).setPageToken(getStartHash(tag, afresh));
        // Live TV is the live videos found by the query "tv".
        if ("tv".equals(tag.getValue())) request.setQ("tv");
        SearchListResponse response = request.execute();
        // Search results carry only the ids: TubeFetcher fills in the details when they are shown.
        for (SearchResult result : response.getItems()) {
            saved |= saveNew(newTube(tag, result.getId().getVideoId()));
        }
        // The token is stored even when nothing new was saved, so the next sync moves on to the
        // following page.
        setStartHash(tag, response.getNextPageToken());
        return saved;
    }

    private Tube newTube(Tag tag, String videoId) {
        Tube tube = new Tube();
        // The hash joins tag and video id, for example "live/abc", so the same video under two
        // tags gives two distinct hashes.
        tube.setHash(tag.getValue() + "/" + videoId);
        tube.setVideoId(videoId);
        tube.setTag(tag.getValue());
        tube.setStatus(Status.NEW);
        // Marks the tube as newly arrived.
        tube.setArrived(true);
        return tube;
    }

    /**
     * Saves a tube that is not stored yet and returns whether it did.
     */
    private boolean saveNew(Tube tube) {
        TubeRepository repository = TubeRepository.getInstance(Application.getInstance());
        // Short-circuit: a tube already stored is not saved again, so its stored state is kept and
        // it does not count as new.
        return !repository.contains(tube) && repository.save(tube);
    }

    private long getPageSize() {
        // Read from resources on each call and passed to setMaxResults as a long.
        return Application.getInstance().getResources().getInteger(R.integer.sync_page_size);
    }

    /**
     * The page token to continue from, or null for the first page.
     */
    private String getStartHash(Tag tag, boolean afresh) {
        String hash = SyncPreferences.getInstance(Application.getInstance()).getStartHash(tag);
        // An afresh sync or an empty or missing token gives null, which leaves the page token
        // unset and so asks for the first page.
        return afresh || AppUtils.isEmpty(hash) ? null : hash;
    }

    /**
     * After the last page the start hash is emptied, so the next sync starts from the first page.
     */
    private void setStartHash(Tag tag, String nextPageToken) {
        SyncPreferences.getInstance(Application.getInstance())
                .setStartHash(tag, nextPageToken == null ? "" : nextPageToken);
    }

    /**
     * Hands the result to each SyncListener of the BaseActivity on screen, on the main thread.
     */
    private void notifyListeners(final String result) {
        AppUtils.getHandler().post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // The activity is looked up when the post runs, not when the sync ends; an
                // activity that is not a BaseActivity gets nothing.
                Activity activity = Application.getCurrentActivity();
                if (!(activity instanceof BaseActivity)) return;
                SyncListener[] listeners = ((BaseActivity) activity).getSyncListeners();
                if (listeners == null) return;
                for (SyncListener listener : listeners) {
                    // Null entries in the listener array are skipped.
                    if (listener != null) listener.onSyncDone(result);
                }
            }
        });
    }
}

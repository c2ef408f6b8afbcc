/*
 * Fills in a tube's video details from the cloud. submit queues a lookup by video id on its own
 * single thread and hands the outcome to the main thread, where the tube object itself is changed
 * and saved through TubeRepository. setDetails is shared with SyncQueue, which calls it on chart
 * results that already carry details. Lookups run one at a time, in the order they were submitted.
 */
package com.dranonor.tube.manager;

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.dranonor.tube.application.Application;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.store.TubeRepository;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the details of single tubes from the cloud on a background thread.
 */
public class TubeFetcher {

    private static TubeFetcher instance;
    /**
     * A thread separate from SyncQueue's, so a detail lookup does not wait behind a sync.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TubeFetcher getInstance() {
        if (instance == null) instance = new TubeFetcher();
        return instance;
    }

    /**
     * Sets the video's details on the given tube on the main thread, so its card redraws, and
     * saves it; a video the cloud no longer has is saved dead. Errors are logged and change
     * nothing.
     */
    public void submit(final Tube tube) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reuses SyncQueue's client and part list, so one id is asked for the same
                    // snippet, content details and statistics as a chart sync asks for.
                    final List<Video> videos = SyncQueue.getClient().videos().list(SyncQueue.VIDEO_PARTS)
                            .setId(Collections.singletonList(tube.getVideoId())).execute().getItems();
                    // The tube is changed and saved on the main thread, the thread its card reads
                    // it on.
                    AppUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (videos == null || videos.isEmpty()) {
                                // An empty result means the cloud no longer knows the id; the tube
                                // is marked dead, not removed.
                                tube.setDead(true);
                            } else {
                                // Only one id was asked for, so the first item is taken.
                                setDetails(tube, videos.get(0));
                            }
                            TubeRepository.getInstance(Application.getInstance()).save(tube);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // A failed lookup is only logged; the tube stays unchanged and unsaved, and no
                    // retry is queued.
                    AppUtils.log("fetch " + tube.getVideoId() + " failed: " + e);
                }
            }
        });
    }

    /**
     * Copies the snippet, content details and statistics of a video onto the tube. A count the
     * video does not show is 0.
     */
    static void setDetails(Tube tube, Video video) {
        VideoSnippet snippet = video.getSnippet();
        VideoStatistics statistics = video.getStatistics();
        tube.setTitle(snippet.getTitle());
        tube.setThumbnail(snippet.getThumbnails().getMedium().getUrl());
        // getValue gives the publish time as milliseconds since the epoch.
        tube.setPublishedAt(snippet.getPublishedAt().getValue());
        tube.setCategory(snippet.getCategoryId());
        tube.setLiveBroadcastContent(snippet.getLiveBroadcastContent());
        tube.setDuration(video.getContentDetails().getDuration());
        tube.setViewCount(getCount(statistics.getViewCount()));
        tube.setLikeCount(getCount(statistics.getLikeCount()));
        tube.setDislikeCount(getCount(statistics.getDislikeCount()));
        tube.setFavoriteCount(getCount(statistics.getFavoriteCount()));
        tube.setCommentCount(getCount(statistics.getCommentCount()));
    }

    private static long getCount(BigInteger count) {
        // Example: a missing like count gives 0; longValue keeps only the low 64 bits of a larger
        // value.
        return count == null ? 0 : count.longValue();
    }
}

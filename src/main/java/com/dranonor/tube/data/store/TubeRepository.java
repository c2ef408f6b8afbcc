/*
 * Stores and reads Tube records in the tube table through the TubeDatabaseHelper singleton. Saving
 * is an upsert keyed on the hash column: a row with the same hash is updated, otherwise a new row
 * gets the next free id and the current time. Readers build a filtered, optionally ordered cursor
 * over the columns projection and turn each row into a Tube with readTube. Every list-returning
 * reader gives null rather than an empty list when nothing matches. save, saveAll and contains
 * lock on the repository, while the readers do not.
 */
package com.dranonor.tube.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.control.util.TimeFormatter;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;

import java.util.ArrayList;
import java.util.List;

public class TubeRepository {

    /**
     * Full projection used by every Tube reader, in the table's column order.
     */
    private final String[] columns = new String[]{
            "_id",
            "time",
            "hash",
            "video_id",
            "title",
            "thumbnail",
            "live_broadcast_content",
            "published_at",
            "view_count",
            "like_count",
            "dislike_count",
            "favorite_count",
            "comment_count",
            "duration",
            "category",
            "tag",
            "status",
            "favorite",
            "watched",
            "arrived",
            "dead"
    };

    private Context context;
    private static TubeRepository instance;

    private TubeRepository(Context context) {
        // A null context leaves the field null. Any other context is stored as passed, not reduced
        // to the application context.
        if (context != null) {
            this.context = context;
        }
    }

    public static synchronized TubeRepository getInstance(Context context) {
        // Only the first call's context is used; later arguments are ignored.
        instance = (instance == null) ? new TubeRepository(context) : instance;
        return instance;
    }

    private Tube readTube(Cursor cursor) {
        Tube item = new Tube();

        // Thumbnail, live broadcast content and the like, dislike, favorite and comment counts are
        // fetched by the projection but not copied into the Tube here.
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        String hash = cursor.getString(cursor.getColumnIndexOrThrow("hash"));
        String videoId = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        long publishedAt = cursor.getLong(cursor.getColumnIndexOrThrow("published_at"));
        long viewCount = cursor.getLong(cursor.getColumnIndexOrThrow("view_count"));
        String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
        String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
        String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
        String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
        int favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
        int watched = cursor.getInt(cursor.getColumnIndexOrThrow("watched"));
        int arrived = cursor.getInt(cursor.getColumnIndexOrThrow("arrived"));
        int dead = cursor.getInt(cursor.getColumnIndexOrThrow("dead"));

        item.setId(id);
        item.setTime(time);
        item.setHash(hash);
        item.setVideoId(videoId);
        item.setTitle(title);
        item.setPublishedAt(publishedAt);
        item.setViewCount(viewCount);
        item.setDuration(duration);
        item.setCategory(category);
        item.setTag(tag);
        // The text is what saveTube wrote from getStatus().toString(); a row saved without a
        // status holds null in this column.
        item.setStatus(Status.valueOf(status));
        item.setFavorite(favorite != 0);
        item.setWatched(watched != 0);
        item.setArrived(arrived != 0);
        item.setDead(dead != 0);

        return item;
    }

    public boolean saveTube(Tube tube) {

        // The hash is the identity: a Tube whose hash is already stored replaces that row's fields
        // instead of adding a row.
        String query = "hash = ?";
        String[] args = new String[]{tube.getHash()};

        // 0 means no row has this hash yet, since real ids start at 1.
        long id = TubeDatabaseHelper.getInstance(context).queryId(null, "tube", query, args);

        ContentValues content = new ContentValues();

        boolean added = (id == 0);

        content.put("hash", tube.getHash());

        // Optional fields are added only when non-empty, so an update keeps the stored value for
        // anything the Tube lacks, and an insert leaves that column at its default. video_id is
        // declared not null, so inserting a new Tube without a video id makes insert return false.
        if (!AppUtils.isEmpty(tube.getVideoId())) {
            content.put("video_id", tube.getVideoId());
        }

        if (!AppUtils.isEmpty(tube.getTitle())) {
            content.put("title", tube.getTitle());
        }

        if (!AppUtils.isEmpty(tube.getThumbnail())) {
            content.put("thumbnail", tube.getThumbnail());
        }

        if (!AppUtils.isEmpty(tube.getLiveBroadcastContent())) {
            content.put("live_broadcast_content", tube.getLiveBroadcastContent());
        }

        if (!AppUtils.isEmpty(tube.getPublishedAt())) {
            content.put("published_at", tube.getPublishedAt());
        }

        if (!AppUtils.isEmpty(tube.getViewCount())) {
            content.put("view_count", tube.getViewCount());
        }

        if (!AppUtils.isEmpty(tube.getLikeCount())) {
            content.put("like_count", tube.getLikeCount());
        }

        if (!AppUtils.isEmpty(tube.getDislikeCount())) {
            content.put("dislike_count", tube.getDislikeCount());
        }

        if (!AppUtils.isEmpty(tube.getFavoriteCount())) {
            content.put("favorite_count", tube.getFavoriteCount());
        }

        if (!AppUtils.isEmpty(tube.getCommentCount())) {
            content.put("comment_count", tube.getCommentCount());
        }

        if (!AppUtils.isEmpty(tube.getDuration())) {
            content.put("duration", tube.getDuration());
        }

        if (!AppUtils.isEmpty(tube.getCategory())) {
            content.put("category", tube.getCategory());
        }

        if (!AppUtils.isEmpty(tube.getTag())) {
            content.put("tag", tube.getTag());
        }

        if (tube.getStatus() != null) {
            content.put("status", tube.getStatus().toString());
        }

        // Flags are always written, so an update overwrites them with whatever the Tube holds,
        // even false.
        content.put("favorite", (tube.isFavorite()) ? 1 : 0);
        content.put("watched", (tube.isWatched()) ? 1 : 0);
        content.put("arrived", (tube.isArrived()) ? 1 : 0);
        content.put("dead", (tube.isDead()) ? 1 : 0);

        boolean result;

        if (added) {

            // The id and time are also set on the passed Tube, so the caller sees them after the
            // call. With stored ids 1, 2 and 4 the new row gets id 3.
            tube.setId(TubeDatabaseHelper.getInstance(context).nextId("tube"));

            tube.setTime(TimeFormatter.now());

            content.put("time", tube.getTime());

            content.put("_id", tube.getId());

            result = TubeDatabaseHelper.getInstance(context).insert("tube", null, content);
        } else {

            // The update addresses the row by the id found through the hash; the stored time is
            // kept unless the Tube carries one.
            tube.setId(id);

            if (!AppUtils.isEmpty(tube.getTime())) {

                content.put("time", tube.getTime());
            }

            args = new String[]{String.valueOf(tube.getId())};

            // True only if the update touched a row.
            result = TubeDatabaseHelper.getInstance(context).update("tube", content, "_id = ?", args);
        }

        return result;
    }

    private boolean existsByHash(Tube tube) {

        boolean result;

        String query = "hash = ?";
        String[] args = new String[]{tube.getHash()};

        long id = TubeDatabaseHelper.getInstance(context).queryId(null, "tube", query, args);
        // queryId returns 0 for no match and stored ids start at 1, so any positive id means the
        // hash is present.
        result = id > 0;

        return result;
    }

    public List<Tag> getTags() {

        // Gives one row per tag with its row count; video_id and thumbnail come from whichever row
        // SQLite picks within each group.
        String[] projection = new String[]{"tag", "video_id", "thumbnail", "count(_id) as _count"};

        // Comparing a null tag with != yields null, not true, so untagged rows drop out along with
        // the live and tv tags. Dead rows are still counted.
        String query = "tag != ? and tag != ?";
        String[] args = new String[]{"live", "tv"};

        String groupBy = "tag";
        // Sorting ignores case but grouping does not, so Music and music form two adjacent
        // entries.
        String orderBy = "tag collate nocase";

        Cursor cursor = TubeDatabaseHelper.getInstance(context)
                .query("tube", projection, query, args, groupBy, orderBy, null);

        List<Tag> records = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                records = new ArrayList<>();
                do {

                    String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                    long count = cursor.getLong(cursor.getColumnIndexOrThrow("_count"));

                    String videoId = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
                    String thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));

                    Tag item = new Tag(tag, count);

                    item.setVideoId(videoId);
                    item.setThumbnail(thumbnail);

                    records.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Null, not an empty list, when no tag qualifies.
        return records;
    }

    public List<Tube> getTubesByTag(Tag tag) {

        String query;
        String[] args;

        // In SQL, = ? never matches NULL, so a tag without a value needs the is null form. Both
        // forms skip dead rows and apply no order.
        if (tag.getValue() == null) {

            query = "tag is null and dead = ?";
            args = new String[]{String.valueOf(0)};
        } else {

            query = "tag = ? and dead = ?";
            args = new String[]{tag.getValue(), String.valueOf(0)};
        }

        Cursor cursor = TubeDatabaseHelper.getInstance(context).query("tube",
                columns, query, args, null, null, null);

        List<Tube> records = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    records = new ArrayList<>();
                    do {

                        Tube item = readTube(cursor);
                        records.add(item);
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                // Closed in finally, so an exception thrown inside readTube does not leave the
                // cursor open.
                cursor.close();
            }
        }

        return records;
    }

    /**
     * Only Tube entries are stored; others are ignored and give true. A Tube gives the result of
     * saveTube.
     */
    public synchronized <T> boolean save(T entry) {

        boolean result = true;
        // Subclasses of Tube also pass this check and are saved through saveTube.
        if (Tube.class.isInstance(entry)) {
            result = saveTube((Tube) entry);
        }
        return result;
    }

    /**
     * Holds the lock for the whole list, so no other synchronized call interleaves. A null list
     * throws. Returns whether every entry was saved.
     */
    public synchronized <T> boolean saveAll(List<T> entries) {

        boolean result = true;
        for (T entry : entries) {
            // &= keeps looping after a failure, so every entry is attempted; for outcomes true,
            // false, true the result is false.
            result &= save(entry);
        }
        return result;
    }

    public int getArrivedCount() {

        String query = "arrived = ?";
        String[] args = new String[]{String.valueOf(1)};

        // Counts rows with arrived = 1, including dead ones, unlike getArrivedTubes. The count
        // comes from a cursor over the full projection.
        Cursor cursor = TubeDatabaseHelper.getInstance(context).query("tube",
                columns, query, args, null, null, null);

        int count = 0;
        if (cursor != null) {

            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public synchronized <T> boolean contains(T entry) {
        boolean result = false;
        // Entries that are not Tubes are never reported as contained.
        if (Tube.class.isInstance(entry)) {
            result = existsByHash((Tube) entry);
        }
        return result;
    }

    public List<Tube> getArrivedTubes() {

        // Returns rows that are arrived and not dead, in no particular order.
        String query = "arrived = ? and dead = ?";
        String[] args = new String[]{String.valueOf(1), String.valueOf(0)};

        Cursor cursor = TubeDatabaseHelper.getInstance(context).query("tube",
                columns, query, args, null, null, null);

        List<Tube> records = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    records = new ArrayList<>();
                    do {

                        Tube item = readTube(cursor);
                        records.add(item);
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return records;
    }

    public List<Tube> getTubesByPublishedAt() {

        String query = "dead = ?";
        String[] args = new String[]{String.valueOf(0)};

        // Highest published_at first; the column is read back as a long.
        String orderBy = "published_at desc";

        Cursor cursor = TubeDatabaseHelper.getInstance(context).query("tube",
                columns, query, args, null, orderBy, null);

        List<Tube> records = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    records = new ArrayList<>();
                    do {

                        Tube item = readTube(cursor);
                        records.add(item);
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return records;
    }

    public List<Tube> getTubesByViews() {

        String query = "dead = ?";
        String[] args = new String[]{String.valueOf(0)};

        // Most viewed first among rows that are not dead.
        String orderBy = "view_count desc";

        Cursor cursor = TubeDatabaseHelper.getInstance(context).query("tube",
                columns, query, args, null, orderBy, null);

        List<Tube> records = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    records = new ArrayList<>();
                    do {

                        Tube item = readTube(cursor);
                        records.add(item);
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return records;
    }

    public List<Tube> getFavoriteTubes() {

        // Unlike the by-tag, arrived, date and view readers, this one includes dead favorites.
        String query = "favorite = ?";
        String[] args = new String[]{String.valueOf(1)};

        String orderBy = "title collate nocase";

        // At most 1000 rows, taken after sorting titles without regard to case.
        String limit = String.valueOf(1000);

        Cursor cursor = TubeDatabaseHelper.getInstance(context).query("tube",
                columns, query, args, null, orderBy, limit);

        List<Tube> records = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    records = new ArrayList<>();
                    do {

                        Tube item = readTube(cursor);
                        records.add(item);
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return records;
    }
}

/*
 * Opens the let.db SQLite database at schema version 9, which holds one table named tube, and
 * exposes it through a process-wide singleton. Every helper call wraps its statement in its own
 * transaction and commits only when the statement returns normally. SQLite does not generate row
 * ids here: callers ask nextId for a free id and put it into the insert themselves. Upgrading from
 * versions 1 to 8 drops and recreates the table, so stored rows are lost.
 */
package com.dranonor.tube.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

final class TubeDatabaseHelper extends SQLiteOpenHelper {

    private static String databaseName = "let.db";
    private static int databaseVersion = 9;
    private static TubeDatabaseHelper instance;

    private TubeDatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    long queryId(SQLiteDatabase database, String table, String query, String[] args) {

        long id = 0;

        // A null database means the helper's readable connection is used. The result is 0 when no
        // row matches, so 0 serves as the not-found marker.
        if (database == null) database = getReadableDatabase();

        database.beginTransaction();
        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(table);
            Cursor cursor = builder.query(database, new String[]{"_id"}, query, args, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return id;
    }

    // Returns the smallest free id, filling the first gap in the ascending id sequence
    long nextId(String table) {

        // Walks the ids in ascending order while they match the counter. For ids 1, 2, 4 the
        // counter reaches 3, sees 4 - 3 > 0 and stops, returning 3; for 1, 2, 3 it returns 4; an
        // empty table gives 1.
        long nextId = 1;

        String orderBy = "_id asc";

        Cursor cursor = query(table, new String[]{"_id"}, null, null, null, orderBy, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    if ((id - nextId) > 0) {

                        break;
                    }

                    nextId++;
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return nextId;
    }

    /**
     * The caller owns the returned cursor and must close it; having is always passed as null.
     */
    final Cursor query(String table, String[] projection, String query, String[] args,
                       String groupBy, String orderBy, String limit) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);

        Cursor cursor;
        SQLiteDatabase database = getReadableDatabase();
        database.beginTransaction();
        try {
            cursor = builder.query(database, projection, query, args, groupBy, null, orderBy, limit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return cursor;
    }

    public static synchronized TubeDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TubeDatabaseHelper(context);
        }
        return instance;
    }

    boolean update(String table, ContentValues content, String query, String[] args) {

        boolean result;

        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // True only when at least one row matched the where clause and was changed.
            result = database.update(table, content, query, args) > 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    final boolean insert(final String table, final String nullColumnHack, ContentValues content) {

        boolean result;

        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // SQLiteDatabase.insert reports failure, such as a duplicate _id or a missing not-null
            // value, as -1, which becomes false.
            result = database.insert(table, nullColumnHack, content) != -1;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // The names after the format string fill the placeholders in order, so a new column needs
        // a placeholder and a name in the same position. Counts and flags default to 0, and flags
        // are stored as 0 or 1 ints.
        String statement = String.format("create table if not exists %s (%s int not null primary key, %s int not null, " +
                        "%s text not null, %s text not null, %s text, %s text, %s text, " +
                        "%s int default 0, %s int default 0, " +
                        "%s int default 0, %s int default 0, " +
                        "%s int default 0, %s int default 0, %s text, %s text, %s text, %s text, " +
                        "%s int default 0, %s int default 0, " +
                        "%s int default 0, %s int default 0)",
                "tube", "_id", "time", "hash", "video_id", "title", "thumbnail", "live_broadcast_content", "published_at",
                "view_count", "like_count", "dislike_count", "favorite_count", "comment_count", "duration", "category",
                "tag", "status", "favorite", "watched", "arrived", "dead");

        database.beginTransaction();
        try {

            // Because of if not exists, onUpgrade can call this again after its drop without
            // failing.
            database.execSQL(statement);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);

        if (!database.isReadOnly()) {

            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            database.beginTransaction();
            try {
                // Versions 1 to 8 fall through to one drop-and-recreate; any other old version
                // leaves the table as it is. Drop and create share one transaction, so a failure
                // rolls both back.
                switch (oldVersion) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        database.execSQL(String.format("drop table if exists %s", "tube"));
                        onCreate(database);
                        break;
                    default:
                        break;
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}

/*
 * Tests TubeRepository and SyncPreferences against the app's SQLite store, which setUp empties.
 * saveTube inserts by hash into the smallest free _id, or updates an existing hash while keeping
 * the fields the update leaves unset. save and saveAll report a failed insert. A null tag selects
 * untagged rows, while the arrived count also includes dead rows. Opening a version-one database
 * recreates the table, and sync preferences keep separate values per tag.
 */
package com.dranonor.tube.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dranonor.tube.TestSupport;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TubeRepositoryTest {

    private Context context;
    private TubeRepository repository;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStores();
        context = RuntimeEnvironment.getApplication();
        repository = TubeRepository.getInstance(context);
    }

    /**
     * Saves through saveTube and asserts success. The video id and title are derived from the hash
     * ("va" and "ta" for "a"), and the update check below reads them back.
     */
    private Tube tube(String hash, String tag, boolean arrived, boolean dead) {
        Tube tube = new Tube();
        tube.setHash(hash);
        tube.setVideoId("v" + hash);
        tube.setTitle("t" + hash);
        tube.setTag(tag);
        tube.setStatus(Status.NEW);
        tube.setArrived(arrived);
        tube.setDead(dead);
        assertTrue(repository.saveTube(tube));
        return tube;
    }

    @Test
    public void saveUpsertsByHashIntoTheSmallestFreeId() {
        Tube a = tube("a", "x", false, false);
        tube("b", "x", false, false);
        tube("c", "x", false, false);
        // The first insert into an empty table gets _id 1, and the save stamps a time.
        assertEquals(1, a.getId());
        assertTrue(a.getTime() > 0);
        // Deleting row 2 directly leaves a gap, so "d" takes id 2 instead of 4.
        TubeDatabaseHelper.getInstance(context).getWritableDatabase().delete("tube", "_id = ?", new String[]{"2"});
        assertEquals(2, tube("d", "x", false, false).getId());

        // The update carries only the hash and the favorite flag.
        Tube update = new Tube();
        update.setHash("a");
        update.setFavorite(true);
        assertTrue(repository.saveTube(update));
        // Saving a known hash copies the stored row's id back into the object.
        assertEquals(1, update.getId());
        List<Tube> tubes = repository.getTubesByTag(new Tag("x"));
        // There are three rows (a, d, c), because b was deleted and the update added none.
        assertEquals(3, tubes.size());
        Tube stored = tubes.get(0);
        assertEquals("a", stored.getHash());
        // The title, video id, status and time that the update left unset keep their stored
        // values.
        assertEquals("ta", stored.getTitle());
        assertEquals("va", stored.getVideoId());
        assertEquals(Status.NEW, stored.getStatus());
        assertEquals(a.getTime(), stored.getTime());
        assertTrue(stored.isFavorite());
    }

    @Test
    public void saveReportsAnInsertThatFails() {
        // A tube with only a hash and a status fails on insert.
        Tube noVideo = new Tube();
        noVideo.setHash("n");
        noVideo.setStatus(Status.NEW);
        assertFalse(repository.save(noVideo));
        // One failing tube makes saveAll false even when the other tube in the list saves.
        assertFalse(repository.saveAll(Arrays.asList(tube("a", "x", false, false), noVideo)));
    }

    @Test
    public void nullTagSelectsUntaggedRowsAndArrivedCountIncludesDead() {
        tube("a", null, true, false);
        tube("b", null, true, true);
        tube("c", "x", true, false);
        // Tag(null) matches only rows whose tag is null. The dead untagged row b is left out, as
        // is c with tag "x".
        List<Tube> untagged = repository.getTubesByTag(new Tag(null));
        assertEquals(1, untagged.size());
        assertEquals("a", untagged.get(0).getHash());
        // All three rows count as arrived, dead b and tagged c included.
        assertEquals(3, repository.getArrivedCount());
    }

    @Test
    public void upgradeFromVersionOneRecreatesTheTable() {
        // Writes a version-one database under the repository's file name, with a tube table that
        // lacks most columns.
        SQLiteDatabase old = context.openOrCreateDatabase("let.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table tube (_id int primary key, hash text)");
        old.execSQL("insert into tube values (1, 'old')");
        old.setVersion(1);
        old.close();
        // After the upgrade the old row is gone. The count is 0, and the tag query gives null
        // rather than an empty list.
        assertEquals(0, repository.getArrivedCount());
        assertNull(repository.getTubesByTag(new Tag(null)));
        // _id 1 is free again because the old row went with the table.
        assertEquals(1, tube("a", null, true, false).getId());
    }

    @Test
    public void syncPreferencesKeepEachValuePerTag() {
        SyncPreferences preferences = SyncPreferences.getInstance(context);
        Tag tag = new Tag("x");
        Tag other = new Tag("y");
        preferences.setSyncTime(tag, 5);
        preferences.setStartHash(tag, "h");
        assertEquals(5, preferences.getSyncTime(tag));
        assertEquals("h", preferences.getStartHash(tag));
        // A tag that was never set reads 0 and an empty string.
        assertEquals(0, preferences.getSyncTime(other));
        assertEquals("", preferences.getStartHash(other));
    }
}

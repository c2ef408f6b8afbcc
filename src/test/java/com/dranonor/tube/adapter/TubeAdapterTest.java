/*
 * Tests how TubeAdapter keeps rows when items are added, merged, selected and cleared, and how it
 * chooses view types and layouts. An added item whose class and key match an existing row is
 * merged into that row's object, and the call returns the row's position. addAndSelect returns the
 * same position and sets that row's selection. The view type depends only on the item's class,
 * while the layout comes from the ItemIndex the adapter was built with. setUp builds a fresh
 * adapter for every test.
 */
package com.dranonor.tube.adapter;

import android.widget.FrameLayout;

import com.dranonor.tube.R;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.databinding.ContentTagBinding;
import com.dranonor.tube.databinding.ContentTubeBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TubeAdapterTest {

    private TubeAdapter<Object> adapter;

    @Before
    public void setUp() {
        // The ItemIndex starts on the tag layout, and that layout is what onCreateViewHolder
        // inflates for tube and tag rows below.
        adapter = new TubeAdapter<Object>(new ItemIndex(R.layout.content_tag));
    }

    /**
     * Builds an unsaved Tube with only the hash and title set; the hash is the key that duplicates
     * are matched on.
     */
    private static Tube tube(String hash, String title) {
        Tube tube = new Tube();
        tube.setHash(hash);
        tube.setTitle(title);
        return tube;
    }

    @Test
    public void duplicatesMergeInPlaceAndClearAllEmptiesBothLists() {
        Tube shown = tube("a", "old");
        Tag tag = new Tag("x", 1);
        adapter.addItem(shown);
        adapter.addItem(tag);
        adapter.addItem(new Tag("a", 1));
        // Tube "a" matches the first row, so no row is added: the call returns 0, and the old
        // object takes the new title.
        assertEquals(0, adapter.addItem(tube("a", "new")));
        assertEquals(1, adapter.addItem(new Tag("x", 5)));
        // Still three rows, because both merges added nothing and Tag "a" stays apart from Tube
        // "a". Matching therefore takes the class into account as well as the key.
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, adapter.sourceSize());
        assertSame(shown, adapter.getItem(0));
        assertEquals("new", shown.getTitle());
        assertEquals(5, tag.getCount());

        // clearAll empties both the visible rows and the source list.
        adapter.clearAll();
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, adapter.sourceSize());
    }

    @Test
    public void addAndSelectMarksTheRowItReturns() {
        adapter.addItem(tube("a", "a"));
        // "b" is new, so it lands at 1 and is selected. Adding "a" again returns its old row 0 and
        // selects it. Adding "b" with false returns 1 and clears the selection that the first call
        // set.
        assertEquals(1, adapter.addAndSelect(tube("b", "b"), true));
        assertEquals(0, adapter.addAndSelect(tube("a", "c"), true));
        assertEquals(1, adapter.addAndSelect(tube("b", "d"), false));
        assertTrue(adapter.isSelected(0));
        assertFalse(adapter.isSelected(1));
    }

    @Test
    public void viewTypeFollowsTheClassAndLayoutTheItemIndex() {
        adapter.addItem(tube("a", "a"));
        adapter.addItem(new Tag("x"));
        adapter.addItem("other");
        assertEquals(ItemType.TUBE.ordinal(), adapter.getItemViewType(0));
        assertEquals(ItemType.TAG.ordinal(), adapter.getItemViewType(1));
        // A String is neither a Tube nor a Tag, so it gets NONE.
        assertEquals(ItemType.NONE.ordinal(), adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // With the index on the tag layout, a TUBE row inflates the tag binding, while a NONE row
        // falls back to the tube layout.
        assertTrue(binding(parent, ItemType.TUBE) instanceof ContentTagBinding);
        assertTrue(binding(parent, ItemType.NONE) instanceof ContentTubeBinding);
        // indexRef.index is read each time a view holder is created, so changing it affects the
        // next inflation, even for TAG rows.
        adapter.indexRef.index = R.layout.content_tube;
        assertTrue(binding(parent, ItemType.TAG) instanceof ContentTubeBinding);
    }

    /**
     * Creates a holder through the adapter for the given view type and returns the binding it
     * wraps.
     */
    private Object binding(FrameLayout parent, ItemType type) {
        return ((BindingViewHolder) adapter.onCreateViewHolder(parent, type.ordinal())).getBinding();
    }
}

/*
 * Checks the generated data-binding classes of the app's layouts. Inflating through
 * DataBindingUtil must yield the exact binding class, and the root view must hold that binding.
 * Included layouts carry their own bindings. A model is attached with setVariable, which returns
 * true only when the binding uses that variable id. executePendingBindings then pushes model
 * changes into the views, which shows how counts, durations, tag names, watched state, the
 * favorite star and the thumbnail overlays are formatted.
 */
package com.dranonor.tube.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dranonor.tube.R;
import com.dranonor.tube.data.model.Status;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.data.model.Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Each layout inflated through DataBindingUtil gets its own binding class, which shows its model
 * and redraws what a model change touches.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The themed context lets theme attributes in the layouts resolve during inflation.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void layoutsWithoutVariablesBindTheirViews() {
        ActivityToolsBinding tools = inflate(R.layout.activity_tools, ActivityToolsBinding.class);
        // The generated field refers to the same view that findViewById returns.
        assertSame(tools.getRoot().findViewById(R.id.toolbar), tools.toolbar);
        // Child 1 of the activity_tools root is the included content_tools layout, with a binding
        // of its own.
        assertTrue(included(tools, 1) instanceof ContentToolsBinding);
        inflate(R.layout.content_tools, ContentToolsBinding.class);
        ActivityTubePlayBinding play = inflate(R.layout.activity_tube_play, ActivityTubePlayBinding.class);
        // Child 0 of the activity_tube_play root is the included content_tube_play layout.
        ContentTubePlayBinding player = (ContentTubePlayBinding) included(play, 0);
        assertSame(play.getRoot().findViewById(R.id.viewTubePlayer), player.playerView);
        inflate(R.layout.content_tube_play, ContentTubePlayBinding.class);
        inflate(R.layout.fragment_tube, FragmentTubeBinding.class);
        inflate(R.layout.fragment_popular, FragmentPopularBinding.class);
    }

    @Test
    public void tubeBindingsRedrawEachChangedField() {
        ContentTubeBinding card = inflate(R.layout.content_tube, ContentTubeBinding.class);
        TubeToolsBinding tools = inflate(R.layout.fragment_tube_tools, TubeToolsBinding.class);
        Tube tube = new Tube();
        // The card and the tools layout take the same Tube under one variable id.
        assertTrue(card.setVariable(26, tube) && tools.setVariable(26, tube));
        // Runs the bindings now instead of waiting for a frame, which Robolectric does not draw.
        execute(card, tools);
        // A fresh Tube reads "Not watched" in child 5 and shows the outline star.
        assertEquals("Not watched", text(card.containerLayout, 5));
        assertSame(star(card, R.drawable.ic_star_outline_24dp), card.favoriteButton.getDrawable().getConstantState());
        // When unselected with a fresh Tube, thumb child 3 is hidden and child 1 is shown.
        // Selection and status CHANGED swap these below.
        assertEquals(View.INVISIBLE, tools.thumbLayout.getChildAt(3).getVisibility());
        assertEquals(View.VISIBLE, tools.thumbLayout.getChildAt(1).getVisibility());

        // The setters alone leave the views stale; the execute call below redraws every field they
        // touched.
        tube.setTitle("Bravo");
        tube.setCategory("Music");
        tube.setViewCount(1234);
        tube.setDuration("PT4M13S");
        // Both times are epoch milliseconds, and the date text is checked only for its year.
        tube.setPublishedAt(1709632800000L);
        tube.setTime(1709632800000L);
        tube.setWatched(true);
        tube.setFavorite(true);
        tube.setStatus(Status.CHANGED);
        tools.setSelected(true);
        execute(card, tools);
        // A count of 1234 shows as "1.2K" and PT4M13S as "4:13", in both bindings alike.
        String[] shown = {"Bravo", "Music", "1.2K", "4:13"};
        TextView[][] views = {{card.titleText, card.categoryText, card.viewCountText, card.durationText},
                {tools.titleText, tools.categoryText, tools.viewCountText, tools.durationText}};
        for (TextView[] binding : views) {
            for (int i = 0; i < shown.length; i++) assertEquals(shown[i], binding[i].getText().toString());
        }
        assertEquals("Watched", text(card.containerLayout, 5));
        assertTrue(text(card.containerLayout, 4).contains("2024"));
        assertTrue(text(tools.statusLayout, 4).contains("2024"));
        assertSame(star(card, R.drawable.ic_star_24dp), card.favoriteButton.getDrawable().getConstantState());
        assertEquals(View.VISIBLE, card.thumbLayout.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, tools.thumbLayout.getChildAt(3).getVisibility());
        assertEquals(View.INVISIBLE, tools.thumbLayout.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, tools.thumbLayout.getChildAt(2).getVisibility());
    }

    @Test
    public void tagAndTypeBindingsShowTheirModel() {
        ContentTagBinding tagCard = inflate(R.layout.content_tag, ContentTagBinding.class);
        // "pop_music" shows as "Pop music", with the underscore turned into a space and the first
        // letter raised, and 1234 shows as "1.2K".
        Tag tag = new Tag("pop_music", 1234);
        assertTrue(tagCard.setVariable(22, tag));
        execute(tagCard);
        assertEquals("Pop music", tagCard.valueText.getText().toString());
        assertEquals("1.2K", tagCard.countText.getText().toString());
        // setTag takes the value and count of the given Tag, and both show after the next execute.
        tag.setTag(new Tag("rock", 5));
        execute(tagCard);
        assertEquals("Rock", tagCard.valueText.getText().toString());
        assertEquals("5", tagCard.countText.getText().toString());

        ContentTypeBinding typeRow = inflate(R.layout.content_type, ContentTypeBinding.class);
        // The content_type root is itself the CheckedTextView, so it holds both the text and the
        // check.
        CheckedTextView shown = (CheckedTextView) typeRow.getRoot();
        Type type = new Type();
        type.setValue("HD");
        assertTrue(typeRow.setVariable(27, type));
        execute(typeRow);
        assertEquals("HD", shown.getText().toString());
        assertFalse(shown.isChecked());
        // Both changes appear after a single execute.
        type.setChecked(true);
        type.setValue("4K");
        execute(typeRow);
        assertEquals("4K", shown.getText().toString());
        assertTrue(shown.isChecked());
    }

    /**
     * Inflates through DataBindingUtil and checks the binding class and that the root holds it.
     */
    private <T extends ViewDataBinding> T inflate(int layout, Class<T> type) {
        // Inflates with no parent and no attach, so the root stands alone.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        // Requires the exact class, not a subclass.
        assertEquals(type, binding.getClass());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        return type.cast(binding);
    }

    /**
     * Returns the binding of an included layout, found as the given child of the outer root.
     */
    private static ViewDataBinding included(ViewDataBinding binding, int child) {
        return DataBindingUtil.getBinding(((ViewGroup) binding.getRoot()).getChildAt(child));
    }

    private static void execute(ViewDataBinding... bindings) {
        for (ViewDataBinding binding : bindings) binding.executePendingBindings();
    }

    private static String text(ViewGroup parent, int child) {
        return ((TextView) parent.getChildAt(child)).getText().toString();
    }

    /**
     * Drawables loaded from the same resource share a constant state, which makes them comparable
     * even though the instances differ.
     */
    private static Object star(ViewDataBinding binding, int id) {
        return binding.getRoot().getContext().getDrawable(id).getConstantState();
    }
}

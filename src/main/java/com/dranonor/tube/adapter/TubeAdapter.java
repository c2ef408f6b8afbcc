/*
 * RecyclerView adapter for a mixed list of Tube and Tag items, kept in a source list and a visible
 * list that addItem fills together. Adding merges into an equal existing item rather than
 * inserting a duplicate; tubes are equal by hash and tags by value. It then notifies the insert or
 * change at the visible position. Selection flags are stored per visible position. Each row is
 * inflated from the layout in the shared ItemIndex and bound through data-binding variables.
 */
package com.dranonor.tube.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranonor.tube.R;
import com.dranonor.tube.control.ThumbnailHelper;
import com.dranonor.tube.control.option.ThumbnailQuality;
import com.dranonor.tube.data.model.Tag;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.databinding.ContentTagBinding;
import com.dranonor.tube.databinding.ContentTubeBinding;
import com.dranonor.tube.touch.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TubeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The visible list backs getItemCount and binding, while the source list changes only through
     * insertOrMerge and clearAll.
     */
    private final List<T> sourceItems = new ArrayList<>();
    private final List<T> visibleItems = new ArrayList<>();

    /**
     * Flags keyed by visible position, read with false as the default.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    private RecyclerItemClickListener listener;
    /**
     * Its index is the layout inflated for tube and tag rows, so it must be set through the
     * ItemIndex constructor before any view is created.
     */
    public ItemIndex indexRef;


    public TubeAdapter(ItemIndex contentIndex) {
        this();
        indexRef = contentIndex;
    }

    public TubeAdapter() {

    }

    /**
     * Returns c when both items have the same runtime class and match by hash (Tube) or value
     * (Tag), otherwise null; other types never match, so they are always inserted.
     */
    private T findEquivalent(T t, T c) {
        if (t.getClass() == c.getClass()) {
            if (Tube.class.isInstance(t)) {
                Tube tube = (Tube) t;
                Tube cTube = (Tube) c;
                if (tube.getHash().equals(cTube.getHash())) return c;
            }

            if (Tag.class.isInstance(t)) {
                Tag tag = (Tag) t;
                Tag cTag = (Tag) c;
                if (tag.getValue().equals(cTag.getValue())) return c;
            }
        }


        return null;
    }

    /**
     * Updates the visible list first and returns that position, then appends to or merges into the
     * source list. For example, on an empty adapter the first tube lands at 0 and 0 is returned; a
     * later tube with the same hash merges and also returns 0.
     */
    public int addItem(T t) {
        int updatePosition = addOrUpdate(getItemCount(), t);
        insertOrMerge(sourceSize(), t);
        return updatePosition;
    }

    private void insertOrMerge(int sourcePosition, T t) {
        T eq = findInSource(t);
        if (eq == null) {
            getSourceItems().add(sourcePosition, t);
        } else {
            mergeInto(t, eq);
        }
    }

    /**
     * Writes the flag, then deletes the entry if it is false, so the array holds only selected
     * positions.
     */
    private void setSelected(int position, boolean selected) {
        selectedPositions.put(position, selected);
        if (!selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        }
    }

    /**
     * Inserts at the given position and returns it, or, when an equal item is already visible,
     * copies the new data into that item and returns its existing index.
     */
    private int addOrUpdate(int visiblePosition, T t) {
        T eq = findInVisible(t);
        if (eq == null) {
            getVisibleItems().add(visiblePosition, t);
            notifyItemInserted(visiblePosition);
        } else {
            mergeInto(t, eq);
            int updatePosition = getVisibleItems().indexOf(eq);
            notifyItemChanged(updatePosition);
            return updatePosition;
        }
        return visiblePosition;
    }

    /**
     * The returned position may belong to an existing row when the item merged, so the flag lands
     * on that row.
     */
    public int addAndSelect(T t, boolean checked) {
        int selectedPosition = addItem(t);
        setSelected(selectedPosition, checked);
        notifyItemChanged(selectedPosition);
        return selectedPosition;
    }

    public T getItem(int position) {
        return visibleItems.get(position);
    }

    public List<T> getVisibleItems() {
        return visibleItems;
    }

    public void setListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Items go in one by one, each merged or appended, so a list holding two tubes with the same
     * hash yields one row.
     */
    public void addAll(List<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    public List<T> getSourceItems() {
        return sourceItems;
    }

    public boolean isChecked(int position) {
        return checkedPositions.get(position, false);
    }

    /**
     * Selected and checked positions are cleared with the items they mark.
     */
    public void clearAll() {
        getVisibleItems().clear();
        getSourceItems().clear();
        selectedPositions.clear();
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selectedPositions.get(position, false);
    }

    @SuppressWarnings("unchecked")
    private void mergeInto(T t, T eq) {
        if (Tube.class.isInstance(t)) {
            Tube tube = (Tube) t;
            Tube eqTube = (Tube) eq;
            eqTube.setTube(tube);
            return;
        }

        if (Tag.class.isInstance(t)) {
            Tag tag = (Tag) t;
            Tag eqTag = (Tag) eq;
            eqTag.setTag(tag);
            return;
        }
    }

    public int sourceSize() {
        return sourceItems.size();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }


    @Override
    public int getItemViewType(int position) {

        // The view type is the ItemType ordinal for the item's class; anything that is neither a
        // Tube nor a Tag maps to NONE.
        T content = getItem(position);

        if (Tube.class.isInstance(content)) {
            return ItemType.TUBE.ordinal();
        }

        if (Tag.class.isInstance(content)) {

            return ItemType.TAG.ordinal();
        }

        return ItemType.NONE.ordinal();
    }

    private T findInSource(T t) {
        for (T item : getSourceItems()) {
            T eq = findEquivalent(t, item);
            if (eq != null) return eq;
        }
        return null;
    }

    private T findInVisible(T t) {
        for (T item : getVisibleItems()) {
            T eq = findEquivalent(t, item);
            if (eq != null) return eq;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutFor(viewType), parent, false);
        return new BindingViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        T item = getItem(position);


        int type = getItemViewType(position);
        if (type == ItemType.TUBE.ordinal()) {
            Tube boundTube = (Tube) item;
            String thumbUrl = null;
            // A stored thumbnail wins; otherwise a URL is built from the video id at default
            // quality.
            if (boundTube.getThumbnail() == null) {
                thumbUrl = ThumbnailHelper.getThumbnailUrl(boundTube.getVideoId(), ThumbnailQuality.DEFAULT);
            } else {
                thumbUrl = boundTube.getThumbnail();
            }
            ((ContentTubeBinding) ((BindingViewHolder) holder).getBinding()).thumbnailView.setImageURI(Uri.parse(thumbUrl));
            ((ContentTubeBinding) ((BindingViewHolder) holder).getBinding()).actionButton.setTag(position);
            ((ContentTubeBinding) ((BindingViewHolder) holder).getBinding()).favoriteButton.setTag(position);
            // data-binding variable ids: 18 listener, 19 selected, 20 checked
            ((BindingViewHolder) holder).getBinding().setVariable(18, listener);

            boolean selected = isSelected(position);
            ((BindingViewHolder) holder).getBinding().setVariable(19, selected);

            boolean checked = isChecked(position);
            ((BindingViewHolder) holder).getBinding().setVariable(20, checked);
        }

        if (type == ItemType.TAG.ordinal()) {
            Tag boundTag = (Tag) item;
            String thumbUrl = null;
            if (boundTag.getThumbnail() == null) {
                thumbUrl = ThumbnailHelper.getThumbnailUrl(boundTag.getVideoId(), ThumbnailQuality.DEFAULT);
            } else {
                thumbUrl = boundTag.getThumbnail();
            }
            ((ContentTagBinding) ((BindingViewHolder) holder).getBinding()).thumbnail.setImageURI(Uri.parse(thumbUrl));
        }
        ((BindingViewHolder) holder).getBinding().setVariable(variableIdFor(position), item);
        ((BindingViewHolder) holder).getBinding().executePendingBindings();
    }

    // data-binding variable id under which the item itself is bound
    private int variableIdFor(int position) {
        int type = getItemViewType(position);
        if (type == ItemType.TUBE.ordinal()) {
            return 26;
        }
        if (type == ItemType.TAG.ordinal()) {
            return 22;
        }
        return ItemType.NONE.ordinal();
    }

    /**
     * Tube and tag rows inflate the layout held in indexRef; any other view type falls back to the
     * content_tube layout.
     */
    private int layoutFor(int viewType) {

        if (viewType == ItemType.TUBE.ordinal()) {
            return indexRef.index;
        }

        if (viewType == ItemType.TAG.ordinal()) {
            return indexRef.index;
        }

        return R.layout.content_tube;
    }
}

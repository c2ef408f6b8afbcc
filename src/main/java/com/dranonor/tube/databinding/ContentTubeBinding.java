/*
 * Binds one Tube item to a card of text views and icons. The three setters each store their value,
 * set a bit in dirtyFlags and request a rebind; executeBindings later writes derived values only
 * into views whose bits are set. The tube is observed through slot 0, so a change to one of its
 * properties arrives in onTubeChanged, which marks only that property's bit. Bit 0x1000 means a
 * full refresh, and every view mask combines it with the bits of that view's inputs. bind checks
 * the root's tag before building the binding.
 */
package com.dranonor.tube.databinding;

import android.view.View;

import com.dranonor.tube.R;

public class ContentTubeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 11, 12 and 13 of mapBindings' result, for views reached by id
     * rather than by a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewStatus, 11);
        sViewsWithIds.put(R.id.viewThumbLayout, 12);
        sViewsWithIds.put(R.id.viewThumb, 13);
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    private final com.dranonor.tube.widget.FontTextView watchedText;
    private final android.widget.ImageView statusIcon;
    private final android.widget.ImageView selectionIcon;
    private final com.dranonor.tube.widget.FontTextView publishedText;
    public final com.dranonor.tube.widget.FontTextView durationText;
    public final android.widget.ImageView favoriteButton;
    public final android.widget.ImageView actionButton;
    public final android.widget.LinearLayout containerLayout;
    public final com.facebook.drawee.view.SimpleDraweeView thumbnailView;
    public final android.widget.RelativeLayout thumbLayout;
    public final com.dranonor.tube.widget.FontTextView titleText;
    public final com.dranonor.tube.widget.FontTextView categoryText;
    public final com.dranonor.tube.widget.FontTextView viewCountText;
    // variables
    private com.dranonor.tube.touch.RecyclerItemClickListener handler;
    /**
     * Observed tube: bit 0x1 marks a new reference, and bits 0x10 to 0x800 mark its individual
     * properties.
     */
    private com.dranonor.tube.data.model.Tube tube;
    /**
     * Bit 0x2; drives only the selection icon's visibility.
     */
    private boolean selected;
    // listeners
    private TubeClickListener clickListener;

    // dirty flag
    private long dirtyFlags = -1;

    public ContentTubeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, which setTube fills as slot 0 through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // 14-slot array: slots 0 to 10 come from binding tags, and slots 11 to 13 from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clears the binding tag once the view is located; this is done for each tagged view but
        // not for the three found by id.
        this.cardView.setTag(null);
        this.watchedText = (com.dranonor.tube.widget.FontTextView) bindings[1];
        this.watchedText.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[2];
        this.statusIcon.setTag(null);
        this.selectionIcon = (android.widget.ImageView) bindings[3];
        this.selectionIcon.setTag(null);
        this.publishedText = (com.dranonor.tube.widget.FontTextView) bindings[9];
        this.publishedText.setTag(null);
        this.durationText = (com.dranonor.tube.widget.FontTextView) bindings[10];
        this.durationText.setTag(null);
        this.favoriteButton = (android.widget.ImageView) bindings[4];
        this.favoriteButton.setTag(null);
        this.actionButton = (android.widget.ImageView) bindings[5];
        this.actionButton.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[11];
        this.thumbnailView = (com.facebook.drawee.view.SimpleDraweeView) bindings[13];
        this.thumbLayout = (android.widget.RelativeLayout) bindings[12];
        this.titleText = (com.dranonor.tube.widget.FontTextView) bindings[8];
        this.titleText.setTag(null);
        this.categoryText = (com.dranonor.tube.widget.FontTextView) bindings[6];
        this.categoryText.setTag(null);
        this.viewCountText = (com.dranonor.tube.widget.FontTextView) bindings[7];
        this.viewCountText.setTag(null);
        setRootTag(root);
        // setRootTag lets the root view find this binding, and invalidateAll schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1000 alone already matches every mask in
                // executeBindings.
                dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a setter, a tube property change or invalidateAll has marked something
            // that is not yet bound.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true for the ids this layout accepts and false for any other, so a caller can
        // tell the variable does not belong here.
        switch (variableId) {
            case 18 :
                setHandler((com.dranonor.tube.touch.RecyclerItemClickListener) variable);
                break;
            case 19 :
                // Unboxing cast: a null value throws NullPointerException.
                setSelected((boolean) variable);
                break;
            case 20 :
                // accepted, but not bound to any view
                break;
            case 26 :
                setTube((com.dranonor.tube.data.model.Tube) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.dranonor.tube.touch.RecyclerItemClickListener handler) {
        this.handler = handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setTube(com.dranonor.tube.data.model.Tube tube) {
        // Registers tube in slot 0 in place of any previously observed tube, so its property
        // changes reach onFieldChange.
        updateRegistration(0, tube);
        this.tube = tube;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock, so a setter running during this pass
        // marks fresh bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String categoryTubeCategory = null;
        boolean tubeSelected = this.selected;
        java.lang.String tubeWatchText = null;
        android.graphics.drawable.Drawable favoriteTubeFavoriteStarDrawable = null;
        java.lang.String durationTubeDuration = null;
        com.dranonor.tube.databinding.TubeClickListener tubeClickListener = null;
        com.dranonor.tube.touch.RecyclerItemClickListener handler = this.handler;
        com.dranonor.tube.data.model.Tube tube = this.tube;
        java.lang.String publishedAtTubePublished = null;
        java.lang.String viewCountTubeViewCount = null;
        java.lang.String titleTubeTitle = null;
        int selectionIconVisibility;
        int statusIconVisibility = 0;

        // 0x1002 is the full refresh or a selection change.
        if ((dirtyFlags & 0x1002L) != 0) {
            if ((dirtyFlags & 0x1002L) != 0) {
                if (tubeSelected) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // INVISIBLE keeps the icon's space in the layout, so the row does not shift when
            // selection toggles.
            selectionIconVisibility = (tubeSelected) ? (View.VISIBLE) : (View.INVISIBLE);
        }
        else {
            // Never applied, because setVisibility below is gated by the same mask.
            selectionIconVisibility = 0;
        }
        // 0x1004 is the full refresh or a new handler. With a null handler tubeClickListener stays
        // null, and the setOnClickListener calls below clear both buttons' listeners.
        if ((dirtyFlags & 0x1004L) != 0 && handler != null) {
            if (this.clickListener == null) {
                this.clickListener = new com.dranonor.tube.databinding.TubeClickListener();
            }
            tubeClickListener = this.clickListener.setHandler(handler);
        }
        // 0x1ff1 is the full refresh, a replaced tube, or any tube property bit from 0x10 to
        // 0x800; the block is skipped when only selection or handler changed.
        if ((dirtyFlags & 0x1ff1L) != 0) {
            // Worked mask: 0x1081 is 0x1000 (full) plus 0x80 (category) plus 0x1 (tube). A title
            // change sets 0x200, and 0x200 & 0x1081 is 0, so the category text is left alone.
            if ((dirtyFlags & 0x1081L) != 0 && tube != null) {
                categoryTubeCategory = tube.getCategory();
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                // A null tube still reaches the formatter, passing a null duration.
                durationTubeDuration = com.dranonor.tube.control.util.TimeFormatter.formatDuration((tube) == null ? null : tube.getDuration());
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                // A missing tube counts as not watched.
                tubeWatchText = com.dranonor.tube.control.util.AppUtils.getWatchedText((tube) == null ? false : tube.isWatched());
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                boolean tubeFavorite = (tube) == null ? false : tube.isFavorite();
                if ((dirtyFlags & 0x1041L) != 0) {
                    if (tubeFavorite) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // Filled star when favorite, outline star otherwise, including when tube is null.
                favoriteTubeFavoriteStarDrawable = (tubeFavorite) ? getDrawableFromResource(favoriteButton, R.drawable.ic_star_24dp) : getDrawableFromResource(favoriteButton, R.drawable.ic_star_outline_24dp);
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                // hasStatus receives a null status when tube is null; its result selects VISIBLE
                // or INVISIBLE.
                boolean statusTubeStatusIconVis = com.dranonor.tube.control.util.AppUtils.hasStatus((tube) == null ? null : tube.getStatus());
                if ((dirtyFlags & 0x1021L) != 0) {
                    if (statusTubeStatusIconVis) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                statusIconVisibility = (statusTubeStatusIconVis) ? (View.VISIBLE) : (View.INVISIBLE);
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                // A missing tube is formatted as publishedAt 0 here, and as view count 0 below.
                publishedAtTubePublished = com.dranonor.tube.control.util.TimeFormatter.formatPublishedAt((tube) == null ? 0L : tube.getPublishedAt());
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                viewCountTubeViewCount = com.dranonor.tube.control.util.CountFormatter.format((tube) == null ? 0L : tube.getViewCount());
            }
            if ((dirtyFlags & 0x1201L) != 0 && tube != null) {
                titleTubeTitle = tube.getTitle();
            }
        }

        // Each view is written only under the same mask that computed its value, so a local left
        // at its default is never applied.
        if ((dirtyFlags & 0x1011L) != 0) {
            this.watchedText.setText(tubeWatchText);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            this.selectionIcon.setVisibility(selectionIconVisibility);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            this.publishedText.setText(publishedAtTubePublished);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.durationText.setText(durationTubeDuration);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            // Both buttons share one listener, which passes the clicked view on to the handler.
            this.favoriteButton.setOnClickListener(tubeClickListener);
            this.actionButton.setOnClickListener(tubeClickListener);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.favoriteButton, favoriteTubeFavoriteStarDrawable);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.titleText.setText(titleTubeTitle);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.categoryText.setText(categoryTubeCategory);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            this.viewCountText.setText(viewCountTubeViewCount);
        }
    }

    /**
     * Maps a Tube property id to its dirty bit. Id 0 means the whole object changed and is marked
     * like a new tube. Returning true makes the base class request a rebind; an unknown id returns
     * false and triggers none.
     */
    private boolean onTubeChanged(com.dranonor.tube.data.model.Tube tube, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2 : { // category
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 10 : { // duration
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
            case 11 : { // favorite
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 17 : { // publishedAt
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
            case 21 : { // status
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 25 : { // title
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
            case 30 : { // viewCount
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 31 : { // watched
                synchronized(ContentTubeBinding.this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the tube, is observed.
        switch (localFieldId) {
            case 0 :
                return onTubeChanged((com.dranonor.tube.data.model.Tube) object, fieldId);
        }
        return false;
    }

    public static ContentTubeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/content_tube_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentTubeBinding(bindingComponent, view);
    }

}

/*
 * Binds one observed Tube and a selected flag onto the views of a tube layout. setTube and
 * setSelected store their input, set a bit in dirtyFlags and request a rebind. Because the tube is
 * observed, a change to one of its properties arrives through onFieldChange and onChangeTube and
 * sets only that property's bit. executeBindings takes and clears the bits under the lock,
 * recomputes only the values whose masks match, and writes only the matching views. bind builds an
 * instance only after checking the root view's tag.
 */
package com.dranonor.tube.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dranonor.tube.R;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.control.util.CountFormatter;
import com.dranonor.tube.control.util.TimeFormatter;
import com.dranonor.tube.data.model.Tube;
import com.dranonor.tube.widget.FontTextView;

public class TubeToolsBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids that carry no binding expression to array slots 9 to 14; mapBindings fills the
     * bound views into slots 0 to 8, and the array holds 15 slots in all.
     */
    private static final SparseIntArray viewIdIndices = new SparseIntArray();

    static {
        viewIdIndices.put(R.id.fab, 9);
        viewIdIndices.put(R.id.recyclerViewType, 10);
        viewIdIndices.put(R.id.viewStatus, 11);
        viewIdIndices.put(R.id.viewThumbLayout, 12);
        viewIdIndices.put(R.id.viewThumb, 13);
        viewIdIndices.put(R.id.viewPlay, 14);
    }

    /**
     * Public view references for callers; of these, executeBindings writes only categoryText,
     * viewCountText, durationText and titleText.
     */
    public final FloatingActionButton fab;
    /**
     * The private bound views: 0 is the root, 1 shows status, 2 shows selection, 3 shows favorite,
     * and 7 shows the formatted time.
     */
    private final RelativeLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final ImageView mboundView3;
    private final FontTextView mboundView7;
    /**
     * Last values given to setSelected and setTube; executeBindings reads them when it runs rather
     * than when they are set.
     */
    private boolean selected;
    private Tube tube;
    public final FontTextView categoryText;
    public final SimpleDraweeView thumbView;
    public final LinearLayout statusLayout;
    public final ImageView playButton;
    public final RecyclerView recyclerViewType;
    public final RelativeLayout thumbLayout;
    public final FontTextView viewCountText;
    public final FontTextView durationText;
    public final FontTextView titleText;

    public TubeToolsBinding(DataBindingComponent bindingComponent, View root) {
        // The final argument gives one observed-field slot, which setTube fills with the tube at
        // local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdIndices);
        this.categoryText = (FontTextView) bindings[4];
        // Each bound view's lookup tag is cleared once the view has been found.
        this.categoryText.setTag(null);
        this.fab = (FloatingActionButton) bindings[9];
        this.thumbView = (SimpleDraweeView) bindings[13];
        this.statusLayout = (LinearLayout) bindings[11];
        this.playButton = (ImageView) bindings[14];
        this.recyclerViewType = (RecyclerView) bindings[10];
        this.thumbLayout = (RelativeLayout) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (FontTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.viewCountText = (FontTextView) bindings[5];
        this.viewCountText.setTag(null);
        this.durationText = (FontTextView) bindings[8];
        this.durationText.setTag(null);
        this.titleText = (FontTextView) bindings[6];
        this.titleText.setTag(null);
        // setRootTag links the root back to this binding, and invalidateAll schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 tube, 0x2 selected, 0x4 status, 0x8 favorite, 0x10 category, 0x20 view count, 0x40
     * title, 0x80 time, 0x100 duration, 0x200 full refresh.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 is 0x200, which appears in every mask in executeBindings, so the next pass
            // rewrites every bound view.
            dirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bindings stay pending while any bit is set; executeBindings is what clears them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 routes to setSelected and id 26 to setTube; any other id returns false so the
        // caller knows it was not accepted.
        boolean variableSet = true;
        switch (variableId) {
            case 19:
                setSelected((boolean) variable);
                break;
            case 26:
                setTube((com.dranonor.tube.data.model.Tube) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTube(Tube tube) {
        // Moves observation to the new tube, so later property changes on it reach onFieldChange
        // with local id 0.
        updateRegistration(0, tube);
        this.tube = tube;
        synchronized (this) {
            // Bit 0x1 is in every tube mask, so a new tube refreshes all tube-derived views but
            // not the selection view.
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            // Bit 0x2 appears only in mask 0x202, so changing selection rewrites only mboundView2.
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the tube, is registered; any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeTube((Tube) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTube(Tube tube, int fieldId) {
        // Listed field ids set the bit for their one property and return true. Unlisted ids return
        // false and set no bit, so those changes trigger no rebind.
        boolean changed = true;
        switch (fieldId) {
            case 0:
                {
                    // whole object
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                    return changed;
                }
            case 2:
                {
                    // category
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                    return changed;
                }
            case 10:
                {
                    // duration
                    synchronized (this) {
                        dirtyFlags |= 0x100L;
                    }
                    return changed;
                }
            case 11:
                {
                    // favorite
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                    return changed;
                }
            case 21:
                {
                    // status
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                    return changed;
                }
            case 24:
                {
                    // time
                    synchronized (this) {
                        dirtyFlags |= 0x80L;
                    }
                    return changed;
                }
            case 25:
                {
                    // title
                    synchronized (this) {
                        dirtyFlags |= 0x40L;
                    }
                    return changed;
                }
            case 30:
                {
                    // view count
                    synchronized (this) {
                        dirtyFlags |= 0x20L;
                    }
                    return changed;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int favoriteVisibility = 0;
        String tubeCategory = null;
        boolean selected = this.selected;
        int statusVisibility = 0;
        String tubeDuration = null;
        com.dranonor.tube.data.model.Tube tube = this.tube;
        int selectedVisibility;
        if ((dirtyFlags & 0x202L) != 0) {
            if ((dirtyFlags & 0x202L) != 0) {
                // These extra bits go into the local copy only and never reach the field.
                dirtyFlags |= selected ? 0x8000L : 0x4000L;
            }
            selectedVisibility = selected
                    ? View.VISIBLE : View.INVISIBLE;
        } else {
            selectedVisibility = 0;
        }
        String tubeTitle;
        String tubeViewCount;
        String tubeTime;
        // Mask 0x3fd covers every tube bit and the full-refresh bit but not 0x2. Example: a title
        // change sets 0x40, which matches only 0x3fd here and 0x241 below, so only getTitle runs
        // and only titleText is written.
        if ((dirtyFlags & 0x3fdL) != 0) {
            if ((dirtyFlags & 0x211L) != 0 && tube != null) {
                tubeCategory = tube.getCategory();
            }
            if ((dirtyFlags & 0x301L) != 0) {
                // A null tube passes null as the duration, while view count and time fall back to
                // 0L.
                tubeDuration = TimeFormatter.formatDuration(tube != null ? tube.getDuration() : null);
            }
            if ((dirtyFlags & 0x209L) != 0) {
                boolean tubeIsFavorite = false;
                if (tube != null) {
                    tubeIsFavorite = tube.isFavorite();
                }
                if ((dirtyFlags & 0x209L) != 0) {
                    dirtyFlags |= tubeIsFavorite ? 0x800L : 0x400L;
                }
                favoriteVisibility = tubeIsFavorite
                        ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x205L) != 0) {
                // Status view becomes VISIBLE when AppUtils.isEmpty reports the status empty,
                // INVISIBLE otherwise.
                boolean tubeStatusEmpty = AppUtils.isEmpty(tube != null ? tube.getStatus() : null);
                if ((dirtyFlags & 0x205L) != 0) {
                    dirtyFlags |= tubeStatusEmpty ? 0x2000L : 0x1000L;
                }
                statusVisibility = tubeStatusEmpty
                        ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x221L) != 0) {
                tubeViewCount = CountFormatter.format(tube != null ? tube.getViewCount() : 0L);
            } else {
                tubeViewCount = null;
            }
            if ((dirtyFlags & 0x281L) != 0) {
                tubeTime = TimeFormatter.formatTime(tube != null ? tube.getTime() : 0L);
            } else {
                tubeTime = null;
            }
            if ((dirtyFlags & 0x241L) != 0 && tube != null) {
                tubeTitle = tube.getTitle();
            } else {
                tubeTitle = null;
            }
        } else {
            // These defaults are never written out, because every write below uses a mask that
            // also passed this branch.
            tubeTitle = null;
            tubeViewCount = null;
            tubeTime = null;
            statusVisibility = 0;
            tubeCategory = null;
            favoriteVisibility = 0;
            tubeDuration = null;
        }
        // Each write uses the same mask that computed its value, so a view is touched only when
        // its value was recomputed in this pass.
        if ((dirtyFlags & 0x205L) != 0) {
            this.mboundView1.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            this.mboundView2.setVisibility(selectedVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.mboundView3.setVisibility(favoriteVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.mboundView7.setText(tubeTime);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.durationText.setText(tubeDuration);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.titleText.setText(tubeTitle);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            this.categoryText.setText(tubeCategory);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.viewCountText.setText(tubeViewCount);
        }
    }

    public static TubeToolsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, throwing before a binding is
        // built.
        if (!"layout/fragment_tube_tools_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TubeToolsBinding(bindingComponent, view);
    }

}

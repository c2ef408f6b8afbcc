/*
 * Data binding for the player screen layout, holding one Tube variable that it passes down to the
 * included content_tube_play binding. setTube registers the Tube for change notification and sets
 * the tube dirty bit. A change reported by the Tube sets the same bit, and executeBindings then
 * passes the current Tube to the include and runs its pending bindings. TubePlayerDelegate sets
 * the tube and reads it back through getTube.
 */
package com.dranonor.tube.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dranonor.tube.R;
import com.dranonor.tube.data.model.Tube;

public class ActivityTubePlayBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    
    @NonNull
    private final ContentTubePlayBinding contentTubePlayBinding;
    
    // variables
    @Nullable
    private Tube tube;
    
    private long mDirtyFlags = -1L;
    
    static {
        // Two bound views: index 0 is the root and 1 is the included content_tube_play layout; no
        // views are looked up by id.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"content_tube_play"}, new int[]{1}, new int[]{R.layout.content_tube_play});
        sViewsWithIds = null;
    }
    
    public ActivityTubePlayBinding(@Nullable final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 reserves one observable slot, which setTube uses for the Tube at local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.contentTubePlayBinding = (ContentTubePlayBinding) bindings[1];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate-all bit, and 0x1 is kept for Tube changes. The included
            // binding is invalidated as well.
            mDirtyFlags = 0x2L;
        }
        contentTubePlayBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentTubePlayBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // This is the id that routes to setTube. Any other id returns false, so the caller
            // knows the variable was not taken.
            case 26 :
                setTube((Tube) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setTube(@Nullable Tube tube) {
        // Registers slot 0 so that change notifications from this Tube reach onFieldChange; this
        // replaces the registration of any earlier Tube.
        updateRegistration(0, tube);
        this.tube = tube;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Nullable
    public Tube getTube() {
        return tube;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTubeFieldChange((Tube) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the tube dirty. Any other field id returns false and causes no rebind.
     */
    private boolean onTubeFieldChange(Tube tube, int fieldId) {
        switch (fieldId) {
            // 0: any property of the tube changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Tube tubeGet = tube;

        // After invalidateAll the flags are 0x2, and after setTube alone they are 0x1; both pass
        // the masks, so the include gets the current Tube. With neither bit set, only the
        // include's own pending work runs.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                contentTubePlayBinding.setTube(tubeGet);
            }
        }
        contentTubePlayBinding.executePendingBindings();
    }
    
    @NonNull
    public static ActivityTubePlayBinding bind(@NonNull final android.view.View root, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the root view was not inflated from activity_tube_play, because the index
        // casts in the constructor would not hold.
        if (!"layout/activity_tube_play_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityTubePlayBinding(bindingComponent, root);
    }
}

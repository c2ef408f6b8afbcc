/*
 * Data binding for the tools screen layout: a coordinator root holding a toolbar and an included
 * content_tools layout. It declares no variables, so a rebind only clears its own dirty flag and
 * forwards invalidation and pending work to the included binding. bind checks the root view's
 * layout tag before constructing.
 */
package com.dranonor.tube.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dranonor.tube.R;

public class ActivityToolsBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    
    @NonNull
    private final ContentToolsBinding contentTools;
    
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    
    private long mDirtyFlags = -1L;
    
    static {
        // Three bound views: index 0 is the root, 1 is the included content_tools layout, and 2 is
        // the toolbar found by id.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"content_tools"}, new int[]{1}, new int[]{R.layout.content_tools});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    
    public ActivityToolsBinding(@Nullable final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills the array by those indexes, and the casts
        // below rely on them.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentTools = (ContentToolsBinding) bindings[1];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the marker tag on the root view now that mapping has used it.
        this.rootLayout.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is this binding's only flag. The included binding is invalidated too, so
            // both rebind together.
            mDirtyFlags = 0x1L;
        }
        contentTools.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or the included one still has changes that have
            // not been applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentTools.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // unused
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. With no variables, nothing is set here, and
        // only the included binding's pending work is run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        contentTools.executePendingBindings();
    }
    
    @NonNull
    public static ActivityToolsBinding bind(@NonNull final android.view.View root, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the view was not inflated from the expected layout, because the index casts
        // in the constructor would not hold.
        if (!"layout/activity_tools_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityToolsBinding(bindingComponent, root);
    }
}

/*
 * Data binding for the content_tools layout, whose only bound view is its FrameLayout root. It has
 * no variables or observed fields, so setVariable and onFieldChange always return false and a
 * rebind only clears the dirty flag. ActivityToolsBinding includes it and forwards invalidation
 * and pending bindings to it.
 */
package com.dranonor.tube.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ContentToolsBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    // views
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public ContentToolsBinding(@Nullable final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // One bound view at index 0, the root, with no includes and no lookups by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single flag bit; hasPendingBindings reports true until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
        // Clearing the flags under the lock is the whole rebind, since there are no expressions to
        // evaluate.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    @NonNull
    public static ContentToolsBinding bind(@NonNull final android.view.View root, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the root view was not inflated from content_tools, because the cast in the
        // constructor would not hold.
        if (!"layout/content_tools_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ContentToolsBinding(bindingComponent, root);
    }
}

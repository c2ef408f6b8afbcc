/*
 * Wraps the popular screen's three linear layouts, with no variables and no observed data.
 * setVariable and onFieldChange always return false, and executeBindings only consumes the dirty
 * flags. The constructor finds the views by binding tag, clears those tags and schedules one bind
 * that writes nothing.
 */
package com.dranonor.tube.databinding;

public class FragmentPopularBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout popularRoot;
    private final android.widget.LinearLayout popularLeft;
    private final android.widget.LinearLayout popularRight;

    // dirty flag
    private long dirtyFlags = -1;

    public FragmentPopularBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed-object slots.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Array order follows the binding tags, so the public root is slot 2, not 0.
        this.popularRoot = (android.widget.LinearLayout) bindings[2];
        this.popularRoot.setTag(null);
        this.popularLeft = (android.widget.LinearLayout) bindings[0];
        this.popularLeft.setTag(null);
        this.popularRight = (android.widget.LinearLayout) bindings[1];
        this.popularRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static FragmentPopularBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag or a RuntimeException is thrown.
        if (!"layout/fragment_popular_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPopularBinding(bindingComponent, view);
    }

}

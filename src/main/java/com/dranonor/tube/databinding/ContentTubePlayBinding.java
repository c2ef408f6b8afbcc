/*
 * Holds the player screen's root layout and its YouTubePlayerView without binding any data.
 * setTube and setVariable accept a tube but store nothing, and executeBindings only consumes the
 * dirty flags. onTubeChanged marks bit 0x1 for a whole-object change, and bit 0x2 is the full
 * refresh.
 */
package com.dranonor.tube.databinding;

import android.view.View;

import com.dranonor.tube.R;

public class ContentTubePlayBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The player view is found by id and placed in slot 1; the root takes slot 0 through its
        // binding tag.
        sViewsWithIds.put(R.id.viewTubePlayer, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final com.google.android.youtube.player.YouTubePlayerView playerView;

    // dirty flag
    private long dirtyFlags = -1;

    public ContentTubePlayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observed-object slot, whose whole-object change (id 0) onTubeChanged maps
        // to bit 0x1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // No tag is cleared here, because this view is located by id.
        this.playerView = (com.google.android.youtube.player.YouTubePlayerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit in this layout.
                dirtyFlags = 0x2L;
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Returns true only for id 26 and false for every other id.
            case 26 :
                // accepted, but not bound to any view
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTube(com.dranonor.tube.data.model.Tube tube) {
        // this layout binds no tube property
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings return false; no view is written from them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    private boolean onTubeChanged(com.dranonor.tube.data.model.Tube tube, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(ContentTubePlayBinding.this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTubeChanged((com.dranonor.tube.data.model.Tube) object, fieldId);
        }
        return false;
    }

    public static ContentTubePlayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag or a RuntimeException is thrown.
        if (!"layout/content_tube_play_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentTubePlayBinding(bindingComponent, view);
    }

}

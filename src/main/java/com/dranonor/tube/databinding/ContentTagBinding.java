/*
 * Data binding for a tag card that shows a Tag's formatted value and its abbreviated count. It
 * keeps separate dirty bits: 0x1 for a new Tag or a whole-object change, 0x2 for the value, 0x4
 * for the count, and 0x8 for invalidateAll. executeBindings uses these bits to refresh only the
 * text views whose inputs changed. The Tag is registered as an observable in slot 0, and its
 * change notifications arrive through onFieldChange.
 */
package com.dranonor.tube.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dranonor.tube.R;
import com.dranonor.tube.control.util.AppUtils;
import com.dranonor.tube.control.util.CountFormatter;
import com.dranonor.tube.data.model.Tag;

public class ContentTagBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    // views
    @NonNull
    public final android.support.v7.widget.CardView cardView;
    
    @NonNull
    public final com.dranonor.tube.widget.FontTextView countText;
    
    @NonNull
    public final com.dranonor.tube.widget.FontTextView valueText;
    
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView thumbnail;
    
    // variables
    @Nullable
    private Tag tag;
    
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The thumbnail is found by id at index 3, while the card, value text and count text are
        // bound views at indexes 0, 2 and 1.
        sViewsWithIds.put(R.id.viewThumb, 3);
    }
    
    public ContentTagBinding(@Nullable final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.countText = (com.dranonor.tube.widget.FontTextView) bindings[2];
        this.countText.setTag(null);
        this.valueText = (com.dranonor.tube.widget.FontTextView) bindings[1];
        this.valueText.setTag(null);
        this.thumbnail = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the invalidate bit. Both masks in executeBindings include this bit, so
            // both texts are refreshed.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 22 :
                setTag((Tag) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    /**
     * A new Tag, including null, sets bit 0x1 and so refreshes both texts on the next rebind.
     */
    public void setTag(@Nullable Tag tag) {
        updateRegistration(0, tag);
        this.tag = tag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTagFieldChange((Tag) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 marks the whole tag, while value and count changes set their own bits so that only
     * the matching text is redrawn. Unknown field ids return false and trigger no rebind.
     */
    private boolean onTagFieldChange(Tag tag, int fieldId) {
        switch (fieldId) {
            // any property of the tag changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            }
            // value changed
            case 28: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            }
            // count changed
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
        Tag tag = this.tag;
        java.lang.String formatAbbrev = null;
        java.lang.String stringValue = null;
    
        // 0xf covers all four bits. The inner masks then pick the texts: 0xb (0x1, 0x2 and 0x8)
        // for the value and 0xd (0x1, 0x4 and 0x8) for the count.
        if ((dirtyFlags & 0xfL) != 0) {
            boolean tagNotNull = (tag) != (null);
            if ((dirtyFlags & 0xbL) != 0) {
                // A null Tag passes null to AppUtils.formatText instead of failing.
                stringValue = AppUtils.formatText(tagNotNull ? tag.getValue() : null);
            }
            if ((dirtyFlags & 0xdL) != 0) {
                // A null Tag leaves the count at 0, so the formatted count of 0 is shown.
                long tagCount = 0L;
                if (tagNotNull) {
                    tagCount = tag.getCount();
                }
                formatAbbrev = CountFormatter.format(tagCount);
            }
        }
        // For example, a count-only notification leaves the flags at 0x4. 0x4 & 0xd is non-zero,
        // so countText is set, while 0x4 & 0xb is zero, so valueText keeps its text.
        if ((dirtyFlags & 0xdL) != 0) {
            this.countText.setText(formatAbbrev);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.valueText.setText(stringValue);
        }
    }
    
    @NonNull
    public static ContentTagBinding bind(@NonNull final android.view.View root, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the root view was not inflated from content_tag, because the index casts in
        // the constructor would not hold.
        if (!"layout/content_tag_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ContentTagBinding(bindingComponent, root);
    }
}

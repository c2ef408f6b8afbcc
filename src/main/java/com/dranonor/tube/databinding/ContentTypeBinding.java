/*
 * Binds an observed Type to a single CheckedTextView. setType registers the object in slot 0 and
 * marks it dirty. Property changes mark only the value bit or the checked bit. executeBindings
 * then sets the text and the check state according to the bits it finds. Bit 0x8 is the full
 * refresh set by invalidateAll.
 */
package com.dranonor.tube.databinding;

import android.view.View;

public class ContentTypeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No view is located by id; the only view comes from its binding tag.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.CheckedTextView checkedText;
    // variables
    private com.dranonor.tube.data.model.Type type;

    // dirty flag
    private long dirtyFlags = -1;

    public ContentTypeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.checkedText = (android.widget.CheckedTextView) bindings[0];
        this.checkedText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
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
            case 27 :
                setType((com.dranonor.tube.data.model.Type) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setType(com.dranonor.tube.data.model.Type type) {
        // Observing type lets value and checked changes reach onTypeChanged.
        updateRegistration(0, type);
        this.type = type;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean typeChecked = false;
        java.lang.String typeValue = null;

        // 0xf matches any bit. 0xd is full, checked and type, and 0xb is full, value and type.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                // A null type unchecks the view, and the next step clears its text.
                typeChecked = (type) == null ? false : type.isChecked();
            }
            if ((dirtyFlags & 0xbL) != 0) {
                typeValue = (type) == null ? null : type.getValue();
            }
        }

        if ((dirtyFlags & 0xbL) != 0) {
            this.checkedText.setText(typeValue);
        }
        // Worked case: a checked change sets only 0x4. Since 0x4 & 0xd is nonzero, setChecked
        // runs; since 0x4 & 0xb is 0, the text is left alone.
        if ((dirtyFlags & 0xdL) != 0) {
            this.checkedText.setChecked(typeChecked);
        }
    }

    /**
     * Id 0 means the whole object changed and reuses the type bit 0x1, which refreshes both
     * outputs.
     */
    private boolean onTypeChanged(com.dranonor.tube.data.model.Type type, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(ContentTypeBinding.this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 3 : { // checked
                synchronized(ContentTypeBinding.this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 28 : { // value
                synchronized(ContentTypeBinding.this) {
                    dirtyFlags |= 0x2L;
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
                return onTypeChanged((com.dranonor.tube.data.model.Type) object, fieldId);
        }
        return false;
    }

    public static ContentTypeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/content_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentTypeBinding(bindingComponent, view);
    }

}

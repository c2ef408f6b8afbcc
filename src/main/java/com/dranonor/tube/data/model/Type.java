/*
 * Backs one checkable entry. Each setter stores its value and at once notifies the bound
 * ContentTypeBinding, so the row redraws. A new Type starts with a null value and unchecked.
 */
package com.dranonor.tube.data.model;

import android.databinding.BaseObservable;

/**
 * A checkable entry shown by ContentTypeBinding. Setters notify the property ids that binding
 * listens for: 28 (value) and 3 (checked), positions in InnerBrLookup.sKeys.
 */
public class Type extends BaseObservable {

    private String value;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        notifyPropertyChanged(28); // value
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyPropertyChanged(3); // checked
    }
}

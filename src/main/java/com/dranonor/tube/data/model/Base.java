/*
 * Gives the models both data-binding change notification and Parcel support. Only describeContents
 * is shared; it returns 0 because no file descriptors are written.
 */
package com.dranonor.tube.data.model;

import android.databinding.BaseObservable;
import android.os.Parcelable;

/**
 * Observable base of the models handed between screens. Intents carry them under the key
 * Base.class.getName(); each subclass writes its own fields and supplies its CREATOR.
 */
public abstract class Base extends BaseObservable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}

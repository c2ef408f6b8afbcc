/*
 * setImageURI only records the Uri, while Fresco's view loads and displays it.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Fresco's image view: Fresco is served, but cannot start under Robolectric (its
 * native loader finds no library folder). It keeps the address it is given and fetches nothing.
 */
public class SimpleDraweeView extends ImageView {

    private Uri imageUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
    }

    /**
     * The last address given, or null.
     */
    public Uri getImageUri() {
        return imageUri;
    }
}

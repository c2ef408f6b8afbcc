/*
 * A TextView that takes a fontName attribute from XML, loads that file from the app's assets fonts
 * folder and sets it as the typeface. Every constructor calls applyFont after super, so the font
 * replaces any typeface the XML style set. The code-only constructor passes null and keeps the
 * default typeface.
 */
package com.dranonor.tube.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dranonor.tube.R;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyFont(null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFont(attrs);
    }

    private  void applyFont(AttributeSet attrSet) {
        if(attrSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrSet, R.styleable.FontTextView);
            // Null when the attribute is unset.
            final String fileName = ta.getString(R.styleable.FontTextView_fontName);
            if(fileName != null) {
                // A fontName of "body.ttf" resolves to the asset path fonts/body.ttf, and a new
                // Typeface is created for each view.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/"+ fileName);
                setTypeface(typeface);
            }
            // Recycling returns the TypedArray to the shared pool, so it must not be read after
            // this line.
            ta.recycle();
        }
    }
}

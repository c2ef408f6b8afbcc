/*
 * Inflates the content_tag layout and checks that the view tagged binding_1 takes its typeface
 * from the DejaVuSans asset. A FontTextView built in code without attributes must keep a plain
 * TextView's default typeface.
 */
package com.dranonor.tube.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dranonor.tube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewTest {

    @Test
    public void fontAttributeLoadsTheAssetAndNoAttributesKeepTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.content_tag, null)
                .findViewWithTag("binding_1");
        Typeface standard = new TextView(context).getTypeface();
        assertEquals(Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf"), text.getTypeface());
        // Makes sure the first assertion cannot pass just because the asset typeface equals the
        // default one.
        assertNotEquals(standard, text.getTypeface());
        assertEquals(standard, new FontTextView(context).getTypeface());
    }
}

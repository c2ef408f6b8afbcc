/*
 * Checks AnimatedVectorState's copy constructor. Given a source state, the copy must hold a new
 * instance of the vector drawable that carries the given callback and the source's bounds. Each
 * animator must be cloned, keep its target name, and be retargeted at the same-named group of the
 * new drawable. The test sits in the drawable's own package so it can set and read the state's
 * fields directly.
 */
package android.support.graphics.drawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dranonor.tube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AnimatedVectorStateTest {

    @Test
    public void copyMutatesTheDrawableAndRetargetsClonedAnimators() throws Exception {
        // A themed context, so theme attributes in the vector XML resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        XmlResourceParser parser = context.getResources().getXml(R.drawable.abc_ic_arrow_drop_right_black_24dp);
        // Advances the parser to the root element, where createFromXmlInner expects to start.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        AnimatedVectorState source = new AnimatedVectorState(context, null, null, null);
        source.drawable = VectorDrawableCompat.createFromXmlInner(context.getResources(), parser,
                Xml.asAttributeSet(parser), context.getTheme());
        source.drawable.setBounds(1, 2, 30, 40);
        // The group named "arrow" in the source drawable; the copy must look up its own group
        // under this same name.
        Object group = source.drawable.getTargetByName("arrow");
        Animator animator = ObjectAnimator.ofFloat(group, "rotation", 0f);
        source.animators = new ArrayList<Animator>();
        source.animators.add(animator);
        source.targetNameMap = new ArrayMap<Animator, String>();
        source.targetNameMap.put(animator, "arrow");
        // A View serves as the Drawable.Callback the copy should take on.
        Drawable.Callback callback = new View(context);

        // Passing resources makes the constructor build its own drawable rather than share the
        // source's.
        AnimatedVectorState copy = new AnimatedVectorState(context, source, callback, context.getResources());

        assertNotSame(source.drawable, copy.drawable);
        assertSame(callback, copy.drawable.getCallback());
        assertEquals(source.drawable.getBounds(), copy.drawable.getBounds());
        Animator clone = copy.animators.get(0);
        assertNotSame(animator, clone);
        assertEquals("arrow", copy.targetNameMap.get(clone));
        Object target = ((ObjectAnimator) clone).getTarget();
        assertNotNull(target);
        assertSame(copy.drawable.getTargetByName("arrow"), target);
        // The clone targets the copy's group, not the source's, so animating the copy leaves the
        // source drawable untouched.
        assertNotSame(group, target);
    }
}

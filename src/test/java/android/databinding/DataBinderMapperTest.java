/*
 * Checks the data binding mapper under Robolectric. Layout tags of the form "layout/<name>_0" must
 * map to the app's layout ids, and binding property ids must map to their names, with null for
 * anything unknown.
 */
package android.databinding;

import android.content.Context;
import android.view.View;

import com.dranonor.tube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    private final DataBinderMapper mapper = new DataBinderMapper();

    @Test
    public void tagsGiveTheirLayoutsAndUnknownsNone() {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"activity_tools", "activity_tube_play", "content_tag", "content_tools", "content_tube",
                "content_tube_play", "content_type", "fragment_popular", "fragment_tube", "fragment_tube_tools"};
        for (String name : names) {
            // getIdentifier returns 0 for an unknown name, so the next assertion first proves that
            // the layout exists before its mapping is compared.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertNotEquals(0, id);
            assertEquals(name, id, mapper.getLayoutId("layout/" + name + "_0"));
        }
        assertEquals(0, mapper.getLayoutId(null));
        // activity_main is a real layout, yet its tag maps to 0 and its id gives no binder, unlike
        // the layouts listed above.
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        assertNull(mapper.getDataBinder(null, new View(context), R.layout.activity_main));
    }

    @Test
    public void propertyIdsNameTheirKeys() {
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertEquals("category", mapper.convertBrIdToString(2));
        assertEquals("watched", mapper.convertBrIdToString(31));
        // Ids below 0 or past 31, the last one named, give null.
        assertNull(mapper.convertBrIdToString(-1));
        assertNull(mapper.convertBrIdToString(32));
    }
}

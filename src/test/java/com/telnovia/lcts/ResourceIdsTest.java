/*
 * Reads every public field of DrawableIds and LayoutIds by reflection and asks the app's Resources
 * for the entry name and type name of that id, so a constant that points at another resource or
 * another type fails.
 */
package com.telnovia.lcts;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import app.resources.DrawableIds;
import app.resources.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Each constant of DrawableIds and LayoutIds is the id of the built resource of its name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void constantsNameTheirResources() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> ids : new Class<?>[] {DrawableIds.class, LayoutIds.class}) {
            String type = ids == DrawableIds.class ? "drawable" : "layout";
            for (Field field : ids.getFields()) {
                // getInt(null) works only on static fields; a non-static field throws, and the
                // test fails.
                int id = field.getInt(null);
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                assertEquals(type, resources.getResourceTypeName(id));
            }
        }
    }
}

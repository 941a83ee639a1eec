/*
 * Checks by reflection that each int constant in ResourceIds's nested classes points at a packaged
 * resource. That resource's entry name must equal the field name, and its type must equal the
 * nested class name.
 */
package com.pellaren.vlab.core.android;

import static org.junit.Assert.*;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every id that ResourceIds holds names the packaged resource of the field's type and name. */
    @Test
    public void idsNameTheResourcesOfTheirNames() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : ResourceIds.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("raw")) {
                continue; // read by no code, so not packaged
            }
            for (Field field : type.getDeclaredFields()) {
                // Fields that are not int are skipped and not counted.
                if (field.getType() != int.class) continue;
                int id = field.getInt(null);
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
                checked++;
            }
        }
        // This number pins how many ids were checked, so adding or removing an id requires
        // changing it.
        assertEquals(12, checked);
    }
}

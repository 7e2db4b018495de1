/*
 * Checks, under Robolectric, that each int constant in every nested class of R equals the id that
 * the runtime resources return for the same type and name, and that looking that id up gives back
 * the field's name. Fields the resources can't resolve are passed over, and a final count makes
 * sure at least one field was really checked.
 */
package com.talberio.shotclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest {

    /** Each resource that R names stands under R's number, so the code finds what it asks for. */
    @Test
    public void eachResourceHasTheNumberThatRGivesIt() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int held = 0;
        // Each nested class, such as id or raw, gives the type name passed to getIdentifier
        // through its simple name.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                if (field.getType() != int.class) continue;
                int number = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.talberio.shotclock");
                // A result of 0 means no resource of that type and name is known, so the field is
                // skipped rather than failing.
                if (number == 0) continue;
                assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), number);
                // The reverse lookup catches two fields that share one number.
                assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
                held++;
            }
        }
        // Without this the test would pass on an empty or unresolvable R.
        assertTrue(held > 0);
    }
}

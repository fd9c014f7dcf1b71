/*
 * Checks that Constant builds a Play Store link from a package name, and checks the flag map on
 * the application object. The NED and NET keys map to the same Netherlands drawable, and the IND
 * entry resolves to a drawable.
 */
package com.garvotec.icc.cricket.rankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garvotec.icc.cricket.rankings.Objects.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void storeLinkAndFlags() {
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", Constant.getLink("com.example.app"));
        // This cast succeeds only if the test application is a Constant.
        Constant app = (Constant) RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.netherlands, (int) app.FLAGS.get("NED"));
        assertEquals(R.drawable.netherlands, (int) app.FLAGS.get("NET"));
        // Resources.getDrawable throws if the id is not a drawable resource, so this check proves
        // that the IND entry points at a real one.
        assertNotNull(app.getResources().getDrawable(app.FLAGS.get("IND"), null));
    }
}

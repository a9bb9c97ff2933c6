/*
 * Writes one value of each type used here (String, boolean, int, float, long) through
 * PreferencesUtil.put, reads each back with a default of the same type, then checks a missing key
 * and the values after clearValues.
 */
package com.torlanor.yunyao.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each stored type comes back as stored; a missing key gives the default; clearValues empties all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesUtilTest {

    @Test
    public void roundTripsEachTypeAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtil.put(context, "x-gistack-token", "abc");
        PreferencesUtil.put(context, "offline", true);
        PreferencesUtil.put(context, "XUNCHA_JULI", 500);
        PreferencesUtil.put(context, "tensile", 1.5f);
        PreferencesUtil.put(context, "stamp", 1234567890123L);

        assertEquals("abc", PreferencesUtil.get(context, "x-gistack-token", ""));
        assertEquals(true, PreferencesUtil.get(context, "offline", false));
        // The default's type selects the read, so the int default 0 makes 500 come back as an
        // Integer that equals the boxed 500.
        assertEquals(500, PreferencesUtil.get(context, "XUNCHA_JULI", 0));
        // Cast to Float so the float overload with a delta applies; a delta of 0 works because 1.5
        // is exact in binary.
        assertEquals(1.5f, (Float) PreferencesUtil.get(context, "tensile", 0f), 0f);
        assertEquals(1234567890123L, PreferencesUtil.get(context, "stamp", 0L));
        assertEquals("none", PreferencesUtil.get(context, "missing", "none"));

        PreferencesUtil.clearValues(context);
        // After clearValues each key reads as the default passed in, so the token comes back empty
        // and offline false.
        assertEquals("", PreferencesUtil.get(context, "x-gistack-token", ""));
        assertEquals(false, PreferencesUtil.get(context, "offline", false));
    }
}

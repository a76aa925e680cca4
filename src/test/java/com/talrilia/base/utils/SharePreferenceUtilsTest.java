package com.talrilia.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Callers unbox what getValue returns, so keys never saved must read as false/0, not null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreferenceUtilsTest {

    @Test
    public void absentKeysReadAsZeroOrDefaultAndSavedValuesKeepTheirType() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(SharePreferenceUtils.getValue(app, "db_copy_ready", Boolean.class));
        assertEquals(0, (int) SharePreferenceUtils.getValue(app, "system", Integer.class));
        assertEquals(0L, (long) SharePreferenceUtils.getValue(app, "total_update", Long.class));
        assertNull(SharePreferenceUtils.getValue(app, "JPUSH_ID", String.class));
        assertTrue(SharePreferenceUtils.getValue(app, "is_open_push", Boolean.class, true));

        SharePreferenceUtils.saveValue(app, "is_open_push", false);
        SharePreferenceUtils.saveValue(app, "total_update", 1467680000000L);
        assertFalse(SharePreferenceUtils.getValue(app, "is_open_push", Boolean.class, true));
        assertEquals(1467680000000L, (long) SharePreferenceUtils.getValue(app, "total_update", Long.class));

        SharePreferenceUtils.clearSharedPreferences(app, "is_open_push");
        assertTrue(SharePreferenceUtils.getValue(app, "is_open_push", Boolean.class, true));
    }
}

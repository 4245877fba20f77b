package com.obvorio.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {
    @Test
    public void logCallsWriteToAndroidLog() {
        SystemUtil.logError("failed");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ObvoRio").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("failed", item.msg);
    }
}

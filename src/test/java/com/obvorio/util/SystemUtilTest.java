/*
 * Checks the static SystemUtil queries against device, locale, network and screen values set
 * through Robolectric on a launched activity, and checks its error logging.
 */
package com.obvorio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Log;

import com.obvorio.AppStart;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {
    @Test
    public void deviceAndNetworkAnswers() throws Exception {
        Context context = AppStart.launch().get();
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Tab 1");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The default locale is restored so that later tests see the original value.
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("fr", "CA"));
        try {
            assertEquals("fr", SystemUtil.getLocaleLanguage());
            assertEquals("CA", SystemUtil.getLocaleCountry());
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("15", SystemUtil.getSystemVersion());
        // The device name joins the manufacturer and the model with a space.
        assertEquals("Acme Tab 1", SystemUtil.getDeviceName());
        assertEquals("Tab 1", SystemUtil.getDeviceModel());
        assertEquals("a1b2", SystemUtil.getAndroidID());
        assertTrue(SystemUtil.isNetworkConnectionAvailable());
        // With no active network, no connection is available.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(SystemUtil.isNetworkConnectionAvailable());
        // The expected value comes from the host's /etc/hosts, so the test holds whether or not
        // that file mentions admob.
        assertEquals(new String(Files.readAllBytes(Paths.get("/etc/hosts"))).contains("admob"),
                SystemUtil.isAdmobBlockerInstalled());
    }

    @Test
    public void screenSizeAndTabletChecks() throws Exception {
        ActivityController<?> controller = AppStart.launch();
        // At mdpi one dp is one pixel, so the screen is 320 by 480 pixels, which at 160 dpi is a
        // hypot(2, 3) ≈ 3.61 inch diagonal.
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
        controller.configurationChange();
        assertArrayEquals(new int[] {320, 480}, SystemUtil.getScreenSize());
        assertEquals(Math.hypot(2, 3), SystemUtil.getScreenSizeInInches(), 0.01);

        // Screen sizes at 160 dpi, and isTablet, isTablet7, isTablet8, isTablet9 for each.
        Object[][] screens = {{"w320dp-h480dp", "0000"}, {"w600dp-h960dp", "1100"}, {"w768dp-h1024dp", "1010"},
                {"w800dp-h1280dp", "1001"}};
        for (Object[] screen : screens) {
            RuntimeEnvironment.setQualifiers(screen[0] + "-mdpi");
            controller.configurationChange();
            String checks = "" + (SystemUtil.isTablet() ? 1 : 0) + (SystemUtil.isTablet7() ? 1 : 0)
                    + (SystemUtil.isTablet8() ? 1 : 0) + (SystemUtil.isTablet9() ? 1 : 0);
            // The qualifier is the failure message, so a failure names the screen that broke.
            assertEquals((String) screen[0], screen[1], checks);
        }
    }

    @Test
    public void logCallsWriteToAndroidLog() {
        SystemUtil.logError("failed");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ObvoRio").get(0);
        assertEquals(Log.ERROR, item.type);
        // logError writes at ERROR level under the tag "ObvoRio".
        assertEquals("failed", item.msg);
    }
}

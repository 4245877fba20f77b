package com.obvorio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obvorio.AppStart;
import com.obvorio.util.NativeService;
import com.obvorio.util.ShadowNativeService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Before
    public void clearHeard() {
        ShadowNativeService.heard.clear();
    }

    @Test
    public void startInitializesAndSignsInSilently() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        assertTrue(NativeService.isAppInitialized());
        assertTrue(activity.isGameClientSignedIn());
        assertEquals(Arrays.asList("nativeOnGameClientSignedIn(true)", "nativeResumeApp()"), ShadowNativeService.heard);
    }

    @Test
    public void pauseAndResumeReachNativeSide() throws Exception {
        ActivityController<BaseActivity> controller = AppStart.launch();
        ShadowNativeService.heard.clear();
        controller.pause().resume();
        assertEquals(Arrays.asList("nativePauseApp()", "nativeResumeApp()"), ShadowNativeService.heard);
    }

    @Test
    public void backKeepsActivityAndSkipsOneReconnect() throws Exception {
        ActivityController<BaseActivity> controller = AppStart.launch();
        BaseActivity activity = controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        controller.pause().stop();
        assertFalse(activity.isGameClientSignedIn());
        controller.start();
        assertFalse(activity.isGameClientSignedIn());
        controller.stop().start();
        assertTrue(activity.isGameClientSignedIn());
    }
}

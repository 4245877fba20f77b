/*
 * Drives BaseActivity through AppStart and through NativeService's static entry points. It checks
 * the effects on the activity (requested orientation, window flags, started intents, dialogs) and
 * the native callbacks that ShadowNativeService records as strings in heard. heard is static and
 * shared across tests, so it is emptied before each test and cleared again where launch-time calls
 * would get in the way. Orientation values are bits: 1, 2, 4 and 8 map to portrait, reverse
 * portrait, landscape and reverse landscape, while 3 (1|2) and 12 (4|8) are heard after the
 * portrait and landscape configuration changes.
 */
package com.obvorio.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.obvorio.AppStart;
import com.obvorio.util.NativeService;
import com.obvorio.util.ShadowNativeService;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Before
    public void clearHeard() {
        // Without this, calls recorded by an earlier test would still be in the static list.
        ShadowNativeService.heard.clear();
    }

    @Test
    public void startInitializesAndSignsInSilently() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        assertTrue(NativeService.isAppInitialized());
        assertTrue(activity.isGameClientSignedIn());
        // The client connects at once during start, so the sign-in callback is heard before the
        // resume.
        assertEquals(Arrays.asList("nativeOnGameClientSignedIn(true)", "nativeResumeApp()"), ShadowNativeService.heard);
    }

    @Test
    public void backKeepsActivityAndSkipsOneReconnect() throws Exception {
        ActivityController<BaseActivity> controller = AppStart.launch();
        BaseActivity activity = controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key is consumed, so the activity is not finished.
        assertFalse(activity.isFinishing());

        // Stop disconnects the client.
        controller.pause().stop();
        assertFalse(activity.isGameClientSignedIn());
        controller.start();
        // The first start after the back press does not reconnect, and the next start does, so the
        // back press skips exactly one silent reconnect.
        assertFalse(activity.isGameClientSignedIn());
        controller.stop().start();
        assertTrue(activity.isGameClientSignedIn());
    }

    @Test
    public void pauseAndResumeReachNativeSideAndScreenOffMovesToBack() throws Exception {
        ActivityController<BaseActivity> controller = AppStart.launch();
        BaseActivity activity = controller.get();
        // Drops the launch-time calls so that only the pause and the resume remain.
        ShadowNativeService.heard.clear();
        controller.pause().resume();
        assertEquals(Arrays.asList("nativePauseApp()", "nativeResumeApp()"), ShadowNativeService.heard);
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // The first pause, with the screen on, left the task in front; once the screen reports
        // off, pause moves the task to the back.
        shadowOf(activity.getSystemService(PowerManager.class)).setIsScreenOn(false);
        controller.pause();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void orientationFollowsConfigurationAndRotation() throws Exception {
        ActivityController<BaseActivity> controller = AppStart.launch();
        BaseActivity activity = controller.get();
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        ShadowNativeService.heard.clear();
        // In the portrait configuration, rotation 0 reads as 1 and rotation 180 as 2; in
        // landscape, rotation 90 reads as 4 and rotation 270 as 8. Rotation alone adds nothing to
        // heard.
        display.setRotation(Surface.ROTATION_0);
        assertEquals(1, NativeService.getDeviceOrientation());
        display.setRotation(Surface.ROTATION_180);
        assertEquals(2, NativeService.getDeviceOrientation());

        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange();
        display.setRotation(Surface.ROTATION_90);
        assertEquals(4, NativeService.getDeviceOrientation());
        display.setRotation(Surface.ROTATION_270);
        assertEquals(8, NativeService.getDeviceOrientation());

        RuntimeEnvironment.setQualifiers("port");
        controller.configurationChange();
        // The activity handles the configuration change itself and is not recreated, so the same
        // instance stays.
        assertSame(activity, controller.get());
        assertEquals(Arrays.asList("nativeOnOrientationChanged(0, 12)", "nativeOnOrientationChanged(0, 3)"),
                ShadowNativeService.heard);
    }

    @Test
    public void lockAndUnlockOrientation() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        // Pairs of an orientation bit value and the requested orientation it sets; 3 (both
        // portraits) leaves the orientation unspecified.
        int[][] locks = {{1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}, {2, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
                {4, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}, {8, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {3, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED}};
        for (int[] lock : locks) {
            NativeService.lockDeviceOrientation(lock[0]);
            assertEquals(lock[1], activity.getRequestedOrientation());
        }
        NativeService.lockDeviceOrientation(1);
        // Unlocking after a portrait lock restores UNSPECIFIED.
        NativeService.unlockDeviceOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void keepScreenOnSetsAndClearsFlag() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        NativeService.keepScreenOn(true);
        // Only the keep-screen-on bit is tested, so other window flags do not matter.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        NativeService.keepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void mailAndStoreIntents() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        NativeService.requestSendMail("me@example.com", "Hi", "Text");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // Address, subject and body go into one mailto URI, which is opened with ACTION_VIEW.
        assertEquals("mailto:me@example.com?subject=Hi&body=Text", mail.getDataString());
        NativeService.goRateApp();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link uses the package name.
        assertEquals("market://details?id=com.obvorio", rate.getDataString());
        // From here startActivity throws ActivityNotFoundException for intents that no activity
        // resolves. The nulls show that both calls survive this and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        NativeService.goRateApp();
        NativeService.requestSendMail("me@example.com", "Hi", "Text");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Idling the main looper runs the click callbacks posted to it before the caller asserts.
     */
    static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void systemAlertButtonsAnswerNativeSide() throws Exception {
        AppStart.launch();
        ShadowNativeService.heard.clear();
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (int button : buttons) {
            NativeService.showSystemAlert("Title", "Message", "No", "Later", "Yes", 7);
            click(button);
        }
        // The alert id 7 comes back with each click, and the button maps to -1 for negative, 0 for
        // neutral and 1 for positive.
        assertEquals(Arrays.asList("nativeOnSystemAlertCallback(7, -1)", "nativeOnSystemAlertCallback(7, 0)",
                "nativeOnSystemAlertCallback(7, 1)"), ShadowNativeService.heard);

        // Empty or null labels hide the neutral and positive buttons, and an empty negative label
        // becomes "OK".
        NativeService.showSystemAlert("Title", "Message", "", null, "", 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("OK", click(DialogInterface.BUTTON_NEGATIVE).getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertFalse(dialog.isShowing());
        // The click on this dialog, whose id is 0, closes it without a native callback, so heard
        // still holds only the three earlier entries.
        assertEquals(3, ShadowNativeService.heard.size());
    }

    @Test
    public void alertAndDialogShow() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        activity.showAlert("Saved", "Game");
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Saved", alert.getMessage());
        assertEquals("Game", alert.getTitle());
        NativeService.showDialog("Notice", "Updated");
        assertEquals("Updated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void moveToBackAndQuit() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        NativeService.moveAppToBack();
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // Turns System.exit into a SecurityException so the test JVM keeps running. The empty
        // checkPermission lets installing and removing this manager pass.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            NativeService.quitApp();
            fail("quitApp returned");
        } catch (SecurityException e) {
            // quitApp exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // quitApp has also finished the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hooksReachActivityAndBannerSizeWithoutOne() throws Exception {
        ActivityController<BaseActivity> controller = AppStart.launch();
        // These hooks only need to run without throwing.
        NativeService.setAdConfig(true, false, "banner", false, 1, "p", "u", "p2", "u2", 30, 1f, "small", "top");
        NativeService.requestInitAds();
        NativeService.requestDeinitAds();
        NativeService.requestReinitAds(true);
        NativeService.requestShowAds();
        NativeService.requestHideAds();
        NativeService.requestLoadAds();
        NativeService.initGameClient(true);
        NativeService.showChartboostInterstital();
        // While the activity is alive, there is no banner size.
        assertNull(NativeService.getAdBannerSize());

        controller.pause().stop().destroy();
        // After destroy, the size reads as zero width and zero height.
        assertArrayEquals(new float[] {0f, 0f}, NativeService.getAdBannerSize(), 0f);
    }
}

/*
 * Launches the app once and prints the started class, native initialization, the game-client
 * sign-in state and the recorded native calls. It asserts nothing, so it fails only if launch
 * throws.
 */
package com.obvorio;

import com.obvorio.base.BaseActivity;
import com.obvorio.util.NativeService;
import com.obvorio.util.ShadowNativeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start example: run with `mvn -q test -Dtest=StartApp`. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BaseActivity activity = AppStart.launch().get();
        System.out.println("started: " + activity.getClass().getName());
        System.out.println("app initialized: " + NativeService.isAppInitialized());
        System.out.println("game client signed in: " + activity.isGameClientSignedIn());
        // Lists the native callbacks in the order they arrived, for example the silent sign-in
        // followed by the resume.
        System.out.println("native side heard: " + ShadowNativeService.heard);
    }
}

/*
 * Stand-in for the native side, the game's C++ library that implements NativeService's native
 * callbacks: under Robolectric it records each callback in order, as "name(arguments)", for the
 * tests and the start example to read.
 */
package com.obvorio.util;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, each NativeService native callback runs here instead of in the C++ library,
 * and only appends "name(arguments)" to the static heard list, which nothing here clears.
 */
@Implements(NativeService.class)
public class ShadowNativeService {
    public static final List<String> heard = new ArrayList<String>();

    @Implementation
    protected static void nativeResumeApp() {
        heard.add("nativeResumeApp()");
    }

    @Implementation
    protected static void nativePauseApp() {
        heard.add("nativePauseApp()");
    }

    @Implementation
    protected static void nativeOnAchievementReported(String identifier, boolean success) {
        heard.add("nativeOnAchievementReported(" + identifier + ", " + success + ")");
    }

    @Implementation
    protected static void nativeOnGameClientSignedIn(boolean success) {
        heard.add("nativeOnGameClientSignedIn(" + success + ")");
    }

    @Implementation
    protected static void nativeOnGameClientSignedOut(boolean success) {
        heard.add("nativeOnGameClientSignedOut(" + success + ")");
    }

    @Implementation
    protected static void nativeOnScoreSubmitted(String category, boolean success) {
        heard.add("nativeOnScoreSubmitted(" + category + ", " + success + ")");
    }

    @Implementation
    protected static void nativeOnOrientationChanged(int previousOrientation, int orientation) {
        heard.add("nativeOnOrientationChanged(" + previousOrientation + ", " + orientation + ")");
    }

    @Implementation
    protected static void nativeOnSystemAlertCallback(long callbackId, int buttonId) {
        heard.add("nativeOnSystemAlertCallback(" + callbackId + ", " + buttonId + ")");
    }
}

/*
 * Links native code with the Android activity. The native-declared methods are implemented in
 * native code and carry events into it, such as pause and resume, sign-in and sign-out results,
 * score and achievement results, orientation changes and alert button presses. The static Java
 * methods forward game service, ad, rating, mail, orientation and dialog requests to the current
 * BaseActivity, which SystemUtil supplies. Each method that reaches the activity checks it for
 * null first, so a request with no activity is dropped and a query returns a fallback value. The
 * class has no fields; all state lives in the activity and in AppConfig.
 */
package com.obvorio.util;

import com.obvorio.base.AppConfig;
import com.obvorio.base.BaseActivity;
import com.obvorio.base.Constants;

// All native methods should be declared public static
public class NativeService {
    // ----------------------------------------------------------------------------
    // Native callback methods
    public native static void nativeResumeApp();
    /**
     * These native methods are bound at run time; calling one before its native library is loaded
     * throws UnsatisfiedLinkError.
     */
    public native static void nativePauseApp();
    public native static void nativeOnAchievementReported(String identifier, boolean success);
    public native static void nativeOnGameClientSignedIn(boolean success);
    public native static void nativeOnGameClientSignedOut(boolean success);
    public native static void nativeOnScoreSubmitted(String category, boolean success);
    public native static void nativeOnOrientationChanged(int previousOrientation, int orientation);
    public native static void nativeOnSystemAlertCallback(long callbackId, int buttonId);


    // ----------------------------------------------------------------------------
    // Application fields and methods
    public static boolean isAppInitialized() {
        // Reads the shared static flag at call time; nothing is cached here.
        return AppConfig.appInitialized;
    }

    // ----------------------------------------------------------------------------
    // Game Service
    public static void initGameClient(boolean multiplayer) {
        // The activity is looked up again on every call rather than cached, so each request
        // reaches whatever context BaseActivity currently holds. When there is none, the call does
        // nothing.
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.initGameClient(multiplayer);
        }
    }

    public static boolean isGameClientSignedIn() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            return baseActivity.isGameClientSignedIn();
        }
        // With no activity, the client is reported as signed out.
        return false;
    }

    public static void gameClientSignIn() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.gameClientSignIn();
        }
    }

    public static void gameClientSignOut() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.gameClientSignOut();
        }
    }

    public static void showGameServiceUI() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showGameServiceUI();
        }
    }

    public static void showLeaderboardUI() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showLeaderboardUI();
        }
    }

    public static void showAchievementsUI() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showAchievementsUI();
        }
    }

    public static void submitScore(int score, String category) {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.submitScore(score, category);
        }
    }

    public static void reportAchievement(String identifier, float percent) {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.reportAchievement(identifier, percent);
        }
    }

    // ----------------------------------------------------------------------------
    // Monetization
    public static void goRateApp() {
        BaseActivity baseActivity = SystemUtil.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.goRateApp();
        }
    }
    /**
     * The ad methods below only forward. Any ordering, such as init before load or show, is up to
     * the activity and is not enforced here.
     */
    public static void requestInitAds() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestInitAds();
        }
    }

    public static void requestDeinitAds() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestDeinitAds();
        }
    }

    public static void requestReinitAds(boolean loadAd) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestReinitAds(loadAd);
        }
    }

    public static void requestShowAds() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestShowAds();
        }
    }

    public static void requestHideAds() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestHideAds();
        }
    }

    public static void requestLoadAds() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestLoadAds();
        }
    }

    public static void setAdConfig(boolean enable, boolean testMode, String adType, boolean changeUnitIdOnClick, int showEachStages,
            String provider, String unitIds, String provider2, String unitId2s, int refreshRate, float bannerOpacity, String bannerSize, String bannerPosition) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.onAdConfigChanged();
        }
    }

    public static float[] getAdBannerSize() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            return activity.getAdBannerSize();
        }
        // A new two-element array of zeros is returned when no activity exists, so this path never
        // yields null.
        return new float[] {0f, 0f};
    }

    public static void showChartboostInterstital() {
    }

    // ----------------------------------------------------------------------------
    // System
    public static void moveAppToBack() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            // Passing true moves the whole task to the background even if this activity is not the
            // task root. The process keeps running.
            activity.moveTaskToBack(true);
        }
    }
    public static void quitApp() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            // finish only closes the activity. The exit call below then ends the whole process,
            // and it runs even when no activity was found.
            activity.finish();
        }
        // Do not remove this
        System.exit(0);
    }
    public static void keepScreenOn(boolean on) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.keepScreenOn(on);
        }
    }

    public static void requestSendMail(String toAddr, String subject, String body) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.requestSendMail(toAddr, subject, body);
        }
    }

    public static int getDeviceOrientation() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            return activity.getDeviceOrientation();
        }
        // Unknown is also a possible orientation value, so an Unknown result does not prove that an
        // activity exists.
        return Constants.DeviceOrientation.DeviceOrientation_Unknown;
    }

    public static void lockDeviceOrientation(int orientation) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.lockDeviceOrientation(orientation);
        }
    }
    public static void unlockDeviceOrientation() {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.unlockDeviceOrientation();
        }
    }

    /**
     * All six arguments go to the activity as given; null button labels are not filtered here.
     */
    public static void showSystemAlert(String title, String msg, String negativeBtn, String neutralBtn, String positiveBtn, long callbackId) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.showSystemAlert(title, msg, negativeBtn, neutralBtn, positiveBtn, callbackId);
        }
    }

    public static void showDialog(String pTitle, String pMessage) {
        BaseActivity activity = SystemUtil.getBaseActivity();
        if (activity != null) {
            activity.showDialog(pTitle, pMessage);
        }
    }
}

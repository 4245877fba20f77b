/*
 * Reads device and environment facts: Build fields, the Android ID, locale, connectivity, screen
 * size with tablet buckets, and a hosts-file scan; it also wraps Log. Context comes from
 * BaseActivity.getContext, so any method that uses it needs that context set, and getBaseActivity
 * casts the same object. The Build and Android ID getters replace null with "".
 */
package com.obvorio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.obvorio.base.BaseActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class SystemUtil {
    public static Context getContext() {
        return BaseActivity.getContext();
    }

    /**
     * A null context passes through as null, which NativeService's null checks depend on. A
     * Context that is not a BaseActivity would throw ClassCastException.
     */
    public static BaseActivity getBaseActivity() {
        return (BaseActivity)BaseActivity.getContext();
    }

    public static String getSystemVersion() {
        String ver = Build.VERSION.RELEASE;
        if (ver == null)
            ver = "";
        return ver;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer == null)
            manufacturer = "";
        if (model == null)
            model = "";
        // If one part is missing, the space is still kept: a null manufacturer with model "M1"
        // gives " M1".
        return manufacturer + " " + model;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model == null)
            model = "";
        return model;
    }

    public static String getAndroidID() {
        String deviceID = null;
        try
        {
            // If the context is null or the lookup throws, deviceID stays null and becomes ""
            // below.
            deviceID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e) {
        }
        if (deviceID == null)
            deviceID = "";
        return deviceID;
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }
    
    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isNetworkConnectionAvailable() {
        // Nothing is caught here, so a null context throws. A network that is still connecting
        // counts as available.
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Any size above 6.5 inches counts as a tablet. A size of exactly 7.5 or 8.5 matches none of
     * isTablet7, isTablet8 or isTablet9, and the -1 failure value matches none of these checks.
     */
    public static boolean isTablet() {
        double size = getScreenSizeInInches();
        return (size > 6.5);
    }

    public static boolean isTablet7() {
        double size = getScreenSizeInInches();
        return (size > 6.5 && size < 7.5);
    }

    public static boolean isTablet8() {
        double size = getScreenSizeInInches();
        return (size > 7.5 && size < 8.5);
    }

    public static boolean isTablet9() {
        double size = getScreenSizeInInches();
        return (size > 8.5);
    }

    public static int[] getScreenSize() {
        int [] ret = new int[2];
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        ret[0] = display.getWidth();
        ret[1] = display.getHeight();
        return ret;
    }

    public static double getScreenSizeInInches() {
        double screenInches = -1;
        try {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Inches per axis are pixels divided by dots per inch, and the result is the diagonal.
            // For example, 1080/420 ≈ 2.571 and 1920/420 ≈ 4.571 give about 5.24 inches. Any
            // failure leaves the value at -1.
            float screenWidth  = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            screenInches = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        }
        catch (Throwable t) {
        }
        return screenInches;
    }

    public static boolean isAdmobBlockerInstalled() {
        BufferedReader in = null;
        String line;
        boolean blocked = false;

        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
            while ((line = in.readLine()) != null) {
                if (line.contains("admob")) {
                    blocked = true;
                    break;
                }
            }
        }
        catch (Throwable t) {
        }
        finally {
            if (in != null)
            {
                try { in.close(); } catch (Exception e) { };
            }
        }
        return blocked;
    }

    public static void logDedug(String tag, String msg) {
        Log.d(tag, msg);
    }
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * These overloads only supply the fixed tag "ObvoRio".
     */
    public static void logDedug(String msg) {
        logDedug("ObvoRio", msg);
    }
    public static void logError(String msg) {
        logError("ObvoRio", msg);
    }
    public static void logInfo(String msg) {
        logInfo("ObvoRio", msg);
    }
}

/*
 * Scales raw int pixel arrays through temporary Android Bitmaps and rewrites channel order in
 * place between ARGB and RGBA packing. Scaling writes into the caller's dst array and reports
 * success as a boolean.
 */
package com.obvorio.util;

import android.graphics.Bitmap;

public class ImageUtil {

    public static boolean scaleImage(int[] src, int w, int h, int newW, int newH, int[] dst) {
        // Scale with filtering first; if that fails, scale without filtering
        return scaleImage(src, w, h, true, newW, newH, dst) ||
                scaleImage(src, w, h, false, newW, newH, dst);
    }
    /**
     * src must hold at least w*h pixels and dst at least newW*newH. Any Throwable, including
     * running out of memory, is caught and turns into false.
     */
    public static boolean scaleImage(int[] src, int w, int h, boolean filter, int newW, int newH, int[] dst) {
        boolean success = false;
        try {
            Bitmap srcBitmap = Bitmap.createBitmap(src, w, h, Bitmap.Config.ARGB_8888);
            Bitmap dstBitmap = Bitmap.createScaledBitmap(srcBitmap, newW, newH, filter);
            dstBitmap.getPixels(dst, 0, newW, 0, 0, newW, newH);
            srcBitmap.recycle();
            dstBitmap.recycle();
            success = true;
        }
        catch (Throwable e) {
        }
        return success;
    }

    public static void argb2rgba(int[] src) {
        int len = src.length;
        for (int i=0; i<len; i++)
        {
            // Rotates each pixel left by 8 bits, so 0xFF102030 becomes 0x102030FF; rgba2argb
            // performs the inverse right rotation.
            src[i] = (src[i] << 8) | (src[i] >>> 24);
        }
    }

    public static void rgba2argb(int[] src) {
        int len = src.length;
        for (int i=0; i<len; i++)
        {
            src[i] = (src[i] >>> 8) | (src[i] << 24);
        }
    }
}

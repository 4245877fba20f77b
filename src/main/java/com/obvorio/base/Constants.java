/*
 * Holds shared constants, including orientation codes used as bit flags: Portrait 1 and
 * PortraitUpsideDown 2 combine into PortraitAll 3, LandscapeLeft 4 and LandscapeRight 8 into
 * LandscapeAll 12, and both groups give All 15.
 */
package com.obvorio.base;

public final class Constants {
	public static final boolean IsBuildForAmazonStore = false;
	
	public static class DeviceOrientation {
        public static final int DeviceOrientation_Unknown = 0;
        public static final int DeviceOrientation_Portrait = 1;
        public static final int DeviceOrientation_PortraitUpsideDown = 2;
        public static final int DeviceOrientation_PortraitAll = 3;
        public static final int DeviceOrientation_LandscapeLeft = 4;
        public static final int DeviceOrientation_LandscapeRight = 8;
        public static final int DeviceOrientation_LandscapeAll = 12;
        public static final int DeviceOrientation_All = 15;	
        /**
         * FaceUp and FaceDown use bits outside All, so a mask of 15 never includes them.
         */
        public static final int DeviceOrientation_FaceUp = 16;
        public static final int DeviceOrientation_FaceDown = 32;
	}
}

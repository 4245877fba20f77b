/*
 * Holds build-wide flags and the Play Games client selection; APP_NAME comes from native code, so
 * its library must load first.
 */
package com.obvorio.base;

import com.obvorio.games.GameHelper;

public class AppConfig {
	public static final boolean DEBUG	 = false;
	public static final String  LOGTAG	 = "ObvoRio";
	/**
	 * Runs nativeGetAppName during class initialization, so touching AppConfig before the native
	 * library is loaded fails with a link error.
	 */
	public static final String  APP_NAME = nativeGetAppName();
	public static boolean appInitialized			  = true;
	public static boolean connectPlayServiceOnStart = true;
	public static int requestedClients				  = GameHelper.CLIENT_GAMES;
	
	private static native String nativeGetAppName();
}

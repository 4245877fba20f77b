/*
 * Stand-in for Google Play services' connection result (Play services are not served here): an
 * error code and, when the user can resolve it (the consent screen), the screen to start.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
	private final int mStatusCode;
	private final PendingIntent mPendingIntent;

	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		mStatusCode = statusCode;
		mPendingIntent = pendingIntent;
	}

	public int getErrorCode() {
		return mStatusCode;
	}

	public boolean hasResolution() {
		return mStatusCode != 0 && mPendingIntent != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(mPendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}

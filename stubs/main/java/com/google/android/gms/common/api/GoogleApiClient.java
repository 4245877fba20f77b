/*
 * Stand-in for Google Play services' sign-in client (Play services are not served here and a
 * sign-in service is not rebuilt): it connects at once, unless a test has set a failure for the
 * following connections.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static ConnectionResult sFailure = null;

	/** For tests: the following connections fail with this result; null lets them connect again. */
	public static void setConnectionFailure(ConnectionResult result) {
		sFailure = result;
	}

	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected = false;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect() {
		if (sFailure != null) {
			mFailedListener.onConnectionFailed(sFailure);
		} else {
			mConnected = true;
			mCallbacks.onConnected(null);
		}
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public static final class Builder {
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;
		private boolean mHasApi = false;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public Builder addApi(Api<?> api) {
			mHasApi = true;
			return this;
		}

		public GoogleApiClient build() {
			if (!mHasApi) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return new GoogleApiClient(mCallbacks, mFailedListener);
		}
	}
}

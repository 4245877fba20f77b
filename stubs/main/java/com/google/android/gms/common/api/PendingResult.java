/*
 * Stand-in for Google Play services' pending result (Play services are not served here): the
 * result of a call to the games service, which here is known at once and handed to the callback
 * as soon as it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	/** Success while the client is connected, else SIGN_IN_REQUIRED (4). */
	public static PendingResult<Result> of(GoogleApiClient apiClient) {
		return new PendingResult<Result>(new Status(apiClient.isConnected() ? 0 : 4));
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(mResult);
	}
}

/*
 * Wraps a GoogleApiClient for games sign-in and reports each outcome to a GameHelperListener.
 * setup must run before onStart, beginUserInitiatedSignIn, signOut or onActivityResult, because
 * those call the client that setup builds. mConnectOnStart and mUserInitiated are the shared
 * state. signOut stops the silent connect on the next onStart. A user request turns that connect
 * back on and lets onConnectionFailed open the resolution screen with RC_RESOLVE. The activity
 * must forward its onActivityResult here: an OK answer reconnects, and any other answer reports
 * failure.
 */
package com.obvorio.games;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs in to the games services through a GoogleApiClient: silently on start, or on the user's
 * request, when a failure the user can resolve starts the service's consent screen.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * Bit in the clientsToUse mask; setup adds the games API only when this bit is set.
	 */
	public static final int CLIENT_GAMES = 1;

	// BaseActivity uses 1 and 2 for the achievements and leaderboards screens.
	static final int RC_RESOLVE = 9001;

	/**
	 * Replaced on each onStart, so the resolution screen is started from the current activity.
	 */
	Activity		   mActivity;
	int				   mRequestedClients;
	boolean			   mDebugLog		= false;
	boolean			   mConnectOnStart	= true;
	/**
	 * True only from a user request until the next success or failure, so a silent connect that
	 * fails never opens a screen.
	 */
	boolean			   mUserInitiated	= false;
	GameHelperListener mListener;
	GoogleApiClient	   mGoogleApiClient;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		mConnectOnStart = connectOnStart;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		// Without this bit no API is added, and the client builder's build() throws
		// IllegalStateException.
		if((mRequestedClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		// The null check lets this be called before setup.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if(mConnectOnStart) {
			debugLog("onStart: connecting silently");
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		// Turns silent connects back on after a signOut, so later onStart calls reconnect again.
		mConnectOnStart = true;
		mUserInitiated = true;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		debugLog("signOut");
		// Keeps the next onStart from signing the user back in silently.
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if(requestCode != RC_RESOLVE) {
			return;
		}
		debugLog("onActivityResult: consent screen answered " + responseCode);
		if(responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			signInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		mUserInitiated = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debugLog("onConnectionSuspended: " + cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result.getErrorCode());
		// On a successful start this returns without reporting anything; the outcome arrives later
		// through onActivityResult.
		if(mUserInitiated && result.hasResolution()) {
			try {
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch(IntentSender.SendIntentException e) {
				// Falls through to signInFailed, so the listener still hears the failure.
				debugLog("consent screen could not start: " + e);
			}
		}
		signInFailed();
	}

	void signInFailed() {
		mUserInitiated = false;
		mListener.onSignInFailed();
	}

	void debugLog(String message) {
		if(mDebugLog) {
			Log.d("GameHelper", message);
		}
	}
}

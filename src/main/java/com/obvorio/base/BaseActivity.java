/*
 * Bridges a Cocos2d-x game to Android services: screen and orientation control, mail and store
 * intents, dialogs, and Google Play Games sign-in, leaderboards and achievements. Most requests
 * are posted to the UI thread with runOnUiThread, and results go back to the engine through
 * NativeService calls posted with runOnGLThread. One GameHelper, created lazily by getGameHelper
 * during init, holds the Play Games connection and is driven from onStart, onStop and
 * onActivityResult. Leaderboard and achievement screens asked for while signed out are parked in
 * mTaskAfterSignIn and run when sign-in succeeds.
 */
package com.obvorio.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.obvorio.games.GameHelper;
import com.obvorio.util.NativeService;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class BaseActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener {
	GameHelper mGameHelper;
	/**
	 * Holds at most one deferred UI request; a second request before sign-in finishes replaces the
	 * first, and it is cleared on both success and failure.
	 */
	Runnable   mTaskAfterSignIn;
	/**
	 * Set when the back key is released so the next onStart skips reconnecting the game client
	 * once.
	 */
	boolean	   mBackPressed = false;

	/**
	 * The cast holds only while the Cocos2d-x context is this activity or a subclass; any other
	 * context throws ClassCastException.
	 */
	public static BaseActivity getBaseActivity() {
		return (BaseActivity)Cocos2dxActivity.getContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		// getGameHelper must run before setup and before onStart, onStop or onActivityResult,
		// since those dereference mGameHelper without a null check.
		super.init();
		
		this.getGameHelper();
		
		mGameHelper.setup(this);
		
		AppConfig.appInitialized = true;
	}
	
	public void hideNavigationBar() {
	}
	
	public void keepScreenOn(final boolean keepOn) {
		// Window flags are changed on the UI thread, so this may be called from any thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(keepOn) {
					BaseActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					BaseActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}
	
	public void requestSendMail(final String toAddr, final String subject, final String body) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only subject and body are percent-encoded, so a subject of "Hi there" becomes
				// "Hi%20there"; toAddr is inserted unchanged and must already be a valid address.
				String uri = "mailto:" + toAddr + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uri));
				
				// With no app able to handle mailto, the exception is swallowed and nothing is
				// shown or reported.
				try {
					startActivity(intent);
				} catch(ActivityNotFoundException e) {
				}
			}
		});
	}
	
	/**
	 * Combines the configuration orientation with the display rotation: a portrait configuration
	 * at ROTATION_90 or ROTATION_180 counts as upside down, and a landscape one at ROTATION_0 or
	 * ROTATION_90 counts as LandscapeLeft, otherwise LandscapeRight.
	 */
	public int getDeviceOrientation() {
		int orientation = Constants.DeviceOrientation.DeviceOrientation_Unknown;
		try {
			switch(this.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				// Before FROYO, getRotation is not called, so the default side of each orientation
				// is assumed.
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
					orientation = Constants.DeviceOrientation.DeviceOrientation_Portrait;
				} else {
					int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
					if(rotation == Surface.ROTATION_90 ||
					   rotation == Surface.ROTATION_180) {
						orientation = Constants.DeviceOrientation.DeviceOrientation_PortraitUpsideDown;
					} else {
						orientation = Constants.DeviceOrientation.DeviceOrientation_Portrait;
					}
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
					orientation = Constants.DeviceOrientation.DeviceOrientation_LandscapeLeft;
				} else {
					int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
					if(rotation == Surface.ROTATION_0 ||
					   rotation == Surface.ROTATION_90) {
						orientation = Constants.DeviceOrientation.DeviceOrientation_LandscapeLeft;
					} else {
						orientation = Constants.DeviceOrientation.DeviceOrientation_LandscapeRight;
					}
				}
				break;
			// Square or undefined configurations leave the result Unknown.
			default:
				break;
			}
		} catch(Throwable e) {
		}
		return orientation;
	}
	
	public void lockDeviceOrientation(int orientation) {
		// Composite or unknown values such as PortraitAll release the lock rather than fixing one
		// side.
		int androidOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		switch(orientation) {
		case Constants.DeviceOrientation.DeviceOrientation_Portrait:
			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case Constants.DeviceOrientation.DeviceOrientation_PortraitUpsideDown:
			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		case Constants.DeviceOrientation.DeviceOrientation_LandscapeLeft:
			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case Constants.DeviceOrientation.DeviceOrientation_LandscapeRight:
			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		default:
			break;
		}
		this.setRequestedOrientation(androidOrientation);
	}
	
	public void unlockDeviceOrientation() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public void initGameClient(boolean autoSignIn) {
		
	}
	
	public boolean isGameClientSignedIn() {
		// Reads the helper on the calling thread, unlike the other game-client methods, which hop
		// to the UI thread.
		return mGameHelper.isSignedIn();
	}
	
	public void gameClientSignIn() {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Does nothing if already signed in; the outcome reaches native code through
				// onSignInSucceeded or onSignInFailed below.
				if(!mGameHelper.isSignedIn()) {
					mGameHelper.beginUserInitiatedSignIn();
				}
			}
		});
	}
	
	public void gameClientSignOut() {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				if(mGameHelper.isSignedIn()) {
					mGameHelper.signOut();
					// The state is read right after signOut returns, and native code hears of it
					// only when a signed-in session existed; otherwise no callback is sent.
					final boolean signedOut = !mGameHelper.isSignedIn();
					BaseActivity.this.runOnGLThread(new Runnable() {
						@Override public void run() {
							NativeService.nativeOnGameClientSignedOut(signedOut);
						}
					});
				}
			}
		});
	}

	public void showGameServiceUI() {
		this.showLeaderboardUI();
	}
	
	public void showLeaderboardUI() {
		// The task checks sign-in again on the UI thread, because when deferred it runs from
		// onSignInSucceeded and the state may have changed.
		Runnable task = new Runnable() {
			@Override public void run() {
				BaseActivity.this.runOnUiThread(new Runnable() {
					@Override public void run() {
						if(mGameHelper.isSignedIn()) {
							Intent i = Games.Leaderboards.getAllLeaderboardsIntent(mGameHelper.getApiClient());
							// Request code 2 marks the leaderboard screen and 1 the achievements
							// screen; their results pass through onActivityResult to mGameHelper.
							BaseActivity.this.startActivityForResult(i, 2);
						}
					}
				});
			}
		};
		if(mGameHelper.isSignedIn()) {
			task.run();
		} else {
			mTaskAfterSignIn = task;
			this.gameClientSignIn();
		}
	}
	
	public void showAchievementsUI() {
		Runnable task = new Runnable() {
			@Override public void run() {
				BaseActivity.this.runOnUiThread(new Runnable() {
					@Override public void run() {
						if(mGameHelper.isSignedIn()) {
							Intent i = Games.Achievements.getAchievementsIntent(mGameHelper.getApiClient());
							BaseActivity.this.startActivityForResult(i, 1); 
						}
					}
				});
			}
		};
		if(mGameHelper.isSignedIn()) {
			task.run();
		} else {
			mTaskAfterSignIn = task;
			this.gameClientSignIn();
		}
	}
	
	public void submitScore(final int score, final String category) {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				// When signed out the score is dropped and native code gets no onScoreSubmitted
				// callback.
				if(mGameHelper.isSignedIn()) {
					Games.Leaderboards.submitScoreImmediate(mGameHelper.getApiClient(), category, score).setResultCallback(new ResultCallback<Result>() {
						@Override public void onResult(Result result) {
							onScoreSubmitted(category, result.getStatus().isSuccess());
						}
					});
				}
			}
		});
	}
	
	/**
	 * Called from the Play Games result callback and forwards the outcome to native code on the GL
	 * thread.
	 */
	void onScoreSubmitted(final String id, final boolean succeeded) {
		Log.d(AppConfig.LOGTAG, "Score submitted: " + id + " - " + succeeded);
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				NativeService.nativeOnScoreSubmitted(id, succeeded);
			}
		});
	}
	
	public void reportAchievement(final String identifier, final float percentComplete) {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				if(mGameHelper.isSignedIn()) {
					ResultCallback<Result> callback = new ResultCallback<Result>() {
						@Override public void onResult(Result result) {
							onAchievementReported(identifier, result.getStatus().isSuccess());
						}
					};
					// The cast truncates, so 99.9 becomes 99 and only takes the steps path; only
					// values from 100.0 up to just below 101.0 unlock.
					int p = (int)percentComplete;
					if(p == 100) {
						// The steps call's result is ignored at 100; native code hears only the
						// outcome of unlockImmediate.
						Games.Achievements.setStepsImmediate(mGameHelper.getApiClient(), identifier, p);
						Games.Achievements.unlockImmediate(mGameHelper.getApiClient(), identifier).setResultCallback(callback);
					} else {
						Games.Achievements.setStepsImmediate(mGameHelper.getApiClient(), identifier, p).setResultCallback(callback);
					}
				}
			}
		});
	}
	
	void onAchievementReported(final String id, final boolean succeeded) {
		Log.d(AppConfig.LOGTAG, "Achievement reported: " + id + " - " + succeeded);
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				NativeService.nativeOnAchievementReported(id, succeeded);
			}
		});
	}
	
	public void goRateApp() {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Opens the store page for this package; with no store app installed the request
				// is dropped silently.
				i.setData(Uri.parse("market://details?id=" + BaseActivity.this.getPackageName()));
				try {
					BaseActivity.this.startActivity(i);
				} catch(ActivityNotFoundException e) {
				}
			}
		});
	}

	public void onAdConfigChanged() {
	}
	
	public void requestInitAds() {
	}
	
	public void requestDeinitAds() {
	}
	
	public void requestReinitAds(boolean loadAd) {
	}
	
	public void requestShowAds() {
	}
	
	public void requestHideAds() {
	}
	
	public void requestLoadAds() {
	}
	
	public float[] getAdBannerSize() {
		return null;
	}
	
	/**
	 * Builds and shows the dialog on the calling thread, so unlike showSystemAlert it must be
	 * called from the UI thread; the OK button only dismisses it.
	 */
	public void showAlert(String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNeutralButton(android.R.string.ok, null);
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Reports the tapped button to native code as -1 for negative, 0 for neutral and 1 for
	 * positive; a callbackId of 0 means no report is sent.
	 */
	public void showSystemAlert(final String title, final String msg, final String negativeBtn, final String neutralBtn, final String positiveBtn, final long callbackId) {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				// Not cancelable, so the dialog closes only through a button and a report always
				// follows when callbackId is nonzero.
				builder.setCancelable(false);
				
				// The negative button is always present and falls back to "OK" when negativeBtn is
				// null or empty, so the dialog can always be closed.
				builder.setNegativeButton(negativeBtn != null && negativeBtn.length() > 0 ? negativeBtn : "OK", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						if(callbackId != 0) {
							BaseActivity.this.runOnGLThread(new Runnable() {
								@Override public void run() {
									NativeService.nativeOnSystemAlertCallback(callbackId, -1);
								}
							});
						}
					}
				});
				
				if(neutralBtn != null && neutralBtn.length() > 0) {
					builder.setNeutralButton(neutralBtn, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							if(callbackId != 0) {
								BaseActivity.this.runOnGLThread(new Runnable() {
									@Override public void run() {
										NativeService.nativeOnSystemAlertCallback(callbackId, 0);
									}
								});
							}
						}
					});
				}
				
				if(positiveBtn != null && positiveBtn.length() > 0) {
					builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							if(callbackId != 0) {
								BaseActivity.this.runOnGLThread(new Runnable() {
									@Override public void run() {
										NativeService.nativeOnSystemAlertCallback(callbackId, 1);
									}
								});
							}
						}
					});
				}
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Creates the helper once per activity, configured from the AppConfig flags; later calls
	 * return the same instance.
	 */
	public GameHelper getGameHelper() {
		if(mGameHelper == null) {
			mGameHelper = new GameHelper(this, AppConfig.requestedClients);
			mGameHelper.enableDebugLog(AppConfig.DEBUG);
			mGameHelper.setConnectOnStart(AppConfig.connectPlayServiceOnStart);
		}
		return mGameHelper;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * The empty body stops the default back handling from finishing the activity; back is tracked
	 * in onKeyUp instead.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    mBackPressed = true;
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
		
	@Override
	public void onPause() {
		super.onPause();
		
		// If pausing because the screen turned off, the task is sent to the background before the
		// engine is paused.
		PowerManager powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);
		boolean isScreenOn = powerManager.isScreenOn();
		if(!isScreenOn) {
			this.moveTaskToBack(true);
		}
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				NativeService.nativePauseApp();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				NativeService.nativeResumeApp();
			}
		});
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override protected void onStart() {
		super.onStart();
		if (mBackPressed) { //Click on back button? Don't restore client connection (leaving the app)
			mBackPressed = false;
		}
		else {	// Otherwise, try to connect to google play games services
			mGameHelper.onStart(this);
		}
	}

	@Override protected void onStop() {
		super.onStop();
		// Paired with mGameHelper.onStart in onStart so the helper follows the visible lifecycle.
		mGameHelper.onStop();
	}

	@Override protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		mGameHelper.onActivityResult(request, response, data);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only the composite values LandscapeAll (12) or PortraitAll (3) are sent, with Unknown as
		// the first argument; other configuration orientations send nothing.
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					NativeService.nativeOnOrientationChanged(Constants.DeviceOrientation.DeviceOrientation_Unknown,
															 Constants.DeviceOrientation.DeviceOrientation_LandscapeAll);
				} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					NativeService.nativeOnOrientationChanged(Constants.DeviceOrientation.DeviceOrientation_Unknown,
															 Constants.DeviceOrientation.DeviceOrientation_PortraitAll);
				}
			}
		});
	}

	@Override
	public void onSignInFailed() {
		// Drops any parked request so a later successful sign-in does not open a screen the user
		// asked for earlier.
		mTaskAfterSignIn = null;
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				NativeService.nativeOnGameClientSignedIn(false);
			}
		});
	}

	@Override
	public void onSignInSucceeded() {
		// Runs the deferred leaderboard or achievements request once, before native code hears of
		// the sign-in.
		if(mTaskAfterSignIn != null) {
			mTaskAfterSignIn.run();
			mTaskAfterSignIn = null;
		}
		this.runOnGLThread(new Runnable() {
			@Override public void run() {
				NativeService.nativeOnGameClientSignedIn(true);
			}
		});
	}
}

/*
 * Stand-in for the cocos2d-x engine's Java side (the engine is not rebuilt here): an Activity with
 * the members that the project calls. There is no GL view and no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		this.init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sContext == this) {
			sContext = null;
		}
	}

	/** The engine builds its view here. */
	public void init() {
	}

	/** No GL thread here: the task runs at once. */
	public void runOnGLThread(final Runnable pRunnable) {
		pRunnable.run();
	}

	public void showDialog(final String pTitle, final String pMessage) {
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(pTitle).setMessage(pMessage).show();
			}
		});
	}
}

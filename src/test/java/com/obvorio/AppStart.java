/*
 * Starts the launcher activity that the package manager reports for this package, built by
 * Robolectric and taken through the full start-up sequence.
 */
package com.obvorio;

import android.content.Context;
import android.content.Intent;

import com.obvorio.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way Android does: the manifest's launcher activity, created, started and resumed. */
public final class AppStart {
    public static ActivityController<BaseActivity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Throws ClassCastException if the launcher activity does not extend BaseActivity.
        Class<? extends BaseActivity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class);
        @SuppressWarnings("unchecked")
        ActivityController<BaseActivity> controller = (ActivityController<BaseActivity>) Robolectric.buildActivity(cls, intent);
        // setup() runs create, start, postCreate, resume and visible, in the same order Android
        // uses.
        return controller.setup();
    }
}

/*
 * Logs each activity lifecycle callback at info level as the activity's simple class name plus the
 * callback name, all under one tag. Nothing else is done.
 */
package com.garbetix.lkapp.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Every activity's lifecycle (GlobalConfiguration adds it): logged by activity name.
 */
public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * One shared tag, so all activity lifecycle lines can be filtered together.
     */
    private static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The saved state is ignored; only the event is logged.
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Simple names drop the package, so two activities with the same class name log the same
        // text.
        Log.i(TAG, activity.getClass().getSimpleName() + " - onActivityDestroyed");
    }
}

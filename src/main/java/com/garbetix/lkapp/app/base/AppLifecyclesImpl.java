/*
 * Logs the application's attach, create and terminate events under one tag, adding the package
 * name on create.
 */
package com.garbetix.lkapp.app.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.jess.arms.base.delegate.AppLifecycles;

/**
 * The application's lifecycle as the framework reports it (GlobalConfiguration adds it): logged.
 */
public class AppLifecyclesImpl implements AppLifecycles {
    private static final String TAG = "AppLifecyclesImpl";

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate; only a log line is written.
        Log.i(TAG, "attachBaseContext");
    }

    @Override
    public void onCreate(Application application) {
        Log.i(TAG, "onCreate " + application.getPackageName());
    }

    @Override
    public void onTerminate(Application application) {
        Log.i(TAG, "onTerminate");
    }
}

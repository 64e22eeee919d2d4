/*
 * Logs five fragment lifecycle events (created, view created, resumed, paused, destroyed) at info
 * level by the fragment's simple class name, under one tag. The other callbacks keep
 * FragmentLifecycleCallbacks' empty defaults.
 */
package com.garbetix.lkapp.app.base;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Every fragment's lifecycle (GlobalConfiguration adds it): logged by fragment name.
 */
public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {
    private static final String TAG = "FragmentLifecycle";

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Log.i(TAG, f.getClass().getSimpleName() + " - onFragmentCreated");
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, android.view.View v, Bundle savedInstanceState) {
        // The view and the saved state are ignored; only the event is logged.
        Log.i(TAG, f.getClass().getSimpleName() + " - onFragmentViewCreated");
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        Log.i(TAG, f.getClass().getSimpleName() + " - onFragmentResumed");
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        Log.i(TAG, f.getClass().getSimpleName() + " - onFragmentPaused");
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        Log.i(TAG, f.getClass().getSimpleName() + " - onFragmentDestroyed");
    }
}

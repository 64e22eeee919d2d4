// Stand-in for MVPArms 2.5 (com.jess.arms, not served): the stack of live activities, kept by lifecycle callbacks.
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public final class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager sAppManager = new AppManager();

    private final List<Activity> mActivityList = new LinkedList<>();
    private Application mApplication;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return sAppManager;
    }

    /**
     * Called once by each new application: from then on every created activity is on the list
     * until it is destroyed. Activities of an earlier application are dropped.
     */
    public synchronized void init(Application application) {
        mActivityList.clear();
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The live list, oldest first.
     */
    public List<Activity> getActivityList() {
        return mActivityList;
    }

    /**
     * The most recently created activity that is not yet destroyed, or null.
     */
    public synchronized Activity getTopActivity() {
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * Started from the top activity; with none, from the application in a new task.
     */
    public void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
            return;
        }
        top.startActivity(intent);
    }

    /**
     * Started from the top activity, which gets the result; with none, nothing is started.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

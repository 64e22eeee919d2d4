// Stand-in for MVPArms 2.5 (com.jess.arms, not served): shortcuts to the AppComponent, activities, messages, resources.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.google.android.material.snackbar.Snackbar;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {

    private ArmsUtils() {
    }

    /**
     * The context's application must be a com.jess.arms.base.BaseApplication.
     */
    public static AppComponent obtainAppComponentFromContext(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getAppComponent();
    }

    public static void startActivity(Intent intent) {
        AppManager.getAppManager().startActivity(intent);
    }

    /**
     * Shown as a short snackbar on the top activity, from any thread; with no activity, nothing is
     * shown.
     */
    public static void snackbarText(String text) {
        Activity activity = AppManager.getAppManager().getTopActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Snackbar.make(activity.findViewById(android.R.id.content),
                text, Snackbar.LENGTH_SHORT).show());
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

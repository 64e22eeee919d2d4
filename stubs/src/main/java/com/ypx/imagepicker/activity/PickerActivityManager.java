// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): remembers activities so that clear() can finish them all.
package com.ypx.imagepicker.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PickerActivityManager {
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    private PickerActivityManager() {
    }

    public static void addActivity(Activity activity) {
        sActivities.add(new WeakReference<>(activity));
    }

    public static void clear() {
        for (WeakReference<Activity> ref : sActivities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}

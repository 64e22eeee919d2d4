// Stand-in for DKPlayer core 3.2.x (com.dueeeke.videoplayer, not served): view helpers.
package com.dueeeke.videoplayer.util;

import android.view.View;
import android.view.ViewGroup;

public final class Utils {
    private Utils() {
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeViewFormParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}

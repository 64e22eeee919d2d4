package com.garbetix.lkapp.app.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The face check's hint in the middle of the screen: type 1 is a pass ("认证成功"), other types show
 * the message.
 */
public final class FaceStatusToast {

    private FaceStatusToast() {
    }

    public static void showPopupWindow(Activity activity, int type, String msg) {
        String text = type == 1 ? "认证成功" : (msg == null ? "" : msg);
        Toast toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

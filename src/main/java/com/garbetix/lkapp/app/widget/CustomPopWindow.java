/*
 * Collects a popup's settings through PopupWindowBuilder, which writes straight into the fields of
 * a private CustomPopWindow and then calls build() from create() to make the PopupWindow.
 * showAsDropDown shows it below an anchor and, when darkening is enabled and the context is an
 * Activity, dims that activity's window. The dismiss listener set in build() undoes the dimming
 * before calling the caller's own listener. create() must run before showAsDropDown or dissmiss,
 * since popupWindow stays null until then.
 */
package com.garbetix.lkapp.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built step by step: its view and size, whether a touch outside closes it, whether the screen
 * behind darkens while it shows.
 */
public class CustomPopWindow {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean backgroundDark;
    /**
     * Defaults to true, so unless enableOutsideTouchableDissmiss(false) is called, a touch outside
     * closes the popup.
     */
    private boolean outsideTouchableDismiss = true;
    private PopupWindow.OnDismissListener onDismissListener;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        // A context that is not an Activity yields no window, so the dimming is skipped.
        Window window = context instanceof Activity ? ((Activity) context).getWindow() : null;
        if (backgroundDark && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Alpha 0.5 makes the activity's own window half transparent while the popup shows;
            // the dismiss listener sets it back to 1.
            lp.alpha = 0.5f;
            window.setAttributes(lp);
        }
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void build() {
        popupWindow = new PopupWindow(contentView, width, height);
        // Focus and outside touch follow one flag, so a popup that ignores outside touches also
        // takes no focus.
        popupWindow.setFocusable(outsideTouchableDismiss);
        popupWindow.setOutsideTouchable(outsideTouchableDismiss);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is looked up once here and captured by the listener, so the restore acts on
        // the same activity window that showAsDropDown dimmed.
        Window window = context instanceof Activity ? ((Activity) context).getWindow() : null;
        popupWindow.setOnDismissListener(() -> {
            if (backgroundDark && window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // The caller's listener runs only after the window has been restored.
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            popWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            popWindow.onDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            popWindow.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            popWindow.outsideTouchableDismiss = dismiss;
            return this;
        }

        /**
         * Each create() call builds a new PopupWindow on the same CustomPopWindow, replacing the
         * earlier one.
         */
        public CustomPopWindow create() {
            popWindow.build();
            return popWindow;
        }
    }
}

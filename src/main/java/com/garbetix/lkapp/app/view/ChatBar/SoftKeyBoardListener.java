/*
 * Watches global layouts of the activity's decor view and compares the visible window height with
 * a remembered baseline. The first layout only sets the baseline. A drop of more than 200 px
 * reports a show, a rise of more than 200 px reports a hide, and either one moves the baseline to
 * the new height.
 */
package com.garbetix.lkapp.app.view.ChatBar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells the chat bars when the soft keyboard shows or hides (the window's visible height changing by
 * more than 200 px).
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * Zero until the first layout, which is why zero means not measured yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // Example: baseline 1800 px, and the keyboard opens so the frame becomes 1100. That
            // drop of 700 calls keyBoardShow(700) and sets the baseline to 1100; closing it back
            // to 1800 gives keyBoardHide(700).
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            // A change of 200 px or less is ignored and leaves the baseline as it was.
            if (rootViewVisibleHeight - visibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                // The baseline moves even with no listener, so a listener set later is not told of
                // an old change.
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }
}

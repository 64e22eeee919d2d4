/*
 * Resizes the first child of an activity's content frame to follow the soft keyboard. At
 * construction it records the visible height as the keyboard-free baseline; each global layout
 * pass measures again and, on change, treats a drop of more than a tenth of the baseline as a
 * shown keyboard and shrinks the child to the visible height, otherwise restores the baseline and
 * notifies the KeyBoardListener.
 */
package com.garbetix.lkapp.app.view.ChatBar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class NewAndroidBug5497Workaround {
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;
    int statusBarHeight;
    private boolean isHideStatus;
    int usableHeightSansKeyboard;
    private boolean isFirst = true;
    KeyBoardListener mListener;

    public static void assistActivity(Activity activity, KeyBoardListener listener,
                                      final int statusBarHeight) {
        new NewAndroidBug5497Workaround(activity, listener, statusBarHeight);
    }

    public interface KeyBoardListener {
        void onKeyBoardHide();
    }

    private NewAndroidBug5497Workaround(final Activity activity, KeyBoardListener listener,
                                        final int statusBarHeight) {
        this.mListener = listener;
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // 重新调整主内容区的高度
                        possiblyResizeChildOfContent(statusBarHeight);
                    }
                });
        // The cast holds because the child sits directly inside the content FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        isHideStatus = checkIsHideStatus(activity);
        if (isFirst) {
            // The baseline is taken once here and never updated afterwards.
            usableHeightSansKeyboard = computeUsableHeight();  // 主屏幕的高度（可见屏幕的高度）
            isFirst = false;
        }
    }

    private boolean checkIsHideStatus(Activity activity) {
        boolean isFullScreen = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        boolean isFullScreen2 = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        return isFullScreen || isFullScreen2;
    }

    private void possiblyResizeChildOfContent(int statusBarHeight) {
        int usableHeightNow = computeUsableHeight();  // 获取当前屏幕的可见高度
        // usableHeightPrevious starts at 0, so the first layout pass enters here and, with no
        // keyboard, takes the hide branch and calls onKeyBoardHide.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = this.usableHeightSansKeyboard;

            // Example: baseline 2000, visible 1200 gives 800, above 200, so height becomes 1200;
            // visible 1950 gives 50, so height returns to 2000.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;// 高度差 就是键盘 高度
            // 高度差超过可见高度的十分之一，则认为键盘弹出了，否则没有弹出
            if (heightDifference > (usableHeightSansKeyboard / 10)) {

                // 软件盘显示了，就改变主界面的高度，高度就需要减去键盘高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;

            } else {
                // 软件盘隐藏了，重置主界面高度
                frameLayoutParams.height = usableHeightSansKeyboard;

                if (mListener != null) {
                    mListener.onKeyBoardHide();
                }
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 重新计算主界面高度
     */
    private int computeUsableHeight() {
        Rect frame = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(frame);
        // With full screen or a translucent status bar the content starts at the screen top, so
        // the bottom edge alone is the height.
        if (isHideStatus) {
            return frame.bottom;
        }
        return (frame.bottom - frame.top);
    }

}

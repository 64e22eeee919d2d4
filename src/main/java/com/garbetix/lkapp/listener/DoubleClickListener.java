/*
 * Tells a single tap from a double tap by counting the clicks within 500 ms of the first one and
 * reporting only once.
 */
package com.garbetix.lkapp.listener;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    private int clickCount;//记录点击次数
    private Handler handler;//延迟处理点击事件
    private DoubleClickCallBack myClickCallBack;

    public DoubleClickListener(DoubleClickCallBack myClickCallBack) {
        this.clickCount = 0;
        this.myClickCallBack = myClickCallBack;
        this.handler = new Handler();
    }

    @Override
    public void onClick(View view) {
        clickCount++;
        // Every click posts a check, and the first check runs 500 ms after the first click and
        // reads the count, so two taps give doubleClick. It then removes the later pending checks
        // and resets the count.
        handler.postDelayed(() -> {
            if (clickCount == 1) {//单击事件
                myClickCallBack.oneClick(view);
            } else if (clickCount >= 2) {//双击事件
                myClickCallBack.doubleClick(view);
            }
            handler.removeCallbacksAndMessages(null);
            clickCount = 0;
        }, 500);
    }

    public interface DoubleClickCallBack {
        void oneClick(View view);
        void doubleClick(View view);
    }
}

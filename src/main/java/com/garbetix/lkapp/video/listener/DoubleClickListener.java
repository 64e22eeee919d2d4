/*
 * Tells a single tap from a double tap: each click raises a counter and posts a check 500 ms
 * later, which reports oneClick when the count is 1 and doubleClick when it is 2 or more.
 */
package com.garbetix.lkapp.video.listener;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener{
    private int clickCount=0;
    private DoubleClickCallBack myClickCallBack;
    private Handler handler;

    public DoubleClickListener(DoubleClickCallBack callBack){
        this.myClickCallBack=callBack;
        handler=new Handler();
    }

    @Override
    public void onClick(final View v) {
        clickCount++;
        handler.postDelayed(() -> {
            if (clickCount==1){
                myClickCallBack.oneClick(v);
            }else if (clickCount>=2){
                myClickCallBack.doubleClick(v);
            }
            // Drops the checks posted by later clicks in the same burst, so the burst yields only
            // one callback.
            handler.removeCallbacksAndMessages(null);
            clickCount=0;
        },500);
    }
    public interface DoubleClickCallBack{
        /**
         * 单击回调
         * @param view
         */
        void oneClick(View view);
        /**
         * 双击回调
         * @param view
         */
        void doubleClick(View view);
    }
}

/*
 * Counts clicks on a view and, half a second after each click, runs a posted task that reports one
 * click or a double click to the callback and then resets the count. Every click posts its own
 * task, so the first task to fire sees the full count and clears the rest from the handler.
 */
package com.dueeeke.videocontroller.component;

import android.os.Handler;
import android.view.View;

/**「双击」每次点击时延时0.5秒去执行一个任务，任务执行时若0.5秒内已完成第二次点击
 * 则执行双击的任务；否则执行单击的任务。
 */
public class DoubleClickListener implements View.OnClickListener {

    private int clickCount = 0;

    private DoubleClickCallBack myClickCallBack;

    private Handler handler;

    //回调接口的实例初始化时传入
    public DoubleClickListener(DoubleClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
        // The no-argument Handler binds to the constructing thread's Looper, so the listener must
        // be created on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    @Override
    public void onClick(final View v) {
        clickCount++;//点击后计数+1
        //延时0.5秒执行操作
        handler.postDelayed(() -> {
            if (clickCount == 1) {  //单击事件
                myClickCallBack.oneClick(v);
            } else if (clickCount >= 2) {   //双击事件
                myClickCallBack.doubleClick(v);
            }
            handler.removeCallbacksAndMessages(null);//移除其余待执行的任务
            clickCount = 0;//重置clickCount=0
        }, 500);//延时0.5秒 可以通过修改延时改变双击的间隔
    }

    //双击点击的接口回调
    public interface DoubleClickCallBack {
        void oneClick(View v);
        void doubleClick(View v);
    }

}

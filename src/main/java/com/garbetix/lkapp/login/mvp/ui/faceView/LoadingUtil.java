/*
 * Builds a transparent Dialog from toast_loading_layout whose progress view spins endlessly beside
 * an optional message, and runs show, dismiss and text changes on the activity's UI thread.
 * dismiss stamps endTime and show stamps showTime, and isCanShow refuses to reopen the dialog
 * unless more than two whole seconds separate them. The image is held per instance and can be
 * swapped at any time with setImage.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbetix.lkapp.R;

public class LoadingUtil {
    Dialog mLoading;
    ImageView progress;
    Activity activity;

    String loaddingText;
    TextView tv_message;

    long showTime, endTime;
    int resourceId;

    public LoadingUtil(Activity activity) {
        this.activity = activity;
        mLoading=new Dialog(activity);
        mLoading.setCanceledOnTouchOutside(false);
        View viewGroup = LayoutInflater.from(activity).inflate(R.layout.toast_loading_layout, null);
        tv_message = viewGroup.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(loaddingText)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_message.setText(loaddingText);
                }
            });
        }
        progress = viewGroup.findViewById(R.id.loading);
        //从当前角度旋转到360°
        ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "rotation", 360F);
        //一秒旋转一圈
        animator.setDuration(1000);
        //无限转
        animator.setRepeatCount(-1);
        //开始旋转
        animator.start();
        /**将view加入自定义的dialog中*/
        mLoading.setContentView(viewGroup);
        mLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setImage(int resource){
        resourceId=resource;
        // Glide replaces the drawable of the view that is already spinning, so the new image
        // rotates too.
        Glide.with(activity).load(resourceId).into(progress);
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mLoading.isShowing()) {
                    showTime = System.currentTimeMillis();
                    if (isCanShow()) {
                        mLoading.show();
                    }
                }
            }
        });
    }

    public void dismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                    endTime = System.currentTimeMillis();
                }
            }
        });
    }


    public void setLoaddingText(String loaddingText) {
        this.loaddingText = loaddingText;
        if (tv_message != null && !TextUtils.isEmpty(this.loaddingText)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_message.setText(LoadingUtil.this.loaddingText);
                }
            });
        }
    }

    public boolean isCanShow() {
        // Integer division of milliseconds: a gap of 2999 ms gives 2 and blocks the dialog, while
        // 3000 ms gives 3 and shows it. With no prior dismissal endTime is 0, so the first show
        // passes.
        if ((showTime - endTime) / 1000 > 2) {
            return true;
        } else {
            return false;
        }
    }
}

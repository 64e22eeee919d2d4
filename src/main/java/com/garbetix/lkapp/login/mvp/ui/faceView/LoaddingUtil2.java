/*
 * Wraps a transparent Dialog that a touch outside cannot cancel, showing a Glide-loaded image and
 * an optional message, and runs show, dismiss and text changes on the activity's UI thread. A
 * dismissal records endTime and a later show records showTime, and isCanShow lets the dialog
 * reappear only when more than two whole seconds separate them. The image comes from a class-wide
 * static resource id read once at construction.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbetix.lkapp.R;

public class LoaddingUtil2 {
    Dialog mLoading;
    ImageView progress;
    Activity activity;

    String loaddingText;
    TextView tv_message;

    long showTime, endTime;

    /**
     * Shared by every instance and read only in the constructor, so setImage affects dialogs built
     * afterwards. A value of 0 means unset and falls back to the scanface_toast drawable.
     */
    static int resourceId;

    public LoaddingUtil2(Activity activity) {
        this.activity = activity;
        mLoading = new Dialog(activity);
        mLoading.setCanceledOnTouchOutside(false);
        View viewGroup = LayoutInflater.from(activity).inflate(R.layout.toast_loading_layout2, null);
        tv_message = viewGroup.findViewById(R.id.text);
        if (!TextUtils.isEmpty(loaddingText)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_message.setText(loaddingText);
                }
            });
        }
        progress = viewGroup.findViewById(R.id.img);
        if (resourceId==0){
            resourceId=R.drawable.scanface_toast;
        }
        Glide.with(activity).load(resourceId).into(progress);
        mLoading.setContentView(viewGroup);
        mLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void setImage(int resource){
        resourceId=resource;
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mLoading.isShowing()) {
                    // showTime is updated even when the dialog then stays hidden, so every refused
                    // call is measured again against the same endTime.
                    showTime =  System.currentTimeMillis();
                    if (isCanShow()){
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
                    tv_message.setText(LoaddingUtil2.this.loaddingText);
                }
            });
        }
    }

    public boolean isCanShow() {
        // Integer division of milliseconds: with endTime 10000 and showTime 12500, 2500/1000 is 2
        // and the dialog stays hidden, while at 13000 it is 3 and shows. Before any dismissal
        // endTime is 0, so the first show passes.
        if ((showTime - endTime) / 1000 > 2) {
            return true;
        } else {
            return false;
        }
    }
}

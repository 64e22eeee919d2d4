/*
 * A video controller for the player library whose base class does the work; it supplies no layout
 * id and answers false to the network-warning check.
 */
package com.garbetix.lkapp.listener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 仿抖音播放界面控制器
 */
public class TikTokController extends BaseVideoController {

    /**
     * The three constructors mirror the standard view constructors, so the controller can be
     * created from code or inflated from XML.
     */
    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}

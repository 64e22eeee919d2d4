/*
 * A video player controller built on BaseVideoController that uses the standard controller layout
 * and hands view setup, play state and player state changes straight to the base class. It also
 * acts as a control component, click listener and seek bar listener, but those callbacks, along
 * with progress and lock changes, do nothing, and getView returns null. showNetWarning always
 * answers false.
 */
package com.garbetix.lkapp.video.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.garbetix.lkapp.R;

public class TikTokController extends BaseVideoController implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    /**
     * The three constructors mirror the base class's, so the controller can be created in code or
     * inflated from XML with attributes and a style.
     */
    public TikTokController(Context context) {
        super(context);
    }

    public TikTokController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void attach(ControlWrapper controlWrapper) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returning false means this controller never asks the player to show a network warning.
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}

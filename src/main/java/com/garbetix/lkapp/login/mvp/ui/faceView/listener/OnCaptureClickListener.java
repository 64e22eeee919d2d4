package com.garbetix.lkapp.login.mvp.ui.faceView.listener;

/**
 * The picker's capture entry was tapped.
 */
public interface OnCaptureClickListener {
    void onclick();
}

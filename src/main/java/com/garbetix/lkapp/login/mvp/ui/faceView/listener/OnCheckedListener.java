package com.garbetix.lkapp.login.mvp.ui.faceView.listener;

/**
 * The picker's "original picture" box was checked or cleared.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}

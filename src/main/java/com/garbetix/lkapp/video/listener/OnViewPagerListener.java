package com.garbetix.lkapp.video.listener;

/**
 * Receives page events, each of which carries the page position.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();
    /**
     * 释放（当前项滑出屏幕时回调）
     *
     * @param isNext   下一个是否是自己
     * @param position 当前position
     */
    void onPageRelease(boolean isNext, int position);
    /**
     * 选中（当前项滑入屏幕时回调）
     *
     * @param position   当前position
     * @param isBottom  是否滑动到了底部
     */
    void onPageSelected(int position, boolean isBottom);
}

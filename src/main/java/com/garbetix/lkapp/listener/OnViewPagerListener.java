/*
 * Callbacks for a paged view: setup is done, a page is released, and a page is selected.
 */
package com.garbetix.lkapp.listener;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext,int position);

    void onPageSelected(int position,boolean isBottom);
}

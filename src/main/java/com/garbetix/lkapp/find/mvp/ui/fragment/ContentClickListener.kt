/*
 * Opens VideoDetailsActivity at the tapped feed item when the expandable content text is clicked,
 * after first copying the fragment's loaded videos, page index and tapped position into Constants.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.view.ExpandableTextView
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
import com.garbetix.lkapp.video.entity.HomeRecommentBean

class ContentClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val position: Int
) : ExpandableTextView.onClickListener{
    override fun onContentClick(code: Int) {
        // Nothing happens unless UtilInfo.isFastClick() returns true.
        if (UtilInfo.isFastClick()) {
            if (Constants.getMVideoList() == null || Constants.getMVideoList()!!.size >= 0) {
                // The shared list is emptied and page and position are reset before refilling, so
                // items from an earlier opening are not kept.
                Constants.getMVideoList()!!.clear()
                Constants.setPageIndex(1)
                Constants.setPosition(0)
            }
            Constants.getMVideoList()!!.addAll(adapter.fragment.mVideos as MutableList<HomeRecommentBean?>)
            Constants.setPageIndex(adapter.fragment.pageIndex)
            Constants.setPosition(position)
            adapter.fragment!!.startActivity(VideoDetailsActivity.creatIntent(adapter.context, "1"))
        }
    }

}

/*
 * Hands a tapped video item to VideoDetailsActivity through shared Constants state. The fragment's
 * videos, page index and this row's position replace what Constants held, and then the activity is
 * started with the argument "1".
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity

internal class VideoItemClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (UtilInfo.isFastClick()) {
            if (Constants.mVideoList == null && Constants.mVideoList!!.size >= 0) {
                Constants.mVideoList!!.clear()
                Constants.pageIndex = 1
                Constants.position = 0
            } else {
                // Whichever branch runs, the shared list is emptied first, so the copy below holds
                // only this fragment's current videos.
                Constants.mVideoList!!.clear()
                Constants.pageIndex = 1
                Constants.position = 0
            }
            Constants.mVideoList!!.addAll(adapter.fragment.mVideos)
            Constants.pageIndex = adapter.fragment.pageIndex
            Constants.position = position
            adapter.fragment.startActivity(VideoDetailsActivity.creatIntent(adapter.context, "1"))
        }
    }
}

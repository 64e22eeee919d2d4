/*
 * Hands a tapped video to VideoDetailsActivity through the shared Constants fields. The fragment's
 * videos, page index and tapped position are copied there, and then the activity starts with the
 * argument "1".
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity

internal class VideoContainerClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (UtilInfo.isFastClick()) {
            if (Constants.mVideoList == null && Constants.mVideoList!!.size >= 0) {
                Constants.mVideoList!!.clear()
                Constants.pageIndex = 1
                Constants.position = 0
            } else {
                // Both branches do the same reset, emptying the shared list before it is refilled
                // so items from an earlier tap are not kept.
                Constants.mVideoList!!.clear()
                Constants.pageIndex = 1
                Constants.position = 0
            }
            Constants.mVideoList!!.addAll(adapter.fragment.mVideos)
            Constants.pageIndex = adapter.fragment.pageIndex
            // RefreshListObserver later reads these same fields back to restore the list and
            // position.
            Constants.position = position
            adapter.fragment.startActivity(VideoDetailsActivity.creatIntent(adapter.context, "1"))
        }
    }

}

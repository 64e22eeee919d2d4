/*
 * Acts only when the posted event equals key_refresh_list. It then rebuilds the fragment's video
 * list from the copy held in Constants, restores the page index and scroll position, and 100 ms
 * later resumes playback through StartLastPositionRunnable.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Handler
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Constants

internal class RefreshListObserver<T>(val fragment: FindVideoListFragment) : Observer<T> {
    override fun onChanged(event: T) {
        if (event == FindVideoListFragment.key_refresh_list) {
            try {
                if (fragment.mVideos != null && fragment.mVideos.size >= 0) {
                    fragment.mVideos.clear()
                }
                fragment.mVideos.addAll(Constants.mVideoList!!)
                fragment.pageIndex = Constants.pageIndex
                fragment.mAdapter!!.notifyDataSetChanged()
                fragment.MoveToPosition(fragment.manager, fragment.mRootView.findViewById<RecyclerView>(R.id.rv_list), Constants.position)
                // mLastPos is set before the delayed runnable reads it, so playback resumes at the
                // restored position.
                fragment.mLastPos = Constants.position
                // 延迟后若播放位置不为 -1，则从该位置开始播放
                Handler().postDelayed(StartLastPositionRunnable(this), 100)
            } catch (e: Exception) {
            }
        }
    }

}

/*
 * Handles double taps and single taps on a feed video's player view. A double tap only ever likes:
 * when the bean is already liked nothing happens, so it never unlikes. A single tap, when
 * UtilInfo.isFastClick() returns true, copies the fragment's videos, page index and this position
 * into Constants and opens VideoDetailsActivity.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.widget.ListPlayView

import kotlin.jvm.internal.Ref

class LoveViewDoubleClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter,
                                  private val position: Int,
                                  private val videoBean: Ref.ObjectRef<*>,
                                  private val holder: FindVideoListFragment.FindVideoListAdapter.ViewHolder
) : ListPlayView.OnLoveViewDoubleClick {
    override fun onDoubleClick() {
        if (!(videoBean.element as HomeRecommentBean)!!.isLike) {
            // The row is refreshed with payload "2" before toggleLike, in the same order used by
            // ZanClickListener and ZanLongClickListener.
            adapter.fragment.mAdapter!!.notifyItemChanged(position, "2")
            adapter.toggleLike(holder, videoBean.element as HomeRecommentBean, position, 0)
        }
    }

    override fun onClickClick() {
        if (UtilInfo.isFastClick()) {
            if (Constants.getMVideoList() == null || Constants.getMVideoList()!!.size >= 0) {
                Constants.getMVideoList()!!.clear()
            }
            Constants.getMVideoList()!!.addAll(adapter.fragment.mVideos as MutableList<HomeRecommentBean?>)
            Constants.setPageIndex(adapter.fragment.pageIndex)
            Constants.setPosition(position)
            adapter.fragment!!.startActivity(VideoDetailsActivity.creatIntent(adapter.context, "1"))
        }

    }
}

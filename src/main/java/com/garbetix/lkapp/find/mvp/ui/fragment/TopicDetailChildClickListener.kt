/*
 * Routes taps on one row's child views to actions, reading that row's HomeRecommentBean from
 * fragment.listData by adapter position. Like and follow taps go to the fragment or its presenter,
 * and the replies arrive in the fragment's updataLikeStatus and updateFollowUser. Share, detail,
 * topic and avatar taps open a dialog or another screen directly. The menu tap opens a bottom list
 * whose choice is handled by TopicDetailDeleteCallBack or TopicDetailReportCallBack. Every branch
 * reads listData[position] without a bounds check, so the position must still be valid in that
 * list.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity

internal class TopicDetailChildClickListener(private val fragment: TopicDetailFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ll_word -> {
                // For a row that is not yet liked, the adapter gets payload "3" before the request
                // is sent; a row that is already liked gets no update here.
                if (!fragment.listData[position].isLike) {
                    fragment.findListAdapter.notifyItemChanged(position, "3")
                }
                // Status is 2 when the row is liked and 1 when it is not. The last argument, 0,
                // sends the reply through the public-like branch of updataLikeStatus.
                fragment.updateLike(position, fragment.listData[position].id.toInt(), if (fragment.listData[position].isLike) 2 else 1, 0)
            }
            R.id.iv_share -> {
                var title = "来自${fragment.listData[position].user.nickname}的脸咔话题"
                // Falls back to fixed text when the post title is null or the empty string.
                var content: String = if (fragment.listData[position].dynamic.title != null && fragment.listData[position].dynamic.title != ""){
                    fragment.listData[position].dynamic.title
                }else{
                    "真实交友，就来脸咔"
                }
                // Shares the first image's URL; with no images, the literal "logo" goes to the
                // dialog instead.
                var imgUrl =if (fragment.listData[position].dynamic.images != null && fragment.listData[position].dynamic.images.isNotEmpty()){
                    fragment.listData[position].dynamic.images[0].url
                }else{
                    "logo"
                }
                ShareThreeDialog.showDialog(fragment.activity!!, imgUrl, title, content, fragment.listData[position].id.toString(), "1")
            }
            R.id.tv_all -> {
                // Opens the post detail with "open", while a tap on the row itself passes "off".
                fragment.startActivity(FindDetailActivity.creatIntent(fragment.context!!, fragment.listData[position].id.toString(), "open"))
            }
            R.id.tv_topic -> {
                val bundle = Bundle()
                bundle.putString("userId", fragment.listData[position].user.userId.toString())
                bundle.putString("topicId", fragment.listData[position].topicId.toString())
                bundle.putBoolean("isFollow", fragment.listData[position].isFollow)
                fragment.actionStart(TopicDetailActivity::class.java, bundle)
            }
            R.id.tv_folllow -> {
                fragment.detailPresenter?.followUser(fragment.listData[position].user.userId.toString(), 1.toString(), position)
            }
            R.id.iv_avatar -> {
                val bundle = Bundle()
                bundle.putString("userId", fragment.listData[position].user.userId.toString())
                fragment.actionStart(UserActivity::class.java, bundle)
            }
            R.id.iv_msg -> {
                // Compares the post author's id with the signed-in user's id. Own posts get a
                // one-entry delete menu and other users' posts a one-entry report menu; both
                // callbacks keep the position.
                if (fragment.listData[position].user.userId == UserManager.getUserInfo()!!.userId) {
                    BottomDialogUtils.showCurrencyDelDialog(fragment.context!!, arrayListOf("删除"), TopicDetailDeleteCallBack(fragment, position))
                } else {
                    BottomDialogUtils.showCurrencyDelDialog(fragment.context!!, arrayListOf("举报"), TopicDetailReportCallBack(fragment, position))
                }
            }
            else -> {
            }
        }
    }

}

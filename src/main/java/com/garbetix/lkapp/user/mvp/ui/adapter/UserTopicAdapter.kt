/*
 * Binds each HomeRecommentBean into one row: header text and counts in convert, then pictures in
 * bindImages and the poll in bindVote. Every view's visibility is set on each bind because
 * BaseQuickAdapter reuses holders, so a row would otherwise keep the state of the moment bound
 * before it. Poll taps are not handled here but handed to onVoteListener, which UserTopicFragment
 * sets.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.find.mvp.entity.Images
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import kotlin.jvm.internal.Ref

/**
 * 个人主页动态列表: one moment per row (author, text, one picture or a grid, poll, topic, likes,
 * comments); the own user's rows carry a delete button.
 */
class UserTopicAdapter(layoutResId: Int, datas: MutableList<HomeRecommentBean>, var userId: String) :
    BaseQuickAdapter<HomeRecommentBean, BaseViewHolder>(layoutResId, datas) {

    /** One viewer for every picture opened from this list. */
    var transferee: Transferee? = null

    /** Called when an option of a row's poll is tapped: (option id, the row's options, their adapter). */
    var onVoteListener: ((Int, ArrayList<Option>, FindListVoteAdapter) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: HomeRecommentBean) {
        // The viewer is built on the first bind, from the adapter's context.
        if (transferee == null) {
            transferee = Transferee.getDefault(context)
        }
        // Any exception while binding is logged and stops the remaining steps, so that row can
        // keep leftover content from the item it showed before.
        try {
            ImageLoader.loadImage(context, item.user.avatar, helper.getView(R.id.civ_head), R.drawable.logo)
            helper.setText(R.id.tv_name, item.user.nickname)
            helper.setText(R.id.tv_time, item.distanceTime)
            helper.setText(R.id.tv_content, item.dynamic.title)
            helper.setGone(R.id.tv_content, item.dynamic.title.isNullOrEmpty())
            helper.setText(R.id.tv_topic, if (item.topicTitle.isNullOrEmpty()) "" else "#" + item.topicTitle)
            helper.setGone(R.id.tv_topic, item.topicTitle.isNullOrEmpty())
            helper.setText(R.id.tv_zan, item.likeQuantity.toString())
            helper.getView<TextView>(R.id.tv_zan).isSelected = item.isLike
            helper.setText(R.id.tv_comment, item.commentQuantity)
            // The delete button shows only when the list's userId equals the logged-in user's id;
            // with no logged-in user the right side is "null" and the button stays hidden.
            helper.setGone(R.id.iv_more, userId != UserManager.getUserInfo()?.userId.toString())
            bindImages(helper, item)
            bindVote(helper, item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** One picture is shown large; two or more go into a three-column grid. */
    private fun bindImages(helper: BaseViewHolder, item: HomeRecommentBean) {
        // images may be null or empty, and both cases hide the picture area.
        val images = item.dynamic.images
        val iv = Ref.ObjectRef<ImageView>()
        iv.element = helper.getView(R.id.iv_one)
        val rvlist = Ref.ObjectRef<RecyclerView>()
        rvlist.element = helper.getView(R.id.rv_pics)
        if (images.isNullOrEmpty()) {
            iv.element.visibility = View.GONE
            rvlist.element.visibility = View.GONE
        } else if (images.size == 1) {
            rvlist.element.visibility = View.GONE
            iv.element.visibility = View.VISIBLE
            ImageLoader.loadImage(context, images[0].url, iv.element, R.drawable.logo)
            iv.element.setOnClickListener(ImageClickListener(this, item, iv))
        } else {
            iv.element.visibility = View.GONE
            rvlist.element.visibility = View.VISIBLE
            // With two or more pictures, for example five, the grid lays them out as a row of
            // three and a row of two; the layout manager is set again on each bind.
            rvlist.element.layoutManager = GridLayoutManager(context, 3)
            val picList = Ref.ObjectRef<ArrayList<Images>>()
            // A new ArrayList copy of the pictures is passed on, so the runnable does not hold the
            // item's own list.
            picList.element = ArrayList(images)
            // The grid's setup is posted to the view's message queue and runs after this bind
            // returns.
            rvlist.element.post(RecyclerSetupRunnable(this, rvlist, picList))
        }
    }

    private fun bindVote(helper: BaseViewHolder, item: HomeRecommentBean) {
        val vote = item.voteVo
        // No poll, or a poll without options, hides the whole block, and the early return skips
        // building an adapter.
        if (vote == null || vote.options.isNullOrEmpty()) {
            helper.setGone(R.id.ll_vote, true)
            return
        }
        helper.setGone(R.id.ll_vote, false)
        helper.setText(R.id.tv_vote_content, vote.title)
        helper.setText(R.id.tv_vote_num, "${vote.joinNum}人参与")
        // A new list and FindListVoteAdapter are built on every bind; the listener receives these
        // same two objects, the ones this row shows.
        val voteList = ArrayList<Option>(vote.options)
        val rvVote = helper.getView<RecyclerView>(R.id.rv_list_vote)
        rvVote.layoutManager = LinearLayoutManager(context)
        val voteAdapter = FindListVoteAdapter(R.layout.item_vote, voteList)
        rvVote.adapter = voteAdapter
        // Reports the tapped option's id, not its position.
        voteAdapter.setOnItemClickListener { _, _, position ->
            onVoteListener?.invoke(voteList[position].id, voteList, voteAdapter)
        }
    }

    /** Viewer settings for the pictures, starting at picture pos. */
    fun getBuilder(pos: Int): TransferConfig.Builder? {
        // BaseApplication.context must be set before this call, since the !! throws otherwise.
        return TransferConfig.build()
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(BaseApplication.context!!))
    }
}

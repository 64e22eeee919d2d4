/*
 * Binds each moment row. The full convert sets the author, text, topic, location and counts, calls
 * the follow, like, image and poll helpers, and posts a TipsCheckRunnable. The payload convert
 * reruns only the helper a payload names. bindVote hands poll taps to the listener set through
 * setOnVoteCallBackListener, together with this adapter and the row's vote-count view, so the
 * listener can update the row itself.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee

/**
 * The moment list (layout item_find): author, text, topic, one image or a grid of images, poll,
 * location and like/comment counts. Payloads rebind one part of a row: "0" likes, "1" follow,
 * "2" likes/comments/follow after the detail page, "3" the like animation, "4" the poll.
 */
class FindListAdapter(val activity: Activity, layoutResId: Int, data: MutableList<HomeRecommentBean>) :
    BaseQuickAdapter<HomeRecommentBean, BaseViewHolder>(layoutResId, data) {

    var transferee: Transferee? = Transferee.getDefault(activity)
    /**
     * Null until setOnVoteCallBackListener is called; poll taps before that do nothing.
     */
    private var onVoteCallBackListener: OnVoteCallBackListener? = null

    fun setOnVoteCallBackListener(listener: OnVoteCallBackListener) {
        onVoteCallBackListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: HomeRecommentBean) {
        ImageLoader.loadImage(context, item.user.avatar, holder.getView(R.id.iv_avatar))
        // With an empty topic only "#" is set, and llTopicInfo is hidden anyway; a null location
        // shows an empty city.
        holder.setText(R.id.tv_name, item.user.nickname)
            .setText(R.id.tv_time, item.distanceTime)
            .setText(R.id.tv_content, item.dynamic.title)
            .setGone(R.id.tv_content, item.dynamic.title.isNullOrEmpty())
            .setText(R.id.tv_topic, "#" + item.topicTitle)
            .setGone(R.id.llTopicInfo, item.topicTitle.isNullOrEmpty())
            .setText(R.id.tv_location, item.location?.city ?: "")
            .setText(R.id.tv_comment_num, item.commentQuantity)
            .setGone(R.id.user_auth, !item.user.isPortraitAuth)
        bindFollow(holder, item)
        bindLike(holder, item)
        bindImages(holder, item)
        bindVote(holder, item)
        // Posted so TipsCheckRunnable runs after this bind has returned, not during it.
        holder.itemView.post(TipsCheckRunnable(this, holder))
    }

    override fun convert(holder: BaseViewHolder, item: HomeRecommentBean, payloads: List<Any>) {
        // BaseQuickAdapter calls this overload only with a non-empty list. Only the first payload
        // is read; it must be a String, and an unknown value binds nothing.
        when (payloads[0] as String) {
            "0" -> bindLike(holder, item)
            "1" -> bindFollow(holder, item)
            "2" -> {
                bindLike(holder, item)
                bindFollow(holder, item)
                holder.setText(R.id.tv_comment_num, item.commentQuantity)
            }
            "3" -> holder.itemView.post(LikeAnimRunnable(holder))
            "4" -> bindVote(holder, item)
        }
    }

    private fun bindFollow(holder: BaseViewHolder, item: HomeRecommentBean) {
        // No follow button on the user's own moments or on authors already followed.
        val self = item.user.userId == UserManager.getUserInfo()?.userId
        holder.setGone(R.id.tvFollow, self || item.isFollow)
    }

    private fun bindLike(holder: BaseViewHolder, item: HomeRecommentBean) {
        holder.setText(R.id.tv_like_num, item.likeQuantity.toString())
        holder.setImageResource(R.id.img_fav, if (item.isLike) R.mipmap.ic_comment_zan else R.mipmap.ic_comment_zan_un)
    }

    private fun bindImages(holder: BaseViewHolder, item: HomeRecommentBean) {
        val images = item.dynamic.images
        val rvList = holder.getView<RecyclerView>(R.id.rv_list)
        val iv = holder.getView<ImageView>(R.id.iv)
        // The image count picks the case: none hides both views, one shows ll_open and loads iv,
        // and two or more show rv_list instead.
        when {
            images.isNullOrEmpty() -> {
                holder.setGone(R.id.ll_open, true)
                rvList.visibility = View.GONE
            }
            images.size == 1 -> {
                rvList.visibility = View.GONE
                holder.setGone(R.id.ll_open, false)
                ImageLoader.loadImage(context, images[0].url, iv)
                // A new listener is set on every bind, replacing the one left from the row's
                // previous item.
                iv.setOnClickListener(ImageClickListener(this, item, iv))
            }
            else -> {
                holder.setGone(R.id.ll_open, true)
                rvList.visibility = View.VISIBLE
                // A new three-column GridLayoutManager is set on every bind; for example, five
                // images fill one row of three and one of two.
                rvList.layoutManager = GridLayoutManager(context, 3)
                // Posted, so PicListRunnable fills the grid after this bind returns.
                rvList.post(PicListRunnable(this, rvList, item))
            }
        }
    }

    private fun bindVote(holder: BaseViewHolder, item: HomeRecommentBean) {
        val options = item.voteVo?.options
        if (options.isNullOrEmpty()) {
            holder.setGone(R.id.ll_vote, true)
            return
        }
        holder.setGone(R.id.ll_vote, false)
        holder.setText(R.id.tv_vote_title, item.voteVo.title)
        val voted = holder.getView<TextView>(R.id.tv_vote_num)
        voted.text = item.voteVo.joinNum.toString() + "人参与"
        // The participant count shows only once some option has join set; with none set it stays
        // hidden.
        voted.visibility = if (options.any { it.join }) View.VISIBLE else View.GONE
        // The copy is handed to both the vote adapter and the callback, so changes the callback
        // makes to datas are what the vote adapter shows.
        val voteList = ArrayList<Option>(options)
        val voteAdapter = FindListVoteAdapter(R.layout.item_vote, voteList)
        holder.getView<RecyclerView>(R.id.rv_vote).adapter = voteAdapter
        // adapterPosition is read at tap time, so the callback gets the row's current position
        // even if rows moved after binding.
        voteAdapter.setOnItemClickListener { _, _, i ->
            onVoteCallBackListener?.OnVoteCallBack(item, holder.adapterPosition, voteList[i].id, voteList, this, voted)
        }
    }

    /** The image viewer's settings, for the image at [pos]. */
    fun getBuilder(pos: Int): TransferConfig.Builder? {
        // Builds a new config on each call, with a progress bar, a numbered index and a Glide
        // loader on the application context.
        return TransferConfig.build()
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(BaseApplication.context!!))
    }

    /** A tap on a poll option. */
    interface OnVoteCallBackListener {
        /**
         * Receives the moment, the row position, the tapped option's id, the shared option list,
         * this adapter and the vote-count view, so the listener can refresh them.
         */
        fun OnVoteCallBack(item: HomeRecommentBean, pos: Int, optionId: Int, datas: ArrayList<Option>, adapter: FindListAdapter, text: TextView)
    }
}

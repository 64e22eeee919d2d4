/*
 * Binds comment rows for a BaseQuickAdapter list, showing the avatar, name, content, time, like
 * count, gender icon and like icon. When hasChild is true, each row also builds a nested
 * FindCommentAdapter over the comment's childComment list inside rv_list with hasChild false, so
 * nesting stops at one level. Clicks are routed outward: content taps go to itemClickListener,
 * like taps go to one of the two zan listeners, and expanding replies goes to childClickListener.
 * childClickListener receives the nested adapter so it can load replies into it. itemClickListener
 * and childClickListener are read at click time, and taps are dropped while they are null.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

class FindCommentAdapter(layoutResId: Int, datas: MutableList<VideoCommentItemBean>,
                         var hasChild: Boolean = false,
                         var onZanClickListener: OnZanClickListener,
                         var onChildZanClickListener: OnChildZanClickListener) : BaseQuickAdapter<VideoCommentItemBean, BaseViewHolder>(layoutResId, datas) {
    var isReply = false
    override fun convert(helper: BaseViewHolder, item: VideoCommentItemBean) {
        ImageLoader.loadImage(context,item.commentUser.avatar ?: "",helper.getView(R.id.iv_avatar))
        // Resets paging on every bind, so a rebound row always asks childClickListener for page 1.
        item.currentPage = 1
        helper.setText(R.id.tv_name, item.commentUser.nickname)
                .setText(R.id.tv_content,if(item.replyUser==null) item.content else "回复"+item.replyUser.nickname+":"+item.content)
                .setText(R.id.tv_time, item.distanceTime.toString())
                .setText(R.id.tv_zan, item.likeQuantity.toString())

        //设置性别图片
        ImageLoader.loadImage(context, if (item.commentUser.gender== Constants.state_man){R.mipmap.ic_new_man}else{R.mipmap.ic_new_woman},helper.getView(R.id.iv_gender))
        //设置赞
        ImageLoader.loadImage(context,if (item.isLike){R.mipmap.ic_comment_zan}else{R.mipmap.ic_comment_zan_un},helper.getView(R.id.iv_zan))

        if (hasChild) {
            initCommentList(helper, item)
            // setGone takes a hide flag: commentQuantity 0 hides the expand button, and 3 shows
            // it.
            helper.setGone(R.id.tv_reply,if (item.commentQuantity>0)false else true)
        }

        //评论内容的点击事件
        helper.getView<View>(R.id.tv_content).setOnClickListener { itemClickListener?.OnItemClick(helper.adapterPosition-1) }
        //点赞按钮的点击事件
        helper.getView<View>(R.id.iv_zan).setOnClickListener {
            Log.i("helper",""+hasChild)
            // Rows of the top-level adapter report likes to onChildZanClickListener, while nested
            // rows, built with hasChild false, report to onZanClickListener.
            if (hasChild){
                onChildZanClickListener.OnItemZan(item)
            }else{

                onZanClickListener.OnItemZan(item)
            }
        }

    }

    var listAdapter: FindCommentAdapter? = null
    var itemClickListener: FindCommentAdapter.OnItemClickListener?=null
    var childClickListener: FindCommentAdapter.OnCommentChildClickListener?=null

    fun initCommentList(helper: BaseViewHolder, item: VideoCommentItemBean) {
        // Gives the nested adapter a non-null list even for comments without replies.
        if (item.childComment==null){
            item.childComment=ArrayList()
        }

        var rvList=helper.getView<RecyclerView>(R.id.rv_list)
        rvList.layoutManager=LinearLayoutManager(context)

        // The nested adapter is rebuilt on every bind and shares this row's zan listeners. Its
        // child rows never get their own reply list.
        listAdapter= FindCommentAdapter(R.layout.item_comment_child_dy,item.childComment,false,onZanClickListener,onChildZanClickListener)

        rvList.adapter=listAdapter

        //展开更多回复按钮的点击事件
        helper.getView<View>(R.id.tv_reply).setOnClickListener {
            Log.e("tag", "----------------   initCommentList    setOnClickListener  ")
            //reply改变
            isReply = rvList.visibility != View.VISIBLE
            if (isReply) {
                rvList.visibility = View.VISIBLE
                helper.setText(R.id.tv_reply,"收起更多回复")
                childClickListener?.OnChildClick(helper.adapterPosition-1, item.commentId,item.currentPage, rvList.adapter as FindCommentAdapter)
            }else {
                rvList.visibility = View.GONE
                helper.setText(R.id.tv_reply,"展开更多回复")
            }
        }
    }

     interface OnZanClickListener {
        fun OnItemZan(item: VideoCommentItemBean)
    }

     interface OnChildZanClickListener {
        fun OnItemZan(item: VideoCommentItemBean)
    }

    //评论内容的点击事件
    interface OnItemClickListener {
        fun OnItemClick(position: Int)
    }

    //子评论展开的点击事件
    interface OnCommentChildClickListener {
        fun OnChildClick(pos: Int, id: Int,pageIndex:Int, adapter: FindCommentAdapter)
    }

}

package com.garbetix.lkapp.video.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

/*
* 视频评论
* */
class CommentAdapter(layoutResId: Int, datas: ArrayList<VideoCommentItemBean>,var hasChild: Boolean = false) : BaseQuickAdapter<VideoCommentItemBean, BaseViewHolder>(layoutResId,datas) {
    override fun convert(helper: BaseViewHolder, item: VideoCommentItemBean) {
        //二级评论
        if(hasChild){
            val childRv = helper.getView<RecyclerView>(R.id.rv_child)
            childRv.layoutManager = LinearLayoutManager(context)
            // Every bind makes a new child adapter over the item's replies with hasChild false, so
            // replies nest only one level deep.
            val childAdapter = CommentAdapter(R.layout.item_comment_child, ArrayList(item.childComment),false)
            childRv.adapter = childAdapter
        }
        helper.setText(R.id.tv_name, item.commentUser.nickname)
            .setText(R.id.tv_time, item.distanceTime)
            .setText(R.id.tv_zan, item.likeQuantity.toString())
        // A null avatar is passed on as an empty path.
        ImageLoader.loadImage(context, item.commentUser.avatar ?: "", helper.getView<ImageView>(R.id.iv_avatar))
        if(item.replyUser!=null){
            // Reply text reads 回复, then replyUser as a string, a colon, then the content.
            helper.setText(R.id.tv_content,"回复"+item.replyUser +":"+item.content)

        }else{
            helper.setText(R.id.tv_content, item.content)
        }
    }
}

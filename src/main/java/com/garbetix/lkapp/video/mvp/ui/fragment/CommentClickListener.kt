/*
 * Opens the comment sheet for one video row and forwards every action in it to the fragment,
 * tagged with this video's id. The video pauses while the sheet is open and resumes on dismissal,
 * when the sheet's final comment count is written back into the row's data.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.widget.TextView

import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.adapter.VideoListAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SendChildComment
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

/**
 * 评论入口点击事件
 */
class CommentClickListener(private val fragment: VideoListFragment) : VideoListAdapter.OnItemCommentClickListener {
    override fun onItemClick(mText: TextView, position: Int, data: HomeRecommentBean) {
        fragment.mVideoView.pause()
        val dialog = CommentVideoBottomDialog()
        // The header gets the video picture and the comment count parsed from its string field, so
        // a non-numeric count throws NumberFormatException here.
        dialog.showDialog(
            fragment.activity ?: throw NullPointerException(), data.video.videoPic,
            data.commentQuantity.toInt(), false
        )
        dialog.setCommentText(mText)
        dialog.onDialogCallBack = (object : CommentVideoBottomDialog.OnDialogCallBack {
            override fun onSend(info: SendChildComment, adapter: CommentVideoBottomDialog.DialogCommentAdapter) {
                // Kotlin picks the onSend overload by argument type: SendChildComment goes to
                // sendChildTwoComment, SendComment to sendChildComment, and a plain string with
                // the list to sendComment.
                fragment.sendChildTwoComment(data.id.toInt(), info, adapter)
            }

            override fun onSend(info: SendComment, adapter: CommentVideoBottomDialog.DialogCommentAdapter) {
                fragment.sendChildComment(data.id.toInt(), info, adapter)
            }

            override fun onSend(str: String, mList: MutableList<VideoCommentItemBean>, adapter: CommentVideoBottomDialog.DialogCommentAdapter) {
                fragment.sendComment(data.id.toInt(), str, mList, adapter)
            }

            override fun onVideoStar(
                id: Int,
                status: String,
                adapter: CommentVideoBottomDialog.DialogCommentAdapter,
                item: VideoCommentItemBean,
                position: Int
            ) {
                // The star callbacks pass data.id as it is, while the other calls convert it with
                // toInt().
                fragment.commentStar(data.id, id, status, adapter, item, position)
            }

            override fun onChildVideoStar(
                id: Int,
                status: String,
                adapter: CommentVideoBottomDialog.DialogChildCommentAdapter,
                item: VideoCommentItemBean,
                position: Int
            ) {
                fragment.commenChildtStar(data.id, id, status, adapter, item, position)
            }

            override fun onLoadMore(commentid: Int, id: Int, mList: MutableList<VideoCommentItemBean>, adapter: CommentVideoBottomDialog.DialogChildCommentAdapter) {
                fragment.getChildComment(data.id.toInt(), commentid, id, dialog, mList, adapter)
            }

            override fun ondissCallBack(number: Int) {
                fragment.mVideoView.resume()
                // Stored as a string because the same field is parsed with toInt() the next time
                // the sheet opens.
                data.commentQuantity = number.toString()
            }
        })
        // Requests the first page, with isLoadMore false, only after the callback is attached.
        fragment.getComment(data.id.toInt(), dialog, false)
    }
}

/*
 * Opens the comment sheet for one feed video when the comment button is tapped, pausing the
 * fragment's player while the sheet is shown. The sheet gets the video's cover and comment count
 * and is bound to the holder's comment text. Its callback forwards every method to a fragment
 * method together with the video id. The first page of comments is requested only after that
 * callback is attached, and closing the sheet resumes playback and writes the new count back into
 * the bean.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View

import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SendChildComment
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import kotlin.jvm.internal.Ref

/**
 * videoBean is read on each call, so every callback acts on whichever HomeRecommentBean the ref
 * holds at that moment; an element of another type fails the cast.
 */
class CommentClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val videoBean: Ref.ObjectRef<*>, private val holder: FindVideoListFragment.FindVideoListAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.fragment.mVideoView!!.pause()
        val dialog = CommentVideoBottomDialog()
        // commentQuantity is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException before the sheet appears.
        dialog.showDialog(adapter.context, (videoBean.element as HomeRecommentBean)!!.video.videoPic, Integer.parseInt((videoBean.element as HomeRecommentBean)!!.commentQuantity), false)
        dialog.setCommentText(holder.tv_comment)
        dialog.onDialogCallBack = (object : CommentVideoBottomDialog.OnDialogCallBack {
            override fun onSend(data: SendChildComment, dialogAdapter: CommentVideoBottomDialog.DialogCommentAdapter) {
                adapter.fragment.sendChildTwoComment(Integer.parseInt((videoBean.element as HomeRecommentBean)!!.id), data, dialogAdapter)
            }

            override fun onSend(data: SendComment, dialogAdapter: CommentVideoBottomDialog.DialogCommentAdapter) {
                adapter.fragment.sendChildComment(Integer.parseInt((videoBean.element as HomeRecommentBean)!!.id), data, dialogAdapter)
            }

            override fun onSend(str: String, mList: MutableList<VideoCommentItemBean>, dialogAdapter: CommentVideoBottomDialog.DialogCommentAdapter) {
                adapter.fragment.sendComment(Integer.parseInt((videoBean.element as HomeRecommentBean)!!.id), str, mList, dialogAdapter)
            }


            override fun onVideoStar(id: Int, status: String, dialogAdapter: CommentVideoBottomDialog.DialogCommentAdapter, item: VideoCommentItemBean, position: Int) {
                // Passes the bean id as stored, unlike the other callbacks, which parse it to Int
                // first.
                adapter.fragment.commentStar((videoBean.element as HomeRecommentBean)!!.id, id, status, dialogAdapter, item, position)
            }

            override fun onChildVideoStar(id: Int, status: String, dialogAdapter: CommentVideoBottomDialog.DialogChildCommentAdapter, item: VideoCommentItemBean, position: Int) {
                adapter.fragment.commenChildtStar((videoBean.element as HomeRecommentBean)!!.id, id, status, dialogAdapter, item, position)
            }

            override fun onLoadMore(commentid: Int, id: Int, mList: MutableList<VideoCommentItemBean>, dialogAdapter: CommentVideoBottomDialog.DialogChildCommentAdapter) {
                adapter.fragment.getChildComment(Integer.parseInt((videoBean.element as HomeRecommentBean)!!.id), commentid, id, dialog, mList, dialogAdapter)
            }

            // The count arrives as an Int and is stored back as its decimal string, e.g. 12
            // becomes "12".
            override fun ondissCallBack(number: Int) {
                adapter.fragment.mVideoView!!.resume()
                (videoBean.element as HomeRecommentBean)!!.commentQuantity = number.toString()
            }

        })

        adapter.fragment!!.getComment(Integer.parseInt((videoBean.element as HomeRecommentBean)!!.id), dialog, false)
    }

}

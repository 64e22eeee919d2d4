/*
 * Toggles how many replies a child comment list shows. When every reply counted by commentQuantity
 * is loaded, it trims the list back to the first two. Otherwise it asks the dialog callback to
 * load more.
 */
package com.garbetix.lkapp.app.widget

import android.view.View
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogChildCommentMoreClickListener(private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter) : View.OnClickListener {
    override fun onClick(view: View) {

        // For example, with commentQuantity 5, five loaded replies collapse to two, while three
        // loaded replies trigger a load.
        if (adapter.mList.size >= adapter.mItem.commentQuantity) {
            // Every reply is loaded: collapse back to the first two
            val list: MutableList<VideoCommentItemBean> = ArrayList()
            list.add(adapter.mList[0])
            list.add(adapter.mList[1])
            adapter.mList.clear()
            adapter.mList.addAll(list)
            adapter.notifyDataSetChanged()

        } else {
            // Passes both the parent's commentId and the commentId of the last loaded reply, along
            // with the list and adapter to update.
            adapter.bottomDialog.onDialogCallBack!!.onLoadMore(
                    commentid = adapter.mItem.commentId, id = adapter.mList[adapter.mList.size - 1].commentId,
                    mList = adapter.mList, adapter = adapter)
        }


    }
}

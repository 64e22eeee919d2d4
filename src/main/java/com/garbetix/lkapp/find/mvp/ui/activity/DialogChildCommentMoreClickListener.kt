package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.DialogChildCommentAdapter
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import java.util.ArrayList

/**
 * Opens or collapses the dialog's reply list, depending on whether every reply is already loaded.
 */
internal class DialogChildCommentMoreClickListener(private val adapter: DialogChildCommentAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        // Holding fewer replies than commentQuantity means more pages remain; the last held
        // reply's commentId marks where the next page starts.
        if (adapter.mList.size < adapter.mItem.commentQuantity) {
            // load the next page of replies after the last one shown
            adapter.activity.getChildComment(adapter.mItem.commentId, adapter.mList[adapter.mList.size - 1].commentId, adapter.mList, adapter)
        } else {
            // everything is loaded: collapse back to the first two replies
            val list = ArrayList<VideoCommentItemBean>()
            list.add(adapter.mList[0])
            list.add(adapter.mList[1])
            // The list is cleared and refilled in place, so the adapter keeps the same list
            // object.
            adapter.mList.clear()
            adapter.mList.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

}

/*
 * Handles a tap on a reply's like button. It plays the like animation only when the reply is not
 * yet liked. It then always asks the activity to toggle the like for this reply's id, passing the
 * adapter, item and list position.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.DialogChildCommentAdapter
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.DialogChildCommentAdapter.ViewHolder
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogChildCommentLikeClickListener(private val adapter: DialogChildCommentAdapter, val item: VideoCommentItemBean, val holder: ViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!item.isLike) {
            // The animation runnable is posted through runOnUiThread because it changes views in
            // the holder.
            AppManager.getInstance()!!.currentActivity().runOnUiThread(DialogChildCommentLikeRunnable(this))
        }
        // "2" removes the like, "1" adds it
        adapter.activity.commenChildtStar(item.commentId, if (item.isLike) "2" else "1", adapter, item, position)
    }
}

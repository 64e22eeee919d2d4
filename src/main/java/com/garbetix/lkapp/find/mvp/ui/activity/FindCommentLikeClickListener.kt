/*
 * Handles a tap on a top-level comment's like button. The animation plays only when the comment is
 * not yet liked. The activity is then always asked to toggle the like for this comment's id.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.FindCommentAdapter
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class FindCommentLikeClickListener(private val adapter: FindCommentAdapter, val item: VideoCommentItemBean, val start_like_img: LottieAnimationView, val iv_zan: ImageView, private val helper: BaseViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!item.isLike) {
            // Posted through runOnUiThread because the runnable changes the row's views.
            AppManager.getInstance()!!.currentActivity().runOnUiThread(FindCommentLikeRunnable(this))
        }
        // "2" removes the like, "1" adds it
        adapter.activity.commentStar(item.commentId, if (item.isLike) "2" else "1", adapter, item, helper.layoutPosition)
    }
}

package com.garbetix.lkapp.app.widget

import android.os.Handler
import android.view.View

/**
 * 视频评论点赞动画
 */
internal class CommentStarAnimationRunnable(val listener: CommentStarClickListener): Runnable {

    override fun run() {
        listener.holder.start_like_img.visibility = View.VISIBLE
        listener.holder.iv_zan.visibility = View.INVISIBLE
        listener.holder.start_like_img.setImageAssetsFolder("facesearch/")
        listener.holder.start_like_img.setAnimation("dark_comment_icon.json")
        listener.holder.start_like_img.playAnimation()
        // The thumb icon returns after 500 ms, while the animation still plays.
        Handler().postDelayed(CommentZanShowRunnable(this),500)
        // Earlier listeners are removed and one listener is added on each run, to hide the animation view when playback ends.
        listener.holder.start_like_img.removeAllAnimatorListeners()
        listener.holder.start_like_img.addAnimatorListener(CommentStarAnimatorListener(this))
    }

}

/*
 * Plays the like animation on a child-comment row. The animation view replaces the like icon, the
 * icon returns after 500 ms, and the view is hidden once playback ends.
 */
package com.garbetix.lkapp.app.widget

import android.os.Handler
import android.view.View

/**
 * 视频子评论点赞动画
 */
internal class ChildCommentStarAnimationRunnable(val listener: ChildCommentStarClickListener): Runnable {
    override fun run() {
        listener.holder.start_like_img.visibility = View.VISIBLE
        listener.holder.iv_zan.visibility = View.INVISIBLE
        listener.holder.start_like_img.setImageAssetsFolder("facesearch/")
        listener.holder.start_like_img.setAnimation("dark_comment_icon.json")
        listener.holder.start_like_img.playAnimation()
        // Handler() binds to the calling thread's looper. When the click listener runs this via
        // runOnUiThread, the icon is restored on the main thread.
        Handler().postDelayed(ChildCommentZanShowRunnable(this),500)
        listener.holder.start_like_img.removeAllAnimatorListeners()
        listener.holder.start_like_img.addAnimatorListener(ChildCommentStarAnimatorListener(this))
    }

}

/*
 * Hides the child-row animation view when playback ends, leaving the like icon that the delayed
 * runnable restored; the other three callbacks are empty.
 */
package com.garbetix.lkapp.app.widget

import android.animation.Animator
import android.view.View

/**
 * 子评论点赞动画播放完监听
 */
internal class ChildCommentStarAnimatorListener(private val runnable: ChildCommentStarAnimationRunnable): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        runnable.listener.holder.start_like_img.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}

/*
 * Hides the comment row's animation view when playback ends, leaving the delayed like icon
 * visible; the repeat, cancel and start callbacks do nothing.
 */
package com.garbetix.lkapp.app.widget

import android.animation.Animator
import android.view.View

/**
 * 点赞动画播放完监听
 */
internal class CommentStarAnimatorListener(private val runnable: CommentStarAnimationRunnable): Animator.AnimatorListener {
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

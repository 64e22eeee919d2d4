/*
 * When a top-level comment's like animation ends, hides its Lottie view and leaves the static icon
 * showing. The other callbacks do nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.animation.Animator
import android.view.View

class FindCommentZanAnimatorListener internal constructor(private val likeRunnable: FindCommentLikeRunnable) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {
        likeRunnable.clickListener.start_like_img.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }

}

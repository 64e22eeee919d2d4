/*
 * When the reply's like animation ends, hides the Lottie view and leaves the static icon in place.
 * The other animator callbacks do nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.animation.Animator
import android.view.View

class DialogChildCommentZanAnimatorListener internal constructor(private val likeRunnable: DialogChildCommentLikeRunnable) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        likeRunnable.clickListener.holder.start_like_img.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }

}

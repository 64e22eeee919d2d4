/*
 * Plays the like animation over a feed item: the animated view replaces the static like icon until
 * playback ends, and then the icon comes back.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.animation.Animator
import android.view.View

class LikeAnimationRunnable(private val holder: FindVideoListFragment.FindVideoListAdapter.ViewHolder) : Runnable {
    override fun run() {
        holder.start_like_img.visibility = View.VISIBLE
        holder.zan_img.visibility = View.GONE
        holder.start_like_img.imageAssetsFolder = "facesearch/"
        holder.start_like_img.setAnimation("dy_like.json")
        holder.start_like_img.playAnimation()
        holder.start_like_img.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                holder.start_like_img.visibility = View.GONE
                holder.zan_img.visibility = View.VISIBLE
                // Removing itself keeps listeners from piling up on the reused holder view when
                // the runnable runs again for the same row.
                holder.start_like_img.removeAnimatorListener(this)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
    }
}

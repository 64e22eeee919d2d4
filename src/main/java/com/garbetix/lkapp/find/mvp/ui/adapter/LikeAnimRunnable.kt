/*
 * Plays a Lottie like animation in place of a row's content. It shows start_img, hides
 * mContentiLayout, loads dy_like.json with images from facesearch/ and starts playback. The
 * listener added afterwards restores both views when the animation ends, then removes itself so
 * repeated runs don't stack listeners.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

class LikeAnimRunnable(private val helper: BaseViewHolder) : Runnable {
    override fun run() {
        var start_img = helper.getView<LottieAnimationView>(R.id.start_img)
        start_img.visibility = View.VISIBLE
        helper.setGone(R.id.mContentiLayout,true)
        // Tells Lottie which asset folder holds the images that dy_like.json refers to.
        start_img.setImageAssetsFolder("facesearch/")
        start_img.setAnimation("dy_like.json")
        start_img.playAnimation()
        start_img.addAnimatorListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    start_img.removeAnimatorListener(this)
                    start_img.visibility = View.GONE
                    helper.setGone(R.id.mContentiLayout,false)
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

        })
    }


}

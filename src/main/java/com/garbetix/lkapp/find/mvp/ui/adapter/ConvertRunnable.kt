/*
 * Swaps a row's img_fav view for a Lottie animation when the runnable runs. When the animation
 * ends, its listener hides the Lottie view again and shows img_fav.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

internal class ConvertRunnable(private val helper: BaseViewHolder) :Runnable{
    override fun run() {
        val startImg= helper.getView<LottieAnimationView>(R.id.lottie)
        startImg.visibility = View.VISIBLE
        helper.setGone(R.id.img_fav,true)
        // Images referenced by the animation JSON are looked up in this asset folder.
        startImg.imageAssetsFolder = "facesearch/"
        startImg.setAnimation("dy_like.json")
        startImg.playAnimation()
        startImg.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }
            // Only the end callback restores the row, so a cancelled animation leaves the Lottie
            // view shown and img_fav hidden.
            override fun onAnimationEnd(animation: Animator?) {
                startImg.visibility = View.GONE
                helper.setGone(R.id.img_fav,false)
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }
}

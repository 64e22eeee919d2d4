/*
 * Copies each animated value onto a ProgressBar, truncated to an int: 37.8f goes through toString,
 * toFloat and toInt to become 37.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.animation.ValueAnimator
import android.widget.ProgressBar

class ProgressUpdateListener(private val bar: ProgressBar) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        bar.progress = (animation?.animatedValue.toString().toFloat().toInt())
    }
}

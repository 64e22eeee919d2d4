package com.garbetix.lkapp.app.OverlayCardView

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Stacks the next layerAmount pages behind the current one, each smaller by scaleOffset and shifted by
 * transOffset px (a value of 0 or less takes 0.1 and 40 px); later pages are hidden.
 */
class OverlayTransformer(private val layerAmount: Int, scaleOffset: Float, transOffset: Float) : ViewPager.PageTransformer {
    private val scaleOffset = if (scaleOffset > 0) scaleOffset else 0.1f
    private val transOffset = if (transOffset > 0) transOffset else 40f

    override fun transformPage(page: View, position: Float) {
        when {
            position <= 0f -> {
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
                page.alpha = 1f
            }
            position <= layerAmount -> {
                val scale = 1f - scaleOffset * position
                page.scaleX = scale
                page.scaleY = scale
                page.translationX = -page.width * position + transOffset * position
                page.alpha = 1f
            }
            else -> page.alpha = 0f
        }
    }
}

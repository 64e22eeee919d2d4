/*
 * Draws an animation driven only by redraws while waving: each onDraw drops rings older than
 * RING_LIFE_MS, starts a ring if none began within RING_INTERVAL_MS, and draws each ring with a
 * radius that grows and an alpha that fades with its age. It then posts the next frame after
 * FRAME_MS. Once waving is false, onDraw returns before posting, which ends the loop; wave starts
 * it, and stopWave, also run on detach, ends it.
 */
package com.garbetix.lkapp.find.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The match screen's searching ripple: while waving, rings grow from the centre outwards and fade,
 * a new one every [RING_INTERVAL_MS]; [stopWave] clears them.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1DD4B5") }
    /** Start times of the rings still on screen. */
    private val rings = ArrayList<Long>()
    private var waving = false

    fun wave() {
        // A repeated call while waving is ignored, so the ring timeline isn't reset.
        if (waving) return
        waving = true
        rings.clear()
        rings.add(System.currentTimeMillis())
        invalidate()
    }

    fun stopWave() {
        waving = false
        rings.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!waving) return
        val now = System.currentTimeMillis()
        // Only rings older than 3000 ms are dropped.
        rings.removeAll { now - it > RING_LIFE_MS }
        if (rings.isEmpty() || now - rings.last() >= RING_INTERVAL_MS) rings.add(now)
        val maxRadius = Math.min(width, height) / 2f
        for (start in rings) {
            // A ring 1500 ms old has fraction 0.5, so half of maxRadius and alpha (1 - 0.5) * 160
            // = 80; at 3000 ms it reaches full radius with alpha 0.
            val fraction = (now - start).toFloat() / RING_LIFE_MS
            paint.alpha = ((1 - fraction) * 160).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * fraction, paint)
        }
        postInvalidateDelayed(FRAME_MS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopWave()
    }

    companion object {
        private const val RING_LIFE_MS = 3000L
        private const val RING_INTERVAL_MS = 1000L
        private const val FRAME_MS = 16L
    }
}

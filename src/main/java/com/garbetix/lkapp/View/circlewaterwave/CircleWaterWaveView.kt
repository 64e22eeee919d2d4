/*
 * A self-driving animation. While running, onDraw re-posts itself every 16 ms and starts a ripple
 * whenever the gap has passed. It drops ripples older than duration and draws each remaining one
 * with a radius and alpha taken from its interpolated age. start resets state and triggers the
 * first frame. stop clears the ripples, and the next onDraw returns early, which ends the frame
 * loop. The setters change paint or timing and take effect on the next frame.
 */
package com.garbetix.lkapp.View.circlewaterwave

import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Ripple animation: circles grow from a centre disc to the view's edge and fade, a new one every
 * duration / (maxIndex + 1) ms, while running.
 */
class CircleWaterWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var centerRadius = 0f
    private var maxIndex = 2
    /**
     * In milliseconds; it is both the lifetime of each ripple and the base of the gap between
     * ripple starts.
     */
    private var duration = 3000L
    private var speed = 0
    private var interpolator: TimeInterpolator = LinearInterpolator()
    private val starts = ArrayList<Long>()
    private var running = false
    /**
     * 0 makes the first frame after start begin a ripple at once, because now minus 0 exceeds any
     * gap.
     */
    private var lastStart = 0L

    init {
        paint.color = Color.parseColor("#FFA7D1")
        paint.style = Paint.Style.FILL
    }

    /** Radius of the centre disc, in dp. */
    fun setCenterImage(radiusDp: Int) {
        centerRadius = radiusDp * resources.displayMetrics.density
    }

    fun setmMaxIndex(maxIndex: Int) {
        this.maxIndex = maxIndex
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    /** Extra ms added to the gap between two ripples. */
    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setInterpolator(interpolator: TimeInterpolator) {
        this.interpolator = interpolator
    }

    fun start() {
        // Guard so a second start does not wipe the ripples that are already growing.
        if (running) return
        running = true
        starts.clear()
        lastStart = 0L
        invalidate()
    }

    fun stop() {
        running = false
        starts.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!running) return
        val now = System.currentTimeMillis()
        // Integer division: duration 3000, maxIndex 2 and speed 0 give a new ripple every 1000 ms,
        // so about three are visible at once.
        if (now - lastStart >= duration / (maxIndex + 1) + speed) {
            starts.add(now)
            lastStart = now
        }
        // Ripples whose age passed duration are dropped, so fraction stays within 0 to 1 for those
        // drawn.
        starts.removeAll { now - it > duration }
        val cx = width / 2f
        val cy = height / 2f
        val maxRadius = Math.min(cx, cy)
        // The ripple loop overwrites alpha, so it is saved and restored for the centre disc.
        val alpha = paint.alpha
        for (start in starts) {
            // A ripple 1500 ms old with duration 3000 and the linear interpolator has fraction
            // 0.5. It draws at alpha 127 with a radius halfway between the disc and the shorter
            // half-side of the view.
            val fraction = interpolator.getInterpolation((now - start).toFloat() / duration)
            paint.alpha = ((1 - fraction) * 255).toInt()
            canvas.drawCircle(cx, cy, centerRadius + (maxRadius - centerRadius) * fraction, paint)
        }
        paint.alpha = alpha
        canvas.drawCircle(cx, cy, centerRadius, paint)
        // About 60 frames a second; the loop ends when running is false.
        postInvalidateDelayed(16)
    }
}

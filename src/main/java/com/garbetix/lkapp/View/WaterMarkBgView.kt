/*
 * A Drawable that paints a light grey fill over its bounds and then tiles the labels in a
 * translucent paint on a rotated canvas. The loops span from minus one to two times the width and
 * height, so the rotated text still reaches the corners. Odd rows are shifted right to stagger the
 * tiles. setAlpha and setColorFilter act only on the text paint, not on the grey fill.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Background drawable that repeats the given lines of text over its bounds, rotated by [degrees],
 * at [fontSize] sp.
 */
class WaterMarkBgView(context: Context, private val labels: List<String>, private val degrees: Int, fontSize: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = Color.parseColor("#33000000")
        // fontSize is in sp and is converted with scaledDensity: 14 sp at 3.0 gives 42 px, which
        // also sets every spacing below.
        paint.textSize = fontSize * context.resources.displayMetrics.scaledDensity
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        canvas.drawColor(Color.parseColor("#F5F5F5"))
        canvas.save()
        // The rotation pivots on the canvas origin, not the centre of the bounds, which is why the
        // loops overshoot in every direction.
        canvas.rotate(degrees.toFloat())
        val lineHeight = paint.textSize * 3
        var y = -height.toFloat()
        var row = 0
        while (y < height * 2) {
            // With 42 px text, odd rows start 84 px further right; tiles step 252 px across and
            // rows 126 px down.
            var x = -width.toFloat() + (row % 2) * paint.textSize * 2
            while (x < width * 2) {
                var dy = 0f
                for (label in labels) {
                    canvas.drawText(label, x, y + dy, paint)
                    dy += paint.textSize
                }
                x += paint.textSize * 6
            }
            y += lineHeight
            row++
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

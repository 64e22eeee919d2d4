package com.garbetix.lkapp.find.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garbetix.lkapp.R

/**
 * An ImageView whose picture is clipped to a rounded rectangle: all corners take the `riwRadius`
 * attribute (8dp when not given), or each its own radius through [setCornerRadiiDP].
 */
class RadiusImageWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /** x/y radius pairs, clockwise from the top left corner, in pixels. */
    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val rect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageWidget)
        radii.fill(a.getDimension(R.styleable.RadiusImageWidget_riwRadius, 8 * resources.displayMetrics.density))
        a.recycle()
    }

    /** Corner radii in dp: top left, top right, bottom right, bottom left. */
    fun setCornerRadiiDP(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        val density = resources.displayMetrics.density
        floatArrayOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[i * 2] = r * density
            radii[i * 2 + 1] = r * density
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}

/*
 * Reads android:maxHeight once, at construction. When it is positive, onMeasure replaces the
 * parent's height spec with an AT_MOST cap, so the list wraps its content up to that height.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView no taller than android:maxHeight (no limit when the layout sets none).
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val maxHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
        // A missing attribute gives 0, which onMeasure treats as no cap.
        maxHeight = a.getDimensionPixelSize(0, 0)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The cap replaces the parent's spec rather than combining with it: maxHeight 300 px gives
        // AT_MOST 300 even when the parent offers 200.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}

package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * VideoView that fills its whole area instead of keeping the video's aspect ratio.
 */
class FullWindowVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }
}

package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garbetix.lkapp.model.video.SecondLevelBean

/**
 * The replies under a video comment, one under another; its listener hears taps on a reply, on a
 * reply's like and on "more".
 */
class VerticalCommentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    interface CommentItemClickListener {
        fun onItemClick(layout: View, bean: SecondLevelBean, position: Int)
        fun onLikeClick(layout: View, bean: SecondLevelBean, position: Int)
        fun onMoreClick(layout: View, position: Int)
    }
}

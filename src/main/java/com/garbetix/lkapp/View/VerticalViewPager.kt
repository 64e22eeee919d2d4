package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet

/**
 * The vertical pager of the classic video layouts: the newer generation's
 * [com.garbetix.lkapp.video.widget.VerticalViewPager] under the name those layouts inflate.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.garbetix.lkapp.video.widget.VerticalViewPager(context, attrs)

package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet
import com.dueeeke.videocontroller.component.LoveView

/**
 * Full-page layer over a video: a double tap shows a heart at the touch point ([LoveView]).
 * Clicks still reach the listener set on it.
 */
class Love @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LoveView(context, attrs)

/*
 * Maps each AppBarLayout offset to one of three states and calls onStateChanged only when the
 * state differs from the last one.
 */
package com.garbetix.lkapp.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * An AppBarLayout offset listener that reports only changes between expanded, collapsed and in between.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts as IDLE, so the first in-between offset is not reported.
     */
    private var current = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            // The offset grows more negative as the bar collapses, and reaching -totalScrollRange
            // counts as collapsed.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != current) {
            current = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}

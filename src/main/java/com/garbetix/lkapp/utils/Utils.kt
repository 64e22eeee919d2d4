package com.garbetix.lkapp.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.garbetix.lkapp.MyApplication

/**
 * The application context for code that has none at hand, and view helpers.
 */
object Utils {
    val context: Context
        get() = MyApplication.myApplication()

    /** Takes the view out of its parent, if it has one. */
    fun removeViewFormParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}

/*
 * Watches the activity's decor view on every global layout. It compares the visible display frame
 * height with the last recorded height to report the soft keyboard showing or hiding. hideKeyBoard
 * closes the keyboard through InputMethodManager.
 */
package com.garbetix.lkapp.app.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Tells when the soft keyboard shows or hides (the window's visible height changing by more than 200
 * px), and hides it.
 */
class KeyboardListener(activity: Activity) {
    private val rootView: View = activity.window.decorView
    private var rootViewVisibleHeight = 0
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            // The first layout only records the baseline height, and nothing is reported for it.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
                return@OnGlobalLayoutListener
            }
            // Example: a baseline of 1920 and a visible height of 1100 give 820, so
            // keyBoardShow(820) runs and the baseline becomes 1100; going back to 1920 then gives
            // keyBoardHide(820). Changes of 200 px or less are ignored and leave the baseline
            // unchanged.
            if (rootViewVisibleHeight - visibleHeight > 200) {
                onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                rootViewVisibleHeight = visibleHeight
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                rootViewVisibleHeight = visibleHeight
            }
        })
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        /**
         * Each call makes a new instance with its own layout listener on the decor view.
         */
        fun setListener(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
            KeyboardListener(activity).onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
        }

        fun hideKeyBoard(activity: Activity, view: View) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}

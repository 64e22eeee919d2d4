/*
 * Creates a white RecyclerView 160 dp wide inside a PopupWindow. It then hands both to the
 * caller's InitRecycView, which sets the list up and can keep the window to close it from item
 * handlers. Only after that does it show the window: below the anchor, or centred on the
 * activity's window when there is no anchor.
 */
package com.garbetix.lkapp.View.bubble

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView

/**
 * A bubble menu under an anchor: a PopupWindow holding a list that the caller fills.
 */
object BubblePop {
    interface InitRecycView {
        fun inItRecycView(mRecyclerView: RecyclerView, window: PopupWindow)
    }

    fun showBubblePop(activity: Activity, anchor: View?, init: InitRecycView) {
        val recyclerView = RecyclerView(activity)
        val padding = (8 * activity.resources.displayMetrics.density).toInt()
        recyclerView.setPadding(padding, padding, padding, padding)
        recyclerView.setBackgroundColor(Color.WHITE)
        val width = (160 * activity.resources.displayMetrics.density).toInt()
        // The last argument makes the window focusable, so it takes touches and the back key.
        // Together with outside touch, tapping elsewhere closes it.
        val window = PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.isOutsideTouchable = true
        // The caller fills the list before the window is measured and shown. A RecyclerView lays
        // out no items until a layout manager is set here.
        init.inItRecycView(recyclerView, window)
        if (anchor != null) {
            window.showAsDropDown(anchor)
        } else {
            window.showAtLocation(activity.window.decorView, android.view.Gravity.CENTER, 0, 0)
        }
    }
}

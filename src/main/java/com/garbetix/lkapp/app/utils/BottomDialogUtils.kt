package com.garbetix.lkapp.app.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom-sheet lists: each row reports its index (as a string) to the callback; the last row cancels.
 */
object BottomDialogUtils {

    interface OnListDialogCallBack {
        fun onListCallBack(str: String)
    }

    /** Visibility choices of a post and the server's codes for them. */
    private val authorities = linkedMapOf("公开" to "1", "互关好友可见" to "2", "仅自己可见" to "3")

    /**
     * The rows of list; cancel reports nothing.
     */
    fun showCurrencyDelDialog(context: Context, list: List<String>, callBack: OnListDialogCallBack) {
        show(context, list, null) { index -> if (index < list.size) callBack.onListCallBack(index.toString()) }
    }

    /**
     * "删除" reports "1", cancel "0".
     */
    fun showDelDialog(context: Context, callBack: OnListDialogCallBack) {
        show(context, listOf("删除"), null) { index -> callBack.onListCallBack(if (index == 0) "1" else "0") }
    }

    /**
     * The report reasons; cancel reports list.size (nothing is reported then).
     */
    fun showReportDelDialog(context: Context, list: List<String>, callBack: OnListDialogCallBack) {
        show(context, list, null) { index -> callBack.onListCallBack(index.toString()) }
    }

    /**
     * A filter list with the current choice (selectName) marked; cancel reports nothing.
     */
    fun showNearbyDelDialog(context: Context, selectName: String, list: List<String>, callBack: OnListDialogCallBack) {
        show(context, list, selectName) { index -> if (index < list.size) callBack.onListCallBack(index.toString()) }
    }

    /**
     * Lets the user pick who sees a post; the choice is written into textView and its code reported
     * to onPick once the user picks it; cancel reports nothing.
     */
    fun showAuthorityDialog(context: Context, textView: TextView, onPick: (String) -> Unit = {}) {
        val names = authorities.keys.toList()
        show(context, names, textView.text.toString()) { index ->
            if (index < names.size) {
                textView.text = names[index]
                onPick(authorities.getValue(names[index]))
            }
        }
    }

    private fun show(context: Context, list: List<String>, selected: String?, onRow: (Int) -> Unit) {
        val dialog = BottomSheetDialog(context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        val rows = list + "取消"
        rows.forEachIndexed { index, name ->
            val row = TextView(context)
            row.text = name
            row.gravity = Gravity.CENTER
            row.textSize = 16f
            row.setTextColor(if (name == selected) Color.parseColor("#FE9C86") else Color.parseColor("#333333"))
            row.setPadding(0, DensityUtil.dp2px(context, 14f), 0, DensityUtil.dp2px(context, 14f))
            row.setOnClickListener {
                dialog.dismiss()
                onRow(index)
            }
            layout.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        dialog.setContentView(layout)
        dialog.show()
    }
}

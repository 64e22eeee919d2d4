/*
 * Builds its view in onCreate from the tip layout, sets the deletion title and question, sizes the
 * window and wires the two buttons. The only state it holds is the onDelete callback.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.garbetix.lkapp.R

/**
 * Asks to confirm deleting a message; "确定" runs onDelete and closes, "取消" only closes.
 */
class DeleteDialog(context: Context, private val onDelete: () -> Unit) :
    Dialog(context, R.style.AlertDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip_setting, null)
        setContentView(layout)
        // Tapping outside closes the dialog without calling onDelete.
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setGravity(Gravity.CENTER)
            val wl = it.attributes
            // The width is 80% of the screen, so a 1080-pixel-wide screen gives 864 pixels. The
            // attributes are assigned back so that the change takes effect.
            wl.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = wl
        }
        layout.findViewById<TextView>(R.id.title_1).text = "删除消息"
        layout.findViewById<TextView>(R.id.title_2).text = "确定删除这条消息吗？"
        layout.findViewById<TextView>(R.id.title_3).setOnClickListener { dismiss() }
        layout.findViewById<TextView>(R.id.title_4).setOnClickListener {
            // The dialog closes before the callback, so onDelete runs after it is already gone.
            dismiss()
            onDelete()
        }
    }
}

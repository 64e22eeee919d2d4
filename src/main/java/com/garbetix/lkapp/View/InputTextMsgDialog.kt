/*
 * Builds a bottom-anchored dialog in code: one row holds an EditText and a send label. The click
 * handler trims the text, ignores blank input, passes the rest to the listener, clears the field
 * and closes the dialog. Because dismiss is overridden, the listener's dismiss runs after every
 * close, so a send gives onTextSend and then dismiss, in that order. The listener is optional and
 * is set after construction. With none set, the dialog still works but reports nothing.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog

/**
 * Comment box at the bottom of the screen: an input and a send button; sending passes the text to
 * the listener and closes the box, and the listener hears every close.
 */
class InputTextMsgDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    interface OnTextSendListener {
        fun onTextSend(msg: String)
        fun dismiss()
    }

    private var listener: OnTextSendListener? = null
    private val editText = EditText(context)

    init {
        // 8 dp in pixels, for example 16 px at density 2.0, used for both the row and the send
        // label.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundColor(Color.WHITE)
        row.setPadding(padding, padding, padding, padding)
        editText.hint = "说点什么…"
        editText.setTextColor(Color.BLACK)
        // Width 0 with weight 1 gives the input all the space the send label leaves.
        row.addView(editText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val send = TextView(context)
        send.text = "发送"
        send.setTextColor(Color.parseColor("#FE9C86"))
        send.setPadding(padding, padding, padding, padding)
        send.setOnClickListener {
            val msg = editText.text.toString().trim()
            // Whitespace-only input such as "  " trims to empty, so nothing is sent and the dialog
            // stays open.
            if (msg.isNotEmpty()) {
                listener?.onTextSend(msg)
                // Clearing before closing makes the next show start with an empty field.
                editText.setText("")
                dismiss()
            }
        }
        row.addView(send)
        setContentView(row)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Asks for the soft keyboard to show when the window gains focus.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    fun setmOnTextSendListener(listener: OnTextSendListener) {
        this.listener = listener
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the dialog has already closed, for sends and for any other close.
        listener?.dismiss()
    }
}

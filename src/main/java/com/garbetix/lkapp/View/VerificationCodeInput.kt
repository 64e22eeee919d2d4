/*
 * Builds COUNT numeric EditText boxes in init. A per-box TextWatcher moves focus forward when a
 * digit lands, and the last box calls checkComplete instead. A per-box key listener turns Delete
 * on an empty box into clearing and focusing the one before it. checkComplete walks every child,
 * stops at the first empty one, and otherwise disables all boxes and hands the joined digits to
 * the listener. The disabled boxes stop further typing, so the code is reported once.
 */
package com.garbetix.lkapp.View

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Four one-digit boxes, as many as the digits of the codes the backend sends; typing moves to the
 * next box, Delete on an empty box goes back. When every box is filled they are disabled and the
 * listener gets the code.
 */
class VerificationCodeInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface Listener {
        fun onComplete(s: String)
    }

    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Square boxes of 44 dp, for example 132 px at density 3.0, with 4 dp on each side.
        val size = (44 * resources.displayMetrics.density).toInt()
        val margin = (4 * resources.displayMetrics.density).toInt()
        for (i in 0 until COUNT) {
            val box = EditText(context)
            box.gravity = Gravity.CENTER
            box.textSize = 20f
            box.setTextColor(Color.BLACK)
            box.inputType = InputType.TYPE_CLASS_NUMBER
            // The length filter keeps each box to one character, so the joined code is always
            // COUNT characters long.
            box.filters = arrayOf(InputFilter.LengthFilter(1))
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty()) {
                        // Each watcher captures its own index i. With COUNT 4, a digit in box 0, 1
                        // or 2 focuses the next box, and a digit in box 3 calls checkComplete.
                        if (i + 1 < childCount) getChildAt(i + 1).requestFocus() else checkComplete()
                    }
                }
            })
            // Only a key-down of Delete on an already empty box past the first steps back.
            // Returning false for every other key lets the box handle it, so Delete in a filled
            // box just erases its own digit.
            box.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && box.text.isEmpty() && i > 0) {
                    val previous = getChildAt(i - 1) as EditText
                    // The earlier digit is cleared as well, so one press on an empty box removes
                    // the digit before it.
                    previous.text.clear()
                    previous.requestFocus()
                    true
                } else {
                    false
                }
            }
            val lp = LayoutParams(size, size)
            lp.setMargins(margin, 0, margin, 0)
            addView(box, lp)
        }
    }

    fun setOnCompleteListener(listener: Listener) {
        this.listener = listener
    }

    private fun checkComplete() {
        val code = StringBuilder()
        for (i in 0 until childCount) {
            val text = (getChildAt(i) as EditText).text
            // Any empty box ends the check silently. If an earlier box was emptied, filling the
            // last one does not complete.
            if (text.isEmpty()) return
            code.append(text)
        }
        // Boxes are disabled before the callback runs, so the listener sees the input locked.
        for (i in 0 until childCount) getChildAt(i).isEnabled = false
        listener?.onComplete(code.toString())
    }

    companion object {
        private const val COUNT = 4
    }
}

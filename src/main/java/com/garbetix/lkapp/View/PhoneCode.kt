package com.garbetix.lkapp.View

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 4-digit code input: one hidden EditText takes the digits, four boxes show them.
 */
class PhoneCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val boxes = ArrayList<TextView>()
    private val editText = EditText(context)

    /** The digits typed so far. */
    val code: String
        get() = editText.text.toString()

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        val size = (48 * resources.displayMetrics.density).toInt()
        val margin = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until COUNT) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            box.setTextColor(Color.BLACK)
            box.setBackgroundColor(Color.parseColor("#EEEEEE"))
            val lp = LinearLayout.LayoutParams(size, size)
            lp.setMargins(margin, 0, margin, 0)
            row.addView(box, lp)
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(COUNT))
        editText.isCursorVisible = false
        editText.setTextColor(Color.TRANSPARENT)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                for (i in boxes.indices) {
                    boxes[i].text = if (i < text.length) text[i].toString() else ""
                }
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, size))
    }

    /** Focuses the input and opens the keyboard. */
    fun showSoftInput() {
        editText.requestFocus()
        post {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    companion object {
        private const val COUNT = 4
    }
}

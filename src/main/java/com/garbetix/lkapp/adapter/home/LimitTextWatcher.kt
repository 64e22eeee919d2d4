/*
 * Keeps the row's counter label showing the text length against 140 after every edit.
 */
package com.garbetix.lkapp.adapter.home

import android.text.Editable
import android.text.TextWatcher
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

class LimitTextWatcher(private val helper: BaseViewHolder) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Counts UTF-16 chars. The 140 is only shown; nothing here cuts the input.
        helper.setText(R.id.textView_limit, "${editable.toString().length}/140")
    }
}

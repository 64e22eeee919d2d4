/*
 * Keeps a character counter in textView_limit up to date as the user types, shown as the current
 * length over 140; the other two callbacks do nothing.
 */
package com.garbetix.lkapp.adapter.moment

import android.text.Editable
import android.text.TextWatcher
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

class MomentAdapterTextWatcher(private val helper: BaseViewHolder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Example: 12 characters show "12/140"; a null Editable becomes the text "null" and shows
        // "4/140".
        helper.setText(R.id.textView_limit, "${s.toString().length}/140")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}

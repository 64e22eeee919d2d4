/*
 * Implements the content-click callback of ExpandableTextView with an empty body, so clicks on the
 * text do nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import com.garbetix.lkapp.app.view.ExpandableTextView

class ExpandTextClickListener : ExpandableTextView.ClickListener {
    override fun onContentTextClick(height: Int, isOpen: Boolean) {
    }
}

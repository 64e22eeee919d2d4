/*
 * Satisfies ExpandableTextView.ClickListener with a content-text click callback that does nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.view.ExpandableTextView

class ContentTextClickListener : ExpandableTextView.ClickListener {
    override fun onContentTextClick(tvcontentNum: Int, mtextStation: Boolean) {

    }
}

/*
 * Passes a tap straight to the presenter's privateTips, and fails if the adapter has no presenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View

class PrivateTipsClickListener(private val adapter: LKAssistantActivity.MsgListAdapter) :
    View.OnClickListener {
    override fun onClick(v: View) {
        adapter.presenter!!.privateTips()
    }
}

/*
 * Opens the edit screen on a tap. It always passes the fixed argument "0" and takes nothing from
 * any list row.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.user.mvp.ui.activity.EditActivity

class EditClickListener(private val adapter: LKAssistantActivity.MsgListAdapter) :
    View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.startActivity(
            EditActivity.creatIntent(
                adapter.context,
                "0"
            )
        )
    }
}

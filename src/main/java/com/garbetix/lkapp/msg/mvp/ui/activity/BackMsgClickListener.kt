/*
 * Opens the back-message screen when a row is tapped, passing that row's data converted to a
 * string. The row is read from the shared reference at click time, and the click throws if that
 * reference is empty.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.user.mvp.ui.activity.BackMsgActivity
import kotlin.jvm.internal.Ref

class BackMsgClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val itemRef: Ref.ObjectRef<AssistantList?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.startActivity(
            BackMsgActivity.creatIntent(
                adapter.context,
                itemRef.element!!.data.toString()
            )
        )
    }
}

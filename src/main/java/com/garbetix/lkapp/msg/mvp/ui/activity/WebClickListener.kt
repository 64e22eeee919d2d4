/*
 * Opens the web screen on a tap, passing the row's data cast to a string to
 * WebActivity.creatIntent. An empty string makes the tap do nothing.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity
import kotlin.jvm.internal.Ref

class WebClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val itemRef: Ref.ObjectRef<AssistantList?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast throws if data is null or is not a String.
        val wen = itemRef.element!!.data as String
        if (wen != "") {
            adapter.activity.startActivity(
                WebActivity.creatIntent(adapter.context, wen)
            )
        }
    }
}

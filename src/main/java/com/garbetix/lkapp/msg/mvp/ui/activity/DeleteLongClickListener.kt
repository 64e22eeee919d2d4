/*
 * On a long press, shows the same delete dialog and, on result "1", stores the captured position
 * in the activity's delInfo before passing the row's msgId to the presenter's delMsg. Unlike the
 * tap variant, it never removes a row locally, so a row without an id reaches delMsg with a null
 * msgId.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import kotlin.jvm.internal.Ref

class DeleteLongClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val position: Int,
    private val itemRef: Ref.ObjectRef<AssistantList?>
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        BottomDialogUtils.showDelDialog(
            adapter.context,
            object : BottomDialogUtils.OnListDialogCallBack {
                override fun onListCallBack(result: String) {
                    when (result) {
                        "1" -> {
                            adapter.activity.delInfo = position
                            adapter.presenter!!.delMsg(itemRef.element!!.msgId)
                        }
                    }
                }
            })
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // gesture.
        return true
    }
}

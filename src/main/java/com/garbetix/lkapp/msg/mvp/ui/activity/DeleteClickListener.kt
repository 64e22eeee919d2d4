/*
 * Handles a tap on a row's delete control by showing the bottom delete dialog and acting only on
 * the result "1". Rows with no message id are removed straight from the adapter's list. Other rows
 * store their position in the activity's delInfo and hand their msgId to the presenter's delMsg,
 * and the list is not changed here.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import kotlin.jvm.internal.Ref

class DeleteClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val itemRef: Ref.ObjectRef<AssistantList?>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {

        BottomDialogUtils.showDelDialog(
            adapter.context,
            object : BottomDialogUtils.OnListDialogCallBack {
                override fun onListCallBack(result: String) {
                    // Any result other than "1" falls through without doing anything.
                    when (result) {
                        "1" -> {
                            // Items without a message id only exist locally
                            if (itemRef.element!!.msgId == null) {
                                // The position is the one captured when the listener was built, so
                                // it must still match the row's index in mList or the wrong row is
                                // removed.
                                adapter.mList.removeAt(position)
                                adapter.notifyDataSetChanged()
                            } else {
                                // delInfo is set before delMsg runs, so the activity already holds
                                // this row's index by the time the request is made.
                                adapter.activity.delInfo = position
                                adapter.presenter!!.delMsg(itemRef.element!!.msgId)
                            }
                        }
                    }
                }

            })
    }

}

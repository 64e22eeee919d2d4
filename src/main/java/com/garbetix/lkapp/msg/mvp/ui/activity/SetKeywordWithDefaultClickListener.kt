/*
 * Runs the same passphrase dialog flow as the plain keyword listener, except that a row with no
 * message id gets the default "1" before setKeyword is called. Rows with isHandler "1" still skip
 * the dialog entirely.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.app.Dialog
import android.view.View
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.msg.mvp.ui.dialog.SettingDialog
import kotlin.jvm.internal.Ref

class SetKeywordWithDefaultClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val itemRef: Ref.ObjectRef<AssistantList?>,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (itemRef.element!!.isHandler == "1") {
            return
        }
        SettingDialog.showDialog(
            adapter.activity,
            "修改口令",
            "设置口令",
            "确认口令",
            object : SettingDialog.onClickListener {
                override fun start(dialog: Dialog, text: String, type: String) {
                    adapter.activity.setKLiNFO = position
                    // The default is written into the shared row object itself. Any code holding
                    // the same row, including the delete listeners, sees "1" rather than null
                    // afterwards.
                    if (itemRef.element!!.msgId == null) {
                        itemRef.element!!.msgId = "1"
                    }
                    adapter.presenter!!.setKeyword(text, itemRef.element!!.msgId)
                }
            })
    }
}

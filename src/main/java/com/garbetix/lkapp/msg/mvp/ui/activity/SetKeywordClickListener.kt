/*
 * On a tap, opens the settings dialog with title "修改口令" and two field labels for changing a row's
 * passphrase. When the dialog calls start, the listener records the row position in the activity's
 * setKLiNFO and sends the entered text with the row's msgId to the presenter's setKeyword.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.app.Dialog
import android.view.View
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.msg.mvp.ui.dialog.SettingDialog
import kotlin.jvm.internal.Ref

class SetKeywordClickListener(
    private val adapter: LKAssistantActivity.MsgListAdapter,
    private val itemRef: Ref.ObjectRef<AssistantList?>,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Rows whose isHandler is "1" ignore the tap, so no dialog opens for them.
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
                    // setKLiNFO is stored before setKeyword is called, so the activity already
                    // knows which row the request concerns.
                    adapter.activity.setKLiNFO = position
                    adapter.presenter!!.setKeyword(text, itemRef.element!!.msgId)
                }
            })
    }
}

/*
 * Asks for confirmation before deleting the vote, passing itself to VoteDeleteConfirmListener so
 * it can reach the activity.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog

class VoteDeleteClickListener(val activity: PostEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {

        TipDialog.showDialog(activity, "提示", "是否删除投票", VoteDeleteConfirmListener(this));

    }

}

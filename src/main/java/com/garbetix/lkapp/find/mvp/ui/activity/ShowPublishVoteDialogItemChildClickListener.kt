/*
 * Deletes the tapped option row from the vote dialog's dataList and animates its removal, refusing
 * with a toast instead when too few rows remain.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class ShowPublishVoteDialogItemChildClickListener(private val dialog: PostEditActivity.showPublishVoteDialog) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With 3 rows one can still be removed, but with 2 the toast shows and nothing changes.
        if (dialog.dataList!!.size <= 2) {
            dialog.activity.toastShort("客官，不能再少了哦")
            return
        }
        dialog.dataList!!.removeAt(position)
        adapter.notifyItemRemoved(position)
    }
}

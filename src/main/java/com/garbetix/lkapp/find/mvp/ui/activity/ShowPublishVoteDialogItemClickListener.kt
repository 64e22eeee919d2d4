/*
 * Handles taps on the vote dialog's option rows. Tapping the last row appends an empty option to
 * dataList and notifies the adapter held in the ObjectRef. Other rows do nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.find.mvp.ui.adapter.FindPostVoteAdapter
import kotlin.jvm.internal.Ref

internal class ShowPublishVoteDialogItemClickListener(private val dialog: PostEditActivity.showPublishVoteDialog, private val findPostVoteAdapter: Ref.ObjectRef<*>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This check runs before the row test, so once dataList holds 5 or more entries, every tap
        // shows the limit toast.
        if (dialog.dataList!!.size > 4) {
            dialog.activity.toastShort("最多添加4个投票")
            return
        }
        if (position == dialog.dataList!!.size - 1) {
            dialog.dataList!!.add("")
            (findPostVoteAdapter.element as FindPostVoteAdapter).notifyItemInserted(position)
        }
    }
}

package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate

internal class ShowPublishVoteDialogSubmitListener(private val dialog: PostEditActivity.showPublishVoteDialog, private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // A title made only of whitespace counts as empty.
        if (dialog.edt_content!!.text.toString() == "" || dialog.edt_content!!.text.toString().trim().isEmpty()) {
            dialog.activity.toastShort("请输入投票标题")
            return
        }
        val list = ArrayList<String>()
        var count = 0
        // Text is read from dataList, which the rows keep up to date, skipping the last (add) row.
        // Blank entries are dropped, and non-blank ones are kept untrimmed.
        for (i in 0 until dialog.dataList!!.size - 1) {
            val option = dialog.dataList!![i]
            if (option.trim().length > 0) {
                count++
                list.add(option)
            }
        }
        // At least two non-blank options are needed. For example, 3 rows with one left blank still
        // pass.
        if (count < 2) {
            dialog.activity.toastShort("请填写至少两个选项")
            return
        }
        val date = VoteUpDate(dialog.edt_content!!.text.toString(), list)
        // The vote is stored on the upload data and the activity's vote view is refreshed before
        // the sheet closes.
        dialog.activity.uploadData.vote = date
        dialog.activity.initVote()
        bottomSheetDialog.dismiss()
    }
}

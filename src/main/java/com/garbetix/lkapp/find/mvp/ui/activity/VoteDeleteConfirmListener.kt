/*
 * Handles the answer to the vote-delete dialog: confirming clears the draft vote's options and
 * title, drops the vote from uploadData and hides vote_view; cancelling only closes the dialog.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import android.widget.LinearLayout
import com.garbetix.lkapp.R
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog

class VoteDeleteConfirmListener(val click: VoteDeleteClickListener) : TipDialog.onClickListener {
    override fun start() {
        // With no options there is nothing to remove, so the dialog just closes and the vote
        // stays.
        if (click.activity.uploadData.vote!!.options == null || click.activity.uploadData.vote!!.options!!.size <= 0) {
            TipDialog.disDaialog();
            return
        }
        click.activity.uploadData.vote!!.options!!.clear();
        click.activity.uploadData.vote!!.title = ""
        click.activity.uploadData.vote = null;
        val voteView = click.activity.findViewById<LinearLayout>(R.id.vote_view);
        voteView.visibility = View.GONE;
        TipDialog.disDaialog();
    }

    override fun cancle() {
        TipDialog.disDaialog();
    }
}

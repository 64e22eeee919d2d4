/*
 * Closes the given bottom sheet dialog when the view is tapped and does nothing else.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShowPublishVoteDialogDismissListener(private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        bottomSheetDialog.dismiss()
    }
}

/*
 * Dismisses the bottom sheet dialog given at construction on every click, whichever view was
 * clicked.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissClickListener : View.OnClickListener {
    private val bottomSheetDialog: BottomSheetDialog

    constructor(bottomSheetDialog: BottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog
    }

    override fun onClick(view: View) {
        bottomSheetDialog.dismiss()
    }
}

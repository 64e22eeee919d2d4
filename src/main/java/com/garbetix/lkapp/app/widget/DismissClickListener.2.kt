package com.garbetix.lkapp.app.widget

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Set on a sheet's own view so a tap closes that sheet.
 */
internal class DismissClickListener(private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        bottomSheetDialog.dismiss()
    }
}

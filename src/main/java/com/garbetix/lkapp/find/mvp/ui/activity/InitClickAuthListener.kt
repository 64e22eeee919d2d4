/*
 * Implements the auth dialog's click callback with a start method that does nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Dialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog

class InitClickAuthListener : ShowAuthDialog.onClickListener{

    override fun start(dialog: Dialog) {}

}

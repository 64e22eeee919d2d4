package com.garbetix.lkapp.login.mvp.ui.widget

/**
 * The face-collection timeout prompt's choices: collect again, or go back.
 */
class TimeoutDialog {

    interface OnTimeoutDialogClickListener {
        fun onRecollect()

        fun onReturn()
    }
}

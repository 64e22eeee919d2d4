/*
 * Builds and shows modal AlertDialogs that only a button press closes; both methods quietly do
 * nothing when given no context.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The app's two plain alert dialogs: a question with two buttons, and a notice with one.
 */
class DialogUtils {

    fun warningDialog(
        context: Context?, title: String, message: String, positive: String, negative: String,
        positiveClick: DialogInterface.OnClickListener, negativeClick: DialogInterface.OnClickListener
    ) {
        // The elvis return makes a null context a no-op before any builder exists;
        // setCancelable(false) ignores back presses and outside taps, so the dialog closes through
        // one of its buttons and that button's listener.
        AlertDialog.Builder(context ?: return)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, positiveClick)
            .setNegativeButton(negative, negativeClick)
            .setCancelable(false)
            .show()
    }

    fun successDialog(context: Context?, title: String, message: String, positiveClick: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context ?: return)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("确定", positiveClick)
            .setCancelable(false)
            .show()
    }
}

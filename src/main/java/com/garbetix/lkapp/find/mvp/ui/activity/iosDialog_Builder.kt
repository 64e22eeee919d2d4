/*
 * Collects a title, a message and up to two buttons through chained setters; show then builds a
 * new Dialog from whatever is set at that moment. A button whose setter was never called is
 * hidden, and the title is hidden when null or empty. The divider between the buttons appears only
 * when both exist, so a builder with only setPositiveButton shows one button and no line.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garbetix.lkapp.R

/**
 * Builds an iOS-style alert: centred title and message over two side-by-side buttons; a button
 * closes the dialog, then calls its listener with DialogInterface.BUTTON_NEGATIVE/POSITIVE.
 */
class iosDialog_Builder(private val context: Context) {
    private var title: String? = null
    private var message: String? = null
    /**
     * Null until the matching setter runs; bindButton treats null text as meaning there is no
     * button.
     */
    private var negativeText: String? = null
    private var positiveText: String? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var positiveListener: DialogInterface.OnClickListener? = null

    fun setTitle(title: String): iosDialog_Builder {
        this.title = title
        return this
    }

    fun setMessage(message: String): iosDialog_Builder {
        this.message = message
        return this
    }

    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener): iosDialog_Builder {
        negativeText = text
        negativeListener = listener
        return this
    }

    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener): iosDialog_Builder {
        positiveText = text
        positiveListener = listener
        return this
    }

    /**
     * Each call creates and shows a separate Dialog, so calling show twice on one builder gives
     * two dialogs.
     */
    fun show(): Dialog {
        val dialog = Dialog(context, R.style.AlertDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_alert, null)
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_message).text = message
        bindButton(dialog, view.findViewById(R.id.tv_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE)
        bindButton(dialog, view.findViewById(R.id.tv_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE)
        view.findViewById<View>(R.id.v_button_line).visibility =
            if (negativeText != null && positiveText != null) View.VISIBLE else View.GONE
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    private fun bindButton(dialog: Dialog, button: TextView, text: String?, listener: DialogInterface.OnClickListener?, which: Int) {
        if (text == null) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            // The dialog is dismissed before the listener runs. The listener then gets this dialog
            // and the BUTTON_NEGATIVE or BUTTON_POSITIVE value passed in; with a null listener the
            // tap only closes the dialog.
            dialog.dismiss()
            listener?.onClick(dialog, which)
        }
    }
}

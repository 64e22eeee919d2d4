/*
 * A tap runs CameraPermissionRunnable on MainActivity's UI thread to request permissions.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View

internal class InitClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.runOnUiThread(CameraPermissionRunnable(this))
    }
}

/*
 * Once the permission request succeeds, registers a soft-keyboard listener on the post-edit
 * activity. Whenever the keyboard shows, the picture button gets the publish_dy_icon_6 image and
 * the album list is hidden. The first show also clears the activity's isFirstIn flag. Keyboard
 * hiding and permission failure do nothing.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.widget.KeyboardListener
import com.jess.arms.utils.PermissionUtil

internal class KeyboardPermissionListener(private val activity: PostEditActivity) : PermissionUtil.RequestPermission {
    override fun onRequestPermissionSuccess() {
        KeyboardListener.setListener(activity, object : KeyboardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Both branches make the same view changes. Only the first one also clears
                // isFirstIn, so every later show takes the else branch.
                if (activity.isFirstIn) {
                    activity.isFirstIn = false
                    activity.findViewById<ImageView>(R.id.iv_pic).setImageResource(R.drawable.publish_dy_icon_6)
                    activity.findViewById<RecyclerView>(R.id.rv_album).visibility = View.GONE
                } else {
                    activity.findViewById<ImageView>(R.id.iv_pic).setImageResource(R.drawable.publish_dy_icon_6)
                    activity.findViewById<RecyclerView>(R.id.rv_album).visibility = View.GONE
                }
            }

            override fun keyBoardHide(height: Int) {

            }
        })
    }

    override fun onRequestPermissionFailure(permissions: List<String>) {}

    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
}

/*
 * Opens the nearby screen once coarse and fine location are granted. If the fragment's print flag
 * is set, it goes straight there. Otherwise a tip dialog asks first: confirming stores the
 * nearby-open marker in the cache, closes the dialog and then opens the screen. Cancelling only
 * closes the dialog.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.view.View
import com.garbetix.lkapp.find.mvp.ui.activity.NearByActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.jess.arms.integration.cache.CacheUtils
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

internal class NearbyClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                if (fragment.print) {
                    fragment.actionStart(NearByActivity::class.java)
                } else {
                    TipDialog.showDialog(fragment.activity!!, "需要开启相遇", "开启后实时匹配相遇的人", object : TipDialog.onClickListener {
                        override fun start() {
                            // The marker is written only to the cache; fragment.print is not
                            // changed here, so the next click still branches on its current value.
                            CacheUtils.get(fragment.activity).put("key_is_open_nearby", "1")
                            TipDialog.disDaialog()
                            fragment.actionStart(NearByActivity::class.java)
                        }

                        override fun cancle() {
                            TipDialog.disDaialog()
                        }
                    })
                }
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {}

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
        }, RxPermissions(fragment),
            ArmsUtils.obtainAppComponentFromContext(fragment.activity).rxErrorHandler(),
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

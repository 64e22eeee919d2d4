/*
 * Turns on nearby matching in place once location is granted. The tip dialog is shown every time.
 * Confirming stores the nearby-open marker, calls initPrint(false) on the fragment, then asks the
 * presenter to update the location and reload the list, both for Constants.mNearBy.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.view.View
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.jess.arms.integration.cache.CacheUtils
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

internal class NearbyLocationClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                TipDialog.showDialog(fragment.activity!!, "需要开启相遇", "开启后实时匹配相遇的人", object : TipDialog.onClickListener {
                    override fun start() {
                        CacheUtils.get(fragment.activity).put("key_is_open_nearby", "1")
                        fragment.initPrint(false)
                        // Both presenter calls are safe calls, so with no presenter they are
                        // skipped, while the marker is still stored and the dialog still closed.
                        fragment.mPresenter?.updateLocation(Constants.mNearBy)
                        fragment.mPresenter?.getDataList(Constants.mNearBy)
                        TipDialog.disDaialog()
                    }

                    override fun cancle() {
                        TipDialog.disDaialog()
                    }
                })
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {}

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
        }, RxPermissions(fragment),
            ArmsUtils.obtainAppComponentFromContext(fragment.activity).rxErrorHandler(),
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

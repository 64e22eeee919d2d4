/*
 * Called with the outcome of InitDataRunnable's permission request. On success it registers a
 * NewLocationUtils address callback; each reported position is stored in Constants as latitude and
 * longitude strings and then sent to MainPresenter's getLocation. Address results and denied
 * permissions are ignored.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.location.Address
import android.util.Log
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.NewLocationUtils
import com.garbetix.lkapp.find.mvp.presenter.MainPresenter
import com.jess.arms.utils.PermissionUtil

internal class InitDataPermissionCallback(private val initData: InitDataRunnable) : PermissionUtil.RequestPermission {
    override fun onRequestPermissionSuccess() {
        val instance = NewLocationUtils.getInstance(initData.activity)
        instance.setAddressCallback(object : NewLocationUtils.AddressCallback {
            override fun onGetAddress(address: Address) {

            }

            override fun onGetLocation(lat: Double, lng: Double) {
                try {
                    Log.i("定位经纬度", "" + lat + lng)
                    Constants.latitude = lat.toString()
                    Constants.longitude = lng.toString()
                    // If mPresenter is null, the !! throws inside the try and the empty catch
                    // drops it, after Constants already hold the new coordinates.
                    val presenter: MainPresenter? = initData.activity.mPresenter
                    presenter!!.getLocation(lat.toString(), lng.toString())
                } catch (e: Exception) {
                }

            }
        })
    }

    override fun onRequestPermissionFailure(permissions: List<String>) {
    }

    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

    }
}

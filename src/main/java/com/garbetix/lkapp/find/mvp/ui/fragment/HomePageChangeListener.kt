/*
 * Limits how far a user without face authentication can page through the home ViewPager. The
 * fragment's mScrollList records the pages already visited, and mPopupNum records the page that
 * was blocked. A newly selected page is accepted when the user is authenticated or fewer than
 * three pages are recorded. Otherwise the pager snaps back to the third recorded page and an
 * authentication dialog appears. The dialog's start button requests camera and storage access
 * before opening FaceDetectSetUp3Activity.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.app.Dialog

import androidx.viewpager.widget.ViewPager

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

class HomePageChangeListener(private val fragment: HomeFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {

        // Users without face authentication may only scroll through a limited number of pages
        if (!fragment.mScrollList.contains(position)) {
            if (!UserManager.getUserInfo()!!.isFaceAuth) {
                if (fragment.mScrollList.size >= 3) {
                    // For example, after visiting pages 0, 1 and 2, swiping to page 3 stores 3
                    // here and sends the pager back to page 2.
                    fragment.mPopupNum = position
                    val next_ = fragment.requireView().findViewById<ViewPager>(R.id.example_vp)
                    // Jumping back fires onPageSelected again for a page that is already recorded,
                    // so that call only reaches the reordering at the end.
                    next_.setCurrentItem(fragment.mScrollList[2])
                    ShowAuthDialog.showDialog(fragment.activity!!, "完成真人认证，解锁无限滑动\n每天认识新朋友", "", 1, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                                override fun onRequestPermissionSuccess() {
                                    fragment.startActivity(FaceDetectSetUp3Activity.creatIntent(fragment.activity!!, "3"))
                                    ShowAuthDialog.disDaialog()
                                }

                                override fun onRequestPermissionFailure(permissions: List<String>) {}
                                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
                            }, RxPermissions(fragment), ArmsUtils.obtainAppComponentFromContext(fragment.activity).rxErrorHandler(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    })
                    return
                }
            }
            fragment.mScrollList.add(position)
        }
        // Removing and re-adding leaves one entry for this position at the end of the list,
        // whether it was just added or already present.
        fragment.mScrollList.remove(position)
        fragment.mScrollList.add(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

}

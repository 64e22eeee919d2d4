/*
 * On click, requests the camera and storage permissions. If they are granted, it opens a
 * multi-image picker dialog seeded with the activity's two image lists and a limit of 9. The
 * dialog's callback either hands off to the camera or replaces the contents of mImageList and
 * selectImageList with the dialog's lists, then refreshes both adapters. The dialog is stored on
 * the activity so the callback can reach it again to dismiss it.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.view.View
import com.garbetix.lkapp.app.widget.SelectManyImageDialog
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

internal class PostEditInitclickListener(private val activity: PostEditActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                activity.dialog = SelectManyImageDialog()
                activity.dialog!!.showDialog(activity, activity.mImageList, activity.selectImageList, 9)
                activity.dialog!!.setOnDialogItemCallBack(object : SelectManyImageDialog.OnDialogItemCallBack {
                    override fun onItemCallBack(path: String, mList: List<ImageSelect>, mSelect: List<ImageSelect>) {
                        /**1.先清空数据集合
                         * 2.添加所有选中的图片
                         * 3.更新列表*/
                        if (path == "拍照") {
                            // The picker reports its camera entry through this sentinel path. The
                            // camera opens, the dialog closes, and the lists are left unchanged.
                            activity.openCamera()
                            activity.dialog!!.dissDialog()
                            return
                        }

                        if (activity.mImageList != null || activity.mImageList!!.size > 0) {
                            activity.mImageList!!.clear()
                        }
                        if (activity.selectImageList != null || activity.selectImageList!!.size > 0) {
                            activity.selectImageList!!.clear()
                        }
                        // Each list is refilled right before its own adapter is notified: mList
                        // feeds mAdapter, and mSelect feeds selectAdapter.
                        activity.mImageList!!.addAll(mList)
                        activity.mAdapter!!.notifyDataSetChanged()
                        activity.selectImageList!!.addAll(mSelect)
                        activity.selectAdapter!!.notifyDataSetChanged()
                    }
                })
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {}

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
        }, RxPermissions(activity)
                , ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}

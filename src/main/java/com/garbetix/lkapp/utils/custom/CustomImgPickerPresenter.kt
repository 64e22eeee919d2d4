package com.garbetix.lkapp.utils.custom

import android.app.Activity
import com.garbetix.lkapp.utils.RedBookPresenter
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig
import com.ypx.imagepicker.presenter.IPickerPresenter
import java.util.ArrayList

/**
 * The photo-moment picker (SelectActivity): picked images are compressed and uploaded, then open
 * PublishActivity, or, when the screen was opened to add images ("add" extra), go back as addedList.
 */
class CustomImgPickerPresenter : IPickerPresenter by RedBookPresenter(false, false) {

    override fun interceptPickerCompleteClick(activity: Activity?, selectedList: ArrayList<ImageItem>, selectConfig: BaseSelectConfig): Boolean {
        val isAdd = activity?.intent?.getBooleanExtra("add", false) ?: false
        return RedBookPresenter(isAdd, false).interceptPickerCompleteClick(activity, selectedList, selectConfig)
    }
}

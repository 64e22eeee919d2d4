package com.garbetix.lkapp.utils.custom

import android.app.Activity
import com.garbetix.lkapp.model.eventbus.MUpLoadAlbum
import com.garbetix.lkapp.utils.RedBookPresenter
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig
import com.ypx.imagepicker.presenter.IPickerPresenter
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * The album picker (ReleaseAlumActivity): the picked images go to the album screen as MUpLoadAlbum,
 * which compresses and uploads them, and the picker closes.
 */
class ReleaseAlbumPickerPresenter : IPickerPresenter by RedBookPresenter(true, true) {

    override fun interceptPickerCompleteClick(activity: Activity?, selectedList: ArrayList<ImageItem>, selectConfig: BaseSelectConfig): Boolean {
        if (activity == null || selectedList.isEmpty()) return false
        EventBus.getDefault().post(MUpLoadAlbum(ArrayList(selectedList)))
        activity.finish()
        return true
    }
}

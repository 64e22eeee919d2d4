/*
 * Shows a centred TextView that acts as the shutter button. A tap calls ImagePicker.takePhoto with
 * a time-stamped file name. The first returned item goes to the first MultiImagePickerFragment in
 * the parent fragment manager. A null or empty result, or a missing picker fragment, leaves the
 * photo unused.
 */
package com.garbetix.lkapp.fragment.camera

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garbetix.lkapp.R
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment
import com.garbetix.lkapp.fragment.BaseFragment
import java.util.Date

/**
 * The picker's camera tab: a shutter button that takes a photo with the camera; the photo is added
 * to the host's picker (the MultiImagePickerFragment beside this one).
 */
class CameraFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "拍照"
            textSize = 18f
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.color000000))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            // The file name carries the current time in milliseconds, so separate shots get
            // different names.
            ImagePicker.takePhoto(requireActivity(), "LianKa_" + Date().time + ".jpg", true) { items ->
                if (items != null && items.isNotEmpty()) {
                    // Only the first taken item is passed on.
                    parentFragmentManager.fragments.filterIsInstance<MultiImagePickerFragment>()
                        .firstOrNull()?.onTakePhotoResult(items[0])
                }
            }
        }
    }
}

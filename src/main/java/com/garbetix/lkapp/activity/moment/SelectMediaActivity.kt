/*
 * Shows a video-only picker that onCreate builds and adds directly, with no buttons to wire. It
 * reads the "add", "size" and "isAlbum" extras first, so the picker is sized from "size". The
 * activity registers itself with PickerActivityManager. The back button goes to the picker before
 * the activity closes.
 */
package com.garbetix.lkapp.activity.moment

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.camera.CameraFragment
import com.garbetix.lkapp.utils.custom.MediaPickerPresenter
import com.orhanobut.logger.Logger
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.activity.PickerActivityManager
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment
import com.ypx.imagepicker.bean.MimeType

class SelectMediaActivity : BaseActivity() {
    private var cameraFragment: CameraFragment? = null
    private var customImgPickerPresenter: MediaPickerPresenter? = null
    private var mMultiImagePickerFragment: MultiImagePickerFragment? = null
    private var mIsAdd: Boolean = false
    private var mSize: Int = 9

    private var mIsAlbum: Boolean = false
    private var mVideoTime: Int = 15000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_media)
        // Registers this activity with the picker library's activity manager.
        PickerActivityManager.addActivity(this)
        mIsAdd = intent.getBooleanExtra("add", false)
        mSize = intent.getIntExtra("size", 9)
        mIsAlbum = intent.getBooleanExtra("isAlbum", false)
        onViewClick()
        // Called after the extras are read so setMaxCount receives the passed "size", or 9 by
        // default.
        addMediaFragment()
    }

    override fun onBackPressed() {
        // Lets the picker fragment handle back first; the activity closes only if the fragment
        // does not.
        if (mMultiImagePickerFragment != null && mMultiImagePickerFragment!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun onViewClick() {


    }

    private fun addCameraFragment() {
        cameraFragment = CameraFragment()
        addFragment(R.id.framelayout, cameraFragment!!, null)
    }

    private fun addMediaFragment() {

        customImgPickerPresenter = MediaPickerPresenter()
        // Lists only MP4 and MKV files, and limits videos to 3000 through 60000, the 3s and 60s
        // bounds noted on those lines.
        mMultiImagePickerFragment = ImagePicker.withMulti(customImgPickerPresenter)//指定presenter
            .setMaxCount(mSize)//设置最大选择数量
            .setColumnCount(4)//设置列表的列数
            .mimeTypes(MimeType.MP4, MimeType.MKV)//设置展示的视频
            .setPreviewVideo(false)
            .showCamera(false)//是否显示拍照按钮
            .setPreview(true)//是否打开视频预览功能
            .setVideoSinglePick(true)//在多选模式下，视频选择后，是否无法操作图片选择
            .setSinglePickWithAutoComplete(true)//在单选模式下，点击图片后，是否自动返回图片列表页
            .setSinglePickImageOrVideoType(true) //单选模式下，视频和图片互斥
            .setMaxVideoDuration(60000) //设置用户能选择到的视频最大为60s
            .setMinVideoDuration(3000)//限制用户选择3s以上的视频
            .pickWithFragment {
                // The picked result is only logged as JSON here.
                Logger.d(Gson().toJson(it))
            }
        ImagePicker.setThemeColor(ContextCompat.getColor(this@SelectMediaActivity, R.color.color6EECD8))


        // Places the picker into the framelayout container.
        addFragment(R.id.framelayout, mMultiImagePickerFragment!!, null)
    }
}

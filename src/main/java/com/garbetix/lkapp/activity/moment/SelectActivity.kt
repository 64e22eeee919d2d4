/*
 * Shows an image picker built from the intent's "size" and "isAlbum" extras, plus a button that
 * starts the picker library's photo capture. The activity registers itself with
 * PickerActivityManager. It then wires the buttons, ending with a simulated album click that
 * builds the picker fragment. A captured photo goes into that fragment's onTakePhotoResult, and
 * the back button is offered to the fragment first.
 */
package com.garbetix.lkapp.activity.moment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.camera.CameraFragment
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.custom.CustomImgPickerPresenter
import com.orhanobut.logger.Logger
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.activity.PickerActivityManager
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment
import com.ypx.imagepicker.bean.MimeType
import java.util.Date

class SelectActivity : BaseActivity() {
    private var cameraFragment: CameraFragment? = null
    private var customImgPickerPresenter: CustomImgPickerPresenter? = null
    var mMultiImagePickerFragment: MultiImagePickerFragment? = null
    private var mIsAdd: Boolean = false
    private var mSize: Int = 9

    private var mIsAlbum: Boolean = false
    private var mVideoTime: Int = 15000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select)
        // Registers this activity with the picker library's activity manager.
        PickerActivityManager.addActivity(this)
        mIsAdd = intent.getBooleanExtra("add", false)
        mSize = intent.getIntExtra("size", 9)
        // Logs the limit that was received, which falls back to 9 when the caller sends no "size".
        LogUtils.d("SelectActivity mSize", mSize.toString())
        mIsAlbum = intent.getBooleanExtra("isAlbum", false)
        // Runs after the extras are read, because the simulated click in onViewClick builds the
        // picker from mSize.
        onViewClick()
    }

    override fun onBackPressed() {
        // The picker fragment may consume the back press; only when it does not is the activity
        // closed.
        if (mMultiImagePickerFragment != null && mMultiImagePickerFragment!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun onViewClick() {
        findViewById<LinearLayout>(R.id.linearLayout_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the first click builds the picker; later clicks show the existing one.
                if (mMultiImagePickerFragment != null)
                    showFragment(mMultiImagePickerFragment!!)
                else
                    addAlbumFragment()

                if (cameraFragment != null)
                    hideFragment(cameraFragment!!)
            }

        })

        findViewById<LinearLayout>(R.id.linearLayout_photo).setOnClickListener {
            //选择拍照，页面会直接调用拍照功能显示页面
            ImagePicker.takePhoto(this, "LianKa_" + Date().time + ".jpg",
                    true) {
                // Null or empty capture results are ignored; only the first file is handed to the
                // picker, if one exists.
                if (it != null && it.isNotEmpty()) {
                    mMultiImagePickerFragment?.onTakePhotoResult(it[0])
                }
            }
        }

        // Triggers the album listener once so the picker appears on entry.
        findViewById<LinearLayout>(R.id.linearLayout_album).callOnClick()
    }

    private fun addCameraFragment() {
        cameraFragment = CameraFragment()
        addFragment(R.id.framelayout, cameraFragment!!, null)
    }

    private fun addAlbumFragment() {

        customImgPickerPresenter = CustomImgPickerPresenter()
        // Starts from every MIME type and then removes GIF, MP4 and MKV with three filter calls.
        // Video preview is off, picking a video does not block image picks, and a single pick
        // completes on its own.
        mMultiImagePickerFragment = ImagePicker.withMulti(customImgPickerPresenter)//指定presenter
            .setMaxCount(mSize)//设置最大选择数量
            .setColumnCount(4)//设置列表的列数
            .mimeTypes(MimeType.ofAll())//设置展示的视频和图片
            .filterMimeTypes(MimeType.GIF)
            .filterMimeTypes(MimeType.MP4)
            .filterMimeTypes(MimeType.MKV)
            .setPreviewVideo(false)
            .showCamera(false)//是否显示拍照按钮
            .setPreview(true)//是否打开图片预览功能
            .setVideoSinglePick(false)//在多选模式下，视频选择后，是否无法操作图片选择
            .setSinglePickWithAutoComplete(true)
            .setSinglePickImageOrVideoType(true) //单选模式下，视频和图片互斥
            .setMinVideoDuration(3000)//限制用户选择3s以上的视频
            .pickWithFragment {
                // The selection is only logged as JSON at this point.
                Logger.d(Gson().toJson(it))
            }

        ImagePicker.setThemeColor(ContextCompat.getColor(this@SelectActivity, R.color.color6EECD8))


        // Adds the configured picker to the framelayout container.
        addFragment(R.id.framelayout, mMultiImagePickerFragment!!, null)
    }
}

/*
 * Shows a media picker for choosing items to release, with buttons that start the picker library's
 * photo capture and video capture. onCreate reads the "add", "size" and "isAlbum" extras before it
 * wires the buttons. Wiring ends with a simulated album click, so the picker fragment is built on
 * that first click with the extras already set. A captured photo or video is passed into that
 * fragment's onTakePhotoResult. The back button goes to the fragment first.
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
import com.garbetix.lkapp.utils.custom.ReleaseAlbumPickerPresenter
import com.orhanobut.logger.Logger
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment
import com.ypx.imagepicker.bean.MimeType
import java.util.Date

class ReleaseAlumActivity : BaseActivity() {
    private var cameraFragment: CameraFragment? = null
    private var customImgPickerPresenter: ReleaseAlbumPickerPresenter? = null
    var mMultiImagePickerFragment: MultiImagePickerFragment? = null
    private var mIsAdd: Boolean = false
    /**
     * Maximum number of items the picker allows; stays 9 when no "size" extra is sent.
     */
    private var mSize: Int = 9

    /**
     * Chooses the media set: true shows JPEG/PNG and hides videos and GIF, false shows MP4/AVI/MKV
     * and hides images.
     */
    private var mIsAlbum: Boolean = false
    /**
     * Passed to ImagePicker.takeVideo together with the output file name.
     */
    var mVideoTime: Int = 15000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select)
        mIsAdd = intent.getBooleanExtra("add", false)
        mSize = intent.getIntExtra("size", 9)
        mIsAlbum = intent.getBooleanExtra("isAlbum", false)
        // Must follow the extra reads, because the simulated click inside builds the picker from
        // mSize and mIsAlbum.
        onViewClick()
    }

    override fun onBackPressed() {
        // If the picker fragment reports the back press as handled, the activity stays open.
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
                // The first click creates and adds the picker; later clicks only show the same
                // instance, so the container never holds two pickers.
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
                // The callback may deliver null or an empty list; only the first item is
                // forwarded, and the safe call drops it if no picker exists yet.
                if (it != null && it.isNotEmpty()) {
                    mMultiImagePickerFragment?.onTakePhotoResult(it[0])
                }
            }
        }

        findViewById<LinearLayout>(R.id.linearLayout_video).setOnClickListener {
            //选择录像，页面会直接调用录像功能显示页面
            ImagePicker.takeVideo(this, "LianKa_" + Date().time + ".mp4",
                mVideoTime, true) {
                // Same handling as for photos: the first captured video goes into the picker
                // through onTakePhotoResult.
                if (it != null && it.isNotEmpty()) {
                    mMultiImagePickerFragment?.onTakePhotoResult(it[0])
                }
            }
        }

        // Opens the album picker at startup without any user tap.
        findViewById<LinearLayout>(R.id.linearLayout_album).callOnClick()
    }

    private fun addCameraFragment() {
        cameraFragment = CameraFragment()
        addFragment(R.id.framelayout, cameraFragment!!, null)
    }

    private fun addAlbumFragment() {

        customImgPickerPresenter = ReleaseAlbumPickerPresenter()
        // Example: with isAlbum true the grid lists only JPEG and PNG files, caps selection at
        // mSize, and uses 4 columns.
        mMultiImagePickerFragment = ImagePicker.withMulti(customImgPickerPresenter)//指定presenter
            .setMaxCount(mSize)//设置最大选择数量
            .setSinglePickWithAutoComplete(false)//在单选模式下，点击图片后，是否自动返回图片列表页
            .setColumnCount(4)//设置列表的列数
            .let { if (mIsAlbum) it.mimeTypes(MimeType.JPEG, MimeType.PNG).filterMimeTypes(MimeType.MP4,MimeType.AVI,MimeType.MKV,MimeType.GIF) else it.mimeTypes(MimeType.MP4, MimeType.AVI, MimeType.MKV).filterMimeTypes(MimeType.GIF,MimeType.JPEG,MimeType.PNG) }//设置展示的视频和图片
            .showCamera(false)//是否显示拍照按钮
            .setPreview(true)//是否打开图片预览功能
            .setVideoSinglePick(true)//在多选模式下，视频选择后，是否无法操作图片选择
            .setSinglePickImageOrVideoType(true) //单选模式下，视频和图片互斥
            .setMinVideoDuration(3000)//限制用户选择3s以上的视频
            .pickWithFragment {
                // The result of the pick is only logged here as JSON.
                Logger.d(Gson().toJson(it))
            }
        ImagePicker.setThemeColor(ContextCompat.getColor(this@ReleaseAlumActivity, R.color.color6EECD8))


        // Puts the new picker into the framelayout container.
        addFragment(R.id.framelayout, mMultiImagePickerFragment!!, null)
    }
}

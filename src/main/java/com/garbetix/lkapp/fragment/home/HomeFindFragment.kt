/*
 * Runs a live face-scan screen: a camera preview feeds a face detector, and once a face is tracked
 * its crop is saved to a cache file and uploaded. The returned file URL and the stored user id are
 * then sent to a scan-find request, whose result opens ScanFindActivity. A photo picked from the
 * album is compressed first and then goes through the same upload path. Detection starts from a
 * delayed handler message after the view is created, stops in onPause and on each capture, and
 * restarts on resume, on a camera switch or after a failed request. The matching GIF is shown from
 * the upload until a request finishes or fails.
 */
package com.garbetix.lkapp.fragment.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.camera.Camera1Control
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.home.ScanFindActivity
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MScanFind
import com.garbetix.lkapp.model.home.PScanFind
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.orhanobut.logger.Logger
import com.yanzhenjie.album.Album

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.android.synthetic.main.fragment_home_find.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class HomeFindFragment : BaseFragment() {
    private var faceDetectManager: FaceDetectManager? = null
    private val cropProcessor = DetectRegionProcessor()
    /**
     * Set true only in onPause and cleared in onResume after restarting; upload's failure path
     * restarts detection only while this is false, so a paused screen stays stopped.
     */
    private var mDetectStoped = false
    private var mCameraImageSource: CameraImageSource? = null
    /**
     * Holds at most one bitmap, since it is cleared before each add.
     */
    private val mList: MutableList<Bitmap> = ArrayList()
    /**
     * Screen size in pixels, filled by initScreen; start uses it as a detection region covering
     * the whole screen.
     */
    private var mScreenW = 0
    private var mScreenH = 0
    /**
     * Saved profile parsed from shared preferences; its id is sent with every scan-find request.
     */
    private var mMineInfo: MMineInfo? = null
    private val MSG_INITVIEW = 1001
    /**
     * Replaced by InnerHandler in onCreateView; onPause uses it to drop a pending start message.
     */
    private var mHandler: Handler = Handler()
    private var mType = 1 //默认前置摄像头

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mHandler = InnerHandler(this)
        // The 500 ms delay lets onViewCreated build the detector and camera before start runs; if
        // the fragment pauses first, onPause removes the message and onResume does the start
        // instead.
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
        return inflater.inflate(R.layout.fragment_home_find, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)

        // Without an attached activity, no detector or camera is built and faceDetectManager stays
        // null.
        activity?.let {
            faceDetectManager = FaceDetectManager(it)
            initScreen(it)
            initView(mType, it)
        }
        onViewClick()
    }

    private fun onViewClick() {
        // Toggles mType between 1 and 2 and reapplies it; does nothing until initView has created
        // the camera source.
        imageView_take.setOnClickListener {
            mCameraImageSource?.let {
                if (mType == 1) {
                    mType = 2
                    setCameraType(mType, it)
                } else {
                    mType = 1
                    setCameraType(mType, it)
                }
            }
        }

        imageView_pic.setOnClickListener {
            // albumPic is handed to permissionAlbum as the action to run, rather than being called
            // directly.
            permissionAlbum(it.context) {
                albumPic(it.context)
            }
        }
    }


    /**
     * Holds the fragment weakly, so a message still queued does not keep a finished fragment
     * alive; handleMessage returns quietly once it has been collected.
     */
    private class InnerHandler internal constructor(context: HomeFindFragment) : Handler() {
        private val mWeakReference: WeakReference<HomeFindFragment>
        override fun handleMessage(msg: Message) {
            val context: HomeFindFragment = mWeakReference.get() ?: return
            if (msg.what == context.MSG_INITVIEW) {
                context.start()
            }
        }

        init {
            mWeakReference = WeakReference(context)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume skips this because the flag is still false and the delayed message does
        // the first start.
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops a start message that has not yet run, so detection is not started while paused.
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager?.stop()
        mDetectStoped = true
    }

    private fun initScreen(activity: FragmentActivity) {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        mScreenW = metrics.widthPixels
        mScreenH = metrics.heightPixels
    }


    private fun initView(type: Int, activity: FragmentActivity) {
        textureView.isOpaque = false
        textureView.keepScreenOn = true
        mCameraImageSource = CameraImageSource(activity)
        mCameraImageSource?.setPreviewView(texturePreviewView)
        faceDetectManager!!.setImageSource(mCameraImageSource)
        // The detect listener is left empty; all capture work happens in the track listener below.
        faceDetectManager!!.setOnFaceDetectListener { _, _, _ -> }
        // For each tracked face while visible, waits 3 s, crops the face and stops detection, so
        // only one upload runs until something restarts it.
        faceDetectManager!!.setOnTrackListener { model ->
            if (this.isVisible) {
                try {
                    Thread.sleep(3000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val bitmap = model.cropFace()
                mList.clear()
                mList.add(bitmap)
                if (mList.size > 0) {
                    faceDetectManager?.stop()
                    val list: ArrayList<File> = ArrayList();
                    // Prefer the external cache directory, fall back to the internal one
                    var mFile: File? = activity.externalCacheDir?.let {
                        BaseUtils().bitmapToFile(model.cropFace(),
                                it.path + "/LianKaFace" + Date().time + ".jpg")
                    }
                    // The fallback name is built the same way, with the current time in
                    // milliseconds keeping each file name distinct.
                    if (mFile == null)
                        mFile = BaseUtils().bitmapToFile(model.cropFace(),
                                activity.cacheDir.path + "/LianKaFace" + Date().time + ".jpg")
                    Logger.d(mFile.path)
                    list.add(mFile)
                    // upload moves its view changes onto the UI thread itself, so it can be called
                    // from this listener.
                    upload(activity, list)
                }
            }
        }


        // Requests CAMERA with request code 100 when the camera control asks, and returns true
        // from the callback.
        mCameraImageSource?.cameraControl?.setPermissionCallback { ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 100);true }
        mCameraImageSource?.cameraControl?.setPreviewView(texturePreviewView)
        faceDetectManager?.addPreProcessor(cropProcessor)

        // Portrait fits the preview to the width, landscape to the height.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH)
        } else {
            texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT)
        }

        val rotation = activity.windowManager.defaultDisplay.rotation
        mCameraImageSource?.cameraControl?.setDisplayOrientation(rotation)
        // This goes through setCameraType, which calls the detector's start directly, not this
        // class's start, so the crop region is only set when the delayed message runs.
        setCameraType(type, mCameraImageSource!!)
        initBrightness(activity)
    }


    private fun initBrightness(activity: FragmentActivity) {
        // Raises brightness to 200 only when it is below that; it is never lowered.
        if (BrightnessTools.getScreenBrightness(activity) < 200) {
            BrightnessTools.setBrightness(activity, 200)
        }
    }

    private fun start() {
        // For a 1080x2340 screen this gives RectF(0, 0, 1080, 2340).
        val detectedRectF = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.setDetectedRect(detectedRectF)
        faceDetectManager?.start()

    }

    private fun setCameraType(type: Int, mCameraImageSource: CameraImageSource) {
        // Detection is stopped before the facing changes, then restarted, and the preview texture
        // is refreshed. Type 1 maps to facing 1 and type 2 to facing 0.
        faceDetectManager?.stop()
        when (type) {
            1 -> mCameraImageSource.cameraControl.setCameraFacing(1)
            2 -> mCameraImageSource.cameraControl.setCameraFacing(0)
        }
        faceDetectManager?.start()
        updateCamera()
    }

    /**
     * Casts to Camera1Control, so this relies on the camera source using that control.
     */
    private fun updateCamera() {
        (mCameraImageSource?.cameraControl as Camera1Control).updateTexture()
    }


    /**
     * Opens the album for one image, with a camera option and four columns. Each chosen image is
     * compressed by Luban with an ignoreBy threshold of 1024, and the popup stays up while
     * compression runs.
     */
    fun albumPic(context: Context) {
        Album.image(this) // Image selection.
                .multipleChoice()
                .widget(customizeWidget(context))
                .selectCount(1)
                .camera(true)
                .columnCount(4)
                .onResult { result ->
                    for (i in result.indices) {
                        Luban.with(context)
                                .load(File(result[i].path))
                                .ignoreBy(1024)
                                .setCompressListener(object : OnCompressListener {
                                    override fun onStart() {
                                        showCompressPopupWindow(context)
                                    }

                                    override fun onSuccess(file: File) {
                                        dismissCompressPopupWindow()
                                        // The compressed file is uploaded as a one-element list,
                                        // reusing the face-capture path.
                                        upload(context, arrayListOf(file))
                                    }

                                    override fun onError(e: Throwable) {
                                        dismissCompressPopupWindow()
                                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                    }
                                }).launch()
                    }
                }
                .onCancel {
                }
                .start()
    }

    /**
     * Shows the matching GIF on the UI thread and builds one "file" multipart part per file, plus
     * a list of local paths. It then posts them on the io scheduler and handles the result on the
     * main thread.
     */
    fun upload(context: Context, files: ArrayList<File>) {
        activity?.runOnUiThread {
            imageView_matching.visibility = View.VISIBLE
            Glide.with(context)
                    .asGif()
                    .load(R.mipmap.gif_matching)
                    .into(imageView_matching)
        }
        val parts = ArrayList<MultipartBody.Part>()
        val filePath = ArrayList<String>()
        for (file in files) {
            val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
            parts.add(part)
            filePath.add(file.path)
        }

        RetrofitClient.gClient.upload(filePath, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {

                    override fun onSuccess(test: BaseModel<ArrayList<MUpload>>?) {
                        test?.data?.let {
                            if (this@HomeFindFragment.isVisible) {
                                // Uses the fileUrl of the first returned item, and the profile id
                                // converted to Long.
                                scanFind(context, it[0].fileUrl, mMineInfo?.id!!.toLong())
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // Only the visibility change is guarded; the toast always shows, and
                        // detection restarts unless onPause has stopped it.
                        if (this@HomeFindFragment.isVisible)
                            imageView_matching.visibility = View.GONE
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        if (!mDetectStoped)
                            faceDetectManager?.start()
                    }
                }, context, false, null))
    }


    /**
     * Sends the uploaded face URL and the user id, and opens ScanFindActivity on success.
     */
    private fun scanFind(context: Context, faceUrl: String, userId: Long) {
        val find = PScanFind(faceUrl, userId)
        RetrofitClient.gClient.scanFind(find)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MScanFind>> {
                    override fun onSuccess(t: BaseModel<MScanFind>?) {
                        t?.data?.let {
                            if (this@HomeFindFragment.isVisible) {
                                imageView_matching.visibility = View.GONE
                                val mInt = Intent(context, ScanFindActivity::class.java)
                                // The result is passed as JSON under "data", with the face URL
                                // alongside it under "faceUrl".
                                mInt.putExtra("data", Gson().toJson(it))
                                mInt.putExtra("faceUrl", faceUrl)
                                startActivity(mInt)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        if (this@HomeFindFragment.isVisible)
                            imageView_matching.visibility = View.GONE
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        // Unlike the upload failure path, this restart does not check
                        // mDetectStoped.
                        faceDetectManager?.start()
                    }
                }, context, false, null))
    }


}

/*
 * Runs a front-camera preview with face tracking, captures one cropped face, saves it as a JPEG,
 * uploads it, then asks the server to match it against celebrity faces and passes the outcome to
 * the host. onViewCreated connects FaceDetectManager to a camera source and schedules start() 500
 * ms later through a weak-reference handler; onPause stops detection and onResume restarts it.
 * When a face is tracked, detection is stopped, the crop is written to the external cache (or the
 * internal cache), and upload runs, whose success leads into faceSearchStar. Results are reported
 * through StarFaceListener, which the host context must implement.
 */
package com.garbetix.lkapp.fragment.home

import android.Manifest
import android.content.Context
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

import com.baidu.aip.ImageFrame
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.camera.PermissionCallback
import com.baidu.idl.facesdk.FaceInfo
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MStarFace
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.android.synthetic.main.fragment_home_celebrity.view.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 *    明星脸
 */
class HomeCelebrityFragment : BaseFragment() {

    /**
     * Set by onPause so that onResume knows to restart detection, and cleared once it has
     * restarted.
     */
    private var mDetectStoped = false
    private var faceDetectManager: FaceDetectManager? = null

    /**
     * Screen size in pixels, filled by initScreen; start() uses it as the full-screen detection
     * rectangle.
     */
    private var mScreenW: Int = 0
    private var mScreenH: Int = 0

    private val mList = mutableListOf<Bitmap>()

    /**
     * Replaced by InnerHandler in onViewCreated before any message is sent.
     */
    private var mHandler: Handler = Handler()
    private var mStarFaceListener: StarFaceListener? = null

    /**
     * Message id that InnerHandler maps to start().
     */
    private val MSG_INITVIEW = 1001

    /**
     * Shared detection-region preprocessor: initView adds it to the manager and start() sets its
     * rectangle.
     */
    private val cropProcessor = DetectRegionProcessor()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement StarFaceListener.
        mStarFaceListener = context as StarFaceListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_celebrity, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FaceDetectManager must exist before initView, which dereferences it with !!.
        activity?.let {
            faceDetectManager = FaceDetectManager(it)
            // 初始化屏幕尺寸
            initScreen(it)
            // 初始化View
            initView(it)
        }
        mHandler = InnerHandler(this)
        // If onPause comes within the 500 ms, it removes this message and start() does not run
        // from it.
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after onViewCreated the flag is still false, so the delayed message
        // starts detection instead.
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending start so detection cannot begin after the fragment has paused.
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager?.stop()
        mDetectStoped = true
    }

    private fun initScreen(activity: FragmentActivity) {
        val wm = activity.windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        mScreenW = outMetrics.widthPixels
        mScreenH = outMetrics.heightPixels
    }

    private fun initView(activity: FragmentActivity) {
        // view!! relies on onCreateView having returned a view, which holds once onViewCreated
        // runs.
        val previewView = view!!.textureView
        previewView.isOpaque = false
        view!!.textureView.keepScreenOn = true
        val cameraImageSource = CameraImageSource(activity)
        // 普通预览界面
        cameraImageSource.setPreviewView(view!!.texturePreviewView)
        faceDetectManager!!.setImageSource(cameraImageSource)
        faceDetectManager!!.setOnFaceDetectListener(object :
            FaceDetectManager.OnFaceDetectListener {
            // Detection results are ignored; capture is driven only by the track listener below.
            override fun onDetectFace(retCode: Int, infos: Array<FaceInfo>, frame: ImageFrame) {
            }
        })
        faceDetectManager!!.setOnTrackListener(object : FaceFilter.OnTrackListener {
            override fun onTrack(trackedModel: FaceFilter.TrackedModel) {
                // Frames that arrive while the fragment is not visible are skipped.
                if (isVisible) {
                    mList.add(trackedModel.cropFace())
                    if (mList.size > 0) {
                        try {
                            // Pauses the callback thread for 1.5 seconds before detection is
                            // stopped and the crop is saved.
                            Thread.sleep(1500)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // 停止采集
                        faceDetectManager?.stop()
                        mList.clear()
                        // 保存图片
                        val img = arrayListOf<File>()
                        var file: File? = null
                        // externalCacheDir can be null, and the write can return null, so the
                        // internal cacheDir is tried next; the name is LianKaFace followed by the
                        // current epoch milliseconds.
                        if (activity.externalCacheDir != null) {
                            file = BaseUtils().bitmapToFile(
                                trackedModel.cropFace(),
                                activity.externalCacheDir!!.path + "/LianKaFace" + Date().time + ".jpg"
                            )
                        }
                        if (file == null) {
                            file = BaseUtils().bitmapToFile(
                                trackedModel.cropFace(),
                                activity.cacheDir.path + "/LianKaFace" + Date().time + ".jpg"
                            )
                        }
                        // Throws if both writes returned null.
                        Logger.d(file!!.path)
                        img.add(file)
                        // Called from the track callback thread; upload switches to the UI thread
                        // for its overlay.
                        upload(activity, img)
                    }
                }
            }
        })

        // 设置权限申请回调
        cameraImageSource.cameraControl.setPermissionCallback(object : PermissionCallback {
            override fun onRequestPermission(): Boolean {
                // Asks for the camera permission with request code 100 and returns true to report
                // that the request was made.
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.CAMERA), 100
                )
                return true
            }
        })

        // 若需要与页面交互，在CameraImageSource初始化之后 获取CameraView 进行相应的设置即可
        // 如下所示
        val cameraView = cameraImageSource.cameraControl
        cameraView.setPreviewView(view!!.texturePreviewView)
        // 设置检测区域裁剪
        faceDetectManager?.addPreProcessor(cropProcessor)

        // 设置预览缩放方式
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait fits the preview to the width, landscape to the height.
            view!!.texturePreviewView.scaleType = PreviewView.ScaleType.FIT_WIDTH
        } else {
            view!!.texturePreviewView.scaleType = PreviewView.ScaleType.FIT_HEIGHT
        }
        // 设置预览显示方向
        val rotation = activity.windowManager.defaultDisplay.rotation
        // Uses the display rotation constant so the preview matches the current screen
        // orientation.
        cameraImageSource.cameraControl.setDisplayOrientation(rotation)
        setCameraType(cameraImageSource)
        initBrightness(activity)

    }

    /**
     * 设置屏幕亮度
     */
    private fun initBrightness(activity: FragmentActivity) {
        // Raises brightness to 200 only when it is below that; it never lowers it.
        if (BrightnessTools.getScreenBrightness(activity) < 200) {
            BrightnessTools.setBrightness(activity, 200)
        }
    }

    private fun start() {
        // For example, a 1080×2340 screen gives RectF(0, 0, 1080, 2340), so the whole preview is
        // the detection region.
        val rect = RectF(
            0f, 0f,
            mScreenW.toFloat(), mScreenH.toFloat()
        )
        cropProcessor.setDetectedRect(rect)
        faceDetectManager?.start()
    }

    /**
     * Passes 1 to select the front camera.
     */
    private fun setCameraType(cameraImageSource: CameraImageSource) {
        // 前置摄像头
        cameraImageSource.cameraControl.setCameraFacing(1)
    }

    /**
     * 上传文件
     */
    private fun upload(context: Context, files: ArrayList<File>) {
        // Runs on the UI thread because upload is reached from the detection callback; shows the
        // matching GIF while requests run.
        activity?.runOnUiThread {
            view!!.imageView_matching.visibility = View.VISIBLE
            Glide.with(context)
                .asGif()
                .load(R.mipmap.gif_matching)
                .into(view!!.imageView_matching)
        }
        val parts = arrayListOf<MultipartBody.Part>()
        val path = arrayListOf<String>()
        // Each file becomes a form part named "file" with its own name, and its local path is
        // added to a parallel list.
        for (file in files) {
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            parts.add(MultipartBody.Part.createFormData("file", file.name, requestBody))
            path.add(file.path)
        }
        // The request runs on the IO scheduler and its callbacks run on the main thread.
        RetrofitClient.gClient.upload(path, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(data: BaseModel<ArrayList<MUpload>>?) {
                    data?.data?.let {
                        if (isVisible) {
                            // Only the first entry's fileUrl is matched, matching the single-file
                            // upload from onTrack.
                            faceSearchStar(context, it[0].fileUrl)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    view?.imageView_matching?.visibility = View.GONE
                    // Restarts detection only when resumed; otherwise the mDetectStoped flag set
                    // in onPause makes onResume restart it.
                    if (isResumed) faceDetectManager?.start()
                }
            }, context, false, null))
    }

    /**
     * 照片比对
     */
    private fun faceSearchStar(context: Context, faceUrl: String) {
        RetrofitClient.gClient.faceSearchStar(faceUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MStarFace>> {
                override fun onSuccess(data: BaseModel<MStarFace>?) {
                    data?.data?.let {
                        if (isVisible) {
                            // The GIF is hidden on success; on failure below it stays shown and
                            // only the listener is told.
                            view!!.imageView_matching.visibility = View.GONE
                            mStarFaceListener?.starFaceSuccess(it, faceUrl)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    mStarFaceListener?.starFaceFail(faceUrl)
                }
            }, context, false, null))
    }


    /**
     * Holds the fragment weakly so that queued messages do not keep a destroyed fragment alive.
     */
    private class InnerHandler constructor(fragment: HomeCelebrityFragment) : Handler() {

        private val mWeakReference: WeakReference<HomeCelebrityFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            if (mWeakReference.get() == null) {
                return
            }
            // Stops if the fragment was already collected between the null check and this read.
            val fragment = mWeakReference.get() ?: return
            when (msg.what) {
                fragment.MSG_INITVIEW -> fragment.start()
            }
        }

    }

    /**
     * Implemented by the host context, which onAttach casts to this type.
     */
    interface StarFaceListener {

        fun starFaceSuccess(mStarFace: MStarFace, faceUrl: String)

        fun starFaceFail(faceUrl: String)

    }

}

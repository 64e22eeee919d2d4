/*
 * Runs a face-capture screen. The front camera feeds a face detector, and a scan-frame overlay is
 * drawn around each tracked face. Tapping the tip text crops the latest tracked face to a JPEG,
 * uploads it, and then asks the server whether that face is registered. The handler in onCreate
 * first starts detection over the whole screen after half a second; onStop stops it and onResume
 * restarts it. Detection is also stopped during the upload chain and restarted when either network
 * call fails, while a successful register check hands the uploaded file URL to UploadActivity and
 * closes this screen.
 */
package com.garbetix.lkapp.activity.tools

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Display
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.baidu.aip.ImageFrame
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.camera.PermissionCallback
import com.baidu.idl.facesdk.FaceInfo
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.android.synthetic.main.activity_certification.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class CertificationActivity : BaseActivity() {
    /**
     * Latest face from the track listener, written on the detector's callback thread. It is null
     * until a first face is tracked, and the tap handler treats null as "no face detected". It is
     * only ever overwritten, so a tap uses the last tracked face.
     */
    private var mTrackedModel: FaceFilter.TrackedModel? = null
    private val MSG_INITVIEW = 1001
    /**
     * Screen size in pixels, filled by initScreen before start builds the detection rectangle from
     * it.
     */
    private var mScreenW: Int = 0
    private var mScreenH: Int = 0
    private var faceDetectManager: FaceDetectManager? = null
    private var mCameraImageSource: CameraImageSource? = null
    // 裁剪人脸处理
    private val cropProcessor = DetectRegionProcessor()

    /**
     * Set by onStop so that onResume restarts detection only after a stop. On first launch it is
     * false, and the delayed handler message does the first start instead.
     */
    private var mDetectStoped = false

    /**
     * Replaced by InnerHandler in onCreate. onStop removes any pending init message so detection
     * cannot start while the screen is stopped.
     */
    private var mHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_certification)
        faceDetectManager = FaceDetectManager(this)
        initToolBar(toolbar)
        initScreen()
        initView()
        mHandler = InnerHandler(this)
        // The 500 ms delay lets the view and camera setup finish before the first start.
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        textView_tip.text = "轻触屏幕开始扫描"
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onStop() {
        super.onStop()
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    private fun onViewClick() {
        textView_tip.setOnClickListener {
            mTrackedModel?.let {
                textView_tip.text = ""

                // Tracking stops while the capture uploads; it is restarted if the upload or the
                // register check fails.
                faceDetectManager?.stop()

                val files = ArrayList<File>()
                // Writes to the external cache directory when it exists, otherwise to the internal
                // cache directory. The file name carries the current time in milliseconds, so
                // successive captures get distinct files.
                val file = externalCacheDir?.let { cacheDir ->
                    BaseUtils().bitmapToFile(
                        it.cropFace(), cacheDir.path + "/LianKaFace" + Date().time + ".jpg"
                    )
                } ?: BaseUtils().bitmapToFile(
                    it.cropFace(), cacheDir.path + "/LianKaFace" + Date().time + ".jpg"
                )
                files.add(file)

                this@CertificationActivity.upload(files)

            } ?: Toast.makeText(this@CertificationActivity, "未监测到人脸", Toast.LENGTH_SHORT)
                .show()


        }

    }

    private fun initScreen() {
        val dm: DisplayMetrics = windowManager.let {
            val dm = DisplayMetrics()
            // Reads the default display's metrics; only the pixel width and height are kept.
            windowManager.defaultDisplay.getMetrics(dm)
            dm
        }

        mScreenW = dm.widthPixels
        mScreenH = dm.heightPixels
    }

    private fun initView() {
        textureView.isOpaque = false
        textureView.keepScreenOn = true

        // The block's last expression, imageSource, becomes mCameraImageSource once the detector,
        // listeners, preview and camera settings are wired to it.
        mCameraImageSource = let {
            val imageSource: CameraImageSource = CameraImageSource(it)
            imageSource.setPreviewView(texturePreviewView)
            faceDetectManager!!.setImageSource(imageSource)

            faceDetectManager!!.setOnFaceDetectListener(object :
                FaceDetectManager.OnFaceDetectListener {
                // Left empty: faces are consumed only through the track listener below.
                override fun onDetectFace(errCode: Int, infos: Array<FaceInfo>?, frame: ImageFrame) {}
            })
            faceDetectManager!!.setOnTrackListener(object : FaceFilter.OnTrackListener {
                // Drawing is posted to the UI thread, while the model is stored at once so a tap
                // sees the newest face.
                override fun onTrack(model: FaceFilter.TrackedModel) {
                    runOnUiThread { showFrame(model) }
                    this@CertificationActivity.mTrackedModel = model
                }

            })

            imageSource.cameraControl.setPermissionCallback(object : PermissionCallback {
                // Asks for CAMERA with request code 100 and returns true after issuing the
                // request.
                override fun onRequestPermission(): Boolean {
                    ActivityCompat.requestPermissions(
                        this@CertificationActivity,
                        arrayOf(Manifest.permission.CAMERA), 100
                    )
                    return true
                }
            })
            imageSource.cameraControl.setPreviewView(texturePreviewView)
            // The crop processor runs before detection; start sets its region.
            faceDetectManager!!.addPreProcessor(cropProcessor)

            // 根据横竖屏设置，当前屏幕竖屏显示全屏显示
            if (resources.configuration.orientation
                == Configuration.ORIENTATION_PORTRAIT
            ) {
                texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH)
            } else {
                texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT)
            }
            val display: Display = windowManager.defaultDisplay
            val rotation: Int = display.rotation

            // Passes the display's rotation constant so the camera preview is oriented to match
            // the screen.
            imageSource.cameraControl.setDisplayOrientation(rotation)
            setCameraType(imageSource)
            imageSource
        }
        initBrightness()
    }

    private fun initBrightness() {
        // Only raises brightness when it is under 200 and never lowers it.
        if (BrightnessTools.getScreenBrightness(this@CertificationActivity) < 200) {
            BrightnessTools.setBrightness(this@CertificationActivity, 200)
        }
    }

    private fun start() {
        // The detection region is the whole screen, for example 0,0 to 1080,1920 on a 1080x1920
        // display.
        val rect = RectF(
            0F, 0F, mScreenW.toFloat(), mScreenH
                .toFloat()
        )
        cropProcessor.setDetectedRect(rect)


        faceDetectManager!!.start()
    }

    private fun setCameraType(cameraImageSource: CameraImageSource) {
        // 1: front camera
        cameraImageSource.cameraControl.setCameraFacing(1)
    }

    private val paint = Paint()


    internal fun showFrame(model: FaceFilter.TrackedModel?) {
        // lockCanvas returns null when the surface is not available; the frame is then skipped.
        val canvas: Canvas? = textureView.lockCanvas()

        if (canvas != null) {
            // Clears the previous overlay first, so a null model leaves the view empty.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            //绘制人脸框
            if (model != null) {
                val mInfo: FaceInfo? = model.info
                model.imageFrame.retain()
                val mFacePic = BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4)
                // Forms a square centred on the face whose half-side is 3/5 of the face width plus
                // 2, with width used for both axes. For example, centre (300,400) and width 200
                // give 120, so left 178, top 278, right 422 and bottom 522.
                var left: Float = (mInfo!!.mCenter_x - 2 - 3 * mInfo.mWidth / 5).toFloat()
                var top: Float = (mInfo.mCenter_y - 2 - 3 * mInfo.mWidth / 5).toFloat()
                var right: Float = (mInfo.mCenter_x + 2 + 3 * mInfo.mWidth / 5).toFloat()
                var bottom: Float = (mInfo.mCenter_y + 2 + 3 * mInfo.mWidth / 5).toFloat()
                val rect = RectF(left, top, right, bottom)

                // Maps the rectangle from camera-frame coordinates into preview-view coordinates
                // in place.
                texturePreviewView.mapFromOriginalRect(rect)
                paint.isAntiAlias = true
                canvas.drawBitmap(mFacePic, null, rect, paint)


            }
            // Must follow every successful lockCanvas to release and show the canvas.
            textureView.unlockCanvasAndPost(canvas)
        }
    }

    private fun upload(files: ArrayList<File>) {
        // Each file becomes a form part named "file" under its own file name, and its path is
        // collected alongside; both lists go to the client call.
        val type = "multipart/form-data".toMediaTypeOrNull()
        val parts: ArrayList<MultipartBody.Part> = ArrayList()
        val paths: ArrayList<String> = ArrayList()
        for (file in files) {
            //构建body
            val body: RequestBody = file.asRequestBody(type)
            parts.add(MultipartBody.Part.createFormData("file", file.name, body))
            paths.add(file.path)
        }
        val observable: Observable<BaseModel<ArrayList<MUpload>>> =
            RetrofitClient.gClient.upload(paths, parts)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :
                ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    t?.let {
                        // Only the first returned upload's fileUrl is checked. A null body or null
                        // data ends the chain here without a toast.
                        it.data?.let { uploads ->
                            faceIsRegister(
                                this@CertificationActivity, uploads[0].fileUrl, uploads
                            )
                        }
                    }
                }

                override fun onFail(errorMsg: String) {

                    Toast.makeText(this@CertificationActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    // Stop then start restarts tracking that the tap had stopped, so the user can
                    // try again.
                    faceDetectManager!!.stop()
                    faceDetectManager!!.start()
                }

            }, this, true, null))
    }

    private fun faceIsRegister(
        context: Context, imgUrl: String, uploads: ArrayList<MUpload>
    ) {
        val observable: Observable<BaseModel<String>> =
            RetrofitClient.gClient.faceIsRegister(imgUrl)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    // Shows the server message, then opens UploadActivity with the URL under
                    // "faceUrl". finish removes this screen, so Back does not return to it.
                    ToastUtil.toastShortMessage(t?.msg)

                    val intent: Intent =
                        Intent(this@CertificationActivity, UploadActivity::class.java).apply {
                            putExtra("faceUrl", uploads[0].fileUrl)
                        }

                    startActivity(intent)
                    finish()
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)

                    // Same restart as in a failed upload, so tracking resumes after a failed
                    // register check.
                    faceDetectManager!!.stop()
                    faceDetectManager!!.start()
                }

            }, context, false, null))

    }

    // Starts face detection when the delayed init message arrives
    private class InnerHandler(activity: CertificationActivity) : Handler() {
        /**
         * The weak reference lets the activity be collected while a message is pending;
         * handleMessage returns early if it is gone.
         */
        private val mWeakReference: WeakReference<CertificationActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = mWeakReference.get() ?: return
            if (msg.what == CertificationActivity().MSG_INITVIEW) {
                activity.start()
            }
        }
    }

}

/*
 * Verifies the user's face before opening OldPhoneActivity. onCreate reads the stored user info
 * and the "number" extra, connects the camera source to the face detection manager, and schedules
 * the first detection start 500 ms later through a handler. The track listener draws a scan frame
 * over the preview and keeps the latest tracked face. Tapping the tip text crops that face to a
 * JPEG and uploads it, then compares the uploaded URL with the stored faceImg. A score of 60 or
 * more opens OldPhoneActivity and finishes this screen; any other outcome shows a toast and
 * restarts detection.
 */
package com.garbetix.lkapp.activity.tools

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.TextureView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.TexturePreviewView
import com.baidu.aip.face.camera.PermissionCallback
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.OldPhoneActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaiduObserver
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetroFitClientBaidu
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class VerificationActivity : BaseActivity() {

    /**
     * Delayed-message code that InnerHandler checks before calling start().
     */
    private val MSG_INITVIEW = 1001

    /**
     * Created in onCreate before initView, because initView and start dereference it with !!.
     */
    private var faceDetectManager: FaceDetectManager? = null

    private var mCameraImageSource: CameraImageSource? = null

    /**
     * Set in onStop and cleared in onResume after restarting. restartDetect reads it so detection
     * is not restarted while the activity is stopped.
     */
    private var mDetectStoped = false

    /**
     * Added as a pre-processor in initView; start() gives it the full-screen rect each time
     * detection begins.
     */
    private val cropProcessor = DetectRegionProcessor()

    /**
     * Display size in pixels, read once in initScreen, which start() uses as the detection region.
     */
    private var mScreenW: Int = 0
    private var mScreenH: Int = 0
    /**
     * Replaced by an InnerHandler in onCreate; the initial instance only keeps the field non-null.
     */
    private var mHandler: Handler = Handler()
    private val paint = Paint()
    /**
     * Taken from the "number" extra, or empty when absent, and passed on to OldPhoneActivity after
     * a successful match.
     */
    private var mNumber: String = ""
    /**
     * Parsed from JSON stored under "mInfo"/"userInfo"; it supplies the reference faceImg and the
     * baiduToken used by match.
     */
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)
        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils()
                .getData(this, "mInfo", "userInfo")
            , MMineInfo::class.java)
        mNumber = intent.getStringExtra("number") ?: ""
        faceDetectManager = FaceDetectManager(this)
        initToolBar(findViewById<Toolbar>(R.id.toolbar))
        initScreen()
        initView()
        // Created after initView, so the delayed start runs only once the camera source and
        // pre-processor are wired.
        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        // Tip text meaning "tap the screen to start scanning".
        findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
        // Only restarts detection that onStop halted; the first start comes from the delayed
        // message.
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending delayed start so it cannot fire after the activity stops.
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    /**
     * Last value passed to the track listener, which may be null. It is written from the listener
     * callback and read by the tap handler.
     */
    internal var mTrackedModel: FaceFilter.TrackedModel? = null

    private fun onViewClick() {
        // Acts only when a face is tracked. Detection stops first so the model cannot change
        // during upload. The crop goes to a millisecond-timestamped JPEG in the external cache
        // dir, or in cacheDir when getExternalCacheDir returns null.
        findViewById<TextView>(R.id.textView_tip).setOnClickListener {
            val model = mTrackedModel
            if (model != null) {
                findViewById<TextView>(R.id.textView_tip).text = ""
                faceDetectManager?.stop()
                val files: ArrayList<File> = ArrayList()
                val file = getExternalCacheDir()?.let { it1 ->
                    BaseUtils().bitmapToFile(
                        model.cropFace(),
                        "${it1.path}/LianKaFace${Date().time}.jpg"
                    )
                } ?: run {
                    BaseUtils().bitmapToFile(
                        model.cropFace(),
                        "${cacheDir.path}/LianKaFace${Date().time}.jpg"
                    )
                }
                files.add(file)
                upload(files)
            }
        }
    }

    /**
     * Runs after every failed or rejected attempt. It clears the old face so a new tap needs a
     * fresh track, and starts the manager only while the activity is not stopped.
     */
    private fun restartDetect() {
        mTrackedModel = null
        if (!mDetectStoped) {
            faceDetectManager?.start()
        }
    }

    private fun initScreen() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        mScreenW = dm.widthPixels
        mScreenH = dm.heightPixels
    }

    private fun initView() {
        // The overlay TextureView is made non-opaque so the camera preview underneath shows
        // through the drawn frame.
        findViewById<TextureView>(R.id.textureView).isOpaque = false
        findViewById<TextureView>(R.id.textureView).keepScreenOn = true
        mCameraImageSource = CameraImageSource(this)
        if (mCameraImageSource != null) {
            //设置预览
            mCameraImageSource!!.setPreviewView(findViewById(R.id.texturePreviewView))
            faceDetectManager!!.setImageSource(mCameraImageSource)
            // Detection results are ignored here; only the track listener drives the UI and the
            // stored model.
            faceDetectManager!!.setOnFaceDetectListener(FaceDetectManager.OnFaceDetectListener { _, _, _ -> })
            // showFrame must run on the UI thread, so it is posted there; the model is stored
            // directly on the callback thread.
            faceDetectManager!!.setOnTrackListener(FaceFilter.OnTrackListener { model ->
                runOnUiThread { showFrame(model) }
                mTrackedModel = model
            })
            // When the camera control asks for permission, CAMERA is requested with request code
            // 100.
            mCameraImageSource!!.cameraControl.setPermissionCallback(object :
                PermissionCallback {
                override fun onRequestPermission(): Boolean {
                    ActivityCompat.requestPermissions(
                        this@VerificationActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        100
                    )
                    return true
                }
            })
            mCameraImageSource!!.cameraControl.setPreviewView(findViewById(R.id.texturePreviewView))
            // Its region is set later in start(), before each manager start.
            faceDetectManager!!.addPreProcessor(cropProcessor)

            // Portrait fits the preview to the view width, landscape to the height.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {//横竖屏
                findViewById<TexturePreviewView>(R.id.texturePreviewView).scaleType =
                    PreviewView.ScaleType.FIT_WIDTH
            } else {//横竖屏
                findViewById<TexturePreviewView>(R.id.texturePreviewView).scaleType =
                    PreviewView.ScaleType.FIT_HEIGHT
            }

            val rotation = windowManager.defaultDisplay.rotation
            // Passes the current display rotation so the camera preview orientation follows the
            // screen.
            mCameraImageSource!!.cameraControl.setDisplayOrientation(rotation)
            setCameraType(mCameraImageSource!!)
        }
        initBrightness()
    }

    //设置亮度
    private fun initBrightness() {
        // Raises brightness to 200 when it is lower; it never lowers it.
        if (BrightnessTools.getScreenBrightness(this) < 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    private fun setCameraType(cameraImageSource: CameraImageSource) {
        // 使用前置摄像头
        cameraImageSource.cameraControl.setCameraFacing(1)
    }

    /**
     * 显示人脸框，需要在ui线程调用
     *
     * @param model
     */
    internal fun showFrame(model: FaceFilter.TrackedModel?) {


        // lockCanvas returns null when the surface is unavailable, and then nothing is drawn.
        val canvas = findViewById<TextureView>(R.id.textureView).lockCanvas()
        if (canvas == null) {
            return
        }
        // Clears the previous frame on every call, so a null model just removes the box.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (model != null) {
            val rectF = model.info
            model.imageFrame.retain()
            val icon = BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4)
            // Square around the face center with half-side mWidth*3/5 + 2. For center (300,400)
            // and width 100, the half-side is 62, giving (238,338,362,462).
            val normalizedRect = RectF(
                (rectF.mCenter_x - 2 - rectF.mWidth *3/5).toFloat(),
                (rectF.mCenter_y - 2 -rectF.mWidth *3/5).toFloat(),
                (rectF.mCenter_x + 2 + rectF.mWidth *3/5).toFloat(),
                (rectF.mCenter_y + 2 +rectF.mWidth *3/5).toFloat()
            )
            // The rect goes through the preview view's mapping from the original image before it
            // is drawn.
            findViewById<TexturePreviewView>(R.id.texturePreviewView).mapFromOriginalRect(normalizedRect)
            paint.isAntiAlias = true
            // The scan icon is stretched to fill the whole rect.
            canvas.drawBitmap(icon, null, normalizedRect, paint)
        }
        findViewById<TextureView>(R.id.textureView).unlockCanvasAndPost(canvas)
    }

    private fun start() {
        // Detection covers the whole screen; this runs from the delayed message and from onResume.
        val previewRect = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.setDetectedRect(previewRect)
        faceDetectManager!!.start()
    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep it alive; the
     * message is ignored once the activity is collected.
     */
    private class InnerHandler internal constructor(activity: VerificationActivity) :
            Handler() {
        private val mWeakReference: WeakReference<VerificationActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = mWeakReference.get() ?: return
            if (msg.what == VerificationActivity().MSG_INITVIEW) {
                activity.start()
            }
        }
    }

    // ======================================= 网络 ================================================


    private fun upload(files: ArrayList<File>) {
        // Each file becomes a "file" form part with its own name, and its path is sent alongside
        // in a parallel list.
        val parts: ArrayList<MultipartBody.Part> = ArrayList()
        val paths: ArrayList<String> = ArrayList()
        for (file in files) {
            val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            parts.add(MultipartBody.Part.createFormData("file", file.name, requestFile))
            paths.add(file.path)
        }
        // The request runs on the io scheduler, and callbacks arrive on the main thread where they
        // touch views.
        RetrofitClient.gClient.upload(paths, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<ArrayList<MUpload>>>{
                override fun onSuccess(information: BaseModel<ArrayList<MUpload>>?) {
                    // Without a stored reference face there is nothing to compare, so detection
                    // restarts.
                    val faceImg = mMineInfo?.faceImg
                    if (faceImg == null) {
                        restartDetect()
                        return
                    }
                    // Only the first uploaded file's URL is compared with the stored face.
                    information?.data?.let { match(it[0].fileUrl, faceImg) }
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@VerificationActivity,errorMsg,Toast.LENGTH_SHORT).show()
                    restartDetect()
                }
            } ,this,true,null))
    }


    /**
     * face1 is the uploaded capture and face2 the stored faceImg; both are sent as LIVE images by
     * URL.
     */
    private fun match(face1 : String , face2 : String) {
        val fs : ArrayList<PFaceMatch> = ArrayList()
        fs.add(PFaceMatch("LIVE", face1, "URL", "NONE", "NONE"))
        fs.add(PFaceMatch("LIVE", face2, "URL", "NONE", "NONE"))
        // Logs the request body as JSON.
        Logger.d(Gson().toJson(fs))
        RetroFitClientBaidu
            .gClient.match(mMineInfo?.baiduToken!!,
                fs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object :ResponseCallBack<MFaceMatch>{
                override fun onSuccess(information: MFaceMatch?) {
                    if (information != null) {
                        information.result.let {
                            if (it!=null) {
                                // 60 is the inclusive threshold: a score of 60 passes, 59.9 does
                                // not.
                                if (it.score >= 60) {
                                    val intent =
                                        Intent(this@VerificationActivity, OldPhoneActivity::class.java)
                                    intent.putExtra("number", mNumber)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    // Toast meaning "can't be sure it's you".
                                    Toast.makeText(this@VerificationActivity, "不能确定是本人哦～", Toast.LENGTH_SHORT)
                                        .show()
                                    restartDetect()
                                }
                            } else {
                                // A response without a result counts as a failed match ("face
                                // match failed").
                                Toast.makeText(this@VerificationActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                                restartDetect()
                            }
                        }
                    }
                }
                override fun onFail(errorMsg: String) {
                    // A network or service failure shows the same message and lets the user try
                    // again.
                    Toast.makeText(this@VerificationActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                    restartDetect()
                }
            } ,this,true,null))
    }
}

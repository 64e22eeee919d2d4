/*
 * Runs a camera face-scan screen. A camera image source feeds a face detector, and each tracked
 * face is stored and drawn as a scan-frame icon over the preview. Tapping the tip text crops the
 * latest tracked face to a JPEG, uploads it, then asks the server whether that face is registered.
 * Only a reply of 1 opens UpLoadRealPhotoActivity; any other reply or a failure shows a message
 * and restarts detection. Detection first starts 500 ms after onCreate through a weakly
 * referencing handler, stops in onStop, and restarts in onResume.
 */
package com.garbetix.lkapp.activity.tools

import android.Manifest
import android.content.Context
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
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.baidu.aip.ImageFrame
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.FaceFilter.TrackedModel
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.camera.PermissionCallback
import com.baidu.idl.facesdk.FaceInfo
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.android.synthetic.main.activity_detect.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class DetectActivity : BaseActivity() {

    /**
     * Set by onStop and cleared by onResume after restarting, so onResume restarts only detection
     * that onStop halted; the first start comes from the delayed handler message.
     */
    private var mDetectStoped = false
    private var faceDetectManager: FaceDetectManager? = null
    /**
     * Registered as a preprocessor in initView; start resets its region to the full screen before
     * each start.
     */
    private val cropProcessor = DetectRegionProcessor()
    private val paint = Paint()
    private var mCameraImageSource: CameraImageSource? = null
    /**
     * Taken from the "hobbyId" extra and passed on unchanged to UpLoadRealPhotoActivity.
     */
    private var mHobbyIds = arrayListOf<String>()

    /**
     * Screen size in pixels, filled by initScreen; start uses it as the detect region.
     */
    private var mScreenW = 0
    private var mScreenH = 0
    /**
     * Only assigned in onTrack and never reset, so after the first face any tap uploads the most
     * recently tracked face; it is written from the track listener and read on the UI thread.
     */
    var mTrackedModel: FaceFilter.TrackedModel? = null

    private val MSG_INITVIEW = 1001
    /**
     * Replaced by an InnerHandler in onCreate; onStop removes the pending start message from it,
     * so stopping within 500 ms cancels that delayed start.
     */
    private var mHandler: Handler = Handler()

    /**
     * The manager must exist before initView, which dereferences it with !!, and initScreen must
     * run before the delayed start reads the screen size.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detect)
        faceDetectManager = FaceDetectManager(this)
        initScreen()
        initView()

        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)

        val intent = intent
        // A missing extra becomes an empty list rather than null.
        mHobbyIds = intent.getStringArrayListExtra("hobbyId") ?: arrayListOf()
        onViewClick()
    }

    override fun onBackPressed() {
        // 禁止返回键
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onStop() {
        super.onStop()
        mHandler.removeMessages(MSG_INITVIEW)
        // Marks detection as stopped so the next onResume restarts it.
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_skip).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isBind", false)
            intent.putExtra("newUser", true)
            // The two flags make MainActivity the only activity in a fresh task, which also
            // removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.textView_tip).setOnClickListener {
            // Copied to a local so the null check holds even if the track listener replaces the
            // property meanwhile.
            val model = mTrackedModel
            if (model != null) {
                findViewById<TextView>(R.id.textView_tip).text = ""
                // Stops tracking while uploading; the upload and registration callbacks restart it
                // on every outcome except a registered face.
                faceDetectManager?.stop()

                // 优先写入外部缓存目录，失败时退回内部缓存目录
                val file = externalCacheDir?.let {
                    // The name is "LianKaFace" plus epoch milliseconds, e.g. 1000 gives
                    // LianKaFace1000.jpg; the internal cache directory is used only when
                    // externalCacheDir is null.
                    BaseUtils().bitmapToFile(model.cropFace(), it.path + "/LianKaFace" + Date().time + ".jpg")
                } ?: BaseUtils().bitmapToFile(model.cropFace(), cacheDir.path + "/LianKaFace" + Date().time + ".jpg")

                upload(arrayListOf(file))
            } else {
                Toast.makeText(this, "未监测到人脸", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initScreen() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        mScreenW = metrics.widthPixels
        mScreenH = metrics.heightPixels
    }

    private fun initView() {
        textureView.isOpaque = false
        textureView.keepScreenOn = true
        mCameraImageSource = CameraImageSource(this)
        mCameraImageSource?.also {
            it.setPreviewView(texturePreviewView)
            faceDetectManager!!.setImageSource(it)
            // Left empty; faces reach this screen only through the track listener below.
            faceDetectManager!!.setOnFaceDetectListener(object : FaceDetectManager.OnFaceDetectListener {
                override fun onDetectFace(i: Int, faceInfo: Array<FaceInfo>, imageFrame: ImageFrame) {}
            })
            faceDetectManager!!.setOnTrackListener(object : FaceFilter.OnTrackListener {
                override fun onTrack(trackedModel: TrackedModel) {
                    // Drawing goes to the UI thread, while the model is stored right away on the
                    // listener's thread.
                    runOnUiThread(Runnable { showFrame(trackedModel) })
                    mTrackedModel = trackedModel
                }
            })
            it.cameraControl.setPermissionCallback(object : PermissionCallback{
                override fun onRequestPermission(): Boolean {
                    // Asks for the camera permission with request code 100.
                    ActivityCompat.requestPermissions(this@DetectActivity, arrayOf(Manifest.permission.CAMERA), 100)
                    return true
                }
            })
            val cameraControl = it.cameraControl
            cameraControl.setPreviewView(texturePreviewView)
            faceDetectManager!!.addPreProcessor(cropProcessor)
            // Portrait uses FIT_WIDTH, any other orientation FIT_HEIGHT.
            val isFrontCam = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            if (isFrontCam) {
                texturePreviewView.scaleType = PreviewView.ScaleType.FIT_WIDTH
            } else {
                texturePreviewView.scaleType = PreviewView.ScaleType.FIT_HEIGHT
            }
            val display = windowManager.defaultDisplay
            val rotation = display.rotation
            it.cameraControl.setDisplayOrientation(rotation)
            setCameraType(it)
        }
        initBrightness()
    }

    private fun initBrightness() {
        // Raises brightness to 200 when it is lower and never lowers it.
        if (BrightnessTools.getScreenBrightness(this) < 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    private fun start() {
        val rect = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.setDetectedRect(rect)
        faceDetectManager!!.start()
    }

    /**
     * The canvas is cleared on every call, so a null model leaves an empty overlay; when
     * lockCanvas gives null nothing is drawn.
     */
    fun showFrame(trackedModel: TrackedModel?) {
        val canvas = textureView.lockCanvas()
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            if (trackedModel != null) {
                val faceInfo = trackedModel.info
                trackedModel.imageFrame.retain()
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4)

                var rectf: RectF? = null
                // A square around the face center with half-side 2 plus three fifths of the width
                // on both axes; center (300, 400) and width 100 give (238, 338, 362, 462).
                rectf = RectF(
                    (faceInfo.mCenter_x - 2 - faceInfo.mWidth * 3 / 5).toFloat(),
                    (faceInfo.mCenter_y - 2 - faceInfo.mWidth * 3 / 5).toFloat(),
                    (faceInfo.mCenter_x + 2 + faceInfo.mWidth * 3 / 5).toFloat(),
                    (faceInfo.mCenter_y + 2 + faceInfo.mWidth * 3 / 5).toFloat()
                )

                // The rect is adjusted in place by the preview view, since the values above come
                // from face info coordinates.
                texturePreviewView.mapFromOriginalRect(rectf)
                paint.isAntiAlias = true
                canvas.drawBitmap(bitmap, null, rectf, paint)
            }
            // Posting releases the lock taken above, and it runs only when a canvas was obtained.
            textureView.unlockCanvasAndPost(canvas)
        }
    }

    private fun setCameraType(cameraImageSource: CameraImageSource) {
        cameraImageSource.cameraControl.setCameraFacing(1)
    }

    /**
     * Each file becomes a multipart part named "file" with its own name, while its path goes into
     * a parallel string list sent alongside.
     */
    private fun upload(files: ArrayList<File>) {
        val requestBodyMap = ArrayList<MultipartBody.Part>()
        val mBodyMap = ArrayList<String>()
        for (obj in files) {
            val requestFile = obj.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            requestBodyMap.add(MultipartBody.Part.createFormData("file", obj.name, requestFile))
            mBodyMap.add(obj.path)
        }

        RetrofitClient.gClient.upload(mBodyMap, requestBodyMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseModel<ArrayList<MUpload>>>(object :
                ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    // The first upload's URL is checked, and the whole list is kept for the next
                    // screen.
                    t?.data?.let {
                        faceIsRegister(this@DetectActivity, it[0].fileUrl, it)
                    } ?: run {
                        findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
                        faceDetectManager?.stop()
                        faceDetectManager?.start()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@DetectActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
                    faceDetectManager?.stop()
                    faceDetectManager?.start()
                }
            }, this, false, null) {})
    }

    /**
     * A data value of "1" proceeds; "0", null or non-numeric text such as "yes" falls to the
     * message-and-restart branch.
     */
    private fun faceIsRegister(context: Context, imgUrl: String, uploads: ArrayList<MUpload>) {
        RetrofitClient.gClient.faceIsRegister(imgUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    if (t?.data != null && t.data?.toIntOrNull() == 1) {
                        val intent = Intent(this@DetectActivity, UpLoadRealPhotoActivity::class.java)
                        // Only the first upload result is sent, as JSON under "faceInfo"; this
                        // screen stays underneath, so onStop marks it stopped and returning
                        // restarts detection.
                        intent.putExtra("faceInfo", Gson().toJson(uploads[0]))
                        intent.putStringArrayListExtra("hobbyId", mHobbyIds)
                        startActivity(intent)
                        return
                    } else {
                        ToastUtil.toastShortMessage(t?.msg)

                        // 重新检测
                        faceDetectManager!!.stop()
                        faceDetectManager!!.start()
                    }
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                    // 重新检测
                    faceDetectManager!!.stop()
                    faceDetectManager!!.start()
                }
            }, context, false, null) {})
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a destroyed activity
     * alive; messages arriving after it is collected are ignored.
     */
    private class InnerHandler(activity: DetectActivity) : Handler() {
        private val mWeakReference: WeakReference<DetectActivity>

        init {
            mWeakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            if (mWeakReference.get() == null) {
                return
            }
            val activity = mWeakReference.get()
            if (activity != null) {
                when (msg.what) {
                    // Only message 1001 is handled, and it starts detection on the referenced
                    // activity.
                    DetectActivity().MSG_INITVIEW -> {
                        activity.start()
                    }
                }
            }
        }
    }
}

/*
 * Runs a camera face-capture screen. Camera frames flow through FaceDetectManager, and the track
 * listener keeps the latest tracked face and draws a scan icon over it on a transparent
 * TextureView. A tap on the tip text crops that face, saves it as a JPEG and uploads it. If the
 * upload returns data, faceIsRegister checks the first returned URL: a result of 1 hands off to
 * DetectUtil.toOcrResult and closes the screen, and anything else restarts detection. Detection
 * first starts 500 ms after onCreate through a weakly referenced handler, stops in onStop and
 * restarts in onResume; mDetectStoped is shared by the lifecycle methods and the upload callbacks
 * to decide whether restarting is allowed.
 */
package com.garbetix.lkapp.activity.tools

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.TextureView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.baidu.aip.ImageFrame
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.TexturePreviewView
import com.baidu.aip.face.camera.PermissionCallback
import com.baidu.idl.facesdk.FaceInfo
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
import java.util.ArrayList
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class CommonDetectActivity : BaseActivity() {


    //屏幕宽高
    private var mScreenW = 0
    /**
     * Filled once by initScreen; start uses both values to make the detection region span the
     * whole display, so they must be set before the first start.
     */
    private var mScreenH = 0

    //人脸检测
    private lateinit var faceDetectManager: FaceDetectManager

    //跳过标识
    private var isJump: Int = 0


    //MSG
    private val MSG_INITVIEW = 1001

    //人脸抓拍
    private val cropProcessor: DetectRegionProcessor =
        DetectRegionProcessor()


    //handler
    private var mHandler = Handler()

    //相机
    private var mCameraImageSource: CameraImageSource? = null

    //绘制人脸框
    private val paint = Paint()

    //人脸检测是否结束
    private var mDetectStoped = false

    /**
     * Taken from the intent in onCreate and passed unchanged to toOcrResult after a successful
     * check.
     */
    private var mHobbyIds = arrayListOf<String>()

    /**
     * Written on every track callback, with null when no face is tracked; the tap handler reads
     * it, and a null value there only shows a toast instead of capturing.
     */
    var mTrackedModel: FaceFilter.TrackedModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_commondetect)

        // A missing extra gives 0, which hides the skip button; any other value shows it, and the
        // same value is forwarded to toOcrResult.
        isJump = intent.getIntExtra("jumpTo", 0)
        findViewById<TextView>(R.id.textView_skip).visibility =
            if (isJump == 0) View.GONE else View.VISIBLE
        // Must be created before initView, which sets its image source, listeners and
        // pre-processor.
        faceDetectManager = FaceDetectManager(this@CommonDetectActivity)

        initToolBar(findViewById<Toolbar>(R.id.toolbar))


        initScreen()
        initView()
        // Replaces the plain Handler so the delayed MSG_INITVIEW reaches InnerHandler, which calls
        // start once the views and camera are set up.
        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(
            MSG_INITVIEW,
            500
        )
        // A missing extra yields an empty list rather than null.
        mHobbyIds = intent.getStringArrayListExtra("hobbyId") ?: arrayListOf()
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume because the tap handler clears this text while an upload is
        // running.
        findViewById<TextView>(R.id.textView_tip).text =
            "轻触屏幕开始扫描"
        // Only restarts when onStop stopped detection; the first start comes from the delayed
        // message, not from here.
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a start still pending from onCreate, so leaving within 500 ms does not start
        // detection in the background.
        mHandler.removeMessages(MSG_INITVIEW)

        faceDetectManager.stop()
        mDetectStoped = true
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_skip).setOnClickListener {
            val intent = Intent(this@CommonDetectActivity, MainActivity::class.java)
            intent.putExtra("isBind", false)
            intent.putExtra("newUser", true)
            // Clears the task so MainActivity becomes the only screen, opened with isBind false
            // and newUser true.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.textView_tip).setOnClickListener {
            // Copied to a local so the null check still holds if the track listener changes the
            // field during the click.
            val model = mTrackedModel
            if (model != null) {
                // Detection stops and the prompt is hidden while uploading; the upload and check
                // callbacks restart detection.
                findViewById<TextView>(R.id.textView_tip).text = ""
                faceDetectManager.stop()
                val compressFiles = arrayListOf<File>()
                // Uses the external cache when externalCacheDir is available and falls back to
                // internal cacheDir when it is null; the millisecond timestamp gives each capture
                // a new file name.
                var compressFile =
                    externalCacheDir?.let { it1 ->
                        BaseUtils().bitmapToFile(
                            model.cropFace(),
                            it1.path + "/LianKaFace" + Date().time + ".jpg"
                        )
                    } ?: BaseUtils().bitmapToFile(
                        model.cropFace(),
                        cacheDir.path + "/LianKaFace" + Date().time + ".jpg"
                    )
                compressFiles.add(compressFile)
                // The list always holds exactly one cropped face.
                upload(compressFiles)

            } else {
                Toast.makeText(
                    this@CommonDetectActivity,
                    "未监测到人脸",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }


    }

    /**
     * 获取屏幕高宽
     */
    private fun initScreen() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        mScreenW = dm.widthPixels
        mScreenH = dm.heightPixels

    }

    /**
     * 界面初始化
     */
    private fun initView() {
        // The overlay is transparent so the camera preview beneath stays visible, and keepScreenOn
        // stops the display sleeping during a scan.
        findViewById<TextureView>(R.id.textureView).isOpaque = false
        findViewById<TextureView>(R.id.textureView).keepScreenOn = true
        mCameraImageSource = CameraImageSource(
            this@CommonDetectActivity
        )
        mCameraImageSource?.let {
            it.setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView))
            faceDetectManager.setImageSource(it)
            faceDetectManager.setOnFaceDetectListener(object : FaceDetectManager.OnFaceDetectListener {
                // Raw detection results are not used; drawing and capture rely only on the track
                // listener below.
                override fun onDetectFace(p0: Int, p1: Array<out FaceInfo>?, p2: ImageFrame?) {

                }
            })
            // Drawing is posted to the UI thread because showFrame touches views, while
            // mTrackedModel is assigned directly inside the callback.
            faceDetectManager.setOnTrackListener(object : FaceFilter.OnTrackListener {
                override fun onTrack(trackedModel: FaceFilter.TrackedModel?) {
                    runOnUiThread {
                        showFrame(trackedModel)
                    }
                    mTrackedModel = trackedModel
                }
            })


            // Issues the camera permission request with request code 100 and returns true once the
            // request has been made.
            it.cameraControl.setPermissionCallback(object : PermissionCallback {
                override fun onRequestPermission(): Boolean {
                    ActivityCompat.requestPermissions(
                        this@CommonDetectActivity, arrayOf<String>(
                            Manifest.permission.CAMERA
                        ), 100
                    )
                    return true
                }
            })
            val cameraControl = it.cameraControl
            cameraControl.setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView))
            faceDetectManager.addPreProcessor(cropProcessor)

            // Portrait fits the preview to the view's width and landscape fits it to the height.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<TexturePreviewView>(R.id.texturePreviewView).scaleType =
                    PreviewView.ScaleType.FIT_WIDTH
            } else {
                findViewById<TexturePreviewView>(R.id.texturePreviewView).scaleType =
                    PreviewView.ScaleType.FIT_HEIGHT
            }
            // Passes the current display rotation so the camera preview is oriented to match the
            // screen.
            val rotation = windowManager.defaultDisplay.rotation
            it.cameraControl.setDisplayOrientation(rotation)
            setCameraType(it)
        }
        initBrightness()
    }

    /**
     * 调整屏幕亮度到系统之上
     */
    private fun initBrightness() {
        // Raises brightness to 200 only when it is below that; a brighter setting is never
        // lowered.
        if (BrightnessTools.getScreenBrightness(
                this
            ) < 200
        ) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    /**
     * 启动人脸检测
     */
    private fun start() {
        // Covers the full screen in pixels, so faces anywhere in the frame pass cropProcessor; for
        // example, a 1080×2340 display gives RectF(0, 0, 1080, 2340).
        val f = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.detectedRect = f
        faceDetectManager.start()

    }

    /**
     * A nested class with no reference to the outer instance; it reaches the activity only through
     * a WeakReference, so a pending delayed message does not keep the activity in memory.
     */
    private class InnerHandler(activity: CommonDetectActivity?) : Handler() {

        private val mWeakReference: WeakReference<CommonDetectActivity>

        //构造方法
        init {
            mWeakReference = WeakReference<CommonDetectActivity>(activity)
        }

        override fun handleMessage(msg: Message) {
            // If the activity has already been collected, the message is ignored.
            val activity = mWeakReference.get() ?: return
            when (msg.what) {
                activity.MSG_INITVIEW -> activity.start()
                else -> {
                }
            }
        }
    }

    /**
     * 绘制人脸框
     *
     * @param model
     */
    fun showFrame(model: FaceFilter.TrackedModel?) {
        // lockCanvas returns null when the surface is not available, and that frame is then
        // skipped.
        val canvas = findViewById<TextureView>(R.id.textureView).lockCanvas() ?: return
        // Erases the previous icon; with no face, the cleared canvas is posted so the box
        // disappears.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        if (model == null) {
            findViewById<TextureView>(R.id.textureView).unlockCanvasAndPost(canvas)
            return
        }
        val info = model.info
        model.imageFrame.retain()
        // The icon bitmap is decoded again on every tracked frame.
        val mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4)
        // Builds a square centred on the face with sides of width × 6/5 + 4 in original image
        // coordinates; for example, centre (300, 400) and width 200 give 200*3/5 = 120 and the
        // rect (178, 278, 422, 522).
        val rect = RectF(
            (info.mCenter_x - 2 - info.mWidth * 3 / 5).toFloat(),
            (info.mCenter_y - 2 - info.mWidth * 3 / 5).toFloat(),
            (info.mCenter_x + 2 + info.mWidth * 3 / 5).toFloat(),
            (info.mCenter_y + 2 + info.mWidth * 3 / 5).toFloat()
        )
        // Converts the rect in place from camera image coordinates to preview view coordinates
        // before drawing.
        findViewById<TexturePreviewView>(R.id.texturePreviewView).mapFromOriginalRect(rect)
        paint.isAntiAlias = true
        canvas.drawBitmap(mBitmap, null, rect, paint)
        findViewById<TextureView>(R.id.textureView).unlockCanvasAndPost(canvas)
    }

    private fun setCameraType(cameraImageSource: CameraImageSource) {
        val position = 1
        cameraImageSource.cameraControl.setCameraFacing(position)
    }

    /**
     * 上传人脸图片
     */
    private fun upload(compressFiles: ArrayList<File>) {
        // Each file becomes a form part named "file" with its own file name, and its path is
        // collected in step for the upload call.
        val files = arrayListOf<MultipartBody.Part>()
        val contentType = "multipart/form-data"
        val paths = arrayListOf<String>()
        compressFiles.forEach {
            val fileBody = it.asRequestBody(contentType.toMediaTypeOrNull())
            val filePart = MultipartBody.Part.createFormData("file", it.name, fileBody)
            files.add(filePart)
            paths.add(it.path)
        }
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can update views.
        RetrofitClient.gClient
            .upload(paths, files)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                            // Only the first returned entry's fileUrl is checked, and the whole
                            // list is passed along with it.
                            if (t?.data != null) {
                                faceIsRegister(
                                    this@CommonDetectActivity,
                                    imgUrl = t.data!![0].fileUrl,
                                    uploads = t.data!!
                                )
                            } else {
                                findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
                                // Restarts only while the activity is not stopped; otherwise
                                // onResume starts detection later.
                                if (!mDetectStoped) faceDetectManager.start()
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(
                                this@CommonDetectActivity,
                                errorMsg,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
                            if (!mDetectStoped) faceDetectManager.start()
                        }
                    },
                    this, false, null
                )
            )
    }

    /**
     * 判断人脸是否存在
     */
    private fun faceIsRegister(context: Context, imgUrl: String, uploads: ArrayList<MUpload>) {
        RetrofitClient.gClient
            .faceIsRegister(imgUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        // Only a data string that parses to 1 counts as success; null, non-numeric
                        // text and other numbers all fall to the else branch.
                        if (t?.data?.toIntOrNull() == 1) {
                            val util = DetectUtil()
                            util.toOcrResult(
                                this@CommonDetectActivity,
                                mHobbyIds,
                                isJump,
                                imgUrl,
                                -1,
                                realImg = null
                            )
                            // The screen closes after the hand-off, so returning to it requires a
                            // new launch.
                            finish()
                        } else {
                            ToastUtil.toastShortMessage(t?.msg)
                            // Stopping before starting resets detection so the user can tap again
                            // with a fresh face.
                            faceDetectManager.stop()
                            faceDetectManager.start()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                        faceDetectManager.stop()
                        faceDetectManager.start()
                    }
                }, context, false, null)
            )
    }

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {

    }
}

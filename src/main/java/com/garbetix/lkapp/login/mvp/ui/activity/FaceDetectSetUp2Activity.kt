/*
 * Runs a camera face-capture screen. The SDK FaceDetectManager pulls frames from a
 * CameraImageSource and passes each tracked model to showFrame on the UI thread. When a model
 * meets the SDK criteria, detection stops. The cropped face and the file at
 * DetectDataUtil.oldAvater are then compressed with Luban, Base64-encoded and handed to the
 * presenter's authBaidu, which answers through authSuccess or authFail. A score of at least 60
 * uploads the compressed files and passes the result to uploadFaceUrl; a lower score, a null
 * result or an error restarts detection. The mDetectStoped flag is set whenever detection stops
 * and cleared on every restart, and each restart path acts only while it is set.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle

import com.baidu.aip.ImageFrame
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.FaceProcessor
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.camera.PermissionCallback
import com.baidu.idl.facesdk.FaceInfo
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.Base64Util
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.di.component.DaggerFaceDetectSetUp2Component
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp2Module
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract
import com.garbetix.lkapp.login.mvp.eneity.FaceUpData
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatch
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp2Presenter
import com.garbetix.lkapp.login.mvp.ui.widget.BrightnessTools
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.login.mvp.utils.Utils
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import kotlinx.android.synthetic.main.activity_face_detect_set_up2.*

import java.io.File
import java.lang.ref.WeakReference

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Describe : 人脸识别设置
 */
class FaceDetectSetUp2Activity : AppActivity<FaceDetectSetUp2Presenter>(), FaceDetectSetUp2Contract.View {
    /**
     * Screen size in pixels, filled by initScreen; start() uses it as the detect region, so
     * initScreen must run before the first start.
     */
    private var mScreenW = 0
    private var mScreenH = 0
    private var paint: Paint = Paint()
    /**
     * Registered as a pre-processor in initViews; start() resets its region before each detection
     * run.
     */
    private val cropProcessor = DetectRegionProcessor()
    private var mFrameIndex = 0
    private var mTrackedModel: FaceFilter.TrackedModel? = null

    /**
     * 检测是否已停止
     */
    private var mDetectStoped = false
    /**
     * Created in initData before initViews, which dereferences it with !!; every later use assumes
     * it is already set.
     */
    private var faceDetectManager: FaceDetectManager? = null
    private var mCameraImageSource: CameraImageSource? = null

    /**
     * Builds the Dagger component with this activity passed into the module and injects this
     * activity.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceDetectSetUp2Component
                .builder()
                .appComponent(appComponent)
                .faceDetectSetUp2Module(FaceDetectSetUp2Module(this))
                .build()
                .inject(this)
    }

    /**
     * Only supplies the layout resource id for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int {

        return R.layout.activity_face_detect_set_up2
    }


    /**
     * Order matters: the manager must exist before initViews wires the camera source into it, and
     * initScreen must fill the screen size before start() reads it. The delayed MSG_INITVIEW calls
     * start() about 1000 ms later.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        textView_finish.apply {
            setOnClickListener { finish() }
        }

        finsh.apply {
            setOnClickListener { finish() }
        }

        faceDetectManager = FaceDetectManager(this)
        initScreen()
        initViews()
        // Skip opens MainActivity without any face check.
        textView_skip.apply {
            setOnClickListener { actionStart(MainActivity::class.java) }
        }

        // Replaces the default handler, so onStop's removeMessages targets the handler that
        // actually holds the pending message.
        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 1000L)
    }

    private var mHandler: Handler = Handler()


    /**
     * Holds the activity only weakly so a pending delayed message does not keep it alive; once the
     * activity is collected, the message is dropped.
     */
    private class InnerHandler(activity: AppCompatActivity) : Handler() {

        private val mWeakReference: WeakReference<AppCompatActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val weakReference = mWeakReference.get()
            if (weakReference == null) {
                return
            } else {
                val what = msg.what
                when (what) {
                    // Only MSG_INITVIEW is acted on, and only when the referent is this activity
                    // type.
                    MSG_INITVIEW -> if (weakReference is FaceDetectSetUp2Activity) {
                        weakReference.start()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun initViews() {
        textureView.apply {
            // A non-opaque TextureView lets the camera preview beneath show through wherever
            // showFrame has cleared the canvas.
            isOpaque = false
            keepScreenOn = true
        }

        textureView.keepScreenOn = true
        mCameraImageSource = CameraImageSource(this)
        mCameraImageSource?.setPreviewView(texturePreviewView)
        textureView.turnRound()
        texturePreviewView.turnRound()
        faceDetectManager!!.setImageSource(mCameraImageSource)
        faceDetectManager!!.setOnFaceDetectListener(object : FaceDetectManager.OnFaceDetectListener {
            override fun onDetectFace(type: Int, infos: Array<out FaceInfo>?, imageFrame: ImageFrame?) {
            }

        })
        // Each tracked face is drawn, and the first that meets the criteria is checked (showFrame).
        faceDetectManager!!.setOnTrackListener { model -> runOnUiThread { showFrame(model) } }
        // Asks for CAMERA with request code 100 when the camera control reports it lacks
        // permission.
        mCameraImageSource!!.getCameraControl().setPermissionCallback(object : PermissionCallback {
            override fun onRequestPermission(): Boolean {
                ActivityCompat.requestPermissions(
                        this@FaceDetectSetUp2Activity,
                        arrayOf(Manifest.permission.CAMERA), 100)
                return true
            }

        })
        val cameraControl = mCameraImageSource!!.getCameraControl()
        cameraControl.setPreviewView(texturePreviewView)
        faceDetectManager!!.addPreProcessor(cropProcessor as FaceProcessor)
        // Portrait fits the preview to its width, landscape to its height.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH)
        } else {
            texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT)
        }
        val defaultDisplay = windowManager.defaultDisplay
        val rotation = defaultDisplay.rotation
        // Passes the current display rotation so the camera preview is oriented to match the
        // screen.
        mCameraImageSource!!.getCameraControl().setDisplayOrientation(rotation)

        setCameraType(mCameraImageSource!!)

        // 初始化亮度
        initBrightness()
    }

    /**
     * Only raises brightness, never lowers it: a level of 150 becomes 200, while 230 stays
     * unchanged.
     */
    private fun initBrightness() {
        if (BrightnessTools.getScreenBrightness(this) < 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    private fun setCameraType(cameraImageSource: CameraImageSource) {
        cameraImageSource.getCameraControl().setCameraFacing(1)
    }

    private fun showFrame(model: FaceFilter.TrackedModel?) {
        val canvas: Canvas? = textureView.lockCanvas()
        // If the surface is not ready, lockCanvas returns null and the frame is skipped without
        // unlocking.
        if (canvas == null) {
            return
        }
        // Clears the previous frame's content, so a null model leaves an empty overlay.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        if (model != null) {
            val info = model.info
            model.imageFrame.retain()
            // 显示边框
            val rect = RectF((info.mCenter_x - 2 - info.mWidth * 3 / 5).toFloat(), (info.mCenter_y - 2 - info.mWidth * 3 / 5).toFloat(), (info.mCenter_x + 2 + info.mWidth * 3 / 5).toFloat(), (info.mCenter_y + 2 + info.mWidth * 3 / 5).toFloat())
            // The rect above is a square of side width*6/5+4 around the face centre; for example,
            // centre (300,400) and width 100 give (238,338)-(362,462) in frame coordinates, and
            // this call maps it into preview coordinates.
            texturePreviewView.mapFromOriginalRect(rect)
            paint.isAntiAlias = true
            if (model.meetCriteria()) {
                paint.color = Color.GREEN
                Log.e("tag", "-------    符合检测要求   ")
                val bmp: Bitmap? = model.cropFace()
                // The flag makes only the first qualifying frame of a detection run start an
                // upload; frames delivered after that are ignored until detection restarts.
                if (bmp != null && !mDetectStoped) {
                    faceDetectManager?.stop()
                    mDetectStoped = true
                    val context: Context = this
                    val un = DetectDataUtil.getFile(context, bmp)
                    val old = File(DetectDataUtil.oldAvater)
                    // Two files, the new face and the old avatar, so Luban calls onSuccess once
                    // for each file.
                    val fileList = arrayListOf(un!!, old)
                    val uploadList = ArrayList<FaceUpData>()
                    val compressList = ArrayList<File>()

                    // Files at or below the ignoreBy threshold are passed through without
                    // compression.
                    Luban.with(context)
                            .ignoreBy(1024)
                            .load(fileList)
                            .setCompressListener(object : OnCompressListener {
                                override fun onSuccess(file: File?) {
                                    compressList.add(file!!)
                                    val str = Base64Util.encode(Utils.getFile(this@FaceDetectSetUp2Activity, file))
                                    uploadList.add(FaceUpData(str, "BASE64"))
                                    Log.e("tag", "------------ onSuccess " + uploadList.size)
                                    // Each success adds one entry. authBaidu runs only once both
                                    // files have arrived, and an error in either restarts
                                    // detection while the screen is resumed.
                                    if (uploadList.size == 2) {
                                        mPresenter?.authBaidu(DetectDataUtil.accessToke, uploadList, compressList)
                                    }
                                }

                                override fun onStart() {
                                }

                                // A restart happens only while resumed; otherwise the flag stays
                                // set and onResume restarts detection later.
                                override fun onError(e: Throwable?) {
                                    e?.printStackTrace()
                                    if (mDetectStoped && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                        start()
                                        mDetectStoped = false
                                    }
                                }
                            })
                            .launch()
                }
            }
        }
        textureView.unlockCanvasAndPost(canvas)
    }

    /**
     * 获取屏幕大小
     */
    private fun initScreen() {
        val wm = this.windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        mScreenW = outMetrics.widthPixels
        mScreenH = outMetrics.heightPixels
    }

    /**
     * 以全屏为检测区域并开始检测
     */
    private fun start() {
        // Detection covers the whole screen; for example, a 1080x1920 display gives
        // (0,0)-(1080,1920).
        val rect = RectF(0F, 0F, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.setDetectedRect(rect)
        faceDetectManager!!.start()
    }

    /**
     * Restarts detection that onStop stopped, or that showFrame stopped before leaving the screen.
     */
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
        // Dropping the pending start message keeps detection from starting after the screen has
        // stopped within the first second.
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    /**
     * fileList is the compressed list built in showFrame. A null result or a score below 60 (for
     * example 59) shows a toast and restarts detection, while 75 uploads the files and then passes
     * the result to uploadFaceUrl.
     */
    override fun authSuccess(data: MFaceMatch, fileList: ArrayList<File>) {
        if (data.result == null) {
            toastShort("人脸检测错误，请重试")
            textView_tip.text = "轻触屏幕开始扫描"
            if (mDetectStoped) {
                faceDetectManager!!.start()
                mDetectStoped = false
            }
        } else {
            if (data.result?.score!! >= 60) {
                DetectDataUtil.upload(this, fileList) {
                    mPresenter?.uploadFaceUrl(it)
                }
            } else {
                toastShort("照片和人脸不符合，请重试")
                textView_tip.text = "轻触屏幕开始扫描"
                if (mDetectStoped) {
                    faceDetectManager!!.start()
                    mDetectStoped = false
                }
            }
        }
    }

    /**
     * The error is shown as a long toast, and detection restarts only while the screen is resumed.
     */
    override fun authFail(errorMsg: String) {
        showMessage(errorMsg)
        if (mDetectStoped && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            start()
            mDetectStoped = false
        }
    }

    /**
     * Called by the presenter after the face URL step, leading to MainActivity.
     */
    override fun toHome() {
        actionStart(MainActivity::class.java)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    companion object {
        /**
         * Used both when posting the delayed start and when removing it in onStop, so both sides
         * must use the same value.
         */
        var MSG_INITVIEW = 1001
    }

}

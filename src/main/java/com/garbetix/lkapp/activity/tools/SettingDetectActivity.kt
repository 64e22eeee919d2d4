/*
 * Runs a front-camera face scan: a camera preview feeds FaceDetectManager, and every tracking
 * update draws a scan-frame bitmap over the face on a transparent TextureView overlay. Tapping the
 * tip text crops the last tracked face to a JPEG in the cache and uploads it as multipart. The
 * first uploaded file's URL is then sent to faceIsRegister, and a result of 1 opens
 * SettingUpLoadRealPhotoActivity; any other result restarts detection. mTrackedModel is the state
 * shared between the tracking callback, which writes it, and the tap handler, which reads it.
 * Detection starts through a delayed handler message after onCreate, and onStop/onResume stop it
 * and start it again.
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
import android.view.TextureView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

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
import com.google.gson.Gson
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SettingDetectActivity:BaseActivity() {

    /**
     * Message code sent with a delay in onCreate; InnerHandler answers it by calling start(), and
     * onStop removes it if it is still pending.
     */
    private val MSG_INITVIEW = 1001
    /**
     * Registered as a pre-processor in initView; start() resets its detect rect to the full screen
     * each time detection begins.
     */
    private val cropProcessor = DetectRegionProcessor()
    private var mHandler: Handler = Handler() //延时操作回调
    private var mCameraImageSource: CameraImageSource? = null
    private var faceDetectManager: FaceDetectManager? = null
    private var paint: Paint = Paint() //绘制框框画笔

    /**
     * The latest model delivered by the tracking callback, which may be null when no face is
     * tracked; the tap handler crops from this value.
     */
    private var mTrackedModel: FaceFilter.TrackedModel? = null

    private var mScreenW = 0
    private var mScreenH = 0
    /**
     * Set once onStop has stopped detection, so that onResume restarts it only after a real stop
     * and not on the first resume.
     */
    private var mDetectStoped = false
    /**
     * Passed unchanged to the next screen; it is an empty list when the intent has no "hobbyId"
     * extra.
     */
    private var mHobbyIds:ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_detect)
        faceDetectManager = FaceDetectManager(this)
        initScreen()
        initView()
        mHandler = InnerHandler(this)
        // Detection is not started here; it begins only when InnerHandler handles this message
        // about 500 ms later.
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
        mHobbyIds = intent.getStringArrayListExtra("hobbyId") ?: ArrayList()
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume because a tap clears this text before uploading.
        findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Removing the pending message stops start() from running after the activity has stopped
        // within its first 500 ms.
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    //屏蔽返回键
    override fun onBackPressed() {

    }

    private fun onViewClick() {
        val toolbar = findViewById<Toolbar>(R.id.mToolbar)
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
        toolbar.setNavigationOnClickListener { finish() }
        // The tip text acts as the scan button: a tap captures the current tracked face.
        findViewById<TextView>(R.id.textView_tip).setOnClickListener {
            // Reading the field once into a local keeps the checked value and the cropped value
            // the same, even if the tracking callback replaces the field in between.
            val model = mTrackedModel
            if(model != null){
                findViewById<TextView>(R.id.textView_tip).text = ""
                // Detection stays stopped while the upload and the registration check run; the
                // failure paths in faceIsRegister restart it.
                faceDetectManager?.stop()
                val files = ArrayList<File>()

                var file:File? = null

                // The external cache is preferred, and the file name carries the current time in
                // milliseconds, so each tap writes a new file.
                if(externalCacheDir != null)file = BaseUtils().bitmapToFile(model.cropFace(),"${externalCacheDir!!.path}/LianKaFace${Date().time}.jpg")

                // Falls back to the internal cache when there is no external cache directory or
                // the first write gave no file.
                if(file == null)file = BaseUtils().bitmapToFile(model.cropFace(),"${cacheDir!!.path}/LianKaFace${Date().time}.jpg")

                files.add(file)
                upload(files)
            }else{
                Toast.makeText(this,"未监测到人脸",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The full display size in pixels, which start() later uses as the detection region.
     */
    private fun initScreen() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        mScreenW = metrics.widthPixels
        mScreenH = metrics.heightPixels
    }

    private fun initView() {
        //初始化surfaceView
        findViewById<TextureView>(R.id.textureView).isOpaque = false //设置透明背景
        findViewById<TextureView>(R.id.textureView).keepScreenOn = true //设置屏幕高亮，不会黑屏和进入屏保
        //初始化照相机
        mCameraImageSource = CameraImageSource(this)

        if (mCameraImageSource != null) {
            mCameraImageSource!!.setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView)) //绑定图像渲染容器
            faceDetectManager!!.setImageSource(mCameraImageSource)

            // Detection results are ignored here; drawing and capture rely only on the track
            // listener below.
            faceDetectManager!!.setOnFaceDetectListener(object : FaceDetectManager.OnFaceDetectListener{
                override fun onDetectFace(status: Int, infos: Array<out FaceInfo>?, frame: ImageFrame?) {
                }
            })

            faceDetectManager!!.setOnTrackListener(
                    object : FaceFilter.OnTrackListener {
                        override fun onTrack(model: FaceFilter.TrackedModel?) {
                            // showFrame draws into a view, so it is posted to the UI thread; the
                            // field is assigned right after the post is queued.
                            runOnUiThread { showFrame(model) }
                            mTrackedModel = model
                        }
                    }
            )

            // The camera control calls this to ask for the camera permission, which is requested
            // with code 100.
            mCameraImageSource!!.cameraControl.setPermissionCallback(object : PermissionCallback {
                override fun onRequestPermission(): Boolean {
                    ActivityCompat.requestPermissions(
                            this@SettingDetectActivity,
                            arrayOf(Manifest.permission.CAMERA),
                            100
                    )
                    return true
                }
            })
            mCameraImageSource!!.cameraControl.setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView)) //绑定图像渲染容器

            faceDetectManager!!.addPreProcessor(cropProcessor)

            //设置显示控件的填充类型
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<TexturePreviewView>(R.id.texturePreviewView).setScaleType(PreviewView.ScaleType.FIT_WIDTH)
            } else {
                findViewById<TexturePreviewView>(R.id.texturePreviewView).setScaleType(PreviewView.ScaleType.FIT_HEIGHT)
            }
            //设置相机旋转角度
            val display = this.windowManager.defaultDisplay
            val rotation = display.rotation
            // Passes the display's rotation so the camera preview matches the current screen
            // orientation.
            mCameraImageSource!!.cameraControl.setDisplayOrientation(rotation)
            //设置相机类型，前置或者后置
            setCameraType(mCameraImageSource!!)
        }

        //亮屏
        initBrightness()
    }

    private fun initBrightness() {
        // Only raises brightness to 200 when it is lower; a brighter screen is left as it is.
        if (BrightnessTools.getScreenBrightness(this) < 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    private fun start() {
        // The region spans the whole screen, e.g. a 1080×1920 display gives RectF(0, 0, 1080,
        // 1920).
        val visibalR = RectF(0F, 0F, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.setDetectedRect(visibalR)
        faceDetectManager!!.start()
    }

    /**
     * Called for each tracking update; a null model leaves the overlay cleared, so the box
     * disappears when the face is lost.
     */
    fun showFrame(model: FaceFilter.TrackedModel?) {

        val canvas = findViewById<TextureView>(R.id.textureView).lockCanvas()
        if (canvas == null) {
            return
        }
        // 清空canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (model != null) {
            val info = model.info
            model.imageFrame.retain()

            // 绘制人脸框
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4)
            // The box is square and uses the face width for both axes, extended by 3/5 of the
            // width plus 2 px on each side; e.g. center (500, 600) with width 200 gives (378,
            // 478)–(622, 722).
            val oval = RectF(
                    (info.mCenter_x - 2 - info.mWidth * 3 / 5).toFloat(),
                    (info.mCenter_y - 2 - info.mWidth * 3 / 5).toFloat(),
                    (info.mCenter_x + 2 + info.mWidth * 3 / 5).toFloat(),
                    (info.mCenter_y + 2 + info.mWidth * 3 / 5).toFloat()
            )

            //由于屏幕的填充问题，所以需要进行重新映射
            findViewById<TexturePreviewView>(R.id.texturePreviewView).mapFromOriginalRect(oval)
            paint.isAntiAlias = true
            canvas.drawBitmap(bitmap, null, oval, paint)
        }
        // Every successful lockCanvas must be paired with this call to show the frame and release
        // the canvas.
        findViewById<TextureView>(R.id.textureView).unlockCanvasAndPost(canvas)
    }

    /**
     * 切换相机类型：前置或后置
     * @param cameraImageSource 相机控制类
     */
    private fun setCameraType(cameraImageSource: CameraImageSource) {
        // Always passes the same facing value, so the call does not toggle between cameras.
        cameraImageSource.cameraControl.setCameraFacing(1)
    }

    /**
     * Each file becomes a form part named "file" carrying its own file name, and its local path is
     * collected alongside for the upload call.
     */
    private fun upload(files:ArrayList<File>){
        val parts = ArrayList<MultipartBody.Part>()
        val paths = ArrayList<String>()
        files.forEach { file ->
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file",file.name,requestBody) //构建一个模仿文件格式的上传文件部分
            parts.add(part)
            paths.add(file.path)
        }
        // The request runs on the IO scheduler, and its callbacks arrive on the main thread, where
        // toasts and navigation happen.
        RetrofitClient.gClient.upload(paths,parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<java.util.ArrayList<MUpload>>> {
                override fun onSuccess(model: BaseModel<ArrayList<MUpload>>?) {
                    model?.data?.let {
                        // Only one file is uploaded from a tap, so the first record's URL is the
                        // one sent to the registration check.
                        faceIsRegister(this@SettingDetectActivity,it[0].fileUrl, it)
                    }
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@SettingDetectActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, false, null))
    }


    private fun faceIsRegister(context: Context, imgUrl:String,uploads:ArrayList<MUpload>){
        RetrofitClient.gClient.faceIsRegister(imgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<String>>{
                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                        // Stopping and then starting again resumes scanning after the tap stopped
                        // it, so the user can try again.
                        faceDetectManager!!.stop()
                        faceDetectManager!!.start()
                    }

                    override fun onSuccess(t: BaseModel<String>?) {
                        // Only a data string that parses to the integer 1 counts as success; null
                        // data, non-numeric text or any other number goes to the else branch.
                        if(t != null && t.data?.toIntOrNull() == 1){
                            val intent = Intent(this@SettingDetectActivity,SettingUpLoadRealPhotoActivity::class.java)
                            // The upload record is serialized with Gson so it can travel as a
                            // String extra.
                            intent.putExtra("faceInfo",Gson().toJson(uploads[0]))
                            intent.putStringArrayListExtra("hobbyId",mHobbyIds)
                            startActivity(intent)
                        }else{
                            ToastUtil.toastShortMessage(t?.msg)
                            faceDetectManager!!.stop()
                            faceDetectManager!!.start()
                        }
                    }

                },context,false,null))
    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a finished
     * activity alive.
     */
    private class InnerHandler(activity: SettingDetectActivity) : Handler() {

        private val mWeakReference: WeakReference<SettingDetectActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            if (mWeakReference.get() == null) {
                return
            }
            val activity = mWeakReference.get()
            if (activity != null) {
                if (msg.what == SettingDetectActivity().MSG_INITVIEW)
                    activity.start()
            }
        }
    }
}

/*
 * Runs a camera face scanner that matches the user's face against celebrities. The detection
 * manager reads frames from the camera image source and reports the tracked face to a listener,
 * which stores it in mTrackedModel and draws a scan frame on a transparent TextureView. Tapping
 * the tip text crops that face to a JPEG, uploads it as multipart, then sends the first returned
 * file URL to faceSearchStar, which opens the success or fail screen. Detection starts 500 ms
 * after onCreate through InnerHandler, stops in onStop and restarts in onResume only if onStop had
 * stopped it.
 */
package com.garbetix.lkapp.activity.home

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
import android.view.View
import android.widget.ImageView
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
import com.baidu.aip.face.camera.Camera1Control
import com.baidu.aip.face.camera.PermissionCallback
import com.baidu.idl.facesdk.FaceInfo
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MStarFace
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ScanCelebrityActivity : BaseActivity() {

    /**
     * Message id for the deferred first start; InnerHandler compares msg.what against it.
     */
    private val MSG_INITVIEW = 1001
    private var mMineInfo: MMineInfo? = null
    private var faceDetectManager: FaceDetectManager? = null
    private val cropProcessor = DetectRegionProcessor()
    private var mCameraImageSource: CameraImageSource? = null
    private var mHandler: Handler = Handler()
    private val paint: Paint = Paint()
    private var mScreenW = 0
    private var mScreenH = 0
    /**
     * The value 1 selects setCameraFacing(1) and 2 selects setCameraFacing(0); the imageView_take
     * button flips between them.
     */
    private var mType = 1// 摄像头类型
    /**
     * Set by onStop and cleared by onResume once detection is restarted, so a failed upload does
     * not restart detection while the activity is stopped.
     */
    private var mDetectStoped = false
    /**
     * Written by the track listener on every callback, including null, and read by the tap
     * handler; it is reset on resume and on camera switch so an old face is not uploaded.
     */
    var mTrackedModel: FaceFilter.TrackedModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_celebrity)
        val data = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
        // Must exist before initView, which attaches the image source, listeners and crop
        // processor to it.
        faceDetectManager = FaceDetectManager(this)
        initScreen()
        initView()
        // The start is posted through InnerHandler after 500 ms; onStop removes a pending message
        // so start cannot run after the activity has stopped.
        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
        mTrackedModel = null
        findViewById<ImageView>(R.id.imageView_matching).visibility = View.GONE
        // On the first resume nothing starts here, because the delayed message performs the first
        // start.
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
        findViewById<TextView>(R.id.textView_tip).setOnClickListener {
            // Copied to a local value so a track callback that changes the field cannot swap the
            // face between the null check and the crop.
            val face = mTrackedModel
            if (face != null) {
                findViewById<TextView>(R.id.textView_tip).text = ""
                // Freezes tracking so the face being uploaded is not replaced mid-request. From
                // here, detection resumes through the onStop/onResume pair or a failed upload.
                faceDetectManager?.stop()
                val mList = arrayListOf<File>()
                // Prefer the external cache directory, fall back to the internal one
                val file = externalCacheDir?.let {
                    BaseUtils().bitmapToFile(
                        face.cropFace(),
                        "${it.path}/LianKaFace${Date().time}.jpg"
                    )
                } ?: BaseUtils().bitmapToFile(
                    face.cropFace(),
                    "${cacheDir.path}/LianKaFace${Date().time}.jpg"
                )
                mList.add(file)
                upload(mList)
            } else {
                Toast.makeText(this, "未监测到人脸", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<ImageView>(R.id.imageView_take).setOnClickListener {
            mCameraImageSource?.let {
                if (mType == 1) {
                    mType = 2
                    setCameraType(mType, it)
                    mTrackedModel = null
                } else {
                    mType = 1
                    setCameraType(mType, it)
                    mTrackedModel = null
                }
            }
        }
    }

    private fun upload(files: ArrayList<File>) {
        // Shows the animated matching indicator on the UI thread.
        runOnUiThread {
            findViewById<ImageView>(R.id.imageView_matching).visibility = View.VISIBLE
            Glide.with(this@ScanCelebrityActivity)
                .asGif()
                .load(R.mipmap.gif_matching)
                .into(findViewById<ImageView>(R.id.imageView_matching))
        }
        val parts = arrayListOf<MultipartBody.Part>()
        val mStringList = arrayListOf<String>()
        // Each file becomes a form part named "file" with its own name, and its local path is sent
        // alongside in mStringList.
        files.forEach {
            val body = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            parts.add(MultipartBody.Part.createFormData("file", it.name, body))
            mStringList.add(it.path)
        }
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // can touch views.
        RetrofitClient.gClient.upload(mStringList, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :
                ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    t?.let {
                        // Only the first uploaded entry's fileUrl is passed to the celebrity
                        // search.
                        it.data?.let { m ->
                            faceSearchStar(m[0].fileUrl)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@ScanCelebrityActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    findViewById<ImageView>(R.id.imageView_matching).visibility = View.GONE
                    findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
                    // If the activity has stopped, onResume restarts detection instead.
                    if (!mDetectStoped) {
                        faceDetectManager?.start()
                    }
                }
            }, this, false, null))
    }

    private fun faceSearchStar(faceUrl: String) {
        RetrofitClient.gClient
            .faceSearchStar(faceUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :
                ResponseCallBack<BaseModel<MStarFace>> {
                override fun onSuccess(t: BaseModel<MStarFace>?) {
                    t?.let {
                        // On a match the indicator is hidden, and the result is sent to the
                        // success screen as JSON together with the face URL.
                        it.data?.let { m ->
                            findViewById<ImageView>(R.id.imageView_matching).visibility = View.GONE
                            val mIntent = Intent(
                                this@ScanCelebrityActivity,
                                ScanCelebritySuccessActivity::class.java
                            )
                            mIntent.putExtra("starFace", Gson().toJson(m))
                            mIntent.putExtra("faceUrl", faceUrl)
                            startActivity(mIntent)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    // Any search failure opens the fail screen, passing the uploaded face URL so
                    // it can show the photo.
                    val mIntent = Intent(
                        this@ScanCelebrityActivity,
                        ScanCelebrityFailActivity::class.java
                    )
                    mIntent.putExtra("faceUrl", faceUrl)
                    startActivity(mIntent)
                }
            }, this, false, null))
    }

    /**
     * The screen size is used by start() as the detection region.
     */
    private fun initScreen() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        mScreenW = dm.widthPixels
        mScreenH = dm.heightPixels
    }

    private fun initView() {
        // Non-opaque so the frame drawn by showFrame shows over the camera preview beneath it.
        findViewById<TextureView>(R.id.textureView).isOpaque = false
        findViewById<TextureView>(R.id.textureView).keepScreenOn = true
        mCameraImageSource = CameraImageSource(this)
        mCameraImageSource?.let {
            it.setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView))
            faceDetectManager?.setImageSource(it)
            faceDetectManager?.setOnFaceDetectListener(object :
                FaceDetectManager.OnFaceDetectListener {
                override fun onDetectFace(status: Int, infos: Array<out FaceInfo>?, frame: ImageFrame?) {

                }
            })
            faceDetectManager?.setOnTrackListener(object : FaceFilter.OnTrackListener {
                // Drawing is posted to the UI thread, while the model field is assigned directly
                // in the callback's thread.
                override fun onTrack(model: FaceFilter.TrackedModel?) {
                    runOnUiThread {
                        showFrame(model)
                    }
                    mTrackedModel = model
                }
            })
            it.cameraControl.setPermissionCallback(object : PermissionCallback {
                // Requests CAMERA with request code 100 and returns true to the camera control.
                override fun onRequestPermission(): Boolean {
                    ActivityCompat.requestPermissions(
                        this@ScanCelebrityActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        100
                    )
                    return true
                }
            })
            it.cameraControl?.setPreviewView(
                findViewById<TexturePreviewView>(R.id.texturePreviewView)
            )
            // The crop processor filters frames before detection; start() sets its region.
            faceDetectManager!!.addPreProcessor(cropProcessor)
            // Portrait fits the preview to the width; any other orientation fits it to the height.
            val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            if (isPortrait) {
                findViewById<TexturePreviewView>(R.id.texturePreviewView).setScaleType(PreviewView.ScaleType.FIT_WIDTH)
            } else {
                findViewById<TexturePreviewView>(R.id.texturePreviewView).setScaleType(PreviewView.ScaleType.FIT_HEIGHT)
            }
            val display = windowManager.defaultDisplay
            val rotation = display.rotation
            // The display rotation is passed on so the camera output is oriented to match the
            // screen.
            it.cameraControl.setDisplayOrientation(rotation)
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
        // Detection covers the whole screen, from (0,0) to the stored width and height.
        val rect = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.setDetectedRect(rect)
        faceDetectManager!!.start()
    }

    /**
     * Detection is stopped while the facing changes, then restarted, and the preview texture is
     * refreshed.
     */
    private fun setCameraType(type: Int, cameraImageSource: CameraImageSource) {
        faceDetectManager?.stop()
        when (type) {
            1 -> {
                cameraImageSource.cameraControl.setCameraFacing(1)
            }
            2 -> {
                cameraImageSource.cameraControl.setCameraFacing(0)
            }
            else -> {
            }
        }
        faceDetectManager?.start()
        updateCamera()
    }

    private fun updateCamera() {
        // The cast requires the camera control to be a Camera1Control, which provides
        // updateTexture.
        val control = mCameraImageSource?.cameraControl as Camera1Control
        control.updateTexture()
    }

    /**
     * Holds the activity through a weak reference so a pending delayed message does not keep a
     * finished activity in memory.
     */
    private class InnerHandler(activity: ScanCelebrityActivity) : Handler() {
        private val mWeakReference: WeakReference<ScanCelebrityActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            // Messages that arrive after the activity has been collected are ignored.
            if (mWeakReference.get() == null) {
                return
            }
            val activity: ScanCelebrityActivity? = mWeakReference.get()
            activity?.let {
                when (msg.what) {
                    activity.MSG_INITVIEW -> {
                        activity.start()
                    }
                    else -> {
                    }
                }
            }
        }

    }

    fun showFrame(featureModel: FaceFilter.TrackedModel?) {
        // Returns null when the surface is not available, in which case nothing is drawn.
        val canvas = findViewById<TextureView>(R.id.textureView).lockCanvas()
        if (canvas != null) {
            // Clears the previous frame first, so a null model leaves the overlay empty.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            if (featureModel != null) {
                val featureInfo = featureModel.info
                featureModel.imageFrame.retain()
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4)
                // A square centred on the face with half-side mWidth*3/5+2, using the width for
                // both axes: centre (300,400) with width 100 gives a half-side of 62 and the rect
                // (238,338,362,462).
                val rect = RectF(
                    (featureInfo.mCenter_x - 2 - featureInfo.mWidth * 3 / 5).toFloat(),
                    (featureInfo.mCenter_y - 2 - featureInfo.mWidth * 3 / 5).toFloat(),
                    (featureInfo.mCenter_x + 2 + featureInfo.mWidth * 3 / 5).toFloat(),
                    (featureInfo.mCenter_y + 2 + featureInfo.mWidth * 3 / 5).toFloat()
                )
                // Converts the rect from camera image coordinates to preview view coordinates
                // before drawing.
                findViewById<TexturePreviewView>(R.id.texturePreviewView).mapFromOriginalRect(rect)
                paint.isAntiAlias = true
                canvas.drawBitmap(bitmap, null, rect, paint)
            }
            // Posts the cleared or drawn canvas to the TextureView.
            findViewById<TextureView>(R.id.textureView).unlockCanvasAndPost(canvas)
        }
    }
}

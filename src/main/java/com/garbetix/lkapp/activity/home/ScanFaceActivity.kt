/*
 * Runs a live camera face scan. A FaceDetectManager reads frames from a CameraImageSource, and
 * each tracked face is drawn as a scan frame on a transparent TextureView overlay. The latest
 * tracked face is kept in mTrackedModel. Tapping the tip text saves that face's crop to a cache
 * file; a compressed image picked from the album takes the same path. The file goes to upload,
 * then scanFind, which opens ScanFindActivity or shows a warning dialog. Detection starts 500 ms
 * after onCreate through InnerHandler, onStop stops it and sets mDetectStoped, and onResume
 * restarts it only when that flag is set.
 */
package com.garbetix.lkapp.activity.home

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

import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.TexturePreviewView
import com.baidu.aip.face.camera.Camera1Control
import com.baidu.aip.face.camera.ICameraControl
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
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
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ScanFaceActivity:BaseActivity() {
    /**
     * Message code InnerHandler uses to call start() after the delay; onStop removes it so a
     * pending start cannot fire once the activity has stopped.
     */
    private val MSG_INITVIEW = 1001
    var faceDetectManager: FaceDetectManager? = null
    /**
     * Pre-processor added to the detect manager; start() sets its detectedRect to the whole
     * screen, so faces anywhere in the preview are considered.
     */
    private val cropProcessor = DetectRegionProcessor()
    private var mCameraImageSource: CameraImageSource? = null
    /**
     * Screen size in pixels from initScreen; on a 1080 x 2340 display start() builds RectF(0, 0,
     * 1080, 2340) as the detection region.
     */
    private var mScreenW = 0
    private var mScreenH = 0
    // 1: front camera, 2: back camera
    private var mType = 2
    /**
     * Set in onStop and cleared in onResume after restarting detection; upload's failure path
     * checks it so detection is not restarted while the activity is stopped.
     */
    private var mDetectStoped = false
    private var mMineInfo:MMineInfo?=null
    /**
     * Latest face reported by the track listener, or null when none has been seen; cleared on
     * resume and on each camera switch so a tap cannot upload a face from the previous session or
     * camera.
     */
    var mTrackedModel: FaceFilter.TrackedModel? = null
    /**
     * Placeholder until onCreate replaces it with InnerHandler; onStop removes MSG_INITVIEW from
     * whichever handler is current.
     */
    private var mHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanface)
        val dataStr = SharedPreferencesUtils().getData(this,"mInfo","userInfo")
        // The user info parsed here supplies the id that upload's success path passes to scanFind.
        mMineInfo = Gson().fromJson(dataStr, MMineInfo::class.java)
        val mToolbar  = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(mToolbar)
        onViewClick()
        // Must exist before initView, which attaches the image source, listeners and pre-processor
        // to it.
        faceDetectManager = FaceDetectManager(this)
        initScreen()
        initView()
        // Detection is not started directly: the handler calls start() 500 ms later, after the
        // views and camera are set up.
        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW,500)
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
        mTrackedModel = null
        findViewById<ImageView>(R.id.imageView_matching).visibility = View.GONE
        // The first start comes from the delayed message in onCreate, so this restart runs only
        // after onStop has stopped detection.
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }

    }

    override fun onStop() {
        super.onStop()
        mHandler.removeMessages(MSG_INITVIEW)
        // Stops face tracking while the activity is not visible; the flag set next tells onResume
        // to start it again.
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    private fun onViewClick(){
        findViewById<TextView>(R.id.textView_tip).setOnClickListener {
            val model = mTrackedModel
            if (model != null){
                findViewById<TextView>(R.id.textView_tip).text = ""
                // Stopping detection keeps mTrackedModel from being replaced while this crop is
                // uploaded; upload and scanFind restart it on failure.
                faceDetectManager?.stop()
                val picList = ArrayList<File>()
                var file:File?=null
                if (externalCacheDir != null) {
                    // The crop is written as a JPEG whose name ends in the current time in
                    // milliseconds, so repeated scans do not overwrite each other.
                    file =   BaseUtils().bitmapToFile(model.cropFace(),externalCacheDir!!.path + "/LianKaFace"+Date().time+".jpg")
                }
                // fall back to the internal cache when the external one is unavailable
                if (file == null){
                    file =   BaseUtils().bitmapToFile(model.cropFace(),cacheDir.path + "/LianKaFace"+Date().time+".jpg")
                }
                picList.add(file!!)
                upload(picList)
            }else{
                Toast.makeText(this,"未监测到人脸",Toast.LENGTH_SHORT).show()
            }
        }
        // Toggles mType between 1 and 2 and applies it; the tracked face is cleared because it
        // belonged to the other camera.
        findViewById<ImageView>(R.id.imageView_take).setOnClickListener {
            mCameraImageSource?.apply {
                if (mType == 1){
                    mType = 2
                    setCameraType(mType,this)
                    mTrackedModel = null
                } else{
                    mType = 1
                    setCameraType(mType,this)
                    mTrackedModel = null
                }
            }
        }
        findViewById<ImageView>(R.id.imageView_pic).setOnClickListener {
            permissionAlbum {
                albumPic()
            }
        }
    }

    private fun initScreen() {
        val wm = windowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        mScreenW = dm.widthPixels
        mScreenH = dm.heightPixels
    }

    private fun initView() {
        // The overlay is non-opaque so the camera preview beneath stays visible where showFrame
        // clears the canvas.
        findViewById<TextureView>(R.id.textureView)
            .isOpaque = false
        findViewById<TextureView>(R.id.textureView)
            .keepScreenOn = true
        mCameraImageSource = CameraImageSource(this)
        mCameraImageSource?.apply {
            setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView))
            faceDetectManager?.setImageSource(this)
            // The detect callback is left empty; all per-face handling goes through the track
            // listener below.
            faceDetectManager?.setOnFaceDetectListener { _, _, _ ->

            }
            faceDetectManager?.setOnTrackListener(
                object : FaceFilter.OnTrackListener {
                    // Drawing is posted to the UI thread, while the model is stored immediately on
                    // the calling thread for the tap handler to read.
                    override fun onTrack(trackedModel: FaceFilter.TrackedModel) {
                        runOnUiThread {
                            showFrame(trackedModel)
                        }
                        mTrackedModel = trackedModel
                    }
                })
            cameraControl
                ?.setPreviewView(findViewById<TexturePreviewView>(R.id.texturePreviewView))
            faceDetectManager!!.addPreProcessor(cropProcessor)
            // Portrait fits the preview to the view's width, landscape to its height.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<TexturePreviewView>(R.id.texturePreviewView)
                    .scaleType = PreviewView.ScaleType.FIT_WIDTH
            } else {
                findViewById<TexturePreviewView>(R.id.texturePreviewView)
                    .scaleType = PreviewView.ScaleType.FIT_HEIGHT
            }
            val wm = windowManager
            val display = wm.defaultDisplay
            val rotation = display.rotation
            // Passes the display rotation to the camera control so the preview orientation follows
            // the screen.
            cameraControl.displayOrientation = rotation
            // Starts on the back camera, matching the initial mType of 2.
            setCameraType(2, this)
        }
        initBrightness()
    }

    private  fun initBrightness() {
        // Raises screen brightness to 200 only when it is lower; a brighter setting is left
        // unchanged.
        if (BrightnessTools.getScreenBrightness(this)< 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    private fun start() {
        val screenRect = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.detectedRect = screenRect
        faceDetectManager!!.start()
    }

    /**
     * Detection is stopped around the facing change and restarted afterwards, then the texture is
     * refreshed. A type other than 1 or 2 leaves the facing as it was but still restarts.
     */
    private fun setCameraType(type: Int, cameraImageSource: CameraImageSource) {
        faceDetectManager?.stop()
        when (type) {
            1 -> {
                cameraImageSource.cameraControl.cameraFacing =
                    ICameraControl.CAMERA_FACING_FRONT
            }
            2 -> {
                cameraImageSource.cameraControl.cameraFacing =
                    ICameraControl.CAMERA_FACING_BACK
            }
        }
        faceDetectManager?.start()
        updateCamera()
    }

    /**
     * Asks the camera control, cast to Camera1Control, to refresh its preview texture after the
     * facing change.
     */
    private fun updateCamera() {
        ((if (null == mCameraImageSource) null else mCameraImageSource!!.cameraControl) as Camera1Control).updateTexture()
    }

    /**
     * Clears the whole overlay on every call, so passing null just erases the previous frame.
     */
    fun showFrame(trackedModel: FaceFilter.TrackedModel?) {
        val mCanvas =
            findViewById<TextureView>(R.id.textureView)
                .lockCanvas()
        // lockCanvas returns null when the surface is not available, and the frame is then
        // skipped.
        if (null == mCanvas) {
            return
        }
        mCanvas.drawColor(
            Color.TRANSPARENT,
            PorterDuff.Mode.CLEAR
        )
        if (null != trackedModel) {
            val face = trackedModel.info
            val image = trackedModel.imageFrame
            image.retain()
            val faceRect: RectF
            val bitmap = BitmapFactory.decodeResource(resources,R.mipmap.icon_scan4)
            // Square around the face centre with half-side width*3/5 + 2, using the width for both
            // axes; a centre of (300, 400) with width 200 gives 120, so the rect is (178, 278,
            // 422, 522).
            faceRect = RectF(
                (face.mCenter_x - 2 - face.mWidth * 3 / 5).toFloat(),
                (face.mCenter_y - 2 - face.mWidth * 3 / 5).toFloat(),
                (face.mCenter_x + 2 + face.mWidth * 3 / 5).toFloat(),
                (face.mCenter_y + 2 + face.mWidth * 3 / 5).toFloat()
            )
            // maps the rect from camera frame coordinates to preview coordinates in place
            findViewById<TexturePreviewView>(R.id.texturePreviewView)
                .mapFromOriginalRect(faceRect)
            // Anti-aliasing smooths the scan icon, which is scaled to fit faceRect.
            paint.isAntiAlias = true
            mCanvas.drawBitmap(bitmap, null, faceRect, paint)
        }
        findViewById<TextureView>(R.id.textureView)
            .unlockCanvasAndPost(mCanvas)
    }

    /**
     * A single Paint is shared by every showFrame call; it is created with the activity, before
     * any frame is drawn.
     */
    private val paint =
        Paint()

    /**
     * Opens the album picker for one image, with a camera option and four columns. Each chosen
     * file is compressed with Luban, whose ignoreBy threshold leaves small files uncompressed. The
     * result goes through upload just like a camera crop.
     */
    fun albumPic(){
        Album.image(this) // Image selection.
            .multipleChoice()
            .widget(customizeWidget())
            .selectCount(1)
            .camera(true)
            .columnCount(4)
            .onResult({result: java.util.ArrayList<AlbumFile> ->
                result.forEach {
                    Luban.with(this).load(File(it.path)).ignoreBy(1024)
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                // The compress popup shown here is dismissed in both onSuccess and
                                // onError.
                                showCompressPopupWindow(this@ScanFaceActivity)
                            }

                            override fun onSuccess(file: File?) {
                                dismissCompressPopupWindow()
                                upload(arrayListOf(file!!))
                            }

                            override fun onError(e: Throwable?) {
                                dismissCompressPopupWindow()
                                Toast.makeText(this@ScanFaceActivity,e!!.message,Toast.LENGTH_SHORT).show()
                            }
                        }).launch()
                }
            })
            .onCancel({}).start()
    }

    /**
     * Shows the matching animation on the UI thread, then sends every file as a multipart part
     * named "file", together with the list of local paths. On success, the first returned fileUrl
     * and the user's id go to scanFind. On failure, the animation is hidden, the message is shown
     * as a toast, and detection restarts unless the activity is stopped.
     */
    fun upload(uploadFile:ArrayList<File>){
        runOnUiThread {
            findViewById<ImageView>(R.id.imageView_matching)
                .visibility = View.VISIBLE
            Glide.with(this).asGif().load(R.mipmap.gif_matching)
                .into(findViewById<ImageView>(R.id.imageView_matching))
        }
        var parts = ArrayList<MultipartBody.Part>()
        val files = ArrayList<String>()
        uploadFile.forEach {
            val requestFile = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            parts.add(MultipartBody.Part.createFormData("file", it.name, requestFile))
            files.add(it.path)
        }
        RetrofitClient.gClient.upload(files, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                            t?.data?.let {
                                // Only the first uploaded entry is used, since one file is sent
                                // per call.
                                scanFind(it[0].fileUrl,mMineInfo?.id!!.toLong())
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            findViewById<ImageView>(R.id.imageView_matching)
                                .visibility = View.GONE
                            Toast.makeText(this@ScanFaceActivity,errorMsg,Toast.LENGTH_SHORT).show()
                            if (!mDetectStoped) {
                                faceDetectManager?.start()
                            }
                        }
                    },this,false))
    }

    /**
     * Sends the uploaded face URL and user id to the match endpoint. On success, the animation is
     * hidden, and a facenum other than "0" opens ScanFindActivity with the JSON result and
     * faceUrl. A facenum of "0" shows a dialog instead. Its confirm button opens ScanFindActivity
     * with only the data, and its cancel button resets the tip and restarts detection.
     */
    private fun scanFind(faceUrl: String, userId: Long) {
        val pScanFind = PScanFind(faceUrl, userId)
        RetrofitClient.gClient.scanFind(pScanFind)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<MScanFind>> {
                        override fun onSuccess(t: BaseModel<MScanFind>?) {
                            if (t != null) {
                                findViewById<ImageView>(R.id.imageView_matching)
                                    .visibility = View.GONE
                                t.data?.let {
                                    if (it.facenum != "0"){
                                        val intent = Intent(this@ScanFaceActivity, ScanFindActivity::class.java)
                                        intent.putExtra("data",Gson().toJson(it))
                                        intent.putExtra("faceUrl",faceUrl)
                                        startActivity(intent)
                                    }else{
                                        DialogUtils().warningDialog(this@ScanFaceActivity, "小咔提示", "今日免费次数已经用完了，继续玩需要10咔币哦！", "继续", "算了", { dialog, _ ->
                                            dialog.dismiss()
                                            val intent = Intent(this@ScanFaceActivity, ScanFindActivity::class.java)
                                            intent.putExtra("data",Gson().toJson(it))
                                            startActivity(intent)
                                        }, { dialog, _ ->
                                            dialog.dismiss()
                                            findViewById<TextView>(R.id.textView_tip).text = "轻触屏幕开始扫描"
                                            faceDetectManager?.start()
                                        })
                                    }
                                }
                            }
                        }


                        // Hides the animation and shows the error, then restarts detection without
                        // checking mDetectStoped.
                        override fun onFail(errorMsg: String) {
                            findViewById<ImageView>(R.id.imageView_matching)
                                .visibility = View.GONE
                            Toast.makeText(this@ScanFaceActivity,errorMsg,Toast.LENGTH_SHORT).show()
                            faceDetectManager?.start()
                        }
                    },this,false))
    }

    /**
     * Keeps only a weak reference to the activity, so a pending delayed message does not keep it
     * alive. If the activity has been collected, the message is ignored.
     */
    private class InnerHandler : Handler {
        private var mWeakReference: WeakReference<ScanFaceActivity>
        constructor(activity: ScanFaceActivity) : super() {
            mWeakReference =
                WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = mWeakReference.get()
            activity?.apply {
                // MSG_INITVIEW and start() are read through the referenced activity, because the
                // handler is a nested class with no outer instance.
                if (msg.what == MSG_INITVIEW){
                    start()
                }
            }
        }
    }
}

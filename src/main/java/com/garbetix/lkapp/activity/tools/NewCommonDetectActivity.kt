/*
 * Runs front-camera face tracking, draws a scan frame over the tracked face and, once a face is
 * available, sends its crop through a verification chain that ends in saving updated user info.
 * The track listener keeps writing the latest face into mTrackedModel, while startOcr polls that
 * field every 500 ms on textView_tip until it is non-null. Detection starts 500 ms after onCreate
 * through InnerHandler, stops in onStop and restarts in onResume. Each step of the DetectDataUtil
 * chain either moves on to the next call or ends in error().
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
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.faceutils.widget.BrightnessTools
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_newcommondetect.*

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

class NewCommonDetectActivity:BaseActivity() {
    /**
     * Loaded in onCreate; authBack reads its baiduToken with !!, so a missing info object or token
     * throws there.
     */
    var mMineInfo: MMineInfo?=null
    /**
     * Replaced by InnerHandler in onCreate; the initial instance only keeps the field non-null
     * before that.
     */
    private var mHandler: Handler = Handler()
    private  var mCameraImageSource : CameraImageSource? = null
    private var mScreenW = 0
    private var mScreenH = 0
    /**
     * Set in onStop. The first onResume does not call start(), because detection is first started
     * by the delayed MSG_INITVIEW message.
     */
    private var mDetectStoped = false
    private val cropProcessor = DetectRegionProcessor()
    /**
     * Written on every track callback and never cleared. After a failed attempt, the next startOcr
     * reuses the last face seen.
     */
    var mTrackedModel: FaceFilter.TrackedModel? =null
    private val paint = Paint()
    /**
     * Comes from the "jumpTo" extra, defaulting to 0. A non-zero value shows the skip button and
     * makes sucess() open MainActivity.
     */
    var isJump=0
    var faceDetectManager: FaceDetectManager?=null
    private lateinit var mHobbyIds: ArrayList<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newcommondetect)
        isJump=intent.getIntExtra("jumpTo",0)
        textView_skip.visibility=if(isJump==0) View.GONE else View.VISIBLE
        mMineInfo=UserInfoGet().getMMineInfo(this)
        // Must exist before initView(), which uses it with !!.
        faceDetectManager=FaceDetectManager(this)
        initToolBar(toolbar)
        initScreen()
        initView()
        // Swapped in only after initView(), so the delayed message below goes to the
        // weak-reference handler.
        mHandler = InnerHandler(this)
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500)
        mHobbyIds=intent.getStringArrayListExtra("hobbyId")?: arrayListOf()
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        textView_tip.text="轻触屏幕开始扫描"
        if (mDetectStoped) {
            start()
            mDetectStoped = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending start so detection cannot begin after the screen stops.
        mHandler.removeMessages(MSG_INITVIEW)
        faceDetectManager!!.stop()
        mDetectStoped = true
    }

    private fun onViewClick(){
        textView_skip.setOnClickListener {
            var intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isBind", false)
            intent.putExtra("newUser", true)
            // Clearing the task leaves MainActivity as the only activity, so this screen is
            // removed without calling finish().
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        textView_tip.setOnClickListener {
            startOcr() }
        textView_finish.setOnClickListener {
            DetectDataUtil.clear()
            DetectUtil().toOcr(this,isJump)
            finish()
        }
        // Starts polling right away, so the user does not need to tap.
        startOcr()
    }

    private fun startOcr(){
        // Tapping and polling both call this method, so the pending poll is dropped first to keep
        // only one scheduled.
        textView_tip.removeCallbacks(ocrPoll)
        val face = mTrackedModel
        if(face!=null) {
            textView_tip.text=""
            // Stopping detection keeps the face frozen while the network chain runs.
            faceDetectManager?.stop()
            val list= arrayListOf<File>()
            val externalCacheDir = externalCacheDir
            // Falls back to the internal cache when the external one is missing or the write failed
            list.add(
                    externalCacheDir?.let {
                        BaseUtils().bitmapToFile(
                                face.cropFace(),
                                it.path + "/LianKaFace" + Date().time.toString() + ".jpg"
                        )
                    } ?: BaseUtils().bitmapToFile(
                            face.cropFace(),
                            cacheDir.path + "/LianKaFace" + Date().time.toString() + ".jpg"
                    )
            )
            // The upload callback receives the upload results. The first entry's fileUrl is
            // checked for registration, and the whole list goes along to authBack.
            DetectDataUtil.upload(this,list) {
                DetectDataUtil.faceIsRegister(this,it[0].fileUrl,it) {success, _,t->
                    if(success)
                        authBack(t,it)
                    else {
                        error()
                        // Restarting detection does not reschedule ocrPoll, so a new attempt needs
                        // another tap on textView_tip.
                        faceDetectManager!!.stop()
                        faceDetectManager!!.start()
                    }
                }
            }

        }
        else textView_tip.postDelayed(ocrPoll,500)
    }

    /**
     * Initialised at construction, before onCreate, so it already exists when onViewClick first
     * calls startOcr. It is posted on textView_tip, which is the same queue that removeCallbacks
     * clears.
     */
    private val ocrPoll = Runnable { startOcr() }

    fun authBack(t:BaseModel<String>?,uploads:ArrayList<MUpload>){
        val data = t?.data
        // Only a data value that parses to exactly 1 continues. A null model, a null data value or
        // non-numeric text falls to the error branch, which toasts t?.msg.
        if(data?.toIntOrNull()==1){
            DetectDataUtil.mFace = uploads[0].fileUrl
            textView_tip.post {
                // Order of the chain: download the picture using the stored original filename and
                // token, then upload oldAvater as the album image, then run faceAuth on mFace,
                // then call authSucess. A failure at any stage calls error().
                var realUrl: String = DetectDataUtil.oldOriginalFilename
                DetectDataUtil.downLoadPic(this, DetectDataUtil.mFace, realUrl, mMineInfo?.baiduToken!!, textView_tip,
                        {
                            DetectDataUtil.realImg = DetectDataUtil.oldAvater
                            DetectDataUtil.upLoadAlbum(this, DetectDataUtil.realImg, {
                                // The local copy shadows the field. It is re-read from storage so
                                // that the saved JSON builds on the latest stored info.
                                var mMineInfo =UserInfoGet().getMMineInfo(this)
                                DetectDataUtil.faceAuth(this,DetectDataUtil.mFace,{ authSucess(mMineInfo!!)},{error()})
                            },{error()})
                        },{error()})
            }
        }else {
            error()
            ToastUtil.toastShortMessage(t?.msg)
            faceDetectManager!!.stop()
            faceDetectManager!!.start()
        }
    }

    /**
     * Stamps the verified face and album URLs onto the info and stores it as JSON under
     * "mInfo"/"userInfo" before showing success.
     */
    fun authSucess(m: MMineInfo){
        m.faceImg= DetectDataUtil.mFace
        m.realImg= DetectDataUtil.realImg
        SharedPreferencesUtils().saveData(this,"mInfo","userInfo", Gson().toJson(m))
        sucess()
    }

    private fun initScreen(){
        val wm = windowManager
        val dm = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getMetrics(dm)
        //获取屏幕宽高
        mScreenW = dm.widthPixels
        // These pixel sizes become the detection region in start().
        mScreenH = dm.heightPixels
    }
    private fun initView(){
        // The transparent textureView is the overlay that showFrame draws onto, above
        // texturePreviewView.
        textureView.isOpaque = false
        textureView.keepScreenOn = true
        textureView.turnRound()
        texturePreviewView.turnRound()
        mCameraImageSource = CameraImageSource(this)
        //设置预览控件
        mCameraImageSource?.setPreviewView(texturePreviewView)
        faceDetectManager!!.setImageSource(mCameraImageSource!!)
        // Per-frame detection results are ignored; only the track listener below feeds this
        // screen.
        faceDetectManager!!.setOnFaceDetectListener { retCode, infos, frame -> }
        faceDetectManager!!.setOnTrackListener { model->
            runOnUiThread {
                showFrame(model)
            }
            // Assigned on the callback thread, while drawing is handed off to the UI thread.
            mTrackedModel = model
        }

        val cameraControl=  mCameraImageSource!!.cameraControl
        // Requests CAMERA with request code 100, and the callback returns true.
        cameraControl.setPermissionCallback {  ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),100)
            true
        }
        // This is the same cameraControl object, so the preview view is set on it a second time.
        val cameraFacing = cameraControl
        cameraFacing.setPreviewView(texturePreviewView)

        faceDetectManager!!.addPreProcessor(cropProcessor)
        val wm = windowManager
        val display = wm.defaultDisplay

        val rotation = display.rotation
        // Portrait scales the preview to the view's width; any other orientation scales it to the
        // height.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            texturePreviewView.scaleType = PreviewView.ScaleType.FIT_WIDTH
        } else {
            texturePreviewView.scaleType = PreviewView.ScaleType.FIT_HEIGHT
        }
        mCameraImageSource!!.cameraControl.setDisplayOrientation(rotation)
        setCameraType(mCameraImageSource!!)
        initBrightness()
    }

    private fun initBrightness() {
        val brightness = BrightnessTools.getScreenBrightness(this)
        // Brightness is only ever raised to 200, never lowered.
        if (brightness < 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }


    /**
     * Holds the activity weakly so a delayed message does not keep a destroyed activity alive.
     * Only messages whose what equals 1001 start detection.
     */
    private class InnerHandler (activity: NewCommonDetectActivity) : Handler() {
        private val mWeakReference = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            if (mWeakReference.get() == null) {
                return
            }
            val activity = mWeakReference.get()
            if (activity != null) {
                if (msg.what == NewCommonDetectActivity().MSG_INITVIEW) {
                    activity.start()
                }
            }
        }
    }

    private fun start() {
        // Covers the whole screen; for example, a 1080x2340 display gives RectF(0, 0, 1080, 2340)
        // as the crop region.
        val rectF = RectF(0f, 0f, mScreenW.toFloat(), mScreenH.toFloat())
        cropProcessor.detectedRect = rectF
        faceDetectManager!!.start()
    }
    private val MSG_INITVIEW = 1001
    fun showFrame(model: FaceFilter.TrackedModel?) {
        // lockCanvas can return null, and unlockCanvasAndPost must only follow a successful lock,
        // so the method returns early in that case.
        val canvas = textureView.lockCanvas()
        if (canvas == null) {
            return
        }
        // The overlay is cleared on every call, so a null model simply erases the old frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (model != null) {
            val track = model.getInfo()
            val image = model.getImageFrame()
            image.retain()

            // The box is a square with half-side mWidth*3/5+2, centred on the face and using
            // mWidth for both axes. For centre (500,600) and width 200, 200*3/5 is 120, which
            // gives RectF(378, 478, 622, 722).
            var rectF= RectF((track.mCenter_x - 2 - track.mWidth * 3 / 5).toFloat(),
                    (track.mCenter_y - 2 - track.mWidth * 3 / 5).toFloat(),
                    (track.mCenter_x + 2 + track.mWidth * 3 / 5).toFloat(),
                    (track.mCenter_y + 2 + track.mWidth * 3 / 5).toFloat())
            // The box is computed in camera-frame coordinates and passed through the preview
            // view's mapping before it is drawn.
            texturePreviewView.mapFromOriginalRect(rectF);
            paint.setAntiAlias(true)
            canvas.drawBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_scan4), null, rectF, paint)
        }
        textureView.unlockCanvasAndPost(canvas)
    }
    //设置camera前后置
    private fun setCameraType(cameraImageSource: CameraImageSource) {
        // 1: front camera
        cameraImageSource.cameraControl.setCameraFacing(1)
    }
    /**
     * Works on textview_tip, a banner that is separate from textView_tip. The banner shows success
     * for 2 s. With isJump non-zero it then opens MainActivity in a cleared task, and finish() is
     * reached in both branches.
     */
    fun sucess(){
        textview_tip.post {
            textview_tip.visibility= View.VISIBLE
            textview_tip.text = "认证成功"
            textview_tip.setBackgroundResource(R.color.color_79F0DD)
            var drawable = ContextCompat.getDrawable(this, R.mipmap.ic_ocr_right)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                textview_tip.setCompoundDrawables(drawable, null, null , null)
            }
            textview_tip.postDelayed({
                if(isJump!=0) {
                    var intent = Intent(this,MainActivity::class.java)
                    intent.putExtra("isBind",false)
                    intent.putExtra("newUser",true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                }
                finish()
            },2000)
        }
    }
    /**
     * Shows a failure banner that hides itself after 1 s. Each call posts its own hide.
     */
    fun error(){
        textview_tip.post {
            textview_tip.visibility= View.VISIBLE
            textview_tip.text = "认证失败"
            textview_tip.setBackgroundResource(R.color.color_FF7889)
            var drawable = ContextCompat.getDrawable(this, R.mipmap.ic_ocr_close)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                textview_tip.setCompoundDrawables(drawable, null, null , null)
            }
            textview_tip.postDelayed({
                textview_tip.visibility= View.GONE
            },1000)
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }
}

/*
 * Runs a live face-tracking camera screen where the user captures the tracked face or picks a
 * gallery image, then searches either for similar users or for a similar star depending on mType.
 * The camera image source feeds frames to the face detect manager, whose track listener stores the
 * newest model in mTrackedModel and draws a scan frame on the overlay texture. A capture or pick
 * stops detection, shows a blurred loading overlay built from mBitmap, and passes the image
 * through compressMore, which uploads it and hands the first returned reference to getFacedata or
 * getStarFacedata. Every success, failure and empty result ends in faceInit, which restarts
 * detection and hides the overlay. initCamera must run before the first onResume, because
 * pageStart and pageStop dereference the camera objects with !!.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View

import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.FaceCropper
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.baidu.aip.face.PreviewView
import com.baidu.aip.face.camera.Camera1Control
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.FaceSearchInfo
import com.garbetix.lkapp.find.mvp.entity.FaceStarSearchInfo
import com.garbetix.lkapp.find.mvp.ui.activity.SelectImageItemActivity
import com.garbetix.lkapp.login.mvp.eneity.AccessToken
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatchResult
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.ui.widget.BrightnessTools
import com.garbetix.lkapp.login.mvp.utils.APIService
import com.garbetix.lkapp.login.mvp.utils.Config
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.login.mvp.utils.FaceError
import com.garbetix.lkapp.login.mvp.utils.OnResultListener
import com.garbetix.lkapp.user.di.component.DaggerFaceSearchComponent
import com.garbetix.lkapp.user.di.module.FaceSearchModule
import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract
import com.garbetix.lkapp.user.mvp.entity.FaceImageInfo
import com.garbetix.lkapp.user.mvp.presenter.FaceSearchPresenter
import com.garbetix.lkapp.user.mvp.utils.FastBlurUtil
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Properties

import kotlinx.android.synthetic.main.activity_face_search.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * ================================================
 * Description: 人脸查询
 *
 */
class FaceSearchActivity : AppActivity<FaceSearchPresenter>(), FaceSearchContract.View, View.OnClickListener {

    /**
     * Holds the image behind the blurred loading background. It is either the mirrored face frame
     * from the camera or the decoded gallery image. ImageTask reads it with !!, so it must be
     * assigned before the task executes.
     */
    var mBitmap: Bitmap? = null
    /**
     * Shared by showFrame and showImageFrame for drawing the scan icon.
     */
    private var paint = Paint()
    // 0: 后置摄像头, 1: 前置摄像头
    var currentFacing = 0
    var isFirsh: Boolean = false
    @Volatile var mTrackedModel: FaceFilter.TrackedModel? = null
    /**
     * Created in initCamera. pageStart and pageStop use it with !!.
     */
    var faceDetectManager: FaceDetectManager? = null
    var mCameraImageSource: CameraImageSource? = null

    /**
     * Read inside the upload callback, not at capture time. Switching tabs while an upload is in
     * flight therefore changes which search runs.
     */
    var mType: String = "1" // "1": 人脸搜索, "2": 相似明星搜索
    /**
     * Lets the delayed MIUI restart in initCamera skip the restart if the page has paused
     * meanwhile.
     */
    private var isPageResumed = false

    /**
     * Injects the presenter through a module bound to this view.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceSearchComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .faceSearchModule(FaceSearchModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_search //设置布局id
    }

    /**
     * Detection runs only while resumed. onPause stops it, and each resume restarts it and
     * refreshes the camera texture.
     */
    override fun onResume() {
        super.onResume()
        isPageResumed = true
        pageStart()
    }

    override fun onPause() {
        super.onPause()
        Log.i("onResume", "onPause")
        isPageResumed = false
        pageStop()
    }

    /**
     * init runs before initCamera and wires the capture, switch and gallery handlers. The
     * navigation and tab handlers are attached only after a 2000 ms delay, so taps on those views
     * during the first two seconds do nothing.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        init()
        initCamera()

        runOnUiThread {
            Handler().postDelayed({
                face_reture.setOnClickListener(this)
                face_user_info.setOnClickListener(this)
                face_wish.setOnClickListener(this)
                search_face_view.setOnClickListener(this)
                search_star_view.setOnClickListener(this)
            }, 2000)
        }

        Glide.with(this).asGif().load(R.drawable.start_btn_gif).into(start_gif)


        // Constants.isStartFace is a one-shot flag: when set, the screen opens on the star tab and
        // clears the flag, so later launches default to user search.
        if (Constants.isStartFace) {
            mType = "2"
            tv_search_star.setTextColor(Color.parseColor("#1DD4B5"))
            tv_search_face.setTextColor(Color.parseColor("#FFFFFF"))
            line_search_star.visibility = View.VISIBLE
            line_search_face.visibility = View.INVISIBLE
            start_text.text = "找到最相似的明星"
            Constants.isStartFace = false

            startAnimation()
        } else {
            startAnimation()
        }
    }

    /**
     * Shows the intro overlay, plays the animation from the facesearch/ assets folder, and hides
     * the overlay when the animation ends. It is called on launch and on each tab change.
     */
    fun startAnimation() {
        start_view.visibility = View.VISIBLE
        start_img.setImageAssetsFolder("facesearch/")
        start_img.playAnimation()
        start_img.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                start_view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }


        })
    }

    /**
     * Connects the camera image source as the detect manager's frame supplier and the preview view
     * as its display. It also registers the track listener that drives both the on-screen frame
     * and mTrackedModel.
     */
    fun initCamera() {
        faceDetectManager = FaceDetectManager(this)
        textureView.isOpaque = false
        textureView.keepScreenOn = true
        mCameraImageSource = CameraImageSource(this)
        if (mCameraImageSource != null) {
            mCameraImageSource!!.setPreviewView(texturePreviewView)
            faceDetectManager?.setImageSource(mCameraImageSource)
            faceDetectManager?.setOnFaceDetectListener { status, infos, imageFrame ->
                // 追踪状态
            }
            faceDetectManager?.setOnTrackListener(object : FaceFilter.OnTrackListener {
                override fun onTrack(model: FaceFilter.TrackedModel?) {
                    // 用于绘制追踪框，若应用中不需要绘制人脸框可不必关心
                    runOnUiThread {
                        if (model != null) {
                            // A tracked face draws the scan frame at the face centre and shows the
                            // start gif. Null clears both.
                            showFrame(1, model.info.mCenter_x, model.info.mCenter_y, model.info.mWidth)
                            start_gif.visibility = View.VISIBLE
                        } else {
                            showFrame(0, 0, 0, 0)
                            start_gif.visibility = View.INVISIBLE
                        }

                    }
                    // Assigned immediately rather than inside the posted block, so the capture
                    // handler sees the newest model even before the frame is redrawn.
                    mTrackedModel = model
                }
            })
            mCameraImageSource!!.cameraControl?.setPreviewView(texturePreviewView as PreviewView)

            // Portrait fits the preview to the view width and landscape fits it to the height.
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH)
            } else {
                texturePreviewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT)
            }
            // Passing the current display rotation keeps camera frames aligned with the screen.
            val rotation = this.windowManager.defaultDisplay.rotation
            mCameraImageSource!!.cameraControl.setDisplayOrientation(rotation)
            mCameraImageSource!!.cameraControl.setCameraFacing(currentFacing)
            initBrightness()
        }
        // On MIUI, detection is stopped and started once more two seconds after setup. This
        // happens only if the page is still resumed and not finishing.
        if (MIUIUtils.isMIUI){
            runOnUiThread {
                Handler().postDelayed({
                    if (isPageResumed && !isFinishing) {
                        pageStop()
                        pageStart()
                    }
                }, 2000)
            }
        }

    }

    /**
     * 使用Texture2D需要调用此函数刷新摄像头数据
     */
    fun updateCamera() {
        (mCameraImageSource!!.cameraControl as Camera1Control).updateTexture()
    }

    /**
     * Starts detection and then refreshes the texture. updateCamera casts cameraControl to
     * Camera1Control, so it depends on that camera implementation.
     */
    fun pageStart() {
        faceDetectManager!!.start()
        updateCamera()
    }

    fun pageStop() {
        faceDetectManager!!.stop()
    }

    /**
     * Registers the camera-screen click handlers and requests the STS token through
     * DetectDataUtil.
     */
    fun init() {
        isFirsh = true
        onViewClick()
        DetectDataUtil.getStsToken()
    }

    /**
     * Raises screen brightness to 200 when it is below that level and never lowers it.
     */
    private fun initBrightness() {
        if (BrightnessTools.getScreenBrightness(this) < 200) {
            BrightnessTools.setBrightness(this, 200)
        }
    }

    /**
     * Wires the three camera-screen handlers: capture the tracked face, switch camera, and pick
     * from the gallery.
     */
    private fun onViewClick() {
        textView_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Takes a local snapshot of the volatile field so the model cannot change between
                // the null check and its use below.
                val model = mTrackedModel
                if (model != null) {
                    if (mTrackedModel == null) {
                        toastShort("未监测到人脸")
                        return
                    }
                    // Detection stays stopped during compression and upload. faceInit restarts it
                    // on every outcome.
                    faceDetectManager?.stop()
                    // The cropped face is written to a file and uploaded as type 1. Separately,
                    // the mirrored full face frame becomes mBitmap for the blurred background,
                    // while face_img shows the crop.
                    val file = DetectDataUtil.getFile(this@FaceSearchActivity,model.cropFace())
                    compressMore(1, file!!)
                    mBitmap = UtilInfo.toHorizontalMirror(FaceCropper.getFaceFrame(model.imageFrame.argb, model.imageFrame.width, model.imageFrame.height)!!)
                    face_img.setImageBitmap(model.cropFace())
                    // Must come after mBitmap is assigned above, since the task blurs it in the
                    // background.
                    val loadingTask = ImageTask(face_loading_img)
                    loadingTask.execute()

                    LoadingImage()

                } else {
                    toastShort("未监测到人脸")
                }
            }
        })

        // Clearing the model keeps a face tracked by the previous camera from being submitted
        // after the switch.
        imageView_take.setOnClickListener {
            if (mCameraImageSource != null) {
                switchCamera()
                mTrackedModel = null
            }
        }

        // On permission success, detection stops and the picker opens with request code 2024,
        // which onActivityResult matches. On refusal nothing happens and detection keeps running.
        imageView_pic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        faceDetectManager?.stop()
                        startActivityForResult(SelectImageItemActivity.creatIntent(this@FaceSearchActivity), 2024)
                    }

                    override fun onRequestPermissionFailure(permissions: MutableList<String>?) {
                    }

                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {
                    }

                }, RxPermissions(this@FaceSearchActivity), ArmsUtils.obtainAppComponentFromContext(this@FaceSearchActivity).rxErrorHandler(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        })
    }

    /**
     * Toggles facing between 0 and 1 and restarts detection so the new camera takes effect.
     */
    fun switchCamera() {
        if (currentFacing == 1) {
            currentFacing = 0
            mCameraImageSource!!.cameraControl.setCameraFacing(0)
        } else {
            currentFacing = 1
            mCameraImageSource!!.cameraControl.setCameraFacing(1)
        }
        pageStop()
        pageStart()
    }

    /**
     * Clears the overlay on every call, and type 0 only clears it. For a centre of (300,400) and
     * width 200, w = 200*3/5 = 120. The square therefore spans (178,278) to (422,522) in frame
     * coordinates before being mapped to preview coordinates.
     */
    fun showFrame(type: Int, x: Int, y: Int, mWidth: Int) {
        // lockCanvas yields null while the texture is unavailable, so nothing is drawn then.
        val canvas = textureView.lockCanvas() ?: return
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (type != 0) {
            val src = BitmapFactory.decodeResource(this.resources, R.mipmap.icon_scan4)
            val w = mWidth * 3 / 5
            val rectF = RectF((x - 2 - w).toFloat(), (y - 2 - w).toFloat(), (x + 2 + w).toFloat(), (y + 2 + w).toFloat())
            texturePreviewView.mapFromOriginalRect(rectF)
            paint.isAntiAlias = true
            canvas.drawBitmap(src, null, rectF, paint)
        }
        // Each locked canvas must be posted back, or later lockCanvas calls fail.
        textureView.unlockCanvasAndPost(canvas)
    }

    /**
     * 此处使用了 ArmsUtils 库,同样类似于 Toast 的封装方法
     */
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Handles only a successful result for request 2024. The picker returns the file path in the
     * "path" extra, which is uploaded as type 2 and also decoded into mBitmap for the blurred
     * background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 2024) {
            var path = data!!.getStringExtra("path")
            val file = File(path)
            compressMore(2, file)

            mBitmap = UtilInfo.openImage(data?.getStringExtra("path"))
            face_img.setImageBitmap(mBitmap!!)
            val imageTask = ImageTask(face_loading_img)
            imageTask.execute()

            LoadingImage()

        }
    }

    /**
     * type 1 is a camera capture and type 2 is a gallery pick. Both check for a null or
     * empty upload result before indexing it.
     */
    fun compressMore(type: Int, file: File) {
        // Luban skips compressing files under 500 KB. On success, a single-entry list is built
        // whose upload name is the prefix, the current millis and the file name, which keeps
        // repeated uploads of the same file distinct.
        Luban.with(BaseApplication.getContext())
                .load(file)
                .ignoreBy(500)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        var listdata = ArrayList<faceUpdate>()
                        listdata.clear()
                        var imgName = Api.imgPrefix + System.currentTimeMillis() + file.name
                        var imgpath = file.path
                        // The first and second elements of getImageSize fill the third and fourth
                        // faceUpdate arguments.
                        var imgheight = UtilInfo.getImageSize(file.path)!![0]
                        var imgweight = UtilInfo.getImageSize(file.path)!![1]
                        listdata.add(faceUpdate(imgName, imgpath, imgheight, imgweight))
                        // 上传
                        DetectDataUtil.asyncUpLoad(listdata) {
                            Log.e("tag", "------ upload  " + it?.firstOrNull())
                            if (type == 2) {
                                if (it == null || it.isEmpty()) {
                                    toastShort("人脸识别失败，请重试")
                                    runOnUiThread { faceInit() }
                                } else if (mType == "1") {
                                    getFacedata(it[0])
                                }else {
                                    getStarFacedata(it[0])
                                }

                            } else {
                                if (it == null || it.isEmpty()) {
                                    toastShort("人脸识别失败，请重试")
                                    runOnUiThread { faceInit() }
                                } else {
                                    if (mType == "1") {
                                        getFacedata(it[0])
                                    }else {
                                        getStarFacedata(it[0])
                                    }

                                }
                            }
                        }
                    }

                    override fun onStart() {}
                    // A compression failure restarts detection and hides the overlay without
                    // showing a toast.
                    override fun onError(e: Throwable) {
                        // 当压缩过程出现问题时调用
                        runOnUiThread { faceInit() }
                    }
                }).launch()
    }

    /**
     * Dispatches the navigation and tab-bar taps registered after the delay in initData.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Selecting the already active tab returns early, so the intro animation is not
            // replayed.
            R.id.search_face_view -> {
                // 查询相似用户
                if (mType.equals("1")) {
                    return
                }
                mType = "1"
                tv_search_face.setTextColor(Color.parseColor("#1DD4B5"))
                tv_search_star.setTextColor(Color.parseColor("#FFFFFF"))
                line_search_face.visibility = View.VISIBLE
                line_search_star.visibility = View.INVISIBLE
                start_text.text = "请将脸置于框内"

                startAnimation()
            }
            R.id.search_star_view -> {
                // 查询相似明星
                if (mType.equals("2")) {
                    return
                }
                mType = "2"
                tv_search_star.setTextColor(Color.parseColor("#1DD4B5"))
                tv_search_face.setTextColor(Color.parseColor("#FFFFFF"))
                line_search_star.visibility = View.VISIBLE
                line_search_face.visibility = View.INVISIBLE
                start_text.text = "找到最相似的明星"

                startAnimation()
            }
            // Detection is stopped before finishing so the camera is released with the screen.
            R.id.face_reture -> {
                pageStop()
                finish()
            }
            R.id.face_user_info -> {
                startActivity(FaceUserActivity.creatIntent(this))
            }
            R.id.face_wish -> {
                startActivity(FaceWishListActivity.creatIntent(this))
            }
        }
    }

    /**
     * Blurs mBitmap with radius 10 off the UI thread and sets the result as the background of the
     * given view. It takes no parameters.
     */
    inner class ImageTask constructor(var imageView: View) : AsyncTask<String, Int, Bitmap>() {

        override fun onPostExecute(result: Bitmap?) {
            imageView.background = BitmapDrawable(result)
        }

        override fun doInBackground(vararg params: String?): Bitmap {
            return FastBlurUtil.toBlur(mBitmap!!, 10)!!
        }
    }

    /**
     * Obtains an access token from the configured key pair and stores it in DetectDataUtil. It
     * then posts a JSON detection request for the image reference. With exactly one face it shows
     * the loading overlay. Otherwise it draws a frame per face, but each showImageFrame call
     * clears the canvas, so only the last face's frame remains visible.
     */
    fun getFaceLocation(image: String) {
        APIService.getInstance().initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken?) {
                DetectDataUtil.accessToke = (result?.accessToken)
                val faceImageInfo = FaceImageInfo(image, "5", "URL")
                val jsonFace = Gson().toJson(faceImageInfo)
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonFace)
                ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                        .obtainRetrofitService(CommonApi::class.java)
                        .authBaidudetect(result?.accessToken!!, requestBody)
                        .compose(RxUtils.io_main())
                        .subscribe(object : Observer<MFaceMatchResult> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: MFaceMatchResult) {
                                Log.i("getFaceLocation", "" + t.result)
                                val result = t.result!!
                                if (result.face_num == 1) {
                                    LoadingImage()
                                } else {
                                    for (face in result.face_list) {
                                        showImageFrame(2, getScreenWidth(face.location.left.toInt()), getScreenHeight(face.location.top.toInt()), getScreenWidth(face.location.width.toInt()))
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                            override fun onComplete() {
                            }

                        })
            }

            override fun onError(error: FaceError?) {
                Log.e("FaceSearchActivity", "face access token request failed: $error")
            }
        }, this, Config.apiKey, Config.secretKey)
    }

    /**
     * Scales a value by the tracked frame width over the stored screen width. For a frame 720
     * wide, a screen 1080 wide and a value of 300, this gives 300*0.667 = 200. It needs
     * mTrackedModel to be non-null.
     */
    fun getScreenWidth(width: Int): Int {
        return (width * (mTrackedModel!!.frame.width / Constants.screenWidth.toFloat())).toInt()
    }

    /**
     * Same scaling as getScreenWidth, using frame height over the stored screen height.
     */
    fun getScreenHeight(height: Int): Int {
        return (height * (mTrackedModel!!.frame.height / Constants.screenHeigth.toFloat())).toInt()
    }

    /**
     * Unlike showFrame, this takes a top-left corner and a side length. For x=100, y=50 and
     * mWidth=200, the square spans (100,50) to (300,250) before mapping.
     */
    fun showImageFrame(type: Int, x: Int, y: Int, mWidth: Int) {
        val canvas = textureView.lockCanvas() ?: return
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (type != 0) {
            val src = BitmapFactory.decodeResource(this.resources, R.mipmap.icon_scan4)
            val rectF = RectF(x.toFloat(), y.toFloat(), x.toFloat() + mWidth, y.toFloat() + mWidth)
            texturePreviewView.mapFromOriginalRect(rectF)
            paint.isAntiAlias = true
            canvas.drawBitmap(src, null, rectF, paint)
        }
        textureView.unlockCanvasAndPost(canvas)
    }

    /**
     * Shows the loading overlay and its gif. Only faceInit hides it again.
     */
    public fun LoadingImage() {
        face_loading_view.visibility = View.VISIBLE

        Glide.with(this).asGif().load(R.drawable.face_loading_gif).into(face_gif_img)

    }

    private fun scanFind(faceUrl: String, userId: Long) {
    }

    /**
     * Searches users by the uploaded image reference. A success status with a non-null scanUser
     * opens FaceResultActivity with the response data as JSON plus the image. A missing user shows
     * a toast, and a failed status or network error resets silently. Every path ends in faceInit.
     */
    fun getFacedata(image: String) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(CommonApi::class.java)
                .faceScan(image)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<FaceSearchInfo>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<FaceSearchInfo>) {
                        if (t.status!!.equals(Api.httpSuccessCode)) {
                            if (t.data != null && t.data!!.scanUser != null) {
                                startActivity(FaceResultActivity.creatIntent(this@FaceSearchActivity, Gson().toJson(t.data), image))
                                faceInit()
                            } else {
                                toastShort("未检测到人脸")
                                faceInit()
                            }
                        } else {
                            faceInit()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        faceInit()
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * Mirrors getFacedata for stars. It requires a non-null star and opens FaceStarResultActivity
     * with mode "2", the response JSON and the image.
     */
    fun getStarFacedata(image: String) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(CommonApi::class.java)
                .faceStarScan(image)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<FaceStarSearchInfo>>{
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        faceInit()
                    }

                    override fun onNext(t: BaseReseponse<FaceStarSearchInfo>) {
                        if (t.status!!.equals(Api.httpSuccessCode)) {
                            if (t.data != null && t.data!!.star != null) {
                                startActivity(FaceStarResultActivity.creatIntent(this@FaceSearchActivity, "2",Gson().toJson(t.data), image))
                                faceInit()
                            } else {
                                toastShort("未检测到人脸")
                                faceInit()
                            }
                        } else {
                            faceInit()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    /**
     * Resets the screen after any search outcome: it restarts detection, hides the loading overlay
     * and hides the start gif until a face is tracked again.
     */
    fun faceInit() {
        pageStart()
        face_loading_view.visibility = View.GONE
        start_gif.visibility = View.INVISIBLE
    }

    /**
     * 描述：定义判断是否是小米类型
     */
    object MIUIUtils {
        private val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

        val isMIUI: Boolean
            get() {
                val prop = Properties()
                try {
                    // use closes the stream even if loading fails. An unreadable file makes isMIUI
                    // return false.
                    FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { prop.load(it) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return false
                }

                return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null
            }
    }

}

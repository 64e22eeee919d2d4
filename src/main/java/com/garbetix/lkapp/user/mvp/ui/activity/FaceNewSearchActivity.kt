/*
 * Shows a live camera preview with a face-tracking overlay, then uploads one face image, taken
 * either from the tracked face or from a picked gallery image. initCamera registers a track
 * listener that keeps each tracked model in mTrackedModel and has showFrame draw it on the UI
 * thread. The take button crops that model to a file, and the photo button opens a picker whose
 * returned path reaches onActivityResult. Both paths end in compressMore, which compresses with
 * Luban and hands the result to DetectDataUtil.asyncUpLoad. The camera is stopped in onPause and
 * before capture or picking, and onResume restarts it only after a pause.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.baidu.aip.face.FaceFilter
import com.baidu.idl.facesdk.FaceInfo
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.mvp.ui.activity.SelectImageItemActivity
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.ui.faceView.CameraUtil
import com.garbetix.lkapp.login.mvp.ui.faceView.FontStyleUtil
import com.garbetix.lkapp.login.mvp.ui.faceView.LoaddingUtil2
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.jess.arms.integration.AppManager

import java.io.File

import kotlinx.android.synthetic.main.activity_detected.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FaceNewSearchActivity : AppCompatActivity() {

    private var cameraUtil: CameraUtil? = null
    private var lastClickTime: Long = 0L
    private var loaddingUtil: LoaddingUtil2? = null
    /**
     * The latest face from the tracker. The track listener sets it, a camera switch clears it, and
     * the take button reads it. Null means no face has been tracked since start or since the last
     * switch.
     */
    private var mTrackedModel: FaceFilter.TrackedModel? = null
    private var paint = Paint()
    /**
     * Makes the first canClick call succeed whatever lastClickTime holds.
     */
    private var isFirst = true
    /**
     * Set by onPause so that onResume restarts the camera only after a real pause. On the first
     * onResume after onCreate it is false, because initCamera has already called start.
     */
    private var cameraPaused = false

    fun toastShort(msg: String) {
        CustomToast.makeCustomText(BaseApplication.context, msg, Toast.LENGTH_SHORT)
            .show()
    }

    fun getLoaddingUtil(): LoaddingUtil2? {
        return loaddingUtil
    }

    fun setLoaddingUtil(loaddingUtil: LoaddingUtil2?) {
        this.loaddingUtil = loaddingUtil
    }

    fun getCameraUtil(): CameraUtil? {
        return cameraUtil
    }

    fun setCameraUtil(cameraUtil: CameraUtil?) {
        this.cameraUtil = cameraUtil
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontStyleUtil.initFontStyle(this)
        setContentView(R.layout.activity_detected)
        loaddingUtil = LoaddingUtil2(this)
        // initCamera and initClick come after setContentView because both reach views of the
        // inflated activity_detected layout through synthetic accessors.
        initCamera()
        initClick()
        //初始化ak sk key
        DetectDataUtil.getStsToken();
    }

    fun initCamera() {
        // A non-opaque texture view lets the CLEAR in showFrame leave transparent pixels instead
        // of an opaque fill.
        activity_face_texture_view.setOpaque(false)
        activity_face_texture_view.setKeepScreenOn(true)
        cameraUtil = CameraUtil()
        cameraUtil!!.setCameraFacing(0)
        cameraUtil!!.initCamera(this, activity_face_preview_view)
        // The tracked face is what the take button crops, and showFrame draws its box.
        cameraUtil!!.faceDetectManager.setOnTrackListener { model ->
            mTrackedModel = model
            // runOnUiThread runs showFrame directly if the callback is already on the UI thread,
            // and otherwise posts it there.
            runOnUiThread { showFrame(model) }
        }
        cameraUtil!!.start()
    }

    /**
     * Each call clears the locked canvas, draws the scan image only when a model is present, and
     * posts the canvas back, so a null model just erases the previous box.
     */
    private fun showFrame(model: FaceFilter.TrackedModel?) {
        val canvas: Canvas? = activity_face_texture_view.lockCanvas()
        Log.i("cameraUtil", "" + canvas)
        // lockCanvas can return null when the surface cannot be locked; nothing was locked then,
        // so returning early keeps lock and unlock paired.
        if (canvas == null) {
            return
        }
        // 清空canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (model != null) {
            val info: FaceInfo = model.getInfo()
            // 显示默认框,检测到人脸
            model.imageFrame.retain()
            var bitmap =
                BitmapFactory.decodeResource(this.resources, R.mipmap.icon_scan4)
            // A square centred on the face whose half-side is 2 + 3*mWidth/5, with mWidth used for
            // both axes. For example, centre (300,400) and width 100 give left 238, top 338, right
            // 362, bottom 462.
            val rect =
                RectF(
                    (info.mCenter_x - 2 - 3 * info.mWidth / 5).toFloat(),
                    (info.mCenter_y - 2 - 3 * info.mWidth / 5).toFloat(),
                    (info.mCenter_x + 2 + 3 * info.mWidth / 5).toFloat(),
                    (info.mCenter_y + 2 + 3 * info.mWidth / 5).toFloat()
                )
            activity_face_preview_view
                .mapFromOriginalRect(rect)
            paint.setAntiAlias(true)
            canvas.drawBitmap(bitmap, null, rect, paint)
        }
        activity_face_texture_view.unlockCanvasAndPost(canvas)
    }

    fun initClick() {
        activity_face_camera.setOnClickListener {
            if (canClick()) {
                // Clearing before the switch stops a take tap from cropping a face seen by the
                // previous camera; the take button reports no face until the tracker reports
                // again.
                mTrackedModel = null
                getCameraUtil()!!.switchCamera()
            }
        }
        activity_face_back.setOnClickListener {
            finish()
        }
        activity_face_take.setOnClickListener {
            if (mTrackedModel == null) {
                toastShort("未监测到人脸")
                return@setOnClickListener
            }
            ProgressDialog.showLoading(this)
            // Copied to a local so the crop below works on this one model and Kotlin can
            // smart-cast it.
            val model = mTrackedModel
            if (model != null) {
                activity_face_take.text = "正在识别..."
                //关闭相机预览
                getCameraUtil()!!.stop()
                // Type 1 marks the camera path; compressMore resets the take button text only for
                // this type.
                compressMore(
                    1,
                    DetectDataUtil.getFile(this, model.cropFace())!!
                )
            } else {
                toastShort("未监测到人脸")
            }
        }
        activity_face_photo.setOnClickListener {
            // The camera stops before the picker opens; the resulting onPause sets cameraPaused,
            // so onResume restarts the camera on return.
            getCameraUtil()!!.stop()
            startActivityForResult(SelectImageItemActivity.creatIntent(this@FaceNewSearchActivity), 2024)
        }

    }

    /**
     * @param clazz     即将启动的Activity
     * @param bundle    该Activity接收的参数
     * @param resultCode    该Activity的返回值，负数代表不期待返回值
     */
    fun actionStart(clazz: Class<*>, bundle: Bundle? = null, resultCode: Int = 200) {
        val intent = Intent(this, clazz)
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        // The same resultCode value goes into the extras and is also the request code passed to
        // AppManager.
        intent.putExtra(Constants.key_activity_result_code, resultCode)
        AppManager.getAppManager().startActivityForResult(intent, resultCode)

    }

    fun getLastClickTime(): Long {
        return lastClickTime
    }

    fun setLastClickTime(lastClickTime: Long) {
        this.lastClickTime = lastClickTime
    }

    fun isFirst(): Boolean {
        return isFirst
    }

    fun setFirst(first: Boolean) {
        isFirst = first
    }

    /**
     * 判断2次点击时间
     */
    fun canClick(): Boolean {
        val currenttime: Long = System.currentTimeMillis()
        return if (isFirst) {
            isFirst = false
            lastClickTime = currenttime
            true
        } else if (currenttime - lastClickTime < 1000) {
            lastClickTime = currenttime
            Log.e("Test", "false")
            false
        } else {
            lastClickTime = currenttime
            Log.e("Test", "true")
            true
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("onResume", "onResume")
        if (cameraPaused) {
            cameraPaused = false
            cameraUtil!!.start()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.i("onResume", "onPause")
        cameraUtil!!.stop()
        cameraPaused = true
    }

    companion object {
        fun creatIntent(context: Context): Intent {
            return Intent(context, FaceNewSearchActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 2024 from the photo button is handled, and only with RESULT_OK. A
            // cancelled pick uploads nothing, and onResume restarts the camera.
            when (requestCode) {
                2024 -> {
                    val path = data!!.getStringExtra("path")
                    // Type 2 marks the gallery path, whose upload outcome only closes the dialog.
                    compressMore(2, File(path!!))
                }
            }
        }
    }

    /**
     * Compresses the file, then uploads the result as a one-element list; type selects how the
     * outcome is shown. The progress dialog opened here is dismissed after the upload callback in
     * every branch, or in onError if compression fails.
     */
    fun compressMore(type: Int, str: File) {
        ProgressDialog.showLoading(this)
        Luban.with(BaseApplication.context)
            .load(str) // 传人要压缩的图片列表
            .ignoreBy(500) // 忽略不压缩图片的大小
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // 压缩开始前调用，可以在方法内启动 loading UI
                }

                override fun onSuccess(file: File) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    var fileList: MutableList<faceUpdate> = mutableListOf()
                    fileList.clear()
                    // The faceUpdate gets the prefixed file name, the local path and the first and
                    // second values from UtilInfo.getImageSize.
                    fileList.add(faceUpdate(Api.imgPrefix + file.name, file.path, UtilInfo.getImageSize(file.path)!![0], UtilInfo.getImageSize(file.path)!![1]))

                    DetectDataUtil.asyncUpLoad(fileList) { imgWalls ->
                        Log.e("tag", "------ upload  " + imgWalls?.firstOrNull())
                        // For type 2 any result, empty or not, only closes the dialog. Type 1 also
                        // restores the take button text, and adds a failure toast when the result
                        // is null or empty.
                        if (type == 2) {
                            ProgressDialog.dismiss()
                        } else {
                            //上传失败
                            if (imgWalls == null || imgWalls.isEmpty()) {
                                ProgressDialog.dismiss()
                                activity_face_take.text = "开始识别"
                                toastShort("人脸识别失败，请重试")
                                return@asyncUpLoad
                            }
                            activity_face_take.text = "开始识别"
                            ProgressDialog.dismiss()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // 当压缩过程出现问题时调用
                    ProgressDialog.dismiss()
                    // Only the camera path changed the take button text, so only it is reset here;
                    // both types get the failure toast.
                    if (type != 2) {
                        activity_face_take.text = "开始识别"
                    }
                    toastShort("人脸识别失败，请重试")
                }
            }).launch()
    }
}

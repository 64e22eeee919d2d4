package com.garbetix.lkapp.login.mvp.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.baidu.aip.ImageFrame
import com.baidu.aip.face.CameraImageSource
import com.baidu.aip.face.FaceCropper
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.TexturePreviewView
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.garbetix.lkapp.R
import java.io.ByteArrayOutputStream

/**
 * Liveness collection: the camera preview, the actions of FaceSDKManager's face config asked one by one
 * (each done when the camera sees the face), then the face picture as Base64 (mBmpStr) handed to
 * onLivenessCompletion. Collection runs while the activity is resumed.
 */
open class FaceLivenessActivity : AppCompatActivity() {
    /** The caller's purpose (subclasses read it from their intent). */
    protected var mType: String? = null
    /** The collected face picture, JPEG in Base64. */
    protected var mBmpStr: String? = null
    /** Whether every action was done. */
    protected var mIsCompletion = false
    /** The tip above the face frame. */
    protected var mFaceDetectRoundView: TextView? = null
    protected lateinit var text_view: TextView
    protected lateinit var again_select: TextView
    protected lateinit var text_1: TextView
    protected lateinit var text_2: TextView
    private lateinit var mPreviewView: TexturePreviewView
    private var mDetectManager: FaceDetectManager? = null
    private var mActions: List<LivenessTypeEnum> = emptyList()
    private var mActionIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_liveness)
        mPreviewView = findViewById(R.id.liveness_preview)
        mFaceDetectRoundView = findViewById(R.id.liveness_tip)
        text_view = findViewById(R.id.text_view)
        again_select = findViewById(R.id.again_select)
        text_1 = findViewById(R.id.text_1)
        text_2 = findViewById(R.id.text_2)
    }

    override fun onResume() {
        super.onResume()
        mDetectManager?.stop()
        mIsCompletion = false
        mBmpStr = null
        mActionIndex = 0
        mActions = FaceSDKManager.getInstance().faceConfig.livenessTypeList ?: emptyList()
        mFaceDetectRoundView?.setTipTopText("请将脸移入框内")
        val source = CameraImageSource(this)
        source.setPreviewView(mPreviewView)
        val manager = FaceDetectManager(this)
        manager.setImageSource(source)
        manager.setOnFaceDetectListener { status, infos, frame -> onFaceFrame(manager, status == 0 && !infos.isNullOrEmpty(), frame) }
        mDetectManager = manager
        manager.start()
    }

    override fun onPause() {
        super.onPause()
        mDetectManager?.stop()
    }

    /**
     * On the detection thread: a frame with a face completes the current action; once all are done
     * the frame becomes the result.
     */
    private fun onFaceFrame(manager: FaceDetectManager, hasFace: Boolean, frame: ImageFrame) {
        if (!hasFace || manager !== mDetectManager) {
            return
        }
        if (mActionIndex < mActions.size) {
            val tip = tipOf(mActions[mActionIndex++])
            runOnUiThread { mFaceDetectRoundView?.setTipTopText(tip) }
            return
        }
        manager.stop()
        val bitmap = FaceCropper.getFaceFrame(frame.argb, frame.width, frame.height)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        val base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val images = hashMapOf<String, ImageInfo?>("bestImage0" to ImageInfo(base64))
        runOnUiThread {
            if (manager === mDetectManager) {
                mBmpStr = base64
                mIsCompletion = true
                onLivenessCompletion(FaceStatusNewEnum.OK, "采集成功", images, HashMap(images), mActions.size)
            }
        }
    }

    private fun tipOf(action: LivenessTypeEnum): String = when (action) {
        LivenessTypeEnum.Eye -> "眨眨眼"
        LivenessTypeEnum.Mouth -> "张张嘴"
        LivenessTypeEnum.HeadRight -> "向右缓慢转头"
        LivenessTypeEnum.HeadLeft -> "向左缓慢转头"
        LivenessTypeEnum.HeadUp -> "缓慢抬头"
        LivenessTypeEnum.HeadDown -> "缓慢低头"
        LivenessTypeEnum.HeadLeftOrRight -> "左右摇头"
    }

    /**
     * The result of a collection (on the main thread); shows its message.
     */
    open fun onLivenessCompletion(
        faceStatusNewEnum: FaceStatusNewEnum?, message: String?,
        base64ImageCropMap: HashMap<String, ImageInfo?>?,
        base64ImageSrcMap: HashMap<String, ImageInfo?>?, currentLivenessCount: Int
    ) {
        mFaceDetectRoundView?.setTipTopText(message ?: "")
    }

    protected fun TextView.setTipTopText(text: String) {
        this.text = text
    }
}

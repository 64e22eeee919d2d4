/*
 * Lets the user publish a recorded video: it shows the clip's cover and length, uploads the video
 * file to an OSS bucket, then uploads a cover frame and posts both through the presenter.
 * Publishing runs as a chain: publishOnclicj starts asyncUpLoad, whose success stores the video
 * URL in uploadData and messages mHandler; the handler saves and compresses a frame in
 * compressMore, and the cover upload's callback calls PostVideo. The oss client exists only after
 * the presenter hands a token to getStsToken, which initData requests at start. uploadData is the
 * shared state that collects the title, visibility choice, video URL and cover before posting.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.view.HorizontalProgressbar
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.di.component.DaggerPublishVIdeoComponent
import com.garbetix.lkapp.find.di.module.PublishVideoModule
import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.presenter.PublishVideoPresenter
import com.garbetix.lkapp.find.mvp.util.Config
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.ui.faceView.BitmapUtils
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.jess.arms.di.component.AppComponent

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.util.Objects

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Screen that receives a video path and a duration in milliseconds through creatIntent.
 */
class PublishVideoActivity : AppActivity<PublishVideoPresenter>(), PublishVideoContract.View {
    var mVideoPath = ""
    var videoduration = ""
    var progress_bar: HorizontalProgressbar? = null
    var dialog: Dialog? = null
    var oss: OSS? = null
    /**
     * Local path of the cover JPEG, fixed when the activity is built, so every cover saved from
     * this screen goes to the same file.
     */
    var fileNAme = Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".jpg"
    /**
     * Post body filled in step by step: showSelectDialog sets visual, publishOnclicj sets title,
     * the video upload sets videoUrl, and the cover upload sets videoPic.
     */
    var uploadData = PostDynamic(
            "1", null, null, "",
            ArrayList(), "1", VoteUpDate("", ArrayList()), "1", "", ""
    )
    /**
     * Handler() binds to the looper of the thread that builds the activity, so the upload
     * callback's message runs the frame extraction and compression on that thread.
     */
    var mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Sent only by the video upload's onSuccess, so the cover is built only after the
                // video is already in the bucket.
                1 -> {
                    val map = getVideoThumb()
                    val file = BitmapUtils.saveBitmap(map, fileNAme)
                    val path = file.path
                    if ("" != path && null != path) {
                        val f = File(path)
                        // This loading indicator is dismissed by updateVideo, updatePic or a
                        // compression error.
                        ProgressDialog.showLoading(this@PublishVideoActivity)
                        compressMore(f.path)
                    }
                }
            }
        }
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerPublishVIdeoComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .publishVideoModule(
                PublishVideoModule(
                    this
                )
            )
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int =
        R.layout.activity_publish_video

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        //预先请求token
        mPresenter!!.getStsToken()
        // DetectDataUtil takes a token of its own for the cover upload in compressMore.
        DetectDataUtil.getStsToken()

        val radiusImageWidget = findViewById<RadiusImageWidget>(R.id.ic_video_img)
        radiusImageWidget.setCornerRadiiDP(5f, 5f, 5f, 5f)

        mVideoPath = intent.getStringExtra("path")

        // Glide decodes a still frame from the video path to show as the preview.
        if (mVideoPath != null) {
            Glide.with(this).asBitmap().load(mVideoPath)
                .into(findViewById<RadiusImageWidget>(R.id.ic_video_img))
            videoduration = intent.getStringExtra("duration")
            Log.i("initData", "" + videoduration)
            if (null != videoduration && "" != videoduration) {
                // The duration extra is in milliseconds. For example, "8500" becomes 8 seconds and
                // shows "00:08", "45000" shows "00:45", and 60 seconds or more shows "01:00".
                videoduration = (videoduration.toInt() / 1000).toString()
                if (videoduration.toInt() < 10)
                    videoduration = ("00:0$videoduration")
                else if (videoduration.toInt() >= 60)
                    videoduration = "01:00"
                else
                    videoduration = ("00:$videoduration")
            }
            val duration = findViewById<TextView>(R.id.duration)
            duration.setText(videoduration)
        }

        val locationText = findViewById<TextView>(R.id.location_text)
        locationText.setText(Constants.locationStr)

        // Builds the upload dialog now so that progress_bar exists before any progress callback
        // fires.
        initDialog(this)
    }

    /**
     * Opens the player only when a path was given.
     */
    fun addVideoImage(v: View) {
        if (mVideoPath != "") {
            startActivity(
                PlayVideoActivity.creatIntent(this, mVideoPath)
            )
        }
    }

    fun showSelectDialog(v: View) {
        val text = findViewById<TextView>(R.id.select_text)
        // The dialog writes the chosen value into the label and calls back with it for
        // uploadData.visual.
        BottomDialogUtils.showAuthorityDialog(this, text) { uploadData.visual = it }
    }

    fun retureFinsh(v: View) {
        finish()
    }

    fun publishOnclicj(v: View) {
        val icEditText = findViewById<EditText>(R.id.ic_edit_text)
        val text = icEditText.getText()
        uploadData.title = text.toString().trim()
        // With no video path, the tap does nothing.
        if (mVideoPath != "") {
            showDialog()
            val client = oss
            // No token has arrived yet: the tap fails, but a new token is requested, so a later
            // tap can succeed once getStsToken has built the client.
            if (client == null) {
                dissDialog()
                mPresenter!!.getStsToken()
                toastShort("上传失败")
                return
            }
            // The object key is the video prefix plus fileNameTime, for example
            // "<prefix>1700000000000.mp4".
            asyncUpLoad(client, "${Api.videoPrefix}${fileNameTime}.mp4", mVideoPath)
        }
    }

    /**
     * Set once when the activity is built, so repeated publish taps upload to the same object key.
     */
    var fileNameTime = System.currentTimeMillis()

    fun getVideoThumb(): Bitmap {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(mVideoPath)
            // The time is in microseconds, so this returns the sync frame nearest the start of the
            // clip; the retriever is released in finally whether or not this succeeds.
            return media.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            media.release()
        }
    }

    /**
     * Writes a start frame as a new JPEG named by the current time, deleting any file of the same
     * name first, and returns its absolute path.
     */
    fun bitmap2File(): String? {
        var filename: String? = null
        try {
            val f = File(Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".jpg")
            Log.i("bitmap2File", "f.path" + f.path)
            if (f.exists()) {
                f.delete()
            }
            FileOutputStream(f).use { out ->
                val bitmap = getVideoThumb()
                // Written at JPEG quality 100. Any exception makes the method return null instead of
                // a path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            filename = f.absolutePath
        } catch (e: Exception) {
            return null
        }
        return filename
    }

    override fun showMessage(message: String) {

    }

    override fun updateSuccess(data: String?) {
        // Called once the presenter's PostVideo succeeds; the screen closes after the toast.
        toastShort("发布成功，等待审核")
        finish()
    }

    /**
     * Keeps the token in Constants.ossToken and rebuilds the client, replacing any earlier oss
     * instance.
     */
    override fun getStsToken(data: Stoken) {
        if (!Objects.isNull(data)) {
            Constants.ossToken = data
            val accessKeyId = Constants.ossToken!!.accessKeyId
            val accessKeySecret = Constants.ossToken!!.accessKeySecret
            val stsToken = Constants.ossToken!!.securityToken
            initOSS(accessKeyId, accessKeySecret, stsToken)
        }
    }

    /**
     * Saves a start frame to the same fileNAme that the handler path uses.
     */
    fun saveBitmap() {
        val video = getVideoThumb()
        BitmapUtils.saveBitmap(video, fileNAme)
        Log.e(TAG, "保存图片")
    }

    fun initOSS(accessKeyId: String, accessKeySecret: String, securityToken: String) {
        val credentialProvider = object : OSSStsTokenCredentialProvider(
            accessKeyId,
            accessKeySecret,
            securityToken
        ) {
            // Returns the parent's token unchanged.
            override fun getFederationToken(): OSSFederationToken {
                return super.getFederationToken()
            }
        }

        val conf = ClientConfiguration()
        // Timeouts are in milliseconds: 15 seconds to connect and 60 seconds per socket read, with
        // up to 5 parallel requests and 2 retries each.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 60 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2

        // oss为全局变量，endpoint是一个OSS区域地址
        OSSLog.enableLog()
        // The client uses the application context, so it does not keep this activity alive.
        oss = OSSClient(
            BaseApplication.instance,
            Api.imgBase,
            credentialProvider,
            conf
        )
    }

    override fun updateVideo(data: String?) {
        // Closes the loading indicator; an empty or missing result shows a failure toast, and the
        // screen stays open.
        ProgressDialog.dismiss()
        if (data == null || data == "") {
            toastShort("上传失败")
        }
    }

    fun asyncUpLoad(
        oss: OSS,
        objectKey: String,
        uploadFilePath: String
    ) {
        val endpoint = Api.imgBase
        // With an empty key or path, the method returns without starting a request.
        if (TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(uploadFilePath)) {
            return
        }
        val put =
            PutObjectRequest(Api.bucketName, objectKey, uploadFilePath)
        // The fraction is rounded to two places before scaling: 512 of 2048 bytes gives 0.25, so
        // 25; 1 of 3 gives 0.33, so 33.
        put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
            val uploadProgress = BigDecimal(currentSize.toDouble() / totalSize.toDouble())
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal(100))
                .toBigInteger()
            Log.i("asyncUpLoad", "" + uploadProgress)
            // The bar exists only after initDialog has run.
            if (progress_bar != null) {
                progress_bar!!.progress = uploadProgress.toInt()
            }
        }
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    // The object's URL is the store's address followed by the key (as for the
                    // cover, DetectDataUtil); it is stored as the video URL before the cover
                    // image is uploaded.
                    val url = endpoint + objectKey
                    uploadData.videoUrl = url
                    dissDialog()
                    mHandler.sendEmptyMessage(1)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // The dialog is dismissed on any failure; neither the cover step nor the post
                    // runs.
                    dissDialog()
                    // 请求异常
                    toastShort("上传失败")
                    clientExcepion?.printStackTrace()
                    // A service error carries the OSS error code and request ids, which are logged
                    // for lookup.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                }
            })
    }

    override fun updatePic(data: List<String>?) {
        // Stops the loading indicator for a cover result; a null or empty list shows a failure
        // toast.
        ProgressDialog.dismiss()
        if (data == null || data.isEmpty()) {
            toastShort("上传失败")
        }
    }

    private fun compressMore(str: String) {
        Luban.with(BaseApplication.context)
            .load(File(str))
            .ignoreBy(500)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    val dataList = ArrayList<faceUpdate>()
                    dataList.add(
                        faceUpdate(
                            "${Api.imgPrefix}${file.name}.jpg", file.path, UtilInfo.getImageSize(
                                file.path
                            )!![0], UtilInfo.getImageSize(file.path)!![1]
                        )
                    )
                    DetectDataUtil.asyncUpLoad(dataList) { data ->
                        Log.i("DetectDataUtil", "" + data!!.size)
                        // Only one image is sent, so at least one returned URL means success; its
                        // first entry becomes the cover, and the post goes out with the video URL
                        // set earlier.
                        if (data.size >= dataList.size) {
                            uploadData.videoPic = data[0]
                            mPresenter?.PostVideo(uploadData)
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    // Compression failed, so the loading indicator is closed and no post is made.
                    ProgressDialog.dismiss()
                    toastShort("上传失败")
                }
            }).launch()
    }

    /**
     * 对话框
     */
    fun initDialog(context: Context) {
        val set = LayoutInflater.from(context.applicationContext)
        val inflate = set.inflate(R.layout.dialog_loading_2, null)
        // Tapping outside the dialog or pressing back closes it without stopping the upload.
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        val window = dialog!!.window
        window!!.setContentView(inflate)
        // This bar is the one the progress callback in asyncUpLoad updates.
        progress_bar = inflate.findViewById<HorizontalProgressbar>(R.id.progress_bar)

    }

    fun showDialog() {
        dialog?.show()
    }

    fun dissDialog() {
        dialog?.dismiss()
    }

    companion object {
        /**
         * The duration is a string of milliseconds, which initData divides by 1000 to show the
         * clip length.
         */
        fun creatIntent(context: Context, path: String, duration: String): Intent {
            val intent = Intent(context, PublishVideoActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("duration", duration)
            return intent
        }
    }


}

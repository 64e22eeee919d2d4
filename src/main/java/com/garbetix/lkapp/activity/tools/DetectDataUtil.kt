/*
 * Wraps the face-verification network calls as callback helpers: each request runs on an RxJava io
 * thread, and its outcome reaches the caller's lambdas on the main thread. downLoadPic fetches the
 * remote face image through Glide and copies it into the cache directory. It then passes the local
 * path to match, which Base64-encodes both images, sends them through the Baidu client and accepts
 * a score of 60 or more. The four string fields are shared mutable state that callers set and
 * reset with clear, since no method here reads them.
 */
package com.garbetix.lkapp.activity.tools

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MUploadRealImgReqDto
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaiduObserver
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetroFitClientBaidu
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.FileUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object DetectDataUtil {

    var mFace = ""
    var oldAvater = ""
    var oldOriginalFilename = ""
    var realImg = ""

    /**
     * Being fields of a singleton object, these values survive across screens until this is
     * called.
     */
    fun clear() {
        mFace = ""
        oldAvater = ""
        oldOriginalFilename = ""
        realImg = ""
    }

    /**
     * Each file becomes a part named "file", and its local path is sent alongside it; the callback
     * fires only when the response carries non-null data.
     */
    fun upload(activity: Activity,files:ArrayList<File>, function: (result: ArrayList<MUpload>) -> Unit) {
        val parts = ArrayList<MultipartBody.Part>()
        val detachFiles = ArrayList<String>()
        files.forEach{
            val requestFile =
                it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", it.name, requestFile)
            parts.add(part)

            // Paths are added in the same order as the parts, so index i of both lists refers to
            // the same file.
            detachFiles.add(it.path)
        }

        RetrofitClient.gClient.upload(detachFiles,parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    // A null body or null data calls neither the callback nor the toast, so the
                    // caller gets no signal.
                    t?.data?.let {
                        function(it)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, activity, true))
    }

    /**
     * 比对图片
     */
    fun downLoadPic(
        activity: Activity,
        face: String,
        real: String,
        baiduToken:String,
        view: View,
        function: (result: MFaceMatch) -> Unit,
        error: (errMsg: String) -> Unit
    ) {

        // Glide's get() blocks until the download finishes, which is why this source is subscribed
        // on the io scheduler; a failed download reaches the error consumer below.
        Observable.create(ObservableOnSubscribe<File> { e ->
            e.onNext(
                Glide.with(activity)
                    .load(face)
                    .downloadOnly(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    ).get()
            )
            e.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe({ cacheFile ->
                //创建一个文件，用于存放原图片

                val dir = File(activity.cacheDir, "your_picture_save_path")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // A millisecond timestamp name keeps calls made in different milliseconds from
                // overwriting each other's copy.
                val filename = System.currentTimeMillis().toString() + ".jpg"
                val dest = File(dir, filename)
                FileUtils.copy(cacheFile, dest)
                view.post(Runnable {
                    match(
                        dest.path,
                        real,
                        baiduToken,
                        activity,
                        function,
                        error
                    )
                    // Deleting right after match returns works because match reads and
                    // Base64-encodes the file synchronously while building its request.
                    dest.delete()
                })
            }, { t ->
                view.post(Runnable {
                    // A throwable without a message is reported as an empty string.
                    error(t.message ?: "")
                })
            })

    }

    /**
     * 人脸比对
     * @param face1
     * @param face2
     * @param function
     */
    private fun match(
        face1: String,
        face2: String,
        baiduToken:String,
        activity: Activity,
        function: (result: MFaceMatch) -> Unit,
        error: (errMsg: String) -> Unit
    ) {
        Logger.d("人脸比对照片：face1>$face1 face2>$face2")

        // Both entries are built the same way apart from the image, so the comparison depends on
        // which two files are given, not on their order.
        val list: ArrayList<PFaceMatch> = ArrayList<PFaceMatch>()
        list.add(
            PFaceMatch(
                "LIVE", BaseUtils().getImgStr(face1), "BASE64",
                "NONE", "NONE"
            )
        )
        list.add(
            PFaceMatch(
                "LIVE", BaseUtils().getImgStr(face2), "BASE64",
                "NONE", "NONE"
            )
        )

        RetroFitClientBaidu.gClient.match(baiduToken,list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object : ResponseCallBack<MFaceMatch> {
                override fun onSuccess(t: MFaceMatch?) {
                    // A null response body calls neither function nor error.
                    t?.let {
                        if (it.result != null) {
                            // A score of 60 is accepted and function gets the whole response,
                            // while 59 is rejected with the "cannot confirm it is you" message.
                            if (it.result.score >= 60) {
                                function(it)
                            } else {
                                errorFunction("不能确定是本人哦")
                            }
                        } else {
                            errorFunction("人脸匹配失败")
                        }
                    }
                }

                // Every failure path toasts here and also forwards the message to error, so
                // callers need not show their own toast.
                fun errorFunction(errorMsg: String) {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    error(errorMsg)
                }

                override fun onFail(errorMsg: String) {
                    // The server's message is dropped and replaced by the fixed face-match-failed
                    // text.
                    errorFunction("人脸匹配失败")
                }
            }, activity, true))
    }

    /**
     * 图片上传到服务器
     */
    fun upLoadAlbum(context: Context, face1: String, function: (realImg: String?) -> Unit, error: (errMsg: String) -> Unit) {

        RetrofitClient.gClient.uploadRealPhoto(MUploadRealImgReqDto(photoUrl = face1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    // A null body calls error with an empty message, while a non-null body passes
                    // its data even when that data is null.
                    if (t != null) {
                        function(t.data)
                    } else {
                        error("")
                    }
                }

                override fun onFail(errorMsg: String) {
                    // The message is shown through ToastUtil before being forwarded, so the user
                    // sees it even if error ignores it.
                    ToastUtil.toastShortMessage(errorMsg)
                    error(errorMsg)
                }
            }, context, false))
    }
    /**
     * 人脸认证
     */
    fun faceAuth(context: Context, faceImg:String, function: (realImg: MMineInfo) -> Unit, error: (errMsg: String) -> Unit) {
        // When no stored user info exists, no request is sent and neither callback fires.
        UserInfoGet().getMMineInfo(context)?.let {
            RetrofitClient.gClient.faceAuth(faceImg, it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        // A null body or null data leaves both callbacks uncalled, unlike onFail
                        // below.
                        t?.data?.let {
                            function(it)
                        }

                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        error(errorMsg)
                    }
                }, context, true))
        }
    }

    /**
     * 照片提交服务器
     */
    fun faceIsRegister(
        context: Context,
        imgUrl:  String,
        uploads: ArrayList<MUpload>,
        function: (Boolean, String, BaseModel<String>?) -> Unit
    ) {
        RetrofitClient.gClient.faceIsRegister(
            imgUrl
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                // Success reports true with an empty message and passes the raw model, which may
                // be null.
                override fun onSuccess(t: BaseModel<String>?) {
                    function(true,"",t)
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                    // Failure reports false with the server's message and no model, after showing
                    // it as a toast.
                    function(false,errorMsg,null)
                }
            }, context, false))
    }
}

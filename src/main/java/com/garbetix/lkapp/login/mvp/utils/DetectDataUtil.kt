/*
 * Prepares image files and uploads them by two routes: a multipart POST to the app's own server,
 * or direct puts to Alibaba Cloud OSS. getFile and compressFile turn a Bitmap into a JPEG in the
 * cache directory and shrink it, passing the result to a callback. For OSS, getStsToken must
 * complete first, because it builds the shared oss client through initOSS and asyncUpLoad skips
 * every item while that client is null. Results arrive only through callbacks; most failures are
 * just printed, so the callback is simply never called. A few string fields hold shared state that
 * clear() resets together.
 */
package com.garbetix.lkapp.login.mvp.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object DetectDataUtil {

    /**
     * Stays null until initOSS runs; each later call to initOSS replaces it.
     */
    var oss:OSS? = null
    var accessToke:String ?=null

    var mFace:String =""
    /**
     * Without this the generated setter would be setOldAvater(String) on the JVM and would clash
     * with the explicit function below; the rename lets both exist.
     */
    @set:JvmName("oldAvater")
    var oldAvater:String =""

    fun setOldAvater(value: String) {
        oldAvater = value
    }
    var oldOriginalFilename=""
    var realImg =""

    /**
     * Resets all four string fields to empty. The oss client and the token are left in place.
     */
    fun clear(){
        mFace =""
        oldAvater =""
        oldOriginalFilename=""
        realImg =""
    }

    /**
     * Each file becomes one part named "file", sent in list order in a single request. On a
     * success status the callback gets the returned list, or an empty list when data is null. Any
     * other status shows the message, and network errors are only printed.
     */
    fun upload(context: Context, files: java.util.ArrayList<File>, funcation: (List<String>) -> Unit) {
        var parts = mutableListOf<MultipartBody.Part>()
        files.forEach {
            var parcelFileDescriptor = context.contentResolver.openFileDescriptor(Uri.fromFile(it), "r")
            var fileDescriptor = parcelFileDescriptor?.fileDescriptor
            // Reads the whole file into memory; use() closes the stream and the descriptor even if
            // the read throws.
            var mImg = parcelFileDescriptor.use { FileInputStream(fileDescriptor).use { s -> s.readBytes() } }
            var body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), mImg)
            var part = MultipartBody.Part.createFormData("file", it.name, body);
            parts.add(part)
        }
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
                .repositoryManager().obtainRetrofitService(CommonApi::class.java)
                .postImg(parts)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<List<String>>> {
                    override fun onNext(t: BaseReseponse<List<String>>) {
                        // Only the status code is compared. A successful response with null data
                        // still calls the callback, with an empty list.
                        if (t.status == Api.httpSuccessCode) {
                            funcation(t.data ?: emptyList())
                        } else {
                            ToastUtils.showLong("${t.msg}")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * Every call writes to the same cacheDir/temp.jpg, so a second call overwrites the first file.
     * The File is returned even when writing failed, and it may then be empty or partial.
     */
    fun getFile(context: Context, bitmap: Bitmap): File {
        var baos: ByteArrayOutputStream = ByteArrayOutputStream();
        // Quality 50 is on the 0–100 scale, so the JPEG is encoded at medium quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)//0-100   100不压缩

        var filesDir = context.getCacheDir()
        var path = filesDir.absolutePath + "/temp.jpg"
        var file: File = File(path)
        try {
            file.createNewFile()
            var fos: FileOutputStream = FileOutputStream(file)

            var isBm: InputStream = ByteArrayInputStream(baos.toByteArray())

            // Copies in 100 KB chunks: a 250 KB image takes three writes of 100, 100 and 50 KB.
            var buffer = ByteArray(1024*100)
            var len = -1
            try {
                while ((isBm.read(buffer).also { len = it }) !=-1){
                    fos.write(buffer,0,len)
                }
            } finally {
                fos.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Compression runs asynchronously. The callback receives Luban's output file on success, and
     * on error nothing is called.
     */
    fun compressFile(context: Context, file: File,funcation:(File) ->Unit) {
        Luban.with(context)
                .ignoreBy(1024)
                .load(file)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File) {
                        funcation(file)
                        Log.e("tag", "------------ onSuccess ")
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }
                }).launch()
    }


    /**
     * On a success status with data present, it stores the token in Constants.ossToken and builds
     * the client from its three fields. On any other outcome oss stays as it was.
     */
    fun getStsToken(){
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
                .repositoryManager().obtainRetrofitService(FindApi::class.java)
                .getStsToken()
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<Stoken>> {
                    override fun onNext(reseponse: BaseReseponse<Stoken>) {
                        if (reseponse.status == Api.httpSuccessCode && reseponse.data!=null) {
                            Constants.ossToken = reseponse.data

                            var accessKeyId=Constants.ossToken!!.accessKeyId
                            var accessKeySecret=Constants.ossToken!!.accessKeySecret
                            var securityToken=Constants.ossToken!!.securityToken
                            initOSS(accessKeyId,accessKeySecret,securityToken)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }


    /**
     * Api.imgBase serves as the OSS endpoint. asyncUpLoad uses the same value as the prefix of the
     * URLs it returns.
     */
    fun initOSS(accessKeyId:String,accessKeySecret:String,securityToken:String) {
        var endpoint = Api.imgBase
        // The override only forwards to super, so the credentials behave like those of the parent
        // provider.
        val credentialProvider = object : OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken) {
            override fun getFederationToken(): OSSFederationToken {
                return super.getFederationToken()
            }
        }

        // Timeouts are in milliseconds: 15 s to connect and 60 s for socket reads. At most 5
        // requests run at once, and a failed request is retried up to 2 times.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 60* 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        OSSLog.enableLog()

        oss = OSSClient(BaseApplication.getInstance(), endpoint, credentialProvider, conf)
    }


    /**
     * The URL list is built in full, in input order, while the uploads run on the SDK's threads.
     * Every item gets a URL, even one that is skipped.
     */
    fun asyncUpLoad(mList: List<faceUpdate>, funcation: (List<String>) -> Unit) {
        var endpoint = Api.imgBase.toString()
        val index = AtomicInteger()
        var pathList:MutableList<String> = arrayListOf()
        for (item in mList) {
            var key = item.objectKey
            var url = "$endpoint${key}"
            // For example, key "a/b.jpg" at 640×480 gives "<imgBase>a/b.jpg?640x480". The last
            // item's URL is added before its upload starts, so the list is complete once every
            // upload has succeeded.
            pathList.add("${url}?${item.imgWidth}x${item.imgHeight}")
            // An item is uploaded only if it has a key and a local path and the client exists.
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(item.uploadFilePath) && oss !=null){
                val put = PutObjectRequest(Api.bucketName, item.objectKey, item.uploadFilePath)
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->

                }
                oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult?> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        Log.i("onSuccess", "" + url)
                        // Fires only once every item has uploaded (the callbacks come on the SDK's
                        // threads, so the count is atomic). A skipped item (empty key or
                        // path, or null oss) or a failed upload keeps index below the list size,
                        // so funcation never runs. An empty list never starts an upload, so it
                        // never runs either.
                        if(index.incrementAndGet() >= mList.size){
                            funcation(pathList)
                        }
                    }

                    // A failure does not increment the count, so one failed item means the
                    // callback is never called.
                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        // Shows a short failure toast and closes the progress dialog, then logs
                        // the client error and any service error details.
                        CustomToast.makeCustomText(BaseApplication.getContext(), "上传失败", Toast.LENGTH_SHORT).show()
                        ProgressDialog.dismiss()
                        clientExcepion?.printStackTrace()
                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.errorCode)
                            Log.e("RequestId", serviceException.requestId)
                            Log.e("HostId", serviceException.hostId)
                            Log.e("RawMessage", serviceException.rawMessage)
                        }
                    }
                })
            }
        }

    }
}

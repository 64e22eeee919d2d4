/*
 * Upload helpers and small compatibility extensions. Each upload function wraps every file as a
 * multipart part under the field "file", collects the file paths in the same order, and sends both
 * through the shared Retrofit client. The request runs on the io scheduler and the result is
 * delivered on the main thread. upload passes back only the first returned URL, while uploadAll
 * passes the whole returned list; both show the error message as a toast on failure. The rest are
 * version-dependent wrappers for HTML parsing and color state lists, a generic Gson parse, and a
 * permission hint toast.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.interface_.UploadInterface
import com.garbetix.lkapp.interface_.UploadListInterface
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 上传
 *
 */

fun upload(uri: ArrayList<File>, context: Context, upload: UploadInterface) {

    // params and url are filled in the same loop, so the parts and the paths line up index by
    // index with the input list.
    val params = ArrayList<MultipartBody.Part>()
    val url = ArrayList<String>()
    for (item in uri) {
        val requestFile = item.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", item.name, requestFile)
        params.add(body)
        url.add(item.path.toString());
        Log.i("filePath", item.path)
    }
    RetrofitClient.gClient.upload(url, params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(base: BaseModel<ArrayList<MUpload>>?) {
                    // When the response or its data is null, the callback is never called and no
                    // toast is shown.
                    if (base?.data != null) {
                        // Only index 0 is used even if several files were sent, so data must hold
                        // at least one entry.
                        upload.sendUrl(base.data!![0].fileUrl)
                    }
                }

                override fun onFail(errorMsg: String) {
                    // On failure only a toast is shown, and upload is not called.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, null))

}

/**
 * 上传
 *
 */
fun uploadAll(files: ArrayList<File>, context: Context, uploadInterface: UploadListInterface) {

    val params = ArrayList<MultipartBody.Part>()
    val url = ArrayList<String>()
    for (item in files) {
        val requestFile = item.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", item.name, requestFile)
        params.add(body)
        url.add(item.path.toString());
        Log.i("filePath", item.path)
    }
    RetrofitClient.gClient.upload(url, params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(base: BaseModel<ArrayList<MUpload>>?) {
                    if (base?.data != null) {
                        // Hands over the full list in the order the server returned it.
                        uploadInterface.sendUrl(base.data!!)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, null))

}


/**
 * 解析 Html 字符串
 *
 * @return 富文本
 */
fun String.fromHtml(): Spanned {
    // On API 24+ compact mode is used, which separates block elements with single line breaks;
    // older versions use the single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * Gson 泛型
 *
 * @param json 字符串
 */
inline fun <reified T> Gson.fromJson(json: String): T {
    // The anonymous TypeToken subclass captures the reified T, so a generic type such as List<Foo>
    // survives erasure; this needs inline plus reified.
    return this.fromJson(json, object : TypeToken<T>() {}.type)
}

/**
 * 获取 ColorStateList
 *
 * @param id Color ID
 */
fun Resources.getColorStates(id: Int): ColorStateList {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A null theme means theme attributes in the color resource are not resolved.
        getColorStateList(id, null)
    } else {
        @Suppress("DEPRECATION")
        getColorStateList(id)
    }
}

/**
 * 申请权限提示
 */
fun toastAuthority(text: String) {
    // The permission name is inserted into a fixed message shown as a short toast.
    ToastUtil.toastShortMessage("需要您去设置里获取" + text + "权限哦");
}

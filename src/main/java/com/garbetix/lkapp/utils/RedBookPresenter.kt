/*
 * Customizes the look of an image picker and takes over its complete button, turning the selection
 * into uploads. When the selection starts with an image, every selected file is compressed with
 * Luban. The compressed files are then either returned to the caller as JSON or sent to the server
 * by upload. When the first item is a video, a cover frame is extracted and both go through
 * uploadFirst. Server replies are serialized with Gson and either returned through setResult or
 * handed to PublishActivity or UpLoadVideoActivity, after which the picker activity finishes. The
 * two constructor flags choose the exit, and localImageUrl carries the chosen video's path from
 * the click handler into the upload callback.
 */
package com.garbetix.lkapp.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.moment.PublishActivity
import com.garbetix.lkapp.activity.moment.UpLoadVideoActivity
import com.garbetix.lkapp.interface_.UploadInterface
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.ypx.imagepicker.adapter.PickerItemAdapter
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig
import com.ypx.imagepicker.data.ICameraExecutor
import com.ypx.imagepicker.data.IReloadExecutor
import com.ypx.imagepicker.data.ProgressSceneEnum
import com.ypx.imagepicker.presenter.IPickerPresenter
import com.ypx.imagepicker.utils.PViewSizeUtils
import com.ypx.imagepicker.views.PickerUiConfig
import com.ypx.imagepicker.views.redbook.RedBookUiProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * isAlbum makes compressed images return to the caller without any upload. isAdd decides, after an
 * image upload, between returning the server list to the caller and opening PublishActivity.
 */
class RedBookPresenter(isAdd:Boolean,isAlbum:Boolean): IPickerPresenter, UploadInterface {

    private var uiConfig: PickerUiConfig? = null

    private var mIsAdd = isAdd

    /**
     * Read only when the last compression result arrives, so a change made before then still takes
     * effect.
     */
    var mIsAlbum = isAlbum

    override fun displayImage(view: View, item: ImageItem, size: Int, isThumbnail: Boolean) {
        // view must be an ImageView or the cast throws. Thumbnails are decoded at the requested
        // size to keep grid memory small, while full previews ask for ARGB_8888 colour depth.
        if (isThumbnail) {
            Glide.with(view.context).load(item.path).override(size).into(view as ImageView)

        } else {
            Glide.with(view.context).load(item.path).apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).into(view as ImageView)
        }
    }


    override fun getUiConfig(context: Context?): PickerUiConfig {
        val config = PickerUiConfig()
        // With a null context the default PickerUiConfig is returned unchanged, because the colour
        // resources need a context to resolve.
        context?.let {
            config.apply {
                setShowStatusBar(true)
                setStatusBarColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                setPickerBackgroundColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                setSingleCropBackgroundColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                setPreviewBackgroundColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                setFolderListOpenDirection(1)
                setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 0f))
                setCropViewBackgroundColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                setPickerUiProvider(RedBookUiProvider())
            }
        }
        return config
    }

    override fun tip(context: Context?, msg: String) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun overMaxCountTip(context: Context?, maxCount: Int) {
        context ?: return
        val dialog = AlertDialog.Builder(context)
        // The message is the first resource, the count and the second resource joined with no
        // separator. For example, maxCount 9 gives prefix + "9" + suffix.
        dialog.setMessage("${context.getString(R.string.最多选择) + maxCount + context.getString(R.string.个文件)}")
        dialog.setPositiveButton(R.string.确定) { dd, _ ->
            dd.dismiss()
        }
        val ad = dialog.create()
        ad.show()
    }

    override fun showProgressDialog(activity: Activity?, progressSceneEnum: ProgressSceneEnum): DialogInterface {
        var msg: String? = null
        // Only the crop scene gets its own text; every other scene shows the loading text.
        if (progressSceneEnum == ProgressSceneEnum.crop) {
            msg = activity?.getString(R.string.正在裁剪)
        } else {
            msg = activity?.getString(R.string.正在加载)
        }
        return ProgressDialog.show(activity, null, msg)
    }

    override fun sendUrl(fileUrl: String) {
        TODO("not implemented")
    }

    private var localImageUrl = ""
    private var localVideoUrl = ""

    /**
     * Returns true whenever a non-null activity and a non-empty list arrive, even for an
     * unsupported type, so the click counts as handled here. A null activity or an empty list
     * returns false.
     */
    override fun interceptPickerCompleteClick(activity: Activity?, selectedList: ArrayList<ImageItem>, selectConfig: BaseSelectConfig): Boolean {
        if (activity != null &&selectedList.isNotEmpty()) {
            // The branch is chosen from the first item's mimeType alone, so a mixed selection is
            // handled as whatever its first item is.
            if (selectedList[0].mimeType.contains("image")){
                val input = ArrayList<File>()
                val output = ArrayList<File>()
                selectedList.forEach {
                    input.add(File(it.path))
                }
                // ignoreBy sets the size threshold in KB below which Luban hands back the file
                // without compressing it.
                Luban.with(activity)
                        .load(input)
                        .ignoreBy(1024)
                        .setCompressListener(object : OnCompressListener {
                            // Assumes the activity is a BaseActivity; any other Activity makes
                            // this cast throw.
                            override fun onStart() {
                                (activity as BaseActivity).showCompressPopupWindow(activity)
                            }

                            // Called once per file. Results are gathered in output, and the next
                            // step runs only when output is as long as input. For example, with
                            // three images the third success brings output.size to 3. A null file
                            // is not added, so the counts then never match and nothing is returned
                            // or uploaded.
                            override fun onSuccess(file: File?) {
                                (activity as BaseActivity).dismissCompressPopupWindow()
                                if (file != null) {
                                    output.add(file)
                                }
                                if (output.size == input.size) {
                                    if (mIsAlbum){
                                        val intent = Intent()
                                        // The compressed File list is stored as JSON under
                                        // "albumPic" for the caller to read back.
                                        intent.putExtra("albumPic",Gson().toJson(output))
                                        activity.setResult(Activity.RESULT_OK,intent)
                                        activity.finish()
                                    }else{
                                        upload(activity, output)
                                    }
                                }

                            }

                            override fun onError(e: Throwable?) {
                                (activity as BaseActivity).dismissCompressPopupWindow()
                                // On a compression error the popup is closed and a toast is shown,
                                // and no result is set.
                                Toast.makeText(activity, "图片压缩失败", Toast.LENGTH_SHORT).show()
                            }
                        }).launch()
            }else{
                if (selectedList[0].mimeType.contains("video")){
                    // Kept so the uploadFirst callback can pass it to UpLoadVideoActivity as
                    // "localUrl".
                    localImageUrl = selectedList[0].path
                    val pic = BaseUtils().videoFirstFPS(selectedList[0].path)
                    // The timestamp in the file name keeps covers from repeated picks from
                    // overwriting each other in the cache directory.
                    val file = BaseUtils().bitmapToFile(pic,activity.externalCacheDir?.path+"/LianKaFace"+Date().time+".jpg")
                    val input = ArrayList<File>()
                    val output = ArrayList<File>()
                    output.add(file)
                    // The order matters: the cover must be at index 0 and the video at index 1,
                    // because uploadFirst reads them by those positions.
                    input.add(file)
                    input.add(File(selectedList[0].path))
                    uploadFirst(activity,input)
                }else{
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.请选择重新图片或视频), Toast.LENGTH_SHORT).show()
                }
            }
            return true
        }
        return false
    }

    /**
     * 客户选取文件全部压缩完成后，在此上传文件
     *
     */
    fun upload(activity: Activity,files: ArrayList<File>) {
        // Every file becomes a multipart part named "file" with its own file name, and its local
        // path goes into picPath. Both lists therefore keep the same order as files.
        val urls = ArrayList<MultipartBody.Part>()
        val picPath = ArrayList<String>()
        files.forEach {
            val requestBody: RequestBody = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            urls.add(MultipartBody.Part.createFormData("file", it.name,requestBody))
            picPath.add(it.path)
        }
        // The request runs on the IO scheduler and the callbacks on the main thread, so the toasts
        // and activity calls inside them run on the UI thread.
        RetrofitClient.getGClient().upload(picPath,urls).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>?> {
                override fun onFail(errorMsg: String) {
                    Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    // Logs the data's toString output wrapped as a JSON string, not the structured
                    // list.
                    LogUtils.d("videoInfo", Gson().toJson(t?.data.toString()))

                    // If the response or its data is null, nothing is set or started and the
                    // picker stays open.
                    if (t != null){
                        val list = t.data
                        if (list != null){
                            // The same server list goes either back to the caller under
                            // "addedList" or forward to PublishActivity under "selectList"; the
                            // picker finishes in both cases.
                            if (mIsAdd){
                                val intent = Intent()
                                intent.putExtra("addedList",Gson().toJson(list))
                                activity.setResult(Activity.RESULT_OK,intent)
                                activity.finish()
                            }else{
                                val intent = Intent(activity,PublishActivity::class.java)
                                intent.putExtra("selectList", Gson().toJson(list))
                                activity.startActivity(intent)
                                activity.finish()
                            }
                        }
                    }

                }
            },activity,true,null))

    }

    // fileVideo[0] 为封面图，只传路径；fileVideo[1] 为视频文件
    private fun uploadFirst(activity: Activity, fileVideo: ArrayList<File>){
        val urls = ArrayList<MultipartBody.Part>()
        val picPath = ArrayList<String>()
        // Only the cover's local path is sent; the cover image itself is not among the parts.
        picPath.add(fileVideo[0].path)

        // The video is the only file whose bytes are uploaded in this request.
        val requestBody: RequestBody = fileVideo[1].asRequestBody("multipart/form-data".toMediaTypeOrNull())
        urls.add(MultipartBody.Part.createFormData("file", fileVideo[1].name,requestBody))

        RetrofitClient.getGClient().upload(picPath,urls).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>?> {
                override fun onFail(errorMsg: String) {
                    Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    LogUtils.d("videoInfo",Gson().toJson(t?.data.toString()))

                    if (t != null){
                        val list = t.data
                        if (list != null){
                            // Along with the server list, the local paths are passed so the next
                            // screen can use the files on the device.
                            val intent = Intent(activity,UpLoadVideoActivity::class.java)
                            intent.putExtra("videoInfo", Gson().toJson(list))
                            intent.putExtra("localUrl", localImageUrl)
                            intent.putExtra("localVideoUrl", localVideoUrl)
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    }

                }
            },activity,true,null))
    }

    override fun interceptItemClick(activity: Activity?, imageItem: ImageItem, selectImageList: ArrayList<ImageItem>, allSetImageList: ArrayList<ImageItem>, selectConfig: BaseSelectConfig, adapter: PickerItemAdapter, reloadExecutor: IReloadExecutor?): Boolean {
        // Returning false here, as in the camera and cancel hooks below, leaves these events to
        // the picker's default handling.
        return false
    }

    override fun interceptCameraClick(activity: Activity?, takePhoto: ICameraExecutor): Boolean {
        return false
    }

    override fun interceptPickerCancel(activity: Activity?, selectedList: ArrayList<ImageItem>): Boolean {
        return false
    }

}

/*
 * Lets the user view an avatar and, when the launch type is "1", replace it with a picture from
 * the camera or the gallery. The new picture is cropped, compressed and uploaded, checked by the
 * server, and then saved as the user's avatar. The field head_portrait carries the current local
 * image path through each stage. The camera branch depends on mCameraUri or mCameraImagePath,
 * which openCamera sets and onSaveInstanceState keeps. That lets the result still be found after
 * the activity is recreated.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.SelectImageDialog
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp1Activity
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_avatar.*
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Uses a bare IPresenter and does not inject a presenter, so all network calls are made directly
 * inside the activity.
 */
class AvatarActivity : AppActivity<IPresenter>(), IView {



    /**
     * Holds the avatar address passed in by the caller, with any query string removed so that the
     * loader gets the plain image address.
     */
    var avatarUrl :String = ""

    /**
     * Launch mode from the caller. Only "1" shows the button that changes the avatar.
     */
    var type :String = ""

    companion object {
        /**
         * Both extras must be supplied. initData reads them into non-null String fields, so a
         * missing extra fails at that point.
         */
        fun creatIntent(context: Context, avatar: String,type: String): Intent {
            val intent = Intent(context, AvatarActivity::class.java)
            intent.putExtra("avatar", avatar)
            intent.putExtra("type", type)
            return intent
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Restores the camera target saved in onSaveInstanceState, so a camera result that arrives
        // after the activity was recreated can still find its file.
        savedInstanceState?.let {
            mCameraUri = it.getParcelable("camera_uri")
            mCameraImagePath = it.getString("camera_image_path")
        }
        showTitle(false)
        showHeader(false)
        iv_back.setOnClickListener {
            finish()
        }
        avatarUrl = intent.getStringExtra("avatar")
        type = intent.getStringExtra("type")
        // Drops everything from the first "?" onward. For example "a.jpg?v=3" becomes "a.jpg", and
        // a URL with no "?" gets -1 and is left unchanged.
        var i = avatarUrl.indexOf("?")
        if (i >= 0) {
            avatarUrl = avatarUrl.substring(0,i)
        }
        ImageLoader.loadImage(this, avatarUrl, iv_avatar)
        if(type == "1"){
            tv_ex_avatar.visibility = View.VISIBLE
        }else{
            tv_ex_avatar.visibility = View.GONE
        }
        tv_ex_avatar.setOnClickListener {
            // The picker dialog only opens after camera and storage permissions are granted. Both
            // failure callbacks do nothing, so a denied request leaves the screen as it was.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    DetectDataUtil.getStsToken()
                    var dialog = SelectImageDialog()
                    dialog.showDialog(this@AvatarActivity,false)
                    dialog.setOnDialogItemCallBack(object : SelectImageDialog.OnDialogItemCallBack {
                        override fun onItemCallBack(tab: String, path: String) {
                            // The label "拍照" goes to the camera, and "关闭" only closes the dialog.
                            // Any other tab is treated as a picked gallery file: its path is
                            // stored and sent to the cropper.
                            when {
                                tab == "拍照" -> //拍照片
                                    openCamera()
                                tab != "关闭" -> {
                                    head_portrait = path
                                    CropImage.activity(Uri.fromFile(File(head_portrait)))
                                        .setGuidelines(CropImageView.Guidelines.OFF)
                                        .setActivityTitle("图片裁剪")
                                        .setCropMenuCropButtonTitle("确定")
                                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                                        .start(this@AvatarActivity)
                                }
                            }
                            // Runs for every tab, including the camera one, so the dialog is
                            // closed before the camera or cropper activity appears.
                            dialog.dissDialog()
                        }
                    })
                }

                override fun onRequestPermissionFailure(permissions: MutableList<String>?) {

                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {

                }
            }, RxPermissions(this@AvatarActivity)
                , ArmsUtils.obtainAppComponentFromContext(this@AvatarActivity).rxErrorHandler()
                , Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Both the camera branch and the gallery branch end up here. The cropped file's
                // path replaces head_portrait, and the upload chain then starts from that file.
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ->
                {
                    val result = CropImage.getActivityResult(data)
                    Log.i("CropImage", "" + resultCode)
                    when {
                        resultCode == Activity.RESULT_OK -> {
                            val resultUri = result.uri
                            Log.i("CropImage", "" + resultUri.path)
                            head_portrait = resultUri.path!!
                            UploadAvaterImg()
                        }
                        resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                            Log.d("PhotoActivity", "onActivityResult: Error")
                            result.error
                        }
                    }
                }
                // 拍照请求码
                500 ->
                {
                    try {
                        // On Android 10 and later the photo was written to a MediaStore entry. The
                        // entry is resolved back to a file path through uri2File so the cropper
                        // can be given a file URI.
                        if (isAndroidQ) { // Android 10 使用图片uri加载
                            val uri = mCameraUri!!
                            val file: File? =uri2File(uri!!)
                            head_portrait = file!!.path
                            CropImage.activity(Uri.fromFile(File(head_portrait)))
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .setActivityTitle("图片裁剪")
                                .setCropMenuCropButtonTitle("确定")
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .start(this@AvatarActivity)
                        } else {
                            // 使用图片路径加载
                            head_portrait = mCameraImagePath!!

                            CropImage.activity(Uri.fromFile(File(head_portrait)))
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .setActivityTitle("图片裁剪")
                                .setCropMenuCropButtonTitle("确定")
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .start(this@AvatarActivity)
                        }
                    } catch (e: FileNotFoundException) {

                    }
                }
            }
        } else if (requestCode == 500 && isAndroidQ && mCameraUri != null) {
            // A cancelled or failed capture on Android 10 and later would otherwise leave the
            // empty MediaStore row made by createImageUri.
            contentResolver.delete(mCameraUri!!, null, null)
        }
    }

    /**
     * The image path shared by the picker, camera, cropper and compressor. Each stage overwrites
     * it with the output of the previous one.
     */
    var head_portrait =""
    /**
     * Shows the progress dialog first. Every later failure path, and the final success, is
     * responsible for dismissing it.
     */
    fun UploadAvaterImg() {
        ProgressDialog.showLoading(this@AvatarActivity)
        compressMore()
    }

    /**
     * Luban's ignoreBy(500) sets the size threshold below which the file is passed through without
     * compression. Either way onSuccess receives a file to upload.
     */
    private fun compressMore() {
        Luban.with(BaseApplication.getContext())
            .load(File(head_portrait))
            .ignoreBy(500)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                // Builds a one-item upload list: the server name (Api.imgPrefix plus the file
                // name), the local path, and the width and height taken from
                // UtilInfo.getImageSize.
                override fun onSuccess(file: File) {
                    var dataList = mutableListOf<faceUpdate>()
                    dataList.add(
                        faceUpdate(
                            Api.imgPrefix + file.name,
                            file.path
                            , UtilInfo.getImageSize(file.path)!![0]
                            , UtilInfo.getImageSize(file.path)!![1]))
                    // The callback fires with the uploaded names. Because dataList holds exactly
                    // one entry, the check passes once at least one name comes back, and the first
                    // name is sent for checking.
                    DetectDataUtil.asyncUpLoad(dataList) { files ->
                        Log.i("DetectDataUtil", "" + files!!.size)
                        // 全部上传完成后检查头像
                        if (files.size >= dataList.size) {
                            getImageCheck(files[0])
                        }
                    }
                }

                // Compression failure only hides the loading dialog. runOnUiThread is used because
                // this listener may not be called on the main thread.
                override fun onError(e: Throwable) {
                    runOnUiThread { ProgressDialog.dismiss() }
                    e.printStackTrace()
                }
            }
            ).launch()
    }

    /**
     * Set just before opening face authentication, so onResume closes this screen when the user
     * returns.
     */
    var isStarFaceAuth = false

    /**
     * Asks the server about the uploaded image and branches on its answer. "1" saves the avatar
     * directly. "2" reports the image as used and opens FaceDetectSetUp1Activity with it. "3"
     * saves it only if the cached user is already face-authenticated, otherwise it starts the
     * authentication flow. A successful status with a null payload or any other value takes no
     * branch.
     */
    fun getImageCheck(img: String){

        ArmsUtils.obtainAppComponentFromContext(this)
            .repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
            .check(img)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(data: BaseReseponse<String>) {
                    if (data.status == Api.httpSuccessCode) {
                        data.data?.let {
                            when (it) {
                                "1" -> updateAvater(img)
                                "2" -> {
                                    runOnUiThread { ProgressDialog.dismiss() }
                                    toastShort("该头像已经被使用")
                                    startActivity(FaceDetectSetUp1Activity.creatIntent(this@AvatarActivity,img))
                                }
                                "3" -> {
                                    val userinfo1 = UserManager.getUserInfo()
                                    // Assumes a cached user exists. A null from
                                    // UserManager.getUserInfo() would throw here.
                                    if (userinfo1!!.isFaceAuth) {
                                        updateAvater(img)
                                    }else {
                                        runOnUiThread { ProgressDialog.dismiss() }
                                        isStarFaceAuth = true
                                        // Stores the uploaded image name with DetectDataUtil
                                        // before face authentication starts.
                                        DetectDataUtil.setOldAvater(img)
                                        startActivity(FaceDetectSetUp3Activity.creatIntent(this@AvatarActivity, "2"))
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-success status shows the server message as a long toast.
                        runOnUiThread { ProgressDialog.dismiss() }
                        showMessage(data.msg!!)
                    }
                }
                override fun onError(e: Throwable) {
                    runOnUiThread { ProgressDialog.dismiss() }
                    e.printStackTrace()
                }
                override fun onComplete() {

                }
                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Saves the uploaded name as the portrait on the server, passing an empty second argument to
     * updatePortrait, and then mirrors the change locally.
     */
    fun updateAvater(url: String) {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .updatePortrait(url,"")
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(userInfoResponse: BaseReseponse<String>) {
                    runOnUiThread { ProgressDialog.dismiss() }
                    if (userInfoResponse.status == Api.httpSuccessCode) {
                        // Updates the cached user's avatar so other screens read the new value.
                        // The LiveDataBus post below then tells UserHomeFragment to refresh its
                        // user display.
                        var userInfo = UserManager.getUserInfo()
                        userInfo?.avatar = url
                        UserManager.setUserInfo(userInfo)
                        ImageLoader.loadImage(this@AvatarActivity,url,iv_avatar)
                        LiveDataBus.get().with(UserHomeFragment.key_refresh_userinfo)
                            .postValue(UserHomeFragment.key_refresh_userinfo)
                        toastShort("更新成功")
                        // The screen closes after a successful save. The dialog was already
                        // dismissed at the top of onNext, so the second dismiss call is redundant.
                        finish()
                        runOnUiThread { ProgressDialog.dismiss() }
                    } else {
                        // On a non-success status the screen stays open so the user can try again.
                        toastShort(userInfoResponse.msg!!)
                    }
                }
                override fun onError(e: Throwable) {
                    runOnUiThread { ProgressDialog.dismiss() }
                    e.printStackTrace()
                }
                override fun onComplete() {

                }

            })
    }


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_avatar
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Decides whether the camera flow uses a MediaStore URI (Android 10 and later) or a file path
     * (older versions).
     */
    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Set only on the file-path branch. It is read back when request 500 returns on older
     * versions.
     */
    private var mCameraImagePath: String? = null
    /**
     * Used in both camera branches: it is the capture target, and on Android 10 and later it is
     * also used to read back or delete the MediaStore entry.
     */
    private var mCameraUri: Uri? = null
    internal fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //确保有相机
        if (intent.resolveActivity(packageManager) != null) {
            var imageFile: File? = null
            var imageUri: Uri? = null

            if (isAndroidQ) { // Android 10 使用图片uri加载
                imageUri = createImageUri()
            } else { // 低版本使用图片路径加载
                try {
                    imageFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (imageFile != null) {
                    mCameraImagePath = imageFile.absolutePath
                    //根据版本号不同使用不同的Uri构造器
                    imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            this,
                            packageName + ".provider",
                            imageFile
                        )
                    } else {
                        Uri.fromFile(imageFile)
                    }
                }
            }
            // Stored even when null, so an earlier target is never reused for this capture.
            mCameraUri = imageUri
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // Lets the camera app write into the URI it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(intent, 500)
            }
        }
    }

    /**
     * 创建图片路径 uri,用于 Android 10 适配
     */
    private fun createImageUri(): Uri? {
        // Inserts an empty image row and returns its URI. External storage is used when it is
        // mounted, otherwise internal storage is used. insert may return null, and openCamera then
        // skips the capture.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()
            )
        } else contentResolver.insert(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues()
        )
    }

    /**
     * 创建图片文件
     */
    private fun createImageFile(): File? {
        // Names the file from the current time in yyyyMMdd_HHmmss form with a .png suffix, so
        // captures made in different seconds get different names.
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageName = "$time.png"
        val file = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var image: File? = null
        // Assumes getExternalFilesDir returned a directory. The directory is created if it is
        // missing.
        if (!file!!.exists()) {
            file.mkdir()
        }
        image = File(file, imageName)
        // Returns null unless the storage holding the file is mounted. openCamera then launches
        // nothing.
        val state = EnvironmentCompat.getStorageState(image)
        return if (state == Environment.MEDIA_MOUNTED) {
            image
        } else null
    }

    /**
     * Android 10 使用图片uri 转换成file
     */
    private fun uri2File(uri: Uri): File {
        // Reads the DATA column for the MediaStore row to get its file path. If the query gives no
        // cursor, the URI's own path is used instead.
        var img_path: String? = null
        var proj =  arrayOf(MediaStore.Images.Media.DATA)
        var cursor: Cursor? = managedQuery(uri,proj,null,null,null)
        if(cursor == null){
            img_path =  uri.path
        }else{
            var actual_image_column_index  = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // Reads only the first row, since the URI points to a single image.
            cursor.moveToFirst()
            img_path =  cursor.getString(actual_image_column_index)
        }
        var file = File(img_path)
        return file
    }

    /**
     * Keeps the camera target across recreation so that the result handling for request 500 can
     * still find the photo.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", mCameraUri)
        outState.putString("camera_image_path", mCameraImagePath)
    }

    /**
     * Runs when returning from face authentication started by getImageCheck. The flag ensures this
     * screen closes instead of showing the old avatar.
     */
    override fun onResume() {
        super.onResume()
        if (isStarFaceAuth){
            finish()
        }
    }
}

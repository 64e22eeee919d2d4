/*
 * Lets the user pick or photograph a face image, crop it, compress and upload it, then asks a
 * server check endpoint what to do with the uploaded URL. A tap on the finish text asks for camera
 * and storage permissions and opens a chooser. From there a gallery path goes straight to
 * ImageCrop, while openCamera goes through onActivityResult (request 500) first. The crop result
 * in turn leads to uploadFile, getImageCheck, and then either updateAvater or the next setup
 * screen. imagePath, mCameraUri and mCameraImagePath are shared between these steps, and the
 * camera values are saved across activity recreation. The progress dialog shown by uploadFile is
 * dismissed only in the later compression or network callbacks.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.SelectImageDialog
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.di.component.DaggerFaceDetectSetUp1Component
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp1Module
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp1Presenter
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FaceDetectSetUp1Activity : AppActivity<FaceDetectSetUp1Presenter>(),
    FaceDetectSetUp1Contract.View {
    /**
     * Builds the Dagger component with a module bound to this view and injects the presenter
     * before the activity uses it.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceDetectSetUp1Component
            .builder()
            .appComponent(appComponent)
            .faceDetectSetUp1Module(FaceDetectSetUp1Module(this))
            .build()
            .inject(this)
    }

    var picPath: String = ""
    /**
     * Holds the local path of the current image: first the picked or captured file, then the
     * cropped output, which uploadFile reads.
     */
    var imagePath: String = ""

    companion object {

        /**
         * The "picPath" extra set here is read back in initData and loaded into the avatar view.
         */
        fun creatIntent(context: Context, picPath: String): Intent {
            val intent = Intent(context, FaceDetectSetUp1Activity::class.java)
            intent.putExtra("picPath", picPath)
            return intent
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The camera app can cause this activity to be recreated, so the URI and path are restored
        // here; without them the 500 branch of onActivityResult would find them null.
        savedInstanceState?.let {
            mCameraUri = it.getParcelable("cameraUri")
            mCameraImagePath = it.getString("cameraImagePath")
        }
        findViewById<TextView>(R.id.textView_finish).setOnClickListener {
            // The dialog appears only when all three permissions are granted; both failure
            // callbacks are empty, so a denial just ends the click.
            PermissionUtil.requestPermission(
                object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        var dialog = SelectImageDialog()
                        dialog.showDialog(this@FaceDetectSetUp1Activity, true)
                        dialog.setOnDialogItemCallBack(object : SelectImageDialog.OnDialogItemCallBack {
                            override fun onItemCallBack(tab: String, path: String) {
                                // Only "拍照" and "关闭" are matched by name; any other tab is taken
                                // as a picked image and its path is sent to cropping.
                                when (tab) {
                                    "拍照" -> {
                                        //对应的处理，打开相机
                                        openCamera()
                                    }
                                    "关闭" -> {
                                    }
                                    else -> {
                                        imagePath = path
                                        ImageCrop()
                                    }
                                }
                                // The dialog is dismissed after every choice, including "关闭".
                                dialog.dissDialog()
                            }
                        })
                    }

                    override fun onRequestPermissionFailure(permissions: MutableList<String>?) {
                    }

                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {
                    }

                },
                RxPermissions(this),
                ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        DetectDataUtil.getStsToken()
        // Shows the avatar URL passed through creatIntent until a new image replaces it.
        GlideUtils.loadUrl(
            this,
            intent.getStringExtra("picPath"),
            findViewById<CircleImageView>(R.id.imageView_avatar)
        )
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun killMyself() {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_detect_set_up1
    }

    /**
     * Absolute path of the capture file, used only below Android Q, where the camera writes to a
     * file.
     */
    private var mCameraImagePath: String? = null

    /*** Android Q媒体*/
    private val isAndroidQ =
        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
    /**
     * URI handed to the camera; on Android Q and above it is also used to read the capture back or
     * to delete the empty row after a cancel.
     */
    private var mCameraUri: Uri? = null

    /**
     * Both capture values are kept so a result that arrives after recreation can still be
     * resolved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("cameraUri", mCameraUri)
        outState.putString("cameraImagePath", mCameraImagePath)
    }


    fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Nothing happens if no app can handle the capture intent.
        if (intent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            var photoUri: Uri? = null

            // On Q and above a MediaStore row is inserted and its content URI becomes the output
            // target.
            if (isAndroidQ) { // Android 10使用图片uri加载
                photoUri = createImageUri()
            } else { // 使用图片路径加载
                try {
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(
                            this,
                            packageName + ".provider",
                            photoFile
                        );
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }
            // Stored even when null, so a stale URI from an earlier capture is not reused.
            mCameraUri = photoUri;
            if (photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write into the content URI it is given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 500 is the one matched in onActivityResult.
                startActivityForResult(intent, 500);
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK skip both branches; only a cancelled capture on Q is
        // handled below.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    Log.i("CropImage", "" + resultCode)
                    if (resultCode == RESULT_OK) {
                        val resultUri = result.uri
                        // The cropped file's path replaces imagePath, so the upload sends the
                        // cropped image and not the original.
                        imagePath = resultUri.path!!
                        Glide.with(this)
                            .load(File(imagePath))
                            .into(findViewById<CircleImageView>(R.id.imageView_avatar))
                        uploadFile()
                    }
                }
                500 -> {
                    try {
                        if (isAndroidQ) {
                            // The content URI is turned into a file through UtilInfo.uri2File; a
                            // null result becomes a FileNotFoundException, which the catch below
                            // turns into a toast.
                            imagePath = UtilInfo.uri2File(mCameraUri!!, this)?.path ?: throw FileNotFoundException(mCameraUri.toString())
                            ImageCrop()
                        } else {
                            imagePath = mCameraImagePath!!
                            ImageCrop()
                            Log.i("数据为===", "" + mCameraImagePath)
                        }
                    } catch (e: FileNotFoundException) {
                        Log.e("FaceDetectSetUp1", "camera image not found", e)
                        showMessage("图片读取失败，请重试")
                    }

                }
            }

        } else if (requestCode == 500 && isAndroidQ && mCameraUri != null) {
            // Removes the empty row that createImageUri inserted, so a cancelled capture leaves no
            // blank media entry.
            contentResolver.delete(mCameraUri!!, null, null)
        }
    }

    fun uploadFile() {
        // Dismissed by the compression onError or by the network callbacks in getImageCheck and
        // updateAvater.
        ProgressDialog.showLoading(this)
        val tempFile = File(imagePath)
        // Luban's ignoreBy is in kilobytes, so files under 500 KB are passed through uncompressed.
        Luban.with(this)
            .ignoreBy(500)
            .load(tempFile)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(file: File?) {
                    var update = ArrayList<faceUpdate>()
                    update.clear()
                    // The remote name is Api.imgPrefix, then the current millis, then the file
                    // name; at millis 123 with file a.jpg that gives prefix + "123a.jpg". Width
                    // and height come from UtilInfo.getImageSize.
                    update.add(
                        faceUpdate(
                            Api.imgPrefix + System.currentTimeMillis() + file!!.getName(),
                            file!!.path,
                            UtilInfo.getImageSize(file!!.path)!![0],
                            UtilInfo.getImageSize(file!!.path)!![1]
                        )
                    )
                    // Only the first returned URL is sent to the check.
                    DetectDataUtil.asyncUpLoad(update) { url ->
                        Log.i("DetectDataUtil", "" + url!!.size)
                        getImageCheck(url.get(0))
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    ProgressDialog.dismiss()
                }
            }).launch()
    }

    fun getImageCheck(img: String) {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
            .check(img)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}
                override fun onNext(response: BaseReseponse<String>) {
                    // The observer already runs on the main thread, so this only posts the
                    // dismissal.
                    this@FaceDetectSetUp1Activity.runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    if (response.status == Api.httpSuccessCode) {
                        // "1" saves the image as the avatar. "2" reports that it is already in
                        // use. "3" stores it as the old avatar and opens step 3 with "1". Any
                        // other value does nothing.
                        when (response.data) {
                            "1" -> {
                                updateAvater(img)
                            }
                            "2" -> {
                                toastShort("该头像已经被使用,请更换")
                            }
                            "3" -> {
                                DetectDataUtil.setOldAvater(img)
                                startActivity(
                                    FaceDetectSetUp3Activity.creatIntent(
                                        this@FaceDetectSetUp1Activity,
                                        "1"
                                    )
                                )
                                finish()
                            }
                        }
                    } else {
                        // A non-success status shows the server message instead of acting on the
                        // data.
                        showMessage(response.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    this@FaceDetectSetUp1Activity.runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    e.printStackTrace()
                }

            })
    }

    /**
     * Sends the checked URL as the new portrait with an empty second argument; on success it
     * updates the cached user and moves on to the label sign-up screen.
     */
    fun updateAvater(url: String) {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .updatePortrait(url, "")
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                    this@FaceDetectSetUp1Activity.runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    this@FaceDetectSetUp1Activity.runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    if (t.status == Api.httpSuccessCode) {
                        val userInfo = UserManager.getUserInfo()
                        // The avatar is changed only when cached user info exists; the same object
                        // is then written back.
                        userInfo?.let { it.avatar = url }
                        UserManager.setUserInfo(userInfo)
                        // finish only schedules closing the activity, so the following
                        // startActivity still runs from this activity.
                        finish()
                        startActivity(SignUpLableActivity.creatIntent(this@FaceDetectSetUp1Activity))
                    } else {
                        toastShort(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    this@FaceDetectSetUp1Activity.runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    e.printStackTrace()
                }

            })
    }

    /*** 10媒体操作*/
    private fun createImageUri(): Uri? {
        // The camera fills the row inserted with empty ContentValues; external storage is used
        // when mounted, otherwise internal.
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues());
        } else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues());
        };
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // 创建图片文件名
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date());
        val imageFileName = timeStamp + ".png";
        val storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir is app-specific storage, and the directory is created when missing.
        if (!storageDirectory!!.exists()) storageDirectory.mkdir();
        val tempFile = File(storageDirectory, imageFileName);
        // Returns null when that storage is not mounted; openCamera then gets no URI and does not
        // start the camera.
        if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            return null;
        }
        return tempFile;
    }

    /**
     * Crops the file at imagePath with guidelines off and a rectangular shape; the result comes
     * back under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    fun ImageCrop() {
        CropImage.activity(Uri.fromFile(File(imagePath)))
            .setGuidelines(CropImageView.Guidelines.OFF)
            .setActivityTitle("图片裁剪")
            .setCropMenuCropButtonTitle("确定")
            .setCropShape(CropImageView.CropShape.RECTANGLE)
            .start(this);
    }

}

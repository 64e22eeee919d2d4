/*
 * Lets the user pick or shoot a portrait, crop it, upload it to OSS object storage and then send
 * its URL to the server to be checked. Control runs in order: selectAvatar, then openCamera or the
 * gallery, then ImageCrop, then onActivityResult, then uploadFile, then asyncUpLoad, then one of
 * the two check methods, and finally updateAvater or a face-detection screen. The mType passed in
 * the intent decides which views show and which check runs. The oss client is built from the STS
 * token that getStsToken fetches when the screen opens. An upload can only go out after that token
 * has arrived. The face SDK is set up in the same start-up step, with a random subset of liveness
 * actions.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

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
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.listener.IInitCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.SelectImageDialog
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.utils.Config
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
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

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Objects

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_signup_avater.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Holds no presenter of its own: setupActivityComponent is empty, and each server call asks
 * ArmsUtils for a Retrofit service directly.
 */
class SignUpAvaterActivity : AppActivity<IPresenter>(), IView, View.OnClickListener {

    /**
     * Where the camera writes its photo. From Android Q on this is a MediaStore row inserted
     * before capture; earlier versions use a FileProvider or file URI. It is kept across
     * recreation so the result can still be found after the camera returns.
     */
    private var mCameraUri: Uri? = null
    /**
     * Absolute path of the capture file. It is set only on the pre-Q path; on Q and later the
     * photo is read back through mCameraUri.
     */
    private var mCameraImagePath: String? = null

    /**
     * Saves both camera fields because the activity may be destroyed while the camera app is in
     * front. initData restores them from the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("cameraUri", mCameraUri)
        outState.putString("cameraImagePath", mCameraImagePath)
    }

    /**
     * Set only when this screen itself sends the user to face detection. onResume then closes the
     * screen once the user is face-authenticated.
     */
    var isStarFaceAuth = false

    /**
     * Stays null until getStsToken succeeds and initOSS runs; uploadFile checks it before each
     * upload.
     */
    var oss: OSS? = null
    /**
     * Comes from the "type" extra. "1" and "2" choose the layout and the check path, and
     * getImageCheck also tests for "3". Any other value gets the skip layout.
     */
    var mType = ""
    /**
     * Worked out once at construction. It picks between MediaStore capture and file capture, and
     * between the two read-back paths in onActivityResult.
     */
    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    /**
     * Restores the camera fields first, so that a capture result that arrives after recreation
     * still has its target. Then it sets up the layout for mType, wires the three pickers and
     * starts the token and face-SDK setup.
     */
    override fun initData(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            mCameraUri = it.getParcelable("cameraUri")
            mCameraImagePath = it.getString("cameraImagePath")
        }

        // Throws if the extra is missing; creatIntent always sets it.
        mType = intent.getStringExtra("type")!!
        if (mType == "1") {
            regist_view.visibility = View.VISIBLE
            face_auth_view.visibility = View.GONE
        } else if (mType == "2") {
            regist_view.visibility = View.GONE
            face_auth_view.visibility = View.VISIBLE
        } else {
            // Only the fallback type gets a right-hand action, and that action simply closes the
            // screen.
            setRightText("跳过")
            regist_view.visibility = View.GONE
            face_auth_view.visibility = View.VISIBLE
            setRightClickListener(View.OnClickListener {
                finish()
            })
        }

        // All three views lead to the same picker, so the layout can show whichever one fits
        // mType.
        select_img.setOnClickListener(this)
        select_img_2.setOnClickListener(this)
        select_img_3.setOnClickListener(this)

        // Started on every creation, so an upload normally finds oss ready unless the token call
        // failed or has not returned yet.
        getStsToken()
        initFaceSdk()
    }

    /**
     * Any other view id is ignored; v is assumed non-null.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.select_img, R.id.select_img_2, R.id.select_img_3 -> {
                selectAvatar()
            }
        }
    }

    /**
     * Path of the image being worked on. It holds the picked or captured file before cropping, and
     * the cropped file's path afterwards; ImageCrop and uploadFile both read it.
     */
    var head_portrait = ""
    /**
     * Asks for camera and storage permissions together, and only when all are granted does it show
     * the picker dialog. If permission is refused, both failure callbacks do nothing, so the tap
     * has no visible effect.
     */
    fun selectAvatar() {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                // 请求权限成功
                var selectImageDialog = SelectImageDialog()
                selectImageDialog.showDialog(this@SignUpAvaterActivity, true)
                // The dialog reports a tab label and a path. One label opens the camera and one
                // only closes the dialog. Any other result is taken to be a gallery pick, so its
                // path is stored and goes straight to cropping.
                selectImageDialog.setOnDialogItemCallBack(object : SelectImageDialog.OnDialogItemCallBack {
                    override fun onItemCallBack(tab: String, path: String) {
                        if (tab == "拍照") {
                            openCamera()
                        } else if (tab == "关闭") {

                        } else {
                            head_portrait = path
                            ImageCrop()
                        }
                        selectImageDialog.dissDialog()
                    }
                })


            }

            override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                // 请求权限失败
            }

            // The app context's rxErrorHandler is passed along with RxPermissions so that
            // PermissionUtil can report errors in the request stream.
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                // 在设置中开启权限

            }
        }, RxPermissions(this!!), ArmsUtils.obtainAppComponentFromContext(this!!).rxErrorHandler(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Does nothing if no app can handle image capture, or if no output URI could be made.
     * mCameraUri is overwritten even when it ends up null, so a stale URI from an earlier capture
     * is never reused.
     */
    fun openCamera() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (captureIntent.resolveActivity(packageManager) != null) {
            var photoUri: Uri? = null
            if (isAndroidQ) {
                // On Q and later the photo goes to a new MediaStore row, not to a path the app
                // builds.
                photoUri = createImageUri()
            } else {
                var photoFile: File? = null
                try {
                    // An IOException leaves photoFile null, so the camera is not launched.
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }


                if (photoFile != null) {
                    mCameraImagePath = photoFile.absolutePath
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android N a content URI from the app's FileProvider is needed. The
                        // authority must match the provider declared under packageName +
                        // ".provider".
                        photoUri = FileProvider.getUriForFile(this, packageName + ".provider", photoFile)
                    } else {
                        photoUri = Uri.fromFile(photoFile)
                    }
                }
            }
            mCameraUri = photoUri
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // Lets the camera app write into the content URI it is given.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // Request code 300 brings the result back to the capture branch of
                // onActivityResult.
                startActivityForResult(captureIntent, 300)
            }
        }
    }

    /**
     * Inserts an empty MediaStore image row, on external storage if it is mounted and on internal
     * storage otherwise. The insert may return null, and openCamera then skips the capture.
     */
    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    /**
     * Builds a file in the app's own Pictures directory, named from the time to the second. Two
     * captures within one second therefore get the same name. It returns null when the storage
     * holding the file is not mounted.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // 创建文件夹保存照片
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The name is only a timestamp plus ".png", with no random part.
        val imageFileName = "$timeStamp.png"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        // The File object is only a path at this point; the camera app creates the file itself.
        val tempFile = File(storageDir, imageFileName)
        // 该方法返回了一个储存状态，当SD卡正常使用时，则文件夹可用
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile

    }


    /**
     * Handles two request codes. 300 is the capture started by openCamera. 203 is read with
     * CropImage.getActivityResult, and its success path uploads the crop. A camera cancel on Q
     * deletes the empty MediaStore row made before capture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The 203 branch is entered even when the result is not OK, so crop errors can be
        // reported. A cancelled crop falls through both inner tests and does nothing.
        if (resultCode == Activity.RESULT_OK || requestCode == 203) {
            when (requestCode) {
                203 -> {
                    //获得Uri地址
                    val result = CropImage.getActivityResult(data)
                    Log.i("CropImage", "" + resultCode)
                    if (resultCode == Activity.RESULT_OK) {
                        val uri = result.uri
                        Log.i("CropImage", "" + uri.path)
                        // From here on, head_portrait points at the cropped file, and that is the
                        // file uploadFile sends.
                        head_portrait = uri.path!!
                        uploadFile()
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Log.d("PhotoActivity", "onActivityResult: Error")
                        toastShort("上传失败，请重试")
                    }
                }

                300 -> {//拍照
                    try {
                        if (isAndroidQ) {
                            // On Q the content URI is turned into a File. If that gives null, a
                            // FileNotFoundException is thrown so that the same catch shows the
                            // read-failure toast.
                            var file = UtilInfo.uri2File(mCameraUri!!, this!!)
                            head_portrait = file?.path ?: throw FileNotFoundException(mCameraUri.toString())
                            ImageCrop()
                        } else {
                            // On earlier versions the camera wrote straight to the saved path, so
                            // that path is cropped as it is.
                            head_portrait = mCameraImagePath!!
                            ImageCrop()
                            Log.i("数据为===", "" + mCameraImagePath)
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        toastShort("图片读取失败，请重试")
                    }


                }
            }
        } else if (requestCode == 300 && isAndroidQ && mCameraUri != null) {
            // Removes the placeholder row inserted by createImageUri, so a cancelled capture
            // leaves no empty image entry behind.
            contentResolver.delete(mCameraUri!!, null, null)
        }
    }


    /**
     * Sends head_portrait to the crop activity as a file URI. The result comes back to
     * onActivityResult with the crop request code.
     */
    fun ImageCrop() {
        CropImage.activity(Uri.fromFile(File(head_portrait)))
            .setGuidelines(CropImageView.Guidelines.OFF)
            .setActivityTitle("图片裁剪")
            .setCropMenuCropButtonTitle("确定")
            .setCropShape(CropImageView.CropShape.RECTANGLE) // 此行为添加配置，方形头像
            .start(this)
    }

    /**
     * Path of the file being uploaded; it is set in uploadFile and passed to asyncUpLoad as the
     * upload source.
     */
    var mImagePath = ""
    /**
     * Shows a loading dialog that stays up until a later step finishes. Each end of the chain, in
     * the compressor, OSS, the check calls or updateAvater, must dismiss it.
     */
    fun uploadFile() {
        ProgressDialog.showLoading(this)

        val file1 = File(head_portrait)

        // Taken before compression starts, so the compress callback uses the path of this call's
        // file.
        mImagePath = file1.path

        // Shows the chosen image in select_img right away as a preview, before any upload or check
        // has happened.
        Glide
            .with(this)
            .load(file1)
            .placeholder(R.mipmap.icon_logo_e)
            .error(R.mipmap.icon_logo_e)
            .priority(Priority.HIGH)
            .into(select_img)

        // Luban compresses on its own worker; ignoreBy(500) lets it skip files under its size
        // threshold.
        Luban.with(this)
            .ignoreBy(500)
            .load(file1)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    // oss is set only after getStsToken succeeds, so an upload finished before
                    // then is dropped and the token is requested again. The key is imgPrefix, then the millisecond time, then the
                    // compressed file's name, for example prefix + "12345a.jpg". The millisecond
                    // stamp keeps repeat uploads of the same name apart.
                    val client = oss
                    if (client == null) {
                        ProgressDialog.dismiss()
                        toastShort("上传失败，请重试")
                        getStsToken()
                        return
                    }
                    // The object key is passed on to asyncUpLoad, where it also forms the public
                    // URL of the image.
                    asyncUpLoad(client, Api.imgPrefix + System.currentTimeMillis() + file.getName(), mImagePath) //图片文件上传结果
                }

                // A compression error only closes the dialog; no message is shown.
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    ProgressDialog.dismiss()
                }

            }).launch()
    }


    /**
     * Uses the application context, so the request does not hold this activity. On success the
     * token is kept in Constants.ossToken and the OSS client is rebuilt from it. A failed status
     * or a null body is ignored, and oss keeps its old value.
     */
    fun getStsToken() {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .getStsToken()
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<Stoken>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(reseponse: BaseReseponse<Stoken>) {
                    if (reseponse.status == Api.httpSuccessCode && !Objects.isNull(reseponse.data)) {
                        // The token is stored globally before initOSS runs, so the fields read in
                        // the next line come from this same response.
                        Constants.ossToken = reseponse.data
                        initOSS(Constants.ossToken!!.accessKeyId, Constants.ossToken!!.accessKeySecret, Constants.ossToken!!.securityToken)
                    }
                }

                // Errors are only printed; the next upload attempt will retry the token.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    // 对象存储的ACCESS_KEY_ID
    fun initOSS(accessKeyId: String, accessKeySecret: String, securityToken: String) {

        // Api.imgBase serves two roles: it is the OSS endpoint, and asyncUpLoad also uses it as
        // the prefix of the image URL.
        val endpoint = Api.imgBase

        // The subclass adds no behaviour. Each client always gets the fixed key, secret and token
        // passed in here.
        val credentialProvider = object : OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken) {
            override fun getFederationToken(): OSSFederationToken {
                return super.getFederationToken()
            }
        }

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 60 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        // oss为全局变量，endpoint是一个OSS区域地址
        OSSLog.enableLog()
        // Built with the application instance rather than the activity. Each successful token call
        // replaces the client.
        oss = OSSClient(BaseApplication.getInstance(), endpoint, credentialProvider, conf)

    }

    /**
     * Returns without uploading or reporting anything if the key or path is empty. On success it
     * builds the image URL as imgBase followed by the object key, and passes it to the check that
     * matches mType.
     */
    fun asyncUpLoad(oss: OSS, objectKey: String, uploadFilePath: String) {
        val endpoint = Api.imgBase
        if (TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(uploadFilePath)) {
            return
        }
        // 构造上传请求


        val put = PutObjectRequest(Api.bucketName, objectKey, uploadFilePath)
        // The progress callback is empty, so no progress is shown to the user.
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
        }

        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {

                var imgUrl = endpoint + objectKey + ""
                Log.i("onSuccess", "" + imgUrl)

                // Only type "2" uses the face-auth check. Types "1", "3" and any other go through
                // getImageCheck, which treats "3" apart.
                when (mType) {
                    "1" -> {
                        getImageCheck(imgUrl)
                    }
                    "2" -> {
                        getAuthImageCheck(imgUrl)
                    }
                    else -> {
                        getImageCheck(imgUrl)
                    }
                }


            }

            // Closes the loading dialog and logs the service error fields when the server gave
            // them.
            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                // 请求异常
                toastShort("上传失败")
                ProgressDialog.dismiss()
                clientExcepion?.printStackTrace()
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

    /**
     * Closes the screen after a face-detection flow that getAuthImageCheck started, once the
     * stored user reports face auth. The user info is read only when isStarFaceAuth is set,
     * because the && stops early otherwise.
     */
    override fun onResume() {
        super.onResume()

        if (isStarFaceAuth && UserManager.getUserInfo()!!.isFaceAuth) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Called at start-up and again from the SDK's failure callback, so each retry picks a new
     * random action set.
     */
    fun initFaceSdk() {
        addActionLive()
    }

    /**
     * Always filled with the same seven actions; the SDK gets a random subset taken from a copy of
     * it.
     */
    var livenessList: MutableList<LivenessTypeEnum> = ArrayList()

    private fun addActionLive() {
        livenessList.clear()
        livenessList.add(LivenessTypeEnum.Eye)
        livenessList.add(LivenessTypeEnum.Mouth)
        livenessList.add(LivenessTypeEnum.HeadRight)
        livenessList.add(LivenessTypeEnum.HeadLeft)
        livenessList.add(LivenessTypeEnum.HeadUp)
        livenessList.add(LivenessTypeEnum.HeadDown)
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight)


        // Four removals from seven actions leave three. Each bound is size minus one (6, 5, 4,
        // then 3), so the last entry, HeadLeftOrRight, is never picked for removal and is always
        // in the final set.
        var map: MutableList<LivenessTypeEnum> = ArrayList()
        map.addAll(livenessList)

        for (i in 0..3) {
            val randomPosition: Int = Random.nextInt(map.size - 1)
            map.removeAt(randomPosition)
        }

        setFaceConfig(map)


        // The license ID and file name come from Config. Success does nothing, and failure re-runs
        // the whole setup on the UI thread, then shows the error code and message.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName, object : IInitCallback {
            override fun initSuccess() {
                this@SignUpAvaterActivity.runOnUiThread {
                }

            }

            override fun initFailure(errCode: Int, errMsg: String) {

                this@SignUpAvaterActivity.runOnUiThread {
                    initFaceSdk()
                    toastShort("初始化失败 = $errCode, $errMsg")
                }
            }
        })
    }


    /**
     * Reads the SDK's shared config, sets the quality thresholds and the given action list on it,
     * and writes it back. Every later face screen uses these values.
     */
    private fun setFaceConfig(mList: List<LivenessTypeEnum>) {
        val config = FaceSDKManager.getInstance().faceConfig
        config.setMinFaceSize(200)
        config.setNotFaceValue(0.6f)
        config.setBlurnessValue(0.3f)
        config.setBrightnessValue(40f)
        config.setOcclusionValue(0.5f)
        config.setHeadPitchValue(8)
        config.setHeadYawValue(8)
        config.setEyeClosedValue(0.7f)
        config.setCacheImageNum(3)
        config.setOpenMask(true)
        config.setMaskValue(0.7f)
        config.setLivenessTypeList(mList)
        // Random order is turned on here, on top of the random subset chosen in addActionLive.
        config.setLivenessRandom(true)
        config.setSound(true)
        config.setScale(1f)
        config.setCropHeight(640)
        config.setEnlargeRatio(1.5f)
        config.setSecType(0)

        FaceSDKManager.getInstance().faceConfig = config
    }

    // 检测该头像角色
    fun getAuthImageCheck(img: String) {
        // The check path for type "2". The server's data string chooses the next step. "1" only
        // shows a toast. "2" opens FaceDetectSetUp1Activity with the image URL. Any other value
        // either saves the portrait right away, if the user is already face-authenticated, or
        // stores the image and starts face detection.
        ArmsUtils.obtainAppComponentFromContext(this!!).repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
            .check(img)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: BaseReseponse<String>) {

                    if (response.status == Api.httpSuccessCode) {

                        when (response.data) {
                            "1" -> {
                                toastShort("请上传正面图片")
                                runOnUiThread {
                                    ProgressDialog.dismiss()
                                }

                            }
                            "2" -> {
                                runOnUiThread {
                                    ProgressDialog.dismiss()
                                }
                                startActivity(FaceDetectSetUp1Activity.creatIntent(this@SignUpAvaterActivity, img))
                            }

                            else -> {
                                // updateAvater(1, …) closes the loading dialog itself, so this
                                // branch does not dismiss it here.
                                if (UserManager.getUserInfo()!!.isFaceAuth) {
                                    updateAvater(1, img)
                                } else {
                                    runOnUiThread {
                                        ProgressDialog.dismiss()
                                    }
                                    // Set before starting the detection screen, so onResume can
                                    // close this screen once face auth is stored.
                                    isStarFaceAuth = true
                                    // The uploaded URL goes to DetectDataUtil, where the detection
                                    // screens can read it.
                                    DetectDataUtil.setOldAvater(img)
                                    startActivity(FaceDetectSetUp3Activity.creatIntent(this@SignUpAvaterActivity, "2"))

                                }

                            }
                        }


                    } else {
                        runOnUiThread {
                            ProgressDialog.dismiss()
                        }
                        // A non-success status shows the server's message.
                        showMessage(response.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    e.printStackTrace()
                }
            })
    }

    // 检测该头像角色
    fun getImageCheck(img: String) {
        // The check path for every type except "2". "1" rejects the image when mType is "3" and
        // otherwise saves it and goes to the main screen. "2" rejects it and shows a toast. Any
        // other value saves it and closes the screen when mType is "3", and otherwise stores the
        // image and starts face detection with "1".
        ArmsUtils.obtainAppComponentFromContext(this!!).repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
            .check(img)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: BaseReseponse<String>) {

                    if (response.status == Api.httpSuccessCode) {

                        when (response.data) {
                            "1" -> {
                                if (mType == "3") {
                                    runOnUiThread {
                                        ProgressDialog.dismiss()
                                    }
                                    toastShort("请上传真人头像")
                                } else {
                                    // Type 2 makes updateAvater open MainActivity and leaves this
                                    // screen in the back stack.
                                    updateAvater(2, img)
                                }


                            }
                            "2" -> {
                                runOnUiThread {
                                    ProgressDialog.dismiss()
                                }
                                toastShort("该头像已经被使用")
                            }

                            else -> {

                                if (mType == "3") {
                                    updateAvater(1, img)

                                } else {
                                    runOnUiThread {
                                        ProgressDialog.dismiss()
                                    }
                                    // Same hand-off as in getAuthImageCheck, but with "1" as the
                                    // flow argument and without setting isStarFaceAuth, so
                                    // onResume will not close this screen.
                                    DetectDataUtil.setOldAvater(img)
                                    startActivity(FaceDetectSetUp3Activity.creatIntent(this@SignUpAvaterActivity, "1"))
                                }


                            }
                        }


                    } else {
                        runOnUiThread {
                            ProgressDialog.dismiss()
                        }
                        showMessage(response.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    e.printStackTrace()
                }
            })
    }


    /**
     * Saves img as the user's portrait on the server, sending an empty second argument. Type 1
     * also updates the cached user, with portrait auth set and the avatar set to img, and then
     * closes the screen. Any other type opens MainActivity with empty extras.
     */
    fun updateAvater(type: Int, img: String) {
        ArmsUtils.obtainAppComponentFromContext(this!!).repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
            .updatePortrait(img, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // The dialog is closed before the status is checked, so every response ends the
                // loading state.
                override fun onNext(response: BaseReseponse<String>) {
                    runOnUiThread {
                        ProgressDialog.dismiss()
                    }
                    if (response.status == Api.httpSuccessCode) {
                        if (type == 1) {
                            // The changed user object is saved back through UserManager, so other
                            // screens can read the new avatar and auth flag.
                            val userInfo = UserManager.getUserInfo()!!
                            userInfo.isPortraitAuth = true
                            userInfo.avatar = img
                            UserManager.setUserInfo(userInfo)
                            finish()
                        } else {
                            startActivity(MainActivity.creatIntent(this@SignUpAvaterActivity, "", ""))

                        }
                    } else {
                        // A failed status keeps the screen open and shows the server's message.
                        showMessage(response.msg!!)
                    }
                }

                // Network errors close the dialog and are only printed, so the user sees no
                // message.
                override fun onError(e: Throwable) {

                    runOnUiThread {
                        ProgressDialog.dismiss()
                    }

                    e.printStackTrace()
                }
            })
    }


    /**
     * Gives the layout whose synthetic views, such as regist_view, face_auth_view and select_img,
     * this class uses directly.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_signup_avater

    override fun setupActivityComponent(appComponent: AppComponent) {

    }



    companion object {
        /**
         * The only builder shown for this screen. It always puts the "type" extra, which initData
         * requires to be there.
         */
        fun creatIntent(context: Context, type: String): Intent {
            var intent = Intent(context, SignUpAvaterActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}

/*
 * Collects a new user's nickname, gender, birthday and avatar, then submits them as a chain of
 * network steps. Clicks fill the form fields; the next button validates them and calls
 * postUserInfo. On success that calls uploadFile, which compresses and uploads the avatar, then
 * getImageCheck, which either sets the avatar through updateAvater or sends the user to a
 * face-detection screen. The avatar comes from the camera (request code 500) or from the picker
 * dialog, and is always cropped before use. The camera target URI and path are kept in fields and
 * saved across recreation, so the result handler can still find the photo.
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
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.PickerUtils
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.KeyboardListener
import com.garbetix.lkapp.app.widget.SelectImageDialog
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.UpdateBaseInfoData
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.UserApi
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
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_signupinfo.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The form state lives in mNickName, mGender, mBirthday and imagePath, and postUserInfo reads
 * these fields directly rather than the views.
 */
class SignUpInfoActivity : AppActivity<IPresenter>(), IView, View.OnClickListener {

    /**
     * The camera URI and path are restored before anything else runs, because the camera app may
     * cause this activity to be recreated before onActivityResult reads them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            mCameraUri = it.getParcelable("cameraUri")
            mCameraImagePath = it.getString("cameraImagePath")
        }
        initClicker()
    }

    private fun initClicker() {
        select_birthday.setOnClickListener(this)
        male_view.setOnClickListener(this)
        female_view.setOnClickListener(this)
        textView_next.setOnClickListener(this)
        select_img.setOnClickListener(this)
        star_select_img.setOnClickListener(this)

    }


    /**
     * 判断用户点击的是否是输入框范围内的位置
     *
     * @param v 被触摸的View对象
     * @param event MotionEvent触摸事件
     */
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Returns true only when the focused view is an EditText and the touch lands outside its
        // window rectangle. Example: an EditText at left 40, top 200, 300 wide and 50 high gives a
        // touch at (100, 220) false and a touch at (100, 300) true. The comparisons are strict, so
        // a touch exactly on an edge counts as outside. A null or non-EditText view gives false.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            // 得到View在窗口中的坐标（左上角）
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                // 保留点击EditText的事件
                false
            } else {
                true
            }
        }

        return false
    }

    /**
     * 监听触屏事件，当点击其它区域时隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN can hide the keyboard, and the event is still dispatched normally
        // afterwards, so the tap also reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {

            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The !! cannot fail here, because isShouldHideInput returns true only for a
                // non-null view.
                im.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了(此行代码导致  自己点击页面空白视图隐藏键盘的时候  ,会引发滑动以外的操作(例如点击，长按图片查看大图) 无效 )
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }


    /**
     * mGender is -1 until a gender is tapped, then 0 for male or 1 for female. mBirthday stays
     * empty until the date picker returns a date.
     */
    var mNickName: String = ""
    var mBirthday: String = ""
    var mStarName: String = ""
    var mGender: Int = -1
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    /**
     * Holds the picked or captured source path before cropping and the cropped file's path
     * afterwards. An empty value means no avatar has been chosen yet.
     */
    var imagePath: String = ""
    override fun onClick(v: View?) {
        when (v!!.id) {

            // Restyles both buttons so only one looks selected, and records the choice as 0.
            R.id.male_view -> {

                male_view.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                female_view.setBackgroundResource(R.drawable.female_view_select_bg)
                male_txt.setTextColor(resources.getColor(R.color.color_A9A9A9))
                female_txt.setTextColor(resources.getColor(R.color.white))
                male_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_user_inco_icon_1, 0, 0, 0)
                female_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_user_inco_icon_4, 0, 0, 0)
                mGender = 0
            }

            // The mirror of the male branch, recording the choice as 1.
            R.id.female_view -> {
                male_view.setBackgroundResource(R.drawable.male_view_select_bg)
                female_view.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                male_txt.setTextColor(resources.getColor(R.color.white))
                female_txt.setTextColor(resources.getColor(R.color.color_A9A9A9))
                male_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_user_inco_icon_2, 0, 0, 0)
                female_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_user_inco_icon_3, 0, 0, 0)
                mGender = 1
            }

            R.id.select_birthday -> {
                KeyboardListener.hideKeyBoard(this, edit_name)
                // The date string is read by fixed positions: characters 5–6 give the month and
                // 8–9 give the day. For example, "1995-08-23" gives month 8 and day 23 for
                // getStarName. A shorter or non-numeric string would throw.
                PickerUtils.showTimePicker(this, object : PickerUtils.TimePickCallBack{
                    override fun onCallBack(date: String) {
                        mBirthday = date
                        select_birthday.text = date
                        var month = date.substring(5,7)
                        val day = date.substring(8,10)
                        start_view.visibility = View.VISIBLE
                        start_name.text = UtilInfo.getStarName(month.toInt(),day.toInt())

                    }

                })
            }

            R.id.textView_next -> {
                // This call runs on every tap, before any field is validated.
                DetectDataUtil.getStsToken()
                mNickName = edit_name.text.toString().trim()
                // The checks run in order: nickname, gender, birthday, avatar. The first missing
                // field shows its toast and returns, so only one message appears per tap.
                if (mNickName == "" || mNickName.isEmpty()) {
                    toastShort("请填写昵称")
                    return
                }

                if (mGender == -1) {
                    toastShort("请选择性别")
                    return
                }

                if (mBirthday == "") {
                    toastShort("请选择生日")
                    return
                }
                if (imagePath == "") {
                    toastShort("请上传头像")
                    return
                }
                postUserInfo()

            }
            // Both avatar views open the same picker, but only once camera and both storage
            // permissions are granted. A denial does nothing.
            R.id.select_img , R.id.star_select_img -> {
                PermissionUtil.requestPermission(object :
                    PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        val dialog = SelectImageDialog()
                        dialog.showDialog(this@SignUpInfoActivity ,true)
                        dialog.setOnDialogItemCallBack(object : SelectImageDialog.OnDialogItemCallBack{
                            // "拍照" opens the camera and "关闭" only closes the dialog. Any other tab
                            // treats path as a picked image and sends it to cropping. The dialog
                            // is dismissed in all three cases.
                            override fun onItemCallBack(tab: String, path: String) {
                                if (tab == "拍照"){
                                    openCamera()
                                }
                                else if (tab == "关闭"){

                                }
                                else{
                                    imagePath = path
                                    ImageCrop()
                                }
                                dialog.dissDialog()

                            }
                        })

                    }

                    override fun onRequestPermissionFailure(permissions: MutableList<String>?) {
                    }

                    override fun onRequestPermissionFailureWithAskNeverAgain(
                        permissions: MutableList<String>?
                    ) {
                    }

                }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
                    Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * The loading dialog opened here stays up while uploadFile and getImageCheck run. The server's
     * success status continues the chain, and any other status dismisses the dialog and shows the
     * server message.
     */
    fun postUserInfo() {
        ProgressDialog.showLoading(this)
        val body = RepositoryManager.createBody(UpdateBaseInfoData(mNickName, mGender, mBirthday))
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(
            LoginApi::class.java
        )
            .updateBaseInfo(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    ProgressDialog.dismiss()
                    toastShort(e.message.toString())
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

                override fun onNext(it: BaseReseponse<String>) {

                    if (it.status == Api.httpSuccessCode) {
                        Log.e("Tag", "      uploadFile     " + it.data.toString() + "       ")

                        // The !! throws if no user is cached. Only gender is copied into the
                        // cached user here; the avatar is written later, in updateAvater.
                        val userInfo = UserManager.getUserInfo()!!
                        userInfo.gender = mGender
                        UserManager.setUserInfo(userInfo)
                        uploadFile()

                    } else {
                        toastShort(it.msg.toString())
                        ProgressDialog.dismiss()
                    }
                }

            })
    }

    /**
     * Luban compresses imagePath before upload, and ignoreBy(500) lets it skip compressing files
     * below that size threshold.
     */
    fun uploadFile(){
        var file = File(imagePath)
        Luban.with(this).ignoreBy(500).load(file).setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File?) {
                val list = arrayListOf<faceUpdate>()
                list.clear()
                // The uploaded name is imgPrefix, then the current time in milliseconds, then the
                // compressed file's name, so repeated uploads of the same file get distinct names.
                // Index 0 and index 1 of getImageSize are passed as the two size values.
                list.add(
                    faceUpdate(
                        Api.imgPrefix + System.currentTimeMillis() + file!!.name,
                        file.path,
                        UtilInfo.getImageSize(file.path)!![0],
                        UtilInfo.getImageSize(file.path)!![1]
                    )
                )
                // Only the first entry of the returned list is used, and it is passed to
                // getImageCheck as the image reference.
                DetectDataUtil.asyncUpLoad(list) {
                    Log.i("DetectDataUtil", "" + it!!.size)
                    getImageCheck(it[0])
                }
            }

            override fun onStart() {
            }

            // A compression failure only closes the loading dialog; no message is shown to the
            // user.
            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                ProgressDialog.dismiss()
            }
        }).launch()
    }


    /**
     * The server's data field selects the next step. "1" makes the image the avatar. "2" reports
     * the image as already used and opens FaceDetectSetUp1Activity with it. "3" stores it through
     * setOldAvater and opens FaceDetectSetUp3Activity with "1".
     */
    fun getImageCheck(img : String){
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(LoginApi::class.java).check(img)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: BaseReseponse<String>) {
                    if (response.status == Api.httpSuccessCode){
                        when(response.data)
                        {
                            "1" ->{
                                updateAvater(img)
                            }
                            "2" -> {
                                runOnUiThread { ProgressDialog.dismiss() }
                                toastShort("该头像已经被使用")
                                startActivity(FaceDetectSetUp1Activity.creatIntent(this@SignUpInfoActivity,img))
                            }
                            "3" ->{
                                runOnUiThread { ProgressDialog.dismiss() }
                                DetectDataUtil.setOldAvater(img)
                                startActivity(FaceDetectSetUp3Activity.creatIntent(this@SignUpInfoActivity ,"1"))
                            }
                        }
                    }else{
                        runOnUiThread { ProgressDialog.dismiss() }
                        showMessage(response.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    runOnUiThread { ProgressDialog.dismiss() }
                    e.printStackTrace()
                }
            })

    }

    /**
     * The empty second argument is passed as is. On success the cached user's avatar is updated,
     * the label screen opens, and finish removes this screen so Back cannot return to the form.
     */
    fun updateAvater(url : String){
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java).updatePortrait(url
                ,"")
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                        // The dialog is dismissed before the status is checked, so it closes on
                        // both success and failure.
                        runOnUiThread { ProgressDialog.dismiss() }
                    if (t.status == Api.httpSuccessCode) {
                            val userInfo = UserManager.getUserInfo()
                            userInfo?.avatar = url
                            UserManager.setUserInfo(userInfo)
                            startActivity(SignUpLableActivity.creatIntent(this@SignUpInfoActivity))
                            finish()
                    }else{
                        toastShort(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    runOnUiThread { ProgressDialog.dismiss() }
                    e.printStackTrace()
                }
            })
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_signupinfo
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    /**
     * super already finishes the activity. When it was started with type "1", the phone-input
     * screen is also opened so Back leads there.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.getStringExtra("type") == "1") {
            startActivity(Intent(this, InputphoneActivity::class.java))
            finish()
        }
    }

    /**
     * These are set by openCamera and read when request 500 returns. Android 10 and above use
     * mCameraUri; lower versions use mCameraImagePath.
     */
    private var mCameraUri: Uri? = null
    private var mCameraImagePath: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("cameraUri", mCameraUri)
        outState.putString("cameraImagePath", mCameraImagePath)
    }

    /**
     * True from API 29, where the camera writes into a MediaStore entry instead of a file path
     * this activity builds.
     */
    private val isAndroidQ = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
    /**
     * Only RESULT_OK results are handled. A crop result replaces imagePath with the cropped file
     * and swaps which avatar view is shown. A camera result (500) turns the capture into a path
     * and sends it to cropping.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    Log.i("CropImage", resultCode.toString() + "")
                    if (resultCode == Activity.RESULT_OK) {
                        imagePath = result.getUri().path!!
                        select_img.visibility = View.VISIBLE
                        star_select_img.visibility = View.GONE
                        Glide.with(this).load(File(imagePath)).into(select_img)
                    }
                }
                500 -> {
                    try {
                        if (isAndroidQ){
                            val file = UtilInfo.uri2File(mCameraUri!!,this)
                            // When uri2File returns null, a FileNotFoundException is thrown so the
                            // catch below shows the retry toast.
                            imagePath = file?.path ?: throw FileNotFoundException(mCameraUri.toString())
                            ImageCrop()
                        }else{
                            imagePath = mCameraImagePath!!
                            ImageCrop()
                            Log.i("数据为===", "" + mCameraImagePath)
                        }

                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        toastShort("图片读取失败，请重试")
                    }
                }

            }
        } else if (requestCode == 500 && isAndroidQ && mCameraUri != null) {
            // On Android 10 and above, a cancelled capture removes the MediaStore entry that
            // createImageUri inserted before launching the camera.
            contentResolver.delete(mCameraUri!!, null, null)
        }
    }

    /**
     * Starts the crop screen on imagePath with a rectangle shape and no guidelines. Its result
     * comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    fun ImageCrop(){
        CropImage.activity(Uri.fromFile(File(imagePath)))
            .setGuidelines(CropImageView.Guidelines.OFF)

            .setActivityTitle("图片裁剪")
            .setCropMenuCropButtonTitle("确定")

            .setCropShape(CropImageView.CropShape.RECTANGLE)
            .start(this)
    }
    companion object {

        /**
         * The type extra is read only by onBackPressed, where "1" routes Back to the phone-input
         * screen.
         */
        fun creatIntent(context: Context, type: String): Intent {
            val intent = Intent(context, SignUpInfoActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }

    /**
     * Nothing happens unless some app can handle the capture intent. No intent is launched if no
     * target URI could be created.
     */
    fun openCamera() {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            var imageFile: File? = null
            var imageUri: Uri? = null
            if (isAndroidQ) { // 适配android 10
                imageUri = createImageUri()
            } else {
                try {
                    imageFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (imageFile != null) {
                    mCameraImagePath = imageFile!!.absolutePath
                    // From API 24, a file URI cannot be handed to another app, so a FileProvider
                    // URI is used instead. Its authority, packageName plus ".provider", must match
                    // the provider declared for the app.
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

            mCameraUri = imageUri
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // This flag lets the camera app write into the supplied URI. The request code 500
                // must match the branch in onActivityResult.
                intent.addFlags(
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                startActivityForResult(intent, 500)
            }
        }
    }

    /**
     * Inserts an empty MediaStore image row, on external storage when it is mounted and internal
     * storage otherwise, and returns its URI. The insert can return null, and openCamera then
     * skips the launch.
     */
    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()
            )
        } else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    /**
     * The file is named from the current time down to the second, so two captures within the same
     * second share a name.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val imageName = "$timeStamp.png"

        // The !! throws if the app's external files directory is unavailable.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        val tempFile = File(storageDir, imageName)
        // Returns null when the file's storage is not mounted, so openCamera gets no URI.
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile
    }


    /**
     * When Constants.isFinsh is set, the chosen avatar is cleared, the placeholder view is
     * restored and the picker is reopened through performClick. The flag is then reset so this
     * happens once per signal.
     */
    override fun onResume() {
        super.onResume()
        if (Constants.isFinsh){
            imagePath = ""
            select_img.visibility = View.GONE
            star_select_img.visibility = View.VISIBLE
            star_select_img.performClick()
            Constants.isFinsh = false
        }

    }
}

/*
 * Shows the user's settings screen: rows open other screens, a badge reflects whether a face image
 * is on record, a switch stores a location preference, and buttons clear caches or log out. The
 * user record mMineInfo is shared state across the lifecycle. It is loaded in onCreate, filled
 * from the JSON cached in SharedPreferences in onStart if still null, reloaded on every onResume,
 * and updated after a real photo upload. A photo goes from an EventBus MSexSelect event through
 * getAlbum, Luban compression in setLuban, an optional face match and upload, and returns through
 * sendUrl to upLoadAlbum. Network calls subscribe on the io scheduler and deliver results on the
 * main thread, where the views are touched.
 */
package com.garbetix.lkapp.activity.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.interface_.UploadInterface
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MSexSelect
import com.garbetix.lkapp.model.mine.MUploadRealImgReqDto
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaiduObserver
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetroFitClientBaidu
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.cache.CacheUtil
import com.garbetix.lkapp.utils.cache.ProxyVideoCacheManager
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.upload
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @Description 主页-我的设置
 */
class SettingActivity : BaseActivity(), UploadInterface {

    /**
     * Current user record, or null. Every flow that reads it either skips its work when it is null
     * or falls back to the SharedPreferences copy first.
     */
    private var mMineInfo: MMineInfo? = null
    private val mStrings = ArrayList<MString>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // EventBus throws if the same subscriber registers twice, so registration is guarded here
        // and paired with the guarded unregister in onDestroy.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
        // First load of the user record. onStart uses the cached JSON only when this returns null.
        mMineInfo = UserInfoGet().getMMineInfo(this)
        val switchLocation: Switch = findViewById(R.id.switch_location)
        //设置监听位置开关状态
        switchLocation.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                //开启位置选项
                permissionLocation {
                    // "1" is stored only inside the callback passed to permissionLocation. Turning
                    // the switch off stores "0" at once.
                    saveSwitchValue("1")
                }
            } else if (!isChecked) {
                //关闭位置选项
                saveSwitchValue("0")
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
        initView()
    }

    private fun onViewClick() {
        mStrings.add(MString(1, "拍照", "green"))
        mStrings.add(MString(2, "从手机相册选择", "simple"))
        mStrings.add(MString(3, "取消", "simple"))
        linearLayout_real.setOnClickListener {
            // A tap does nothing when no user record is loaded.
            mMineInfo?.let { info ->
                when (null) {
                    // when(null) picks the branch whose value equals null, so this branch runs
                    // only when faceImg is null and starts the OCR flow. Any stored faceImg falls
                    // to the else branch.
                    info.faceImg -> {
                        //确认实名认证
                        DetectUtil().toOcr(this@SettingActivity, hobbyId = null, jumpTo = 0, type = -1)
                    }
                    else -> {
                        // A face image already exists, so the result screen opens with the stored
                        // face and real images instead of the capture flow.
                        DetectUtil().toOcrResult(
                            this@SettingActivity,
                            hobbyId = ArrayList(),
                            jumpTo = 0,
                            faceInfo = info.faceImg,
                            isSetting = 1,
                            realImg = info.realImg
                        )
                    }
                }
            }
        }
        linearLayout_account.setOnClickListener {
            startActivity(Intent(this@SettingActivity, AccountActivity::class.java))
        }
        linearLayout_modify.setOnClickListener {
            startActivity(Intent(this@SettingActivity, NewModifyProfileActivity::class.java))
        }
        linearLayout_black.setOnClickListener {
            startActivity(Intent(this@SettingActivity, BlackActivity::class.java))
        }
        linearLayout_opinion.setOnClickListener {
            startActivity(Intent(this@SettingActivity, OpinionActivity::class.java))
        }
        linearLayout_about.setOnClickListener {
            startActivity(Intent(this@SettingActivity, AboutActivity::class.java))
        }
        linearLayout_clearCache.setOnClickListener {
            clearCache()
        }
        // The view is passed along to logOut and on into its observer.
        textView_quit.setOnClickListener {
            showQuitDialog(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so the badge reflects any record change made while another
        // screen was on top. This replaces any value set in onStart.
        mMineInfo = UserInfoGet().getMMineInfo(this)
        mMineInfo?.let { info ->
            when (null) {
                // Same when(null) test as the real-name row: a null faceImg shows the uncertified
                // badge.
                info.faceImg ->
                    //未认证
                    showCertificationDialog()
                else -> {
                    //已认证
                    textview_identification.setBackgroundResource(R.drawable.btn_shape_stroke)
                    textview_identification.text = "已认证"
                    // Certified state loads realImg into the certification image with a plain
                    // loader. upLoadAlbum uses the circle loader for the same view.
                    GlideUtils().loadUrl(this, info.realImg, imageView_certification as ImageView)
                }
            }
        }
    }

    //显示未认证状态
    private fun showCertificationDialog() {
        // No dialog is shown here. It only swaps the badge to the uncertified drawable and blanks
        // its text.
        textview_identification.background = resources.getDrawable(R.mipmap.ic_no_certificate)
        textview_identification.text = ""
    }

    override fun onStart() {
        super.onStart()
        // Fallback for when UserInfoGet returned null. The record is parsed from the JSON stored
        // under file "mInfo", key "userInfo", which upLoadAlbum also writes.
        if (mMineInfo == null) {
            val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
            mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        }

        //设置监听位置开关按钮状态
        when (getSwitchValue()) {
            "1" -> switch_location.isChecked = true
            else -> switch_location.isChecked = false
        }
    }

    //显示版本号
    private fun initView() {
        textView_version.text = "Version " + BaseUtils().getVersionName(this)
    }

    //显示退出弹窗
    private fun showQuitDialog(view: View) {
        // Logout happens only from the positive button. Cancel just closes the dialog.
        DialogUtils().warningDialog(
            context = this,
            title = "小咔提示",
            message = "确定要退出吗？",
            positive = "确定",
            negative = "取消",
            positiveClick = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                logOut(view)
            },
            negativeClick = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    //显示注销弹窗
    private fun showLogoutDialog() {
        DialogUtils().warningDialog(
            context = this,
            title = "小咔提示",
            message = "确定要注销该账号吗？此操作不可撤回！",
            positive = "确定",
            negative = "取消",
            positiveClick = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                mMineInfo?.let {
                    //注销账号
                    logoutAccount(it.id.toLong())
                }
            },
            negativeClick = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    //注销账号
    private fun logoutAccount(userId: Long) {
        val pUserId = PUserId(userId = userId, friendId = null)
        LogUtils.d("注销账号", pUserId.toString())
        RetrofitClient.gClient
            .logoutAccount(pUserId = pUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    model?.let {
                        //退出登录
                        LoginUtil.loginOut(this@SettingActivity)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@SettingActivity, errorMsg, Toast.LENGTH_SHORT)
                        .show()
                }
            }, this@SettingActivity, false))
    }

    //退出登录
    private fun logOut(view: View?) {
        // Logs the user out locally whichever way the server call ends. onSuccess does it when a
        // model arrives, and onFail does it as well.
        RetrofitClient.gClient
            .logOut()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    // A null model on success skips the local logout.
                    model?.let {
                        //退出登录
                        LoginUtil.loginOut(this@SettingActivity)
                    }
                }

                // Failure still clears the local login, so the user is never left on this screen
                // after confirming quit.
                override fun onFail(errorMsg: String) {
                    LoginUtil.loginOut(this@SettingActivity)
                }
            }, this@SettingActivity, true, view))
    }

    /**
     * Delivered on the main thread, so getAlbum can start the picker UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mSexSelect: MSexSelect) {
        // 1 opens the picker with the camera enabled and 2 without it. Any other value is ignored.
        when (mSexSelect.sex) {
            1 -> //拍照
                getAlbum(true)
            2 -> getAlbum(false)
        }
    }

    private fun getAlbum(isCamera: Boolean) {
        // Single choice, so the result list handed to setLuban holds the one picked image.
        Album.image(this) // 选择图像。
            .singleChoice() // 单选.多选方法multipleChoice();
            .camera(isCamera) // 是否有相机功能。
            .columnCount(4)
            .onResult(Action<ArrayList<AlbumFile>> { result ->
                setLuban(this, result)
            })
            .onCancel(object : Action<String> {
                // Cancelling the picker does nothing.
                override fun onAction(result: String) {
                }
            })
            .start()
    }

    private fun setLuban(context: Context, path: ArrayList<AlbumFile>) {
        // Only the first entry of the list is used, so the list must be non-empty. ignoreBy gives
        // Luban the size under which it skips compression.
        Luban.with(context)
            .load(File(path[0].path)) // 传入要压缩的图片
            .ignoreBy(1024) // 忽略不压缩图片的大小
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(file: File) {
                    dismissCompressPopupWindow()
                    // If a face image is on record, the compressed photo must pass the match
                    // before upload. With no face image it is uploaded directly.
                    if (mMineInfo?.faceImg != null) {
                        //百度人脸匹配
                        match(
                            context,
                            file,
                            file.path,
                            face2 = mMineInfo?.faceImg!!
                        )
                    } else {
                        // upload receives this activity as its UploadInterface, which is how the
                        // uploaded URL comes back through sendUrl.
                        upload(uri = arrayListOf(file), context = context, upload = this@SettingActivity)
                    }
                }

                override fun onStart() {
                    //压缩进度条
                    showCompressPopupWindow(context)
                }

                // Compression failure hides the progress popup and shows the exception message.
                // Nothing is uploaded.
                override fun onError(e: Throwable) {
                    dismissCompressPopupWindow()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            ).
            launch()
    }

    //人脸匹配
    private fun match(context: Context, file: File, face1: String, face2: String) {
        val arrayList = arrayListOf<PFaceMatch>()
        // face1 is a local file path, turned into an image string by getImgStr and sent as BASE64.
        arrayList.add(PFaceMatch("LIVE", BaseUtils().getImgStr(face1), "BASE64", "NONE", "NONE"))
        // The stored faceImg is sent by URL, so the service compares the new photo against the one
        // on record.
        arrayList.add(PFaceMatch("LIVE", face2, "URL", "NONE", "NONE"))
        // baiduToken is asserted non-null with !!, so a missing record or token throws here before
        // any request is made.
        RetroFitClientBaidu
            .gClient
            .match(
                baiduToken = mMineInfo?.baiduToken!!,
                pFaceMatch = arrayList
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object : ResponseCallBack<MFaceMatch?> {
                override fun onSuccess(model: MFaceMatch?) {
                    model?.let {
                        val result = it.result
                        if (result != null) {
                            // The threshold is inclusive. A score of 60 or 75 uploads the photo,
                            // while 59.9 shows the "not sure it is you" toast.
                            when (result.score >= 60) {
                                true -> //百度人脸匹配与个人信息比对成功
                                    upload(uri = arrayListOf(file), context = context, upload = this@SettingActivity)
                                else -> Toast.makeText(context, "不能确定是本人哦～", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // A response with no result is treated the same as a failed match, and
                            // the photo is not uploaded.
                            Toast.makeText(context, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Network or service errors show the same failure toast, and nothing is uploaded.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                }
            }, context, true))
    }

    /**
     * Called with the URL of the uploaded photo and hands it to the server as the new real photo.
     */
    override fun sendUrl(fileUrl: String) {
        //实名认证
        upLoadAlbum(this, fileUrl)
    }

    //实名认证上传照片
    private fun upLoadAlbum(context: Context, face1: String) {
        // The server's data field is taken as the new realImg URL.
        RetrofitClient.gClient
            .uploadRealPhoto(MUploadRealImgReqDto(photoUrl = face1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(model: BaseModel<String>?) {
                    ToastUtil.toastShortMessage(model?.msg)
                    model?.let {
                        // Reloads from the cached JSON first, so the save below writes a full
                        // record rather than a null one.
                        if (mMineInfo == null) {
                            val mInfo = SharedPreferencesUtils().getData(this@SettingActivity, "mInfo", "userInfo")
                            mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
                        }
                        // The in-memory record and the cached JSON are both updated, so onStart
                        // and later screens see the new realImg.
                        mMineInfo?.realImg = it.data.toString()
                        //缓存用户信息
                        SharedPreferencesUtils().saveData(this@SettingActivity, "mInfo", "userInfo", Gson().toJson(mMineInfo))
                        // Shows the new photo at once without waiting for the next onResume.
                        GlideUtils().loadCircleUrl(context, it.data.toString(), imageView_certification as ImageView)
                    }

                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                }
            }, context, false))
    }

    //保存开关按钮的状态
    fun saveSwitchValue(value: String) {
        // Written under file "saveLocation", key "isSaveLocation". getSwitchValue reads the same
        // pair.
        SharedPreferencesUtils().saveData(context = this, fileName = "saveLocation", keyName = "isSaveLocation", valueName = value)
    }

    //获取开关按钮的状态
    private fun getSwitchValue(): String? {
        // onStart treats only "1" as on, so "0" or a missing value (null on first run) leaves the
        // switch off. Setting isChecked there fires the change listener when the state changes,
        // which runs permissionLocation again or re-saves "0".
        return SharedPreferencesUtils().getData(context = this, fileName = "saveLocation", keyName = "isSaveLocation")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the guarded register in onCreate, so a screen that never registered does not
        // fail on unregister.
        if (EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .unregister(this)
        }
    }

    fun clearCache(){
        // The general cache is cleared first, then the video cache.
        CacheUtil.clearAllCache(this)
        /**
         * 清空视频缓存
         */
        ProxyVideoCacheManager.clearAllCache(this)
        // The success toast is shown without checking the result of either clear call.
        ToastUtil.toastShortMessage("清除成功")
    }
}

/*
 * Lets a user pick or shoot one photo, compresses it, optionally checks it against a reference
 * face with a Baidu face-match call, then uploads it and registers it as the user's real photo
 * before submitting the profile. Control runs from the avatar click through getAlbum, setLuban and
 * then either match or upload, then upLoadAlbum. Only after upLoadAlbum succeeds does the next
 * button lead on to modifyUserInfo. The steps share mFace, mMineInfo, mAvatarUrl and mHobbyIdList.
 * Several steps also read and rewrite the cached user JSON stored under "mInfo"/"userInfo" in
 * SharedPreferencesUtils.
 */
package com.garbetix.lkapp.activity.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.SettingActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MUploadRealImgReqDto
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.net.BaiduObserver
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetroFitClientBaidu
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_up_load_real_photo.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class SettingUpLoadRealPhotoActivity : BaseActivity() {
    private var faceDetectManager: FaceDetectManager? = null

    /**
     * 用户信息
     */
    var mMineInfo: MMineInfo? = null
    /**
     * Parsed from the "faceInfo" extra and may be null. When present, setLuban builds the
     * reference image path from its originalFilename, and modifyUserInfo sends its fileUrl in the
     * profile.
     */
    private var mFace: MUpload? = null
    /**
     * Stays empty until upLoadAlbum succeeds, and the next button refuses to continue while it is
     * empty.
     */
    private var mAvatarUrl: String = ""

    // 屏幕宽/高。
    private var mScreenW: Int = 0
    private var mScreenH: Int = 0
    // 追踪到的人脸信息。
    private var mTrackedModel: FaceFilter.TrackedModel? = null
    private val cropProcessor = DetectRegionProcessor()
    private var mHandler = Handler()
    /**
     * 爱好的id
     */
    private var mHobbyIds: ArrayList<String> = ArrayList()
    /**
     * Numeric form of mHobbyIds, filled once in initView and passed unchanged to PUserInfo.
     */
    private var mHobbyIdList:ArrayList<Long> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_load_real_photo)
        val mToolbar: Toolbar = findViewById(R.id.real_toolbar)
        initToolBar(mToolbar)
        initView()
    }

    private fun initView() {
        // A missing extra becomes an empty string, so mFace can end up null and the face-match
        // step is skipped.
        val faceInfo: String = intent.getStringExtra("faceInfo") ?: ""
        mFace = Gson().fromJson(faceInfo, MUpload::class.java)
        //读取用户信息
        val userInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
        // The "hobbyId" extra is required: the !! throws if the caller did not pass it.
        mHobbyIds = intent.getStringArrayListExtra("hobbyId")!!
        val N = mHobbyIds.size
        for (i in 0 until N){
            // Each id must be a decimal number; any other text makes toLong throw and stops
            // initView.
            mHobbyIdList.add(mHobbyIds[i].toLong())
        }
        imageView_avatar.setOnClickListener {
            getAlbum(true)
        }
        imageView_next.setOnClickListener {
            // Checking mAvatarUrl rather than the preview image ensures the photo was accepted by
            // the server, not just chosen locally.
            if (mAvatarUrl == "") {
                ToastUtil.toastShortMessage("请上传真实头像照")
                return@setOnClickListener
            }else{
                modifyUserInfo(imageView_next)
            }
        }
    }

    /**
     * The pick is limited to one image, so setLuban only ever needs the first entry; cancelling
     * the picker changes nothing.
     */
    private fun getAlbum(isCamera: Boolean) {
        Album.image(this)
            .singleChoice()
            .camera(isCamera)
            .columnCount(4)
            .onResult {
                setLuban(this,it)
            }
            .onCancel {
            }
            .start()
    }
    /**
     * Luban leaves files under 1024 KB uncompressed, so onSuccess may receive the original file
     * rather than a smaller copy.
     */
    private fun setLuban(context: Context, path: ArrayList<AlbumFile>) {
        Luban.with(context)
            .load(File(path[0].path))
            .ignoreBy(1024)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showCompressPopupWindow(context)
                }
                override fun onSuccess(file: File) {
                    dismissCompressPopupWindow()
                    // The preview is shown before matching or uploading, so it can appear even
                    // when the face is later rejected.
                    GlideUtils()
                        .loadCircleUrl(
                            context,
                            file.path,
                            imageView_avatar
                        )
                    if (mFace != null)
                        // Drops the first two characters and the last one, then prefixes "/":
                        // "ABface.jpgZ" becomes "/face.jpg". If the name is null or shorter than
                        // three characters, this call throws.
                        match("/${mFace?.originalFilename!!.substring(2, mFace?.originalFilename!!.length - 1)}", file.path, file)
                    else
                        upload(arrayListOf(file))
                }
                override fun onError(e: Throwable) {
                    dismissCompressPopupWindow()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }
            }).launch()
    }


    /**
     * 百度api 人脸比对
     */
    private fun match(face1: String, face2: String, file: File) {
        // Both images are sent as "LIVE" entries in BASE64, built by BaseUtils().getImgStr. The
        // first entry is the reference path and the second is the compressed file.
        val pFaceMatch = ArrayList<PFaceMatch>()
        pFaceMatch.add(
            PFaceMatch(
                "LIVE", BaseUtils().getImgStr(
                    face1,
                ), "BASE64", "NONE", "NONE"
            )
        )
        pFaceMatch.add(
            PFaceMatch(
                "LIVE", BaseUtils().getImgStr(
                    face2,
                ), "BASE64", "NONE", "NONE"
            )
        )
        Logger.d(Gson().toJson(pFaceMatch))
        // The !! throws when no cached user info or baiduToken exists, before any request is sent.
        RetroFitClientBaidu.gClient.match(mMineInfo?.baiduToken!!, pFaceMatch)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object :ResponseCallBack<MFaceMatch>{
                override fun onSuccess(t: MFaceMatch?) {
                    // A null response does nothing: no toast, no upload.
                    if (t != null) {
                        if (t.result != null) {
                            // A score of 60 or more is accepted, so 60 passes and 59.9 shows the
                            // "not the same person" toast. Only a passing photo goes on to upload.
                            if (t.result.score >= 60) {
                                upload(arrayListOf(file))
                                GlideUtils().loadCircleUrl(
                                    this@SettingUpLoadRealPhotoActivity,
                                    file.path,
                                    imageView_avatar
                                )
                            } else
                                Toast.makeText(
                                    this@SettingUpLoadRealPhotoActivity,
                                    "不能确定是本人哦～",
                                    Toast.LENGTH_SHORT
                                ).show()
                        }else
                            Toast.makeText(
                                this@SettingUpLoadRealPhotoActivity,
                                "人脸匹配失败",
                                Toast.LENGTH_SHORT
                            ).show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(
                        this@SettingUpLoadRealPhotoActivity,
                        "人脸匹配失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            },this,true,null))

    }
    /**
     * Wraps every file as a multipart part named "file" and sends the file paths alongside it. The
     * observer is given this activity and true, the same as the match request.
     */
    private fun upload(files: ArrayList<File>) {
        val fileParts = ArrayList<MultipartBody.Part>()
        val filePaths = ArrayList<String>()
        for (file in files) {
            val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val fileItem = MultipartBody.Part.createFormData("file", file.name, body)
            fileParts.add(fileItem)
            filePaths.add(file.path)
            Log.i("filePath", file.path)
        }
        RetrofitClient.gClient.upload(filePaths, fileParts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    if (t != null) {
                        if (t.data != null) {
                            // Only the first returned item's fileUrl is registered, and an empty
                            // list makes [0] throw.
                            upLoadAlbum(this@SettingUpLoadRealPhotoActivity, t.data!![0].fileUrl)
                        }
                    }
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@SettingUpLoadRealPhotoActivity, errorMsg, Toast.LENGTH_SHORT)
                        .show()
                }
            }, this, true, null))
    }
    /**
     * 上传真实头像照
     */
    private fun upLoadAlbum(context: Context, face: String) {
        // Registers the uploaded URL as the real photo. Success, not the upload itself, is what
        // unlocks the next button.
        RetrofitClient.gClient.uploadRealPhoto(
            MUploadRealImgReqDto(
                face,
            )
        )

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    ToastUtil.toastShortMessage(t?.msg)
                    // Set even when t is null, so the next button opens as soon as this callback
                    // runs.
                    mAvatarUrl = face
                    // 更新用户信息
                    if (t != null) {
                        // Re-reads the cache instead of reusing mMineInfo, so the saved JSON
                        // starts from whatever was stored last. Only realImg is replaced.
                        val userInfo = SharedPreferencesUtils().getData(
                            this@SettingUpLoadRealPhotoActivity,
                            "mInfo",
                            "userInfo"
                        )
                        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
                        mMineInfo?.realImg = t.data.toString()
                        SharedPreferencesUtils().saveData(
                            this@SettingUpLoadRealPhotoActivity,
                            "mInfo",
                            "userInfo",
                            Gson().toJson(mMineInfo)
                        )
                    }
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                }
            }, context, false, null))
    }

    /**
     * 更新用户信息
     */
    private fun modifyUserInfo(view: View) {
        // Builds the profile from the cached user rather than from mMineInfo. If no cached user
        // parses, the method returns silently and the screen stays put.
        val userInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val mineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
        if(mineInfo != null){
            // Cached fields are copied across as they are, with four positions sent as null.
            // mFace's fileUrl and the hobby ids from the intent are the only values this screen
            // supplies.
            val pUserInfo = PUserInfo(
                mineInfo.addFriendByMobile,
                mineInfo.addFriendVerification,
                mineInfo.allowStrangersView,
                mineInfo.bgImg,
                null,
                mineInfo.blacklistSound,
                mineInfo.city,
                mineInfo.company,
                null,
                mineInfo.country,
                mineInfo.district,
                mineInfo.faceLogin,
                mFace?.fileUrl,
                null,
                mHobbyIdList,
                mineInfo.id, mineInfo.intro, mineInfo.lkid, mineInfo.mood,
                null,
                mineInfo.portrait,
                mineInfo.province, mineInfo.realname, mineInfo.school, mineInfo.sign, mineInfo.userSquareImgs
            )
            Logger.d(pUserInfo)
            LogUtils.d("pUserInfo",pUserInfo.toString())
            RetrofitClient.gClient.modifyUserInfo(pUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>>{
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        if (t?.data != null) {
                            // The server's returned profile replaces the cache, so later screens
                            // read the merged result.
                            SharedPreferencesUtils().saveData(this@SettingUpLoadRealPhotoActivity,"mInfo","userInfo",Gson().toJson(t.data))
                            val intent = Intent(this@SettingUpLoadRealPhotoActivity, SettingActivity::class.java)
                            intent.putExtra("isBind", false)
                            intent.putExtra("newUser", true)
                            // Clearing the task removes this screen and the ones before it, so
                            // pressing back cannot return here. This happens only when the
                            // response carries data.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@SettingUpLoadRealPhotoActivity, errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                },this,true,view))
        }
    }

}

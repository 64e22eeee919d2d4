/*
 * Lets the user pick and compress one photo, uploads it, and compares it with the face image from
 * the faceInfo extra through a Baidu face-match call before accepting it as the real avatar.
 * Control runs albumPic, startAlbum, upload, downLoadPic, then match, and only a score of at least
 * 60 puts the uploaded URL into realImg and the face into faceImg. The finish button needs
 * realImg, posts it with upLoadAlbum, and writes it into the cached user info. It then either
 * finishes or runs faceAuth, which saves faceImg and either finishes or restarts MainActivity.
 * Every step reads and rewrites the same userInfo JSON in shared preferences.
 */
package com.garbetix.lkapp.activity.tools

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.mine.edit.ModifyUserInfoUtils
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MUploadRealImgReqDto
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.user.MHobby
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.net.BaiduObserver
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetroFitClientBaidu
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.FileUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * State passes between steps through fields rather than return values. upload fills mAvatarUrl and
 * mAvatarUrlOld, match fills realImg and faceImg, and the finish button and faceAuth read them
 * later, so the steps must complete in that order.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class CommonDetectResultActivity : BaseActivity() {
    /**
     * Parsed from the cached userInfo in initView. match takes its baiduToken, and upLoadAlbum
     * replaces it with a fresh parse.
     */
    var mMineInfo: MMineInfo? = null
    /**
     * Read from the jumpTo extra. A value of 0 makes faceAuth finish this screen, and any other
     * value opens MainActivity in a new task.
     */
    private var isJump = 0
    /**
     * When 1, upLoadAlbum finishes right after saving the real photo and faceAuth is not called.
     */
    private var isSetting = 0//1->从设置修改

    /*上传真实头像图片URL */
    var realImg: String? = null
    /**
     * Set to mFace only after a match score of 60 or more. faceAuth sends it, or an empty string
     * while it is still null.
     */
    var faceImg: String? = null
    /**
     * Face image location from the faceInfo extra. downLoadPic fetches it with Glide as the first
     * image of the comparison.
     */
    private var mFace = ""
    /**
     * fileUrl of the first uploaded file. It is shown as the avatar and copied into realImg once
     * the faces match.
     */
    private var mAvatarUrl: String = ""
    /**
     * originalFilename of the first uploaded file with its first two and last characters removed
     * and a slash prepended, so xxabcdy becomes /abcd. It is passed to match as the second image.
     */
    private var mAvatarUrlOld: String = ""
    private var mHobbyIds = ArrayList<String>()
    /**
     * Numeric form of the hobbyId extras, filled in initView. An entry that is not a number makes
     * toLong throw there.
     */
    private val mHobbyIdList = ArrayList<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commondetectresult)

        isJump = intent.getIntExtra("jumpTo", 0)
        isSetting = intent.getIntExtra("isSetting", 0)

        initToolBar(findViewById<Toolbar>(R.id.toolbar))
        initView()
    }

    private fun initView() {
        mFace = intent.getStringExtra("faceInfo") ?: ""
        // The realImg extra only previews an avatar. The realImg field stays null until a new
        // photo passes match.
        if (intent.hasExtra("realImg"))
            GlideUtils().loadCircleUrl(
                this,
                intent.getStringExtra("realImg") ?: "",
                findViewById(R.id.imageView_avatar)
            )

        // Cached user JSON stored under mInfo and userInfo. It must carry a baiduToken for match
        // to run.
        val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        mHobbyIds = intent.getStringArrayListExtra("hobbyId") ?: arrayListOf()
        for (i in 0 until mHobbyIds.size) {
            mHobbyIdList.add(mHobbyIds[i].toLong())
        }
        // Album access goes through the permission check first, and the picker opens only from its
        // callback.
        findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener {
            permissionAlbum {
                albumPic()
            }
        }
        findViewById<TextView>(R.id.textView_finish).setOnClickListener {

            var aURL = realImg

            // Submitting is refused until a photo has passed face matching, since realImg is only
            // set inside match.
            if (aURL.isNullOrEmpty()) {
                ToastUtil.toastShortMessage("请上传真实头像照")
            } else {
                upLoadAlbum(this@CommonDetectResultActivity, aURL)
            }
        }
    }

    /*相册-单个图片*/
    internal fun albumPic() {
        // multipleChoice with selectCount(1) limits the pick to one image while still returning a
        // list, with the camera offered as a source.
        Album.image(this)
            .multipleChoice()
            .widget(
                customizeWidget()
            )
            .selectCount(1)
            .camera(true)
            .columnCount(4)
            .onResult {
                startAlbum(it)
            }
            .onCancel {
            }
            .start()
    }

    private fun startAlbum(path: java.util.ArrayList<AlbumFile>) {
        for (i in path.indices) {
            // Each selected file is compressed and uploaded on its own, so one pick gives one
            // upload. With ignoreBy(1024), Luban passes files under 1024 KB through without
            // compressing them.
            Luban.with(this)
                .load(File(path[i].path))
                .ignoreBy(1024)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // The popup is dismissed in both onSuccess and onError, so it never
                        // outlives the compression.
                        showCompressPopupWindow(this@CommonDetectResultActivity)
                    }

                    override fun onSuccess(file: File) {
                        dismissCompressPopupWindow()
                        upload(arrayListOf(file))
                    }

                    override fun onError(e: Throwable) {
                        dismissCompressPopupWindow()
                        Toast.makeText(
                            this@CommonDetectResultActivity,
                            e.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }).launch()
        }
    }

    private fun upload(result: ArrayList<File>) {
        // Each file becomes a multipart part under the form field file, and its local path goes
        // into the parallel list that the upload call also takes.
        val fileArray = ArrayList<MultipartBody.Part>()
        val arrayObj = ArrayList<String>()
        for (file in result) {
            //上传的图片
            var requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            //后台参数 file
            var part: MultipartBody.Part =
                MultipartBody.Part.createFormData("file", file.name, requestBody)
            fileArray.add(part)
            arrayObj.add(file.path)
        }
        RetrofitClient.gClient.upload(arrayObj, fileArray)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    if (t != null) {
                        // Only the first returned entry is read, which matches the single picked
                        // image.
                        t.data?.let {
                            mAvatarUrl = it[0].fileUrl
                            // substring(2, length - 1) keeps everything from index 2 up to, but
                            // not including, the last character. It needs an originalFilename of
                            // at least three characters.
                            mAvatarUrlOld = "/${
                                it[0]?.originalFilename!!.substring(
                                    2,
                                    it[0]?.originalFilename?.length!! - 1
                                )
                            }"
                            //对比图片
                            downLoadPic()
                        }

                    }
                }

                // A failed upload only shows the message, and no comparison starts.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(
                        this@CommonDetectResultActivity,
                        errorMsg,
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }, this@CommonDetectResultActivity, true, null))

    }

    @SuppressLint("CheckResult")
    private fun downLoadPic() {
        // Glide's get() blocks until the download finishes, so the fetch runs on the io scheduler
        // instead of the main thread.
        Observable.create(ObservableOnSubscribe<File> {
            val file = Glide.with(this@CommonDetectResultActivity)
                .load(mFace)
                .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL)
                .get()
            it.onNext(file)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe({ file ->
                val fileDir = File(cacheDir, "your_picture_save_path")     //可以替换为相应的文件夹名称
                if (!fileDir.exists()) fileDir.mkdirs()
                // A millisecond timestamp names the copy, so a later download does not overwrite
                // one that is still being read.
                val fileName = (System.currentTimeMillis()).toString() + ".jpg"
                val fileRoot = File(fileDir, fileName)
                FileUtils.copy(file, fileRoot)
                // Posting to the avatar view moves match onto the main thread. The copy can be
                // deleted right after, because match turns it into Base64 before its network
                // request starts.
                findViewById<ImageView>(R.id.imageView_avatar).post {
                    match(fileRoot.path, mAvatarUrlOld)
                    fileRoot.delete()
                }
            }, {
                // Errors arrive off the main thread, so the toast is sent back to the UI thread.
                runOnUiThread {
                    Toast.makeText(this@CommonDetectResultActivity, "人脸匹配失败", Toast.LENGTH_SHORT)
                        .show()
                }
            })

    }

    /*人脸比对*/
    internal fun match(face1: String, face2: String) {
        Logger.d("人脸比对照片：face1>$face1 face2>$face2")
        // Both images are sent inline as Base64 with the same LIVE, NONE and NONE settings, the
        // downloaded face first and the uploaded file second.
        val mPFaceMatchs = ArrayList<PFaceMatch>()
        mPFaceMatchs.add(
            PFaceMatch(
                "LIVE",
                BaseUtils().getImgStr(face1), "BASE64",
                "NONE",
                "NONE"
            )
        )
        mPFaceMatchs.add(
            PFaceMatch(
                "LIVE",
                BaseUtils().getImgStr(face2), "BASE64",
                "NONE",
                "NONE"
            )
        )
        // The token comes from the cached user info, so mMineInfo and its baiduToken must be
        // non-null before match is called.
        RetroFitClientBaidu.gClient.match(mMineInfo?.baiduToken!!, mPFaceMatchs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object : ResponseCallBack<MFaceMatch> {
                override fun onSuccess(t: MFaceMatch?) {
                    if (t != null) {
                        val result = t.result
                        if (result == null)
                            Toast.makeText(this@CommonDetectResultActivity, "人脸匹配失败", Toast.LENGTH_SHORT)
                                .show()
                        else {
                            // Scores from 60 up are accepted. A score of 60 sets realImg and
                            // faceImg, while 59.5 only shows the not-recognised toast and leaves
                            // both fields unchanged.
                            if (result.score >= 60) {
                                GlideUtils().loadCircleUrl(
                                    this@CommonDetectResultActivity,
                                    mAvatarUrl,
                                    findViewById(R.id.imageView_avatar)
                                )
                                // The user info is parsed again if it is absent. If that parse
                                // also yields null, the match is reported as failed even with a
                                // good score.
                                if (mMineInfo == null) {
                                    val userInfo =
                                        SharedPreferencesUtils().getData(
                                            this@CommonDetectResultActivity,
                                            "mInfo",
                                            "userInfo"
                                        )
                                    mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
                                }
                                if (mMineInfo != null) {
                                    // These two fields are what the finish button and faceAuth
                                    // read later.
                                    realImg = mAvatarUrl
                                    faceImg = mFace
                                } else {
                                    Toast.makeText(this@CommonDetectResultActivity, "人脸匹配失败", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            } else {
                                Toast.makeText(this@CommonDetectResultActivity, "不能确定是本人哦～", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }

                // A request error is reported the same way as a missing result, and realImg stays
                // unset.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@CommonDetectResultActivity, "人脸匹配失败", Toast.LENGTH_SHORT)
                        .show()
                }

            }, this, true, null))
    }

    private fun modifyUserInfo(v: View) {
        var mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        var userInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        if (userInfo != null) {
            val pUserInfo = PUserInfo(
                userInfo.addFriendByMobile,
                userInfo.addFriendVerification,
                userInfo.allowStrangersView,
                userInfo.bgImg,
                userInfo.birth,
                userInfo.blacklistSound,
                userInfo.city,
                userInfo.company,
                userInfo.constellation,
                userInfo.country,
                userInfo.district,
                userInfo.faceLogin,
                mFace,
                userInfo.gender,

                if (mHobbyIdList.isEmpty()) getHobbys(userInfo.hobbys) else mHobbyIdList,

                userInfo.id,
                userInfo.intro,
                userInfo.lkid,
                userInfo.mood,
                userInfo.nickname,
                userInfo.portrait,
                userInfo.province,
                userInfo.realname,
                userInfo.school,
                userInfo.sign,
                userInfo.userSquareImgs
            )
            Logger.d(pUserInfo)
            LogUtils.d("pUserInfo", pUserInfo.toString())
            ModifyUserInfoUtils.modifyUserInfo(v, pUserInfo) {
                faceAuth()
            } //修改后调用
        }
    }

    /**
     * Maps each selected hobby to its hobbyId in the same order, and an empty list gives an empty
     * result. modifyUserInfo uses it when no hobbyId extras were passed in.
     */
    fun getHobbys(mHobbySelected: java.util.ArrayList<MHobby>): java.util.ArrayList<Long> {
        var mHobbyIds = java.util.ArrayList<Long>()
        for (hobby in mHobbySelected) {
            mHobbyIds.add(hobby.hobbyId)
        }
        return mHobbyIds
    }


    //上传真实头像图片URL
    private fun upLoadAlbum(context: Context, realImg: String) {
        // Sends the matched upload URL as the real photo. The string the server returns replaces
        // realImg in the cached user info.
        RetrofitClient.gClient.uploadRealPhoto(MUploadRealImgReqDto(realImg))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    if (t != null) {
                        val userInfo =
                            SharedPreferencesUtils().getData(
                                this@CommonDetectResultActivity,
                                "mInfo",
                                "userInfo"
                            )
                        // Re-reads the cache rather than reusing mMineInfo, so the save below
                        // keeps whatever else has been stored since initView.
                        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
                        mMineInfo?.realImg = t.data.toString()
                        //真实头像认证存储
                        SharedPreferencesUtils().saveData(
                            this@CommonDetectResultActivity,
                            "mInfo",
                            "userInfo",
                            Gson().toJson(mMineInfo)
                        )
                        // Only a settings edit stops here. Every other entry continues into face
                        // authentication using the faceImg set by match.
                        if (isSetting == 1) {
                            finish()
                        } else {
                            //人脸认证
                            faceAuth()
                        }
                    }
                }

                // On failure the user stays on this screen and can tap finish again, because
                // realImg is still set.
                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                }
            }, context, false, null))
    }

    /*人脸认证*/
    fun faceAuth() {
        // Reads the cache after upLoadAlbum has stored the new realImg, so the copy saved below
        // keeps that change.
        val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val userInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        if (userInfo != null) {
            // If the cached user info is null, no request is made and nothing is shown.
            RetrofitClient.gClient.faceAuth(faceImg ?: "", userInfo.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        if (t != null)
                            t.data?.let {
                                // The locally matched face wins over the server's value. The
                                // server's faceImg is used only while faceImg is null.
                                userInfo.faceImg = faceImg ?: it.faceImg
                                SharedPreferencesUtils().saveData(
                                    this@CommonDetectResultActivity,
                                    "mInfo",
                                    "userInfo",
                                    Gson().toJson(userInfo)
                                )
                                // jumpTo 0 returns to the caller with a success toast.
                                if (isJump == 0) {
                                    Toast.makeText(
                                        this@CommonDetectResultActivity,
                                        "认证成功",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    this@CommonDetectResultActivity.finish()
                                } else {
                                    val intent = Intent(
                                        this@CommonDetectResultActivity,
                                        MainActivity::class.java
                                    )
                                    intent.putExtra("isBind", false)
                                    intent.putExtra("newUser", true)
                                    // CLEAR_TASK together with NEW_TASK drops the existing back
                                    // stack, so MainActivity becomes the root and back does not
                                    // return here.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                            }
                    }

                    // Authentication failure keeps the saved real photo but does not update
                    // faceImg in the cache.
                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@CommonDetectResultActivity, errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }, this, true, null))
        }
    }
}

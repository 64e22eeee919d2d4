/*
 * Lets the user pick one photo, compresses and uploads it, and compares it with a face image URL
 * from the launching intent before allowing the profile to be saved. Control runs from the album
 * pick through Luban compression and the multipart upload to a Baidu face match of the two URLs.
 * Only a score of at least 60 turns the finish button on. Tapping finish sends the cached profile
 * plus the face URL to the server, stores the returned profile in shared preferences, then calls
 * faceAuth, which rereads that stored profile and closes the screen on success. The mFaceUrl,
 * mAvatarUrl and mMineInfo fields carry state between these asynchronous steps.
 */
package com.garbetix.lkapp.activity.tools

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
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
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UploadActivity : BaseActivity() {

    /**
     * Profile parsed once in onCreate from the cached JSON; match reads its baiduToken to
     * authorise the face-match request.
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * URL the server returns for the chosen photo; upload sets it right before calling match,
     * which uses it as the second face.
     */
    private var mAvatarUrl: String = ""
    /**
     * Face image URL taken from the intent extra "faceUrl", or empty when absent. It is the
     * reference face in match and the value sent by modifyUserInfo and faceAuth.
     */
    private var mFaceUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)
        mFaceUrl = intent.getStringExtra("faceUrl") ?: ""

        // Profile JSON cached in the "mInfo" preferences under the "userInfo" key; modifyUserInfo
        // rewrites this same entry after a successful save.
        val userInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
    }

    private fun onViewClick() {
        // The album opens only from permissionAlbum's callback, so picking always waits for that
        // permission step.
        findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener {
            permissionAlbum {
                albumPic()
            }
        }
        findViewById<TextView>(R.id.textView_finish).setOnClickListener {
            modifyUserInfo()
        }
        // This must come after setOnClickListener, because setting a click listener makes a view
        // clickable. The finish button stays inert until match accepts the photo and turns it back
        // on.
        findViewById<TextView>(R.id.textView_finish).apply {
            isClickable = false
        }
    }

    /**
     * 调用相册
     */
    fun albumPic() {
        // Single-choice picker with the camera enabled. Each returned file is compressed and then
        // uploaded, so one selection leads to one upload and one face match.
        Album.image(this)
            .multipleChoice()
            .widget(customizeWidget())
            .selectCount(1)
            .camera(true)
            .columnCount(4)
            .onResult { albumFiles: ArrayList<AlbumFile> ->
                for (i in albumFiles.indices) {
                    Luban.with(this)
                        .load(File(albumFiles[i].path))
                        .ignoreBy(1024)
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                showCompressPopupWindow(this@UploadActivity)
                            }

                            // Hides the popup shown in onStart before handing the compressed file
                            // to upload.
                            override fun onSuccess(file: File?) {
                                dismissCompressPopupWindow()
                                upload(arrayListOf(file!!))
                            }

                            override fun onError(e: Throwable?) {
                                dismissCompressPopupWindow()
                                Toast.makeText(this@UploadActivity, e?.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        })
                        .launch()
                }
            }
            .onCancel {
            }
            .start()
    }

    /**
     * Sends each file as a multipart part named "file" and passes the list of file paths
     * alongside. Only the first URL in the reply is used: it becomes mAvatarUrl and the second
     * input to match.
     */
    fun upload(files: ArrayList<File>) {
        var parts = ArrayList<MultipartBody.Part>()
        var paths = ArrayList<String>()

        for (file in files) {
            val reqFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", file.name, reqFile)
            parts.add(part)
            paths.add(file.path)
        }
        RetrofitClient.gClient.upload(paths, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :
                ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                    // A reply without data leaves mAvatarUrl unchanged and skips matching, so the
                    // finish button stays disabled.
                    t?.data?.let {
                        mAvatarUrl = it[0].fileUrl
                        match(mFaceUrl, mAvatarUrl)
                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UploadActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this, true, null))
    }

    /**
     * Asks the Baidu face-match service to compare two image URLs, each described as a LIVE image
     * of type URL. The reference face from the intent goes first and the uploaded photo second.
     */
    private fun match(face1: String, face2: String) {
        val params = ArrayList<PFaceMatch>()
        params.add(PFaceMatch("LIVE", face1, "URL", "NONE", "NONE"))
        params.add(PFaceMatch("LIVE", face2, "URL", "NONE", "NONE"))
        Logger.d(Gson().toJson(params))
        RetroFitClientBaidu.gClient.match(mMineInfo?.baiduToken!!, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver<MFaceMatch>(object : ResponseCallBack<MFaceMatch> {
                override fun onSuccess(t: MFaceMatch?) {
                    t?.let { faceMatch ->
                        faceMatch.result?.let {
                            // A result score of 60 or more counts as the same person. For example,
                            // 59 shows the rejection toast, while 60 shows the uploaded photo as a
                            // circular avatar and enables the finish button.
                            if (it.score >= 60) {
                                GlideUtils().loadCircleUrl(
                                    this@UploadActivity,
                                    face2,
                                    findViewById<ImageView>(R.id.imageView_avatar)
                                )
                                // Re-enabling the click and recolouring the text together signal
                                // that the profile can now be saved.
                                findViewById<TextView>(R.id.textView_finish).apply {
                                    isClickable = true
                                    setTextColor(
                                        ContextCompat.getColor(
                                            this@UploadActivity,
                                            R.color.color6EECD8
                                        )
                                    )
                                }
                            } else {
                                Toast.makeText(
                                    this@UploadActivity,
                                    "不能确定是本人哦～",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } ?: let {
                            Toast.makeText(this@UploadActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UploadActivity, "人脸匹配失败", Toast.LENGTH_SHORT).show()
                }

            }, this, true, null))
    }

    /**
     * Builds the whole profile from the cached copy rather than from mMineInfo, so it sends the
     * latest stored values. Hobbies are reduced to their ids, and the face URL from the intent
     * fills one of the arguments. If the cache cannot be parsed into a profile, nothing is sent.
     */
    private fun modifyUserInfo() {
        val userInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val info = Gson().fromJson<MMineInfo>(userInfo, MMineInfo::class.java)
        val hobbys = ArrayList<Long>()
        info?.let {
            for (hobby in it.hobbys) {
                hobbys.add(hobby.hobbyId)
            }
            RetrofitClient.gClient.modifyUserInfo(
                PUserInfo(
                    it.addFriendByMobile,
                    it.addFriendVerification,
                    it.allowStrangersView,
                    it.bgImg,
                    it.birth,
                    it.blacklistSound,
                    it.city,
                    it.company,
                    it.constellation,
                    it.country,
                    it.district,
                    it.faceLogin,
                    mFaceUrl,
                    it.gender,
                    hobbys,
                    it.id,
                    it.intro,
                    it.lkid,
                    it.mood,
                    it.nickname,
                    null,
                    it.province,
                    it.realname,
                    it.school,
                    it.sign,
                    it.userSquareImgs
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object :
                    ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        t?.data?.let { minfo ->
                            SharedPreferencesUtils().saveData(
                                this@UploadActivity,
                                "mInfo",
                                "userInfo",
                                Gson().toJson(minfo)
                            )
                            // faceAuth runs only after the returned profile has been saved,
                            // because it reads the profile id back from that cache entry.
                            faceAuth()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@UploadActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        // A failed save closes the screen, so face authentication is never
                        // attempted.
                        finish()
                    }

                }, this, true, null))
        }
    }

    /**
     * Submits mFaceUrl together with the cached profile id. The screen closes only when the reply
     * carries data; a failure just shows the error and leaves the screen open.
     */
    fun faceAuth() {
        val userInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val info = Gson().fromJson<MMineInfo>(userInfo, MMineInfo::class.java)
        info?.let {
            RetrofitClient.gClient.faceAuth(mFaceUrl, it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object :
                    ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        t?.data?.let {
                            finish()
                            Toast.makeText(this@UploadActivity, "认证成功", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@UploadActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                }, this, true, null))
        }
    }
}

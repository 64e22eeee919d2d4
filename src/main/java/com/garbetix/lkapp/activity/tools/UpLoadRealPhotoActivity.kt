/*
 * Lets a user choose or photograph a real-face avatar, compresses it, optionally checks it against
 * a previously uploaded face, uploads it and stores it as the profile's real image, then saves
 * hobbies and runs face authentication. The control path is getAlbum, setLuban, then match if
 * mFace exists (otherwise straight to upload), then upLoadAlbum, which sets mAvatarUrl. The next
 * button is gated on mAvatarUrl and runs modifyUserInfo, then faceAuth, then opens MainActivity.
 * The cached "userInfo" JSON in SharedPreferences is shared state that each stage re-reads and
 * rewrites, so later stages see earlier results.
 */
package com.garbetix.lkapp.activity.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.baidu.aip.face.DetectRegionProcessor
import com.baidu.aip.face.FaceDetectManager
import com.baidu.aip.face.FaceFilter
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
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

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 上传真实头像活动
 */
class UpLoadRealPhotoActivity : BaseActivity() {
    /**
     * Stays empty until upLoadAlbum succeeds, so the next button only proceeds after the server
     * has accepted a real photo.
     */
    private var mAvatarUrl: String = ""
    /**
     * Face info passed in as JSON; when present, new photos must pass face matching against it
     * before upload, and its fileUrl is sent with the profile update.
     */
    private var mFace: MUpload? = null
    /**
     * Parsed from the cached "userInfo" JSON; match reads its baiduToken, and upLoadAlbum replaces
     * it with a fresh parse from the cache.
     */
    var mMineInfo: MMineInfo? = null
    private val cropProcessor = DetectRegionProcessor()
    private var faceDetectManager: FaceDetectManager? = null
    private var mScreenW: Int = 0
    private var mScreenH: Int = 0
    private var mTrackedModel: FaceFilter.TrackedModel? = null
    private var mHandler: Handler = Handler()
    private var mHobbyIds: ArrayList<String> = arrayListOf() //兴趣爱好id
    /**
     * Numeric form of mHobbyIds, filled once in initView and sent in the profile update.
     */
    private var mHobbyIdList: ArrayList<Long> = arrayListOf() //兴趣爱好id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_load_real_photo)
        val toolbar = findViewById<Toolbar>(R.id.real_toolbar)
        initToolBar(toolbar)
        initView()
    }


    private fun initView() {
        // If the "faceInfo" extra is absent, mFace is left null, so compressed photos skip face
        // matching and go straight to upload.
        mFace = Gson().fromJson(intent.getStringExtra("faceInfo")?:"", MUpload::class.java)
        val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        // The "hobbyId" extra is required: the non-null assertion throws if the caller did not
        // supply it.
        mHobbyIds = intent.getStringArrayListExtra("hobbyId")!!
        var i = 0
        val size = mHobbyIds.size
        while (i < size) {
            // Each id must be a decimal number; for example "12" becomes 12L, while a non-numeric
            // entry throws NumberFormatException.
            mHobbyIdList.add(mHobbyIds[i].toLong())
            i++
        }
        //选择头像
        findViewById<ImageView>(R.id.imageView_avatar).setOnClickListener {
            // Passing true enables the camera option inside the single-choice picker.
            getAlbum(true)
        }

        findViewById<ImageView>(R.id.imageView_next).setOnClickListener {
            if (mAvatarUrl == "") {
                ToastUtil.toastShortMessage("请上传真实头像照")
                return@setOnClickListener
            }

            val next =findViewById<ImageView>(R.id.imageView_next)
            // Starts the chain modifyUserInfo, then faceAuth; the button view is handed to the
            // observers of both requests.
            modifyUserInfo(next)
        }

    }


    private fun getAlbum(camera: Boolean) {
        // Only one image can be chosen, and its result goes directly to compression.
        Album.image(this)
            .singleChoice()
            .camera(camera)
            .columnCount(4)
            .onResult { result ->
                //压缩图片
                setLuban(this, result)
            }
            .onCancel { }
            .start()
    }//getAlbum

    //压缩上传图片
    private fun setLuban(context: Context, path: ArrayList<AlbumFile>) {
        // Only the first picked file is used, which matches the single-choice picker.
        Luban.with(context) // 初始化
            .load(File(path[0].path)) // 将要压缩的图片文件传入
            .ignoreBy(1024)//小于1M不作处理
            .setCompressListener(object : OnCompressListener { // 设置回调
                override fun onStart() {
                    //显示压缩弹框
                    showCompressPopupWindow(context)
                }

                // The compressed image is shown in the circle avatar right away, before any
                // matching or upload finishes.
                override fun onSuccess(file: File) {
                    // 压缩成功后调用此方法，参数是File类型
                    dismissCompressPopupWindow()
                    GlideUtils().loadCircleUrl(context,file.path,findViewById(R.id.imageView_avatar))
                    if (mFace!=null)
                    // Builds the stored face's path by dropping the first two characters and the
                    // last character of originalFilename and prepending "/"; for example, a
                    // 10-character name keeps its characters at indices 2 to 8. The compressed
                    // file's path is the second face.
                    match("/${mFace?.originalFilename!!.substring(2,mFace?.originalFilename!!.length-1)}",file.path,file)
                    else{
                        upload(arrayListOf(file))
                    }
                }

                override fun onError(e: Throwable) {
                    // 当压缩过程中出现问题时调用此方法，参数是抛出的异常
                    dismissCompressPopupWindow()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }

            }).launch()//最后调用此方法
    }

    /**
     * Sends both images as base64 to the Baidu face-match endpoint; only a result score of 60 or
     * more lets the new photo go on to upload.
     */
    private fun match(face1: String, face2: String,file: File) {
        val pFaceMatch: ArrayList<PFaceMatch> = arrayListOf()

        // Both entries use the same LIVE/BASE64/NONE/NONE settings; only the image data differs,
        // with face1 as the stored face and face2 as the new photo.
        pFaceMatch.add(PFaceMatch("LIVE", BaseUtils().getImgStr(face1), "BASE64", "NONE", "NONE"))
        pFaceMatch.add(PFaceMatch("LIVE", BaseUtils().getImgStr(face2), "BASE64", "NONE", "NONE"))

        Logger.d(Gson().toJson(pFaceMatch))

        // The non-null assertions throw if no cached profile or no baiduToken is available.
        RetroFitClientBaidu.gClient.match(mMineInfo?.baiduToken!!,pFaceMatch)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaiduObserver(object :ResponseCallBack<MFaceMatch>{
                override fun onSuccess(t: MFaceMatch?) {
                    // A null body produces no message at all, while a body without a result shows
                    // the match-failed toast.
                    t?.let {  t->
                        t.result?.let {  result->
                            if (result.score >=60){
                                upload(arrayListOf(file))
                                GlideUtils().loadCircleUrl(this@UpLoadRealPhotoActivity,file.path,findViewById(R.id.imageView_avatar))
                            }else{
                                Toast.makeText(this@UpLoadRealPhotoActivity,"不能确定是本人哦～",Toast.LENGTH_SHORT).show()
                            }
                        }?:Toast.makeText(this@UpLoadRealPhotoActivity,"人脸匹配失败",Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UpLoadRealPhotoActivity,"人脸匹配失败",Toast.LENGTH_SHORT).show()
                }



            },this,true,null))
    }
    //上传图片
    private fun upload(files: ArrayList<File>) {
        // Every file becomes a "file" multipart part, and its local path is also sent in the
        // parallel fileList.
        val parts: ArrayList<MultipartBody.Part> = arrayListOf() // 文件的集合
        val fileList: ArrayList<String> = arrayListOf()
        for (file in files) { // 循环添加文件到集合中
            val body =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

            val part = MultipartBody.Part.createFormData("file", file.name, body)
            parts.add(part)
            fileList.add(file.path)
            Log.i("filePath", file.path)
        }
        // Only the first returned MUpload's fileUrl is used, so the call expects at least one
        // entry in the response data.
        RetrofitClient.gClient.upload(fileList, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MUpload>>> {
                    override fun onSuccess(t: BaseModel<ArrayList<MUpload>>?) {
                        t?.let { t->
                            t.data?.let { d->
                                upLoadAlbum(this@UpLoadRealPhotoActivity,d[0].fileUrl)
                            }
                        }

                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@UpLoadRealPhotoActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                }, this, true, null)
            )
    }

    /*
        * 更新真实头像
        * */
    private fun upLoadAlbum(context: Context, face1: String) {
        // Registers the uploaded file URL as the real photo; on success, the URL is also written
        // into the cached profile's realImg.
        RetrofitClient.gClient.uploadRealPhoto(MUploadRealImgReqDto(face1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :
                ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                     ToastUtil.toastShortMessage(t?.msg)
                    // Set even if the response body is null, which unlocks the next button.
                    mAvatarUrl = face1

                    t?.let {

                        // Re-reads the cache rather than reusing mMineInfo, so any change saved
                        // elsewhere since initView is kept when realImg is overwritten.
                        var mInfo = SharedPreferencesUtils().getData(
                            this@UpLoadRealPhotoActivity,
                            "mInfo", "userInfo"
                        )

                        mMineInfo = Gson().fromJson(
                            mInfo,
                            MMineInfo::class.java
                        )
                        mMineInfo?.let { mUserInfo ->
                            mUserInfo.realImg = t.data.toString()
                        }

                        SharedPreferencesUtils().saveData(
                            this@UpLoadRealPhotoActivity,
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

    /*
    * 绑定兴趣爱好
    * */
    private fun modifyUserInfo(view: View) {
        // Builds the profile update from the latest cached profile; if the cache does not parse to
        // an object, nothing is sent and the flow stops here.
        var mEInfo = SharedPreferencesUtils().getData(
            this,
            "mInfo", "userInfo"
        )

        val mineInfo = Gson().fromJson(mEInfo, MMineInfo::class.java)
        mineInfo?.let { m ->
            var pUserInfo = PUserInfo(m.addFriendByMobile, m.addFriendVerification, m.allowStrangersView, m.bgImg, null,
                m.blacklistSound, m.city, m.company, null, m.country, m.district,
                m.faceLogin, mFace?.fileUrl, null, mHobbyIdList, m.id, m.intro, m.lkid, m.mood, null, m.portrait, m.province,
                m.realname, m.school, m.sign,m.userSquareImgs
            )
            Logger.d(pUserInfo)
            LogUtils.d("pUserInfo", pUserInfo.toString())
            RetrofitClient.gClient.modifyUserInfo(pUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object :
                    ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {
                        //修改缓存用户信息
                        t?.let { t->
                            t.data?.let { d->
                                SharedPreferencesUtils().saveData(
                                    this@UpLoadRealPhotoActivity,
                                    "mInfo",
                                    "userInfo",
                                    Gson().toJson(d)
                                )
                                faceAuth(view)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@UpLoadRealPhotoActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                }, this, true, view))
        }
    }

    /*
    * 认证人脸认证
    * */
    fun faceAuth(view: View) {
        // Reads realImg and id from the profile just cached by modifyUserInfo.
        var mEInfo = SharedPreferencesUtils().getData(
            this,
            "mInfo", "userInfo"
        )

        var eMInfo = Gson().fromJson(mEInfo, MMineInfo::class.java)
        eMInfo?.let { e ->
            RetrofitClient.gClient.faceAuth(e.realImg, e.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object :
                    ResponseCallBack<BaseModel<MMineInfo>> {
                    override fun onSuccess(t: BaseModel<MMineInfo>?) {

                        t?.let { t->
                            t.data?.let { d->
                                e.realImg = d.faceImg
                                SharedPreferencesUtils().saveData(
                                    this@UpLoadRealPhotoActivity,
                                    "mInfo",
                                    "userInfo",
                                    Gson().toJson(e)
                                )

                                var intent = Intent(this@UpLoadRealPhotoActivity, MainActivity::class.java)
                                intent.putExtra("isBind", false)
                                intent.putExtra("newUser",true)
                                // Clearing the task removes this screen and the earlier screens
                                // from the back stack, so MainActivity starts as the new root.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                        }

                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@UpLoadRealPhotoActivity, errorMsg, Toast.LENGTH_SHORT).show()

                    }

                }, this, true, view))
        }
    }


}

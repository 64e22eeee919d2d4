/*
 * Runs a face liveness check and then uploads the captured face for one of two flows chosen by the
 * "type" extra. When type is "3", the face is uploaded for face authentication. For any other
 * type, it replaces the user's avatar. onCreate picks a random subset of liveness actions, writes
 * them into the shared FaceSDKManager config and initializes the SDK. A successful init restarts
 * collection. onLivenessCompletion then writes the captured Base64 image to a cache file and
 * compresses it with Luban. The compressed file is uploaded through DetectDataUtil, and the
 * resulting URL is passed to uploadFaceUrl or updateAvater. Each failure path pauses detection and
 * restarts it three seconds later through showMessageDialog.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.listener.IInitCallback
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.utils.IntentUtils
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.Base64Util
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.FaceStatusToast
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.AccessToken
import com.garbetix.lkapp.login.mvp.eneity.FaceUpData
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.ui.widget.TimeoutDialog
import com.garbetix.lkapp.login.mvp.utils.APIService
import com.garbetix.lkapp.login.mvp.utils.Config
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.login.mvp.utils.FaceError
import com.garbetix.lkapp.login.mvp.utils.OnResultListener
import com.garbetix.lkapp.login.mvp.utils.Util
import com.garbetix.lkapp.login.mvp.utils.Utils
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.random.Random

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Also acts as the listener for the timeout dialog; onRecollect and onReturn are its retry and
 * leave actions.
 */
class FaceDetectSetUp3Activity : FaceLivenessActivity(), TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Set only after face authentication succeeds; onResume then finishes this screen when the
     * user comes back from the avatar screen.
     */
    var isStarAvaterAuth = false
    /**
     * Resolved lazily because cacheDir needs the Activity's context, which is not ready while
     * fields are initialized.
     */
    val appDir by lazy { File(cacheDir, "cache") }
    var livenessList: MutableList<LivenessTypeEnum> = ArrayList()
    /**
     * Fixed once per instance, so every capture in this screen overwrites the same file, and
     * onDestroy can delete it by name.
     */
    val fileName = System.currentTimeMillis().toString() + ".jpg"
    /**
     * Holds the delayed restart posted by showMessageDialog, so that onDestroy can cancel it.
     */
    private val recollectHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "3" hides the reselect button and the extra texts; any other value, or a missing extra,
        // shows them all.
        mType = intent.getStringExtra("type")
        if (mType == "3") {
            text_view.visibility = View.VISIBLE
            again_select.visibility = View.GONE
            text_1.visibility = View.GONE
            text_2.visibility = View.INVISIBLE
        } else {
            text_view.visibility = View.VISIBLE
            again_select.visibility = View.VISIBLE
            text_1.visibility = View.VISIBLE
            text_2.visibility = View.VISIBLE
        }
        DetectDataUtil.getStsToken()
        initFaceSdk()
        again_select.setOnClickListener {
            // Closing the screen also sets the shared Constants.isFinsh flag, which other screens
            // can read.
            finish()
            Constants.isFinsh = true
        }

    }

    fun initFaceSdk() {
        addActionLive()
    }

    /**
     * Must run before the SDK initializes, because setFaceConfig writes the action list into the
     * config that initialize uses.
     */
    private fun addActionLive() {

        livenessList.clear()
        livenessList.add(LivenessTypeEnum.Eye)
        livenessList.add(LivenessTypeEnum.Mouth)
        livenessList.add(LivenessTypeEnum.HeadRight)
        livenessList.add(LivenessTypeEnum.HeadLeft)
        livenessList.add(LivenessTypeEnum.HeadUp)
        livenessList.add(LivenessTypeEnum.HeadDown)
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight)

        // Works on a copy, so livenessList keeps all seven actions and only the copy is trimmed.
        val mList = ArrayList<LivenessTypeEnum>()
        mList.addAll(livenessList)

        // 随机去掉4个动作，剩余的动作用于本次检测
        for (i in 0..3) {
            // The index is drawn from 0 to size-2. Four removals from seven actions leave three,
            // for example sizes 7→6→5→4→3.
            val `in` = Random.nextInt(mList.size - 1)
            mList.removeAt(`in`)
        }
        setFaceConfig(mList)
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName,
            object : IInitCallback {
                override fun initSuccess() {
                    // Each successful init starts collection through onRecollect on the UI thread.
                    runOnUiThread { onRecollect() }
                }

                override fun initFailure(errCode: Int, errMsg: String) {
                    // On failure the whole setup repeats from addActionLive, with a fresh random
                    // action set, and keeps repeating for as long as init fails.
                    runOnUiThread { initFaceSdk() }
                }
            })
    }


    /**
     * FaceSDK初始化参数配置
     *
     * @param mList 活体动作列表
     */
    private fun setFaceConfig(mList: List<LivenessTypeEnum>?) {
        // Reads the SDK's current config object, edits it in place and writes it back at the end,
        // so fields not set here keep their earlier values.
        val config = FaceSDKManager.getInstance().faceConfig

        config.minFaceSize = 200
        config.notFaceValue = 0.6f
        // 图像模糊阈值
        config.blurnessValue = 0.3f
        // 最小光照阈值
        config.brightnessValue = 40f
        // 人脸遮挡阈值
        config.occlusionValue = 0.5f
        config.headPitchValue = 8
        config.headYawValue = 8
        // 闭眼阈值
        config.eyeClosedValue = 0.7f

        // 设置活体动作列表
        config.openMask = true
        config.maskValue = 0.7f
        // Only the three actions that were left are checked, and isLivenessRandom lets the SDK
        // order them randomly.
        config.livenessTypeList = mList
        // 设置动作活体是否随机
        config.isLivenessRandom = true
        config.isSound = true
        config.scale = 1f
        config.cropHeight = 640
        config.enlargeRatio = 1.5f
        config.secType = 0
        config.cacheImageNum = 3
        FaceSDKManager.getInstance().faceConfig = config
    }


    /**
     * 调用获取Token接口
     */
    fun getAccToken(list: ArrayList<FaceUpData>, fileList: ArrayList<File>) {
        APIService.getInstance().initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken?) {
                // This only stores the token. Errors are logged, and the list arguments are not
                // read.
                DetectDataUtil.accessToke = result?.accessToken
            }

            override fun onError(error: FaceError?) {
                Log.e("FaceDetectSetUp3", "face access token request failed: $error")
            }
        }, this, Config.apiKey, Config.secretKey)

    }

    /**
     * Re-enters this class's onResume. That call finishes the screen if authentication already
     * succeeded, and otherwise runs the base class's resume logic.
     */
    override fun onRecollect() {
        onResume()
    }

    override fun onReturn() {
        finish()
    }

    override fun onLivenessCompletion(
        faceStatusNewEnum: FaceStatusNewEnum?, message: String?,
        base64ImageCropMap: HashMap<String, ImageInfo?>?,
        base64ImageSrcMap: HashMap<String, ImageInfo?>?, currentLivenessCount: Int
    ) {
        super.onLivenessCompletion(
            faceStatusNewEnum, message, base64ImageCropMap, base64ImageSrcMap,
            currentLivenessCount
        )
        // Acts only when the status is OK and the base class has marked collection complete;
        // earlier OK callbacks for single actions fall through.
        if (faceStatusNewEnum === FaceStatusNewEnum.OK && mIsCompletion) {
            //成功获取到采集照片后，调用：
            IntentUtils.getInstance().setBitmap(mBmpStr)
            Log.i("采集成功", "${mBmpStr}")

            
            // The loading dialog is closed on a compression or token error, or by the callbacks of
            // uploadFaceUrl and updateAvater.
            ProgressDialog.showLoading(this)
            if (mType == "3") {
                //活体截图
                val bitmap = Utils.base64ToBitmap(mBmpStr)
                // Decodes the captured Base64 image and writes it to appDir/fileName, the file
                // that onDestroy later deletes.
                val f1 = Util.getFile(bitmap, appDir, fileName)

                val face = ArrayList<FaceUpData>()
                // ignoreBy(1024) sets Luban's size threshold in KB; smaller files are passed on
                // without being compressed.
                Luban.with(this).ignoreBy(1024).load(f1).setCompressListener(object : OnCompressListener {//设置回调
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {
                        val image =Base64Util.encode(Utils.getFile(this@FaceDetectSetUp3Activity, file))
                        face.add(FaceUpData(image, "BASE64"))

                        Log.e("tag", "------------ onSuccess ${face.size}")
                        // With one input file this is true on the first success, so only one token
                        // request and one upload are started.
                        if(face.size==1){
                            APIService.getInstance().initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
                                override fun onResult(result: AccessToken?) {
                                    DetectDataUtil.accessToke = result?.accessToken
                                    val faceList = ArrayList<faceUpdate>()
                                    // The upload name, path and size all come from the compressed
                                    // file. The Base64 entry in face is only counted.
                                    faceList.add(faceUpdate(Api.imgPrefix + file!!.name,file.path, UtilInfo.getImageSize(file.path)!![0],
                                        UtilInfo.getImageSize(file.path)!![1]))
                                    // uploadFaceUrl takes the first URL returned; the loading
                                    // dialog stays open until its response arrives.
                                    DetectDataUtil.asyncUpLoad(faceList,{url->
                                        uploadFaceUrl(url!![0])
                                    })
                                }

                                override fun onError(error: FaceError?) {
                                    Log.e("FaceDetectSetUp3", "face access token request failed: $error")
                                    // The token callback may not arrive on the main thread, so the
                                    // dialog and the pause are moved onto the UI thread.
                                    this@FaceDetectSetUp3Activity.runOnUiThread {
                                        ProgressDialog.dismiss()
                                        showMessageDialog()
                                    }
                                }
                            }, this@FaceDetectSetUp3Activity, Config.apiKey, Config.secretKey)
                        }


                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        // If compression fails, the dialog closes but detection is neither paused
                        // nor restarted.
                        ProgressDialog.dismiss()
                    }

                }).launch()
            } else {
                //活体截图
                val f1 = Util.getFile(
                    Utils.base64ToBitmap(mBmpStr), appDir, fileName
                )
                val dataList = arrayListOf(f1!!)
                Luban.with(this).ignoreBy(1024).load(dataList).setCompressListener(object : OnCompressListener {//设置回调
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {
                        // 压缩完成后上传图片并更新头像
                        val faceList = ArrayList<faceUpdate>()
                        faceList.add(faceUpdate(Api.imgPrefix + file!!.name,file.path, UtilInfo.getImageSize(file.path)!![0],
                            UtilInfo.getImageSize(file.path)!![1]))
                        DetectDataUtil.asyncUpLoad(faceList,{url->
                            if(url!!.size>=faceList.size){
                                updateAvater(url[0])
                            }

                        })
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        ProgressDialog.dismiss()
                    }

                }).launch()

            }
        } else if (faceStatusNewEnum === FaceStatusNewEnum.DetectRemindCodeTimeout) {
            //活体超时的处理逻辑
            mFaceDetectRoundView?.setTipTopText("")
            FaceStatusToast.showPopupWindow(this@FaceDetectSetUp3Activity, 3, "请将脸移入框内")
            showMessageDialog()
        }
    }

    /**
     * Pauses through onPause, then after 3000 ms restarts through onRecollect. Repeated failures
     * queue more restarts, and onDestroy removes them all.
     */
    private fun showMessageDialog() { //暂停检测，3秒后重新开始采集
        onPause()
        recollectHandler.postDelayed({
            onRecollect()
        }, 3000)

    }

    /**
     * Opens the sign-up label screen and removes this screen from the back stack.
     */
    fun toHome() {
        startActivity(SignUpLableActivity.creatIntent(this))
        finish()
    }


    //更改头像接口
    fun updateAvater(img2: String) {
        // Sends the previous avatar from DetectDataUtil together with the new URL; the response is
        // handled on the main thread.
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(LoginApi::class.java)
                .updatePortrait(DetectDataUtil.oldAvater, img2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseReseponse<String?>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(holderBean: BaseReseponse<String?>) {
                        ProgressDialog.dismiss()
                        // On success, type "1" goes on to the home flow, type "2" just closes, and
                        // other types stay here. Any failure restarts detection after the pause.
                        if (holderBean.status == Api.httpSuccessCode) {
                            FaceStatusToast.showPopupWindow(this@FaceDetectSetUp3Activity, 3, holderBean.msg)
                            if (mType == "1") {
                                toHome()
                            } else if (mType == "2") {
                                finish()
                            } else {
                                if (mType == "3") {

                                }
                            }
                        } else {
                            FaceStatusToast.showPopupWindow(this@FaceDetectSetUp3Activity, 3, holderBean.msg)
                            showMessageDialog()
                        }
                    }

                    override fun onError(e: Throwable) {
                        ProgressDialog.dismiss()
                        e.printStackTrace()
                        showMessageDialog()
                    }

                    override fun onComplete() {}
                })
    }
    fun uploadFaceUrl(url:String){
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(CommonApi::class.java)
                .faceAuthentic(url)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String?>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(holderBean: BaseReseponse<String?>) {
                        this@FaceDetectSetUp3Activity.runOnUiThread {
                            ProgressDialog.dismiss()
                        }
                        // Success is checked against the literal 200 here, while updateAvater uses
                        // Api.httpSuccessCode.
                        if(holderBean.status==200){
                            // The cached user info is copied, flagged as face-authenticated and
                            // written back; the !! throws if no user is stored.
                            val info = UserManager.getUserInfo()!!
                            info.isFaceAuth = true
                            UserManager.setUserInfo(info)
                            isStarAvaterAuth = true
                            FaceStatusToast.showPopupWindow(this@FaceDetectSetUp3Activity, 1, "")
                            // Because the flag is set before this call, returning from the avatar
                            // screen finishes this one in onResume.
                            startActivity(SignUpAvaterActivity.creatIntent(this@FaceDetectSetUp3Activity,"3"))
                        } else {
                            FaceStatusToast.showPopupWindow(this@FaceDetectSetUp3Activity, 3, holderBean.msg)
                            showMessageDialog()
                        }
                    }

                    override fun onError(e: Throwable) {
                        this@FaceDetectSetUp3Activity.runOnUiThread {
                            ProgressDialog.dismiss()
                            showMessageDialog()
                        }
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                })

    }

    companion object{
        /**
         * Puts type under the "type" key that onCreate reads to choose the flow.
         */
        fun creatIntent(context:Context,type: String):Intent{
            val intent = Intent(context,FaceDetectSetUp3Activity::class.java)
            intent.putExtra("type",type)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()
        if(isStarAvaterAuth){
            finish()
        }
    }

    /**
     * Cancels pending restarts so that onRecollect cannot run after destroy, and deletes the
     * uncompressed capture file.
     */
    override fun onDestroy() {
        recollectHandler.removeCallbacksAndMessages(null)
        File(appDir, fileName).delete()
        super.onDestroy()
    }
}

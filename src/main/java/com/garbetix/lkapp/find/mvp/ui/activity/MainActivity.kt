package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.garralin.kim.bean.KimUserBriefly
import com.heytap.msp.push.HeytapPushManager
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.MessageManager
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.base.OPPOPushImpl
import com.garbetix.lkapp.app.base.ThirdPushTokenMgr
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.ApkUtils
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.DownInfo
import com.garbetix.lkapp.app.utils.HttpDownManager
import com.garbetix.lkapp.app.utils.HttpProgressOnNextListener
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.StorageUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.UpdateVersionPop
import com.garbetix.lkapp.find.di.component.DaggerMainComponent
import com.garbetix.lkapp.find.di.module.MainModule
import com.garbetix.lkapp.find.mvp.contract.MainContract
import com.garbetix.lkapp.find.mvp.entity.APPLocation
import com.garbetix.lkapp.find.mvp.entity.PopupWindBean
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.find.mvp.entity.UserPush
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.presenter.MainPresenter
import com.garbetix.lkapp.find.mvp.ui.fragment.FindHomeFragment
import com.garbetix.lkapp.find.mvp.ui.fragment.HomeFragment
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendListActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.LKAssistantActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.ui.activity.FaceUserActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceWishListActivity
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushSettings
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.imsdk.utils.IMFunc
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient

import java.io.File
import java.util.ArrayList

import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_main.*

import me.imid.swipebacklayout.lib.SwipeBackLayout

import okhttp3.OkHttpClient
import okhttp3.Request

class MainActivity : AppActivity<MainPresenter>(), MainContract.View {


    var dialog: Dialog? = null
    var pgbar_down: ProgressBar? = null
    var pop: UpdateVersionPop? = null
    var isForceUpdate: String? = null
    var curChildFm: Fragment? = null

    var curFmIndex = 0;  //0-首页  1-广场  2-消息  3-我的
    var userFm: UserHomeFragment? = null

    var mSquerFm: FindHomeFragment = FindHomeFragment.newInstance();
    var mHomeFm: HomeFragment = HomeFragment.newInstance();
    var msgFm: MsgFragment = MsgFragment.newInstance();


    private val TIME_EXIT = 2000

    private var mBackPressed: Long = 0

    private var oldProgress: Int = 0
    var downInfo: DownInfo? = null
    private var newMessagesListener: NewMessagesListener? = null

    var messageNumber: Int = 0
    var isFrist: Boolean = false
    var isMessage: Boolean = false       //判断获取到消息进入im标记位
    var isBanner: Boolean = false

    var mSwipeBackLayout: SwipeBackLayout? = null
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerMainComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .mainModule(MainModule(this))
            .build()
            .inject(this)
    }



    /**
     * 设置消息通知
     * */
    fun setMessageNum(num:Int){
        Log.i("setMessageNum","num===" +num)
        messageNumber+= num
        Log.i("setMessageNum","" +messageNumber)
        if (messageNumber > 0){
            textView_newMessage.visibility = View.VISIBLE
            if (messageNumber>99){
                textView_newMessage.text = "99+"
            }else{
                textView_newMessage.text = "" +messageNumber
            }
        }else{
            textView_newMessage.visibility = View.GONE
        }
        Handler().postDelayed(object :Runnable{
            override fun run() {
               isMessage = true
                Log.i("setMessageNum","getIMUserSign")
            }
        },1500)
    }

    companion object {
        var key_refresh_icon = "key_refresh_icon"
        var key_refresh_no_icon = "key_refresh_no_icon"

        fun creatIntent(context: Context,type:String,id:String):Intent{
            var intent = Intent(context, MainActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("id",id)
            return intent
        }
    }



    override fun initData(savedInstanceState: Bundle?) {
        isFrist = true
        Log.i("initData",""+intent.getStringExtra("type"))
        showTitle(false)
        showHeader(false)
        mSwipeBackLayout = swipeBackLayout
        mSwipeBackLayout!!.setEnableGesture(false)
        mHomeFm = HomeFragment.newInstance();
        switchFragment(R.id.frameLayout, mHomeFm)
        setTextColors(1)
        imageView_home.setSelected(true)
        Constants.locationStr = "保密"
        initClick()   //底部点击事件
        // The square's lists post these: far down a list the Square tab shows a refresh icon, a refresh restores it.
        LiveDataBus.get().with(key_refresh_icon).observe(this, androidx.lifecycle.Observer { imageView_moment.setImageResource(R.drawable.lf_tab_refresh) })
        LiveDataBus.get().with(key_refresh_no_icon).observe(this, androidx.lifecycle.Observer { imageView_moment.setImageResource(R.drawable.lf_tab_square) })
        mPresenter!!.isUpdate() //检查是否是最新版本
        mPresenter?.getUserInfo()   // 获取用户信息
        try{
            if (intent.getStringExtra("type") != ""){
                when(intent.getStringExtra("type")){
                    "1"->{
                        startActivity(FindMsgActivity.creatIntent(this,"1"))
                        textView_newNotice.visibility = View.GONE
                    }
                    "2"->{
                        startActivity(FindMsgActivity.creatIntent(this,"0"))
                        textView_newNotice.visibility = View.GONE
                    }
                    "3"->{
                        startActivity(FindMsgActivity.creatIntent(this,"2"))
                        textView_newNotice.visibility = View.GONE
                    }

                    "4"->{
                        startActivity(FindDetailActivity.creatIntent(this,intent.getStringExtra("id")!!,"off"))
                    }
                    "5" ->{
                        startActivity(FriendListActivity.creatIntent(this))
                    }
                    "6" ->{
                        startActivity(VideoPlayActivity.creatIntent(this,intent.getStringExtra("id")!!))
                    }
                    "7" ->{
                        startActivity(LKAssistantActivity.creatIntent(this))
                    }
                    "8" ->{
                        var bean = KimUserBriefly()
                        bean.userId = intent.getStringExtra("id")
                        bean.avatar = Constants.avatar
                        bean.nickname= Constants.userNakname
                        bean.gender = if (intent.getStringExtra("gender") == "0") 0 else 1
                        ConversationActivity.startConversation(this,bean)
                    }
                    "9" ->{  // 跳转附近的人
                        actionStart(NearByActivity::class.java)
                    }

                    "10" ->{      //   表白墙
                        startActivity(FaceWishListActivity.creatIntent(this))
                    }
                    "11" ->{      //云端情侣
                        startActivity(FaceUserActivity.creatIntent(this))
                    }
                }

            }
        }catch (e:Exception){

        }

        getHeigth()
        Handler().postDelayed(InitDataRunnable(this), 1000)    // 延迟获取 消息数量
        newMessagesListener = NewMessagesListener(this)
        TIMManager.getInstance().addMessageListener(newMessagesListener)  // 设置消息监听器，收到新消息时，通过此监听器回调

        runOnUiThread {
            if (Constants.isStarMsg){
                switchMsg()
                setTextColors(3)
                Constants.isStarMsg = false
            }
        }
    }

    /**
     * 获取屏幕宽 高
     * */
    fun getHeigth(){
       var wm= windowManager
       var display = wm.defaultDisplay //获取屏幕信息的类
        var point =  Point()
        display.getSize(point)
        if (point.y > 1000){
            Constants.screenHeigth = point.y  //屏幕高度
            Constants.screenWidth = point.x
        }else {
            var rect= Rect()
            windowManager.defaultDisplay.getRectSize(rect)
            if (rect.bottom > 1000){
                Constants.screenHeigth = rect.bottom
                Constants.screenWidth = rect.right
            }else{
                val outMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(outMetrics)
                var height = outMetrics.heightPixels
                if (height > 1000) {
                    Constants.screenHeigth = height
                    Constants.screenWidth = outMetrics.widthPixels
                }
            }
        }
    }

    private fun initClick(){
        ll_home.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchHome()
                setTextColors(1)
            }
        })
        ll_video.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchVideo()
                setTextColors(2)
            }
        })
        ll_msg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchMsg()
                setTextColors(3)
            }
        })
        ll_user.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchUser()
                setTextColors(4)           }
        })
        /**
         * 发布
         * */
        iv_add.setOnClickListener {
            if (UserManager.getUserInfo()!!.prviPic!=1){
                var intent = PublishActivity.creatIntent(this,"0", key_refresh_icon)
                intent.putExtra("where","0")
                startActivity(intent)
            }else{
                val builder = iosDialog_Builder(this).setTitle("消息")
                        .setMessage("上传一张私密照片才可发布，才能让更多的人看到~").setNegativeButton("放弃"
                        ) { dialog, which -> }.setPositiveButton("马上上传") { dialog, which -> actionStart(UserPhotoActivity::class.java) }
                builder.show()
            }


        }

        cancle_min_banner.setOnClickListener {
            banner_view.visibility = View.GONE
        }
    }

    /**
     * 切换到消息界面
     * */
    private fun switchMsg(){
        switchFragment(R.id.frameLayout, msgFm)
        imageView_home.setSelected(false)
        imageView_moment.setSelected(false)
        imageView_message.setSelected(true)
        imageView_mine.setSelected(false)
        curFmIndex = 2
        if (!UserManager.getOpenAPP().message){
            message_img_view.visibility = View.VISIBLE
            var wid = UtilInfo.getImageWidthHeight(R.drawable.msg_first_show_img)
            var he = wid!![1] * Constants.screenWidth/wid!![0]   //按图片宽高比例计算铺满屏宽时的高度
            var  params =message_img.layoutParams
            params.width = Constants.screenWidth
            params.height = he
            message_img.layoutParams = params

            message_img_view.setOnClickListener {
                message_img_view.visibility = View.GONE
            }
            val openAPP = UserManager.getOpenAPP()
            openAPP.message = true
            UserManager.setOpenApp(openAPP)
        }
    }

    /**
     * 切换到我的界面
     * */
    private fun switchUser(){
        if (userFm == null){
            userFm = UserHomeFragment.newInstance("me")
        }
        switchFragment(R.id.frameLayout, userFm as UserHomeFragment)
        imageView_home.setSelected(false)
        imageView_moment.setSelected(false)
        imageView_message.setSelected(false)
        imageView_mine.setSelected(true)
        curFmIndex = 3
    }

    /**
     * 切换到广场界面
     * */
    private fun switchVideo(){
        imageView_home.setSelected(false)
        imageView_moment.setSelected(true)
        imageView_message.setSelected(false)
        imageView_mine.setSelected(false)
        switchFragment(R.id.frameLayout, mSquerFm)
        curFmIndex = 1
    }
    /**
     * 切换到首页
     * */
    private fun switchHome(){
        imageView_home.setSelected(true)
        imageView_moment.setSelected(false)
        imageView_message.setSelected(false)
        imageView_mine.setSelected(false)
        switchFragment(R.id.frameLayout, mHomeFm)
        curFmIndex = 0
    }

    /**
     * 获取到位置信息
     * */
    override fun getLocation(data: APPLocation) {
        Constants.locationStr = data.city + "·" + data.district
        Log.i("getLocation","" + data)
    }
    /**
     * 获取用户信息
     * */
    override fun getUserInfo(data: UserInfoBean) {
        Log.i("getUserInfo","用户信息"+data.toString())
        UserManager.setUserInfo(data)
        initJPush()            // 用户信息获取到后开始初始化Push
        initPushOrIm()
    }

    /**
     * 获取App版本更新信息
     * */
    override fun isUpdate(data: Update) {
        Log.d("获取版本更新", data.toString())
        if (data.linkUrl == "noUpdate"){
            getHomedialog()
        }else{
            isForceUpdate = data.upgrade
            pop = UpdateVersionPop(this, data,
                object:UpdateVersionPop.onStartDownload {
                    override fun startDown() {
                        showDownLoadDialog()
                        DownLoadApk(data.linkUrl)
                    }

                })
            //设置弹出窗体的背景
            pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            runOnUiThread {
                if (pop!=null){
                    pop?.showPopupWindow(frameLayout)
                }
                backgroundAlpha(0.3f)
            }
            pop?.setOnDismissListener (object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    backgroundAlpha(1f)
                }
            } )
        }
    }

    fun DownLoadApk(downUrl: String) {
        downInfo = DownInfo()
        downInfo!!.setUrl(downUrl)
        var externalCacheDir = StorageUtils.getExternalCacheCustomDirectory(this@MainActivity)
        var mSubName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length)
        val file = File(externalCacheDir, mSubName)
        downInfo!!.setSavePath(file.getAbsolutePath())
        downLoadFile()
    }


    fun downLoadFile(){
        HttpDownManager.getInstance().startDown(downInfo, object :HttpProgressOnNextListener<DownInfo>(){
            override fun onNext(t: DownInfo) {
                ApkUtils.installAPk(this@MainActivity,File(t.savePath))
                if (dialog!=null){
                    if (dialog!!.isShowing){
                        dialog!!.dismiss()
                        dialog =  null
                    }
                }
            }

            override fun updateProgress(readLength: Long, countLength: Long) {
                var progress = (readLength * 100 / countLength).toInt()
                if (progress != oldProgress) {
                    if (progress % 3 == 0) {
                        pgbar_down!!.setProgress(progress)
                        Log.i("MDownLoadApk","" + progress)
                    }
                }
                oldProgress = progress
            }

            override fun onError(e: Throwable) {
                toastShort(e.message ?: e.toString())
            }

            override fun onComplete() {

            }

        })
    }
    fun showDownLoadDialog(){
        //准备更新资源的布局，以备在Dialog中显示
        val inflater = LayoutInflater.from(this@MainActivity)
        val updatePatch = inflater.inflate(R.layout.download_dialog, null) as LinearLayout
        //通过style文件夹下的style对话框样式来创建对话框
        dialog = Dialog(this@MainActivity, R.style.AlertDialogStyle)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        //设置对话框的窗口内容、位置和大小
        val window = dialog!!.window
        window!!.setContentView(updatePatch)
        val window1 = dialog!!.window
        window1!!.setGravity(Gravity.CENTER)
        val m = this@MainActivity.windowManager
        val d = m.defaultDisplay // 获取屏幕宽、高用
        val p = window1.attributes // 获取对话框当前的参数值
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT // 高度设置
        p.width = (d.width * 0.8).toInt()
        window1.attributes = p
        pgbar_down = updatePatch.findViewById(R.id.pgbar_down) as ProgressBar
        pgbar_down!!.setMax(100)
    }

    fun backgroundAlpha(bgAlpha:Float) {
        val lp = window!!.attributes
        lp.alpha = bgAlpha //0.0-1.0
        (window)?.attributes = lp
    }


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    /**
     * 显示碎片
     */
    private fun switchFragment(containerId: Int, targetFragment: Fragment) {
        val fragmentManager = supportFragmentManager //得到Fragment管理器
        val transaction = fragmentManager.beginTransaction() //开启一个事务
        if (!targetFragment.isAdded()) { //如果要显示的碎片没有被添加，则先把要显示的碎片添加进来
            if (curChildFm != null) {
                transaction.hide(curChildFm!!) //隐藏当前正在显示的碎片
            }
            transaction.add(containerId, targetFragment) //添加要显示的碎片
            transaction.commit() //一定要提交事务才会生效
        } else { //如果要显示的碎片已经被添加过，则先把当前正在显示的碎片隐藏，然后显示要显示的碎片
            if (curChildFm != null) {
                transaction.hide(curChildFm!!) //隐藏当前正在显示的碎片
            }
            transaction.show(targetFragment)
            transaction.commit() //一定要提交事务才会生效
        }
        curChildFm = targetFragment
        if (curChildFm is UserHomeFragment){
            isFullScreen(true)
        }else{
            isFullScreen(false)
        }
    }

    override fun onBackPressed() {
        // 强制更新弹窗显示时屏蔽返回键，两次点击返回键退出程序
        if (pop!=null){
            if (pop!!.isShowing){
                if (isForceUpdate == "2"){
                    return
                }
            }
        }
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            finish()
            AppManager.getInstance()!!.finishAllActivity()// 关闭所有页面
            exitProcess(0)
        } else {
            toastShort("再点击一次返回退出程序")
            mBackPressed = System.currentTimeMillis()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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

    override fun getStsToken(data: Stoken) {
    }

    override fun applyCount(data: String) {
    }

    override fun selectUserNotifyCount(data: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    fun setTextColors(index:Int){
        when(index){
            1->{
                home_text.setTextColor(resources.getColor(R.color.color_242424))
                quanzi_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                message_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                me_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                if (isBanner){
                    banner_view.visibility = View.GONE
                }
            }
            2->{
                home_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                quanzi_text.setTextColor(resources.getColor(R.color.color_242424))
                message_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                me_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                if (isBanner) {
                    banner_view.visibility = View.VISIBLE
                }
            }
            3->{
                home_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                quanzi_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                message_text.setTextColor(resources.getColor(R.color.color_242424))
                me_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                if (isBanner){
                    banner_view.visibility = View.GONE
                }
            }
            4->{
                home_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                quanzi_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                message_text.setTextColor(resources.getColor(R.color.color_A9A9A9))
                me_text.setTextColor(resources.getColor(R.color.color_242424))
                if (isBanner){
                    banner_view.visibility = View.GONE
                }
            }
        }
    }

    fun initPushOrIm(){
        Log.i("getUserInfo","初始化开始初始化极光、IM")

        try {
            UserManager.getUserInfo()!!.userId
            if (UserManager.getUserInfo()!!.userId.toString()!= ""){
                Log.d("JPushUPSManager","极光设置别名")
                mPresenter?.getIMUserSign()
            }
        }catch (e:NullPointerException){

        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("onResume",""+isFrist)
        if (isFrist){
            mPresenter?.getUserInfo()
        }
    }

    override fun onDestroy() {
        if (newMessagesListener != null) {
            TIMManager.getInstance().removeMessageListener(newMessagesListener)
            newMessagesListener = null
        }
        super.onDestroy()
    }
    fun getMessageCount(){
        Log.i("getMessageCount","getMessageCount")
        messageNumber = 0
        if (TIMManager.getInstance().loginStatus.toString() != "1"){
            mPresenter!!.getMsgCount()
        }else{
            getConversationList()
        }
    }
    override fun getMsgCount(data: String) {
        Log.i("getMsgCount",""+data)
        if (data != "") {
            setMessageNum(Integer.parseInt(data))
        }
    }

    override fun getIMUserSign() {
        Handler().postDelayed(object :Runnable{
            override fun run() {
                getMessageCount()
                Log.i("setMessageNum","getIMUserSign")
                val config = TIMOfflinePushSettings()

                config.setEnabled(true)

                TIMManager.getInstance().setOfflinePushSettings(config)

                prepareThirdPushToken()
            }
        },500)
    }


    //第三方推送信息配置

    fun prepareThirdPushToken() {

        ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
        Log.i("prepareThirdPushToken","" +IMFunc.isBrandOppo())
        if (IMFunc.isBrandHuawei()) {
            // 华为离线推送
            object : Thread() {
                override fun run() {
                    try {
                        val token = HmsInstanceId.getInstance(this@MainActivity).
                                getToken(Constants.HUAWEI_APP_ID, "HCM")
                        Log.i(TAG, "huawei get token:$token")
                        if (!TextUtils.isEmpty(token)) {
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(token)
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
                        }
                    } catch (e: ApiException) {
                        Log.e(TAG, "huawei get token failed, $e")
                    }
                }
            }.start()
        } else if (IMFunc.isBrandVivo()) {
            // vivo离线推送
            Log.i(TAG, "vivo support push: " + PushClient.getInstance(applicationContext).isSupport)
            PushClient.getInstance(applicationContext).turnOnPush(object : IPushActionListener {
                override fun onStateChanged(state: Int) {
                    if (state == 0) {
                        val regId = PushClient.getInstance(applicationContext).regId
                        Log.i(TAG, "vivopush open vivo push success regId = $regId")
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId)
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
                    } else {
                        Log.i(TAG, "vivopush open vivo push fail state = $state")
                    }
                }
            })
                    // 小米离线推送
        } else if (IMFunc.isBrandXiaoMi()) {
            val regId = PushClient.getInstance(applicationContext).regId
            Log.i(TAG, "xiaomipush open xiaomi push success regId = $regId")
            ThirdPushTokenMgr.getInstance().setThirdPushToken(regId)
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
            // OPPO离线推送
        } else if (IMFunc.isBrandOppo()) {
            val oppoPush = OPPOPushImpl()
            oppoPush.createNotificationChannel(this)
            HeytapPushManager.register(BaseApplication.instance,
                    Constants.OPPO_PUSH_APPKEY, Constants.OPPO_PUSH_APPSECRET, oppoPush)
        }


    }

    fun getConversationList() {
        val conversationList = TIMManager.getInstance().conversationList
        if (conversationList!=null){
            getFriendList(conversationList)
        }
    }

    fun getFriendList(mConverList: List<TIMConversation>) {
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMFriend>> {
            override fun onSuccess(timFriends: List<TIMFriend>?) {
                var mUserId = ArrayList<String>()
                if (timFriends != null && !timFriends.isEmpty()) {
                    mUserId.clear()
                    var index = 0
                    for (timFriend in timFriends) {
                        index++
                        for (group in timFriend.getGroupNames()) {
                            if (MessageManager.mlist!=null&&MessageManager.mlist!!.size>0){
                                if (group.startsWith("private_space")&&!MessageManager.mlist!!.contains(timFriend.getIdentifier())){
                                    mUserId.add(timFriend.getIdentifier())
                                }
                            }else{
                                if (group.startsWith("private_space")){
                                    mUserId.add(timFriend.getIdentifier())
                                }
                            }

                        }
                        if (index >= timFriends.size) {
                            var list =  ArrayList<TIMConversation>()
                            for (i in 0 until  mConverList.size){
                                if(!mUserId.contains(mConverList.get(i).getPeer()) ) {
                                    list.add(mConverList.get(i))
                                }
                            }
                            var unreadTotal = 0
                            for (conversation in list){
                                unreadTotal+= conversation.getUnreadMessageNum().toInt()
                            }
                            setMessageNum(unreadTotal)
                            mPresenter!!.getMsgCount()
                        }
                    }
                }else{
                    var unreadTotal = 0
                    for (conversation in mConverList){
                        unreadTotal+= conversation.getUnreadMessageNum().toInt()
                    }
                    setMessageNum(unreadTotal)
                    mPresenter!!.getMsgCount()
                }

            }

            override fun onError(i: Int, s: String) {

            }
        })
    }

    private fun getHomedialog(){
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .getpopWindow(UserManager.getUserInfo()!!.userId.toString(),"0")
                .compose(RxUtils.io_main())
                .subscribe(HomedialogObserver(this))
    }

    /**
     * 弹窗点击上传
     * */
    internal fun psotPoint(data: PopupWindBean) {
        var param = RepositoryManager.createBody(
                com.garbetix.lkapp.find.mvp.entity.Point(UserManager.getUserInfo()!!.userId.toString(), data.id,"3"))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
                .repositoryManager()
                .obtainRetrofitService(CommonApi::class.java)
                .popWindowClick(param)
                .compose(RxUtils.io_main())
                .subscribe(PostPointObserver())
    }

    /**
     * banner点击上传
     * */
    internal fun psotMinPoint(data: bannerBean) {
        var params =RepositoryManager.createBody(com.garbetix.lkapp.find.mvp.entity.Point(UserManager.getUserInfo()!!.userId.toString(),data.id,"1"))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .buriedPoint(params)
                .compose(RxUtils.io_main())
                .subscribe(PostMinPointObserver())
    }

    internal fun changePopWindowStatus() {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .changePopWindowStatus(UserManager.getUserInfo()!!.userId.toString(),"0")
                .compose(RxUtils.io_main())
                .subscribe(ChangePopWindowStatusObserver())
    }

    /**
     * 获取页面中间 底部 的Banner
     * */

    internal fun getHomeMindialog() {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .getBannerList("1")
                .compose(RxUtils.io_main())
                .subscribe(HomeMindialogObserver(this))

    }

    /**
     * 推送
     * */
    private fun initJPush(){
     //华为推送在子线程获取token
        if (IMFunc.isBrandHuawei()) {
            object : Thread() {
                override fun run() {
                    try {
                        val token = HmsInstanceId.getInstance(BaseApplication.context).getToken(Constants.HUAWEI_APP_ID, "HCM")
                        Log.i("BaseApplication", "huawei get token:$token")
                        bindUserPush("huawei",token)
                    } catch (e: ApiException) {
                        Log.e("BaseApplication", "huawei get token failed, $e")
                    }
                }
            }.start()
            //vivo推送
        }else if (IMFunc.isBrandVivo()){
            PushClient.getInstance(applicationContext).initialize()
            PushClient.getInstance(applicationContext).turnOnPush(object : IPushActionListener {
                override fun onStateChanged(state: Int) {
                    Log.d("tanliang"," state= " + state)
                    if (state == 0) {
                        val regId = PushClient.getInstance(BaseApplication.context).regId
                        bindUserPush("vivo",regId)
                        Log.d("PushApplication", " regId= $regId")
                    }
                }
            })
            //小米推送
        }else if (IMFunc.isBrandXiaoMi()){
            MiPushClient.registerPush(this, Constants.XM_PUSH_APPID, Constants.XM_PUSH_APPKEY)
            //OPPO推送
        }else  if (IMFunc.isBrandOppo()){
            HeytapPushManager.init(this, true)
            val oppoPush = OPPOPushImpl()
            oppoPush.createNotificationChannel(this)
            HeytapPushManager.register(this, Constants.OPPO_PUSH_APPKEY, Constants.OPPO_PUSH_APPSECRET, oppoPush)
        }

    }

    /**
     * 推送注册
     * */
    fun bindUserPush(device: String,registerId: String){
        var params =RepositoryManager.createBody(UserPush(UserManager.getUserInfo()!!.userId.toString(),device,registerId))
        var body = Request.Builder()
                .url(Api.pushUrl+ "/push/user/bind?")
                .post(params)
                .build()
        var okhttpclient =  OkHttpClient()
            okhttpclient.newCall(body).enqueue(BindUserPushCallback())
    }


}

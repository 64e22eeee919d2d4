package com.garbetix.lkapp.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.garbetix.lkapp.MyApplication
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.UpdateVersionPop
import com.garbetix.lkapp.fragment.home.HomeFragment
import com.garbetix.lkapp.fragment.home.NewHomeFragment
import com.garbetix.lkapp.fragment.message.MessageFragment
import com.garbetix.lkapp.fragment.mine.MineFragment
import com.garbetix.lkapp.fragment.shortvideo.VideoFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MDownLoadApk
import com.garbetix.lkapp.model.eventbus.MHiddenMessage
import com.garbetix.lkapp.model.eventbus.MMessageIsRead
import com.garbetix.lkapp.model.home.MCheckIn
import com.garbetix.lkapp.model.home.MOutMask
import com.garbetix.lkapp.model.home.UpdateApkBean
import com.garbetix.lkapp.model.tools.PDeviceToken
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.DeviceInfo
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.activity.home.ScanFaceActivity
import com.garbetix.lkapp.activity.moment.SelectActivity
import com.garbetix.lkapp.activity.moment.SelectMediaActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.SpUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.faceutils.utils.DeviceUtil
import com.garbetix.lkapp.utils.locationutill.LocationUtil
import com.garbetix.lkapp.utils.locationutill.LocationUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendGetResult
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.ypx.imagepicker.activity.PickerActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), HomeFragment.OnAvatarClickListener {

    private var homeFragment: NewHomeFragment? = null
    private var momentFragment: VideoFragment? = null
    private var messageFragment: MessageFragment? = null
    private var mineFragment: MineFragment? = null
    var pop: UpdateVersionPop? = null
    private lateinit var mReceiver: MyReceiver
    private var mReceiverRegister = false
    private var mIsNewUser = false
    private var mIsBind = false
    var mMineInfo: MMineInfo? = null
    var selectPage = 0
    var lat: Double? = 0.0
    var long: Double? = 0.0

    companion object {
        var mSnapFriendIds = ArrayList<Long>()
        var mContacts: Map<String, String> = emptyMap()
        var mCity: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        //打印推送携带的数据
        if (this.intent != null) {
            LogUtils.d("JPUSHMESSAGE", "${intent.data}")
        }
        if (intent.extras?.getString("JMessageExtra") != null) {
            LogUtils.d("JPUSHMESSAGE", "${intent.extras?.getString("JMessageExtra")}")
        }

        PickerActivityManager.addActivity(this)
        setStatusBarTransparent()
        val sharedPreferencesUtils = SharedPreferencesUtils()
        val context: Context = this
        val mInfo = sharedPreferencesUtils.getData(context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        mIsBind = intent.getBooleanExtra("isBind", false)
        mIsNewUser = intent.getBooleanExtra("newUser", false)
        mReceiver = MyReceiver()
        onViewClick()
        //判断能否签到
        isCanSignIn()

        mMineInfo?.let {
            if (TextUtils.isEmpty(it.nickname)) {
                permissionTakeAndStorage {
                    LoginUtil.loginToSetUser(this)
                    finish()
                }
            } else {
                deviceToken(MyApplication.mDeviceToken, it.id)
                initTencentIM(it)
                regainPrivacy(it.id.toLong())
                if (!mReceiverRegister) {
                    registerReceiver(mReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
                    mReceiverRegister = true
                }
                SharedPreferencesUtils().saveData(context, "mInfo", "userInfo", Gson().toJson(it))

            }
        }

        //获取设备信息，保存到sharedPreference供请求上传比对使用
        val versionName = BaseUtils().getVersionName(context)
        val version = BaseUtils().systemVersion
        val brand = BaseUtils().deviceBrand
        val deviceId = DeviceUtil.getDeviceId(context)
        val model = Build.MODEL
        SharedPreferencesUtils().getData(context, "saveLocation", "isSaveLocation")

        permissionLocation {
            lat = LocationUtils(this).getLocation()?.latitude
            long = LocationUtils(this).getLocation()?.longitude
            SpUtils.put(this, "lat", lat.toString())
            SpUtils.put(this, "long", long.toString())

            LocationUtil.startLocationFirst()
        }

        val deviceInfo = DeviceInfo(
                versionName,
                getChannel(context),
                "Android",
                version,
                brand,
                model,
                deviceId,
                long.toString(),
                lat.toString()
        )

        LogUtils.d("deviceInfo",deviceInfo.toString())
        LogUtils.d("deviceInfo",SpUtils.getString(context,"lat",""))
        LogUtils.d("deviceInfo",SpUtils.getString(context,"long",""))

        SharedPreferencesUtils().saveData(context, "mDeviceInfo", "DeviceInfo", Gson().toJson(deviceInfo))

        LogUtils.d("getChannel", getChannel(context))

        versionCheck(context)

    }


    /*调用签到接口*/
    private fun checkIn(context: Context, view: View) {
        RetrofitClient.gClient.checkIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<MCheckIn>> {
                        override fun onSuccess(model: BaseModel<MCheckIn>?) {
                            model?.data?.let {
                                showCheckInDialog(context, this@MainActivity, it, view)
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            imageView_checkIn.visibility = View.GONE
                        }
                    }, context, true, view
                )
            )
    }

    /*签到成功弹窗*/
    private fun showCheckInDialog(
        context: Context,
        activity: Activity,
        mCheckIn: MCheckIn,
        view: View
    ) {

        val window = PopupWindow(context)
        val contentView = View.inflate(context, R.layout.layout_checkin, null)
        val textView_day = contentView.findViewById<TextView>(R.id.textView_day)
        val textCoin = contentView.findViewById<TextView>(R.id.textView_coin)
        val textView_ok = contentView.findViewById<TextView>(R.id.textView_ok)
        textView_day.text = mCheckIn.signDays.toString()
        textCoin.text = mCheckIn.giftCoin.toString()
        textView_ok.setOnClickListener {
            window.dismiss()
            imageView_checkIn.visibility = View.GONE
        }

        window.width = BaseUtils().dip2px(context, 325f)
        window.height = BaseUtils().dip2px(context, 335f)
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.shape_8_solid_ffffff
            )
        )

        //背景变暗
        var lp = activity.window.attributes
        lp.alpha = 0.7f
        activity.window.attributes = lp
        window.setOnDismissListener {
            lp = activity.window.attributes
            lp.alpha = 1f
            activity.window.attributes = lp
            imageView_checkIn.visibility = View.GONE
        }
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        window.contentView = contentView
        window.showAtLocation(view, Gravity.CENTER, 0, 0)

    }
    //360渠道号

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getChannel(context: Context): String {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getApplicationInfo(context.packageName,PackageManager.GET_META_DATA)
        if (packageInfo.metaData.getString("channel")== "sanliuling") {
            return "360"
        }
        return packageInfo.metaData.getString("channel") ?: ""
    }

    override fun onResume() {
        super.onResume()
        isShowUnread()
        //发送事件通知首页的底部控件交替显示
        EventBus.getDefault().post(MHiddenMessage(true))
        mMineInfo?.let { notifyCount(it.id.toLong()) }

    }

    /*新用户获得焦点时弹出注册奖励弹窗*/
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && mIsNewUser) {
            showCheckInDialog(frameLayout)
        }
    }

    override fun onClickSuccess() {
        mineFragment?.let {
            showFragment(it)
        } ?: kotlin.run {
            addMineFragment()
        }
        momentFragment?.let {
            hideFragment(it)
        }
        messageFragment?.let {
            hideFragment(it)
        }
        homeFragment?.let {
            hideFragment(it)
        }
        imageView_mine.setImageResource(R.mipmap.ic_info_select)
        imageView_home.setImageResource(R.mipmap.ic_home_bottom_earth_default)
        imageView_moment.setImageResource(R.mipmap.ic_home_bottom_video_default)
        imageView_message.setImageResource(R.mipmap.ic_message_default)

        imageView_mine.setOnTouchListener(TabOnTouchListener())
    }

    //动画
    private fun animationScale(v: View) {
        val y1 = ObjectAnimator.ofFloat(v, "ScaleX", 1F, 0.8F, 1.2F, 1F)
        val y2 = ObjectAnimator.ofFloat(v, "ScaleY", 1F, 0.8F, 1.2F, 1F)
        val antSet: AnimatorSet = AnimatorSet()
        antSet.playTogether(y1, y2)
        antSet.setDuration(800)
        antSet.start()
    }

    //判断能否签到
    private fun isCanSignIn() {
        RetrofitClient.gClient.isCanSignIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(model: BaseModel<String>?) {
                            model?.data?.let {
                                when (it) {
                                    "0" -> {
                                        imageView_checkIn?.visibility = View.GONE
                                    }
                                    "1" -> {
                                        imageView_checkIn?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {

                        }
                    }, this@MainActivity, false
                )
            )
    }

    private fun onViewClick() {
        val localImageView =
            findViewById(R.id.imageView_checkIn) as ImageView
        localImageView.setOnClickListener(
            View.OnClickListener setOnClickListener@{
                checkIn(this@MainActivity, it)
            }
        )

        imageView_home.setOnTouchListener(TabOnTouchListener())
        linearLayout_home.setOnClickListener {
            homeFragment?.let {
                showFragment(it)
            } ?: kotlin.run {
                addHomeFragment()
            }
            momentFragment?.let {
                hideFragment(it)
            }
            messageFragment?.let {
                hideFragment(it)
            }
            mineFragment?.let {
                hideFragment(it)
            }
            selectPage = 0
            imageView_home.setImageResource(R.mipmap.ic_home_bottom_earth_select)
            imageView_moment.setImageResource(R.mipmap.ic_home_bottom_video_default)
            imageView_message.setImageResource(R.mipmap.ic_home_bottom_message_default)
            imageView_mine.setImageResource(R.mipmap.ic_home_bottom_mine_default)
            imageView_center.setImageResource(R.mipmap.ic_main_bottom_add)
            isShowUnread()
            mMineInfo?.id?.let { notifyCount(it.toLong()) }
            //发送事件通知首页的底部控件交替显示
            EventBus.getDefault().post(MHiddenMessage(true))
        }

        imageView_moment.setOnTouchListener(TabOnTouchListener())
        linearLayout_moment.setOnClickListener {
            momentFragment?.let {
                showFragment(it)
            } ?: kotlin.run {
                addMomentFragment()
            }
            homeFragment?.let {
                hideFragment(it)
            }
            messageFragment?.let {
                hideFragment(it)
            }
            mineFragment?.let {
                hideFragment(it)
            }
            selectPage = 1
            imageView_moment.setImageResource(R.mipmap.ic_home_bottom_video_select)
            imageView_home.setImageResource(R.mipmap.ic_home_bottom_earth_default)
            imageView_message.setImageResource(R.mipmap.ic_home_bottom_message_default)
            imageView_mine.setImageResource(R.mipmap.ic_home_bottom_mine_default)
            imageView_center.setImageResource(R.mipmap.ic_main_bottom_add)
            isShowUnread()
            notifyCount(mMineInfo?.id!!.toLong())
        }

        imageView_message.setOnTouchListener(TabOnTouchListener())
        linearLayout_message.setOnClickListener {
            messageFragment?.let {
                showFragment(it)
            } ?: kotlin.run {
                addMessageFragment()
            }
            momentFragment?.let {
                hideFragment(it)
            }
            homeFragment?.let {
                hideFragment(it)
            }
            mineFragment?.let {
                hideFragment(it)
            }
            selectPage = 2
            imageView_message.setImageResource(R.mipmap.ic_home_bottom_message_select)
            imageView_home.setImageResource(R.mipmap.ic_home_bottom_earth_default)
            imageView_moment.setImageResource(R.mipmap.ic_home_bottom_video_default)
            imageView_mine.setImageResource(R.mipmap.ic_home_bottom_mine_default)
            imageView_center.setImageResource(R.mipmap.ic_bottom_find)
            isShowUnread()
            notifyCount(mMineInfo?.id!!.toLong())
            //发送事件通知首页的底部控件交替显示
            EventBus.getDefault().post(MHiddenMessage(true))
        }

        imageView_mine.setOnTouchListener(TabOnTouchListener())
        linearLayout_mine.setOnClickListener {
            mineFragment?.let {
                showFragment(it)
            } ?: kotlin.run {
                addMineFragment()
            }
            momentFragment?.let {
                hideFragment(it)
            }
            messageFragment?.let {
                hideFragment(it)
            }
            homeFragment?.let {
                hideFragment(it)
            }
            selectPage = 3
            imageView_mine.setImageResource(R.mipmap.ic_home_bottom_mine_select)
            imageView_home.setImageResource(R.mipmap.ic_home_bottom_earth_default)
            imageView_moment.setImageResource(R.mipmap.ic_home_bottom_video_default)
            imageView_message.setImageResource(R.mipmap.ic_home_bottom_message_default)
            imageView_center.setImageResource(R.mipmap.ic_bottom_find)
            isShowUnread()
            notifyCount(mMineInfo?.id!!.toLong())
            //发送事件通知首页的底部控件交替显示

            EventBus.getDefault().post(MHiddenMessage(true))
        }
        linearLayout_home.callOnClick()
        linearLayout_center.setOnClickListener {
            //发送事件通知首页的底部控件交替显示
            EventBus.getDefault().post(MHiddenMessage(true))

            when (selectPage) {
                0 -> {
                    val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
                    mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
                    mMineInfo?.let {
                        if (it.faceImg != null) {
                            startActivity(Intent(this, SelectActivity::class.java))
                        } else {
                            showNotCertifiedDialog(this)
                        }
                    }
                }
                1 -> {
                    mMineInfo = UserInfoGet().getMMineInfo(this)
                    mMineInfo?.let {
                        if (it.faceImg != null) {
                            startActivity(Intent(this, SelectMediaActivity::class.java))
                        } else {
                            showNotCertifiedDialog(this)
                        }
                    }
                }
                2 -> {
                    permissionTake {
                        startActivity(Intent(this, ScanFaceActivity::class.java))
                    }

                }
                3 -> {
                    permissionTake {
                        startActivity(Intent(this, ScanFaceActivity::class.java))
                    }
                }
            }

        }


    }

    private fun addHomeFragment() {
        homeFragment = NewHomeFragment()
        val bundle = Bundle()
        bundle.putBoolean("isShowEvent", true)
        bundle.putString("id", mMineInfo?.id)
        homeFragment?.let {
            addFragment(R.id.frameLayout, it, bundle)
        }
    }

    private fun addMomentFragment() {
        momentFragment = VideoFragment()
        val bundle = Bundle()
        bundle.putBoolean("isShowEvent", false)
        momentFragment?.let {
            addFragment(R.id.frameLayout, it, bundle)
        }
    }

    private fun addMessageFragment() {
        messageFragment = MessageFragment()
        messageFragment?.let {
            addFragment(R.id.frameLayout, it, null)
        }
    }

    private fun addMineFragment() {
        mineFragment = MineFragment()
        val bundle = Bundle()
        bundle.putString("id", mMineInfo?.id)
        mineFragment?.let {
            addFragment(R.id.frameLayout, it, bundle)
        }
    }

    inner class TabOnTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    animationScale(v)
                }
            }
            return false
        }
    }

    private fun isShowUnread() {
        val list = ArrayList<String>()
        val instance = TIMManager.getInstance()
        val conversationList = instance.conversationList
        for (i in conversationList) {
            list.add(i.peer)
        }
        var unReadCount: Long = 0
        TIMFriendshipManager.getInstance()
            .getFriendList(list, object : TIMValueCallBack<MutableList<TIMFriendGetResult>> {
                override fun onSuccess(results: MutableList<TIMFriendGetResult>?) {
                    results?.let {
                        for (i in results) {
                            val c2CConversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.C2C,
                                i.timFriend.identifier
                            )
                            if (i.timFriend.groupNames.size > 0) {
                                if (i.timFriend.groupNames[0] == "group_my_friend") {
                                    unReadCount += c2CConversation.unreadMessageNum
                                }
                            } else if (i.timFriend.identifier != "administrator") {
                                unReadCount += c2CConversation.unreadMessageNum
                            }
                        }
                        if (unReadCount > 0) {
                            textView_newMessage.text =
                                (if (unReadCount > 99) "99+" else unReadCount).toString()
                            textView_newMessage.visibility = View.VISIBLE
                        } else {
                            textView_newMessage.visibility = View.GONE
                        }
                    }
                }

                override fun onError(code: Int, desc: String?) {

                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMessageIsRead: MMessageIsRead?) {
        mMessageIsRead?.let {
            isShowUnread()
            mMineInfo?.let { it1 -> notifyCount(it1.id.toLong()) }
        }
    }

    private fun showCheckInDialog(view: View) {
        val context: Context = this
        val window = PopupWindow(context)
        val contentView = View.inflate(context, R.layout.layout_register, null)
        val textCoin = contentView.findViewById<TextView>(R.id.textView_coin)
        val textView_ok = contentView.findViewById<TextView>(R.id.textView_ok)
        if (mIsBind) {
            textCoin.text = "100"
        } else {
            textCoin.text = "50"
        }
        textView_ok.setOnClickListener {
            window.dismiss()
        }
        window.width = BaseUtils().dip2px(context, 325f)
        window.height = BaseUtils().dip2px(context, 335f)
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.shape_8_solid_ffffff
            )
        )

        //背景变暗
        var lp = this.window.attributes
        lp.alpha = 0.7f
        this.window.attributes = lp
        window.setOnDismissListener {
            lp = this.window.attributes
            lp.alpha = 1f
            this.window.attributes = lp
            mIsNewUser = false
        }
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        window.contentView = contentView
        window.showAtLocation(view, Gravity.CENTER, 0, 0)
    }


    private fun deviceToken(deviceToken: String, userId: String) {
        val pDeviceToken = PDeviceToken(deviceToken, userId.toLong())
        RetrofitClient.gClient.deviceToken(pDeviceToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(model: BaseModel<String>?) {

                        }

                        override fun onFail(errorMsg: String) {

                        }
                    }, this, false
                )
            )
    }

    //腾讯IM登录
    private fun initTencentIM(mMineInfo: MMineInfo) {


        TIMManager.getInstance().autoLogin(mMineInfo.id, object : TIMCallBack {
            override fun onSuccess() {
                Logger.d("腾讯IM登录成功")
            }

            override fun onError(i: Int, s: String) {
                Logger.d("登录失败, errCode = $i" + ", errInfo = $s")
            }
        })
    }

    //复原阅后即焚，息屏时也会调用
    fun regainPrivacy(userId: Long, friendId: Long? = null) {
        val id = PUserId(userId, friendId)
        RetrofitClient.gClient.regainPrivacy(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(model: BaseModel<String>?) {
                            model?.let {
                                if (friendId == null) {
                                    mSnapFriendIds.clear()
                                } else {
                                    mSnapFriendIds.remove(friendId)
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {

                        }
                    }, this, false
                )
            )
    }

    /*获取通知数量  userId 用户id*/
    private fun notifyCount(userId: Long) {
        RetrofitClient.gClient.notifyCount(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<Int>> {
                    override fun onSuccess(model: BaseModel<Int>?) {
                        model?.data?.let {
                            textView_newNotice.post {
                                getSysNotice(userId, it.toInt())
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {}
                }, this, false)
            )
    }

    //系统通知数量
    fun getSysNotice(id: Long, parent: Int) {
        RetrofitClient.gClient.noticeNum(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<Int>> {
                    override fun onSuccess(model: BaseModel<Int>?) {
                        LogUtils.d("SystemNoticeBean", "${model?.data}")
                        model?.data?.let {
                            if (it > 0) {
                                textView_newNotice.visibility = View.VISIBLE
                                textView_newNotice.text = (it + parent).toString()
                            } else {
                                textView_newNotice.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                    }
                }, this, false)
            )
    }

    private fun quit(userId: Long) {
        val id = PUserId(userId, null)
        RetrofitClient.gClient.quitMatch(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<MOutMask>> {
                    override fun onSuccess(model: BaseModel<MOutMask>?) {
                        model?.data?.let {
                            TIMManager.getInstance()
                                .deleteConversationAndLocalMsgs(TIMConversationType.C2C, it.friendId)
                        }
                    }

                    override fun onFail(errorMsg: String) {

                    }
                }, this, false)
            )
    }


    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            val action = intent?.action
            if (!TextUtils.isEmpty(action)) {
                when (action) {
                    Intent.ACTION_SCREEN_OFF -> {
                        mMineInfo?.let {
                            regainPrivacy(it.id.toLong())
                        }
                    }
                }
            }


        }

    }

    override fun onDestroy() {
        if (mReceiverRegister) {
            unregisterReceiver(mReceiver)
            mReceiverRegister = false
        }
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }


    private fun initJPush() {
        LogUtils.d("initJPush", "[ExampleApplication] onCreate")
    }

    //版本更新
    var isForceUpdate: String? = null
    private fun versionCheck(context: Context) {
        RetrofitClient.gClient.versionCheck()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<UpdateApkBean>> {
                    override fun onSuccess(model: BaseModel<UpdateApkBean>?) {
                        LogUtils.d("获取版本更新", "${model?.data}")
                        if (model == null)
                            return
                        model.data?.let {
                            isForceUpdate = it.upgrade
                            pop = UpdateVersionPop(this@MainActivity, it)
                            pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val mHandler = Handler()
                            val runnable = Runnable {
                                runOnUiThread {
                                    pop?.showPopupWindow(frameLayout)
                                    backgroundAlpha(0.3f)
                                }
                            }
                            mHandler.postDelayed(runnable, 1000 * 5.toLong())//五秒后弹出更新弹窗
                            pop?.setOnDismissListener {
                                backgroundAlpha(1f)
                            }
                        }

                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, false)
            )
    }

    /**
     * pop背景透明度
     *@param bgAlpha 透明度的值
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window!!.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window?.attributes = lp
    }

    fun showNotCertifiedDialog(context: Context) {
        DialogUtils().successDialog(
                context,
                "小咔提示",
                "您还未进行人脸认证，不可参加活动！",
                DialogInterface.OnClickListener { di, i ->
                    di.dismiss()
                    val detectUtil = DetectUtil()
                    detectUtil.toOcr(context, null, 0, 1)
                })
    }


    var pd2: ProgressDialog? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(byte: MDownLoadApk?) {
        byte?.also {
            if (pd2 == null) {
                pd2 = ProgressDialog(this)
                // 设置进度条最大值
                pd2?.max = 100
                // 设置ProgressDialog 标题
                pd2?.setTitle("版本更新")
                // 设置ProgressDialog 提示信息
                pd2?.setMessage("文件加载中,请稍后...")
                // 设置ProgressDialog 为水平进度条，且进度明确
                pd2?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                pd2?.isIndeterminate = false

                // 让ProgressDialog显示
                pd2?.show()

            } else {
                pd2?.progress = it.progress

                if (it.progress >= 100) {
                    pd2?.dismiss()
                }
            }
        }

    }

    override fun onBackPressed() {
        if (pop != null) {
            if (pop!!.isShowing && isForceUpdate == "2") {
                return
            }
        }
        super.onBackPressed()
        finish()
    }

}

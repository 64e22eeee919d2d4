/*
 * Wraps every page in the shared app_title layout: a spacer the height of the status bar, then a
 * title row, with the page content placed below them. It also makes the status bar transparent,
 * keeps the font scale at its default and reports screen and connectivity events. onCreate
 * registers a screen-state receiver and, on Android N and later, a connectivity receiver, and
 * onDestroy unregisters them, so the two methods must stay paired. The network type is kept in
 * netMobile: inspectNet fills it at creation, onNetChange updates it, and isNetConnect reads it.
 */
package com.garbetix.lkapp.app.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.MessageManager
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.NetBroadcastReceiver
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity
import com.jess.arms.mvp.IPresenter
import com.umeng.socialize.UMShareAPI

/**
 * ================================================
 * 做了一些通用的配置
 * ================================================
 */
abstract class AppActivity<P : IPresenter> : BaseActivity<P>(), NetBroadcastReceiver.NetEvevt {


    /**
     * The one loading dialog this activity owns; showLoadingDialog replaces it and
     * dismissLoadingDialog clears it.
     */
    private var mProgressDialog: ProgressDialog? = null
    private var netBroadcastReceiver: NetBroadcastReceiver? = null
    /**
     * Last network type seen, compared against NetUtil constants by isNetConnect; it is 0 until
     * inspectNet runs in onCreate.
     */
    private var netMobile = 0


    /**
     * Dismisses a dialog that is still showing before creating a new one, so repeated calls do not
     * stack dialogs.
     */
    open fun showLoadingDialog(): Dialog? {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        // Indeterminate and cancelable, so the user can close it with back.
        mProgressDialog = ProgressDialog.show(this, null, "请稍后", true, true)
        return mProgressDialog
    }

    fun toastShort(msg: String) {
        // Built on the application context from BaseApplication, not on this activity.
        CustomToast.makeCustomText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    open fun dismissLoadingDialog() {
        // Skipped while finishing. The field is nulled only when the dialog was showing, so a
        // dialog the user already cancelled stays referenced until the next showLoadingDialog.
        if (!isFinishing) {
            if (mProgressDialog != null) {
                if (mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This receiver is created only on N and later, hence the null check.
        val receiver = netBroadcastReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        // myReceiver is always registered in onCreate, and one unregister removes all three of its
        // filters.
        unregisterReceiver(myReceiver)
        // Clears the shared listener only if it is still this instance, so a newer activity
        // created before this one is destroyed keeps its registration.
        if (evevt === this) {
            evevt = null
        }
        // Pairs with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .init()
        // The most recently created activity becomes the shared network listener.
        evevt = this
        // Default is a light status bar with dark icons; subclasses can override setBlcakShow.
        setBlcakShow(true)
        statusBarColor()
        // One receiver is registered three times, once per action; onReceive sends each action to
        // screenMessageHandle.
        registerReceiver(myReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        registerReceiver(myReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        registerReceiver(myReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        AppManager.getAppManager().addActivity(this)

        //初始化网络变化广播，当网络变化时，直接通知当前网络状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, CONNECTIVITY_ACTION reaches only receivers registered at runtime, so it
            // is registered here and not in the manifest.
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            netBroadcastReceiver = NetBroadcastReceiver()
            this.registerReceiver(netBroadcastReceiver, filter)
        }

        // Checked once at startup; later changes arrive through onNetChange.
        if (!inspectNet()) {
            runOnUiThread { toastShort("网络连接中断") }
        }


    }


    /**
     * 设置为实色背景(不使用状态栏占位时),true为设置状态栏字体颜色为黑色
     */
    open fun setBlcakShow(isBlack: Boolean) {
        // Both branches set LAYOUT_FULLSCREEN so content draws under the status bar; only true
        // adds the light-status-bar flag for dark icons. Below M nothing changes.
        if (isBlack) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    /**
     * 用于实现半透明状态栏
     */
    open fun statusBarColor() { //修改半透明背景色
        //修改半透明背景色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Uses reflection on a hidden DecorView field to replace the system's semi-transparent
            // status bar scrim with full transparency; any failure is swallowed and the default
            // tint stays.
            try {
                val c = Class.forName("com.android.internal.policy.DecorView")
                val tintColor = c.getDeclaredField("mSemiTransparentStatusBarColor")
                tintColor.isAccessible = true
                tintColor.setInt(window.decorView, Color.TRANSPARENT)
            } catch (e: java.lang.Exception) {

            }
        }
    }

    /**
     * Looks up the platform dimen by name in the "android" package and returns its size in pixels.
     */
    protected open fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val result = resources.getDimensionPixelSize(
            resources.getIdentifier(
                "status_bar_height",
                "dimen", "android"
            )
        )
        return result
    }

    /**
     * true hides the status-bar spacer so content starts at the top of the window.
     */
    open fun isFullScreen(full: Boolean) {
        if (full) {
            findViewById<View>(R.id.view_header_title).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_header_title).visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Calls getResources only for its side effect of resetting the font scale; the return
        // value is unused.
        if (newConfig.fontScale != 1f)//非默认值
            resources
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Any non-default fontScale is reset in place to the defaults, e.g. 1.3 becomes 1.0, so the
     * system font size setting does not resize layouts.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res.configuration.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    override fun setContentView(layoutResID: Int) {
        // The shell is set first and init sizes its header; the page is then inflated into
        // title_layout and attached. An id of 0 or less leaves only the shell.
        super.setContentView(R.layout.app_title)
        init()
        if (layoutResID > 0) {
            val inflater =
                LayoutInflater.from(this)
            inflater.inflate(
                layoutResID,
                findViewById<LinearLayout>(R.id.title_layout),
                true
            )
        }
    }

    /**
     * The page is always wrapped in app_title; the given view is added to title_layout.
     */
    override fun setContentView(view: View?) {
        super.setContentView(R.layout.app_title)
        init()
        // A null view leaves only the shell with its header and title row.
        if (view != null) {
            val layout = findViewById<LinearLayout>(R.id.title_layout)
            layout!!.addView(view)
        }
    }

    /**
     * Must run after app_title is set, since it looks up views from that layout. It sizes the
     * spacer to the status bar height and makes the left title act as back by default.
     */
    private fun init() {
        val headerView: View = findViewById(R.id.view_header_title)
        val params = headerView.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight(this)
        setBack(View.OnClickListener { onBackPressed() })
    }

    open fun showTitle(hasTitle: Boolean) {
        val layout = findViewById<RelativeLayout>(R.id.rl_title)
        layout!!.visibility = if (hasTitle) View.VISIBLE else View.GONE
    }

    open fun showHeader(hasHeader: Boolean) {
        findViewById<View>(R.id.view_header_title).visibility =
            if (hasHeader) View.VISIBLE else View.GONE
    }

    /**
     * drawableRes is resolved as a color resource through ContextCompat.getColor.
     */
    open fun showTitleBackGround(drawableRes: Int) {
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(
            ContextCompat.getColor(
                this,drawableRes)
        )
    }

    fun setBack(onClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_left_title).setOnClickListener(onClickListener)
    }

    /**
     * Same as showTitleBackGround, but for the status-bar spacer.
     */
    open fun showHeaderBackGround(drawableRes: Int) {
        findViewById<View>(R.id.view_header_title).setBackgroundColor(
            ContextCompat.getColor(
                this,drawableRes)
        )
    }

    open fun setTitleText(titleId: Int) {
        findViewById<TextView>(R.id.tv_title).setText(titleId)
    }

    open fun setTitleText(title: String?) {
        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView.text = title

    }

    open fun setTitleOnClicker(onClicker: View.OnClickListener?) {
        findViewById<TextView>(R.id.tv_title).setOnClickListener(onClicker)
    }

    open fun setLeftText(titleId: Int) {
        findViewById<TextView>(R.id.tv_left_title).setText(titleId)
    }

    /**
     * Unlike the Int overload, this also clears every compound drawable on the left title, so any
     * icon beside it is removed.
     */
    open fun setLeftText(title: String?) {
        val tv = findViewById<TextView>(R.id.tv_left_title)
        tv.text = title
        findViewById<TextView>(R.id.tv_left_title).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
    }

    open fun setRightText(titleId: Int) {
        findViewById<TextView>(R.id.tv_right_title).setText(titleId)
    }

    open fun setRightText(title: String?) {
        val tv = findViewById<TextView>(R.id.tv_right_title)
        tv.text = title
    }

    open fun getRightText(): TextView {
        return findViewById<TextView>(R.id.tv_right_title)
    }

    open fun setRightTextColor(color: Int) {
        findViewById<TextView>(R.id.tv_right_title).setTextColor(color)
    }

    open fun setRightClickerable(clickerable: Boolean) {
        val tv = findViewById<TextView>(R.id.tv_right_title)
        // Disabling the view also stops its click listener from firing.
        tv.isEnabled = clickerable
    }

    open fun setRightClickListener(onClickListener: View.OnClickListener?) {
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener(onClickListener)
    }

    /**
     * Needs the view attached to a window, because its windowToken identifies the window the
     * keyboard is hidden from.
     */
    open fun hideKeyboard(view: View) {
        val mInputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mInputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 开启一个 Activity
     * @param clazz
     */
    fun actionStart(clazz: Class<*>, bundle: Bundle? = null, resultCode: Int = 200) {
        // The bundle and the result code travel as extras under Constants keys. resultCode is also
        // the request code, default 200, and the launch goes through com.jess.arms AppManager, not
        // the app's own AppManager.
        val intent = Intent(this, clazz)
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        intent.putExtra(Constants.key_activity_result_code, resultCode)
        com.jess.arms.integration.AppManager.getAppManager().startActivityForResult(intent, resultCode)
    }

    companion object {
        /**
         * Most recently created AppActivity, set in onCreate and cleared in onDestroy.
         */
        var evevt: NetBroadcastReceiver.NetEvevt? = null

        /**
         * Opens clazz with one string extra.
         */
        fun actionStart(context: Context, clazz: Class<*>, key: String, value: String) {
            // Plain startActivity with one string extra; no result comes back.
            context.startActivity(Intent(context, clazz).putExtra(key, value))
        }
    }

    /**
     * All three actions are handled the same way; only the log text differs.
     */
    private val myReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_SCREEN_ON == intent.action) {
                Log.i("BaseActivity", "按下电源键，屏幕亮起")
                screenMessageHandle()
            }
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                Log.i("BaseActivity", "按下电源键，屏幕变黑")
                screenMessageHandle()
            }
            if (Intent.ACTION_USER_PRESENT == intent.action) {
                Log.i("BaseActivity", "解除锁屏")
                screenMessageHandle()
            }
        }
    }

    /**
     * 清空消息列表，隐私页在最上层时关闭它
     */
    @SuppressLint("CheckResult")
    fun screenMessageHandle() {
        // The message list is cleared both before and after the top-activity check.
        MessageManager.mlist.clear()
        Log.i("BaseActivity", "" + getTopActivity(this))
        // Compares the full name built by getTopActivity; on a match it finishes
        // PrivacytActivity's static instance.
        if (getTopActivity(this) == "com.garbetix.lkapp.com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity"
        ) {
            PrivacytActivity.instance!!.finish()
        }
        MessageManager.mlist.clear()
    }

    /**
     * 传入上下文，获取现在最新的正在获焦的activity
     * 返回activity信息
     */
    open fun getTopActivity(context: Activity): String? {
        // Asks ActivityManager for one running task and joins the package name and class name of
        // its top activity with a dot. className is fully qualified, so package com.a with class
        // com.a.B gives "com.a.com.a.B". It returns null when the list is null.
        var topActivity: ComponentName? = null
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfos = am.getRunningTasks(1)
        var runningTaskActivityName: String? = null
        if (runningTaskInfos != null) {
            topActivity = runningTaskInfos[0].topActivity
            runningTaskActivityName =
                topActivity!!.packageName.toString() + "." + topActivity!!.className
        }
        return runningTaskActivityName
    }


    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to UMShareAPI so its share and login callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
    override fun onNetChange(netMobile: Int) {
        // Stores the new type and shows a toast on the UI thread when it counts as disconnected.
        this.netMobile = netMobile
        if (!isNetConnect) {
            runOnUiThread { toastShort("网络连接中断") }
        }
    }

    /**
     * true only for NETWORK_WIFI or NETWORK_MOBILE; any other value counts as no network.
     */
    val isNetConnect: Boolean
        /**
         * 判断是否有网络
         */
        get() = netMobile == NetUtil.NETWORK_WIFI || netMobile == NetUtil.NETWORK_MOBILE

    /**
     * 初始化时判断有没有网络
     */
    fun inspectNet(): Boolean {
        // Refreshes netMobile from NetUtil before reading it.
        netMobile = NetUtil.getNetWorkState(this)
        return isNetConnect
    }


}

/*
 * Base class for the app's screens. onCreate fixes portrait orientation and the light status bar,
 * calls the push agent's onAppStart, and registers the activity on the default EventBus, which
 * onDestroy undoes. Subclasses call its helpers for a toolbar back arrow that finishes the screen,
 * fragment transactions committed allowing state loss, empty and error placeholder views, and a
 * compress-progress popup kept in one field. Each permission helper asks AndPermission for a
 * group, shows an agree/refuse rationale dialog, runs the caller's lambda once granted, and after
 * a permanent refusal shows a toast and opens the system settings page. A network error event from
 * the bus shows a toast and logs the user out.
 */
package com.garbetix.lkapp.activity

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.eventbus.MNetError
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.toastAuthority
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.umeng.message.PushAgent
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseActivity : AppCompatActivity() {
    /**
     * The one popup this activity tracks; showCompressPopupWindow, dismissCompressPopupWindow and
     * onDestroy all act on whatever instance it currently holds.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Request codes passed when the settings page is opened after a permanent denial; this class
     * does not read any result for them.
     */
    private val albumRequestCode = 1
    private val cameraRequestCode = 2
    private val locationRequestCode = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        // The light status bar flag needs API 23. The assignment replaces the whole
        // systemUiVisibility value, so any other flags set earlier are cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        super.onCreate(savedInstanceState)
        // this::class resolves at runtime, so the log names the concrete subclass, not
        // BaseActivity.
        Logger.d("当前打开的Activity: " + this::class.java.simpleName)
        // Every subclass is locked to portrait; one that needs another orientation must set it
        // after calling super.onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        PushAgent.getInstance(this).onAppStart()
        // EventBus throws if the same object registers twice, hence the guard. Registration works
        // for every subclass because event below supplies a @Subscribe method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Hides both the action bar title and its built-in up button, then puts a fixed back icon on
     * the toolbar that finishes the activity. The let block runs because setSupportActionBar has
     * just set the bar.
     */
    fun initToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            toolbar.setNavigationOnClickListener { finish() }
        }
    }

    /**
     * Same as the one-argument version, but the navigation icon comes from the caller's drawable
     * id.
     */
    fun initToolBar(toolbar: Toolbar, resId: Int) {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            toolbar.setNavigationIcon(resId)
            toolbar.setNavigationOnClickListener { finish() }
        }
    }

    /**
     * A null bundle leaves the fragment's existing arguments as they are. The arguments are
     * assigned before commit, while the transaction has not yet run.
     */
    fun addFragment(container: Int, fragment: Fragment, bundle: Bundle?) {
        with(supportFragmentManager.beginTransaction()) {
            add(container, fragment)
            bundle?.let {
                fragment.arguments = it
            }
            // commitAllowingStateLoss does not throw when called after the state is saved, but
            // that change can be lost if the activity is later restored. The commit is
            // asynchronous, so the fragment is not attached when this method returns.
            commitAllowingStateLoss()
        }
    }

    //使用此方法时,操作fragment在外部操作
    fun showFragment(
        fragment: Fragment
    ) {
        // show only reverses an earlier hide, so the fragment must already be added to this
        // manager.
        with(supportFragmentManager.beginTransaction()) {
            show(fragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * replace first removes every fragment currently in the container, then adds this one.
     */
    fun replaceFragment(
        container: Int, fragment: Fragment, bundle: Bundle?
    ) {
        with(supportFragmentManager.beginTransaction()) {
            replace(container, fragment)
            bundle?.let {
                fragment.arguments = it
            }
            commitAllowingStateLoss()
        }
    }

    /**
     * Removing destroys the fragment's view; use hideFragment to keep it for a later showFragment.
     */
    fun removeFragment(fragment: Fragment) {
        with(supportFragmentManager.beginTransaction()) {
            remove(fragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * Hidden fragments stay added with their view and state, so showFragment can bring them back
     * without recreating them.
     */
    fun hideFragment(fragment: Fragment) {
        with(supportFragmentManager.beginTransaction()) {
            hide(fragment)
            commitAllowingStateLoss()
        }
    }


    /**
     * Inflates with a null root, so the layout's root layout params are not applied; the caller
     * must attach the view. Each call returns a new instance.
     */
    fun emptyView(context: Context): View {
        val view = View.inflate(context, R.layout.layout_empty, null)
        return view
    }

    //加载错误
    fun errorView(context: Context): View {
        val view = View.inflate(context, R.layout.layout_error, null)
        return view
    }

    /**
     * Flow shared by all permission helpers: if a rationale is needed, the dialog's agree button
     * resumes the request through executor.execute and refuse calls executor.cancel. The callback
     * runs only when the grant arrives. A plain denial does nothing further.
     */
    fun permissionAlbum(function: () -> Unit) {//相册
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context,
                    permissions: List<String>,
                    executor: RequestExecutor
                ) {
                    // A new DialogUtils instance is built for each rationale; the dialog always
                    // uses this activity as its context, not the context parameter.
                    DialogUtils().warningDialog(
                        this@BaseActivity, resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.打开相册需要您同意打开权限),
                        resources.getString(R.string.同意), resources.getString(R.string.拒绝),
                        { dialog, _ ->
                            executor.execute()
                            dialog.dismiss()
                        }, { dialog, _ ->
                            executor.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted {
                // onGranted fires only when every permission in the requested group is granted.
                function.invoke()
            }
            .onDenied(Action<List<String>> { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(this@BaseActivity, permissions)) {
                    toastAuthority("相册")
                    AndPermission
                        .with(this@BaseActivity)
                        .runtime()
                        .setting()
                        .start(albumRequestCode)
                }
            })
            .start()
    }

    /**
     * Same flow as permissionAlbum, for the camera group and with the camera rationale text.
     */
    fun permissionTake(function: () -> Unit) {//拍照
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.CAMERA)
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context,
                    permissions: List<String>,
                    executor: RequestExecutor
                ) {
                    DialogUtils().warningDialog(
                        this@BaseActivity, resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.打开相机需要您同意打开权限),
                        resources.getString(R.string.同意), resources.getString(R.string.拒绝),
                        { dialog, _ ->
                            executor.execute()
                            dialog.dismiss()
                        }, { dialog, _ ->
                            executor.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted {
                function.invoke()
            }
            .onDenied(Action<List<String>> { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(this@BaseActivity, permissions)) {
                    toastAuthority("相机")
                    AndPermission
                        .with(this@BaseActivity)
                        .runtime()
                        .setting()
                        .start(cameraRequestCode)
                }
            })
            .start()
    }

    /**
     * Both groups are requested in one call, so function runs only when camera and storage are all
     * granted; refusing any one of them leads to onDenied.
     */
    fun permissionTakeAndStorage(function: () -> Unit) {//拍照与存储
        AndPermission.with(this)
            .runtime()
            .permission(
                Permission.Group.CAMERA,
                Permission.Group.STORAGE
            )
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context,
                    permissions: List<String>,
                    executor: RequestExecutor
                ) {
                    DialogUtils().warningDialog(
                        this@BaseActivity, resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.需要您同意以下权限),
                        resources.getString(R.string.同意), resources.getString(R.string.拒绝),
                        { dialog, _ ->
                            executor.execute()
                            dialog.dismiss()
                        }, { dialog, _ ->
                            executor.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            }).onGranted { function.invoke() }
            .onDenied(Action<List<String>> { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(this@BaseActivity, permissions)) {
                    // The toast names both groups together, whichever of them was permanently
                    // refused.
                    toastAuthority("相机和存储")
                    AndPermission.with(this@BaseActivity)
                        .runtime()
                        .setting().start(cameraRequestCode)
                }
            })
            .start()
    }

    /**
     * Same flow for the location group, with its own rationale text and request code.
     */
    fun permissionLocation(function: () -> Unit) {//位置
        AndPermission.with(this)
            .runtime()
            .permission(
                Permission.Group.LOCATION
            )
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context,
                    permissions: List<String>,
                    executor: RequestExecutor
                ) {
                    DialogUtils().warningDialog(
                        this@BaseActivity, resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.打开位置需要您同意打开权限),
                        resources.getString(R.string.同意), resources.getString(R.string.拒绝),
                        { dialog, _ ->
                            executor.execute()
                            dialog.dismiss()
                        }, { dialog, _ ->
                            executor.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted {
                function.invoke()
            }
            .onDenied(Action<List<String>> { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(this@BaseActivity, permissions)) {
                    toastAuthority("位置")
                    AndPermission
                        .with(this@BaseActivity)
                        .runtime()
                        .setting()
                        .start(locationRequestCode)
                }
            })
            .start()
    }

    /**
     * Requests the single contacts-read permission rather than a whole group.
     */
    fun permissionContacts(function: () -> Unit) { //通讯录
        AndPermission.with(this)
            .runtime()
            .permission(
                Permission.READ_CONTACTS
            )
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context,
                    permissions: List<String>,
                    executor: RequestExecutor
                ) {
                    DialogUtils().warningDialog(
                        this@BaseActivity, resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.获取联系人需要您同意打开权限),
                        resources.getString(R.string.同意), resources.getString(R.string.拒绝),
                        { dialog, _ ->
                            executor.execute()
                            dialog.dismiss()
                        }, { dialog, _ ->
                            executor.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted {
                function.invoke()
            }
            .onDenied(Action<List<String>> { permissions ->

                if (AndPermission.hasAlwaysDeniedPermission(this@BaseActivity, permissions)) {
                    toastAuthority("通讯录")
                    AndPermission
                        .with(this@BaseActivity)
                        .runtime()
                        .setting()
                        .start(cameraRequestCode)
                }
            })
            .start()
    }

    /**
     * Same flow as permissionAlbum for the storage group, but it uses the generic rationale text
     * shared with permissionTakeAndStorage.
     */
    fun permissionStorage(function: () -> Unit) {//存储
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(
                    context: Context,
                    permissions: List<String>,
                    executor: RequestExecutor
                ) {
                    DialogUtils().warningDialog(
                        this@BaseActivity, resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.需要您同意以下权限),
                        resources.getString(R.string.同意), resources.getString(R.string.拒绝),
                        { dialog, _ ->
                            executor.execute()
                            dialog.dismiss()
                        }, { dialog, _ ->
                            executor.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            }).onGranted { function.invoke() }
            .onDenied(Action<List<String>> { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(this@BaseActivity, permissions)) {
                    toastAuthority("存储")
                    AndPermission.with(this@BaseActivity)
                        .runtime()
                        .setting().start(albumRequestCode)
                }
            })
            .start()
    }

    //自定义图片选择器
    fun customizeWidget(): Widget = Widget.newLightBuilder(this)
        .title(getString(R.string.图片选择))
        .statusBarColor(ContextCompat.getColor(this, R.color.colorFFFFFF))
        .toolBarColor(ContextCompat.getColor(this, R.color.colorFFFFFF))
        .build()

    /**
     * The popup is a fixed 160dp square, converted to pixels for the given context. That context
     * must be an Activity, because the cast that reaches the decor view throws for any other type.
     */
    fun showCompressPopupWindow(context: Context) {
        val contentView = View.inflate(context, R.layout.view_compressing, null)
        val popupWidth = BaseUtils().dip2px(context, 160F)//设置宽度
        val popupHeight = BaseUtils().dip2px(context, 160F)//设置高度
        // Each call first closes any window still showing, then builds a new one and stores it in
        // the field.
        mPopupWindow?.dismiss()
        mPopupWindow = PopupWindow(contentView, popupWidth, popupHeight)
        mPopupWindow?.let {
            // The popup is given a background drawable before it is shown.
            it.setBackgroundDrawable(ColorDrawable(-0x1))
            // Taps outside do not close the popup, so it stays up until
            // dismissCompressPopupWindow, the next show call, or onDestroy.
            it.isOutsideTouchable = false
            it.showAtLocation((context as Activity).window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 消失---- 压缩提示弹窗
     */
    fun dismissCompressPopupWindow() {
        // Does nothing when no popup was ever created. The field keeps the dismissed instance
        // until the next show call replaces it.
        mPopupWindow?.dismiss()
    }

    /**
     * Delivered on the main thread whatever thread posts it, so the toast and logout run on the UI
     * thread. Every registered activity receives each error, so with several screens alive, one
     * error toasts and logs out once per screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(error: MNetError) {
        ToastUtil.toastShortMessage(getString(R.string.net_error))
        LoginUtil.loginOut(this)
    }

    override fun onDestroy() {
        // The popup is dismissed first so its window does not outlive the activity that owns it.
        mPopupWindow?.dismiss()
        super.onDestroy()
        // The guard mirrors the one in onCreate; unregistering an object that was never registered
        // would otherwise be reported as an error by EventBus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    //设置状态栏透明
    fun setStatusBarTransparent() {
        // The default handling still runs on the decor view. The insets returned to the children
        // keep left, right and bottom but set top to 0. Example: a 72px status bar inset becomes
        // 0, so content lays out from the very top, under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Run for Android 5.0 and above
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.systemWindowInsetLeft, 0,
                    defaultInsets.systemWindowInsetRight, defaultInsets.systemWindowInsetBottom
                )
            }
            // Forces a new insets pass so the listener applies to the current layout instead of
            // waiting for the next inset change.
            ViewCompat.requestApplyInsets(window.decorView)
            // Makes the bar itself transparent so the content drawn beneath it shows through.
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }
}

/*
 * Base fragment offering helpers for managing child fragments, placeholder views, an image-picker
 * widget style, a centred "compressing" popup and runtime permission requests. Fragment helpers
 * each open their own transaction on childFragmentManager and commit it at once. The popup is kept
 * in mPopupWindow between showCompressPopupWindow and dismissCompressPopupWindow. The four
 * permission methods share one AndPermission flow: a rationale dialog, the caller's callback on
 * grant, and on permanent denial a toast followed by the app's system settings screen.
 */
package com.garbetix.lkapp.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.WrapContentHeightViewPager
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.toastAuthority
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission

/**
 * Declared open so screens can subclass it and call its helpers.
 */
open class BaseFragment : Fragment() {

    /**
     * Holds only the most recent popup; each showCompressPopupWindow call replaces the reference,
     * and dismissCompressPopupWindow closes whichever one it holds at that moment.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Request codes passed to the settings screen on permanent denial; permissionAlbum and
     * permissionStorage both use this value 1.
     */
    private val albumRequestCode: Int = 1
    private val cameraRequestCode: Int = 2
    private val locationRequestCode: Int = 3
    /**
     * Stays null until setPager is called; until then setChildObjectForPosition does nothing.
     */
    var mViewPagerOrderform: WrapContentHeightViewPager? = null

    /**
     * Adds the fragment to container only if it is not already added; a repeat call just resets
     * its arguments and commits an empty transaction.
     */
    fun addFragment(container: Int, fragment: Fragment, bundle: Bundle?) {
        val fm: FragmentManager = childFragmentManager
        //开启一个事务
        val transaction: FragmentTransaction = fm.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(container, fragment)
        }
        // Replaces the arguments on every call, so passing null clears any earlier bundle.
        fragment.arguments = bundle
        // Commits even after the host has saved its state; such a change can be lost if the state
        // is restored later.
        transaction.commitAllowingStateLoss()
    }

    fun setChildObjectForPosition(
        view: View,
        poistion: Int
    ) {
        // Forwards to the pager registered through setPager; the null-safe call skips it when none
        // is set.
        mViewPagerOrderform?.setObjectForPosition(view, poistion)
    }

    fun setPager(viewPager: WrapContentHeightViewPager) {
        this.mViewPagerOrderform = viewPager
    }

    /**
     * show and hide change only visibility; the fragment stays added, unlike removeFragment, which
     * takes it out of childFragmentManager.
     */
    fun showFragment(fragment: Fragment) {
        val fm: FragmentManager = childFragmentManager
        //开启一个事务
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

    fun removeFragment(fragment: Fragment) {
        val fm: FragmentManager = childFragmentManager
        //开启一个事务
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    fun hideFragment(fragment: Fragment) {
        val fm: FragmentManager = childFragmentManager
        //开启一个事务
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.hide(fragment)
        transaction.commitAllowingStateLoss()
    }

    //Empty
    fun emptyView(context: Context): View {
        // Inflated with no parent, so the root's layout attributes are not applied until the
        // caller attaches the view.
        return View.inflate(context, R.layout.layout_empty, null)
    }

    fun topEmptyView(context: Context): View {
        return View.inflate(context, R.layout.layout_top_empty, null)
    }

    //Error
    fun errorView(context: Context): View {
        return View.inflate(context, R.layout.layout_error, null)
    }

    //相册widget
    fun customizeWidget(context: Context): Widget {
        // Status bar and toolbar both use colorFFFFFF, on the light builder style.
        val widget: Widget = Widget.newLightBuilder(context)
            .title(getString(R.string.图片选择))
            .statusBarColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
            .toolBarColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
            .build()
        return widget
    }

    //压缩ppw
    @SuppressLint("InflateParams")
    fun showCompressPopupWindow(context: Context) {
        val popView: View = View.inflate(context, R.layout.view_compressing, null)
        // A square popup, 160 dp a side, converted to pixels for this context's display density.
        mPopupWindow = PopupWindow(
            popView,
            BaseUtils().dip2px(context, 160f),
            BaseUtils().dip2px(context, 160f)
        )
        mPopupWindow?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            // Taps outside the popup do not close it, so it stays up until
            // dismissCompressPopupWindow is called.
            isOutsideTouchable = false
            // The context must be an Activity; any other Context makes this cast throw. The popup
            // is centred over the activity's decor view.
            val window: Window = (context as Activity).window
            showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    fun dismissCompressPopupWindow() {
        mPopupWindow?.dismiss()
    }

    //相机权限
    fun permissionTake(context: Context, function: () -> Unit) {
        // Requests the camera group. If a rationale is needed, a warning dialog is built on the
        // given context using strings from this fragment's resources. Agreeing continues the
        // request and refusing cancels it. When the permission is granted, function runs.
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.CAMERA)
            .rationale(object : Rationale<MutableList<String>> {
                override fun showRationale(
                    rationaleContext: Context?,
                    data: MutableList<String>?,
                    executor: RequestExecutor?
                ) {
                    // Each button first forwards the user's choice to the executor, then closes
                    // the dialog.
                    DialogUtils().warningDialog(
                        context,
                        resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.打开相机需要您同意打开权限),
                        resources.getString(R.string.同意),
                        resources.getString(R.string.拒绝),
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.execute()
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted(Action<List<String?>> { function() })
            .onDenied(Action<List<String?>> { data: List<String?> ->
                if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                    // Runs only when the denial is permanent. A simple denial ends with no message
                    // and function is not called. Here the user is sent to the app's settings
                    // under cameraRequestCode, and function is not re-run from this code when they
                    // come back.
                    toastAuthority("相机")
                    AndPermission.with(this)
                        .runtime()
                        .setting()
                        .start(cameraRequestCode)
                }
            })
            .start()
    }

    //相册权限
    fun permissionAlbum(context: Context, function: () -> Unit) {
        // Same flow as permissionTake, using the storage group, the album rationale text, the "相册"
        // toast label and albumRequestCode.
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(object : Rationale<MutableList<String>> {
                override fun showRationale(
                    rationaleContext: Context?,
                    data: MutableList<String>?,
                    executor: RequestExecutor?
                ) {
                    DialogUtils().warningDialog(
                        context,
                        resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.打开相册需要您同意打开权限),
                        resources.getString(R.string.同意),
                        resources.getString(R.string.拒绝),
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.execute()
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted(Action<List<String?>> { function() })
            .onDenied(Action<List<String?>> { data: List<String?> ->
                if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                    toastAuthority("相册")
                    AndPermission.with(this)
                        .runtime()
                        .setting()
                        .start(albumRequestCode)
                }
            })
            .start()
    }

    //存储权限
    fun permissionStorage(context: Context, function: () -> Unit) {
        // Requests the same storage group as permissionAlbum. It differs only in the rationale
        // message and the "存储" toast label, and it also opens settings with albumRequestCode.
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(object : Rationale<MutableList<String>> {
                override fun showRationale(
                    rationaleContext: Context?,
                    data: MutableList<String>?,
                    executor: RequestExecutor?
                ) {
                    DialogUtils().warningDialog(
                        context,
                        resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.需要您同意以下权限),
                        resources.getString(R.string.同意),
                        resources.getString(R.string.拒绝),
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.execute()
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted(Action<List<String?>> { function() })
            .onDenied(Action<List<String?>> { data: List<String?> ->
                if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                    toastAuthority("存储")
                    AndPermission.with(this)
                        .runtime()
                        .setting()
                        .start(albumRequestCode)
                }
            })
            .start()
    }

    //位置权限
    fun permissionLocation(context: Context, function: () -> Unit) {
        // Same flow for the location group; on permanent denial it opens settings with
        // locationRequestCode (3).
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.LOCATION)
            .rationale(object : Rationale<MutableList<String>> {
                override fun showRationale(
                    rationaleContext: Context?,
                    data: MutableList<String>?,
                    executor: RequestExecutor?
                ) {
                    DialogUtils().warningDialog(
                        context,
                        resources.getString(R.string.脸咔提示您),
                        resources.getString(R.string.打开位置需要您同意打开权限),
                        resources.getString(R.string.同意),
                        resources.getString(R.string.拒绝),
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.execute()
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, which ->
                            executor?.cancel()
                            dialog.dismiss()
                        }
                    )
                }
            })
            .onGranted(Action<List<String?>> { function() })
            .onDenied(Action<List<String?>> { data: List<String?> ->
                if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                    toastAuthority("位置")
                    AndPermission.with(this)
                        .runtime()
                        .setting()
                        .start(locationRequestCode)
                }
            })
            .start()
    }

}

/*
 * Ties the playback of a subclass-supplied VideoView to the fragment lifecycle and offers a helper
 * that asks for location permission. Subclasses assign mVideoView, and then onResume resumes it,
 * onPause pauses it and onDestroy releases it; each call is skipped while it is null.
 * permissionLocation runs the given callback only once location permission is granted. It shows a
 * confirm dialog as the rationale and, on a permanent denial, opens the app's permission settings.
 */
package com.garbetix.lkapp.fragment.shortvideo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dueeeke.videoplayer.player.VideoView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.toastAuthority
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission

open class BaseVideoFragment<T : VideoView<*>> :Fragment() {


    /**
     * Request code used when the settings screen is opened; nothing here reads a result for it.
     */
    private val   locationRequestCode = 3

    /**
     * Subclasses must set this before onResume, or the lifecycle calls below do nothing.
     */
    var mVideoView: T? = null

    override fun onResume() {
        super.onResume()
        mVideoView?.resume()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the default Fragment view, which is null unless a subclass overrides this
        // method.
        return super.onCreateView(inflater, container, savedInstanceState)

    }






    fun emptyView(context: Context): View{

        // Inflated with a null parent, so the layout's root params apply only after the caller
        // adds it to a container.
        return View.inflate(context,R.layout.layout_empty,null)
    }

    /**
     * 封装的单个权限申请方法
     */
    fun permissionLocation(context: Context, function: ()->Unit) {
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.LOCATION)
            .rationale(object : Rationale<List<String?>?> {
                // The agree button continues the system request through the executor and the
                // refuse button cancels it; both dismiss the dialog.
                override fun showRationale(
                    context1: Context,
                    permissions: List<String?>?,
                    executor: RequestExecutor
                ) {
                    //展示对话框
                    DialogUtils()
                        .warningDialog(
                            context,
                            resources.getString(R.string.脸咔提示您),
                            resources.getString(R.string.打开位置需要您同意打开权限),
                            resources.getString(R.string.同意),
                            resources.getString(R.string.拒绝),
                            { dialog, which ->
                                executor.execute()
                                dialog.dismiss()
                            },
                            { dialog, which ->
                                executor.cancel()
                                dialog.dismiss()
                            }
                        )
                }
            })
            .onGranted(object : Action<List<String?>?> {
                override  fun onAction(data: List<String?>?)
                {

                    // The caller's callback runs only from this grant path.
                    function()
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    // An ordinary denial does nothing. Only a permanent denial shows the toast and
                    // opens settings.
                    if (AndPermission.hasAlwaysDeniedPermission(this@BaseVideoFragment, permissions)) {
                        toastAuthority("位置")
                        AndPermission.with(this@BaseVideoFragment)
                            .runtime()
                            .setting()
                            .start(locationRequestCode)
                    }
                }
            }).start()
    }



    override fun onPause() {
        super.onPause()
        mVideoView?.pause()    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, but mVideoView keeps its reference afterwards.
        mVideoView?.release()
    }


}

/*
 * Lets the user pick one gallery picture and upload it. Tapping the photo asks for storage
 * permissions and opens the gallery picker. The result is copied into a cache file, its path is
 * kept in photoPath, and it is shown as a preview. The upload button needs that path: it
 * compresses the file with Luban, uploads it through DetectDataUtil, and sends the first returned
 * URL to albumSave. A successful save updates the cached user info and closes the screen;
 * compression and save failures show a toast.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Uploads the private photo a user must have before publishing: pick a picture from the gallery,
 * then "上传" compresses it, uploads it and saves it to the user's album.
 */
class UserPhotoActivity : AppActivity<IPresenter>() {

    /**
     * Null until a pick is copied successfully; each later pick replaces it, and upload refuses to
     * run while it is null.
     */
    private var photoPath: String? = null

    override fun setupActivityComponent(appComponent: AppComponent) {}

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_user_photo
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_photo).setOnClickListener { pickPhoto() }
        findViewById<TextView>(R.id.tv_upload).setOnClickListener { upload() }
    }

    private fun pickPhoto() {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, REQUEST_PICK)
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {}
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
        }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored, so an earlier photo stays selected
        // and shown.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK) return
        val uri = data?.data ?: return
        // The picked picture is copied into the cache, so Luban and the upload read a plain file.
        val file = File(cacheDir, "private_photo_" + System.currentTimeMillis() + ".jpg")
        // If the provider gives no stream, the method returns before photoPath changes. use closes
        // both streams even when the copy throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        photoPath = file.path
        ImageLoader.loadImage(this, file, findViewById<ImageView>(R.id.iv_photo))
        findViewById<View>(R.id.tv_pick_tip).visibility = View.GONE
    }

    private fun upload() {
        val path = photoPath
        if (path == null) {
            toastShort("请先选择一张照片")
            return
        }
        // ignoreBy(500) makes Luban pass files of 500 KB or less through uncompressed. A 300 KB
        // pick is uploaded as copied, while a 2 MB one is shrunk first.
        Luban.with(this).load(File(path)).ignoreBy(500).setCompressListener(object : OnCompressListener {
            override fun onStart() {}

            override fun onSuccess(file: File) {
                // Only the first URL is saved; an empty list ends the flow without any message.
                DetectDataUtil.upload(this@UserPhotoActivity, arrayListOf(file)) { urls ->
                    if (urls.isNotEmpty()) saveToAlbum(urls[0])
                }
            }

            override fun onError(e: Throwable?) {
                toastShort("上传失败，请重试")
            }
        }).launch()
    }

    private fun saveToAlbum(url: String) {
        val userId = UserManager.getUserInfo()!!.userId.toString()
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .albumSave(RepositoryManager.createBody(UserAlbumBean(url, userId)))
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<UserAlbumBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    toastShort("上传失败，请重试")
                }

                override fun onNext(t: BaseReseponse<UserAlbumBean>) {
                    // Success is judged by status alone; any other status shows the server's msg
                    // instead of closing.
                    if (t.status == Api.httpSuccessCode) {
                        toastShort("上传成功")
                        val info = UserManager.getUserInfo()!!
                        // The cached user info is changed and written back with setUserInfo, so
                        // later reads of prviPic see 0 without a reload.
                        info.prviPic = 0
                        UserManager.setUserInfo(info)
                        finish()
                    } else {
                        toastShort(t.msg.toString())
                    }
                }
            })
    }

    companion object {
        /**
         * Ties pickPhoto's request to the check in onActivityResult, where results with any other
         * code are ignored.
         */
        private const val REQUEST_PICK = 0x51
    }
}

/*
 * Shows a full-screen share card in a dialog, renders that card into a JPEG on external storage,
 * and wires five buttons that pass the image to social platforms through the UMeng share SDK.
 * showDialog drops any earlier dialog and calls startDialog, which inflates the layout, fills the
 * text fields and loads up to two avatar URLs with Glide. A countdown of pending image loads
 * decides when the card is complete. The last load to finish, or a direct post when there are no
 * URLs, schedules a snapshot of layout_view that saveImageToGallery writes to appDir/fileName.
 * initShare then attaches the platform click handlers, all of which read that same file, and every
 * dialog and view reference lives in singleton fields replaced on each new dialog.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * The fields below stay null until startDialog assigns them, and the setup and share code
 * dereferences them with !!, so initShare must not run before a dialog has been built.
 */
object ShareFaceDialog {
    /**
     * The dialog currently held. showDialog, disDaialog and the close button dismiss it and then
     * clear it to null.
     */
    private var dialog: Dialog? = null
    public var user_avatar: RadiusImageWidget? = null
    public var start_avater: RadiusImageWidget? = null
    public var star_content: TextView? = null
    public var star_auth: TextView? = null
    public var star_num: TextView? = null
    public var star_nikname: TextView? = null
    public var star_title: TextView? = null
    public var layout_view: View? = null
    public var finsh_dialog: ImageView? = null
    /**
     * The five share buttons. Each gets one platform handler in initShare.
     */
    var friend_share: View? = null
    var wechat_share: View? = null
    var qq_share: View? = null
    var qqz_share: View? = null
    var weboo_share: View? = null

    public interface onClickListener {

        fun start(dialog: Dialog, starFaceImage: String, faceImage: String)


    }

    /**
     * Before building a new dialog, dismisses the held one and clears the field, so this path
     * never stacks two share dialogs. The star_content parameter shadows the field of the same
     * name here and is passed on as content.
     */
    public fun showDialog(
        activity: Activity, starFaceImage: String, faceImage: String,
        nickname: String, star_content: String,
        matchTitle: String,
        star_auth: String, star_num: String, listener: onClickListener
    ) {
        // Checking isShowing first skips dismissing a dialog that is already closed, for example
        // by an outside touch. Either way the reference is dropped.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss();
            }
            dialog = null
        }
        startDialog(
            activity, starFaceImage, faceImage, nickname, star_content,
            matchTitle, star_auth, star_num, listener
        )



    }

    /**
     * Builds and shows the dialog, binds the views, fills the text, loads the avatars, schedules
     * the snapshot and then attaches the share handlers. Unlike showDialog, it does not dismiss a
     * dialog created earlier; it only overwrites the field.
     */
    public fun startDialog(
        activity: Activity,
        starFaceImage: String,
        faceImage: String,
        nickname: String,
        content: String,
        matchTitle: String,
        auth: String,
        num: String,
        listener: onClickListener

    ) {
        // The layout is inflated with a null parent, so its size comes from the window attributes
        // set below, not from a container.
        val layout = LayoutInflater.from(activity).inflate(
            R.layout.dialog_msg_share,
            null
        ) as LinearLayout
        dialog = Dialog(activity, R.style.AlertDialogStyle)
        // show() runs before setContentView and the attribute changes. The window then gets the
        // layout, is centred, and is stretched to MATCH_PARENT in both directions so the card
        // fills the screen.
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.getWindow()!!.setContentView(layout)
        val window: Window = dialog!!.getWindow()!!
        window.setGravity(Gravity.CENTER)

        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(lp)

        start_avater = layout.findViewById(R.id.start_avater)
        user_avatar = layout.findViewById(R.id.user_avatar)
        star_nikname = layout.findViewById(R.id.star_nikname)
        star_auth = layout.findViewById(R.id.star_auth)
        star_content = layout.findViewById(R.id.star_content)
        star_num = layout.findViewById(R.id.star_num)
        finsh_dialog = layout.findViewById(R.id.finsh_dialog);
        star_title = layout.findViewById(R.id.star_title);
        wechat_share = layout.findViewById(R.id.wechat_share);
        friend_share = layout.findViewById(R.id.friend_share);
        qq_share = layout.findViewById(R.id.qq_share);
        qqz_share = layout.findViewById(R.id.qqz_share);
        weboo_share = layout.findViewById(R.id.weboo_share)
        // This ID comes from the TIM UIKit library's R class. Only the subtree under layout_view
        // is rendered into the share image.
        layout_view = layout.findViewById(com.tencent.qcloud.tim.uikit.R.id.layout_view)
        try {

            // Gives both avatar widgets an 8 dp radius on all four corners.
            start_avater!!.setCornerRadiiDP(8f, 8f, 8f, 8f);
            user_avatar!!.setCornerRadiiDP(8f, 8f, 8f, 8f);

            // Each text view is set only for a non-empty argument. An empty string leaves the
            // layout's own text in place.
            if (nickname != "") {
                star_nikname!!.setText(nickname)
            }
            if (content != "") {
                star_content!!.setText(content)

            }
            if (auth != "") {
                star_auth!!.setText(auth)

            }
            if (num != "") {
                star_num!!.setText(num)
            }


            if (matchTitle != "") {
                star_title!!.setText(matchTitle)
            }

            // Counts avatar loads still outstanding. With both URLs it starts at 2: the first
            // completion drops it to 1, and only the second, reaching 0, posts the snapshot. With
            // one URL it starts at 1. With none it is 0, which the direct post further down
            // handles because no listener would ever fire.
            var pending = (if (starFaceImage != "") 1 else 0) + (if (faceImage != "") 1 else 0)
            // Declared before the listener but assigned after the Glide calls. The listeners read
            // it inside a posted lambda, so it is read only when the main-thread message runs,
            // after this setup has finished, even if Glide answers at once from its memory cache.
            lateinit var snapshot: Runnable
            val loadListener = object : RequestListener<Drawable> {
                // A failed load counts the same as a success, so a broken URL still lets the
                // snapshot run, with whatever the image view shows at that time.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // The snapshot is posted rather than run inline because Glide calls the
                    // listener before it hands the drawable to the ImageView. An inline snapshot
                    // would miss the image that just loaded.
                    if (--pending == 0) layout_view!!.post { snapshot.run() }
                    // Returning false lets Glide go on and apply the resource or the error to the
                    // target as usual.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (--pending == 0) layout_view!!.post { snapshot.run() }
                    return false
                }
            }
            // Glide.with(activity) ties each request to the activity's lifecycle. Both requests
            // share loadListener, so they count down the same counter.
            if (starFaceImage != "") {
                Glide.with(activity)
                    .load(starFaceImage)
                    .listener(loadListener)
                    .into(start_avater!!)

            }
            if (faceImage != "") {
                Glide.with(activity)
                    .load(faceImage)
                    .listener(loadListener)
                    .into(user_avatar!!)

            }
            // Posted once every avatar request has finished, so the snapshot runs after the
            // view has been laid out. Before layout, the drawing cache has no size.
            snapshot = object : Runnable {
                override fun run() {
                    // 将分享布局绘制成图片并保存，供分享使用
                    layout_view!!.setDrawingCacheEnabled(true)
                    layout_view!!.buildDrawingCache()
                    val bitmap = layout_view!!.getDrawingCache() ?: return
                    saveImageToGallery(activity, bitmap)
                }
            }
            // With no avatar URLs no listener callback will arrive, so the snapshot is posted
            // directly here.
            if (starFaceImage == "" && faceImage == "") layout_view!!.post(snapshot)



            // The close button dismisses the dialog and clears the shared field, the same as
            // disDaialog.
            finsh_dialog !!.setOnClickListener {

                if (dialog != null) {
                    if (dialog!!.isShowing()) {
                        dialog!!.dismiss();
                    }
                    dialog = null

                }

            }

            // Called while the snapshot is still pending, so the handlers exist before the image
            // file is written. They refer to the file only by its path.
            initShare(activity)

        } catch (e:Exception){

        }



    }

    /**
     * WeChat, Moments and Weibo all reuse one UMImage, built here with a scaled thumbnail of the
     * same file. QQ and QZone build a fresh UMImage without a thumbnail on each click. Each
     * handler checks that the target app is installed before sharing; if it is not, it shows a
     * short toast instead.
     */
    public fun initShare(activity: Activity ) {
        // Both this image and its thumbnail point at appDir/fileName, the file saveImageToGallery
        // writes. They are created on AppManager's current activity rather than on the activity
        // argument.
        val UrlimaImage = UMImage(
            AppManager.getInstance()!!.currentActivity(), File(appDir, fileName)
        )
        UrlimaImage.compressStyle = UMImage.CompressStyle.SCALE
        val thumb = UMImage(
            AppManager.getInstance()!!.currentActivity(), File(appDir, fileName)
        )
        thumb.compressStyle = UMImage.CompressStyle.SCALE


        UrlimaImage.setThumb(thumb)
        // On each click: check that WeChat is installed, show the loading indicator, then start a
        // ShareAction on AppManager's current activity with the shared image.
        wechat_share!!.setOnClickListener {

            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                ProgressDialog.showLoading(activity);
                ShareAction(AppManager.getInstance()!!.currentActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withMedia(UrlimaImage)
                        .setCallback(object : UMShareListener {
                            // Every callback, starting with onStart, hides the loading indicator.
                            // It is therefore visible only from the click until the SDK starts the
                            // share or reports back. Results are only logged.
                            override fun onStart(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onStart===" + share_media);
                            }

                            override fun onResult(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onResult===" + share_media);


                            }

                            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                                ProgressDialog.dismiss();
                                Log.i(
                                    "share_wexin",
                                    "onError===" + share_media + "----" + throwable
                                );


                            }

                            override fun onCancel(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onCancel===" + share_media);

                            }
                        })//回调监听器
                        .share();

            } else {
                toastShort("您未安装微信")
            }



        }

        friend_share!!.setOnClickListener {

            // Moments has no separate install check. The WEIXIN check guards the WEIXIN_CIRCLE
            // share, since Moments is part of WeChat.
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                ProgressDialog.showLoading(activity);
                ShareAction(AppManager.getInstance()!!.currentActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .withMedia(UrlimaImage)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onStart===" + share_media);
                            }

                            override fun onResult(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onResult===" + share_media);


                            }

                            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                                ProgressDialog.dismiss();
                                Log.i(
                                    "share_wexin",
                                    "onError===" + share_media + "----" + throwable
                                );


                            }

                            override fun onCancel(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onCancel===" + share_media);

                            }
                        })//回调监听器
                        .share();

            } else {
                toastShort("您未安装微信")
            }

        }

        // The Weibo handler checks for SINA and reuses the same scaled image as the WeChat
        // handlers.
        weboo_share!!.setOnClickListener {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)){
                ProgressDialog.showLoading(activity);
                ShareAction(AppManager.getInstance()!!.currentActivity())
                        .setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .withMedia(UrlimaImage)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onStart===" + share_media);
                            }

                            override fun onResult(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onResult===" + share_media);


                            }

                            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                                ProgressDialog.dismiss();
                                Log.i(
                                    "share_wexin",
                                    "onError===" + share_media + "----" + throwable
                                );


                            }

                            override fun onCancel(share_media: SHARE_MEDIA?) {
                                ProgressDialog.dismiss();
                                Log.i("share_wexin", "onCancel===" + share_media);

                            }
                        })//回调监听器
                        .share();

            } else {
                toastShort("您未安装微博")
            }


        }

        qq_share!!.setOnClickListener {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                ProgressDialog.showLoading(activity);
                // The QQ handler builds a new UMImage per click on the activity argument, without
                // a compress style or thumbnail.
                ShareAction(AppManager.getInstance()!!.currentActivity())
                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                    .withMedia(UMImage(activity, File(appDir, fileName)))
                    .setCallback(object : UMShareListener {
                        override fun onStart(share_media: SHARE_MEDIA?) {
                            ProgressDialog.dismiss();
                            Log.i("share_wexin", "onStart===" + share_media);
                        }

                        override fun onResult(share_media: SHARE_MEDIA?) {
                            ProgressDialog.dismiss();
                            Log.i("share_wexin", "onResult===" + share_media);


                        }

                        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                            ProgressDialog.dismiss();
                            Log.i(
                                "share_wexin",
                                "onError===" + share_media + "----" + throwable
                            );


                        }

                        override fun onCancel(share_media: SHARE_MEDIA?) {
                            ProgressDialog.dismiss();
                            Log.i("share_wexin", "onCancel===" + share_media);

                        }
                    })//回调监听器
                    .share();

            } else {
                toastShort("您未安装QQ")
            }

        }

        qqz_share!!.setOnClickListener {
            if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE)){
                ProgressDialog.showLoading(activity);
                // The QZone handler follows the QQ one but checks for QZONE. All five handlers log
                // under the same tag.
                ShareAction(AppManager.getInstance()!!.currentActivity())
                    .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                    .withMedia(UMImage(activity, File(appDir, fileName)))
                    .setCallback(object : UMShareListener {
                        override fun onStart(share_media: SHARE_MEDIA?) {
                            ProgressDialog.dismiss();
                            Log.i("share_wexin", "onStart===" + share_media);
                        }

                        override fun onResult(share_media: SHARE_MEDIA?) {
                            ProgressDialog.dismiss();
                            Log.i("share_wexin", "onResult===" + share_media);


                        }

                        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                            ProgressDialog.dismiss();
                            Log.i(
                                "share_wexin",
                                "onError===" + share_media + "----" + throwable
                            );


                        }

                        override fun onCancel(share_media: SHARE_MEDIA?) {
                            ProgressDialog.dismiss();
                            Log.i("share_wexin", "onCancel===" + share_media);

                        }
                    })//回调监听器
                    .share();

            } else {
                toastShort("您未安装QQ")
            }

        }

    }

    /**
     * Dismisses and clears the held dialog without opening a new one. It does nothing when no
     * dialog is held.
     */
    public fun disDaialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss();
            }
            dialog = null
        }
    }



    /**
     * The "share" folder directly under the external storage root. It is resolved once, when the
     * object is initialised.
     */
    val appDir =
        File(Environment.getExternalStorageDirectory(), "share")
    /**
     * The timestamp is taken once at object initialisation and is not changed anywhere shown.
     * Every snapshot in the process therefore writes to the same name, replacing the previous one,
     * and the share handlers always read the latest.
     */
    var fileName = System.currentTimeMillis().toString() + ".jpg"

    // 保存图片到手机
    fun saveImageToGallery(context: Context, bmp: Bitmap) {

        // mkdir creates only this last folder. If it fails, the FileOutputStream below throws
        // FileNotFoundException, which is caught and printed.
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val file = File(appDir, fileName)
        try {
            // use closes the stream even when compress or flush throws. Errors are only printed,
            // so the caller cannot tell whether the file was written.
            FileOutputStream(file).use { fos ->
                // Quality 100 is the maximum, so the JPEG loses as little detail as the format
                // allows. If compress throws, the file may be partial.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

    /**
     * Uses the application context from BaseApplication, so the toast can be shown from click
     * handlers without holding an activity.
     */
    fun toastShort(msg: String) {
        CustomToast.makeCustomText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Builds and shows a bottom-sheet share dialog that sends one link, with a title, subtitle and
 * thumbnail, to WeChat friends, WeChat Moments, QQ, QQ Zone or Weibo. showDialog is the entry
 * point: it drops any dialog still held, then startDialog inflates the layout, stores the new
 * dialog and its button views in the object's fields, and wires one click handler per platform.
 * WeChat, Moments and Weibo share a single UMWeb built once per dialog through the Umeng
 * ShareAction API, while QQ and QQ Zone each build a fresh OnekeyShare on click. The held dialog
 * and views are cleared by releaseDialog from the dismiss listener, or by disDaialog.
 */
package com.garbetix.lkapp.msg.mvp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.view.CustomToast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * description：享说三方分享弹框
 */
object ShareThreeDialog {

    /**
     * The one dialog this object currently tracks; null when none is held, so showDialog and
     * disDaialog can test it before dismissing.
     */
    private var dialog: Dialog? = null
    /**
     * These view fields are reassigned on every startDialog, so they point at the views of the
     * most recently built dialog until it is dismissed.
     */
    var wechat_share: View? = null//微信
    var friend_share: View? = null//朋友圈
    var qq_share: View? = null//QQ
    var qqz_share: View? = null//QQ空间
    var weboo_share: View? = null//微博
    var dialog_cancle: TextView? = null//取消


    /**
     * Dismisses and forgets any dialog still held before building a new one, so at most one dialog
     * is tracked at a time; startDialog called directly skips this step and simply overwrites the
     * field.
     */
    fun showDialog(activity: Activity, imgUrl: String, title: String, Subtitle: String, id: String, type: String) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
        startDialog(activity, imgUrl, title, Subtitle, id, type)
    }

    /**
     * Inflates the share layout, shows it pinned to the bottom of the screen, and binds every
     * button; all click handlers capture the arguments, so each dialog shares exactly the content
     * it was opened with.
     */
    fun startDialog(activity: Activity, imgUrl: String, title: String, Subtitle: String, id: String, type: String) {
        val inflater = LayoutInflater.from(activity)
        // The layout is inflated with no parent and later handed to the window, so its root must
        // be a LinearLayout or this cast throws.
        val dialog_content = inflater.inflate(R.layout.dialog_three_share, null) as LinearLayout//布局自定义
        val newDialog = Dialog(activity, R.style.AlertDialogStyle)
        dialog = newDialog
        // Releases fields only while this dialog is still current or none is held, so when
        // showDialog dismisses an old dialog and builds a new one, the old dialog's dismiss cannot
        // null out the new dialog's views.
        newDialog.setOnDismissListener { if (dialog == null || dialog === newDialog) releaseDialog() }
        // The dialog is shown first, then its window gets the content view and layout attributes.
        dialog?.show()
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        window!!.setContentView(dialog_content)

        // 为获取屏幕宽、高
        window.setGravity(Gravity.BOTTOM)
        // Height wraps the content and width matches the parent, so together with BOTTOM gravity
        // the panel spans the full width along the bottom edge.
        val lp = window.attributes// 获取对话框当前的参值
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT// 宽度设置为屏幕宽度
        window.attributes = lp

        //--------------------------------------弹框适配-----------------------------------------------

        //取消
        dialog_cancle = dialog_content.findViewById<TextView>(R.id.dialog_cancle)
        wechat_share = dialog_content.findViewById<View>(R.id.wechat_share)
        friend_share = dialog_content.findViewById<View>(R.id.friend_share)
        qq_share = dialog_content.findViewById<View>(R.id.qq_share)
        qqz_share = dialog_content.findViewById<View>(R.id.qqz_share)
        weboo_share = dialog_content.findViewById<View>(R.id.weboo_share)

        // Cancel goes through disDaialog so the held field is cleared together with the dismissal.
        dialog_cancle!!.setOnClickListener {
            disDaialog()
        }

        val image: UMImage
        // The literal "logo" selects the bundled drawable instead of treating imgUrl as a remote
        // image address; any other value is passed on as a URL.
        if (imgUrl == "logo") {
            image = UMImage(AppManager.getInstance()!!.currentActivity(), R.drawable.logo)
        } else {
            image = UMImage(AppManager.getInstance()!!.currentActivity(), imgUrl)
        }
        // SCALE compression shrinks the thumbnail by size before it is attached to the link.
        image.compressStyle = UMImage.CompressStyle.SCALE //大小压缩

        // The link opened by every platform is the base share URL plus the id and type query
        // values; for id "42" and type "1" it ends in "/share?id=42&type=1".
        val web = UMWeb(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)
        web.title = title//标题
        web.setThumb(image) //缩略图
        web.setDescription(Subtitle) //描述

        /**
         * 微信好友
         */
        wechat_share!!.setOnClickListener {
            // The install check runs on each click, so an app installed while the dialog is open
            // is picked up; if it is missing only a toast is shown and nothing is shared.
            val isInstall = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
            if (isInstall) {
                ShareAction(AppManager.getInstance()!!.currentActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onStart===" + share_media)
                            }

                            override fun onResult(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onResult===" + share_media)
                            }

                            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                                Log.i("share_wexin", "onError===" + share_media + "----" + throwable)
                            }

                            override fun onCancel(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onCancel===" + share_media)
                            }
                        }).share()
            } else {
                toastShort("您未安装微信")
            }
        }
        /**
         * 朋友圈
         */
        friend_share!!.setOnClickListener {
            // Moments is reached through the WeChat client, so the check uses WEIXIN even though
            // the share targets WEIXIN_CIRCLE.
            val isInstall = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
            if (isInstall) {
                ShareAction(AppManager.getInstance()!!.currentActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onStart===" + share_media)
                            }

                            override fun onResult(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onResult===" + share_media)
                            }

                            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                                Log.i("share_wexin", "onError===" + share_media + "----" + throwable)
                            }

                            override fun onCancel(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onCancel===" + share_media)
                            }
                        }).share()
            } else {
                toastShort("您未安装微信")
            }
        }
        /**
         * QQ
         */
        qq_share!!.setOnClickListener {
            // QQ sharing goes through ShareSDK's OnekeyShare instead of Umeng, with the same
            // title, text and link fields filled from the dialog arguments.
            if (UtilInfo.isQQClientInstalled(activity)) {
                val oks = OnekeyShare()
                oks.setPlatform(QQ.NAME)
                //关闭sso授权
                oks.disableSSOWhenAuthorize()

                // title标题
                oks.setTitle(title)
                // titleUrl跳转链接
                oks.setTitleUrl(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)
                // text是分享文本
                oks.setText(Subtitle)
                // 分享图片
                if (imgUrl == "logo") {
                    // For the "logo" case the drawable is decoded into a bitmap with default
                    // options and passed as raw image data, since OnekeyShare receives no URL for
                    // it here.
                    var options: BitmapFactory.Options = BitmapFactory.Options();
                    oks.setImageData(BitmapFactory.decodeResource(activity.resources, R.drawable.logo, options));
                } else {
                    oks.setImageUrl(imgUrl)
                }
                // url分享链接
                oks.setUrl(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)
                // comment评论
                oks.setComment("")
                // site是分享此内容的网站名称
                oks.setSite(activity.resources.getString(R.string.app_name))
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)

                // All three callbacks are empty, so the outcome of a QQ share is not reported back
                // to this dialog.
                oks.setCallback(object : PlatformActionListener {
                    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    }

                    override fun onComplete(platform: Platform, i: Int, hashMap: java.util.HashMap<String, Any>) {
                    }

                    override fun onCancel(platform: Platform, i: Int) {
                    }

                })

                // 启动分享GUI
                oks.show(activity)
            } else {
                toastShort("您未安装QQ")
            }

        }
        /**
         * QQ空间
         */
        qqz_share!!.setOnClickListener {
            // QQ Zone mirrors the QQ handler field by field but opens the share screen without
            // first checking for a QQ client.
            val oks = OnekeyShare()
            oks.setPlatform(QZone.NAME)
            //关闭sso授权
            oks.disableSSOWhenAuthorize()

            // title标题
            oks.setTitle(title)
            // titleUrl跳转链接
            oks.setTitleUrl(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)
            // text是分享文本
            oks.setText(Subtitle)
            // 分享图片
            if (imgUrl == "logo") {
                var options: BitmapFactory.Options = BitmapFactory.Options();
                oks.setImageData(BitmapFactory.decodeResource(activity.resources, R.drawable.logo, options));
            } else {
                oks.setImageUrl(imgUrl)
            }
            // url分享链接
            oks.setUrl(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)
            // comment评论
            oks.setComment("")
            // site是分享此内容的网站名称
            oks.setSite(activity.resources.getString(R.string.app_name))
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(Api.baseShareActivityUrl + "/share?id=" + id + "&type=" + type)

            oks.setCallback(object : PlatformActionListener {
                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                }

                override fun onComplete(platform: Platform, i: Int, hashMap: java.util.HashMap<String, Any>) {
                }

                override fun onCancel(platform: Platform, i: Int) {
                }

            })
            // 启动分享GUI
            oks.show(activity)
        }

        /**
         * 微博
         */
        weboo_share!!.setOnClickListener {
            // Weibo follows the same Umeng path as WeChat, reusing the same UMWeb, with its own
            // install check against SINA.
            val isInstall = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)
            if (isInstall) {
                ShareAction(AppManager.getInstance()!!.currentActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onStart===" + share_media)
                            }

                            override fun onResult(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onResult===" + share_media)
                            }

                            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                                Log.i("share_wexin", "onError===" + share_media + "----" + throwable)
                            }

                            override fun onCancel(share_media: SHARE_MEDIA) {
                                Log.i("share_wexin", "onCancel===" + share_media)
                            }
                        }).share()
            } else {
                toastShort("您未安装微博")
            }
        }

    }

    interface onClickListener {
        fun start(dialog: Dialog, btn_left: String, btn_right: String)
    }

    /**
     * Nulls the dialog and every view field so the object no longer holds views of a dismissed
     * dialog; it runs only from the dismiss listener under the check set in startDialog.
     */
    private fun releaseDialog() {
        dialog = null
        wechat_share = null
        friend_share = null
        qq_share = null
        qqz_share = null
        weboo_share = null
        dialog_cancle = null
    }

    /**
     * 将对话框移除
     */
    fun disDaialog() {
        // Dismissing a held but hidden dialog is skipped; in every case the field is then cleared.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        // Clearing here makes the later dismiss listener see a null field and therefore release
        // the view fields too.
        dialog=null
    }


    /**
     * 自定义Toast
     */
    fun toastShort(msg: String) {
        // Uses the application context rather than an activity, so the toast works from click
        // handlers no matter which activity is in front.
        CustomToast.makeCustomText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

}

package com.garbetix.lkapp.user.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ

import com.garralin.kim.bean.KimUserBriefly
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.ShareH5Info
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.entity.publishDy
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : AppActivity<IPresenter>(), IView {


    // Directory under the external storage root that saveImageToGallery writes into; mkdir creates
    // only this last level, not missing parents.
    val appDir = File(Environment.getExternalStorageDirectory(), "share")
    // Set once when the activity is created, so every saveImageToGallery call on one instance
    // writes the same file name and replaces the earlier image.
    var fileName = java.lang.System.currentTimeMillis().toString() + ".jpg"
    // Builds a share card in layout_view from the page's name and pic, captures it as a bitmap and
    // shares it as an image. shareTest calls it on the UI thread after making the card visible.
    fun getLayoutView(name: String, pic: String) {
        // Only these four exact names get the first background colour; any other name, including
        // an empty one, gets the second.
        if ("A1" == name || "A2" == name || "A3" == name || "A4" == name) {
            layout_view.setBackgroundColor(Color.parseColor("#974EFF"))
        } else {
            layout_view.setBackgroundColor(Color.parseColor("#5076ff"))
        }
        val image = UtilInfo.getImage(pic)

        // Resolves at runtime the drawable whose name UtilInfo.getImage derives from pic, instead
        // of a compile-time R reference.
        val resId = resources.getIdentifier(
                image,
                "drawable", packageName
        ) //R.drawable.image_name
        val drawable = resources.getDrawable(resId)
        layout_image.setImageDrawable(drawable)
        val layout_txt: TextView = findViewById(R.id.layout_txt)
        layout_txt.text = name

        // post defers the capture until after the pending layout pass, so the view is measured and
        // already shows the new background, image and text when it is drawn.
        layout_view.post {
            //转bitmap
            val bitmap: Bitmap? = UtilInfo.convertViewToBitmap(layout_view)
            // When no bitmap is produced, nothing is shared and the card stays visible.
            if (bitmap != null) {
                // The same bitmap serves as both the full image and its thumbnail, each scaled
                // with SCALE compression.
                val image = UMImage(AppManager.instance!!.currentActivity(), bitmap)
                image.compressStyle = UMImage.CompressStyle.SCALE
                val thumb = UMImage(AppManager.instance!!.currentActivity(), bitmap)
                thumb.compressStyle = UMImage.CompressStyle.SCALE
                image.setThumb(thumb)


                // Sharing starts only when the WEIXIN app is installed; otherwise a toast is shown
                // and the card is left visible.
                if (UMShareAPI.get(this).isInstall(this,
                                SHARE_MEDIA.WEIXIN)) {   //按需判断
                    var layout_view: RelativeLayout = findViewById(R.id.layout_view)
                    // INVISIBLE hides the card once it is captured but keeps its space in the
                    // layout.
                    layout_view.visibility = View.INVISIBLE
                    // Each of the four callbacks below dismisses this dialog, so it closes as soon
                    // as the share starts (onStart) or ends.
                    ProgressDialog.showLoading(this@WebActivity)
                    val activity: Activity = AppManager.instance!!.currentActivity()
                    ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(object : UMShareListener {
                                override fun onResult(p0: SHARE_MEDIA?) {
                                    ProgressDialog.dismiss()
                                    Log.i("share_wexin", "onResult===" + p0)

                                }

                                override fun onCancel(p0: SHARE_MEDIA?) {
                                    ProgressDialog.dismiss()
                                    Log.i("share_wexin", "onCancel===" + p0)

                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                                    ProgressDialog.dismiss()
                                    Log.i("share_wexin", "onError===" + p0 + "----" + p1)

                                }

                                override fun onStart(p0: SHARE_MEDIA?) {
                                    ProgressDialog.dismiss()
                                    Log.i("share_wexin", "onStart===" + p0)
                                }
                            })
                            .share()

                } else {
                    toastShort("您未安装微信")
                }
            }
        }
    }

    // Writes bmp as a quality-100 JPEG to appDir/fileName. use closes the stream even when
    // compress or flush throws, and both exception types are only printed, so the caller gets no
    // sign of failure.
    fun saveImageToGallery(context: Context, bmp: Bitmap) {
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val file = File(appDir, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Pairs with initData, which reads the page address back under the same "url" key.
         */
        fun creatIntent(context: Context, url: String): Intent {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            return intent
        }
    }


    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        // JavaScript must be on for the page to reach the android bridge at all.
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        // Together with the wide viewport and overview mode below, the page is zoomed out to fit
        // the screen width and text is resized for reading.
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        // These default clients are replaced further down before this method returns, so page
        // callbacks reach the custom clients.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()

        //开启 DOM storage API 功能
        webView.settings.setDomStorageEnabled(true)


        //设置 Application Caches 最大容量
        webView.settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())

        // 设置  Application Caches 缓存目录

        val cacheDirPath = applicationContext.cacheDir.absolutePath
        // This is the same cacheDir that clearCache deletes in onDestroy, so the WebView's app
        // cache lasts only as long as this activity.
        webView.settings.setAppCachePath(cacheDirPath)


        //允许访问文件
        webView.settings.allowFileAccess = true
        //开启 Application Caches 功能
        webView.settings.setAppCacheEnabled(true)
        // The bridge is offered only to the app's own pages (Api.baseShareActivityUrl).
        if (intent.getStringExtra("url")?.startsWith(Api.baseShareActivityUrl + "/") == true) webView.addJavascriptInterface(
                Web(this), "android"
        )

        Log.i("web_url", "" + intent.getStringExtra("url"))
        webView.loadUrl(intent.getStringExtra("url"))

        val client: WebChromeClient = object : WebChromeClient() {

            // Only titles of 20 characters or fewer replace the toolbar text. A 25-character title
            // is ignored and the previous text stays.
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                if (title.length <= 20) {
                    setTitleText(title)
                }
            }
        }

        // 设置WebChromeClient对象
        webView.setWebChromeClient(client)

        val webViewClient: WebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                try {
                    // A null url makes url!! throw; the catch below turns that into false.
                    if (url!!.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                    ) {
                        // Hands the link to whichever app handles the scheme. If none is
                        // installed, startActivity throws, the catch returns false and the WebView
                        // tries the URL itself.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }
                if (url!!.startsWith(Api.baseShareActivityUrl + "/")) view?.addJavascriptInterface(Web(this@WebActivity), "android")
                else view?.removeJavascriptInterface("android")
                // Loads the URL into this same view and returns true, so the WebView does not also
                // start its own load of it.
                findViewById<WebView>(R.id.webView).loadUrl(url)
                return true
            }
        }
        webView.setWebViewClient(webViewClient)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_web
    }


    // Object exposed to page scripts as android; only methods marked @JavascriptInterface are
    // callable, and they run on a WebView thread, not the main thread.
    inner class Web(internal var context: Context) {

        @JavascriptInterface
        fun closeWeb() {
            // Closes the whole activity, not just the page.
            finish()
        }

        @JavascriptInterface
        fun publishDynamic(str: String) {

            // The dialog opened here is closed by the observer in publishDynamic on error or
            // completion.
            ProgressDialog.showLoading(this@WebActivity)
            Log.i("publishDynamic", "" + str)

            // Parses the page's JSON string into publishDy and passes it to the activity's
            // publishDynamic.
            val dy = Gson().fromJson(str, publishDy::class.java)
            this@WebActivity.publishDynamic(dy)
        }

        @JavascriptInterface
        fun contactService(userid: String) {

            // Switches to the UI thread because the toolbar's right text, colour and click
            // listener are views.
            runOnUiThread {
                Log.i("contactService", "userid====" + userid)
                setRightText("联系客服")
                setRightTextColor(resources.getColor(R.color.color_FF8100))
                // Each call replaces the previous listener, so the userid from the last call is
                // the one the button opens a conversation with.
                setRightClickListener(View.OnClickListener {
                    var kimUserBriefly1 = KimUserBriefly()
                    kimUserBriefly1.userId = userid
                    kimUserBriefly1.avatar = ""
                    kimUserBriefly1.nickname = ""
                    kimUserBriefly1.gender = if ("0" == "0") 0 else 1
                    ConversationActivity.startConversation(this@WebActivity, kimUserBriefly1)
                })
            }

        }


        @JavascriptInterface
        fun share(type: String) {
            // getShreCode's observer dismisses this dialog when the request completes or fails.
            ProgressDialog.showLoading(this@WebActivity)
            getShreCode(type)
        }

        @JavascriptInterface
        fun shareTest(str: String) {
            // Parses the page's JSON into ShareH5Info; name and pic are passed on to
            // getLayoutView.
            val data = Gson().fromJson(str, ShareH5Info::class.java)
            Log.i("shareTest", "" + data.name)
            Log.i("shareTest", "" + data.pic)
            runOnUiThread {
                // The card must be visible before getLayoutView captures it; getLayoutView hides
                // it again once WEIXIN sharing starts.
                findViewById<RelativeLayout>(R.id.layout_view).visibility = View.VISIBLE
                getLayoutView(data.name, data.pic)
            }

        }
    }


    // Fetches an invite code from CommonApi and, when data is present, shares an exshare link for
    // it: "qq" goes through OnekeyShare, "wx" through ShareAction. Any other type only closes the
    // dialog.
    private fun getShreCode(type: String) {
        // Thumbnail for the "wx" branch; the "qq" branch uses an image URL instead.
        val image =
                UMImage(AppManager.instance!!.currentActivity(), R.drawable.share_activity_icon)

        image.compressStyle = UMImage.CompressStyle.SCALE

        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(CommonApi::class.java)
                .getShreCode()
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        ProgressDialog.dismiss()
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        ProgressDialog.dismiss()
                    }

                    override fun onNext(reseponse: BaseReseponse<String>) {
                        // With null data, a failure toast is shown; the dialog is still closed by
                        // onComplete.
                        if (reseponse.data != null) {
                            ProgressDialog.dismiss()

                            if ("qq" == type) {
                                if (!UtilInfo.isQQClientInstalled(this@WebActivity)) {
                                    // Without the QQ client, a toast is shown and no share panel
                                    // opens.
                                    ShareThreeDialog.toastShort("您未安装QQ")
                                } else {
                                    val mOks = OnekeyShare()
                                    //指定分享的平台
                                    mOks.setPlatform(QQ.NAME)
                                    mOks.disableSSOWhenAuthorize()
                                    mOks.setTitle("邀请好友拿现金！")
                                    //titleUrl分享标题链接
                                    mOks.setTitleUrl(
                                            Api.baseShareActivityUrl + "/exshare?code=" + reseponse?.data
                                    )
                                    //text分享文本
                                    mOks.setText("注册脸咔APP 获取现金奖励")
                                    //imageurl分享图片（图标）
                                    mOks.setImageUrl("http://images.example/img/1607338638341.png?size=121x121")
                                    mOks.setUrl(
                                            Api.baseShareActivityUrl + "/exshare?code=" + reseponse?.data
                                    )
                                    mOks.setComment("")
                                    mOks.setSite(resources.getString(R.string.app_name))
                                    mOks.setSiteUrl(
                                            Api.baseShareActivityUrl + "/exshare?code=" + reseponse?.data
                                    )
                                    // The share result is received here, but none of the three
                                    // callbacks does anything with it.
                                    mOks.setCallback(object : PlatformActionListener {
                                        override fun onComplete(
                                                platform: Platform?,
                                                i: Int,
                                                hashMap: HashMap<String, Any>?
                                        ) {
                                        }

                                        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {}
                                        override fun onCancel(platform: Platform?, i: Int) {}
                                    })
                                    mOks.show(this@WebActivity)
                                }

                            } else if ("wx" == type) {

                                // Same link as the QQ branch, e.g. Api.baseShareActivityUrl +
                                // "/exshare?code=ABC" for data "ABC", with a title, description
                                // and the thumbnail built above.
                                val web = UMWeb(Api.baseShareActivityUrl + "/exshare?code=" + reseponse?.data)
                                web.setTitle("邀请好友拿现金！")
                                web.setThumb(image)
                                web.setDescription("注册脸咔APP 获取现金奖励")
                                // Sharing starts only when the WEIXIN app is installed; otherwise
                                // a toast is shown instead.
                                if (UMShareAPI.get(this@WebActivity).isInstall(this@WebActivity,
                                                SHARE_MEDIA.WEIXIN)
                                ) {   //按需判断
                                    val activity: Activity =
                                            AppManager.instance!!.currentActivity()
                                    ShareAction(activity)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(web)
                                            .setCallback(object : UMShareListener {
                                                override fun onResult(p0: SHARE_MEDIA?) {
                                                    Log.i("share_wexin", "onResult===" + p0)

                                                }

                                                override fun onCancel(p0: SHARE_MEDIA?) {
                                                    Log.i("share_wexin", "onCancel===" + p0)

                                                }

                                                override fun onError(
                                                        p0: SHARE_MEDIA?,
                                                        p1: Throwable?,
                                                ) {
                                                    Log.i("share_wexin", "onError===" + p0 + "----" + p1)

                                                }

                                                override fun onStart(p0: SHARE_MEDIA?) {
                                                    Log.i("share_wexin", "onStart===" + p0)
                                                }
                                            })
                                            .share()
                                } else {
                                    ShareThreeDialog.toastShort("您未安装微信")
                                }
                            }

                        } else {
                            toastShort("分享失败")
                        }
                    }

                })

    }

    // Builds a PostDynamic with fixed defaults, adds the topic when one is given, and appends the
    // page's pic to the images. It is then sent to FindApi.postDynamic as a request body, and a
    // toast reports the result.
    fun publishDynamic(data: publishDy) {
        UtilInfo.returnBitMap(this, data.pic)
        val list = ArrayList<String>()
        val list1: MutableList<String> = ArrayList<String>()
        val gson = VoteUpDate("", list1)
        val postDynamic = PostDynamic("0", null, null, "", list, "1", gson, "1", "", "")
        // A topicId of 0 or below leaves the topic fields at the values given to the constructor.
        if (data.topicId > 0) {
            postDynamic.topicId = data.topicId.toString()
            postDynamic.topicTitle = data.topicTitle
        }
        // The page's pic is appended to the images; images!! throws if the constructor left it
        // null.
        postDynamic.images!!.add(data.pic)
        // RepositoryManager.createBody turns the post object into the request body that
        // postDynamic sends.
        val requestBody = RepositoryManager.createBody(postDynamic)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(FindApi::class.java)
                .postDynamic(requestBody)

                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        ProgressDialog.dismiss()
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        ProgressDialog.dismiss()
                    }

                    override fun onNext(reseponse: BaseReseponse<String>) {
                        // Only status 200 counts as success; any other status shows the failure
                        // toast, and onComplete then closes the dialog.
                        if (reseponse.status == 200) {
                            toastShort("发布成功")
                        } else {
                            toastShort("发布失败")
                        }

                    }

                })
    }

    //清除缓存
    override fun onDestroy() {
        // The base class's teardown runs first; only then is the cache directory removed.
        super.onDestroy()
        clearCache()
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Deletes the whole cacheDir, including the directory itself, which removes the WebView
        // app cache set up in initData.
        val dir = cacheDir
        deleteFile(dir.absoluteFile)
    }

    /**
     * 递归删除文件或目录
     *
     * @param file
     */
    fun deleteFile(file: File) {
        // A path that does not exist is ignored. A directory's children are deleted depth-first,
        // and then the directory itself is removed.
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                val files = file.listFiles()
                for (i in files.indices) {
                    deleteFile(files[i])
                }
            }
            // Runs for files and directories alike. For a file, this second delete finds nothing
            // left to remove.
            file.delete()
        }
    }
}

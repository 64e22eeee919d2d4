package com.garbetix.lkapp.activity.tools

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.utils.DialogUtils

/**
 * Shows a web page from the "title" and "url" intent extras. A missing extra becomes an empty
 * string.
 */
class WebActivity : BaseActivity() {

    private var mTitle = ""
    private var mUrl = ""
    private var charSequence: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        // An empty title lets the page's own title fill the header later, in onReceivedTitle.
        mTitle = intent.getStringExtra("title") ?: ""
        mUrl = intent.getStringExtra("url") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)

        findViewById<TextView>(R.id.textVIew_title).text = mTitle

        initWebView(mUrl)
    }

    private fun initWebView(url: String) {
        findViewById<WebView>(R.id.webView).loadUrl(url)
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when expired and goes to the network
        // only on a cache miss.
        findViewById<WebView>(R.id.webView).settings.apply {
            //这里添加js支持
            javaScriptEnabled = true
            useWideViewPort = true
            //将图片调整到适合webView大小
            loadWithOverviewMode = true
            // 设置WebView缓存
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            // 设置可以支持缩放
            setSupportZoom(true)
            // 设置出现缩放工具
            builtInZoomControls = true
            // 设置不显示缩放按钮
            displayZoomControls = false
            //设置是否加载图片
            loadsImagesAutomatically = true
            //编码格式
            defaultTextEncodingName = "utf-8"
        }
    }

    private val webViewClient = object : WebViewClient() {

        // The progress bar stays visible from page start to page finish, including for links
        // routed through shouldOverrideUrlLoading.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }

        // Every link the page follows is loaded in this same WebView rather than handed to another
        // app. Returning true tells WebView the load is handled here.
        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }

        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler?, error: SslError?
        ) {
            // A null error falls through to the unknown-error message.
            val errMsg = when (error?.primaryError) {
                SslError.SSL_UNTRUSTED -> resources.getString(R.string.SSL证书颁发机构不受信任)
                SslError.SSL_EXPIRED -> resources.getString(R.string.SSL证书已过期)
                SslError.SSL_IDMISMATCH -> resources.getString(R.string.SSL证书主机名不匹配)
                SslError.SSL_NOTYETVALID -> resources.getString(R.string.SSL证书尚未生效)
                SslError.SSL_DATE_INVALID -> resources.getString(R.string.SSL证书的日期无效)
                SslError.SSL_INVALID -> resources.getString(R.string.SSL证书无效)
                else -> resources.getString(R.string.发生了未知错误)
            }
            val message = errMsg + resources.getString(R.string.你还想继续吗)
            DialogUtils().warningDialog(this@WebActivity,
                resources.getString(R.string.SSL证书错误),
                message,
                resources.getString(R.string.好的),
                resources.getString(R.string.取消),
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Only the dialog's positive button calls proceed. The negative button
                    // cancels.
                    handler?.proceed()
                },
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    handler?.cancel()
                })
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The page title is used only when no title extra was given, so a caller's title
            // always wins.
            if (mTitle.isEmpty()) {
                findViewById<TextView>(R.id.textVIew_title).text = title
            }
        }
    }

}

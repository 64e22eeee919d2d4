package com.garbetix.lkapp.app.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * A web page in the app: loads the URL of the extra ARGS_URL, following links inside.
 */
open class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra(ARGS_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        const val ARGS_URL = "args_url"
    }
}

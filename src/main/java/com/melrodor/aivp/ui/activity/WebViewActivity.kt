package com.melrodor.aivp.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseActivity

/**
 * Shows the page of the "url" extra under the title of the "name" extra.
 */
class WebViewActivity : BaseActivity() {
    override fun setActivityView(): Int = R.layout.activity_web_view

    override fun setViewTitleText(): String = intent.getStringExtra("name") ?: ""

    override fun initView(savedInstanceState: Bundle?) {
        val webView = findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    override fun initData() {
    }
}

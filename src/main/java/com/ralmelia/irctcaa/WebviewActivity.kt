package com.ralmelia.irctcaa

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page whose address comes in the "sk" extra, with its links kept inside the app.
 */
class WebviewActivity : AppCompatActivity() {

    /**
     * Without a client, links would open in an outside browser.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing "sk" extra throws here.
        webView.loadUrl(intent.getStringExtra("sk")!!)
    }
}

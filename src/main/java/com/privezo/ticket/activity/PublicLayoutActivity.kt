/*
 * Shows the web page named by the intent's "url" extra in a WebView, after a login check when
 * requested, and passes the stored token to the page as a cookie. onCreate binds the views and the
 * back button, then fillData runs load either directly or inside mustLogin's callback. load sets
 * up the WebView, exposes InterfaceForH5 to page scripts, and sends the token cookie again on each
 * same-origin navigation. Back presses step through the WebView history before destroying it and
 * closing.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.ali.auth.third.ui.context.CallbackContext
import com.privezo.ticket.R
import com.privezo.ticket.util.InterfaceForH5
import com.privezo.ticket.util.StringUtils

class PublicLayoutActivity : BaseActivity() {

    private var pb_webview: WebView? = null
    private var stock_buy_back: LinearLayout? = null

    override fun fillData() {
        val extra = intent.extras

        // The url extra is read as a Serializable and turned into a string; an empty result closes
        // the activity without loading anything.
        val url = extra!!.getSerializable("url")!!.toString()
        if (StringUtils.isEmpty(url)) {
            finish()
            return
        }
        // getBoolean returns false when needLogin is absent, so the page loads at once unless the
        // caller set it.
        if (extra.getBoolean("needLogin")) {
            mustLogin {
                load(url)
            }
        } else {
            load(url)
        }
    }

    private fun load(url: String) {
        WebView.setWebContentsDebuggingEnabled(false)
        val webSettings = pb_webview!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "UTF-8"
        pb_webview!!.addJavascriptInterface(InterfaceForH5(this), "InterfaceForH5")
        // the token goes only to the page's own origin (scheme, host and port)
        val origin = Uri.parse(url).let { it.scheme + "://" + it.authority }
        pb_webview!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (Uri.parse(url).let { it.scheme + "://" + it.authority } == origin) {
                    synCookies(this@PublicLayoutActivity, url, "token=" + getSharePreference("token"))
                }
                // Returning false lets the WebView load the URL itself instead of handing it to
                // another app.
                return false
            }
        }
        // The cookie is set before loadUrl so the first request already carries the token.
        synCookies(this, url, "token=" + getSharePreference("token"))
        pb_webview!!.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Only when no history is left is the WebView cleared and destroyed before the activity
        // closes; otherwise back goes to the previous page.
        if (pb_webview != null && !pb_webview!!.canGoBack()) {
            pb_webview?.removeAllViews()
            pb_webview?.tag = null
            pb_webview?.clearHistory()
            pb_webview?.destroy()
            super.onBackPressed()
            finish()
        } else {
            pb_webview?.goBack()
        }
    }

    /**
     * setupView must run first because setListener and fillData dereference the views with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.public_layout)
        setupView()
        setListener()
        fillData()
    }

    override fun setListener() {

        stock_buy_back!!.setOnClickListener { finish() }
    }

    override fun setupView() {

        pb_webview = findViewById(R.id.pb_webview) as WebView
        stock_buy_back = findViewById(R.id.stock_buy_back) as LinearLayout
    }
}

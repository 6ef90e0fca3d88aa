package com.privezo.ticket.util

import android.webkit.WebViewClient

/**
 * The WebViewClient of trade pages shown inside the app's own WebView.
 */
class WVClient : WebViewClient()

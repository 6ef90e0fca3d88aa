package com.privezo.ticket.util

import android.webkit.WebChromeClient

/**
 * The WebChromeClient of trade pages shown inside the app's own WebView.
 */
class WCClient : WebChromeClient()

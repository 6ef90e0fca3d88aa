package com.privezo.ticket.util

import android.app.Activity

/**
 * The JavaScript bridge object the web page screen hands to its WebView.
 */
class InterfaceForH5(val activity: Activity)

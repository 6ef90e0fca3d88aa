// Stand-in for KAndroid (com.pawegio.kandroid, not served): delayed/async runners and View.visible.
// The file facade is named KAndroid so Java can call KAndroid.runDelayed(ms, Function0).
@file:JvmName("KAndroid")
package com.pawegio.kandroid

import android.os.Handler
import android.os.Looper
import android.view.View

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun runDelayed(delayMillis: Long, action: () -> Unit) {
    mainHandler.postDelayed({ action() }, delayMillis)
}

fun Long.delayInMs(action: () -> Unit) = runDelayed(this, action)

fun runAsync(action: () -> Unit) = Thread { action() }.start()

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

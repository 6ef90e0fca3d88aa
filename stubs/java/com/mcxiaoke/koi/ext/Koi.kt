// Stand-in for Koi's hideSoftKeyboard and closeQuietly (com.mcxiaoke.koi.ext, not served), as the app calls them.
@file:JvmName("Koi")
package com.mcxiaoke.koi.ext

import android.content.Context
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager
import java.io.Closeable
import java.io.IOException

fun Fragment.hideSoftKeyboard() {
    val view = activity?.currentFocus ?: view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (ignored: IOException) {
    }
}

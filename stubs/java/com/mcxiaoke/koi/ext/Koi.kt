// Stand-in for Koi's hideSoftKeyboard (com.mcxiaoke.koi.ext, not served), on the support Fragment as the app calls it.
@file:JvmName("Koi")
package com.mcxiaoke.koi.ext

import android.content.Context
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager

fun Fragment.hideSoftKeyboard() {
    val view = activity?.currentFocus ?: view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

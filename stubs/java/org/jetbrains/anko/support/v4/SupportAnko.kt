// Stand-in for Anko's support-v4 helpers (org.jetbrains.anko.support.v4, not served).
@file:JvmName("SupportAnko")
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.startActivity

inline fun <reified T : Activity> Fragment.startActivity(vararg extras: Pair<String, Any?>) =
    requireActivity().startActivity<T>(*extras)

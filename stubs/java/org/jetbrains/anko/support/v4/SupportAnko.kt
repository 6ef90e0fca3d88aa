// Stand-in for Anko's support-v4 helpers (org.jetbrains.anko.support.v4, not served).
@file:JvmName("SupportAnko")
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

// Stand-in for Koi's isContextAlive (com.mcxiaoke.koi.async, not served): written from the app's calls.
package com.mcxiaoke.koi.async

import android.app.Activity

/** False for a null or finishing/destroyed activity. */
fun <T> isContextAlive(context: T?): Boolean = when (context) {
    null -> false
    is Activity -> !context.isFinishing && !context.isDestroyed
    else -> true
}

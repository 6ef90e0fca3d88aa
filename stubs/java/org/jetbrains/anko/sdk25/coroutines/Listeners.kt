// Stand-in for Anko's sdk25 listener helpers (org.jetbrains.anko.sdk25.coroutines, not served).
@file:JvmName("Sdk25Listeners")
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

/**
 * Anko runs the handler as a suspending coroutine on the UI context; this stub calls it directly.
 */
fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { handler(it) }

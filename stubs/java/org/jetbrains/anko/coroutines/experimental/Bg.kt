// Stand-in for Anko's coroutine helpers (org.jetbrains.anko.coroutines.experimental, not served):
// bg runs its block on a background thread; onClick (which the app imports from here) sets a click listener.
@file:JvmName("Bg")
package org.jetbrains.anko.coroutines.experimental

import android.view.View
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

/**
 * Anko's bg gives a Deferred; this one gives a Future.
 */
fun <T> bg(block: () -> T): Future<T> = pool.submit(Callable { block() })

fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { handler(it) }

package com.privezo.ticket.util

import android.content.Context
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.http.MyApiEndpointInterface
import retrofit2.Call

/**
 * The receiver may be null and is passed to getInstance as it is.
 */
fun Context?.api(): MyApiEndpointInterface = HttpControl.getInstance(this)

/**
 * Top-level form for Java callers. It forwards to Call.execute in ExtLib with the same defaults.
 */
fun <T> execute(call: Call<T>, success: (T) -> Unit, fail: ((Call<T>, Throwable) -> Unit)? = null, nonAuth: () -> Unit = {}) =
        call.execute(success, fail, nonAuth)

// A lone trailing lambda is the success callback (it would otherwise bind to nonAuth).
fun <T> Call<T>.execute(success: (T) -> Unit) = execute(success, null)

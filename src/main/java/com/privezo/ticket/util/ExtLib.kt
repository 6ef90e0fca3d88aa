/*
 * Gathers small extension helpers for the app: HTTP fetching with RGB_565 image decoding, toasts
 * guarded by context liveness, callback-style Retrofit calls, clipboard and package checks,
 * Drawable-to-Bitmap conversion, Glide loading, a "setting" preferences store and null-tolerant
 * BigDecimal arithmetic. Most helpers stand alone, but the Fragment and JvmName toast overloads
 * funnel into Context.safeToast, and setPref and remove both go through prefs(), so every stored
 * value shares one private file.
 */
package com.privezo.ticket.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mcxiaoke.koi.async.isContextAlive
import com.privezo.ticket.base.model.BaseResult

import org.jetbrains.anko.startActivity

import java.io.InputStream
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The connection is returned beside its stream, leaving closing and disconnecting to the caller.
 */
fun String.get(): Pair<InputStream, HttpURLConnection> {
    val conn = URL(this).openConnection() as HttpURLConnection
    return Pair(conn.inputStream, conn)
}

fun InputStream.decodeJpg(): Bitmap {
    // RGB_565 takes two bytes per pixel and drops alpha, half the memory of ARGB_8888.
    val opts = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
    return BitmapFactory.decodeStream(this, null, opts)
}

/**
 * Any Exception from block is logged at info level and not rethrown; Errors still propagate.
 */
inline fun runSilently(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Log.i("ext lib", e.toString())
    }
}

fun Context?.safeToast(msg: String) {
    // The null check also smart-casts this to a non-null Context for makeText.
    if (isContextAlive(this) && this != null) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment?.safeToast(msg: String) {
    // A null fragment, or one not attached to an activity, gives a null Context, which the Context
    // overload skips.
    this?.activity.safeToast(msg)
}

/**
 * Without JvmName this would compile to the same static signature as the Context extension above.
 */
@JvmName("safeToastOn") fun safeToast(context: Context?, msg: String) = context.safeToast(msg)

@JvmName("safeToastOn") fun safeToast(fragment: Fragment?, msg: String) = fragment.safeToast(msg)

/**
 * Enqueues asynchronously: a 403 calls only nonAuth; a BaseResult with isSuccess false calls fail
 * with its message, or a fixed fallback when blank; other non-null bodies go to success; transport
 * errors go to fail.
 */
fun <T> Call<T>.execute(success: (T) -> Unit, fail: ((Call<T>, Throwable) -> Unit)? = null, nonAuth: () -> Unit = {}) {
    this.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            fail?.invoke(call, t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>?) {
            if (response?.code()==403) {
                nonAuth.invoke()
                return
            }
            val res: Any? = response?.body()
            if (res is BaseResult) {
                if (!res.isSuccess) {
                    val msg = if (res.message.isNullOrBlank()) "访问数据出错" else res.message
                    fail?.invoke(call, RuntimeException(msg))
                    return
                }
            }
            // The unchecked cast to T is not verified at runtime; a null body (an error status
            // other than 403) goes to fail.
            if (res!=null) success.invoke(res as T) else fail?.invoke(call, RuntimeException("访问数据出错"))
        }
    })
}

/**
 * Extension function for Context
 */
fun Context.isAppInstalled(pkgName: String): Boolean {
    // getPackageInfo throws for a missing package; the catch turns that into null, so the
    // comparison gives false.
    return try {
        packageManager.getPackageInfo(pkgName, 0)
    } catch (e: Exception) {
        Log.e("sys", e.localizedMessage)
        null
    } != null
}

fun Context.copyToClip(content: String, label: String = "quanke") {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.primaryClip = ClipData.newPlainText(label, content)
}

fun Drawable.toBitmap(): Bitmap {
    // An existing bitmap is returned directly instead of drawing a new one.
    if (this is BitmapDrawable) {
        if (this.bitmap != null) {
            return this.bitmap
        }
    }

    // Drawables without intrinsic size, such as ColorDrawable, report -1, so a 1x1 bitmap holds
    // their color.
    val bitmap: Bitmap = if (this.intrinsicWidth <= 0 || this.intrinsicHeight <= 0) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) // Single color bitmap will be created of 1x1 pixel
    } else {
        Bitmap.createBitmap(this.intrinsicWidth, this.intrinsicHeight, Bitmap.Config.RGB_565)
    }

    val canvas = Canvas(bitmap)
    // A drawable paints only within its bounds; matching the canvas scales it to fill the bitmap.
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap
}

fun Context.glideLoad(url: String, block: (Drawable) -> Unit) {
    // block runs only on success; nothing is called when loading fails.
    Glide.with(this).load(url).into(object : SimpleTarget<Drawable>(){
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            block.invoke(resource)
        }
    })
}



/**
 * Extension function for SharedPreference
 */

fun Context.prefs(): SharedPreferences {
    return this.getSharedPreferences("setting", Context.MODE_PRIVATE)
}

fun <T> Context.setPref(key: String, value: T) {
    // The trailing apply() is Editor.apply, which writes to disk asynchronously.
    this.prefs().edit().apply {
        // Types other than these five leave the editor empty, so nothing changes.
        if (value is String) putString(key, value)
        else if (value is Boolean) putBoolean(key, value)
        else if (value is Int) putInt(key, value)
        else if (value is Long) putLong(key, value)
        else if (value is Float) putFloat(key, value)
    }.apply()
}

fun Context.remove(key: String) {
    this.prefs().edit().apply {
        remove(key)
    }.apply()
}

/**
 * A null receiver yields null instead of throwing.
 */
infix fun BigDecimal?.mult(num: Int) : BigDecimal? = this?.multiply(BigDecimal(num))
infix fun BigDecimal?.mult(num: Long) : BigDecimal? = this?.multiply(BigDecimal(num))
/**
 * BigDecimal.valueOf takes the double's shortest decimal form, so 0.29 stays 0.29 rather than its
 * binary value 0.28999999999999998...
 */
infix fun BigDecimal?.mult(num: Double) : BigDecimal? = this?.multiply(BigDecimal.valueOf(num))

/**
 * ROUND_DOWN truncates toward zero: 1.239 at scale 2 gives "1.23", -1.239 gives "-1.23"; null
 * formats as "0.00".
 */
fun BigDecimal?.roundDown(scale: Int) : String = this?.setScale(scale, BigDecimal.ROUND_DOWN)?.toString() ?: BigDecimal.ZERO.setScale(scale, BigDecimal.ROUND_DOWN).toString()

/**
 * Clicks start activity T from the given context rather than the view's own.
 */
private inline fun <reified T : Activity> View.linkTo(context: Context) {
    setOnClickListener {
        context.startActivity<T>()
    }
}

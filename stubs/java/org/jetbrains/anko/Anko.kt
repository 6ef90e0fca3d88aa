// Stand-in for Anko (org.jetbrains.anko, not served): the Context/Activity/View helpers the app calls.
@file:JvmName("Anko")
package org.jetbrains.anko

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg extras: Pair<String, Any?>) =
    startActivity(screenIntent(this, T::class.java, extras))

// The extras the app hands over: numbers, flags, text (or none) and its Serializable models.
fun screenIntent(context: Context, screen: Class<out Activity>, extras: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, screen)
    for ((name, value) in extras) {
        // Unlike Anko: Parcelable, Bundle, non-String CharSequence throw IllegalStateException;
        // Float, Double, arrays go in as Serializable.
        when (value) {
            is Int -> intent.putExtra(name, value)
            is Long -> intent.putExtra(name, value)
            is Boolean -> intent.putExtra(name, value)
            is String? -> intent.putExtra(name, value)
            is Serializable -> intent.putExtra(name, value)
            else -> error("extra $name cannot go in an Intent")
        }
    }
    return intent
}

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)

// dp to pixels.
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/**
 * Readable here (ColorDrawable color, else 0); Anko's getter throws.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

fun Context.indeterminateProgressDialog(message: CharSequence?): ProgressDialog =
    ProgressDialog(this).apply {
        isIndeterminate = true
        setMessage(message)
        show()
    }

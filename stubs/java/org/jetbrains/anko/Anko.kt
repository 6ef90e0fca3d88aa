// Stand-in for Anko (org.jetbrains.anko, not served): the Context/Activity/View helpers the app calls.
@file:JvmName("Anko")
package org.jetbrains.anko

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null): ProgressDialog =
    ProgressDialog(this).apply {
        isIndeterminate = true
        setMessage(message)
        setTitle(title)
        show()
    }

object AnkoInternals {
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        ctx.startActivity(intent)
    }
}

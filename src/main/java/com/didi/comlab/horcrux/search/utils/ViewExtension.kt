/*
 * Extension helpers for showing or hiding views, short toasts, circular avatars in adapter view
 * holders, fragment arguments, and SharedPreferences access through SpUtil, plus a two-value null
 * check.
 */
package com.didi.comlab.horcrux.search.utils

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseViewHolder

/**
 * False sets GONE, so the view also gives up its layout space.
 */
fun View.show(boolean: Boolean) {
    visibility = if (boolean) View.VISIBLE else View.GONE
}

fun View.showView(boolean: Boolean) {
    visibility = if (boolean) View.VISIBLE else View.GONE
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * A missing view is skipped, and the holder is returned so calls can be chained.
 */
fun BaseViewHolder.setAvatar(viewId: Int, url: String): BaseViewHolder{
    getView<ImageView>(viewId)?.let {
        ImageLoader.loadCircleAvatar(it,url)
    }
    return this
}

/**
 * Any existing arguments are replaced by a new Bundle filled by argsBuilder.
 */
inline fun <T : Fragment> T.withArgs(argsBuilder: Bundle.() -> Unit): T =
        this.apply {
            arguments = Bundle().apply(argsBuilder)
        }

fun Context.saveValue(key: String, value: String) = SpUtil.saveValue(this, key, value)

inline fun <reified T> Context.getValue(key: String, defaultValue: T? = null): T {
    // Must run before SpUtil.prefs is read.
    SpUtil.initDefault(this)
    return with(SpUtil.prefs) {
        // A default of the wrong type falls back to zero or empty, e.g. getValue<Int>("k", "x")
        // reads with default 0.
        when (T::class) {
            Int::class -> getInt(key, defaultValue as? Int ?: 0)
            String::class -> getString(key, defaultValue as? String ?: "")
            Long::class -> getLong(key, defaultValue as? Long ?: 0L)
            Float::class -> getFloat(key, defaultValue as? Float ?: 0f)
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false)
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
    } as T
}

fun Context.clear() = SpUtil.clear(this)

fun Context.remove(key: String) = SpUtil.remove(this, key)

/**
 * Both values reach the block smart-cast to non-null.
 */
inline fun <T1 : Any?, T2 : Any?> ifNotNull(o: T1?, o2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (o != null && o2 != null) {
        bothNotNull(o, o2)
    }
}

package com.didi.comlab.horcrux.framework.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.widget.Toast

fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

fun Context.toast(textResId: Int, duration: Int = Toast.LENGTH_SHORT) = toast(getString(textResId), duration)

fun Context.toastAndLog(text: String, duration: Int = Toast.LENGTH_SHORT) {
    toast(text, duration)
    Log.d("DIMToast", text)
}

fun Context.toastAndLog(textResId: Int, duration: Int = Toast.LENGTH_SHORT) = toastAndLog(getString(textResId), duration)

fun Activity.checkValid(): Boolean = !isFinishing && !isDestroyed

/** The activity under ContextWrapper layers, or null for the application and other contexts. */
fun Context.getActivityNullable(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.getActivityNullable()
    else -> null
}

fun Context.getActivity(): Activity =
    getActivityNullable() ?: throw IllegalArgumentException("The context is not an Activity")

/** The intent that started the host's activity; an empty one when the host has no activity. */
fun com.didi.comlab.horcrux.framework.view.IContext.getIntent(): android.content.Intent =
    getContext()?.getActivityNullable()?.intent ?: android.content.Intent()

/** The function form of IContext.activity that callers use. */
fun com.didi.comlab.horcrux.framework.view.IContext.getActivity(): Activity = activity

/** The host's activity, or null when the host has none. */
fun getActivityNullable(context: com.didi.comlab.horcrux.framework.view.IContext): Activity? =
    context.getContext()?.getActivityNullable()

/*
 * Extension members on IContext find the Activity behind the context and pass resource lookups,
 * navigation, toasts and keyboard hiding to it. The activity property walks the ContextWrapper
 * chain through findActivity and throws when there is no context or no Activity. activityNullable
 * returns null when there is no context. All four toast shortcuts call the three-argument
 * showToast, which inflates a custom layout and picks the duration and icon.
 */
package com.didi.comlab.horcrux.chat.mvvm.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.StringRes
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.cynolio.droid.utils.ToastUtils
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.util.getActivityNullable

/**
 * Throws NullPointerException when getContext() returns null, and IllegalArgumentException from
 * findActivity when no Activity is found.
 */
val IContext.activity: Activity
    get() = findActivity(getContext()!!)

/**
 * Gives null when getContext() is null; otherwise getActivityNullable decides the result.
 */
val IContext.activityNullable: Activity?
    get() = getContext()?.getActivityNullable()

fun IContext.getString(resId: Int) : String = activity.getString(resId)

fun IContext.getColor(resId: Int): Int {
    // Below API 23 the one-argument getColor is used, because the overload that takes a theme only
    // exists from M onward.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        activity.resources.getColor(resId)
    } else activity.resources.getColor(resId, null)
}

fun IContext.getDrawable(resId: Int): Drawable {
    return activity.getDrawable(resId)
}

val IContext.intent: Intent
    get() = activity.intent

fun IContext.startActivity(intent: Intent) {
    activity.startActivity(intent)
}

fun IContext.startActivityForResult(intent: Intent, requestCode: Int) {
    activity.startActivityForResult(intent, requestCode)
}

/**
 * The default type 0 gives a short toast.
 */
fun IContext.showToast(@StringRes resId: Int, type: Int = 0) {
    showToast(getString(resId), type, false)
}

fun IContext.showToast(message: String, type: Int = 0) {
    showToast(message, type, false)
}

fun IContext.showErrorToast(@StringRes resId: Int, type: Int = 0) {
    showToast(getString(resId), type, true)
}

fun IContext.showErrorToast(message: String, type: Int = 0) {
    showToast(message, type, true)
}

/**
 * A type of 1 shows a long toast, and any other value shows a short one; isError chooses the
 * warning icon over the check icon.
 */
fun IContext.showToast(message: String, type: Int = 0, isError: Boolean) {
    val context = this.activity

    // Shows no toast while the activity is finishing.
    if (context.isFinishing) return

    val view = LayoutInflater.from(context.applicationContext).inflate(R.layout.view_toast, null, false)
    if (type == 1) {
        ToastUtils.showLong(view)
    } else {
        ToastUtils.showShort(view)
    }

    // The icon and text are set after the view is passed to ToastUtils, on that same view
    // instance.
    val icon = view.findViewById<ImageView>(R.id.iv_icon)
    if (isError) {
        icon.setImageResource(R.drawable.icon_toast_warning)
    } else {
        icon.setImageResource(R.drawable.icon_toast_right)
    }
    val textView = view.findViewById<TextView>(R.id.tv_input)
    textView.text = message
}

fun IContext.hideSoftKeyboard() {
    KeyboardUtil.hideSoftKeyboard(activity)
}

/**
 * Unwraps baseContext recursively, so a wrapper around an Activity returns that Activity, and a
 * chain that ends in something other than an Activity or a wrapper throws.
 */
internal fun findActivity(context: Context): Activity {
    when (context) {
        is Activity -> return context
        is ContextWrapper -> return findActivity(context.baseContext)
        else -> throw IllegalArgumentException("The context is not an Activity")
    }
}

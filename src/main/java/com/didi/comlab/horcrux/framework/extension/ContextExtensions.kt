/*
 * Lets any IContext reach its hosting Activity and use it for strings, colors, drawables, the
 * launching intent, activity starts and toasts. Most members go through the activity property. It
 * unwraps ContextWrapper layers from getContext() until it finds an Activity and throws if it
 * finds none, so each of those members can throw when the IContext is not backed by an Activity.
 * activityNullable instead goes through getActivityNullable and is typed as nullable.
 */
package com.didi.comlab.horcrux.framework.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.didi.comlab.horcrux.framework.view.IContext

val IContext.activity: Activity
    get() {
        val TAG = "ContextExtensions"
        // Recurses once per ContextWrapper by moving to baseContext. For example, a wrapper around
        // a wrapper around an Activity resolves after two hops. A null context falls to the else
        // branch and throws.
        fun getActivity(context: Context?): Activity {
            Log.v(TAG, "ContextExtensions: type of context is ${context?.javaClass?.name}")
            return when (context) {
                is Activity -> {
                    Log.v(TAG, "ContextExtensions: type of context is Activity")
                    context
                }
                is ContextWrapper -> {
                    Log.v(TAG, "ContextExtensions: type of context is subclass of ContextWrapper")
                    getActivity(context.baseContext)
                }
                else -> {
                    throw IllegalArgumentException("The context is not an Activity")
                }
            }
        }
        return getActivity(getContext())
    }

val IContext.activityNullable: Activity?
    get() = getContext()?.getActivityNullable()

fun IContext.getString(@StringRes resId: Int): String {
    return activity.getString(resId)
}

fun IContext.getColor(@ColorRes resId: Int): Int {
    // Below API 23 the single-argument overload is used. From 23 on, the theme-aware overload is
    // called with no theme.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        activity.resources.getColor(resId)
    } else {
        activity.resources.getColor(resId, null)
    }
}

fun IContext.getDrawable(@DrawableRes resId: Int): Drawable? {
    return activity.getDrawable(resId)
}

val IContext.intent: Intent
    get() {
        return activity.intent
    }

fun IContext.startActivity(intent: Intent) {
    activity.startActivity(intent)
}

fun IContext.startActivityForResult(intent: Intent, requestCode: Int) {
    activity.startActivityForResult(intent, requestCode)
}

/**
 * Resolves the resource through the Activity first, so it throws when no Activity can be found.
 */
fun IContext.showToast(@StringRes string: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToast(getString(string), duration, false)
}

fun IContext.showToast(string: String, duration: Int = Toast.LENGTH_SHORT) {
    showToast(string, duration, false)
}

/**
 * Shows nothing when the activity is already finishing.
 */
fun IContext.showToast(string: String, duration: Int = Toast.LENGTH_SHORT, isError: Boolean) {
    val activity = this.activity
    if (activity.isFinishing) {
        return
    }
    activity.toast(string)
}

fun IContext.showErrorToast(@StringRes string: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToast(getString(string), duration, true)
}

fun IContext.showErrorToast(string: String, duration: Int = Toast.LENGTH_SHORT) {
    showToast(string, duration, true)
}

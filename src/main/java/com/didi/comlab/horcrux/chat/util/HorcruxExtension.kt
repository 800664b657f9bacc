/*
 * Kotlin extension helpers for the chat UI. Toasts go through DIMCommonToast, with optional
 * Herodotus logging. The file also covers finding the host Activity and its lifecycle state,
 * requesting permissions through RxPermission, showing dialogs only while the host is alive, and
 * building fragment arguments. Smaller helpers toggle view visibility, read Realm-backed lists
 * without touching invalid collections, forward text sizes and append a collection suffix to
 * strings. Nothing here holds state.
 */
package com.didi.comlab.horcrux.chat.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.didi.comlab.dim.common.rxpermission.RxPermission
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil
import com.didi.comlab.horcrux.core.log.Herodotus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.realm.OrderedRealmCollection

fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) = showToast(this, text, duration)

fun Context.toast(textResId: Int, duration: Int = Toast.LENGTH_SHORT) = showToast(this, getString(textResId), duration)

/**
 * This goes through the same showToast as toast and sets no gravity of its own.
 */
fun Context.toastInCenter(text: String, duration: Int = Toast.LENGTH_SHORT) = showToast(this, text, duration)

fun Context.toastAndLog(text: String, duration: Int = Toast.LENGTH_SHORT) {
    showToast(this, text, duration)
    com.didi.comlab.horcrux.core.log.Herodotus.d(text)
}

fun Context.toastAndLog(textResId: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToast(this, getString(textResId), duration)
    com.didi.comlab.horcrux.core.log.Herodotus.d(this.getString(textResId))
}

private fun showToast(context: Context, text: String, duration: Int) {
    DIMCommonToast.showTextToast(context, text, duration)
}

fun Activity.checkValid(): Boolean {
    return !isFinishing && !isDestroyed
}

/**
 * Unwraps ContextWrapper layers through baseContext, recursively, until an Activity is found. Any
 * context that is neither an Activity nor a wrapper ends the search with null.
 */
fun Context.getActivityNullable(): Activity? {
    if (this is Activity) {
        return this
    } else
        if (this is ContextWrapper) {
            return this.baseContext?.getActivityNullable()
        } else {
            return null
        }
}

/**
 * Ensure the permission when you want to use it.
 * The default behavior will finish the host activity if failed.
 *
 * @param permission The permission that you want
 * @param success Callback when success
 * @param failure Callback when failed with the default behavior to finish
 */
@SuppressLint("CheckResult")
fun Activity.ensurePermission(permission: Array<String>
                     , success: () -> Unit
                     , failure: () -> Unit = {
                            Herodotus.i("Request permission " + permission + " failed and finish activity:" + this)
                            finish()
                        }) {
    // Only an AppCompatActivity can host the RxPermission request; any other activity goes
    // straight to failure, which by default finishes it.
    if(this is AppCompatActivity) {
        RxPermission.create(this)
                .request(*permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted ->
                    if(granted) {
                        // Results are observed on the main thread, so both callbacks run there.
                        success()
                    } else {
                        failure()
                    }
                }, { throwable ->
                    Herodotus.e(throwable)
                    // A failed request is logged and then handled the same way as a denied
                    // permission.
                    failure()
                })
    } else {
        Herodotus.w("Host Activity is not AppcompatActivity")
        failure()
    }
}

/**
 * The receiver itself is changed and returned, so the Disposable is added even when the result of
 * + is ignored.
 */
operator fun CompositeDisposable.plus(d: Disposable): CompositeDisposable = this.apply {
    add(d)
}

fun Dialog.safeShowDialog() {
    val hostContext = context.getActivityNullable()
    // A dialog whose context does not lead to an Activity, such as the application context, is
    // shown with no lifecycle check.
    if (hostContext is Activity) {
        if (hostContext.isFinishing || hostContext.isDestroyed) {
            Herodotus.e("Cannot show dialog, activity is dead!")
        } else {
            if (!isShowing) {
                show()
            }
        }
    } else {
        if (!isShowing) {
            show()
        }
    }
}

/**
 * Replaces any existing arguments with a fresh Bundle and returns the same fragment for chaining,
 * as in MyFragment().withArgs { putString("id", id) }.
 */
fun <T: Fragment>T.withArgs(argsBuilder: Bundle.() -> Unit): T {
    val bundle = Bundle()
    bundle.argsBuilder()

    arguments = bundle
    return this
}

/**
 * Only VISIBLE and GONE are used. Hiding an INVISIBLE view therefore makes it GONE, while an
 * unchanged state returns early without touching visibility.
 */
fun View.show(show: Boolean) {
    if (show && visibility == View.VISIBLE) return
    if (!show && visibility == View.GONE) return

    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Returns null for an invalid Realm collection and for an index outside 0..lastIndex. A null
 * element also yields null, so null alone does not mean out of range.
 */
fun <T> List<T>.safeGet(index: Int): T? {
    if (this is OrderedRealmCollection<*>) {
        if (!this.isValid) {
            return null
        }
    }
    return if (index in 0..lastIndex) get(index) else null
}

/**
 * An invalid Realm collection reports 0 instead of having its size read.
 */
fun <T> List<T>.safeSize(): Int {
    if (this is OrderedRealmCollection<*>) {
        if (!this.isValid) {
            return 0
        }
    }
    return size
}

/**
 * Both values are forwarded unchanged to HorcruxChatDataBindingUtil.
 */
fun TextView.setDynamicTextSize(textSize: Int, textUnit: Int = 2) {
    HorcruxChatDataBindingUtil.setDynamicTextSize(this, textSize, textUnit)
}

/**
 * "a/b" becomes "a/b/collection", while blank strings and strings already ending in "/collection"
 * are returned as they are.
 */
fun String.addCollectionSuffix() : String {
    return if (this.isNotBlank() && !this.endsWith("/collection")) "$this/collection" else this
}

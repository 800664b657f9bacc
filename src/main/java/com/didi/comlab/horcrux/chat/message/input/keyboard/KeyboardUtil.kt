/*
 * Wraps the system InputMethodManager to open, close and detect the soft keyboard. The two
 * detection methods work differently: one asks the manager whether input is active, and the other
 * compares the activity's visible window frame with its decor height. Showing waits 200 ms on the
 * field's message queue, and hiding goes through an RxJava Completable.
 */
package com.didi.comlab.horcrux.chat.message.input.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

object KeyboardUtil {
    fun closeKeyboard(context: Context, ibinder: IBinder) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(ibinder, 0)
    }

    fun isKeyboardShowing(context: Context): Boolean {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returns isActive rather than measuring the window, unlike the Activity overload below.
        return manager.isActive
    }

    /**
     * Focus is requested inside the same delayed block, before showSoftInput, so the field has
     * focus when the keyboard is asked for; if the service is not an InputMethodManager, the safe
     * cast yields null and nothing is shown.
     */
    fun showSoftKeyboard(context: Context, editText: EditText) {
        editText.postDelayed({
            editText.requestFocus()
            val inputMethodManager: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    fun hideSoftKeyboard(activity: Activity, editText: EditText? = null) {
        // The hide runs in the create body when subscribe() at the end subscribes to the
        // Completable.
        Completable.create {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
                if (editText != null) {
                    hideSoftInputFromWindow(editText.windowToken, 0)
                } else {
                    // Without an explicit field, fall back to whatever view currently has focus
                    activity.currentFocus?.windowToken?.let { if (isActive) hideSoftInputFromWindow(it, 0) }
                }
            }
        }.delay(200, TimeUnit.MILLISECONDS).subscribe()
    }

    /**
     * Example: a decor height of 1800 gives a threshold of 1200, so a visible frame ending at 1100
     * counts as showing and one ending at 1800 does not.
     */
    fun isKeyboardShowing(activity: Activity): Boolean {
        val screenHeight = activity.window.decorView.height
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        return screenHeight * 2 / 3 > r.bottom
    }
}

/*
 * Shows or hides the soft keyboard through InputMethodManager, doing the work in the body of an
 * RxJava Completable that is subscribed at once.
 */
package com.didi.comlab.dim.common.contact.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

object KeyboardUtil {

    fun showSoftKeyboard(context: Context, editText: EditText) {
        Completable.create {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Asks for the keyboard on this field, then also toggles forced input for the window.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY)
        }.delay(200, TimeUnit.MILLISECONDS).subscribe()
    }

    fun hideSoftKeyboard(activity: Activity, editText: EditText? = null) {
        Completable.create {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A given field supplies the window token. Otherwise the activity's focused view
            // supplies it, and nothing happens when no view has focus or that view has no token.
            if (editText != null) {
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            } else {
                val focusView = activity.currentFocus
                focusView?.apply {
                    windowToken?.also {
                        // The active check is made only in this branch.
                        if (imm.isActive) {
                            imm.hideSoftInputFromWindow(it, 0)
                        }
                    }
                }
            }
        }.delay(200, TimeUnit.MILLISECONDS).subscribe()
    }

}

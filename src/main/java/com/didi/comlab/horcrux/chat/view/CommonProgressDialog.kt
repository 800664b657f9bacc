/*
 * Wraps a spinner ProgressDialog built from a Builder that holds the message and cancel flags and
 * accepts only an Activity context. show replaces any dialog still showing with a new one each
 * time, and show and dismiss both do nothing once the Activity is finishing.
 */
package com.didi.comlab.horcrux.chat.view

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.didi.comlab.horcrux.chat.R

class CommonProgressDialog private constructor(val builder: Builder) {
    private var loadingDialog: ProgressDialog? = null

    fun show() {
        if ((builder.context as Activity).isFinishing) return

        loadingDialog?.let { loadingDialog ->
            if (loadingDialog.isShowing)
                loadingDialog.dismiss()
        }

        loadingDialog = ProgressDialog(builder.context).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(builder.cancelable)
            // An outside touch cancels the dialog only when it is cancelable and
            // canceledOnTouchOutside allows it.
            setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside)
            // A null message falls back to the shared loading string resource.
            setMessage(builder.message ?: context.getString(R.string.horcrux_base_loading))
            show()
        }
    }

    fun isShowing(): Boolean {
        // False when show has never created a dialog.
        return loadingDialog?.isShowing ?: false
    }

    fun dismiss() {
        if ((builder.context as Activity).isFinishing) return

        loadingDialog?.let { loadingDialog ->
            if (loadingDialog.isShowing)
                loadingDialog.dismiss()
        }
    }

    class Builder(internal val context: Context) {
        internal var message: String? = null
        internal var cancelable: Boolean = true
        internal var canceledOnTouchOutside: Boolean = true

        init {
            // The check runs at Builder construction, so a non-Activity context fails here instead
            // of at the Activity casts in show and dismiss.
            if (context !is Activity) {
                throw RuntimeException("Field context must be an instance of Activity")
            }
        }

        fun message(message: String?) = apply { this.message = message }

        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean) = apply {
            this.canceledOnTouchOutside = canceledOnTouchOutside
        }

        fun build() = CommonProgressDialog(this)
    }
}

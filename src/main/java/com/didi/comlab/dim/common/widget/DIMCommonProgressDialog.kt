/*
 * Builds and shows a spinner ProgressDialog from settings collected in a Builder, which rejects
 * any context that is not an Activity. Each show call dismisses a dialog that is still showing and
 * creates a new one, so only the latest dialog is tracked; isShowing and dismiss act on that one.
 */
package com.didi.comlab.dim.common.widget

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

class DIMCommonProgressDialog private constructor(private val builder: Builder) {

    private var loadingDialog: ProgressDialog? = null

    fun show() {
        // The cast holds because Builder rejects non-Activity contexts; a finishing Activity gets
        // no dialog.
        if ((builder.context as Activity).isFinishing) {
            return
        }

        // A still-visible earlier dialog is dismissed before its reference is replaced, since it
        // could not be reached afterward.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }

        loadingDialog = ProgressDialog(builder.context).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(builder.cancelable)
            // An outside touch cancels the dialog only when it is cancelable and
            // canceledOnTouchOutside allows it.
            setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside)
            setMessage(builder.message ?: context.getString(R.string.dim_widget_loading))
            setOnDismissListener(builder.onDisMiss)
        }

        // With backgroundShow false the dim amount is set to zero, so the screen behind stays
        // undimmed.
        if (!builder.backgroundShow) {
            loadingDialog?.window?.setDimAmount(0f)
        }

        loadingDialog?.show()
    }

    fun isShowing(): Boolean {
        return loadingDialog?.isShowing ?: false
    }

    fun dismiss() {
        // Any exception thrown by the dismiss is swallowed, and nothing is done while the Activity
        // is finishing.
        runCatching {
            if (loadingDialog?.isShowing == true && !(builder.context as Activity).isFinishing) {
                loadingDialog?.dismiss()
            }
        }
    }

    class Builder(internal val context: Context) {
        internal var message: String? = null
        internal var cancelable = true
        internal var canceledOnTouchOutside = true
        internal var backgroundShow = true
        internal var onDisMiss: DialogInterface.OnDismissListener? = null

        /**
         * Checked at construction so that show and dismiss can cast the context to Activity.
         */
        init {
            if (context !is Activity) {
                throw RuntimeException("Field context must be an instance of Activity")
            }
        }

        fun message(message: String?): Builder {
            this.message = message
            return this
        }

        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun backgroundShow(backgroundShow: Boolean): Builder {
            this.backgroundShow = backgroundShow
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            onDisMiss = listener
            return this
        }

        fun build(): DIMCommonProgressDialog {
            return DIMCommonProgressDialog(this)
        }
    }
}

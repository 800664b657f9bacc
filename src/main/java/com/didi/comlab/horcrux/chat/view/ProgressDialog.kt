/*
 * A dialog showing only a spinner that the user cannot cancel. Its show and dismiss wrappers act
 * only when the context is an Activity that is not finishing.
 */
package com.didi.comlab.horcrux.chat.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar

class ProgressDialog(private val ctx: Context) : Dialog(ctx) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context))
        // The dialog stays up until code dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun safeShow() {
        val ctx = this.ctx
        // A non-Activity context, or an Activity that is finishing, makes this a no-op.
        when (val activity = ctx as? Activity) {
            null -> return
            else -> when (activity.isFinishing) {
                true -> return
                else -> show()
            }
        }
    }

    fun safeDismiss() {
        val ctx = this.ctx
        // The same checks apply here, so with a non-Activity context this never dismisses the
        // dialog.
        when (val activity = ctx as? Activity) {
            null -> return
            else -> when (activity.isFinishing) {
                true -> return
                else -> dismiss()
            }
        }
    }
}

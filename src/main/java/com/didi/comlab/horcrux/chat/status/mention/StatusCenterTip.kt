/*
 * Shows a one-time tip dialog near the top of the screen that only its OK button can close. The
 * static statusCenterTip reference keeps more than one tip from being shown at once. The dismiss
 * listener runs the caller's callback and clears that reference so a later call can show it again.
 */
package com.didi.comlab.horcrux.chat.status.mention

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil

class StatusCenterTip private constructor(context: Context, private val offsetY: Float) : AlertDialog(context) {

    init {
        val v = layoutInflater.inflate(R.layout.horcrux_chat_view_status_center_tip, null, false)
        v.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
        setView(v)
        // Touching outside and pressing Back are both ignored, so the tv_ok click is the only way
        // to dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun show() {
        // Window attributes are set before super.show. offsetY is in dp, converted to pixels, and
        // measured down from the top edge.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.y = DensityUtil.dip2px(context, offsetY)
            attributes = params
            setDimAmount(0.3f)
            setGravity(Gravity.TOP)
        }
        super.show()
    }

    companion object {
        private var statusCenterTip: Dialog? = null

        fun show(context: Context, offsetY: Float, closeCallback: () -> Unit) {
            // Calls made while a tip is showing return at once, and their closeCallback is never
            // run.
            if (statusCenterTip != null) {
                return
            }
            statusCenterTip = StatusCenterTip(context, offsetY).apply {
                setOnDismissListener {
                    closeCallback()
                    statusCenterTip = null
                }
                show()
            }
        }
    }
}

/*
 * Each call inflates a fresh placeholder and hands it to ViewHelper.showLayout, which puts it in
 * the slot of whatever stands there now, the target or an earlier placeholder; restore() puts the
 * original view back the same way.
 */
package com.didi.comlab.horcrux.chat.view.viewhelper

import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R

/**
 * Shows a loading, empty or network-error placeholder in place of the helper's target view, and
 * restores the target.
 */
class ViewHelperController(private val helper: ViewHelper) {

    /**
     * A null view fails here at once, with IllegalArgumentException from requireNotNull.
     */
    constructor(view: View?) : this(ViewHelper(requireNotNull(view)))

    fun showLoading(msg: String?) {
        val layout = helper.inflate(R.layout.horcrux_chat_view_default_loading_new)
        if (!msg.isNullOrEmpty()) {
            layout.findViewById<TextView>(R.id.tv_loading_message).text = msg
        }
        helper.showLayout(layout)
    }

    fun showEmpty(msgTitle: String?, msgInfo: String?, listener: View.OnClickListener?) {
        val layout = helper.inflate(R.layout.horcrux_chat_view_default_empty)
        // Blank parts are dropped: title "Empty" with info null gives "Empty", and with both blank
        // the layout keeps its own text.
        val message = listOf(msgTitle, msgInfo).filter { !it.isNullOrEmpty() }.joinToString("\n")
        if (message.isNotEmpty()) {
            layout.findViewById<TextView>(R.id.tv_empty_message).text = message
        }
        layout.setOnClickListener(listener)
        helper.showLayout(layout)
    }

    fun showNetworkError(listener: View.OnClickListener?) {
        val layout = helper.inflate(R.layout.horcrux_chat_view_default_error)
        layout.findViewById<TextView>(R.id.tv_error_retry).setOnClickListener(listener)
        helper.showLayout(layout)
    }

    fun restore() {
        helper.restoreView()
    }
}

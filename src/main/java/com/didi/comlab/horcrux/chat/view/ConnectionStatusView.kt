/*
 * A LinearLayout that inflates its status layout into itself and toggles its own visibility; hide
 * uses GONE, so the view takes no space while hidden.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.comlab.horcrux.chat.R

class ConnectionStatusView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mView: View = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_connection_status, this, true)

    private val mStatusText: TextView by lazy { mView.findViewById<TextView>(R.id.tv_status) }

    private val mRefreshText: TextView by lazy { mView.findViewById<TextView>(R.id.tv_refresh) }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * The retry listener goes on the refresh text, which is looked up lazily on first use.
     */
    fun setRetryClickListener(listener: OnClickListener) {
        mRefreshText.setOnClickListener(listener)
    }

}

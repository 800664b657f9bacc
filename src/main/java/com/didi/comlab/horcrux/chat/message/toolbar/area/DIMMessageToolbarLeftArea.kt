/*
 * Shows the unread count of all conversations beside back, and switches that end of the toolbar
 * between the back and cancel controls. refresh ignores vchannelId, because the count is
 * team-wide. showBack and showCancel each make one control visible and hide the other. The click
 * listeners are attached to both views separately, so they can be set once whichever control is
 * showing.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.area

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext

/**
 * The toolbar's left end: back, with the count of unread messages in all conversations, or, in
 * multi-select, cancel.
 */
class DIMMessageToolbarLeftArea @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AbsMessageToolbarArea(context, attrs) {

    override fun getLayoutResId(): Int = R.layout.horcrux_chat_message_toolbar_left_area

    override fun getAreaType(): Int = 0

    override fun refresh(vchannelId: String) {
        // No current team counts as zero unread.
        val count = TeamContext.current()?.conversationsUnreadCount ?: 0
        // Zero or less shows nothing; the count is capped for the badge, so 150 shows "99+" while
        // 99 shows "99".
        findViewById<TextView>(R.id.tv_toolbar_unread).text = when {
            count <= 0 -> ""
            count > 99 -> "99+"
            else -> count.toString()
        }
    }

    fun showBack() {
        findViewById<View>(R.id.ll_toolbar_back).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_toolbar_cancel).visibility = View.GONE
    }

    fun showCancel() {
        findViewById<View>(R.id.ll_toolbar_back).visibility = View.GONE
        findViewById<View>(R.id.tv_toolbar_cancel).visibility = View.VISIBLE
    }

    /**
     * The listener stays on the back view while it is hidden, so it works again after showBack
     * without being set anew.
     */
    fun setBackClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.ll_toolbar_back).setOnClickListener(listener)
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.tv_toolbar_cancel).setOnClickListener(listener)
    }
}

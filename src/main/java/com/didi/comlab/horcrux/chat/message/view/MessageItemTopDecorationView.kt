/*
 * Shows or hides a header above a chat message. The header is a new-messages notice when the item
 * at position is the oldest unread one. Otherwise it shows the time when the item starts a new
 * time group, and otherwise it is hidden.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageRecyclerAdapter
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemTopDecorationView constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    companion object {
        const val MERGE_INTERVAL = 300000
    }

    /**
     * update passes the current item first and the previous item second; the current item starts a
     * group when there is no previous item or when its createdTs exceeds the previous one's by
     * more than 300000. For example, 1000000 then 1400000 differ by 400000 and show the time.
     */
    private fun needInterval(message: Message?, nextMessage: Message?): Boolean =
            (message != null && nextMessage == null) ||
                    (message != null && nextMessage != null && message.createdTs - nextMessage.createdTs > MERGE_INTERVAL)

    fun update(adapter: DIMMessageRecyclerAdapter, position: Int, timeString: String?) {
        val message = adapter.getItem(position - 1)
        val nextMessage = adapter.getItem(position)
        val oldestUnreadMessageKey = adapter.getOldestUnreadKey()
        if (nextMessage?.key == oldestUnreadMessageKey) {
            visibility = View.VISIBLE
            text = resources.getString(R.string.horcrux_chat_below_are_new_messages, timeString)
        } else if (needInterval(nextMessage, message)) {
            visibility = View.VISIBLE
            text = timeString
        } else {
            text = null
            visibility = View.GONE
        }
    }
}

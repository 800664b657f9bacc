/*
 * Shows a message's receipt state as a localized label, grey for read or confirmed and orange for
 * unread or pending. setState maps a state string to one of the private setters and remembers it
 * in mState. setUnconfirmedNum then reads mState, so it only has an effect after setState has
 * stored an unconfirmed state.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.R

class MessageReceiptStateView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : TextView(context, attributeSet) {

    private val colorGrey4 = ContextCompat.getColor(context, R.color.horcrux_chat_grey4)
    private val colorOrange1 = ContextCompat.getColor(context, R.color.horcrux_chat_orange1)

    /**
     * Last state passed to setState, kept only so setUnconfirmedNum can decide whether a count
     * applies.
     */
    private var mState: String? = ""

    /**
     * 已读
     */
    private fun setRead() {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_read)
        setTextColor(colorGrey4)
    }

    /**
     * 未读
     */
    private fun setUnRead() {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_unread)
        setTextColor(colorOrange1)
    }

    /**
     * 单聊确认
     */
    private fun setConfirmP2P() {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_confirm)
        setTextColor(colorGrey4)
    }

    /**
     * 群聊全部确认
     */
    private fun setConfirmChannel() {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_confirm_channel)
        setTextColor(colorGrey4)
    }


    private fun setConfirm() {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_confirm)
        setTextColor(colorGrey4)
    }

    /**
     * 待确认
     */
    private fun setUnConfirmed() {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_unconfirmed)
        setTextColor(colorOrange1)
    }

    /**
     * 待确认个数
     */
    private fun setUnConfirmed(count: Int) {
        text = this.context.getString(R.string.horcrux_chat_message_receipt_state_unconfirmed_count, count)
        setTextColor(colorOrange1)
    }

    /**
     * 无
     */
    private fun setBlank() {
        // Only the text is replaced; the text color from the previous state stays.
        text = " "
    }

    /**
     * "unconfirmedChannel" has no branch here, so it shows blank until setUnconfirmedNum supplies
     * a count; null and unknown strings also go blank.
     */
    fun setState(state: String?) {
        mState = state
        when (state) {
            "read" -> setRead()
            "confirmedP2P" -> setConfirmP2P()
            "unconfirmedP2P" -> setUnConfirmed()
            "confirmedChannel" -> setConfirmChannel()
            "sent" -> setUnRead()
            else -> setBlank()
        }
    }

    /**
     * Example: after "unconfirmedChannel", num 3 shows the orange count text with 3, and num 0
     * switches to "confirmedChannel". After "unconfirmedP2P", only num 0 changes anything,
     * switching to "confirmedP2P". Other states ignore this call.
     */
    fun setUnconfirmedNum(num: Int) {
        when {
            num == 0 && (mState == "unconfirmedP2P"
                || mState == "unconfirmedChannel") ->
                setState(
                    if (mState == "unconfirmedP2P")
                        "confirmedP2P"
                    else
                        "confirmedChannel")
            mState == "unconfirmedChannel" -> setUnConfirmed(num)
        }
    }

}

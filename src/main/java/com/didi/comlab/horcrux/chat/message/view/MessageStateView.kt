/*
 * Shows one status indicator beside a chat message: a progress spinner while sending, a failed
 * icon, a cancel button for file uploads, or an illegal-content marker. updateState reads
 * message.state and leaves at most one of the four child views visible. The three listener setters
 * route taps on the failed, illegal and cancel views to the caller.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val sendingView: ProgressBar
    private val failedView: ImageView
    private val illegalView: View
    private val cancelView: ImageView

    init {
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_message_state, this, true)
        sendingView = view.findViewById(R.id.item_sending)
        failedView = view.findViewById(R.id.item_failed)
        illegalView = view.findViewById(R.id.item_illegal)
        cancelView = view.findViewById(R.id.item_cancel)
    }

    fun updateState(message: Message) {
        when (message.state) {
            // sending
            1 -> showSendingState(message)
            // send failed
            2 -> showFailedState()
            // illegal
            5 -> {
                // Hides the others first so only the illegal marker remains visible.
                hideAllState()
                illegalView.show(true)
            }
            else -> hideAllState()
        }
    }

    private fun showFailedState() {
        failedView.show(true)
        sendingView.show(false)
        cancelView.show(false)
        illegalView.show(false)
    }

    private fun showSendingState(message: Message) {
        val isFileMessage = message.isFileMessage()
        // File messages show the cancel button instead of the spinner, except image files, which
        // show no indicator. If the content cannot be parsed or has no file, the message is
        // treated as not an image and cancel is shown.
        if (isFileMessage) {
            val fileContent = MessageContentModel.parse(message)
            val image = fileContent?.file?.isImage ?: false
            cancelView.show(!image)
            sendingView.show(false)
            failedView.show(false)
            illegalView.show(false)
        } else {
            sendingView.show(true)
            failedView.show(false)
            cancelView.show(false)
            illegalView.show(false)
        }
    }

    private fun hideAllState() {
        sendingView.show(false)
        failedView.show(false)
        cancelView.show(false)
        illegalView.show(false)
    }

    fun setOnResendClickListener(listener: OnClickListener) {
        failedView.setOnClickListener(listener)
    }

    fun setOnWarningClickListener(listener: OnClickListener) {
        illegalView.setOnClickListener(listener)
    }

    fun setOnCancelClickListener(listener: OnClickListener) {
        cancelView.setOnClickListener(listener)
    }

}

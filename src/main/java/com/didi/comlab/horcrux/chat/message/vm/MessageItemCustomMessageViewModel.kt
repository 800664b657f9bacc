/*
 * Hosts a view that a registry supplies for custom messages. onDataSet looks up the message's
 * custom view item and its custom payload. If both exist, it replaces the container's children
 * with the view the item builds from the activity, the payload and the message. If either is
 * missing, it logs a warning with the resolved type, which is null when there is no view item, and
 * returns. The container then keeps whatever an earlier bind put there.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageType
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageViewItem
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.getCustomMessage
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus

class MessageItemCustomMessageViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {
    private var mContainer: FrameLayout = binding.root.findViewById<FrameLayout>(R.id.item_custom_container)

    override fun onDataSet(teamContext: TeamContext, message: Message, model: MessageViewModel?) {
        val messageView = message.getCustomMessageViewItem()
        val content = message.getCustomMessage()
        val type = messageView?.getCustomMessageType()

        if (messageView == null || content == null) {
            Herodotus.w("Cannot set custom message item data for $type , cant not found DIMAbstractCustomMessageViewItem in registry")
            return
        }
        mContainer.removeAllViews()
        mContainer.addView(messageView.createMessageItemView(activity, content, message))
    }
}

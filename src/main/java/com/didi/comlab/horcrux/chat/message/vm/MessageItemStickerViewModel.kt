/*
 * Binds a sticker message item. onDataSet parses the content once, exposes its image, marks
 * forwarded messages with a repost title and then sets up the quoted-reply area. updateReply sets
 * the reply fields and the container background together, so the reply box and its bubble appear
 * or vanish as a pair. Tapping the reply area parses the content again and scrolls the list to the
 * quoted message.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.view.MessageContainerView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.incoming
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemStickerViewModel(activity: Activity, binding: ViewDataBinding) :
        BaseMessageViewModel(activity, binding) {

    var image: MessageImageModel? = null
    var replyName: String? = null
    var replyBody: CharSequence? = null

    var replyLayoutVisibility = View.GONE

    /**
     * The tap is ignored unless the content parses, has a reply and that reply carries a
     * messageKey.
     */
    val replyLayoutClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            MessageContentModel.parse(message)?.let {
                it.reply?.let { ref ->
                    ref.messageKey?.let { key -> mMessageViewModel?.scrollToTargetMessage(key) }
                }
            }
        }
    }

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        // The repost title is only switched on here; any other subtype leaves it as it was.
        if (message.subtype == "forwarded") {
            repostTitleVisibility = View.VISIBLE
            repostTitle = activity.getString(R.string.horcrux_chat_forward_message)
        }

        val parsedMessage = MessageContentModel.parse(message)

        image = parsedMessage?.image

        val key = message.key
        val incoming = message.incoming()

        // The background update runs only when the layout has an item_container view.
        binding.root.findViewById<View>(R.id.item_container)?.let { itemContainer ->
            updateBackground(itemContainer, this.realm, key, incoming, false)
        }

        updateReply(message, parsedMessage?.reply)
    }

    private fun updateReply(message: Message, reply: MessageReplyModel?) {
        val container = binding.root.findViewById<MessageContainerView>(R.id.item_container)
        if (reply != null) {
            replyLayoutVisibility = View.VISIBLE
            replyName = MessageReplyModel.displayName(reply)
            replyBody = HorcruxParser.parseMessageReply(activity, reply)
            // Incoming messages get the incoming container drawable, all others the outgoing one.
            container.setBackgroundResource(
                    if (message.incoming()) R.drawable.horcrux_chat_bg_item_message_incoming_container
                    else R.drawable.horcrux_chat_bg_item_message_outgoing_container
            )
        } else {
            replyLayoutVisibility = View.GONE
            // Clearing the background removes a reply bubble left by an earlier bind of the same
            // view.
            container.background = null
        }
    }
}

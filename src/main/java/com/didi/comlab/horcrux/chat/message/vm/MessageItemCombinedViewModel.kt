/*
 * Binds a chat message that bundles several forwarded messages. onDataSet pulls the combined part
 * out of the message content and keeps its id, the translated title and the channel id for the
 * click handler. It then builds a ContentAdapter over preview strings parsed from the bundled
 * messages. The adapter inflates one row per preview string, swaps in the localized at-all text
 * and renders emoji. Tapping the item opens the repost list screen, unless the action popup had
 * been shown manually; in that case the tap only clears that flag.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.getTranslateText
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemCombinedViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {
    var combinedTitle: String? = null
    var combineId: String? = null
    var vchannelId: String? = null
    var messageViewModel: MessageViewModel? = null

    var contentAdapter: ContentAdapter? = null

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        this.messageViewModel = messageViewModel
        // Messages of subtype share_file also show a repost header whose text is the message's own
        // text; other subtypes leave the inherited repost fields as they were.
        if (message.subtype == "share_file") {
            repostTitleVisibility = View.VISIBLE
            repostTitle = message.text
        }
        // If parsing fails or the content has no combined part, combined is null, combineId
        // becomes null and null is passed on to parsePreviewTextList.
        val combined = MessageContentModel.parse(message)?.combined
        this.combinedTitle = getTranslateText(message)
        this.combineId = combined?.combineId
        this.vchannelId = message.vchannelId

        val list = HorcruxParser.parsePreviewTextList(combined?.messages)

        // A fresh adapter replaces the previous one on every bind, so rows from an earlier message
        // never carry over.
        contentAdapter = ContentAdapter(activity, list)
    }


    val onItemClickListener = View.OnClickListener {
        // A tap that follows a manually shown popup is consumed to reset the flag instead of
        // navigating.
        if (this.messageViewModel?.actionPopupWindow?.isShowingManually == true) {
            this.messageViewModel?.actionPopupWindow?.isShowingManually = false
        } else {
            HorcruxChatActivityNavigator.startRepostMessageListActivity(activity, this.combinedTitle ?: "", this.vchannelId, this.combineId)
        }
    }

    open class ContentAdapter(val context: Context, val data: List<String>?) : RecyclerView.Adapter<ContentAdapter.ContentItemViewHolder>() {

        class ContentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentItemViewHolder {
            return ContentItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.horcrux_chat_item_view_combined_item, parent, false))
        }

        override fun getItemCount(): Int {
            // A null list yields zero rows, so onBindViewHolder is never called.
            return data?.size ?: 0
        }

        override fun onBindViewHolder(holder: ContentItemViewHolder, position: Int) {
            // A null entry leaves the recycled row's previous text in place.
            data?.get(position)?.let {
                val atAllString = context.getString(R.string.horcrux_chat_at_all)
                val newString = HorcruxParser.replaceAtAll(it, atAllString)
                val textView = holder.itemView.findViewById<TextView>(R.id.item_content)
                HorcruxChatDataBindingUtil.setDynamicTextSize(textView, 12, 1)
                holder.itemView.findViewById<TextView>(R.id.item_content).text = HorcruxParser.parseEmoji(context, newString)
            }
        }
    }
}

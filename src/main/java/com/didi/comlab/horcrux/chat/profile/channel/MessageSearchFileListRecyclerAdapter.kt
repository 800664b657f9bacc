/*
 * Binds one search-result row for each file message. The message content is parsed, and the title,
 * icon, subtitle and click targets are filled in only when it carries a file. The file name is run
 * through HorcruxSearchParser with the title view and maxWidth, and the highlighted result becomes
 * the title.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.text.format.Formatter
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.HorcruxSearchParser
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import java.util.Date

class MessageSearchFileListRecyclerAdapter(val maxWidth: Int) :
        DIMBaseRecyclerAdapter<Message, BaseViewHolder>(R.layout.horcrux_chat_item_channel_search_file) {

    override fun convert(holder: BaseViewHolder, message: Message) {
        val title = holder.getView<TextView>(R.id.tv_title)
        val content = MessageContentModel.parse(message)
        content?.file?.let {
            val text = it.name
            title.text = HorcruxSearchParser.parseHighLightText(HorcruxSearchParser.processMatchText(text, title, maxWidth))
            // setGone shows the view when its second argument is true, so the divider appears on
            // every row except the last.
            holder.setGone(R.id.divider, holder.layoutPosition != getDataCount() - 1)
            holder.setImageResource(R.id.iv_thumb, DIMMessageFileIconHelper.getFileIcon(it.name, it.category))
            // The subtitle reads size · author · date, and a file with no creation time shows the
            // current time.
            val subtitle = "${Formatter.formatFileSize(mContext, it.size)} · ${message.fetchAuthor()?.displayName()} · ${DateUtil.prettyDatetime(mContext, it.createdAt
                    ?: Date())}"
            holder.setText(R.id.tv_description, subtitle)
            // Taps on the row body, forward and location go to the adapter's child-click listener,
            // not to per-row callbacks.
            holder.addOnClickListener(R.id.item_main)
            holder.addOnClickListener(R.id.item_forward)
            holder.addOnClickListener(R.id.item_location)
        }
    }
}

/*
 * Binds message search results. Each row shows the author's name and circular avatar, a date, and
 * one of two bodies: a highlighted description, or for replies the quoted reply plus the message's
 * own text. Text is fitted to maxWidth, marked for highlights, then run through the mention and
 * emoji parsers. getDescription turns file messages into a localized type label plus the file
 * name. A tap passes the message and its current adapter position to the optional callback.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.DIMMessageMentionParser
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.parser.HorcruxSearchParser
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.view.UrlTextView
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

/**
 * When itemClickListener is null, tapping a row does nothing.
 */
class MessageSearchListRecyclerAdapter(val maxWidth:Int, private val itemClickListener:  ((Message, Int) -> Unit)? = null)
    : DIMBaseRecyclerAdapter<Message, BaseViewHolder>(R.layout.horcrux_chat_view_channel_message_search_item) {
    override fun convert(holder: BaseViewHolder, message: Message) {
        val tvName = holder.getView<AppCompatTextView>(R.id.tv_name)
        val tvDate = holder.getView<AppCompatTextView>(R.id.tv_date)
        val tvDescription = holder.getView<AppCompatTextView>(R.id.tv_description)
        val tvNormalText = holder.getView<UrlTextView>(R.id.tv_normal_text)
        val viewReply = holder.getView<View>(R.id.view_reply)
        val ivThumb = holder.getView<AppCompatImageView>(R.id.iv_thumb)
        val divider = holder.getView<View>(R.id.divider)

        // If no author is found, the name is cleared and the avatar shows the default image.
        tvName.text = ""
        // Cancels any pending Glide load on this recycled view, so an avatar from an earlier row
        // cannot arrive after the default image has been set.
        Glide.with(ivThumb).clear(ivThumb)
        ivThumb.setImageResource(R.drawable.horcrux_chat_ic_user_avatar_default)
        message.fetchAuthor()?.let {
            tvName.text = it.displayName()
            it.avatarUrl.let {
                avatarUrl ->
                DIMImageLoader.loadImage(avatarUrl, ivThumb,
                    RequestOptions.placeholderOf(R.drawable.horcrux_chat_ic_user_avatar_default),
                    RequestOptions.circleCropTransform())
            }
        }

        // Only the last row hides its divider. With 3 items, only position 2 has none.
        if (holder.layoutPosition == getDataCount() - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        tvDate.text = DateUtil.prettyDatetime(mContext, message.createdTs, false)

        // Whether a reply is present decides the layout: replies show the reply block and the
        // message text, and all other messages show only the description.
        val reply = MessageContentModel.parse(message)?.reply
        if (reply == null) {
            viewReply.visibility = View.GONE
            tvDescription.visibility = View.VISIBLE
            // Non-reply rows go through getDescription, so file messages show their type label and
            // file name instead of raw text.
            val description = HorcruxSearchParser.processMatchText(getDescription(message), tvDescription, maxWidth)
            // The parsers are loaded right before each parse, and the mention parser is built for
            // this message, so mentions resolve against the row being bound.
            DIMParser.load(DIMMessageMentionParser(message, false, null))
            DIMParser.load(DIMDmojiParser())
            tvDescription.text = DIMParser.parse(mContext, HorcruxSearchParser.parseHighLightText(description))
        } else {
            viewReply.visibility = View.VISIBLE
            tvDescription.visibility = View.GONE
            holder.setText(R.id.tv_normal_replay_name, reply.fullname)
            // The quoted reply is rendered by HorcruxParser without search highlighting. Only the
            // message text below it gets match highlighting.
            holder.setText(R.id.tv_normal_reply_text, HorcruxParser.parseMessageReply(mContext, reply))
            val text = HorcruxSearchParser.processMatchText(message.text ?: "", tvNormalText, maxWidth)
            DIMParser.load(DIMMessageMentionParser(message, false, null))
            DIMParser.load(DIMDmojiParser())
            tvNormalText.text = DIMParser.parse(mContext, HorcruxSearchParser.parseHighLightText(text))
        }

        // adapterPosition is read when the row is tapped, not when it is bound, so the callback
        // gets the row's current position.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(message, holder.adapterPosition) }
    }

    /**
     * Builds the row text for search results. For the "share_file" and "file" subtypes it is a
     * localized type label followed directly by the file name; for example, category "video" with
     * name "a.mp4" gives the video label followed by "a.mp4". Other subtypes use the message text
     * or an empty string, and content that cannot be parsed gives an empty string.
     */
    private fun getDescription(message: Message): String {
        val parseModel = MessageContentModel.parse(message)
        return if (parseModel != null) {
            when (message.subtype) {
                "share_file", "file" -> {
                    val type: String = when (parseModel.file?.category) {
                        "image" -> {
                            mContext.getString(R.string.horcrux_chat_search_message_type_image)
                        }
                        "video" -> {
                            mContext.getString(R.string.horcrux_chat_search_message_type_video)
                        }
                        else -> {
                            mContext.getString(R.string.horcrux_chat_search_message_type_file)
                        }
                    }
                    type + parseModel.file?.name
                }
                else -> {
                    message.text ?: ""
                }
            }
        } else {
            ""
        }
    }
}

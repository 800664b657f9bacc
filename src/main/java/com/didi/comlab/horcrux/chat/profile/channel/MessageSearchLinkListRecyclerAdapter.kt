/*
 * Binds one row of link search results from the message's parsed link content: a highlighted title
 * fitted to maxWidth, body text, a thumbnail with rounded corners, and an author and time line.
 * Three child views are registered for click handling.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.HorcruxSearchParser
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import java.util.Date
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MessageSearchLinkListRecyclerAdapter(val vchannelId: String, val maxWidth: Int) :
    DIMBaseRecyclerAdapter<Message, BaseViewHolder>(R.layout.horcrux_chat_item_channel_search_link) {
    override fun convert(holder: BaseViewHolder, message: Message) {
        val textView = holder.getView<TextView>(R.id.tv_title)
        MessageContentModel.parse(message)?.link?.let { link ->
            val title = HorcruxSearchParser.processMatchText(link.title ?: "", textView, maxWidth)
            textView.text = HorcruxSearchParser.parseHighLightText(title)
            holder.setText(R.id.tv_text, link.text)
            // BaseViewHolder.setGone shows the view when its flag is true, so every row except the
            // last keeps its divider. With 5 items, only position 4 hides it.
            holder.setGone(R.id.divider, holder.layoutPosition != getDataCount() - 1)
            // The corner radius is 4dp converted to pixels for the current screen density, and the
            // transformation adds no margin.
            val dp4 = DensityUtil.dip2px(mContext, 4f)
            DIMImageLoader.loadImage(link.image, holder.getView<View>(R.id.iv_thumb) as ImageView, RequestOptions.bitmapTransform(RoundedCornersTransformation(dp4, 0)))
            holder.setText(R.id.tv_description, "${message.fetchAuthor()?.displayName()} · ${DateUtil.prettyDatetime(mContext, message.created
                    ?: Date())}")
            // These child views report clicks through the adapter's item-child click callback, so
            // the host tells them apart by view id.
            holder.addOnClickListener(R.id.item_main)
            holder.addOnClickListener(R.id.item_forward)
            holder.addOnClickListener(R.id.item_location)
        }

    }
}

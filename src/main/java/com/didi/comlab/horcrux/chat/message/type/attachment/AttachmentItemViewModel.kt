/*
 * Turns one message attachment into the values its item layout binds to: a border color, whether
 * the title and the text are visible, the text itself, an adapter for its images and a title that
 * may be a link. Every property except titleText is computed once, at construction, and titleText
 * is rebuilt on each read. When the attachment has an accepted url, the whole title becomes a
 * clickable span that opens that url in a web view.
 */
package com.didi.comlab.horcrux.chat.message.type.attachment

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewAttachmentBinding
import com.didi.comlab.horcrux.core.data.json.MessageAttachmentsModel

class AttachmentItemViewModel(
    val context: Context,
    val vchannelId: String,
    val attachment: MessageAttachmentsModel,
    binding: HorcruxChatItemViewAttachmentBinding,
) : BaseObservable() {
    /**
     * Color.parseColor throws on a null or malformed string, so any failure falls back to the base
     * blue color from resources.
     */
    val borderColor: Int = try {
        Color.parseColor(attachment.color)
    } catch (ex: Exception) {
        ContextCompat.getColor(context, R.color.horcrux_base_blue1)
    }
    val titleVisibility = if (attachment.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    val contentVisibility = if (attachment.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    val contentTextColor: Int = try {
        ContextCompat.getColor(context, R.color.horcrux_base_black4)
    } catch (ex: Exception) {
        ContextCompat.getColor(context, R.color.horcrux_base_black4)
    }
    val contentText: String? = attachment.text
    /**
     * The images are copied into a new mutable list that the image adapter holds.
     */
    val imageAdapter = AttachmentItemImageAdapter(attachment.images.toMutableList(), attachment.url)

    private fun isLegalUrl(str: String?): Boolean {
        if (str.isNullOrEmpty()) {
            return false
        }
        return URLUtil.isNetworkUrl(str) || str.startsWith("dchat://")
    }

    val titleText: CharSequence?
        get() {
            // A missing title gives null, and a title whose url is missing or rejected comes back
            // as plain text.
            var str = attachment.title ?: return null
            val url: String? = attachment.url
            url ?: return str
            if (!isLegalUrl(url)) {
                return str
            }

            val sbuilder = SpannableStringBuilder(str)
            // The span runs from 0 to the title length, so a title "Docs" is a link across all
            // four characters; a click hands the span's url to the web view.
            sbuilder.setSpan(
                DIMCommonUrlSpan(
                    url,
                    false,
                    object : DIMOnClickLinkListener {
                        override fun onClick(view: View, type: Int, url: String) {
                            HorcruxChatActivityNavigator.startOrangeWebView(context, url)
                        }
                    }
                ),
                0,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return sbuilder
        }
}

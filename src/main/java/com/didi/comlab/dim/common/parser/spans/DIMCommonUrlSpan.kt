package com.didi.comlab.dim.common.parser.spans

import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.webkit.URLUtil

import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener

import java.util.regex.Pattern

/**
 * A tappable link: on click it works out what the url is (vchannel, email, phone, contact or
 * channel link, web link, other) and hands the kind to the listener as the position argument.
 */
class DIMCommonUrlSpan(
    url: String,
    private val needHighlight: Boolean,
    private val onClickLink: DIMOnClickLinkListener?
) : URLSpan(url) {

    companion object {
        const val URL_TYPE_PHONE = 0
        const val URL_TYPE_VCHANNEL_ID = 1
        const val URL_TYPE_EMAIL = 2
        const val URL_TYPE_LINK = 3
        const val URL_TYPE_DICHAT_CONTACT = 4
        const val URL_TYPE_DICHAT_CHANNEL = 5
        const val URL_TYPE_OTHER_TYPE = 6
        const val URL_TYPE_MARKDOWN_IMAGE = 7

        private const val HIGHLIGHT_COLOR = "#3160a4"
        private val PATTERN_VCHANNEL = Pattern.compile("^vchannel/(=\\w+)$", Pattern.CASE_INSENSITIVE)
        internal val PATTERN_PHONE_NUMBER = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$")
        internal val PATTERN_EMAIL = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")

        private const val PATTERN_CONTACT = "https://im.chat.example/contact"
        private const val PATTERN_CHANNEL = "https://im.chat.example/channel"

        /** The kind of link that [url] is, in the order the click checks it. */
        fun typeOf(url: String): Int {
            val uri = Uri.parse(url)
            if (uri.scheme == "internal" && PATTERN_VCHANNEL.matcher(uri.schemeSpecificPart).find()) {
                return URL_TYPE_VCHANNEL_ID
            }
            if (PATTERN_EMAIL.matcher(url).find()) return URL_TYPE_EMAIL
            if (PATTERN_PHONE_NUMBER.matcher(url).find()) return URL_TYPE_PHONE
            if (URLUtil.isNetworkUrl(url)) {
                if (url.startsWith(PATTERN_CONTACT) && uri.getQueryParameter("name") != null) {
                    return URL_TYPE_DICHAT_CONTACT
                }
                if (url.startsWith(PATTERN_CHANNEL) && uri.getQueryParameter("id") != null &&
                    uri.getQueryParameter("token") != null && uri.getQueryParameter("uid") != null) {
                    return URL_TYPE_DICHAT_CHANNEL
                }
                return URL_TYPE_LINK
            }
            return URL_TYPE_OTHER_TYPE
        }
    }

    override fun onClick(widget: View) {
        val type = typeOf(url)
        // A vchannel link hands on its id ("=abc" from "internal:vchannel/=abc"), the rest the url.
        val content = if (type == URL_TYPE_VCHANNEL_ID) {
            PATTERN_VCHANNEL.matcher(Uri.parse(url).schemeSpecificPart).let { it.find(); it.group(1) ?: url }
        } else url
        onClickLink?.onClick(widget, type, content)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        if (needHighlight) {
            try {
                ds.color = Color.parseColor(HIGHLIGHT_COLOR)
            } catch (ex: Exception) {
                Log.w("DIMCommonUrlSpan", "can not parse highlight url color:$HIGHLIGHT_COLOR")
            }
        }
    }
}

/*
 * Classifies a tapped link by the shape of its url and passes it to the onClickUrl callback along
 * with one of the URL_TYPE codes. onClick tries the parsers in a fixed order: internal vchannel,
 * then email, then phone number, then network url. The first parser that claims the url wins, and
 * anything left unclaimed is reported as URL_TYPE_OTHER_TYPE. updateDrawState separately applies
 * the underline flag and the optional highlight color.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.webkit.URLUtil

import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.tryOptional

import java.util.regex.Pattern

class CommonUrlSpan(
    url: String,
    private val needHighlight: Boolean = true,
    private val onClickUrl: ((View, Int, String) -> Unit)? = null,
    private val highlightColor: String = DEFAULT_HIGHLIGHT_COLOR,
    private val underLine: Boolean = false
) : URLSpan(url) {

    /**
     * Type codes passed as the second argument of onClickUrl, so the callback can branch on what
     * kind of target was tapped.
     */
    companion object {
        const val URL_TYPE_PHONE = 0
        const val URL_TYPE_VCHANNEL_ID = 1
        const val URL_TYPE_EMAIL = 2
        const val URL_TYPE_LINK = 3
        const val URL_TYPE_DICHAT_CONTACT = 4
        const val URL_TYPE_DICHAT_CHANNEL = 5
        const val URL_TYPE_OTHER_TYPE = 6
        const val URL_TYPE_MARKDOWN_IMAGE = 7

        private const val DEFAULT_HIGHLIGHT_COLOR = "#3160a4"
        /**
         * Applied to the scheme-specific part; group 1 keeps the leading equals sign, so
         * "internal:vchannel/=abc" yields "=abc".
         */
        private val PATTERN_VCHANNEL = Pattern.compile("^vchannel/(=\\w+)$", Pattern.CASE_INSENSITIVE)
        /**
         * Anchored at both ends, so the whole url must be a listed three-digit prefix followed by
         * exactly eight digits; any text around the number makes it fail.
         */
        private val PATTERN_PHONE_NUMBER = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$")
        private val PATTERN_EMAIL = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")

        /**
         * Compared with startsWith against the raw url, so query strings or further path segments
         * after these prefixes still match.
         */
        private var PATTERN_CONTACT = "https://im.chat.example/contact"
        private var PATTERN_CHANNEL = "https://im.chat.example/channel"
    }

    /**
     * Each handler returns true once it has claimed the url, even when onClickUrl is null, and
     * that stops the later checks from running.
     */
    override fun onClick(widget: View) {
        if (handleVChannel(widget)) {
            return
        }
        if (handleEmail(widget)) {
            return
        }
        if (handlePhoneNumber(widget)) {
            return
        }
        if (handleNetworkUrl(widget)) {
            return
        }
        onClickUrl?.invoke(widget, URL_TYPE_OTHER_TYPE, url)
    }

    private fun handleNetworkUrl(widget: View): Boolean {
        if (URLUtil.isNetworkUrl(url)) {
            val uri = Uri.parse(url)
            // A contact link needs a name query parameter; without it the url falls through to the
            // channel check and then to a plain link.
            if (url.startsWith(PATTERN_CONTACT) && uri.getQueryParameter("name") != null) {
                onClickUrl?.invoke(widget, URL_TYPE_DICHAT_CONTACT, url)
                return true
            }
            if (url.startsWith(PATTERN_CHANNEL)) {
                val id = uri.getQueryParameter("id")
                val token = uri.getQueryParameter("token")
                val userId = uri.getQueryParameter("uid")
                // All three parameters must be present; a channel url missing any of them is still
                // reported, but as URL_TYPE_LINK.
                if (id != null && token != null && userId != null) {
                    onClickUrl?.invoke(widget, URL_TYPE_DICHAT_CHANNEL, url)
                    return true
                }
            }
            onClickUrl?.invoke(widget, URL_TYPE_LINK, url)
            return true
        }
        return false
    }

    private fun handlePhoneNumber(widget: View): Boolean {
        // The return inside also exits handlePhoneNumber with true; false is reached only when
        // parsing gave null.
        parsePhoneNumber()?.also { phoneNumber ->
            onClickUrl?.invoke(widget, URL_TYPE_PHONE, phoneNumber)
            return true
        }
        return false
    }

    private fun handleEmail(widget: View): Boolean {
        parseEmail()?.also { email ->
            onClickUrl?.invoke(widget, URL_TYPE_EMAIL, email)
            return true
        }
        return false
    }

    private fun handleVChannel(widget: View): Boolean {
        parseVChannel()?.also { vChannel ->
            onClickUrl?.invoke(widget, URL_TYPE_VCHANNEL_ID, vChannel)
            return true
        }
        return false
    }

    private fun parseVChannel(): String? {
        val uri = Uri.parse(url)
        // Only "internal:" URLs can carry a vchannel reference
        if (uri.scheme == null || uri.scheme != "internal") {
            return null
        }
        val matcher = PATTERN_VCHANNEL.matcher(uri.schemeSpecificPart)
        if (matcher.find()) {
            return tryOptional { matcher.group(1) }
        }
        return null
    }

    private fun parseEmail(): String? {
        val matcher = PATTERN_EMAIL.matcher(url)
        return if (matcher.find()) url else null
    }

    private fun parsePhoneNumber(): String? {
        val matcher = PATTERN_PHONE_NUMBER.matcher(url)
        return if (matcher.find()) url else null
    }

    /**
     * Does not call the URLSpan implementation, so when needHighlight is false the paint color
     * stays as the text already had it. Color.parseColor throws on a malformed string; that is
     * logged and replaced by the same value as DEFAULT_HIGHLIGHT_COLOR.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = underLine
        if (needHighlight) {
            try {
                ds.color = Color.parseColor(highlightColor)
            } catch (ex: Exception) {
                Herodotus.w("can not parse highlight url color:$highlightColor")
                ds.color = Color.parseColor("#3160a4")
            }

        }
    }
}

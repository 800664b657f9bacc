package com.didi.comlab.dim.common.parser.spans

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan

/**
 * A tappable link: base's [CommonUrlSpan] works out what the url is (vchannel, email, phone,
 * contact or channel link, web link, other) and this hands the kind to the listener as the
 * position argument.
 */
class DIMCommonUrlSpan @JvmOverloads constructor(
    url: String,
    needHighlight: Boolean,
    onClickLink: DIMOnClickLinkListener?,
    highlightColor: String? = null
) : URLSpan(url) {

    private val span = (onClickLink?.let { listener ->
        { view: View, type: Int, content: String -> listener.onClick(view, type, content) }
    }).let { onClickUrl ->
        // A link without its own colour keeps base's highlight colour.
        if (highlightColor == null) CommonUrlSpan(url, needHighlight, onClickUrl)
        else CommonUrlSpan(url, needHighlight, onClickUrl, highlightColor)
    }

    override fun onClick(widget: View) = span.onClick(widget)

    override fun updateDrawState(ds: TextPaint) = span.updateDrawState(ds)
}

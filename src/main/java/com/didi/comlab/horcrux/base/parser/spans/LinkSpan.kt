/*
 * Clickable link span that forwards taps, together with its link, to a Markwon resolver, and never
 * underlines.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(
    private val link: String,
    private val needHighlight: Boolean?,
    private val resolver: ru.noties.markwon.spans.LinkSpan.Resolver
) : ClickableSpan() {

    override fun onClick(widget: View) {
        resolver.resolve(widget, link)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // A null or false needHighlight leaves the paint color unchanged; only true applies the
        // highlight color.
        needHighlight ?: return
        if (needHighlight) {
            ds.color = Color.parseColor("#3160a4")
        }
    }

    fun getLink() = link
}

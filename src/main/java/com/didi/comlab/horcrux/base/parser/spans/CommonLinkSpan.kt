/*
 * Colors link text and passes the stored content to the click callback. A null color falls back to
 * DEFAULT_LINK_COLOR.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CommonLinkSpan(private val content: String, private val color: String?,
                     private val onClickSpan: ((String) -> Unit)? = null) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // The color is parsed on every draw-state update, and an unparsable string makes
        // parseColor throw. super is not called, so no underline is set.
        ds.color = Color.parseColor(color ?: DEFAULT_LINK_COLOR)
    }

    override fun onClick(widget: View) {
        onClickSpan?.invoke(content)
    }

    companion object {
        private const val DEFAULT_LINK_COLOR = "#3160A4"
    }
}

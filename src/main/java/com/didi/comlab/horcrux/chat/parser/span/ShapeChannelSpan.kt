/*
 * A clickable span for a channel. It is coloured blue by default, or grey when needHighlight is
 * false, and passes the channel id to an optional click callback.
 */
package com.didi.comlab.horcrux.chat.parser.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ShapeChannelSpan(private val id: String?,
                       private val needHighlight: Boolean = true,
                       private val onChannelClick: ((String) -> Unit)? = null) : ClickableSpan() {

    companion object {
        private val normalColor = Color.parseColor("#999999")
        private val highlightColor = Color.parseColor("#3160a4")
    }

    /**
     * super is not called, so the span never gets the default link underline or link colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = when {
            needHighlight -> highlightColor
            else -> normalColor
        }
    }

    override fun onClick(v: View) {
        // A click does nothing when either the id or the callback is null.
        id?.run {
            onChannelClick?.invoke(id)
        }
    }

}

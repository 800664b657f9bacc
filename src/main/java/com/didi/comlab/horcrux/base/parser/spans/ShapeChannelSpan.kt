/*
 * Clickable channel reference that draws itself in highlightColor or normalColor depending on
 * needHighlight and, when tapped, passes its id to onChannelClick.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.didi.comlab.horcrux.core.log.Herodotus

class ShapeChannelSpan(
    private val id: String?,
    private val needHighlight: Boolean = true,
    private val onChannelClick: ((String) -> Unit)? = null
) : ClickableSpan() {

    companion object {
        private val normalColor = Color.parseColor("#999999")
        private val highlightColor = Color.parseColor("#3160a4")
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (needHighlight) highlightColor else normalColor
    }

    override fun onClick(view: View?) {
        // A null id only logs a warning and skips the callback, so the span can still be shown for
        // a channel that has no id.
        id ?: let {
            Herodotus.w("cannot perform click, channelId is null")
            return
        }
        onChannelClick?.invoke(id)
    }
}

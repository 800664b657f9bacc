/*
 * A clickable span for a mentioned user. It colours the text by the highlight flag and passes
 * clicks, with the user's name, to an optional listener.
 */
package com.didi.comlab.horcrux.chat.parser.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.didi.comlab.horcrux.chat.parser.DIMOnClickUserListener

class DIMMessageMentionSpan(private val name: String?,
                            private val highlight: Boolean?,
                            private val onUserClick: DIMOnClickUserListener? = null):
        ClickableSpan() {

    companion object {
        private val normalColor = Color.parseColor("#999999")
        private val highlightColor = Color.parseColor("#3160a4")
    }

    override fun updateDrawState(ds: TextPaint) {
        // A null highlight leaves the paint as it is. Because super is never called, the span also
        // never gets the default link colour or underline.
        val highlight = this.highlight ?: return

        val highlightColor = highlightColor
        val normalColor = normalColor

        ds.color = when {
            highlight -> highlightColor
            else -> normalColor
        }
    }

    override fun onClick(widget: View) {
        // The click does nothing when the name or the listener is null.
        if (name != null) {
            onUserClick?.onClick(widget.context, name)
        }
    }

}

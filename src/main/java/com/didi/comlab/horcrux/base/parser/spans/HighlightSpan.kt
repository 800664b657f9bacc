/*
 * Clickable span that colors its text with a fixed highlight and, when tapped, passes its stored
 * data value to onClickSpan.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class HighlightSpan<T>(private val data: T, private val onClickSpan: (T) -> Unit) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = HIGHLIGHT_COLOR
    }

    override fun onClick(widget: View) {
        onClickSpan(data)
    }

    companion object {
        private val HIGHLIGHT_COLOR = Color.parseColor("#3160a4")
    }
}

/*
 * Colors a mention and sends the stored name to the click callback. A null highlight leaves the
 * text color untouched, and a null name turns a click into a logged warning.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.didi.comlab.horcrux.core.log.Herodotus

class AtUserSpan(private val name: String?,
                 private val highlight: Boolean?,
                 private val onUserClick: ((String) -> Unit)? = null): ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // super is never called, so ClickableSpan's default link color and underline are not
        // applied in either case.
        highlight ?: return

        if (highlight) {
            ds.color = highlightColor
        } else {
            ds.color = normalColor
        }
    }

    override fun onClick(widget: View) {
        val n = name
        if (null == n) {
            Herodotus.w("cannot perform click, name is null!")
            return
        }

        onUserClick?.invoke(n)
    }

    companion object {
        /**
         * Both colors are parsed once, in the companion object, and shared by every instance.
         */
        private val normalColor = Color.parseColor("#999999")
        private val highlightColor = Color.parseColor("#3160a4")
    }
}

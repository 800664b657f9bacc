/*
 * A TextView that runs clickable spans on short taps itself and tells a listener when its last
 * line is ellipsized. onTouchEvent finds the span under the touch, consumes the down and runs the
 * span on an up before the long-press timeout. setText surrounds each change with
 * DIMMarkdownSchedule unschedule and schedule calls.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

import com.didi.comlab.dim.common.parser.markdown.DIMMarkdownSchedule
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator

open class UrlTextView : TextView {

    /**
     * Time of the last down, compared on up to tell a tap from a long press.
     */
    private var startTime = 0L

    var onOverLineListener : OnOverLineListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && text is Spanned) {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        startTime = System.currentTimeMillis()
                    }
                    // Converts view coordinates to layout coordinates by removing padding and
                    // adding scroll.
                    val x = event.x.toInt() - totalPaddingLeft + scrollX
                    val y = event.y.toInt() - totalPaddingTop + scrollY
                    val layout = layout
                    val lineIndex = layout.getLineForVertical(y)
                    val offset = layout.getOffsetForHorizontal(lineIndex, x.toFloat())
                    // A zero-length range at the offset returns the clickable spans covering that
                    // character.
                    val map = (text as Spanned).getSpans(offset , offset, ClickableSpan::class.java)
                    if (map.isNotEmpty()) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            super.onTouchEvent(event)
                            return true
                        } else if (event.action == MotionEvent.ACTION_UP && System.currentTimeMillis() - startTime < ViewConfiguration.getLongPressTimeout()) {
                            val span = map[0]
                            // DIMCommonUrlSpan is tested first, so it runs its own onClick even if
                            // it is also a URLSpan; other URLSpans open through the navigator
                            // instead.
                            when(span) {
                                is DIMCommonUrlSpan -> {
                                    span.onClick(this)
                                }
                                is URLSpan -> HorcruxChatActivityNavigator.startOrangeWebView(context, span.url)
                                else -> span.onClick(this)
                            }
                            return true
                        } else {
                            return super.onTouchEvent(event)
                        }
                    } else {
                        return super.onTouchEvent(event)
                    }
                }
                else -> {
                    return super.onTouchEvent(event)
                }
            }
        } else {
            return super.onTouchEvent(event)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layout?.let { layout ->
            if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                onOverLineListener?.onOverLine()
            }
        }
    }

    interface OnOverLineListener {
        fun onOverLine()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Unschedules before the text changes and schedules again after it.
        DIMMarkdownSchedule.unschedule(this)
        super.setText(text, type)
        DIMMarkdownSchedule.schedule(this)
    }
}

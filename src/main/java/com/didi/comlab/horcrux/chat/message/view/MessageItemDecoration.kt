/*
 * Draws a gray prompt, such as a do-not-disturb or block notice, beneath the list item at the
 * adapter's prompt index. getItemOffsets reserves a 22 dp band under that item. onDraw finds that
 * item among the visible children and passes its bottom edge to drawPromptText, which centers the
 * text horizontally on the screen. Both the text, from the prompt type, and its size, from the
 * team style, are resolved once at construction; an unknown type draws nothing but still reserves
 * the band.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.BaseMessageRecyclerAdapter
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.config.TextSizeStyle

class MessageItemDecoration constructor(
        private val activity: Activity,
        private val adapter: BaseMessageRecyclerAdapter,
        promptType: String? = null) :
        RecyclerView.ItemDecoration() {
    private val mDatetimeTextPaint = Paint()
    private val screenWidth: Int = DensityUtil.getScreenWidthInPx(activity)
    private val centerX: Int = screenWidth / 2
    /**
     * Height in pixels of the band reserved below the prompt item, also used as the scroll step
     * after drawing.
     */
    private val viewHeight: Int = DensityUtil.dip2px(activity, 22F)
    private val promptText = getPromptText(promptType)

    init {
        mDatetimeTextPaint.textSize = DensityUtil.sp2px(activity, getSuitableTextSize()).toFloat()
        mDatetimeTextPaint.color = ContextCompat.getColor(activity, R.color.horcrux_chat_grey2)
        mDatetimeTextPaint.isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // This compares the adapter position, while onDraw compares the layout position, against
        // the same prompt index.
        if (parent.getChildAdapterPosition(view) == adapter.getPromptIndex()) {
            outRect.set(0, 0, 0, viewHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0..childCount) {
            parent.getChildAt(i)?.let {
                val position = (it.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                if (position == adapter.getPromptIndex()) {
                    promptText?.run { drawPromptText(c, this, it.bottom.toFloat(), parent) }
                }
            }
        }
    }

    private fun drawPromptText(canvas: Canvas, grayTips: String, top: Float, view: RecyclerView) {
        val rect = Rect()
        val promptText = grayTips
        val textWidth = mDatetimeTextPaint.measureText(promptText)
        if (textWidth > screenWidth) {
            // Too wide for one line: break after the first "." into two centered lines
            val splitIndex = grayTips.indexOf(".")
            mDatetimeTextPaint.getTextBounds(promptText, 0, splitIndex + 1, rect)
            val firstTextWidth = rect.width()
            val firstFontMetrics = mDatetimeTextPaint.fontMetrics
            // Centers the first line vertically on top, the item's bottom edge: with ascent -10
            // and descent 3, the baseline sits 3.5 px below it.
            val firstBaseline =
                    top + ((Math.abs(firstFontMetrics.ascent)
                            - firstFontMetrics.descent) / 2)
            val firstTextX = centerX - (firstTextWidth / 2.0f)
            val firstText = grayTips.substring(0, splitIndex + 1)
            canvas.drawText(firstText, firstTextX, firstBaseline, mDatetimeTextPaint)

            mDatetimeTextPaint.getTextBounds(promptText, splitIndex.coerceAtLeast(0), promptText.length, rect)
            val secondTextWidth = rect.width()
            val secondTextX = centerX - (secondTextWidth / 2.0f)
            // The second line sits one text size below the first; with a 30 px text size and the
            // first baseline at top + 3.5, it lands at top + 33.5.
            val secondBaseline =
                    firstBaseline + mDatetimeTextPaint.textSize
            val secondText = grayTips.substring(splitIndex + 1)
            canvas.drawText(secondText, secondTextX, secondBaseline, mDatetimeTextPaint)
        } else {
            mDatetimeTextPaint.getTextBounds(promptText, 0, promptText.length, rect)
            val promptTextWidth = rect.width()
            val fontMetrics = mDatetimeTextPaint.fontMetrics
            // Centers a single line in the band: with viewHeight 44 px, ascent -10 and descent 3,
            // the baseline is top + 22 + 3.5 = top + 25.5.
            val dateBaseline = top + viewHeight / 2 +
                    ((Math.abs(fontMetrics.ascent)
                            - fontMetrics.descent) / 2)
            canvas.drawText(promptText, centerX - (promptTextWidth / 2.0f), dateBaseline, mDatetimeTextPaint)

        }


        // This runs on each draw that reaches it: while the list is idle and can still scroll
        // down, it scrolls by the band height.
        if (view.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (view.canScrollVertically(1)) {
                view.scrollBy(0, viewHeight)
            }
        }
    }

    private fun getSuitableTextSize(): Float {
        // Sizes in sp are 10 for NORMAL, 11 for MEDIUM and 12 for LARGE; a missing team context or
        // style falls back to 10.
        val baseTextSize = 10F
        val sizeStyle = TeamContext.current()?.localeTextSizeStyle
        return sizeStyle?.run {
            val step = when (this) {
                TextSizeStyle.NORMAL -> 0
                TextSizeStyle.MEDIUM -> 1
                TextSizeStyle.LARGE -> 2
            }
            return@run baseTextSize + step
        } ?: baseTextSize
    }

    /**
     * Any type outside the four constants, including null, yields null and suppresses the drawn
     * text.
     */
    private fun getPromptText(promptType: String?): String? {
        return when (promptType) {
            PROMPT_TYPE_DND -> activity.getString(R.string.horcrux_chat_dnd_tips)
            PROMPT_TYPE_BLOCK -> activity.getString(R.string.horcrux_chat_block_user_prompt)
            PROMPT_TYPE_BE_BLOCK -> activity.getString(R.string.horcrux_chat_be_block_prompt)
            PROMPT_TYPE_LEAVE -> activity.getString(R.string.horcrux_chat_user_leave_emp)
            else -> null
        }
    }

    companion object {
        const val PROMPT_TYPE_DND = "dnd_prompt"
        const val PROMPT_TYPE_BLOCK = "block"
        const val PROMPT_TYPE_LEAVE = "leave_prompt"
        const val PROMPT_TYPE_BE_BLOCK = "be_block"

        /**
         * Maps a block status to a prompt type: "BLOCK" and "MUTUAL_BLOCK" give PROMPT_TYPE_BLOCK,
         * "BE_BLOCKED" gives PROMPT_TYPE_BE_BLOCK, and anything else gives null.
         */
        fun getBlockType(blockType: String?): String? {
            return when (blockType) {
                "BLOCK", "MUTUAL_BLOCK" -> PROMPT_TYPE_BLOCK
                "BE_BLOCKED" -> PROMPT_TYPE_BE_BLOCK
                else -> null
            }
        }
    }
}

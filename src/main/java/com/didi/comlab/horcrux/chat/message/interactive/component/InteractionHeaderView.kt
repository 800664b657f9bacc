/*
 * Builds the coloured header block of an interactive message from an InteractiveHeader. The
 * constructor runs initViews, which makes this a vertical layout, tints the header background
 * drawable with the header colour and adds a bold title and a dimmer subtitle in the order the
 * title asks for. Both text views are created lazily on first use inside initViews, so neither is
 * built when the header has no title. Text goes through emoji parsing, and the default background
 * swaps the white text for black.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveHeader
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.status.AutoEllipsisSpanTextView
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.show

class InteractionHeaderView(context: Context, private val header: InteractiveHeader)
    : LinearLayoutCompat(context) {

    /**
     * Pixel sizes converted once from dp for the margins and padding used below.
     */
    private val dp3 = DensityUtil.dip2px(context, 3f)
    private val dp9 = DensityUtil.dip2px(context, 9f)
    private val dp11 = DensityUtil.dip2px(context, 11f)

    private val mTitleView: AutoEllipsisSpanTextView by lazy {
        AutoEllipsisSpanTextView(context, null).apply {
            ellipsize = TextUtils.TruncateAt.END
            // First argument is extra spacing in pixels; the multiplier stays at 1.
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, context.resources.displayMetrics), 1f)
            maxLines = 2
            setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    private val mSubTitleView: AutoEllipsisSpanTextView by lazy {
        AutoEllipsisSpanTextView(context, null).apply {
            ellipsize = TextUtils.TruncateAt.END
            alpha = 0.8f
            maxLines = 2
            setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    init {
        initViews()
    }

    private fun initViews() {
        // A null title leaves the view empty, with no orientation, padding, background or children
        // set.
        header.title?.let { title ->
            orientation = VERTICAL
            setPadding(dp9, dp11, dp9, dp11)

            (ContextCompat.getDrawable(context, R.drawable.bg_interaction_header) as? GradientDrawable)?.let { drawable ->
                drawable.setColor(Color.parseColor(header.getBackgroundColor()))
                background = drawable
                // One params object, with 3dp above and below, serves as this view's own layout
                // params and as the params for both children.
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, dp3, 0, dp3)
                }
                layoutParams = params

                // When reverse is set, the subtitle is placed above the title.
                if (title.reverse) {
                    addView(mSubTitleView, params)
                    addView(mTitleView, params)
                } else {
                    addView(mTitleView, params)
                    addView(mSubTitleView, params)
                }

                mTitleView.show(title.text.isNotEmpty())
                mSubTitleView.show(title.subText.isNotEmpty())

                mTitleView.text = HorcruxParser.parseEmoji(context, title.text)
                mSubTitleView.text = HorcruxParser.parseEmoji(context, title.subText)

                // Both views start white. On the default background they are recoloured black
                // after their text is set.
                if (header.isDefaultBackgroundColor()) {
                    val textColor = ContextCompat.getColor(context, R.color.horcrux_chat_black)
                    mTitleView.setTextColor(textColor)
                    mSubTitleView.setTextColor(textColor)
                }
            }
        }
    }
}

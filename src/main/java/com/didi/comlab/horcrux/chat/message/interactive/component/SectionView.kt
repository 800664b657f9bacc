/*
 * Shows a section of an interactive message in one text view. renderComponent joins the section's
 * text elements into a single spannable, parsing each one as markdown unless it opts out, and
 * hides the view when the result is empty.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.setDynamicTextSize

class SectionView : CommonComponent<InteractiveAction.Section>(R.layout.horcrux_chat_item_interaction_section) {

    private lateinit var tvContent: TextView

    override fun initViews(view: View) {
        tvContent = view.findViewById(R.id.tv_content)
        tvContent.setDynamicTextSize(16, 2)
    }

    override fun renderComponent(data: InteractiveAction.Section) {
        // Null text becomes an empty list, which leaves the builder empty and hides the view.
        val text = data.text ?: arrayListOf()
        val builder = SpannableStringBuilder()

        text.forEachIndexed { index, textElement ->
            // Text is treated as markdown unless explicitly disabled
            val charSequence = if (textElement.markdown ?: true) {
                HorcruxTextParserHelper.parseText(context, textElement.value, true)
            } else {
                textElement.value
            }
            builder.append(charSequence)
            // Newlines go only between elements, so three elements give two line breaks and none
            // after the last.
            if (index != text.size - 1) {
                builder.append("\n")
            }
        }

        if (builder.isEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = builder
        }
    }
}

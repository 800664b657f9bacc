/*
 * Renders a list of tappable quick-reply lines for an interactive message. Each render clears the
 * container and adds one UrlTextView per child, with the child's whole text wrapped in a link
 * span. Tapping a line reports the value to the listener twice: first as a data change under the
 * action's name, then as a quick reply that carries JSON metadata tagged with the quick-reply
 * source.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.setDynamicTextSize
import com.didi.comlab.horcrux.chat.view.UrlTextView
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMetaDataModel
import com.didi.comlab.horcrux.core.util.GsonSingleton

class QuickReplyView : CommonComponent<InteractiveAction.QuickReply>(
    R.layout.horcrux_chat_item_interaction_quick_reply) {

    companion object {
        /**
         * Source tag written into the metadata of every quick reply sent from this view.
         */
        private const val QUICK_REPLY_SOURCE = "interaction:quick-reply"
    }

    private lateinit var llContainer: LinearLayout

    override fun initViews(view: View) {
        llContainer = view.findViewById(R.id.ll_container)
    }

    override fun renderComponent(data: InteractiveAction.QuickReply) {
        val children = data.children
        // Null or empty children clears any rows from an earlier render and returns early.
        if (children.isNullOrEmpty()) {
            llContainer.removeAllViews()
            return
        }

        // Clearing first keeps repeated renders from stacking rows.
        llContainer.removeAllViews()

        children.forEachIndexed { index, quickReplyText ->
            val view = UrlTextView(context)
            view.setDynamicTextSize(16, 2)

            val dp3 = DensityUtil.dip2px(context, 3f)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            // The first row gets only a bottom margin, while later rows get 3dp top and bottom.
            // Neighbouring rows therefore sit 6dp apart, with no gap above the first row.
            if (index == 0) {
                params.setMargins(0, 0, 0, dp3)
            } else {
                params.setMargins(0, dp3, 0, dp3)
            }
            view.layoutParams = params

            quickReplyText.text.let {
                val spannable = SpannableStringBuilder(it)
                // The span covers the whole text, from 0 to its length. The reply text is also
                // passed to DIMCommonUrlSpan together with the child's colour.
                spannable.setSpan(DIMCommonUrlSpan(
                        quickReplyText.text,
                        true,
                        object : DIMOnClickLinkListener {
                            override fun onClick(view: View, linkIndex: Int, url: String) {
                                val metaDataModel = MessageContentModel()
                                metaDataModel.metadata = MessageMetaDataModel(QUICK_REPLY_SOURCE)

                                // With no listener set, a tap does nothing beyond building the
                                // metadata.
                                mListener?.onDataChange(data.name, url)
                                mListener?.onQuickReplyClick(url, GsonSingleton.toJson(metaDataModel))
                            }
                        },
                        quickReplyText.color), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                view.text = spannable
            }
            llContainer.addView(view)
        }
    }
}

/*
 * Binds each `Message` to a row that shows the author's avatar, name, a formatted time and a body
 * view built by `CommonMessageItemViewFactory`. A long press on a body opens a copy popup that is
 * shared by all rows. Card-style messages get different end constraints from other messages, so
 * rows are re-laid out on every bind.
 */
package com.didi.comlab.horcrux.chat.message.combined

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.view.CommonMessageItemViewFactory
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isChannelCardMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isLinkMessage
import com.didi.comlab.horcrux.core.data.extension.isNewsMessage
import com.didi.comlab.horcrux.core.data.extension.isNotificationMessage
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import kotlinx.android.synthetic.main.horcrux_chat_item_common_msg_wrapper.view.*

class CombinedMessageListAdapter(context: Context, val collectionId: String? = null) : DIMBaseRecyclerAdapter<Message, BaseViewHolder>(R.layout.horcrux_chat_item_common_msg_wrapper, ArrayList<Message>()) {

    // Created once per adapter and reused for every row's long press.
    private val mCopyActionPopupWindow: CopyActionPopupWindow = CopyActionPopupWindow(context)

    // These message kinds count as card layouts; in `convert` this decides how the body is
    // constrained against the date.
    private fun isCardLayoutMessage(message: Message): Boolean {
        return message.isFileMessage() || message.isLinkMessage() || message.isNewsMessage() ||
                message.isNotificationMessage() || message.isChannelCardMessage()
    }

    // Rows are recycled, so each step replaces whatever an earlier message left in the row.
    override fun convert(holder: BaseViewHolder, message: Message) {
        holder.itemView.apply {
            val user = message.fetchAuthor()

            // The author lookup may return null; then a null URL and name are passed on.
            ImageLoader.loadCircleImage(user?.avatarUrl, iv_avatar)

            tv_name.text = user?.displayName()
            tv_date.text = DateUtil.prettyDatetime(context, message.createdTs)
            iv_more.visibility = View.GONE

            cl_content.apply {
                // Without clearing, a recycled row would keep the previous message's body next to
                // the new one.
                removeAllViews()
                // Returning true consumes the long press after the event is traced and the copy
                // popup is shown for this message.
                addView(CommonMessageItemViewFactory.createMessageBodyView(this, message, View.OnLongClickListener { view ->
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_COMBINE_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_COMBINE_MENU_CLICK)
                    mCopyActionPopupWindow.show(view, message, StatisticConst.TraceCat.TRACE_CAT_COMBINE_MESSAGE)
                    return@OnLongClickListener true
                }, collectionId, true))
            }

            // The root's current constraints are copied, and only the end anchor and margin of the
            // content are changed; both branches set them, so a recycled row never keeps the other
            // layout.
            val constraintSet = ConstraintSet()
            constraintSet.clone(root)
            if (isCardLayoutMessage(message)) {
                // Card bodies end at the date's start with a 4dp gap, so they sit left of the date
                // column.
                constraintSet.connect(cl_content.id, ConstraintSet.END, tv_date.id, ConstraintSet.START)
                constraintSet.setMargin(cl_content.id, ConstraintSet.END, DensityUtil.dip2px(context, 4f))
            } else {
                // Other bodies end aligned with the date's end, with no margin, so they may span
                // under the date column.
                constraintSet.connect(cl_content.id, ConstraintSet.END, tv_date.id, ConstraintSet.END)
                constraintSet.setMargin(cl_content.id, ConstraintSet.END, 0)
            }
            constraintSet.applyTo(root)
        }
    }
}

/*
 * Binds each PinResponse into a common message row showing the author's avatar and name, the pin's
 * update time, and a body view rebuilt on every bind. Tapping the row or its more icon reports the
 * holder's position and message to onMoreClickListener. Row taps are ignored while the shared copy
 * popup is showing. A long press on the body records a trace event and opens that popup.
 */
package com.didi.comlab.horcrux.chat.pin

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.view.CommonMessageItemViewFactory
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.model.response.PinResponse
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import kotlinx.android.synthetic.main.horcrux_chat_item_common_msg_wrapper.view.*

class PinMessageListAdapter(private val copyActionPopupWindow: CopyActionPopupWindow,
                            private val onMoreClickListener: (Int, Message) -> Unit) :
        DIMBaseRecyclerAdapter<PinResponse, BaseViewHolder>(R.layout.horcrux_chat_item_common_msg_wrapper,
                ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: PinResponse) {
        val message = item.message
        holder.itemView.run {
            // The author may be null, in which case a null avatar URL is loaded and the name is
            // set to null.
            message.fetchAuthor().also {
                val avatarUrl = it?.avatarUrl
                ImageLoader.loadCircleImage(avatarUrl, iv_avatar)
                tv_name.text = it?.displayName()
            }
            // Shows when the pin was updated, not when the message was sent.
            tv_date.text = DateUtil.prettyDatetime(context, item.updateAt)
            iv_more.setOnClickListener {
                // layoutPosition is read at click time, so it stays correct after rows above are
                // added or removed.
                onMoreClickListener(holder.layoutPosition, message)
            }
            setOnClickListener {
                if (copyActionPopupWindow.isShowing) return@setOnClickListener
                onMoreClickListener(holder.layoutPosition, message)
            }
            cl_content.run content@{
                // Recycled rows still hold the previous item's body view, so it is cleared before
                // adding the new one.
                removeAllViews()
                this.addView(CommonMessageItemViewFactory.createMessageBodyView(this, message, View.OnLongClickListener {
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_PIN_LIST,
                            StatisticConst.TraceEvent.TRACE_EVENT_PIN_LIST_LONG_PRESS)
                    copyActionPopupWindow.show(it, message, StatisticConst.TraceCat.TRACE_CAT_PIN_LIST)
                    // Returning true consumes the long press, so no click follows it.
                    return@OnLongClickListener true
                }))
            }
        }
    }

}

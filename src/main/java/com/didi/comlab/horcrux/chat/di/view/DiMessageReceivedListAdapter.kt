/*
 * Fills each row of the received-message list from a DiMessageReceivedViewBean and wires two taps
 * per row. Tapping the row logs an event and opens the detail screen. Tapping the state label logs
 * a different event, shows the row as confirmed at once and passes the item id to
 * confirmClickListener. Rows are recycled, so every bind sets the text, colour, enabled state and
 * margin again from the item.
 */
package com.didi.comlab.horcrux.chat.di.view

import androidx.core.content.ContextCompat
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageReceivedViewBean
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

/**
 * confirmClickListener gets the id of the item whose label was tapped. This adapter never changes
 * item.isReplied itself.
 */
class DiMessageReceivedListAdapter(
    val confirmClickListener: (String) -> Unit
) :
    DIMBaseRecyclerAdapter<DiMessageReceivedViewBean, BaseViewHolder>(R.layout.horcrux_chat_item_di_message_received) {

    override fun convert(holder: BaseViewHolder, item: DiMessageReceivedViewBean) {
        holder.setText(R.id.tv_content, item.content)
        holder.setText(
            R.id.tv_author,
            String.format(mContext.getString(R.string.horcrux_chat_di_send), item.author, item.createTime)
        )
        // The label text and colour come only from item.isReplied. A row rebound before its item
        // changes falls back to the to-confirm look.
        if (item.isReplied) {
            holder.setText(R.id.tv_state, mContext.getString(R.string.horcrux_chat_di_msg_confirmed))
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.horcrux_chat_grey4))
        } else {
            holder.setText(R.id.tv_state, mContext.getString(R.string.horcrux_chat_di_msg_to_confirm))
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.horcrux_base_orange2))
        }
        // A disabled view does not react to taps, so a replied row's label cannot trigger the
        // confirm path again.
        holder.setEnabled(R.id.tv_state, !item.isReplied)
        holder.itemView.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_TAB_DETAIL_CLICK)
            // The current reply state goes to the detail screen. The last flag is false here,
            // while the sent list passes true.
            HorcruxChatActivityNavigator.startDiMessageDetailActivity(mContext, item.id, item.isReplied, false)
        }
        holder.getView<TextView>(R.id.tv_state).setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_TAB_CONFIRMED_CLICK)
            // The label is switched to the confirmed look before the listener runs, so the change
            // shows without waiting for the view model.
            holder.setText(R.id.tv_state, mContext.getString(R.string.horcrux_chat_di_msg_confirmed))
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.horcrux_chat_grey4))
            holder.setEnabled(R.id.tv_state, false)
            confirmClickListener.invoke(item.id)
        }
        // Margins are set again on every bind because a recycled view may keep the margin from its
        // earlier position. With 5 items, position 4 gets 0 and positions 0 to 3 get 10dp
        // converted to pixels.
        if (DIMCore.isRainbowBusinessType()) {
            // The cast expects the item view to sit in a RecyclerView.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // The last item has no bottom margin
            if (holder.adapterPosition == getDataCount() - 1) {
                params.setMargins(0, 0, 0, 0)
            } else {
                params.setMargins(0, 0, 0, DensityUtil.dip2px(holder.itemView.context, 10f))
            }
            // Assigning the params again makes the view take the new margins.
            holder.itemView.layoutParams = params
        }
    }
}

/*
 * Renders chat messages of the custom type "rainbowOrder" as order cards, bound through the
 * annotation to RainbowOrderMessageModel. The summary comes straight from the model. The list and
 * card builders inflate the same layout and fill it identically: a tip line, then either the order
 * details block or a fallback text, chosen by whether the model carries content. Only the list
 * builder sets the incoming bubble background, and both attach a click listener that shows a short
 * toast when the current user is not the message sender.
 */
package com.didichuxing.rainbow.dim.adapter.custom

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.comlab.horcrux.chat.message.custom.DIMAbstractCustomMessageView
import com.didi.comlab.horcrux.chat.message.custom.annotations.DIMCustomMessageViewAttribute
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.sdk.util.ToastHelper
import com.didichuxing.rainbow.dim.adapter.R

/**
 * Registers this view for the type string and model class; read, reply, read list and recall are
 * enabled for these messages, while copy and repost are disabled.
 */
@DIMCustomMessageViewAttribute(type = "rainbowOrder", cls = RainbowOrderMessageModel::class, enableRead = true, enableReply = true, enableCopy = false, enableReadList = true, enableReCall = true, enableRePost = false)
class RainbowOrderMessage : DIMAbstractCustomMessageView() {

    companion object {
        private const val TAG = "RainbowOrderMessage"
    }

    /**
     *  消息摘要
     */
    override fun displaySummary(context: Context, viewType: ViewType, abstractCustomMessage: DIMAbstractCustomMessage): CharSequence {
        // The cast throws if the framework hands over any other model class, so the model class
        // named in the annotation must stay RainbowOrderMessageModel.
        return (abstractCustomMessage as RainbowOrderMessageModel).summaryValue()
    }

    /**
     *  列表样式
     */
    override fun createMessageItemView(context: Context, abstractCustomMessage: DIMAbstractCustomMessage, message: Message): View {
        val model = abstractCustomMessage as RainbowOrderMessageModel

        //inflate and set custom view
        val view = LayoutInflater.from(context).inflate(R.layout.rainbow_horcrux_chat_message_item_order, null)
        view.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
        val contentLayout = view.findViewById<RelativeLayout>(R.id.order_message_content_layout)
        val noContentLayout = view.findViewById<RelativeLayout>(R.id.order_message_no_content_layout)
        val data = model.orderData

        // set tip view
        val tipView = view.findViewById<TextView>(R.id.order_message_tip)
        // A null model or null tip gives the tip view empty text rather than failing.
        tipView.setText(data?.tip)

        // set special listener
        view.setOnClickListener {
            val uid = TeamContext.current()?.selfUid
            // When there is no current team context, uid is null and Kotlin's nullable equals only
            // matches a null message uid, so the toast normally shows in that case too.
            if(!uid.equals(message.uid)) {
                ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_manager_pc_only)
            }
        }

        // set content view
        if(data != null && data.content != null) {
            contentLayout.visibility = View.VISIBLE
            // Color.parseColor throws on a null or malformed color string; that parse has its own
            // catch, so the remaining fields (addresses, money) are still set.
            try {
                val proTag = view.findViewById<TextView>(R.id.order_message_card_level)
                proTag.text = data.content?.proTag
                val placeTime = view.findViewById<TextView>(R.id.order_message_card_order_time)
                placeTime.text = data.content?.time
                val payStatus = view.findViewById<TextView>(R.id.order_message_pay_status)
                payStatus.text = data.content?.status?.txt
                try { payStatus.setTextColor(Color.parseColor(data.content?.status?.color)) } catch (e: Exception) { Log.i(TAG, "RainbowOrderMessage color error is $e") }
                val origin = view.findViewById<TextView>(R.id.order_message_origin_address)
                origin.text = data.content?.tripStart
                val end = view.findViewById<TextView>(R.id.order_message_end_address)
                end.text = data.content?.tripEnd
                val pay = view.findViewById<TextView>(R.id.order_message_pay_money)
                pay.text = data.content?.money
            } catch (e: Exception) {
                Log.i(TAG, "RainbowOrderMessage error is $e")
            }
        } else {
            noContentLayout.visibility = View.VISIBLE
            val noContentView = view.findViewById<TextView>(R.id.order_message_no_content)

            // A null noContentMessage leaves the fallback text empty while the fallback block is
            // still shown.
            noContentView.setText(data?.noContentMessage)
        }

        return view

    }

    /**
     *  详情样式
     */
    override fun createMessageCardView(context: Context, abstractCustomMessage: DIMAbstractCustomMessage, message: Message): View {
        // Same steps as the list builder, except that no bubble background is set, so the card
        // uses the layout's own background.
        val model = abstractCustomMessage as RainbowOrderMessageModel

        //inflate and set custom view
        val view = LayoutInflater.from(context).inflate(R.layout.rainbow_horcrux_chat_message_item_order, null)
        val contentLayout = view.findViewById<RelativeLayout>(R.id.order_message_content_layout)
        val noContentLayout = view.findViewById<RelativeLayout>(R.id.order_message_no_content_layout)
        val data = model.orderData

        // set tip view
        val tipView = view.findViewById<TextView>(R.id.order_message_tip)
        tipView.setText(data?.tip)

        // set special listener
        view.setOnClickListener {
            // Same sender check as in the list view: any user other than the sender gets the
            // toast, and clicking does nothing else.
            val uid = TeamContext.current()?.selfUid
            if(!uid.equals(message.uid)) {
                ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_manager_pc_only)
            }
        }

        // set content view
        if(data != null && data.content != null) {
            contentLayout.visibility = View.VISIBLE
            try {
                val proTag = view.findViewById<TextView>(R.id.order_message_card_level)
                proTag.text = data.content?.proTag
                val placeTime = view.findViewById<TextView>(R.id.order_message_card_order_time)
                placeTime.text = data.content?.time
                val payStatus = view.findViewById<TextView>(R.id.order_message_pay_status)
                payStatus.text = data.content?.status?.txt
                // Same parse as in the list view: an invalid status color leaves the default text
                // color and the remaining fields of this card are still set.
                try { payStatus.setTextColor(Color.parseColor(data.content?.status?.color)) } catch (e: Exception) { Log.i(TAG, "RainbowOrderMessage color error is $e") }
                val origin = view.findViewById<TextView>(R.id.order_message_origin_address)
                origin.text = data.content?.tripStart
                val end = view.findViewById<TextView>(R.id.order_message_end_address)
                end.text = data.content?.tripEnd
                val pay = view.findViewById<TextView>(R.id.order_message_pay_money)
                pay.text = data.content?.money
            } catch (e: Exception) {
                Log.i(TAG, "RainbowOrderMessage error is $e")
            }
        } else {
            // Reached when the model has no orderData or its content is null; the details block
            // stays at its layout visibility.
            noContentLayout.visibility = View.VISIBLE
            val noContentView = view.findViewById<TextView>(R.id.order_message_no_content)
            noContentView.text = data?.noContentMessage
        }

        return view
    }

}

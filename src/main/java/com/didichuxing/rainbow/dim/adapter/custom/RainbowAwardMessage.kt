/*
 * Turns a custom chat message of type "rainbowAward" into an Android view. createMessageCardView
 * and createMessageItemView run the same steps on the same layout, and only the item view adds a
 * background. Each call casts the model, reads its awardData and fills the tip. It then adds a
 * click listener and shows either the detailed award layout or the no-content layout. No state is
 * kept between calls, since each call inflates a fresh view, and displaySummary supplies the
 * plain-text summary from the model.
 */
package com.didichuxing.rainbow.dim.adapter.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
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
 * Registers this view under the type key "rainbowAward" with RainbowAwardMessageModel as its
 * model. Read, read list, recall and reply are enabled, while repost and copy are off.
 */
@DIMCustomMessageViewAttribute(
    type = "rainbowAward",
    cls = RainbowAwardMessageModel::class,
    enableRead = true,
    enableRePost = false,
    enableReadList = true,
    enableReCall = true,
    enableReply = true,
    enableCopy = false
)
class RainbowAwardMessage : DIMAbstractCustomMessageView() {

    @SuppressLint("SetTextI18n")
    override fun createMessageCardView(context: Context, abstractCustomMessage: DIMAbstractCustomMessage, message: Message): View {
        // Nothing checks the type before this cast, so any other model type throws
        // ClassCastException here.
        val model = abstractCustomMessage as RainbowAwardMessageModel

        val inflater = LayoutInflater.from(context)
        // Because the parent is null, the view is not attached and the layout parameters of the
        // root element in the XML are not kept.
        val cardView = inflater.inflate(R.layout.rainbow_horcrux_chat_message_item_award, null)

        val messageContentLayout = cardView.findViewById<RelativeLayout>(R.id.award_message_content_layout)
        val awardMessageNoContentLayout = cardView.findViewById<RelativeLayout>(R.id.award_message_no_content_layout)

        val awardData = model.awardData

        val tip = cardView.findViewById<TextView>(R.id.award_message_tip)
        // With a null awardData the text is null, which a TextView shows as empty.
        tip.text = awardData?.tip

        cardView.setOnClickListener {
            // This equals is Kotlin's null-safe extension on String?. With no current team context
            // the left side is null, so the toast still shows unless message.uid is also null. A
            // click on the user's own message does nothing.
            if (!TeamContext.current()?.selfUid.equals(message.uid)) {
                //受限
                ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_manager_pc_only)
            }
        }

        //有荣耀数值等信息
        if (awardData != null && awardData.content != null) {
            try {
                // This is made visible before any read that can throw. A failure later in the
                // block leaves the layout shown with only the fields filled so far.
                messageContentLayout.visibility = View.VISIBLE
                val title = cardView.findViewById<TextView>(R.id.award_message_card_title)
                title.text = awardData.content?.title
                val number = cardView.findViewById<TextView>(R.id.award_message_card_number)
                // On an empty awardInfo list, get(0) throws, unlike getOrNull below. The catch
                // then stops all further filling, leaving only the title set.
                number.text = awardData.content?.awardInfo?.get(0)?.title
                val numberSecond = cardView.findViewById<TextView>(R.id.award_message_card_number_second)
                numberSecond.text = awardData.content?.awardInfo?.get(0)?.content
                val time = cardView.findViewById<TextView>(R.id.award_message_card_time)
                // A missing second awardInfo entry, or a missing title or content in it, leaves
                // that part of the text empty.
                time.text = awardData.content?.awardInfo?.getOrNull(1)?.title.orEmpty() + awardData.content?.awardInfo?.getOrNull(1)?.content.orEmpty()

                //和荣耀币相关
                if (awardData.content?.awardStatus?.award != null) {
                    val awardMessageBillCountLayout = cardView.findViewById<LinearLayout>(R.id.award_message_bill_count_layout)
                    // Only this branch touches the bill layout's visibility. Without an award
                    // object it keeps whatever visibility the layout file gives it.
                    awardMessageBillCountLayout.visibility = View.VISIBLE
                    val billInfo = awardData.content?.awardStatus?.award
                    val symbol = cardView.findViewById<TextView>(R.id.award_message_bill_symbol)
                    symbol.text = billInfo?.symbol
                    val billNumber = cardView.findViewById<TextView>(R.id.award_message_bill_number)
                    billNumber.text = billInfo?.number
                    val billUnit = cardView.findViewById<TextView>(R.id.award_message_bill_unit)
                    billUnit.text = billInfo?.unit
                }
                //荣耀币状态
                val status = cardView.findViewById<TextView>(R.id.award_message_bill_status)
                // The text is set before the color, so a failed color parse still leaves the
                // status text in place.
                status.text = awardData.content?.awardStatus?.status?.txt
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". A null or
                // unrecognised string throws, and the catch reduces that to a log line, so only
                // the color is lost.
                status.setTextColor(Color.parseColor(awardData.content?.awardStatus?.status?.color))
            } catch (e: Exception) {
                // The exception is swallowed after an info-level log, and the method still returns
                // the partly filled view.
                Log.i("RainbowAwardMessage", "RainbowAwardMessage error is $e")
            }
        } else {
            //无具体数值等信息
            awardMessageNoContentLayout.visibility = View.VISIBLE
            val noContentMessage = cardView.findViewById<TextView>(R.id.award_message_no_content)
            // This branch runs both when awardData is null and when only its content is null. In
            // the first case the text is null and shows empty.
            noContentMessage.text = awardData?.noContentMessage
        }


        return cardView
    }

    @SuppressLint("SetTextI18n")
    override fun createMessageItemView(context: Context, abstractCustomMessage: DIMAbstractCustomMessage, message: Message): View {

        val model = abstractCustomMessage as RainbowAwardMessageModel

        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.rainbow_horcrux_chat_message_item_award, null)
        // This background is the only difference from createMessageCardView. Every other step is a
        // copy of that method, so any change must be made in both.
        itemView.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)

        val messageContentLayout = itemView.findViewById<RelativeLayout>(R.id.award_message_content_layout)
        val awardMessageNoContentLayout = itemView.findViewById<RelativeLayout>(R.id.award_message_no_content_layout)

        val awardData = model.awardData

        val tip = itemView.findViewById<TextView>(R.id.award_message_tip)
        tip.text = awardData?.tip

        itemView.setOnClickListener {
            if (!TeamContext.current()?.selfUid.equals(message.uid)) {
                //受限
                ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_manager_pc_only)
            }
        }

        //有荣耀数值等信息
        if (awardData != null && awardData.content != null) {
            try {
                messageContentLayout.visibility = View.VISIBLE
                val title = itemView.findViewById<TextView>(R.id.award_message_card_title)
                title.text = awardData.content?.title
                val number = itemView.findViewById<TextView>(R.id.award_message_card_number)
                number.text = awardData.content?.awardInfo?.get(0)?.title
                val numberSecond = itemView.findViewById<TextView>(R.id.award_message_card_number_second)
                numberSecond.text = awardData.content?.awardInfo?.get(0)?.content
                val time = itemView.findViewById<TextView>(R.id.award_message_card_time)
                // For example, a second entry with title "Issued " and a null content gives
                // "Issued ", because each part is joined after orEmpty.
                time.text = awardData.content?.awardInfo?.getOrNull(1)?.title.orEmpty() + awardData.content?.awardInfo?.getOrNull(1)?.content.orEmpty()

                //和荣耀币相关
                if (awardData.content?.awardStatus?.award != null) {
                    val awardMessageBillCountLayout = itemView.findViewById<LinearLayout>(R.id.award_message_bill_count_layout)
                    awardMessageBillCountLayout.visibility = View.VISIBLE
                    val billInfo = awardData.content?.awardStatus?.award
                    val symbol = itemView.findViewById<TextView>(R.id.award_message_bill_symbol)
                    symbol.text = billInfo?.symbol
                    val billNumber = itemView.findViewById<TextView>(R.id.award_message_bill_number)
                    billNumber.text = billInfo?.number
                    val billUnit = itemView.findViewById<TextView>(R.id.award_message_bill_unit)
                    billUnit.text = billInfo?.unit
                }
                //荣耀币状态
                val status = itemView.findViewById<TextView>(R.id.award_message_bill_status)
                status.text = awardData.content?.awardStatus?.status?.txt
                status.setTextColor(Color.parseColor(awardData.content?.awardStatus?.status?.color))
            } catch (e: Exception) {
                Log.i("RainbowAwardMessage", "RainbowAwardMessage error is $e")
            }
        } else {
            //无具体数值等信息
            awardMessageNoContentLayout.visibility = View.VISIBLE
            val noContentMessage = itemView.findViewById<TextView>(R.id.award_message_no_content)
            noContentMessage.text = awardData?.noContentMessage
        }

        return itemView
    }

    override fun displaySummary(context: Context, viewType: ViewType, abstractCustomMessage: DIMAbstractCustomMessage): CharSequence {
        // Both context and viewType are ignored, so every view type gets the same summary from the
        // model's summaryValue.
        return (abstractCustomMessage as RainbowAwardMessageModel).summaryValue()
    }

}

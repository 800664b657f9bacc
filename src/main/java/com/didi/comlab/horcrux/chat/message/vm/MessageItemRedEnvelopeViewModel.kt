/*
 * Turns a red-envelope message into display values for its list item and passes taps on the card
 * to the UI event handler. onDataSet parses the content and fills the subject, type label, action
 * label and pickable flag, which the binding reads. The click listener checks mMessageViewModel's
 * popup and mode before handing off the message.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.view.HorcruxClickListener
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemRedEnvelopeViewModel(activity: Activity, binding: ViewDataBinding) :
        BaseMessageViewModel(activity, binding) {

    var redEnvelopeSubject: CharSequence? = null
    var redEnvelopeType: String? = null
    var redEnvelopeAction: String? = null

    var redEnvelopePickable: Boolean = false

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        MessageContentModel.parse(message)?.let {
            // Fields change only for a parsed envelope: if parsing yields null or there is no
            // redEnvelope, none of the four is assigned. Pickable is true only for content state 2
            // or 0.
            it.redEnvelope?.let { redEvenlope ->
                redEnvelopePickable = arrayOf(2, 0).contains(it.state)
                redEnvelopeSubject = HorcruxTextParserHelper.parseText(activity, redEvenlope.subject, false)
                // States 4, 5 and 3 each get their own string; any other state, 2 and 0 included,
                // gets the unpick label.
                redEnvelopeAction = when (it.state) {
                    4 -> activity.getString(R.string.horcrux_chat_red_envelope_state_overdue)
                    5 -> activity.getString(R.string.horcrux_chat_red_envelope_state_picked)
                    3 -> activity.getString(R.string.horcrux_chat_red_envelope_state_pick_over)
                    else -> activity.getString(R.string.horcrux_chat_red_envelope_state_unpick)
                }
                // Unknown or null envelope types get the unsupported label.
                redEnvelopeType = when (redEvenlope.type) {
                    "person" -> activity.getString(R.string.horcrux_chat_red_envelope_p2p)
                    "random" -> activity.getString(R.string.horcrux_chat_red_envelope_random)
                    "average" -> activity.getString(R.string.horcrux_chat_red_envelope_mean)
                    "pongpong" -> activity.getString(R.string.horcrux_chat_red_envelope_heartbeat)
                    else -> activity.getString(R.string.horcrux_chat_red_envelope_unsupported)
                }
            }
        }
    }

    val onRedEnvelopeItemClickListener =
        HorcruxClickListener({
            // A tap while the action popup's isShowingManually flag is set only clears that flag,
            // so the tap that closes the popup does not also open the card.
            if (mMessageViewModel?.actionPopupWindow?.isShowingManually == true) {
                mMessageViewModel?.actionPopupWindow?.isShowingManually = false
                return@HorcruxClickListener
            }

            // mode 2: multi-selection, items are not opened
            if (mMessageViewModel?.currentMode == 2) {
                return@HorcruxClickListener
            }

            message?.also {
                // The message goes under the key "message"; with no UI event handler registered
                // the tap does nothing.
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_RED_ENVELOPE_CARD,
                        mapOf(Pair("message", it)), null, activity)
            }
        })
}

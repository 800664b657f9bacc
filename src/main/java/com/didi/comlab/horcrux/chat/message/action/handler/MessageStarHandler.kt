/*
 * Supplies the star action that adds a message to the user's favorites. shouldShowAction filters
 * by message type, and execute logs two click events before handing the conversation's channel id,
 * type and display name and the message key to MessageActionOperateHelper.starMessage, which does
 * the starring. Unlike the repost handler, voice messages may be starred, but custom messages
 * never may.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.displayName
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isInteractiveMessage
import com.didi.comlab.horcrux.core.data.extension.isRedEnvelopeMessage
import com.didi.comlab.horcrux.core.data.extension.isVoipConferenceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageStarHandler : MessageActionHandler {
    override fun getActionNames(activity: Activity) = arrayOf(activity.getString(R.string.horcrux_chat_action_star))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message) =
            MessageActionItem(activity.getString(R.string.horcrux_chat_action_star), "", R.drawable.horcrux_chat_ic_star)

    /**
     * Every custom message returns false here, with no per-type opt-in like the one the repost
     * handler checks.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message) =
            !message.isFailedMessage()
            && !message.isIllegalMeesage()
            && !message.isInteractiveMessage()
            && !message.isRedEnvelopeMessage()
            && !message.isVoipConferenceMessage()
            && !message.isCustomMessage()

    /**
     * The lint suppression covers a return value in this method that is deliberately not used.
     */
    @SuppressLint("CheckResult")
    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // Two events are logged under the same message category, one named by a constant and one
        // by a literal string, both before the star request is made.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_STAR)
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, "ep_meglist_favorite_ck")
        // The channel id, type and display name come from the conversation rather than the
        // message, and the single key is wrapped in a one-element array.
        MessageActionOperateHelper.starMessage (activity, conversation.vchannelId,conversation.type,conversation.displayName,  arrayOf(message.key))
    }

    private fun handleStarId(starType: Int, messageKey: String, starId: String) {
        TeamContext.current()?.personalRealm()?.use { realm ->
            MessageHelper.fetchByKey(realm, messageKey)?.let { message ->
                realm.executeTransaction {
                    // starType 0 stars the message itself, 1 its attached file
                    when (starType) {
                        0 -> {
                            message.starId = starId
                        }
                        1 -> {
                            MessageContentModel.parse(message)?.file?.starId = starId
                        }
                    }
                }
            }
        }
    }

    /**
     * TYPE "star" identifies this action, while getSort returns 0 and getActionId returns an empty
     * string.
     */
    override fun getActionType() = TYPE

    override fun getSort(): Int
         = 0

    override fun getActionId() = ""

    companion object {
        const val  TYPE = "star"
    }
}

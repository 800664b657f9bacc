/*
 * Decides whether a message counts as special and which recall rule applies to it.
 * getRecallControl picks a rule by message subtype. A missing message or type gets a fixed
 * fallback, and "custom" is decided by the custom-message check. Any other type is looked up in
 * the current team's server-sent table, or in the built-in table when the team has none, and falls
 * back to that table's "default" entry. isSpecialMessage combines several message-kind checks with
 * a bot-conversation test.
 */
package com.didi.comlab.horcrux.chat.message.action

import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportReCall
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isInteractiveMessage
import com.didi.comlab.horcrux.core.data.extension.isNewsMessage
import com.didi.comlab.horcrux.core.data.extension.isNotificationMessage
import com.didi.comlab.horcrux.core.data.extension.isRedEnvelopeMessage
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message

/**
 * 10 * 60 * 1000 = 600,000 ms, which is ten minutes. The "file" and "share_file" entries multiply
 * it by 24 * 6 = 144, giving 86,400,000 ms, which is one day.
 */
const val REWRITE_MESSAGE_TIME_LIMIT = 10 * 60 * 1000L

/**
 * This built-in table is used only when the current team supplies no msgRecallControl. Entries
 * whose first argument is false carry 0L.
 */
private val sDefaultMsgRecallModel: HashMap<String, ServiceInfoModel.MsgRecallModel> by lazy {
    hashMapOf(
            "sticker" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "user_card" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "notification" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "default" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "red_envelope" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "announcement" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "combined" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "voip_conference" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "file" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT * 24 * 6),
            "comment_file" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "interaction" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "custom" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "voice" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "share_file" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT * 24 * 6),
            "normal" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "channel_card" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "link" to ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT),
            "forwarded" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "info" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "message_deleted" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "voip" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "robot" to ServiceInfoModel.MsgRecallModel(false, 0L),
            "news" to ServiceInfoModel.MsgRecallModel(false, 0L)
    )
}

/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level function below,
 * which compiles to the same (Conversation, Message) signature.
 */
@JvmName("isSpecialMessageOf")
fun Conversation.isSpecialMessage(message: Message) = isSpecialMessage(this, message)

/**
 * && binds tighter than ||, so the bot case needs both a "p2bot" conversation and an empty uniq
 * name. Any one of the message checks is enough on its own.
 */
fun isSpecialMessage(conversation: Conversation, message: Message) = message.isNotificationMessage()
        || message.isNewsMessage()
        || message.isInteractiveMessage()
        || message.isRedEnvelopeMessage()
        || conversation.type == "p2bot" && ConversationPreferenceHelper.getUniqName(conversation).isEmpty()

/**
 * typeName defaults to the message's subtype, and callers may pass a different type name.
 */
fun Message?.getRecallControl(typeName: String? = this?.subtype): ServiceInfoModel.MsgRecallModel {
    // A null message or null type yields the permissive ten-minute rule.
    return if (this == null || typeName == null) {
        ServiceInfoModel.MsgRecallModel(true, REWRITE_MESSAGE_TIME_LIMIT)
    } else if (typeName == "custom") {
        ServiceInfoModel.MsgRecallModel(this.isCustomMessageSupportReCall(), REWRITE_MESSAGE_TIME_LIMIT)
    } else {
        // The server table replaces the built-in one as a whole. The two are not merged.
        val controls = TeamContext.current()?.serviceInfo?.sendMenu?.msgRecallControl ?: sDefaultMsgRecallModel

        // For example, "voice" uses its own entry, while an unlisted type takes "default". If the
        // chosen table has neither, the !! throws a NullPointerException.
        controls[typeName] ?: controls["default"]!!
    }
}

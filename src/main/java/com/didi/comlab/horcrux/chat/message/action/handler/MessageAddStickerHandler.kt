/*
 * Offers an "add sticker" action on sticker messages and, when run, saves the message's image as a
 * custom sticker for the current team. shouldShowAction decides whether the action is listed.
 * execute records a statistic event, sends the image's url, width and height as JSON through the
 * team's general API, and reports the result on the main thread. The handler keeps no state of its
 * own.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.incoming
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isStickerMessage
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

class MessageAddStickerHandler: MessageActionHandler {

    /**
     * Returns the same TYPE constant declared in the companion object, so callers can compare
     * against MessageAddStickerHandler.TYPE.
     */
    override fun getActionType(): String = TYPE

    override fun getActionId(): String = ""

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_add_sticker))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_add_sticker), "", R.drawable.icon_emoji)
    }

    /**
     * All five checks must pass: the conversation must not treat the message as special, it must
     * not be failed or illegal, it must be a sticker, and incoming() must be true for it.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean =
        !conversation.isSpecialMessage(message) && !message.isFailedMessage() && !message.isIllegalMeesage() && message.isStickerMessage() && message.incoming()

    override fun getSort(): Int = 0

    @SuppressLint("CheckResult")
    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // The click is traced before anything is parsed, so it is counted even when no image or
        // current team is found and nothing is sent.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_ADD_STICKER)
        // If the content does not parse or carries no image, the block is skipped and the user
        // sees no message at all.
        MessageContentModel.parse(message)?.image?.run {
            TeamContext.current()?.run {
                // The request body holds only the image's url, width and height as JSON
                // properties.
                val json = JsonObject().apply {
                    addProperty("url", url)
                    addProperty("width", width)
                    addProperty("height", height)
                }
                // Here this is the current TeamContext; observing on the main thread lets the
                // success toast and DIMExceptionHandler touch the activity safely.
                this.generalApi().createCustomSticker(json)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { activity.toast(R.string.horcrux_chat_add_successful) }, Consumer { DIMExceptionHandler.handle(activity, it) })
            }
        }
    }

    companion object {
        /**
         * Also used as the value of getActionType.
         */
        const val TYPE = "add_sticker"
    }

}

/*
 * Adds a switch row to robot conversation settings, leaving out the file assistant, that shows
 * whether the conversation's notification preference is notify-all. Tapping it calls the shared
 * mute action for the conversation's vchannel. The row stays unclickable until that call completes
 * or fails.
 */
package com.didi.comlab.horcrux.chat.settings.item.robot

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isRobot
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers

open class ItemMessageNotification : AbsSettingsItem() {

    override fun getType(): String = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean =
            conversation.isRobot() && !conversation.isFileAssistInfo()

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        val vchannelId = conversation.vchannelId
        // True when the stored preference is notify-all; it sets the switch's checked state and is
        // read only when the row is bound.
        val isMute = NotificationType.isNotifyAll(ConversationPreferenceHelper.getNotification(conversation))

        // Results are observed on the main thread, where the click toggling touches the view;
        // doFinally re-enables clicks after both success and error, and errors are passed to
        // DIMExceptionHandler.
        view.reset()
                .setOption(DIMSettingsItemView.Option.createSwitch(isMute))
                .setTitle(R.string.horcrux_chat_robot_message_notification)
                .setDescription(context.getString(R.string.horcrux_chat_robot_notification_hint))
                .setMarginTop(true)
                .setOnItemClickListener { _, _ ->
                    ConversationActionHelper.onActionMuteOrNot(vchannelId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { view.setEnableClick(false) }
                            .doFinally { view.setEnableClick(true) }
                            .subscribe({}, { DIMExceptionHandler.handle(it) })
                }
    }

    companion object {
        const val TYPE = "robot_notification"
    }

    override fun getSort(conversation: Conversation): Int = 1
}

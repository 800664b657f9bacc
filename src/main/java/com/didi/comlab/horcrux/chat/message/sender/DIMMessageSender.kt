/*
 * Entry points for sending chat messages: each call wraps its arguments in a parcelable
 * DIMMessageTask subtype and hands it to send, which starts DIMMessageSendService with the task as
 * an extra. The service does the work later on its worker thread, so these methods return before
 * anything is sent and report no result.
 */
package com.didi.comlab.horcrux.chat.message.sender

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.message.sender.task.DIMMessageTask
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.comlab.horcrux.core.message.custom.getCustomMessageType

import java.util.ArrayList

/**
 * This class manage all the messages to send
 */
object DIMMessageSender {

    fun sendText(context: Context, vchannelId: String, text: String, at: String? = null) {
        send(context, DIMMessageTask.TextTask(vchannelId, text, at))
    }

    fun sendSticker(context: Context, vchannelId: String, stickerId: String, at: String? = null) {
        send(context, DIMMessageTask.StickerTask(vchannelId, stickerId, at))
    }

    fun sendVoice(context: Context, vchannelId: String, text: String, path: String) {
        send(context, DIMMessageTask.VoiceTask(vchannelId, text, path))
    }

    fun sendFiles(context: Context, vchannelId: String, original: Boolean, filePaths: ArrayList<String>) {
        send(context, DIMMessageTask.FilesTask(vchannelId, original, filePaths))
    }

    fun sendCustom(context: Context, vchannelId: String, subtype: String, text: String, contentJson: String) {
        send(context, DIMMessageTask.CustomTask(vchannelId, subtype, text, contentJson))
    }

    fun sendCustomMessage(context: Context, vchannelId: String, abstractCustomMessage: DIMAbstractCustomMessage) {
        // A blank channel id makes the call a no-op, and no task is queued.
        if (vchannelId.isNotBlank()) {
            // A null or blank summary is replaced by a fixed placeholder, so the task always
            // carries display text.
            val text = abstractCustomMessage.summaryValue().let {
                if (it.isNullOrBlank()) {
                    "[自定义消息]"
                } else {
                    it
                }
            }
            send(context, DIMMessageTask.CustomMessageTask(
                    vchannelId, "custom", abstractCustomMessage.getCustomMessageType(), abstractCustomMessage.encode(), text))
        }
    }

    fun resendMessage(context: Context, vchannelId: String, messageKey: String) {
        send(context, DIMMessageTask.ReSendTask(vchannelId, messageKey));
    }

    fun cancelMessage(context: Context, vchannelId: String, messageKey: String) {
        send(context, DIMMessageTask.CancelTask(vchannelId, messageKey))
    }

    private fun send(context: Context, task: DIMMessageTask.BaseTask) {
        val intent = Intent(context, DIMMessageSendService::class.java)
        intent.putExtra(DIMMessageSendService.KEY_MESSAGE_DATA, task)
        // On API 26+ this starts a foreground service, which obliges DIMMessageSendService to call
        // startForeground; it does so in onStartCommand.
        ContextCompat.startForegroundService(context, intent)
    }
}

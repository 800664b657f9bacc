/*
 * Turns each chat action (text, sticker, voice, files, resend, cancel) into a matching NimbusTask
 * subtype. Each task is put under MessageSendService.KEY_MESSAGE_DATA in a fresh intent, and that
 * service is started. All public methods take uid before vchannelId, but every task constructor
 * takes vchannelId first, so the order is swapped at each call site.
 */
package com.didi.comlab.horcrux.chat.message.sender

import android.content.Context
import android.content.Intent
import com.didi.comlab.horcrux.chat.message.sender.task.NimbusTask

object NimbusMessageSender {
    fun sendText(context: Context,
                 uid: String,
                 vchannelId: String,
                 text: String,
                 extra: String? = null) {
        // The extra string is optional and is passed through as null when the caller omits it.
        send(context, getIntent(context), NimbusTask.TextTask(vchannelId, uid, text, extra))
    }

    fun sendSticker(context: Context, uid:String,vchannelId:String,stickerUrl:String) {
        send(context, getIntent(context), NimbusTask.StickerTask(vchannelId, uid, stickerUrl))
    }

    fun sendVoice(context: Context, uid:String,vchannelId:String,name:String,path:String) {
        send(context, getIntent(context), NimbusTask.VoiceTask(vchannelId, uid, name, path))
    }

    fun sendFiles(context: Context,
                  uid: String,
                  vchannelId: String,
                  compressed: Boolean,
                  filePaths: ArrayList<String>) {
        send(context,
            getIntent(context),
            NimbusTask.FilesTask(vchannelId, uid, compressed, filePaths))
    }

    /**
     * Resend and cancel identify an already created message only by its key, not by its content.
     */
    fun resendMessage(context: Context,
                  uid: String,
                  vchannelId: String,
                  messageKey: String) {
        send(context,
            getIntent(context),
            NimbusTask.ReSendTask(vchannelId, uid, messageKey))
    }

    fun cancelMessage(context: Context,
                      uid: String,
                      vchannelId: String,
                      messageKey: String) {
        send(context,
            getIntent(context),
            NimbusTask.CancelTask(vchannelId, uid, messageKey))
    }

    private fun getIntent(context: Context): Intent {
        return Intent(context, MessageSendService::class.java)
    }

    private fun send(context: Context, intent: Intent, task: NimbusTask.BaseNimbusTask) {
        intent.putExtra(MessageSendService.KEY_MESSAGE_DATA, task)
        // Unlike HttpMsgSender, this uses plain startService rather than a foreground start.
        context.startService(intent)
    }
}

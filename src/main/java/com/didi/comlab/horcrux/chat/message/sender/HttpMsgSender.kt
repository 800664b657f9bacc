/*
 * Wraps a text or a list of file paths, together with the channel, user, domain and token fixed at
 * construction, into an HttpMsgTask and hands it to MessageSendService as an intent extra. The
 * service is started as a foreground service, and the work itself happens there.
 */
package com.didi.comlab.horcrux.chat.message.sender

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.message.sender.task.HttpMsgTask

/**
 * Http send message through foreground service
 */
class HttpMsgSender(context: Context,
                    vchannelId:String,
                    uid:String,
                    domain:String,
                    accessToken: String) {
    private val context: Context
    private val vchannelId: String
    private val uid: String
    private val domain: String
    private val accessToken: String

    init {
        this.context = context
        this.vchannelId = vchannelId
        this.uid = uid
        this.domain = domain
        this.accessToken = accessToken
    }

    fun sendText(text: String) {
        runTask(intent, HttpMsgTask.TextTask(vchannelId, uid, domain, accessToken, text))
    }

    fun sendFiles(compressed: Boolean, files: ArrayList<String>) {
        runTask(intent,
            HttpMsgTask.FilesTask(vchannelId, uid, domain, accessToken, compressed, files))
    }

    /**
     * The getter builds a new Intent on every read, so each send starts from an empty intent and
     * extras from an earlier call are never carried over.
     */
    private val intent: Intent
        get() = Intent(context, MessageSendService::class.java)

    private fun runTask(intent: Intent, task: HttpMsgTask.BaseHttpTask) {
        intent.putExtra(MessageSendService.KEY_MESSAGE_DATA, task)
        // ContextCompat calls startForegroundService on API 26 and later and plain startService
        // below that.
        ContextCompat.startForegroundService(context, intent)
    }
}

/*
 * Receives send requests as intent extras and processes them one at a time on the IntentService
 * worker thread. Each intent can carry two independent payloads. The first is a Parcelable task
 * under KEY_MESSAGE_DATA, which is routed to HttpTaskHandler or NimbusTaskHandler by its base
 * type. The second is a Message serialized as JSON under KEY_SERIALIZABLE_MESSAGE, which goes to
 * NimbusTaskHandler.handleMessageTask. If one intent carries both, both run in that order. Nothing
 * runs without a current TeamContext.
 */
package com.didi.comlab.horcrux.chat.message.sender

import android.app.IntentService
import android.content.Intent
import android.os.Parcelable
import com.didi.comlab.horcrux.chat.message.sender.handler.HttpTaskHandler
import com.didi.comlab.horcrux.chat.message.sender.handler.NimbusTaskHandler
import com.didi.comlab.horcrux.chat.message.sender.task.HttpMsgTask
import com.didi.comlab.horcrux.chat.message.sender.task.NimbusTask
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.Gson

class MessageSendService : IntentService("MessageSendService") {

    override fun onCreate() {
        super.onCreate()
        needStartForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        needStartForeground()
        return super.onStartCommand(intent, flags, startId)
    }

    // Currently does not start a foreground notification
    private fun needStartForeground() {
        val sdkVersion = android.os.Build.VERSION.SDK_INT
    }


    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        // A missing TeamContext drops the whole intent, including the JSON message path below.
        val teamContext = TeamContext.current() ?: return
        (intent.getParcelableExtra<Parcelable>(KEY_MESSAGE_DATA))?.let {
            // A Parcelable that is neither an HTTP nor a Nimbus task matches no branch and is
            // silently ignored.
            when (it) {
                is HttpMsgTask.BaseHttpTask -> {
                    handleHttpTask(it)
                }
                is NimbusTask.BaseNimbusTask -> {
                    handleNimbusTask(teamContext, it)
                }
            }
        }

        val json = intent.getStringExtra(KEY_SERIALIZABLE_MESSAGE)
        // Gson returns null for a null string, so an intent without this extra skips the message
        // step.
        val message = Gson().fromJson(json, Message::class.java)
        message?.let { handleMessageTask(teamContext, it) }

    }

    private fun handleHttpTask(it: HttpMsgTask.BaseHttpTask) {
        HttpTaskHandler(it).handleTask(it)
    }

    private fun handleNimbusTask(teamContext:TeamContext, it: NimbusTask.BaseNimbusTask) {
        NimbusTaskHandler.handleTask(this, teamContext, it.vchannelId, it.uid, it)
    }

    private fun handleMessageTask(teamContext: TeamContext, message: Message) {
        NimbusTaskHandler.handleMessageTask(teamContext, message)
    }

    companion object {
        /**
         * Both keys are shared with the senders that fill the intent, so renaming them here breaks
         * every caller.
         */
        const val KEY_MESSAGE_DATA = "key_message_data"
        const val KEY_SERIALIZABLE_MESSAGE = "key_serializable_message"

        private const val NOTIFICATION_ID = 0x1002
    }
}

/*
 * Runs queued message tasks off the main thread: each start intent carries a parcelled task, which
 * the IntentService worker reads and passes, with the current team context, to
 * DIMMessageTaskHandler. Going foreground in onStartCommand is what lets DIMMessageSender start it
 * through startForegroundService.
 */
package com.didi.comlab.horcrux.chat.message.sender

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.message.sender.handler.DIMMessageTaskHandler
import com.didi.comlab.horcrux.chat.message.sender.task.DIMMessageTask
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.voip.util.NotificationHelper

class DIMMessageSendService : IntentService("DIMMessageSendService") {

    companion object {
        const val KEY_MESSAGE_DATA = "key_message_data"
        private const val NOTIFICATION_ID = 0x1002
    }

    private val mLogger = DIMLogger.getLogger(javaClass)

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before super on every start, because on API 26+ a service launched with
        // startForegroundService must call startForeground soon after it starts.
        needStartForeground()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun needStartForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, NotificationHelper.buildNotification(this))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // With no current team the task is dropped without a log; inside run, this is the team
        // context passed to the handler.
        TeamContext.current()?.run {
            val task = intent.getParcelableExtra<Parcelable>(KEY_MESSAGE_DATA)
            if (task != null && task is DIMMessageTask.BaseTask) {
                DIMMessageTaskHandler.handleTask(this@DIMMessageSendService, this, task.vchannelId, task)
            } else {
                mLogger.w("Message send service started but cannot parse task: $task")
            }
        }
    }

}

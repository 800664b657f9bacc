/*
 * Handles one HTTP task. It copies the task's channel, user, subdomain and token into fields at
 * construction. handleTask then dispatches on the concrete type: text goes to sendText, files go
 * to sendFiles one path at a time, and any other subtype is only logged as a warning.
 */
package com.didi.comlab.horcrux.chat.message.sender.handler

import com.didi.comlab.horcrux.chat.message.sender.task.HttpMsgTask
import com.didi.comlab.horcrux.core.log.Herodotus

class HttpTaskHandler(httpTask: HttpMsgTask.BaseHttpTask) {
    private val vchannelId = httpTask.vchannelId
    private val uid = httpTask.uid
    /**
     * The task's subdomain is stored under the name domain.
     */
    private val domain = httpTask.subdomain
    private val accessToken = httpTask.accessToken

    private fun sendFiles(compressed: Boolean, files: List<String>) {
        // Files are handled one by one in list order, each as its own message; an empty list sends
        // nothing.
        for (file in files) {
            sendFileMsg(compressed, file)
        }
    }

    private fun sendFileMsg(compressed: Boolean, path: String) {

    }

    /**
     * MessageSendService passes the same task here that it gave the constructor, so the fields and
     * the argument describe one request.
     */
    fun handleTask(task: HttpMsgTask.BaseHttpTask) {
        when (task) {
            is HttpMsgTask.TextTask -> {
                sendText(task.text)
            }
            is HttpMsgTask.FilesTask -> {
                sendFiles(task.compressed, task.files)
            }
            else -> Herodotus.w("http handler can't handle this type task")
        }
    }

    //TODO support text msg
    private fun sendText(text: String) {
    }

    //TODO support text msg
    private fun createFailedTextMsg(text: String) {

    }

    //TODO support file msg
    private fun createFailedFileMsg(compressed: Boolean, path: String) {

    }

    companion object {

        const val BEARYCHAT_NOTIFY_CHANNEL_ID = "bearychat_notify_channel_group_share"
        const val BEARYCHAT_NOTIFY_CHANNEL_NAME = "bearychat_notify_channel_name_share"
        const val BEARYCHAT_NOTIFY_CHANNEL_DESCRIPTION = "bearychat_notify_channel_description_share"
    }

}

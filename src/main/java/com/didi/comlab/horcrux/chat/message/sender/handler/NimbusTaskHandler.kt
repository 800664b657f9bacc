/*
 * Turns queued send tasks for a chat channel into stored messages, then sends them over the
 * connection manager or hands them to the file upload handler. handleTask opens a personal realm
 * for each task and routes it by task kind. Each builder stores the new message with
 * createOrUpdateByUniqueId, and a doSend method then transmits it. Message state is an Int: 1
 * while a voice send is under way, 2 on failure or when there is no connection, and 3 on success.
 * Sends finish after the realm is closed, so callbacks look the message up again in a fresh realm
 * before changing its state.
 */
package com.didi.comlab.horcrux.chat.message.sender.handler

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.URLUtil
import com.didi.comlab.horcrux.base.image.ImageUtil
import com.didi.comlab.horcrux.base.transport.HorcruxUploader
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.sender.handler.files.DIMFileMessageHelper
import com.didi.comlab.horcrux.chat.message.sender.handler.files.UploadFilesHandler
import com.didi.comlab.horcrux.chat.message.sender.task.NimbusTask
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.MessageBuilder
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didichuxing.ep.im.tracelog.TraceLog
import com.didichuxing.ep.im.tracelog.TraceLogTcpEvent
import io.realm.Realm

object NimbusTaskHandler {
    fun handleTask(context: Context, teamContext: TeamContext, vchannelId: String, uid: String, task: NimbusTask.BaseNimbusTask) {
        // use closes this realm as soon as the when block returns, so asynchronous send and upload
        // callbacks cannot rely on it and open their own.
        teamContext.personalRealm().use {
            when (task) {
                is NimbusTask.TextTask -> {
                    sendText(teamContext, it, uid, vchannelId, task.text, task.contentJson)
                }
                is NimbusTask.VoiceTask -> {
                    sendVoice(teamContext, it, uid, vchannelId, task.name, task.path)
                }
                is NimbusTask.FilesTask -> {
                    sendFiles(context, teamContext, it, uid, vchannelId, task.compressed, task.files)
                }
                is NimbusTask.StickerTask -> {
                    sendSticker(teamContext, it, uid, vchannelId, task.stickerUrl)
                }
                is NimbusTask.ReSendTask -> {
                    resendMessage(teamContext, it, vchannelId, task.messageKey)
                }
                is NimbusTask.CancelTask -> {
                    cancelMessage(it, task.messageKey)
                }
            }
        }
    }

    /**
     * Takes a message that is already built, skips createOrUpdateByUniqueId and stores it through
     * copyToRealmOrUpdate inside doSendMessage.
     */
    fun handleMessageTask(teamContext: TeamContext, messageModel: Message) {
        teamContext.personalRealm().use { doSendMessage(teamContext, it, messageModel) }
    }

    private fun sendText(context: TeamContext, realm: Realm, uid: String, vchannelId: String, text: String, contentJson: String?) {
        val message = MessageBuilder()
                .necessary(context, realm, uid, vchannelId, "normal")
                .text(text)
                .content(contentJson)
                .build()
        // If createOrUpdateByUniqueId yields null, nothing is sent and no state is recorded.
        MessageHelper.createOrUpdateByUniqueId(realm, message)?.let {
            doSendText(context, realm, it)
        }
    }

    private fun sendVoice(context: TeamContext, realm: Realm, uid: String, vchannelId: String, name: String, path: String) {
        val file = DIMFileMessageHelper.createMessageFileModel(path)
        // localUrl points at the recording on disk. doSendVoiceMessage later tests url, not
        // localUrl, with isNetworkUrl to decide whether an upload is still needed.
        file.downloadState = 2
        file.localUrl = path
        val message = MessageBuilder()
                .necessary(context, realm, uid, vchannelId, "voice")
                .text(name)
                .file(file, "message.file.:voice")
                .build()
        MessageHelper.createOrUpdateByUniqueId(realm, message)?.let {
            doSendVoiceMessage(context, realm, vchannelId, it)
        }
    }

    private fun sendSticker(context: TeamContext, realm: Realm, uid: String, vchannelId: String, stickerUrl: String) {
        // A sticker URL that is not stored locally produces no message and no warning.
        StickerHelper.findByUrl(realm, stickerUrl)?.let { sticker ->
            val image = MessageImageModel(sticker.height, sticker.width, sticker.url, sticker.type)
            val message = MessageBuilder()
                    .necessary(context, realm, uid, vchannelId, "sticker")
                    .text("[${sticker.name}]")
                    .sticker(image)
                    .build()
            MessageHelper.createOrUpdateByUniqueId(realm, message)?.let {
                doSendSticker(context, realm, it)
            }
        }
    }

    private fun sendFiles(context: Context, context1: TeamContext, realm: Realm, uid: String, vchannelId: String, compressed: Boolean, files: ArrayList<String>) {
        val list = files.map {
            // The name always comes from the original path, so a compressed copy keeps the name
            // the user picked.
            val file = DIMFileMessageHelper.createMessageFileModel(if (compressed) ImageUtil.getCompressImage(context, it) else it)
                    .apply { name = FileUtils.getFileNameFromUrl(it) }
            // Image is tested before video, here and in the type below, so the label and the file
            // type always agree.
            val txt = when {
                FileUtils.isImageFile(it) -> R.string.horcrux_chat_upload_image
                FileUtils.isVideoFile(it) -> R.string.horcrux_chat_upload_video
                else -> R.string.horcrux_chat_upload_file
            }
            val type = when {
                FileUtils.isImageFile(it) -> "message.file.:image"
                FileUtils.isVideoFile(it) -> "message.file.:video"
                else -> "message.file.:text"
            }
            MessageBuilder()
                    .necessary(context1, realm, uid, vchannelId, "file")
                    .text(context.getString(txt))
                    .file(file, type)
                    .build()
        }
        // All messages are built first and stored one by one. If one store yields null, the return
        // exits sendFiles, so later files are never stored or queued while earlier ones already
        // are.
        list.forEach {
            val messageModel = MessageHelper.createOrUpdateByUniqueId(realm, it) ?: return
            UploadFilesHandler.instance.addTask(messageModel.uniqueId)
        }
    }

    private fun cancelMessage(realm: Realm, messageKey: String) {
        MessageHelper.fetchByKey(realm, messageKey)?.let {
            // Cancelling is allowed when the state is 1 or the message is a file. For example, a
            // sent text in state 3 is only logged, while a file message in any state is cancelled
            // and deleted.
            if (it.state != 1 && !it.isFileMessage()) {
                Herodotus.w("can't cancel message no  sending:$it")
                return
            }
            // The upload task is cancelled before the message row is deleted, so the uploader
            // cannot act on a message that is gone.
            UploadFilesHandler.instance.cancelTask(it.uniqueId)
            MessageHelper.deleteByKey(realm, it.key)
        }
    }

    private fun resendMessage(context: TeamContext, realm: Realm, vchannelId: String, messageKey: String) {
        MessageHelper.fetchByKey(realm, messageKey)?.let {
            // Only messages that failed (state 2) are sent again; any other state just logs a
            // warning.
            if (it.state != 2) {
                Herodotus.w("no need to resend msg: $it")
                return
            }
            // These subtype strings are the ones the send builders pass to necessary.
            when (it.subtype) {
                "voice" -> {
                    doSendVoiceMessage(context, realm, vchannelId, it)
                }
                "normal" -> {
                    doSendText(context, realm, it)
                }
                "file" -> {
                    doSendFile(context, realm, it)
                }
                "sticker" -> {
                    doSendSticker(context, realm, it)
                }
                else -> {
                    Herodotus.w("resend msg with wrong subtype ${it.subtype}")
                }
            }
        }
    }

    private fun doSendText(context: TeamContext, realm: Realm, message: Message) {
        // The detached copy outlives this realm for the callback. Because it is unmanaged,
        // markMessageState takes its fresh-realm path.
        val copy = realm.copyFromRealm(message)
        with(context.connectionManager) {
            if (isAvailable()) {
                // The trace event posted here is passed to send and completed by
                // handleSendCallback with a success or failure event.
                val event = TraceLog("tcp/send").postInEvent()
                val eventTcp = event.createTcpEvent(copy)
                send(copy, { throwable, response -> handleSendCallback(copy.key, throwable, response, eventTcp) }, eventTcp)
            } else markMessageState(context, realm, copy, 2)
        }
    }

    private fun doSendSticker(context: TeamContext, realm: Realm, message: Message) {
        val copy = realm.copyFromRealm(message)
        with(context.connectionManager) {
            if (isAvailable()) {
                val event = TraceLog("tcp/send").postInEvent()
                val eventTcp = event.createTcpEvent(copy)
                send(copy, { throwable, response -> handleSendCallback(copy.key, throwable, response, eventTcp) }, eventTcp)
            } else markMessageState(context, realm, copy, 2)
        }
    }

    /**
     * Failed file messages are sent again by re-queuing their uniqueId with the upload handler,
     * not by the connection manager.
     */
    private fun doSendFile(context: TeamContext, realm: Realm, message: Message) {
        UploadFilesHandler.instance.addTask(message.uniqueId)
    }

    private fun doSendMessage(context: TeamContext, realm: Realm, message: Message) {
        // Realm does not allow a nested transaction, so an open one is reused.
        if (realm.isInTransaction) realm.copyToRealmOrUpdate(message)
        else realm.executeTransaction { realm.copyToRealmOrUpdate(message) }
        with(context.connectionManager) {
            if (isAvailable()) {
                val event = TraceLog("tcp/send").postInEvent().createTcpEvent(message)
                // The message passed in is sent, not the managed result of copyToRealmOrUpdate, so
                // a state change on no connection goes through the detached path.
                send(message, { throwable, response -> handleSendCallback(message.key, throwable, response, event) }, event)
            } else markMessageState(context, realm, message, 2)
        }
    }

    private fun doSendVoiceMessage(context: TeamContext, realm: Realm, vchannelId: String, message: Message) {
        // The state is set to 1 first. It becomes 2 if the content holds no file, or 3 if the file
        // already has a network URL.
        markMessageState(context, realm, message, 1)
        val file = MessageContentModel.parse(message)?.file
                ?: run {
                    markMessageState(context, realm, message, 2)
                    return
                }
        // Already uploaded: nothing left to send
        if (URLUtil.isNetworkUrl(file.url)) {
            markMessageState(context, realm, message, 3)
            return
        }
        // Here messageKey holds the uniqueId, not key, and the failure callback looks it up with
        // fetchByUniqueId to match.
        val messageKey = message.uniqueId
        val resourceKey = message.resourceKey
        // The file model from the message's content is handed on as a detached BearyFile, because
        // the upload runs asynchronously after this realm is closed. The failure callback re-fetches the message by uniqueId in a new
        // realm for the same reason.
        sendVoice(vchannelId, resourceKey, GsonSingleton.get().fromJson(GsonSingleton.toJson(file), BearyFile::class.java), {}, {
            ExceptionHandler.handle(it)
            context.personalRealm().use { freshRealm ->
                MessageHelper.fetchByUniqueId(freshRealm, messageKey)?.let { messageInRealm ->
                    markMessageState(context, freshRealm, messageInRealm, 2)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun sendVoice(vchannelId: String, resourceKey: String?, file: BearyFile, onSuccess: (BearyFile) -> Unit, onFailure: (Throwable) -> Unit) {
        // If no TeamContext is current, no upload starts and neither callback runs, so the message
        // keeps state 1.
        TeamContext.current()?.let { teamContext ->
            HorcruxUploader.uploadVoice(teamContext, vchannelId, file, resourceKey).subscribe({ onSuccess(it) }, { onFailure(it) })
        }
    }

    private fun markMessageState(context: TeamContext, realm: Realm, message: Message, messageState: Int) {
        // A live managed object is written directly. Anything else is looked up again by key in a
        // new realm.
        if (message.isValid && message.isManaged) {
            if (realm.isInTransaction) message.state = messageState
            else realm.executeTransaction { message.state = messageState }
        } else {
            // Detached object: update the stored message through a fresh realm
            try {
                context.personalRealm().use { freshRealm ->
                    val messageInRealm = MessageHelper.fetchByKey(freshRealm, message.key)
                    // If the message has since been deleted, messageInRealm is null and nothing is
                    // written.
                    if (freshRealm.isInTransaction) messageInRealm?.state = messageState
                    else freshRealm.executeTransaction { messageInRealm?.state = messageState }
                }
            } catch (e: Exception) {
                Herodotus.w("Mark message[${message.key}] state to $messageState with error: $e")
            }
        }
    }

    private fun handleSendCallback(messageKey: String, throwable: Throwable?, response: HashMap<String, Any>?, event: TraceLogTcpEvent?) {
        // apply returns the throwable, so the elvis branch posts a success event only when
        // throwable is null.
        throwable?.apply {
            event?.postTcpFailureEvent(throwable)?.postOutEvent()
        } ?: event?.postTcpSuccessEvent(response)?.postOutEvent()
        // The realm comes from the current TeamContext, not the one that sent the message. With
        // none current, the state is left unchanged.
        TeamContext.current()?.personalRealm()?.use { realm ->
            val update = {
                val message = MessageHelper.fetchByKey(realm, messageKey)
                when {
                    // Any error, a missing response or a deleted message counts as failure. A null
                    // message is only logged.
                    throwable != null || response == null || message == null -> {
                        message?.state = 2
                        Herodotus.e("Message[$messageKey] send failed with exception: $throwable, $response")
                    }
                    else -> {
                        message.state = 3
                        // ts is used only when it is a Long. For example, a value parsed as Double
                        // falls back to the current time.
                        message.createdTs = response["ts"] as? Long ?: System.currentTimeMillis()
                    }
                }
            }
            if (realm.isInTransaction) update()
            else realm.executeTransaction { update() }
        }
    }
}

/*
 * Turns queued send tasks into stored messages and pushes them out over the long connection.
 * handleTask opens the personal realm for the duration of one task and dispatches by task type to
 * a send method. That method builds a message, stores it by unique id, and runs
 * checkConversationState before handing it to a doSend method. Text, sticker and custom messages
 * are copied out of the realm, packed and sent, while file and voice messages go to
 * DIMFileMessageHelper. The send callback opens its own realm and sets the stored message, found
 * by key, to sent (3) or failed (2).
 */
package com.didi.comlab.horcrux.chat.message.sender.handler

import android.content.Context
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.sender.handler.files.DIMFileMessageHelper
import com.didi.comlab.horcrux.chat.message.sender.task.DIMMessageTask
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.extension.MessageBuilder
import com.didi.comlab.horcrux.core.data.extension.blockOrBeBlocked
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageCustom
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.comet.MessagePacker
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceTCPChild
import com.didichuxing.ep.im.tracelog.utils.NTPUtil
import io.realm.Realm

/**
 * Holds no state beyond the logger; every method works on the realm passed in or on one it opens
 * itself.
 */
object DIMMessageTaskHandler {

    private val mLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    /**
     * The personal realm is opened with use, so it is closed once the dispatched method returns.
     * Anything that runs later, such as the send callback, must not hold objects from it, which is
     * why the doSend methods copy the message first and the callback opens its own realm. Unknown
     * task types are only logged.
     */
    fun handleTask(context: Context, teamContext: TeamContext, vchannelId: String, task: DIMMessageTask.BaseTask) {
        mLogger.i("handleTask: vchannelId :$vchannelId , type: ${task::class.java.simpleName}")
        teamContext.personalRealm().use { realm ->
            when (task) {
                is DIMMessageTask.TextTask -> sendText(teamContext, realm, vchannelId, task.text, task.contentJson)
                is DIMMessageTask.VoiceTask -> sendVoice(teamContext, realm, vchannelId, task.name, task.path)
                is DIMMessageTask.FilesTask -> sendFiles(context, teamContext, realm, vchannelId, task.compressed, task.files)
                is DIMMessageTask.StickerTask -> sendSticker(teamContext, realm, vchannelId, task.stickerId, task.contentJson)
                is DIMMessageTask.CustomTask -> sendCustom(teamContext, realm, vchannelId, task.subtype, task.text, task.contentJson)
                is DIMMessageTask.ReSendTask -> resendMessage(teamContext, realm, task.messageKey)
                is DIMMessageTask.CancelTask -> cancelMessage(realm, task.messageKey)
                is DIMMessageTask.CustomMessageTask -> sendCustomMessage(teamContext, realm, vchannelId, task.subType, task.customType, task.customContent, task.text)
                else -> mLogger.w("Cannot send message task: $task")
            }
        }
    }

    /**
     * When contentJson parses to a model, its mentions are used to format the text; otherwise the
     * raw text is stored. The stored object returned by createOrUpdateByUniqueId is what gets
     * checked and sent, and nothing is sent if it is null.
     */
    private fun sendText(context: TeamContext, realm: Realm, vchannelId: String, text: String, contentJson: String?) {
        val builder = MessageBuilder().necessary(context, realm, vchannelId, "normal")
        val model = MessageContentModel.parseJson(contentJson)
        if (model != null) {
            builder.content(model).text(HorcruxParser.formatGeneratedMention(text, model.mentions))
        } else {
            builder.text(text)
        }
        val message = builder.build()
        val local = MessageHelper.createOrUpdateByUniqueId(realm, message)
        local?.let {
            checkConversationState(context, realm, vchannelId, it) {
                doSendText(context, realm, it)
            }
        }
    }

    // Marks the message as failed (2) instead of sending when the conversation is blocked
    private fun checkConversationState(context: TeamContext, realm: Realm, vchannelId: String, message: Message, function: () -> Unit) {
        // With no conversation found for the id, the send goes ahead unchecked.
        val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
        conversation?.let {
            if (it.blockOrBeBlocked()) {
                // State 2 is the only state resendMessage accepts, so the message can be retried
                // later.
                markMessageState(context, realm, message, 2)
                // hideTs is set one below the message's createdTs and the conversation is
                // undeleted; for example, createdTs 1000 gives hideTs 999. The write reuses the
                // caller's transaction when one is open, since Realm cannot start a nested
                // transaction.
                if (realm.isInTransaction) {
                    it.hideTs = message.createdTs - 1
                    it.setDeleted(false)
                } else {
                    realm.executeTransaction { _ ->
                        it.hideTs = message.createdTs - 1
                        it.setDeleted(false)
                    }
                }
                mLogger.w("Conversation[${vchannelId}] block or be blocked, cannot send message[${message.key}]")
                return
            }
        }
        // Runs the send step only when no block was found.
        function()
    }

    /**
     * The file model points at the local recording path, so the upload reads from disk. The
     * message gets subtype voice and is sent through the file path, not the text path.
     */
    private fun sendVoice(context: TeamContext, realm: Realm, vchannelId: String, name: String, path: String) {
        val model = DIMFileMessageHelper.createMessageFileModel(path)
        model.downloadState = 2
        model.localUrl = path
        val message = MessageBuilder().necessary(context, realm, vchannelId, "voice")
                .text(name).file(model, "message.file.:voice").build()
        val local = MessageHelper.createOrUpdateByUniqueId(realm, message)
        local?.let {
            checkConversationState(context, realm, vchannelId, it) {
                doSendFile(it)
            }
        }
    }

    /**
     * If no sticker with that id is stored, nothing is built or sent. The text is the sticker name
     * in brackets, so a sticker named smile gives [smile]. The image model takes its height,
     * width, url and type from the stored sticker.
     */
    private fun sendSticker(context: TeamContext, realm: Realm, vchannelId: String, stickerId: String, contentJson: String?) {
        val sticker = StickerHelper.findById(realm, stickerId)
        sticker?.let {
            val model = MessageImageModel(it.height, it.width, it.url, it.type)
            val message = MessageBuilder().necessary(context, realm, vchannelId, "sticker")
                    .text("[${it.name}]").sticker(model).content(contentJson).build()
            val local = MessageHelper.createOrUpdateByUniqueId(realm, message)
            local?.let {
                checkConversationState(context, realm, vchannelId, it) {
                    doSendSticker(context, realm, it)
                }
            }
        }
    }

    /**
     * Builds one message per path before storing any, so every message has its text and alias
     * before the first upload starts. All of them share subtype file, and the display text and
     * alias depend on whether FileUtils sees an image, a video or neither.
     */
    private fun sendFiles(context: Context, teamContext: TeamContext, realm: Realm, vchannelId: String, compressed: Boolean, files: ArrayList<String>) {
        val messages = ArrayList<Message>(files.size)
        files.forEach {
            val fileModel = DIMFileMessageHelper.createMessageFileModel(it, compressed)
            val text = when {
                FileUtils.isImageFile(it) -> R.string.horcrux_chat_upload_image
                FileUtils.isVideoFile(it) -> R.string.horcrux_chat_upload_video
                else -> R.string.horcrux_chat_upload_file
            }
            val alias = when {
                FileUtils.isImageFile(it) -> "message.file.:image"
                FileUtils.isVideoFile(it) -> "message.file.:video"
                else -> "message.file.:text"
            }
            val message = MessageBuilder().necessary(teamContext, realm, vchannelId, "file")
                    .text(context.getString(text)).file(fileModel, alias).build()
            messages.add(message)
        }
        messages.forEach {
            // Each message is stored and checked against the conversation separately, so a blocked
            // conversation marks every one of them failed in turn.
            MessageHelper.createOrUpdateByUniqueId(realm, it)?.apply {
                checkConversationState(teamContext, realm, vchannelId, this) {
                    mLogger.i("Start send File message: $key , ${it.content}")
                    // Upload and send are handed over by unique id, with the compressed flag
                    // passed through unchanged.
                    DIMFileMessageHelper.sendFileMessage(uniqueId, compressed)
                }
            }
        }
    }

    /**
     * Uses the caller's subtype, attaches contentJson as custom content, and sends through the
     * text path.
     */
    private fun sendCustom(context: TeamContext, realm: Realm, vchannelId: String, subtype: String, text: String, contentJson: String?) {
        val message = MessageBuilder().necessary(context, realm, vchannelId, subtype).text(text).custom(contentJson)
        val local = MessageHelper.createOrUpdateByUniqueId(realm, message)
        local?.let {
            checkConversationState(context, realm, vchannelId, it) {
                doSendText(context, realm, it)
            }
        }
    }

    /**
     * Wraps customType and customContent in a fresh content model instead of parsing JSON, so the
     * payload is stored as given.
     */
    private fun sendCustomMessage(teamContext: TeamContext, realm: Realm, vchannelId: String, subType: String, customType: String, customContent: String, text: String) {
        val content = MessageContentModel()
        content.custom = MessageCustom(customType, customContent)
        val builder = MessageBuilder().necessary(teamContext, realm, vchannelId, subType)
                .text(text).content(content)
        val local = MessageHelper.createOrUpdateByUniqueId(realm, builder.build())
        local?.let {
            checkConversationState(teamContext, realm, vchannelId, it) {
                doSendText(teamContext, realm, it)
            }
        }
    }

    /**
     * A missing key does nothing. Non-file messages can be cancelled only while sending, whereas
     * file messages pass the check in any state. The helper cancel runs by unique id before the
     * local row is deleted by key.
     */
    private fun cancelMessage(realm: Realm, messageKey: String) {
        val message = MessageHelper.fetchByKey(realm, messageKey)
        message?.let {
            // 1: sending
            if (it.state != 1 && !it.isFileMessage()) {
                mLogger.w("Cannot cancel message not in sending:$messageKey")
                return
            }
            mLogger.i("Cancel sending message[$messageKey]")
            DIMFileMessageHelper.cancelMessage(message.uniqueId)
            MessageHelper.deleteByKey(realm, it.key)
        }
    }

    private fun resendMessage(context: TeamContext, realm: Realm, messageKey: String) {
        val message = MessageHelper.fetchByKey(realm, messageKey)
        message?.let {
            // Only failed (2) messages are resent
            if (it.state != 2) {
                mLogger.w("No need to resend msg: ${it.key}(${it.state})")
                return
            }
            mLogger.i("Start resend ${it.subtype} message[${it.key}]")
            // The block check runs again, and only after it passes is the state set back to 1. The
            // subtype then picks the send path: voice and file both go through the file helper,
            // and any other subtype goes through the text path.
            checkConversationState(context, realm, it.vchannelId, it) {
                markMessageState(context, realm, it, 1)
                when (it.subtype) {
                    "sticker" -> doSendSticker(context, realm, it)
                    "normal" -> doSendText(context, realm, it)
                    "file" -> doSendFile(it)
                    "voice" -> doSendFile(it)
                    else -> doSendText(context, realm, it)
                }
            }
        }
    }

    /**
     * Copies the message out of the realm so the callback can still read it after the realm is
     * closed. Uses the team's connection client; if that client is not available, the message is
     * marked failed and a reconnect is requested, but no retry is queued here.
     */
    internal fun doSendText(context: TeamContext, realm: Realm, message: Message) {
        val msg = realm.copyFromRealm(message)
        val connectionClient = context.connectionClient
        val ready = connectionClient.isAvailable()
        if (ready) {
            val trace = Trace.`in`("tcp/send")
            val rootTraceTCPChild = trace.deriveTCP(msg)
            // Send time is the local clock shifted by the NTP offset, so it can be compared with
            // the reply time, which handleSendCallback takes the same way.
            val sendTs = System.currentTimeMillis() + NTPUtil.diffTime
            mLogger.i("Start send text message[${msg.key}]")
            // The packet carries the next context of the TCP trace child, which ties the send to
            // this trace.
            val packet = MessagePacker.packMessage(msg, rootTraceTCPChild.nextContext())
            connectionClient.send(mapOf(), packet) { e, m ->
                handleSendCallback(sendTs, msg, e, m, trace, rootTraceTCPChild)
            }
        } else {
            mLogger.w("Cannot send text message[${msg.key}], ConnectionClient is unavailable(${connectionClient.getState()})")
            // msg is a detached copy here, so markMessageState takes its fresh-realm path and
            // updates the stored row by key.
            markMessageState(context, realm, msg, 2)
            connectionClient.tryConnect(true)
        }
    }


    /**
     * Same flow as doSendText, except that the client comes from DIMConnectionService.getClient()
     * instead of the team context.
     */
    internal fun doSendSticker(context: TeamContext, realm: Realm, message: Message) {
        val msg = realm.copyFromRealm(message)
        val client = DIMConnectionService.getClient()
        val ready = client.isAvailable()
        if (ready) {
            val trace = Trace.`in`("tcp/send")
            val rootTraceTCPChild = trace.deriveTCP(msg)
            val sendTs = System.currentTimeMillis() + NTPUtil.diffTime
            mLogger.i("Start send sticker message[${msg.key}]")
            val packet = MessagePacker.packMessage(msg, rootTraceTCPChild.nextContext())
            client.send(mapOf(), packet) { e, m ->
                handleSendCallback(sendTs, msg, e, m, trace, rootTraceTCPChild)
            }
        } else {
            mLogger.w("Cannot send sticker message[${msg.key}], ConnectionClient is unavailable(${client.getState()})")
            markMessageState(context, realm, msg, 2)
            client.tryConnect(true)
        }
    }

    /**
     * Reads the compressed flag back from the stored content and falls back to false when there is
     * no content or no file model.
     */
    internal fun doSendFile(message: Message) {
        val fileModel = MessageContentModel.parse(message)?.file
        DIMFileMessageHelper.sendFileMessage(message.uniqueId, fileModel?.isCompressed ?: false)
    }

    private fun doSendMessage(context: TeamContext, realm: Realm, message: Message) {
        if (realm.isInTransaction) {
            realm.copyToRealmOrUpdate(message)
        } else {
            realm.executeTransaction { realm.copyToRealmOrUpdate(message) }
        }
        val connectionClient = context.connectionClient
        val ready = connectionClient.isAvailable()
        if (ready) {
            val trace = Trace.`in`("tcp/send")
            val rootTraceTCPChild = trace.deriveTCP(message)
            val sendTs = System.currentTimeMillis() + NTPUtil.diffTime
            mLogger.i("Start send message[${message.key}]")
            val packet = MessagePacker.packMessage(message, rootTraceTCPChild.nextContext())
            connectionClient.send(mapOf(), packet) { e, m ->
                handleSendCallback(sendTs, message, e, m, trace, rootTraceTCPChild)
            }
        } else {
            mLogger.w("Cannot send message[${message.key}], ConnectionClient is unavailable(${connectionClient.getState()})")
            markMessageState(context, realm, message, 2)
            connectionClient.tryConnect(true)
        }
    }

    /**
     * A managed, valid object is written directly, inside the open transaction when there is one.
     * Otherwise the stored row is looked up by key in a new realm. If no row has that key nothing
     * changes, and any exception is logged rather than thrown.
     */
    internal fun markMessageState(context: TeamContext, realm: Realm, message: Message, state: Int) {
        if (message.isValid() && message.isManaged) {
            if (realm.isInTransaction) {
                message.state = state
            } else {
                realm.executeTransaction { message.state = state }
            }
        } else {
            // Detached copy: update the stored message through a fresh realm
            try {
                context.personalRealm().use { realm ->
                    val local = MessageHelper.fetchByKey(realm, message.key)
                    if (realm.isInTransaction) {
                        local?.let {
                            it.state = state
                        }
                    } else {
                        realm.executeTransaction {
                            local?.let {
                                it.state = state
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                mLogger.w("Mark message[${message.key}] state to ${state} with error: $e")
            }
        }
    }

    /**
     * Runs when the connection reports the send result. It first writes a metric event on the
     * trace child, then updates the stored message in a realm from TeamContext.current(); with no
     * current team, nothing is stored. Success needs both a null error and a non-null reply map,
     * and every other case marks the message failed.
     */
    internal fun handleSendCallback(sendTs: Long, message: Message, e: Throwable?, map: Map<String, Any>?,
                                    trace: Trace?, child: TraceTCPChild?) {
        val replyTs = System.currentTimeMillis() + NTPUtil.diffTime
        val childContext = mutableMapOf<String, Any>()
        childContext["log_type"] = "metric"
        childContext["event"] = "send"
        childContext["send_ts"] = sendTs.toString()
        childContext["reply_ts"] = replyTs.toString()
        childContext["long_link"] = DIMConnectionService.serverType
        childContext["resource_key"] = message.resourceKey ?: ""
        childContext["vchannel_id"] = message.vchannelId
        childContext["proc_time"] = DateUtil.getProcessTime(sendTs, replyTs)
        val t = trace ?: Trace.`in`("tcp/send")
        if (e == null) {
            map?.run {
                // The server ts, when the reply has one, is recorded as msg_ts; with no child
                // passed in, no success or failure event is written.
                if (containsKey("ts")) {
                    childContext["msg_ts"] = getValue("ts")
                }
            }
            child?.success(map, childContext as HashMap<String, Any?>)?.out()
        } else {
            child?.failure(e, childContext as HashMap<String, Any?>)?.out()
        }

        // Both branches below make the same update; they differ only in whether an already open
        // transaction is reused.
        if (e == null && map != null) {
            TeamContext.current()?.personalRealm()?.use {
                if (it.isInTransaction) {
                    val local = MessageHelper.fetchByKey(it, message.key)
                    if (local == null) {
                        mLogger.e("Message[${message.key}] sent but cannot found in local")
                    } else {
                        mLogger.i("Message[${local.key} sent successful")
                        // 3 is the sent state; the message is re-fetched by key because the
                        // callback holds a detached copy. It takes the key the server gave it.
                        local.state = 3
                        (map["key"] as? String)?.let { key -> local.key = key }
                        // safeToLong gives -1 when ts cannot be read, and the local clock is used
                        // instead. Otherwise the server value becomes createdTs; for example, ts
                        // 5000 gives createdTs 5000.
                        val ts = GsonSingleton.safeToLong(map["ts"])
                        if (ts == -1L) {
                            mLogger.w("Message[${local.key} sent but cannot parse ts from: $map, use System time")
                            local.createdTs = System.currentTimeMillis()
                        } else {
                            local.createdTs = ts
                        }
                    }
                } else {
                    it.executeTransaction {
                        val local = MessageHelper.fetchByKey(it, message.key)
                        if (local == null) {
                            mLogger.e("Message[${message.key}] sent but cannot found in local")
                        } else {
                            mLogger.i("Message[${local.key} sent successful")
                            local.state = 3
                            (map["key"] as? String)?.let { key -> local.key = key }
                            val ts = GsonSingleton.safeToLong(map["ts"])
                            if (ts == -1L) {
                                mLogger.w("Message[${local.key} sent but cannot parse ts from: $map, use System time")
                                local.createdTs = System.currentTimeMillis()
                            } else {
                                local.createdTs = ts
                            }
                        }
                    }
                }
            }
        } else {
            // Failure covers both a thrown error and a null reply map. If no row with the original
            // key remains, nothing is written.
            mLogger.e("Message[${message.key}] send failed with exception: $e, $map")
            TeamContext.current()?.personalRealm()?.use { realm ->
                if (realm.isInTransaction) {
                    val local = MessageHelper.fetchByKey(realm, message.key)
                    local?.let {
                        it.state = 2
                    }
                } else {
                    realm.executeTransaction {
                        val local = MessageHelper.fetchByKey(realm, message.key)
                        local?.let {
                            it.state = 2
                        }
                    }
                }
            }
        }
    }
}

/*
 * Processes comet push payloads and stores them in the personal Realm. handle unwraps the "data"
 * map for UPDATE_ATTACHMENTS, records a receive trace metric, and makes sure the conversation is
 * known, fetching it from the server when it is not. It then upserts the message, refreshes the
 * author record and posts bus events. handleUpdateMessage applies edits and recalls, and saves a
 * MessageRewrite snapshot before the user's own normal message is overwritten by a deletion. Every
 * write step reuses an open transaction when realm.isInTransaction and opens its own otherwise.
 */
package com.didi.comlab.horcrux.core.network.comet

import android.annotation.SuppressLint
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.extension.isDeletedMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.event.model.HorcruxUpdateUserInfoEvent
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.TraceContext
import com.didichuxing.ep.im.tracelog.utils.NTPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * Holds no fields of its own; all state lives in the Realm instances and the TeamContext passed in
 * by callers.
 */
object CometMessageHandler {

    /**
     * The payload must carry String "vchannel_id" and "key" values, or nothing is stored; the
     * trace is still recorded. The passed Realm r is used only for the conversation check, while
     * the message is written through a personal Realm opened and closed here with use.
     */
    fun handle(teamContext: TeamContext, r: Realm, type: String, message: Map<String, Any?>) {
        val msg: Map<String, Any?>
        if (type == "UPDATE_ATTACHMENTS") {
            // A missing or non-map "data" returns before tracing, so such payloads leave no trace
            // and no write.
            msg = message["data"].takeIf { it is Map<*, *> }?.let { it as Map<String, Any?> } ?: return
        } else {
            msg = message
        }
        // Tracing failures are logged and swallowed so they never block storing the message. For
        // example, a "trace" value that is not a map throws in traceMessage and ends up here.
        try {
            traceMessage(msg, type)
        } catch (e: Exception) {
            Herodotus.e("CometMessageHandler: upload trace log failed!")
            Herodotus.e(e)
        }

        // Each nested let silently drops the payload when the id or key is absent or not a String.
        msg["vchannel_id"]?.let { vchannelId ->
            (vchannelId as? String)?.let { vchannelId ->
                msg["key"]?.let { key ->
                    (key as? String)?.let { key ->
                        checkConversationForNewMessage(teamContext, r, vchannelId) { isFromServer ->
                            val message = teamContext.personalRealm().use { realm -> if (realm.isInTransaction) {
                                    // The local path is read from the already stored file message
                                    // before the upsert, so it can be written into the new row's
                                    // content.
                                    val localPath = getLocalImagePath(msg, realm)
                                    ConversationHelper.createOrUpdateFromNewMessage(realm, msg, isFromServer)?.let {
                                        teamContext.updateConversationsReadLater(realm)
                                        if (localPath.isNotEmpty()) {
                                            val content = MessageContentModel.obtain(it)
                                            content?.file?.localUrl = localPath
                                            it.content = MessageContentModel.toJson(content)
                                        }
                                        // copyFromRealm returns a detached copy, so the message
                                        // stays usable after use closes this Realm.
                                        realm.copyFromRealm(it)
                                    }
                                } else {
                                    // executeTransaction returns nothing, so the result escapes
                                    // through this captured var.
                                    var obtain: Message? = null
                                    realm.executeTransaction {
                                        val localPath = getLocalImagePath(msg, realm)
                                        obtain = ConversationHelper.createOrUpdateFromNewMessage(realm, msg, isFromServer)?.let {
                                            teamContext.updateConversationsReadLater(realm)
                                            if (localPath.isNotEmpty()) {
                                                val content = MessageContentModel.obtain(it)
                                                content?.file?.localUrl = localPath
                                                it.content = MessageContentModel.toJson(content)
                                            }
                                            realm.copyFromRealm(it)
                                        }
                                    }
                                    obtain
                                }}
                            // Follow-up work runs only when createOrUpdateFromNewMessage produced
                            // a message.
                            message?.let { newMsg ->
                                // Task for updating Author info in data base
                                val authorMap = (msg["content"] as? Map<String, Any?>)?.get("author") as? Map<String, Any?>
                                // The author submap is turned back into JSON so UserModel can
                                // parse it with its usual parser.
                                val userModel: UserModel? = UserModel.parseJson(GsonSingleton.toJson(authorMap))
                                teamContext.personalRealm().use { realm ->
                                    if (UserModel.updateAuthorByUserModel(realm, userModel)) {
                                        // HorcruxUpdateUserInfoEvent is posted only when the
                                        // author row changed and the parsed model has a type.
                                        userModel?.type?.let { type ->
                                            HorcruxEventBus.postEvent(HorcruxUpdateUserInfoEvent(type, userModel.id))
                                        }
                                    }
                                }

                                // NEW_MESSAGE uses the key from the raw payload, not the key of
                                // the stored copy.
                                handleNewMessage(key, authorMap)
                                // Voice messages also get a VOICE_MESSAGE_RECEIVED event on the
                                // default EventBus.
                                if (newMsg.subtype == "voice") {
                                    EventBus.getDefault().post(
                                        Event("VOICE_MESSAGE_RECEIVED", mapOf("messageId" to newMsg.key))
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a non-empty path only when resource_key is non-empty, uid is the current user,
     * subtype is "file" or "share_file", and a stored file message with that resource key has a
     * localUrl. Every other case gives "".
     */
    internal fun getLocalImagePath(map: Map<String, Any?>, realm: Realm): String {
        val resourceKey = map["resource_key"] as? String
        val uid = map["uid"] as? String
        val subtype = map["subtype"] as? String
        return resourceKey.takeIf { !it.isNullOrEmpty() }?.let {
            // Ownership is checked against TeamContext.current(), not a context passed by the
            // caller.
            if (uid == TeamContext.current()?.selfUid
                && (subtype == "file" || subtype == "share_file")) {
                val message = MessageHelper.fetchByResourceKey(realm, it)
                if (message != null && message.isFileMessage()) {
                    MessageContentModel.parse(message)?.file?.localUrl ?: ""
                } else ""
            } else ""
        } ?: ""
    }

    /**
     * Returns early when subtype or resource_key is missing. When updateUnreadCount is true,
     * unread counts are adjusted for recalls.
     */
    fun handleUpdateMessage(teamContext: TeamContext, realm: Realm,
                            messageMap: Map<String, Any?>, updateUnreadCount: Boolean) {
        val subtype = messageMap["subtype"] as? String ?: return
        val uid = messageMap["uid"] as? String
        val resourceKey = messageMap["resource_key"] as? String ?: return
        val message = MessageHelper.fetchByResourceKey(realm, resourceKey)
        // The existing message is parsed before any upsert, so the file id is still the stored
        // one.
        val messageModel = MessageContentModel.parse(message)
        val id = messageModel?.file?.id
        // FILE_MESSAGE_RECALL fires for any deleted file message, whoever its author.
        if (!id.isNullOrEmpty() && subtype == "message_deleted") {
            HorcruxEventBus.post("FILE_MESSAGE_RECALL", mapOf("id" to id))
        }
        // Only the current user's own deletions take the snapshot path. Everything else is
        // upserted directly.
        var newMsg = if (subtype == "message_deleted" && uid == teamContext.selfUid) {
            if (realm.isInTransaction) {
                MessageHelper.fetchByResourceKey(realm, resourceKey).let {
                    if (it != null) {
                        // Messages that are not normal are overwritten without a snapshot.
                        if (!it.isNormalMeesage()) {
                            MessageHelper.createOrUpdateFromMap(realm, messageMap)
                        } else {
                            // Saves the previous subtype, text, reply and mentions under the same
                            // key before the deletion overwrites the message. Mentions are stored
                            // with hasRead reset to false.
                            MessageRewrite().also { rewrite ->
                                rewrite.key = it.key
                                rewrite.preSubtype = it.subtype
                                rewrite.preText = it.text
                                MessageContentModel.parse(it)?.let { micro ->
                                    rewrite.reply = GsonSingleton.toJson(micro.reply)
                                    rewrite.mentions = GsonSingleton.toJson(micro.mentions?.onEach { it.hasRead = false })
                                }
                                realm.copyToRealmOrUpdate(rewrite)
                            }
                            MessageHelper.createOrUpdateFromMap(realm, messageMap)
                        }
                    } else {
                        MessageHelper.createOrUpdateFromMap(realm, messageMap)
                    }
                }
            } else {
                // Same branch logic as above, run inside a transaction opened here because none is
                // active.
                var result: Message? = null
                realm.executeTransaction { realm ->
                    result = MessageHelper.fetchByResourceKey(realm, resourceKey).let {
                        if (it != null) {
                            if (!it.isNormalMeesage()) {
                                MessageHelper.createOrUpdateFromMap(realm, messageMap)
                            } else {
                                MessageRewrite().also { rewrite ->
                                    rewrite.key = it.key
                                    rewrite.preSubtype = it.subtype
                                    rewrite.preText = it.text
                                    MessageContentModel.parse(it)?.let { micro ->
                                        rewrite.reply = GsonSingleton.toJson(micro.reply)
                                        rewrite.mentions = GsonSingleton.toJson(micro.mentions?.onEach { it.hasRead = false })
                                    }
                                    realm.copyToRealmOrUpdate(rewrite)
                                }
                                MessageHelper.createOrUpdateFromMap(realm, messageMap)
                            }
                        } else {
                            MessageHelper.createOrUpdateFromMap(realm, messageMap)
                        }
                    }
                }
                result
            }
        } else {
            MessageHelper.createOrUpdateFromMap(realm, messageMap)
        }
        // The follow-up runs only if the stored result is now a deleted message.
        newMsg?.let { msg ->
            if (msg.isDeletedMessage()) {
                val messageContentModel = MessageContentModel.parse(msg)
                val mentionList = messageContentModel?.mentions ?: emptyList()
                if (mentionList.isNotEmpty()) {
                    // RECALL_MENTION_MESSAGE is posted only when the current user is among the
                    // mentions.
                    mentionList.find { it.uid == teamContext.selfUid }?.let {
                        HorcruxEventBus.post("RECALL_MENTION_MESSAGE", mapOf("key" to msg.key))
                    }
                }
                if (updateUnreadCount) {
                    ConversationHelper.updateUnreadCountWithRecall(teamContext, realm, msg)
                }
                val authorMap = (messageMap["content"] as? Map<String, Any?>)?.get("author") as? Map<String, Any?>
                // The key is read now because the callback below may run later on the main thread,
                // after a network fetch.
                val msgKey = msg.key
                // Posts NEW_MESSAGE with is_deleted = true once the conversation check passes.
                checkConversationForNewMessage(teamContext, realm, msg.vchannelId) {
                    handleNewMessage(msgKey, authorMap, true)
                }
            }
        }
    }

    internal fun handleNewMessage(messageKey: String, map: Map<String, Any?>?, isDeleted: Boolean = false) {
        HorcruxEventBus.post("NEW_MESSAGE", mapOf(
            "message_key" to messageKey,
            "is_deleted" to isDeleted,
            "author" to map))
    }

    /**
     * When the conversation is missing, local or has no preference, fetches the channel, stores it
     * with existInCategory set to true, and calls onChecked(true) on the main thread. It does this
     * only when the response has no channel or the user is a member. A known conversation calls
     * onChecked(false) synchronously. Fetch errors go to DIMExceptionHandler, and the callback is
     * never called.
     */
    @SuppressLint("CheckResult")
    private fun checkConversationForNewMessage(
        context: TeamContext, realm: Realm, vchannelId: String, onChecked: (Boolean) -> Unit) {
        val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
        if (conversation == null || conversation.isLocal || conversation.preference == null) {
            Herodotus.w("Conversation[$vchannelId] need fetch when new message incoming")
            context.getSnitchApi(ConversationApi::class.java)
                .fetchVChannelInfo(vchannelId)
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask(context) { r: Realm, vchannel: SyncApiResponseBody.VChannelResponse ->
                    vchannel.conversation.existInCategory = true
                    ConversationHelper.createOrUpdateFromVChannel(r, vchannel)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    val channel = response.channel
                    // When the user is not a member, the callback is skipped and the incoming
                    // message is not stored.
                    if (channel == null || channel.memberIn) {
                        onChecked(true)
                    } else {
                        Herodotus.w("Current user not in Conversation[$vchannelId]")
                    }
                }, Consumer { DIMExceptionHandler.handle(it) })
        } else {
            onChecked(false)
        }
    }

    /**
     * Only MESSAGE and CHANNEL_MESSAGE are traced. Other types return without logging.
     */
    private fun traceMessage(map: Map<String, Any?>, messageType: String) {
        if (messageType == "MESSAGE" || messageType == "CHANNEL_MESSAGE") {
            // The receive timestamp is shifted by the NTP offset so it can be compared with server
            // time.
            val current = System.currentTimeMillis() + NTPUtil.diffTime
            var parent: Trace? = null
            if (map.containsKey("trace")) {
                val traceMap = map["trace"] as Map<String, String>
                val spanId = traceMap["span_id"]
                val traceId = traceMap.get("trace_id")
                if (spanId != null && traceId != null) {
                    parent = Trace.`in`(TraceContext(traceId, spanId), "tcp/receive")
                }
            }

            if (parent == null) {
                parent = Trace.`in`("tcp/receive")
            }

            val type: String = when (messageType) {
                "CHANNEL_MESSAGE" -> "channel"
                else -> {
                    val vchannelId = map.get("vchannel_id") as? String ?: ""
                    if (vchannelId.isNotEmpty()) {
                        // The shift is arithmetic. For example, 4611686018427387904 (2^62) shr 62
                        // is 1, giving "p2bot", while a negative id gives -1 or -2 and stays
                        // "p2p". A non-numeric id parses to null and is also "p2p".
                        val id = vchannelId.toLongOrNull()
                        // ids whose two top bits are 01 belong to bot conversations
                        if (id != null && id shr 62 == 1L) {
                            "p2bot"
                        } else {
                            "p2p"
                        }
                    } else {
                        "p2p"
                    }
                }
            }
            val serverType = DIMConnectionService.serverType
            val contextMap: LinkedHashMap<String, Any?> = linkedMapOf(
                "log_type" to "metric",
                "event" to "recv",
                "recv_ts" to current.toString(),
                "long_link" to serverType
            )
            // msg_ts is added only when ts exists, and its value is passed through unconverted.
            if (map.containsKey("ts")) {
                contextMap.put("msg_ts", map.get("ts"))
            }
            // Missing or non-String resource_key and vchannel_id are logged as "".
            contextMap.put("resource_key", (map.get("resource_key") as? String) ?: "")
            contextMap.put("vchannel_id", (map.get("vchannel_id") as? String) ?: "")
            contextMap.put("vchannel_type", type)
            // Derives a TCP child span from the payload and emits it as a success carrying this
            // metric map.
            parent.deriveTCP(map).success(null, contextMap).out()
        }
    }
}

package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.MessageState
import com.didi.comlab.horcrux.core.data.extension.cascadingDelete
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageMention
import com.didi.comlab.horcrux.core.data.personal.model.MessageReply
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.model.response.VChannelInfoResponseBody
import com.didi.comlab.horcrux.core.network.model.response.VChannelResponseBody
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

/**
 * The conversations of the personal Realm: looked up, made or updated from what the server sends
 * (sync, vchannel info, new messages, channel changes), and deleted with what hangs on them.
 * Writes join the caller's transaction, or open one.
 */
object ConversationHelper {

    private const val FILE_ASSISTANT = "file_assistant"

    private fun <T> Realm.write(block: () -> T): T {
        if (isInTransaction) {
            return block()
        }
        var result: T? = null
        executeTransaction { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    fun fetchByVid(realm: Realm, vchannelId: String?): Conversation? =
            if (vchannelId.isNullOrEmpty()) null
            else realm.where(Conversation::class.java).equalTo("vchannelId", vchannelId).findFirst()

    /** The stored conversation of [vchannelId], or a new empty one. */
    fun fetchConversationOrCreate(realm: Realm, vchannelId: String): Conversation = realm.write {
        fetchByVid(realm, vchannelId) ?: realm.createObject(Conversation::class.java, vchannelId)
    }

    /** The most recently active conversations first, of [type] when given. */
    @JvmOverloads
    fun fetchLatest(realm: Realm, type: String? = null, limit: Long = 0): RealmResults<Conversation> {
        val query = realm.where(Conversation::class.java)
        type?.let { query.equalTo("type", it) }
        query.sort("latestTs", Sort.DESCENDING)
        if (limit > 0) {
            query.limit(limit)
        }
        return query.findAll()
    }

    /** Unmanaged copies of the latest conversations, to hand out of the Realm. */
    fun fetchLatestJsonObj(realm: Realm, limit: Long): List<Conversation> =
            realm.copyFromRealm(fetchLatest(realm, null, limit))

    /** How many conversations hold unread messages. */
    fun fetchUnreadConversationCount(realm: Realm): Int =
            realm.where(Conversation::class.java).greaterThan("unreadCount", 0).count().toInt()

    /** The conversations filed under [categoryId]; each flag set narrows to those it names. */
    fun fetchByCategoryId(realm: Realm, categoryId: String, onlyPinned: Boolean, onlyUnread: Boolean,
                          onlyReadLater: Boolean): RealmResults<Conversation> {
        val query = whereInCategory(realm, categoryId)
        if (onlyPinned) query.equalTo("pinned", true)
        if (onlyUnread) query.greaterThan("unreadCount", 0)
        if (onlyReadLater) query.equalTo("readLater", true)
        return query.sort("latestTs", Sort.DESCENDING).findAll()
    }

    /** The conversations of a category; those of "empty" (ungrouped) are in no category (CategoryHelper.hasEmptyCategory). */
    fun whereInCategory(realm: Realm, categoryId: String): RealmQuery<Conversation> =
            if (categoryId != "empty") realm.where(Conversation::class.java).equalTo("category", categoryId)
            else realm.where(Conversation::class.java).beginGroup().isNull("category")
                    .or().equalTo("category", "empty").or().equalTo("category", "").endGroup()

    fun fetchFileAssistant(realm: Realm): Conversation? =
            realm.where(Conversation::class.java).findAll()
                    .firstOrNull { ConversationPreferenceHelper.getUniqName(it) == FILE_ASSISTANT }

    /** The p2p conversation with the user [userId]. */
    fun fetchConversationByUserId(realm: Realm, userId: String): Conversation? =
            realm.where(Conversation::class.java).equalTo("type", "p2p").equalTo("user.id", userId).findFirst()

    // ---- from the server ----

    fun insertOrUpdateFromSync(realm: Realm, responses: List<SyncApiResponseBody.VChannelResponse>) {
        realm.write { responses.forEach { createOrUpdateFromVChannel(realm, it) } }
    }

    fun insertOrUpdateFromVChannelInfo(realm: Realm, response: SyncApiResponseBody.VChannelResponse) {
        createOrUpdateFromVChannel(realm, response)
    }

    /** Stores the conversation of [response] with its channel, user or robot. */
    fun createOrUpdateFromVChannel(realm: Realm, response: SyncApiResponseBody.VChannelResponse?): Conversation? {
        response ?: return null
        val conversation = response.conversation
        response.channel?.let { conversation.channel = it }
        response.user?.let { conversation.user = it }
        response.robot?.let { conversation.robot = it }
        return save(realm, conversation)
    }

    /** Stores the vchannel of [body], with its channel, member or robot. */
    fun createOrUpdateFromVChannelInfo(realm: Realm, body: VChannelInfoResponseBody?): Conversation? {
        body ?: return null
        val conversation = toConversation(body.vchannel)
        body.channel?.let { conversation.channel = it }
        body.member?.let { conversation.user = it }
        body.robot?.let { conversation.robot = it }
        return save(realm, conversation)
    }

    private fun toConversation(vchannel: VChannelResponseBody): Conversation = Conversation().apply {
        vchannelId = vchannel.vchannelId
        type = vchannel.type
        name = vchannel.name
        nameEn = vchannel.nameEn
        avatarUrl = vchannel.avatarUrl
        category = vchannel.category
        readTs = vchannel.readTs
        unreadCount = vchannel.unreadCount
        mentionMeCount = vchannel.mentionMeCount
        mentionAllCount = vchannel.mentionAllCount
        readLater = vchannel.readLater
        preference = vchannel.preference
        hideTs = vchannel.hideTs
        pinned = vchannel.pinned
        oldestUnreadMessageKey = vchannel.oldestUnreadMessageKey
        oldestUnreadMessageSeq = vchannel.oldestUnreadMessageSeq
        oppositeReadTs = vchannel.oppositeReadTs
        vchannelSeq = vchannel.vchannelSeq
        latestMessage = vchannel.messages.maxByOrNull { it.createdTs }
    }

    // The server's copy replaces the stored one, but what only this device knows (drafts, the
    // newest message and whether it sits in a category) stays.
    private fun save(realm: Realm, conversation: Conversation): Conversation = realm.write {
        val stored = fetchByVid(realm, conversation.vchannelId)
        if (stored != null) {
            conversation.draftText = stored.draftText
            conversation.draftMentions = stored.draftMentions
            conversation.draftReply = stored.draftReply
            conversation.existInCategory = conversation.existInCategory || stored.existInCategory
            conversation.latestOperationTs = stored.latestOperationTs
            if (conversation.category == null) conversation.category = stored.category
            val storedLatest = stored.latestMessage
            if (storedLatest != null && storedLatest.createdTs >= conversation.latestMessage?.createdTs ?: 0L) {
                conversation.latestMessage = storedLatest
            }
        }
        conversation.isLocal = false
        conversation.latestTs = maxOf(conversation.latestTs, conversation.latestMessage?.createdTs ?: 0L,
                stored?.latestTs ?: 0L)
        // Hidden by the server's hide_ts until a newer message (Conversation.getDeleted).
        conversation.setDeleted(conversation.getDeleted())
        realm.copyToRealmOrUpdate(conversation)
    }

    /** Puts [channel] (stored) on its conversation, with the name and avatar it shows. */
    fun updateWithChannel(realm: Realm, channel: Channel) {
        realm.write {
            val conversation = fetchByVid(realm, channel.vchannelId) ?: return@write
            conversation.channel = channel
            channel.name?.let { conversation.name = it }
            channel.avatarUrl?.let { conversation.avatarUrl = it }
        }
    }

    /**
     * Stores a message that came over the long connection, and makes it the newest of its
     * conversation; from someone else it counts as unread (and as a mention where it names the
     * signed-in user) unless the conversation is on screen, or [isFromServer]: the conversation was
     * just fetched from the server, whose counts already hold the message.
     */
    fun createOrUpdateFromNewMessage(realm: Realm, msg: Map<String, Any?>, isFromServer: Boolean): Message? = realm.write {
        val message = MessageHelper.createOrUpdateFromMap(realm, msg) ?: return@write null
        val conversation = fetchConversationOrCreate(realm, message.vchannelId)
        val isNewest = message.createdTs >= conversation.latestTs
        if (isNewest) {
            conversation.latestMessage = message
            conversation.latestTs = message.createdTs
            // A message after the conversation was hidden brings it back (Conversation.getDeleted).
            conversation.setDeleted(conversation.getDeleted())
        }
        val teamContext = TeamContext.current()
        val fromOther = teamContext != null && message.uid != teamContext.selfUid
        // The member's own message that the server pushes back (a file or voice posted over HTTP,
        // found by its resource key; one sent from another device) is sent, not a delivered one.
        if (teamContext != null && !fromOther) message.state = MessageState.SENT
        if (!isFromServer && fromOther && isNewest && message.createdTs > conversation.readTs &&
                teamContext?.currentVchannelId != message.vchannelId) {
            conversation.unreadCount += 1
            val mentions = (msg["content"] as? Map<*, *>)?.get("mentions") as? List<*>
            if (mentions?.any { (it as? Map<*, *>)?.get("uid") == teamContext?.selfUid } == true) {
                conversation.mentionMeCount += 1
            }
        }
        message
    }

    /**
     * A read mark made on another device, or replayed from the event log: the conversation is read
     * up to maxReadTs. What is left unread is at most the others' messages after it that are held
     * here; mentions clear once nothing is left. An older mark changes nothing.
     */
    fun updateUnreadAndMentionCountFromMarkRead(realm: Realm, vchannelId: String, messageKey: String?,
                                                maxReadTs: Long, handleCid: Boolean) {
        realm.write {
            val conversation = fetchByVid(realm, vchannelId) ?: return@write
            if (maxReadTs < conversation.readTs) {
                return@write
            }
            conversation.readTs = maxReadTs
            val selfUid = TeamContext.current()?.selfUid
            val laterUnread = if (messageKey != null && messageKey == conversation.latestMessage?.key) 0
            else realm.where(Message::class.java).equalTo("vchannelId", vchannelId)
                    .greaterThan("createdTs", maxReadTs).findAll().count { it.uid != selfUid }
            conversation.unreadCount = minOf(conversation.unreadCount, laterUnread)
            if (conversation.unreadCount == 0) {
                conversation.mentionMeCount = 0
                conversation.mentionAllCount = 0
                conversation.oldestUnreadMessageKey = null
            }
        }
    }

    /** A recalled message that was still unread no longer counts. */
    fun updateUnreadCountWithRecall(teamContext: TeamContext, realm: Realm, message: Message) {
        realm.write {
            val conversation = fetchByVid(realm, message.vchannelId) ?: return@write
            if (message.uid != teamContext.selfUid && message.createdTs > conversation.readTs && conversation.unreadCount > 0) {
                conversation.unreadCount -= 1
            }
        }
    }

    fun updateByDraft(realm: Realm, vchannelId: String, draftText: String?, draftMentions: List<MessageMention>?,
                      reply: MessageReply?) {
        realm.write {
            val conversation = fetchByVid(realm, vchannelId) ?: return@write
            conversation.draftText = draftText
            conversation.draftMentions = if (draftMentions.isNullOrEmpty()) null else GsonSingleton.toJson(draftMentions)
            conversation.draftReply = reply?.let { GsonSingleton.toJson(it) }
        }
    }

    /** The form chat's DraftHelper calls: mentions already as JSON, the reply as its json model. */
    fun updateByDraft(realm: Realm, vchannelId: String, draftText: String?, draftMentions: String?,
                      reply: MessageReplyModel?) {
        realm.write {
            val conversation = fetchByVid(realm, vchannelId) ?: return@write
            conversation.draftText = draftText
            conversation.draftMentions = draftMentions
            conversation.draftReply = reply?.let { GsonSingleton.toJson(it) }
        }
    }

    fun updateExistInCategoryStatus(realm: Realm, vchannelId: String, exist: Boolean) {
        realm.write { fetchByVid(realm, vchannelId)?.existInCategory = exist }
    }

    // ---- deleting ----

    /** Deletes the conversation of [vchannelId] with its messages. */
    fun deleteWithChannelAndMessageByVid(realm: Realm, vchannelId: String) {
        realm.write {
            MessageHelper.deleteByVid(realm, vchannelId)
            fetchByVid(realm, vchannelId)?.cascadingDelete()
        }
        Herodotus.i("Conversation[$vchannelId] deleted with its messages")
    }

    /** Deletes the channel [channelId], its conversation and its messages. */
    fun deleteWithChannelAndMessageByCid(realm: Realm, channelId: String) {
        realm.write {
            val vchannelId = ChannelHelper.fetchById(realm, channelId)?.vchannelId?.takeIf { it.isNotEmpty() } ?: channelId
            deleteWithChannelAndMessageByVid(realm, vchannelId)
            ChannelHelper.deleteById(realm, channelId)
        }
    }
}

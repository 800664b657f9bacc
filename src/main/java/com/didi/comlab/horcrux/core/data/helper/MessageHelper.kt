/*
 * Queries, deletes and upserts Message records in a Realm database through stateless helpers that
 * each take the Realm to work on. Reads filter by channel id, key, unique id, pin id or resource
 * key, and most sort by createdTs; the two Async readers wrap Realm's asynchronous queries in an
 * Observable that emits once the results load and then completes. Every write checks
 * realm.isInTransaction and either runs inline, joining the caller's transaction, or opens its own
 * with executeTransaction, so the helpers can call one another freely. Updates copy the stored
 * record's uniqueId onto the incoming model before copyToRealmOrUpdate, and creates may assign a
 * fresh UUID.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.extension.MessageState
import com.didi.comlab.horcrux.core.data.extension.isLocal
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.Observable
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import org.json.JSONObject
import java.util.UUID

object MessageHelper {

    /**
     * The uniqueId goes straight into the query with no null or empty check, unlike fetchByKey.
     */
    fun fetchByUniqueId(realm: Realm, uniqueId: String?): Message? = realm.where(Message::class.java).equalTo("uniqueId", uniqueId).findFirst()

    /**
     * Returns null without querying when the realm is null or the key is null or empty, so
     * deleteByKey, updateByKey and isSaveInRealm treat a blank key as not stored.
     */
    fun fetchByKey(realm: Realm?, key: String?): Message? = if (realm != null && key != null && !key.isEmpty()) realm.where(Message::class.java).equalTo("key", key).findFirst() else null

    fun fetchByPinId(realm: Realm, pinId: String): Message? = realm.where(Message::class.java).equalTo("pinId", pinId).findFirst()

    fun fetchByResourceKey(realm: Realm, resourceKey: String): Message? = realm.where(Message::class.java).equalTo("resourceKey", resourceKey).findFirst()

    /**
     * Failed and sending rows are dropped in the query, but isLocal is checked in memory while
     * walking the newest-first results, so every matching row of the channel is loaded; returns
     * null when the channel is empty or every remaining row is local.
     */
    fun fetchLatestNoLocalByVid(realm: Realm, vchannelId: String): Message? = realm.where(Message::class.java)
            .equalTo("vchannelId", vchannelId)
            .notEqualTo("state", MessageState.FAILED)
            .notEqualTo("state", MessageState.SENDING)
            .sort("createdTs", Sort.DESCENDING)
            .findAll()
            .firstOrNull { !it.isLocal }

    /**
     * Spans every channel and, unlike fetchLatestNoLocalByVid, does not check isLocal.
     */
    fun fetchLatestForAll(realm: Realm): Message? = realm.where(Message::class.java)
            .notEqualTo("state", MessageState.SENDING)
            .notEqualTo("state", MessageState.FAILED)
            .sort("createdTs", Sort.DESCENDING)
            .findFirst()

    /**
     * No state filter here, so a sending or failed message can be the one returned.
     */
    fun fetchLatestByVid(realm: Realm, vchannelId: String): Message? = realm.where(Message::class.java).equalTo("vchannelId", vchannelId).sort("createdTs", Sort.DESCENDING).findFirst()

    // includeTarget 为 true 时结果包含两端的目标消息
    fun fetchRangeByVid(realm: Realm, vchannelId: String, sinceTarget: Message, beforeTarget: Message, includeTarget: Boolean = false): RealmResults<Message> {
        // Only the two targets' createdTs values are used. With since at 100 and before at 200,
        // includeTarget false keeps rows strictly between them, while true also keeps rows at
        // exactly 100 or 200, which covers any other message sharing those timestamps.
        return realm.where(Message::class.java)
                .equalTo("vchannelId", vchannelId)
                .apply {
                    // The query builder is changed in place, so the branch's return value inside
                    // apply can be dropped.
                    if (includeTarget) {
                        greaterThanOrEqualTo("createdTs", sinceTarget.createdTs)
                                .lessThanOrEqualTo("createdTs", beforeTarget.createdTs)
                    } else {
                        greaterThan("createdTs", sinceTarget.createdTs)
                                .lessThan("createdTs", beforeTarget.createdTs)
                    }
                }
                .sort("createdTs", Sort.ASCENDING)
                .findAll()
    }

    fun fetchRangeByVidAsync(realm: Realm, vchannelId: String, sinceTarget: Message, beforeTarget: Message, includeTarget: Boolean = false): Observable<RealmResults<Message>> {
        // The query is built on each subscribe, on the subscribing thread, so that thread must be
        // allowed to use this Realm.
        return Observable.create { emitter ->
            val listener = RealmChangeListener<RealmResults<Message>> { result ->
                if (result.isLoaded) {
                    // Dropping the listener after the first load keeps later writes to the channel
                    // from calling the emitter again after it has completed.
                    result.removeAllChangeListeners()
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            }
            realm.where(Message::class.java)
                    .equalTo("vchannelId", vchannelId)
                    .apply {
                        if (includeTarget) {
                            greaterThanOrEqualTo("createdTs", sinceTarget.createdTs)
                                    .lessThanOrEqualTo("createdTs", beforeTarget.createdTs)
                        } else {
                            greaterThan("createdTs", sinceTarget.createdTs)
                                    .lessThan("createdTs", beforeTarget.createdTs)
                        }
                    }
                    .sort("createdTs", Sort.ASCENDING)
                    .findAllAsync()
                    .apply {
                        // The emitter holds the results until the subscriber lets go: Realm drops
                        // the listener of results that are garbage collected while loading.
                        emitter.setCancellable { if (isValid) removeChangeListener(listener) }
                        // The listener is registered before the direct call below, so a load that
                        // finishes after that call still reaches the emitter.
                        addChangeListener(listener)
                        // If the results already report isLoaded, this emits at once; otherwise
                        // the call does nothing and the registered listener emits when the load
                        // finishes.
                        listener.onChange(this)
                    }
        }
    }

    /**
     * Returns every message of the channel in any state, oldest first unless another sort is
     * given.
     */
    fun fetchAllByVid(realm: Realm, vchannelId: String, sort: Sort = Sort.ASCENDING): RealmResults<Message> = realm.where(Message::class.java).equalTo("vchannelId", vchannelId).sort("createdTs", sort).findAll()

    /**
     * Same emit-once-then-complete flow as fetchRangeByVidAsync, without the time bounds.
     */
    fun fetchAllByVidAsync(realm: Realm, vchannelId: String, sort: Sort = Sort.ASCENDING): Observable<RealmResults<Message>> {
        return Observable.create {
            val listener = RealmChangeListener<RealmResults<Message>> { result ->
                if (result.isLoaded) {
                    // Removes the listener so later changes to the channel do not trigger further
                    // callbacks.
                    result.removeAllChangeListeners()
                    it.onNext(result)
                    it.onComplete()
                }
            }
            realm.where(Message::class.java)
                    .equalTo("vchannelId", vchannelId)
                    .sort("createdTs", sort)
                    .findAllAsync()
                    .apply {
                        // Held strongly as in fetchRangeByVidAsync.
                        it.setCancellable { if (isValid) removeChangeListener(listener) }
                        addChangeListener(listener)
                        listener.onChange(this)
                    }
        }
    }

    /**
     * Matches only on subtype, so file messages of every category are returned.
     */
    fun fetchFileMessages(realm: Realm, vchannelId: String, sort: Sort = Sort.ASCENDING): RealmResults<Message> {
        return realm.where(Message::class.java)
                .equalTo("vchannelId", vchannelId)
                .beginGroup().equalTo("subtype", "file").or().equalTo("subtype", "share_file").endGroup()
                .sort("createdTs", sort)
                .findAll()
    }

    /**
     * Matches a substring of the raw content text, so a record counts only if its JSON has exactly
     * this spelling with no spaces around the colon; subtype is not checked.
     */
    fun fetchImageFileMessages(realm: Realm, vchannelId: String, sort: Sort = Sort.ASCENDING): RealmResults<Message> {
        return realm.where(Message::class.java).equalTo("vchannelId", vchannelId).contains("content", "\"category\":\"image\"")
                .sort("createdTs", sort).findAll()
    }

    fun fetchMediaFileMessages(realm: Realm, vchannelId: String, sort: Sort = Sort.ASCENDING): RealmResults<Message> {
        // Both groups must hold: the subtype is file or share_file, and the content names the
        // video or image category.
        return realm.where(Message::class.java).equalTo("vchannelId", vchannelId).beginGroup()
                .equalTo("subtype", "file").or().equalTo("subtype", "share_file").endGroup()
                .beginGroup().contains("content", "\"category\":\"video\"").or().contains("content", "\"category\":\"image\"").endGroup()
                .sort("createdTs", sort).findAll()
    }

    /**
     * True when at least one of the given keys belongs to a stored voice message; keys with no
     * stored record are ignored.
     */
    fun hasVoiceMessages(realm: Realm, messageKeys: Array<String>): Boolean {
        return !realm.where(Message::class.java)
                .`in`("key", messageKeys)
                .and()
                .equalTo("subtype", "voice")
                .findAll()
                .isEmpty()
    }

    // 不能转发语音消息、红包消息、交互消息
    fun queryEnableCombinedFowardMessages(realm: Realm, messageKeys: Array<String>): List<String> {
        // Also excludes voip, voip_conference and combined messages. Returns the allowed keys in
        // creation order, not input order, and drops keys with no stored record.
        return realm.where(Message::class.java)
                .`in`("key", messageKeys)
                .notEqualTo("subtype", "voice")
                .notEqualTo("subtype", "red_envelope")
                .notEqualTo("subtype", "interaction")
                .notEqualTo("subtype", "voip")
                .notEqualTo("subtype", "voip_conference")
                .notEqualTo("subtype", "combined")
                .sort("createdTs", Sort.ASCENDING)
                .findAll()
                .mapNotNull { it.key }
    }

    /**
     * Same exclusions as combined forwarding except combined, so a combined message can still be
     * forwarded on its own.
     */
    fun queryEnableOneByOneFowardMessages(realm: Realm, messageKeys: Array<String>): List<String> {
        return realm.where(Message::class.java)
                .`in`("key", messageKeys)
                .notEqualTo("subtype", "voice")
                .notEqualTo("subtype", "red_envelope")
                .notEqualTo("subtype", "interaction")
                .notEqualTo("subtype", "voip")
                .notEqualTo("subtype", "voip_conference")
                .sort("createdTs", Sort.ASCENDING)
                .findAll()
                .mapNotNull { it.key }
    }

    // 收藏功能 不能收藏红包消息、交互消息、音视频通话消息
    fun queryEnableStarFowardMessages(realm: Realm, messageKeys: Array<String>): List<String> {
        // Voice messages are allowed here, unlike both forwarding checks.
        return realm.where(Message::class.java)
                .`in`("key", messageKeys)
                .notEqualTo("subtype", "red_envelope")
                .notEqualTo("subtype", "interaction")
                .notEqualTo("subtype", "voip")
                .notEqualTo("subtype", "voip_conference")
                .sort("createdTs", Sort.ASCENDING)
                .findAll()
                .mapNotNull { it.key }
    }

    /**
     * Loads every later, non-deleted message of the channel and asks MemberFollowIdHelper about
     * each sender, stopping at the first followed one; a message at exactly createdTs is not
     * counted.
     */
    fun hasUnreadFollowUser(realm: Realm, vchannelId: String, createdTs: Long): Boolean {
        realm.where(Message::class.java)
                .equalTo("vchannelId", vchannelId)
                .notEqualTo("subtype", "message_deleted")
                .greaterThan("createdTs", createdTs)
                .findAll().forEach { message ->
                    if (MemberFollowIdHelper.hasFollowed(message.uid)) {
                        return true
                    }
                }
        return false
    }

    /**
     * The isValid check makes deleting an already deleted object, or one from a closed Realm, a
     * no-op.
     */
    fun delete(realm: Realm, msg: Message) {
        if (realm.isInTransaction) {
            if (msg.isValid) {
                msg.deleteFromRealm()
            }
        } else {
            realm.executeTransaction {
                if (msg.isValid) {
                    msg.deleteFromRealm()
                }
            }
        }
    }

    /**
     * Does nothing when the key is not stored.
     */
    fun deleteByKey(realm: Realm, messageKey: String) {
        fetchByKey(realm, messageKey)?.let { message ->
            if (realm.isInTransaction) {
                message.deleteFromRealm()
            } else {
                realm.executeTransaction {
                    message.deleteFromRealm()
                }
            }
        }
    }

    fun deleteBeforeTargetByVid(realm: Realm, vchannelId: String, messageKey: String?) {
        // A null, empty or unknown key falls back to clearing the whole channel. Otherwise the
        // target itself and anything sharing its createdTs are kept.
        val m = fetchByKey(realm, messageKey) ?: return deleteByVid(realm, vchannelId)
        val messages = realm.where(Message::class.java)
                .equalTo("vchannelId", vchannelId)
                .lessThan("createdTs", m.createdTs)
                .notEqualTo("state", MessageState.FAILED)
                .findAll()
        // The early return avoids opening a transaction with nothing to delete.
        if (messages.isEmpty()) {
            return
        }
        if (realm.isInTransaction) {
            messages.forEach { it.deleteFromRealm() }
        } else {
            realm.executeTransaction {
                messages.forEach { it.deleteFromRealm() }
            }
        }
    }

    fun deleteByVid(realm: Realm, vchannelId: String) {
        val messages = realm.where(Message::class.java)
                .equalTo("vchannelId", vchannelId)
                .notEqualTo("state", MessageState.FAILED)
                .findAll()
        if (messages.isEmpty()) {
            return
        }
        if (realm.isInTransaction) {
            messages.forEach { it.deleteFromRealm() }
        } else {
            // The lambda's realm shadows the parameter and is the same instance.
            realm.executeTransaction { realm ->
                messages.forEach {
                    it.deleteFromRealm()
                }
            }
        }
    }

    fun isSaveInRealm(realm: Realm, messageKey: String): Boolean {
        return fetchByKey(realm, messageKey) != null
    }

    /**
     * Returns null without writing when the model's key is null or not stored, leaving creation to
     * createOrUpdateByKey. The caller's model is changed: it takes the stored uniqueId before
     * being copied in.
     */
    fun updateByKey(realm: Realm, messageModel: Message): Message? = fetchByKey(realm, messageModel.key)?.let { msg ->
        if (realm.isInTransaction) {
            messageModel.uniqueId = msg.uniqueId
            copyToRealmOrUpdate(realm, messageModel)
        } else {
            var result: Message? = null
            realm.executeTransaction {
                messageModel.uniqueId = msg.uniqueId
                result = copyToRealmOrUpdate(realm, messageModel)
            }
            result
        }
    }

    /**
     * In the non-transaction branch the lookup runs inside the new transaction, so the existence
     * check and the write see the same data. The model's own uniqueId is used as is.
     */
    fun updateByUniqueId(realm: Realm, messageModel: Message): Message? = if (realm.isInTransaction) {
        fetchByUniqueId(realm, messageModel.uniqueId)?.let {
            copyToRealmOrUpdate(realm, messageModel)
        }
    } else {
        var result: Message? = null
        realm.executeTransaction {
            result = fetchByUniqueId(realm, messageModel.uniqueId)?.let {
                copyToRealmOrUpdate(realm, messageModel)
            }
        }
        result
    }

    /**
     * A resourceKey, when present, decides alone: if no stored record has it, the result is null
     * even when the key matches a stored record. Without a resourceKey the key is used. In the
     * outer else branch, updateByKey runs inside the transaction opened here and so takes its
     * inline path.
     */
    private fun updateByResourceOrKey(realm: Realm, message: Message): Message? = if (realm.isInTransaction) {
        if (message.resourceKey == null) {
            updateByKey(realm, message)
        } else {
            fetchByResourceKey(realm, message.resourceKey!!)?.let {
                message.uniqueId = it.uniqueId
                copyToRealmOrUpdate(realm, message)
            }
        }
    } else {
        var result: Message? = null
        realm.executeTransaction {
            result = if (message.resourceKey == null) {
                updateByKey(realm, message)
            } else {
                fetchByResourceKey(realm, message.resourceKey!!)?.let {
                    message.uniqueId = it.uniqueId
                    copyToRealmOrUpdate(realm, message)
                }
            }
        }
        result
    }

    /**
     * With needUniqueId the model's existing uniqueId is overwritten by a new UUID; otherwise it
     * is stored with whatever uniqueId it carries.
     */
    fun create(realm: Realm, messageModel: Message, needUniqueId: Boolean = false): Message? = if (realm.isInTransaction) {
        if (needUniqueId) {
            messageModel.uniqueId = generateUniqueId()
        }
        copyToRealmOrUpdate(realm, messageModel)
    } else {
        var result: Message? = null
        realm.executeTransaction {
            if (needUniqueId) {
                messageModel.uniqueId = generateUniqueId()
            }
            result = copyToRealmOrUpdate(realm, messageModel)
        }
        result
    }

    /**
     * Falls back to create without a new uniqueId, so the model's own value is kept.
     */
    fun createOrUpdateByUniqueId(realm: Realm, message: Message): Message? = updateByUniqueId(realm, message) ?: create(realm, message)

    fun createOrUpdateByKey(realm: Realm, message: Message, generateUniqueId: Boolean = false): Message? = updateByKey(realm, message)
            ?: create(realm, message, generateUniqueId)

    /**
     * A message matched by neither resource key nor key is stored under a freshly generated
     * uniqueId.
     */
    fun createOrUpdateByResourceOrKey(realm: Realm, message: Message): Message? = updateByResourceOrKey(realm, message)
            ?: create(realm, message, true)

    internal fun copyToRealmOrUpdate(realm: Realm, message: Message): Message = realm.copyToRealmOrUpdate(message)

    /**
     * Each incoming model is marked read and not needing update before being stored, and the whole
     * list is written in one transaction, either the caller's or a new one.
     */
    fun createOrUpdateMessagesFromServer(realm: Realm, messageModels: List<Message>) {
        if (messageModels.isEmpty()) {
            return
        }
        if (realm.isInTransaction) {
            messageModels.forEach { msg ->
                msg.state = MessageState.READ
                msg.needUpdate = false
                createOrUpdateByResourceOrKey(realm, msg)
            }
        } else {
            realm.executeTransaction {
                messageModels.forEach { msg ->
                    msg.state = MessageState.READ
                    msg.needUpdate = false
                    createOrUpdateByResourceOrKey(realm, msg)
                }
            }
        }
    }

    // 把该频道中时间戳早于 readTs 且状态为 0 的消息状态设为 4
    fun updateStateInConversation(realm: Realm, vchannelId: String, readTs: Long) {
        // Uses strict less-than, so a delivered message created at exactly readTs keeps its state.
        if (realm.isInTransaction) {
            realm.where(Message::class.java).equalTo("vchannelId", vchannelId).equalTo("state", MessageState.DELIVERED)
                    .lessThan("createdTs", readTs).findAll().forEach { it.state = MessageState.READ }
        } else {
            realm.executeTransaction {
                realm.where(Message::class.java).equalTo("vchannelId", vchannelId).equalTo("state", MessageState.DELIVERED)
                        .lessThan("createdTs", readTs).findAll().forEach { it.state = MessageState.READ }
            }
        }
    }


    /**
     * The map becomes a JSONObject, then JSON text, then a Message through the shared Gson. Any
     * parse error is logged and gives null with nothing written.
     */
    fun createOrUpdateFromMap(realm: Realm, map: Map<String, Any?>): Message? =
            try {
                GsonSingleton.get()
                        .fromJson(JSONObject(map).toString(), Message::class.java)
            } catch (e: Exception) {
                Herodotus.w("parse map data to RealmModel error: $e")
                null
            }?.let { createOrUpdateByResourceOrKey(realm, it) }

    /**
     * Every message still in sending state, in any channel, is marked failed; from then on the
     * latest-message queries skip it and the channel deletes keep it.
     */
    fun refreshPendingMessages(realm: Realm) {
        val messages = realm.where(Message::class.java).equalTo("state", MessageState.SENDING).findAll()
        if (messages.isEmpty()) {
            return
        }
        if (realm.isInTransaction) {
            messages.forEach { it.state = MessageState.FAILED }
        } else {
            realm.executeTransaction {
                messages.forEach {
                    it.state = MessageState.FAILED
                }
            }
        }
    }

    /**
     * Returns a random UUID string, used as the uniqueId of newly created records.
     */
    fun generateUniqueId() = UUID.randomUUID().toString()

}

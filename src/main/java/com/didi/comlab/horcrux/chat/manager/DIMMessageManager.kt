/*
 * Loads a conversation's messages for display, reading either from the local Realm store or from
 * the server's message query endpoint. The public fetch methods check whether the stored messages
 * are marked continuous. If they are, the methods return Realm queries directly. If not, they
 * request a page around a key or the latest page, write it, set the conversation's isContinuous
 * flag, then refresh the caller's Realm on the main thread and query it again. Every network
 * request goes through fetchMessagesFromServer, which sends the request on the IO scheduler,
 * traces it, sorts the page by creation time and can save it. Methods that look up TeamContext
 * themselves fail with DIMException(1) when none is current; the write step in fetchMessagesAsync
 * instead skips writing.
 */
package com.didi.comlab.horcrux.chat.manager

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults

object DIMMessageManager {

    /**
     * Page size for every server query here; the range query asks for this many messages on each
     * side of the target key.
     */
    private const val MESSAGE_LIMIT = 20

    private val mLogger: DIMLogger = DIMLogger.getLogger(DIMMessageManager::class.java)

    // 前后范围拉取，包括fetchLatest

    fun fetchMessages(realm: Realm, vchannelId : String, messageKey: String?) : Observable<RealmResults<Message>> {
        // Results are queries on the caller's Realm, which is confined to its thread, so the range
        // and latest branches switch back to the main thread before touching it.
        val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
        if (conversation != null) {
            return when {
                // With a target key, stored data is used only if that message exists locally and
                // the conversation is continuous; otherwise the range around the key is fetched
                // unsaved, so continuity can be decided before writing.
                !messageKey.isNullOrEmpty() -> {
                    // 如果有目标key，需要判断本地是否有数据
                    if (MessageHelper.fetchByKey(realm, messageKey) != null && conversation.isContinuous) {
                        // 没必要更新conversation
                        val messages = MessageHelper.fetchAllByVid(realm, vchannelId)
                        mLogger.i("MessageFlow[${vchannelId}] fetched ${messages.size} continuous local messages for $messageKey")
                        Observable.just(messages)
                    } else {
                        fetchRangeMessages(vchannelId, messageKey)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { messages ->
                                    val first = messages.firstOrNull()
                                    val last = messages.lastOrNull()
                                    // 在这里刷新Realm
                                    realm.refresh()
                                    // The refresh above makes commits from other threads visible
                                    // before the conversation is read again. An empty page, or one
                                    // whose first and last keys match (such as a single message),
                                    // is not written; the caller just gets all stored messages for
                                    // the vchannel.
                                    if (first != null && last != null && first.key != last.key) {
                                        val rangeConversation = ConversationHelper.fetchByVid(realm, vchannelId)
                                                ?: throw RuntimeException("MessageFlow[${vchannelId}] after fetch range messages, conversation is null!")
                                        // The page is sorted oldest first, so last is the newest
                                        // fetched message; if it is already stored and the stored
                                        // list was continuous, the page joins onto it and the
                                        // whole vchannel list is returned.
                                        val results = if (MessageHelper.isSaveInRealm(realm, last.key) && rangeConversation.isContinuous) {
                                            // Writes directly when the Realm is already in a
                                            // transaction, because executeTransaction cannot open
                                            // a nested one.
                                            if (realm.isInTransaction) {
                                                MessageHelper.createOrUpdateMessagesFromServer(realm, messages)
                                            } else {
                                                realm.executeTransaction { _ ->
                                                    MessageHelper.createOrUpdateMessagesFromServer(realm, messages)
                                                }
                                            }
                                            MessageHelper.fetchAllByVid(realm, vchannelId)
                                        } else {
                                            // Otherwise a gap may separate the page from stored
                                            // messages, so the conversation is marked not
                                            // continuous and only the span from first to last is
                                            // returned.
                                            if (realm.isInTransaction) {
                                                rangeConversation.isContinuous = false
                                                MessageHelper.createOrUpdateMessagesFromServer(realm, messages)
                                            } else {
                                                realm.executeTransaction { _ ->
                                                    rangeConversation.isContinuous = false
                                                    MessageHelper.createOrUpdateMessagesFromServer(realm, messages)
                                                }
                                            }
                                            MessageHelper.fetchRangeByVid(realm, vchannelId, first, last, true)
                                        }
                                        Observable.just(results)
                                    } else {
                                        Observable.just(MessageHelper.fetchAllByVid(realm, vchannelId))
                                    }
                                }
                    }
                }
                else -> {
                    // Without a key, continuous stored data is returned as is; otherwise the
                    // latest page replaces older stored messages and all messages are queried
                    // after a refresh.
                    if (conversation.isContinuous) {
                        val messages = MessageHelper.fetchAllByVid(realm, vchannelId)
                        mLogger.i("MessageFlow[${vchannelId}] fetched ${messages.size} continuous local messages")
                        Observable.just(messages)
                    } else {
                        fetchLatestMessagesAndClear(vchannelId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap {
                                    realm.refresh()
                                    Observable.just(MessageHelper.fetchAllByVid(realm, vchannelId))
                                }
                                .onErrorReturn {
                                    // A failed request or write falls back to whatever is already
                                    // stored instead of passing the error on.
                                    MessageHelper.fetchAllByVid(realm, vchannelId)
                                }
                    }
                }
            }
        }

        // A vchannel with no stored conversation yields an empty Observable and sends no request.
        return Observable.empty()
    }

    /**
     * Makes the same decisions as fetchMessages, but continuity comes from the isContinuous
     * argument instead of a conversation lookup, null yields an empty Observable, and results come
     * from the async Realm queries.
     */
    fun fetchMessagesAsync(realm: Realm, vChannelId: String, messageKey: String?, isContinuous: Boolean?): Observable<RealmResults<Message>> {
        if (isContinuous == null) {
            return Observable.empty()
        }
        return when {
            !messageKey.isNullOrEmpty() -> {
                if (MessageHelper.fetchByKey(realm, messageKey) != null && isContinuous) {
                    // 有目标key且连续
                    mLogger.i("MessageFlow[${vChannelId}] fetched continuous local messages for $messageKey")
                    MessageHelper.fetchAllByVidAsync(realm, vChannelId)
                } else {
                    fetchRangeMessages(vChannelId, messageKey)
                            .map {
                                // This step runs before the switch to the main thread, so writes
                                // use a separate personal Realm that use closes afterwards;
                                // noContinuous carries the continuity decision to the main-thread
                                // step.
                                var noContinuous = false
                                val first = it.firstOrNull()
                                val last = it.lastOrNull()
                                if (first != null && last != null && first.key != last.key) {
                                    // If no TeamContext is current, nothing is written and
                                    // noContinuous stays false, so all messages for the vchannel
                                    // are queried. A missing conversation throws and ends the
                                    // stream with an error.
                                    TeamContext.current()?.personalRealm()?.use { newRealm ->
                                        if (newRealm.isInTransaction) {
                                            ConversationHelper.fetchByVid(newRealm, vChannelId)?.apply {
                                                if (MessageHelper.isSaveInRealm(newRealm, last.key) && this.isContinuous){
                                                    MessageHelper.createOrUpdateMessagesFromServer(newRealm, it)
                                                } else {
                                                    this.isContinuous = false
                                                    MessageHelper.createOrUpdateMessagesFromServer(newRealm, it)
                                                    noContinuous = true
                                                }
                                            } ?: throw RuntimeException("MessageFlow[${vChannelId}] after fetch range messages, conversation is null!")
                                        } else {
                                            // Same write as the branch above, wrapped in a
                                            // transaction when the Realm is not already in one.
                                            newRealm.executeTransaction { _ ->
                                                ConversationHelper.fetchByVid(newRealm, vChannelId)?.apply {
                                                    if (MessageHelper.isSaveInRealm(newRealm, last.key) && this.isContinuous){
                                                        MessageHelper.createOrUpdateMessagesFromServer(newRealm, it)
                                                    } else {
                                                        this.isContinuous = false
                                                        MessageHelper.createOrUpdateMessagesFromServer(newRealm, it)
                                                        noContinuous = true
                                                    }
                                                } ?: throw RuntimeException("MessageFlow[${vChannelId}] after fetch range messages, conversation is null!")
                                            }
                                        }
                                    }
                                }
                                Pair(noContinuous, it)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap {
                                // 这里刷新Realm
                                realm.refresh()
                                // noContinuous is only set when first and last exist, so first()
                                // and last() cannot throw on an empty list here.
                                if (it.first) {
                                    MessageHelper.fetchRangeByVidAsync(realm, vChannelId, it.second.first(), it.second.last(), true)
                                } else {
                                    MessageHelper.fetchAllByVidAsync(realm, vChannelId)
                                }
                            }
                }
            }
            else -> {
                if (isContinuous) {
                    mLogger.i("MessageFlow[${vChannelId}] fetched continuous local messages")
                    MessageHelper.fetchAllByVidAsync(realm, vChannelId)
                } else {
                    fetchLatestMessagesAndClear(vChannelId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap {
                                realm.refresh()
                                MessageHelper.fetchAllByVidAsync(realm, vChannelId)
                            }
                            .onErrorReturn {
                                // Falls back to stored messages instead of passing the error on.
                                MessageHelper.fetchAllByVid(realm, vChannelId)
                            }
                }
            }
        }
    }

    /**
     * This method and fetchBackwardMessagesFromServer save the page themselves and leave the
     * conversation's continuity flag unchanged.
     */
    fun fetchForwardMessagesFromServer(vchannelId: String, messageKey: String): Observable<List<Message>> {
        return TeamContext.current()?.let { context ->
            fetchMessagesFromServer(
                    context,
                    vchannelId,
                    QueryMessagesRequestBody.createSinceForwardForKeyQuery(messageKey, MESSAGE_LIMIT, false),
                    true
            )
        } ?: Observable.error(DIMException(1))
    }

    fun fetchBackwardMessagesFromServer(vchannelId: String, messageKey: String): Observable<List<Message>> {
        return TeamContext.current()?.let { context ->
            fetchMessagesFromServer(
                    context,
                    vchannelId,
                    QueryMessagesRequestBody.createSinceBackwardForKeyQuery(messageKey, MESSAGE_LIMIT, false),
                    true
            )
        } ?: Observable.error(DIMException(1))
    }

    /**
     * Saves the latest page without deleting older messages or setting isContinuous, unlike
     * fetchLatestMessagesAndClear.
     */
    fun fetchLatestMessagesFromServer(vchannelId: String): Observable<List<Message>> {
        return TeamContext.current()?.let { context ->
            fetchMessagesFromServer(
                    context,
                    vchannelId,
                    QueryMessagesRequestBody.createLatestQuery(MESSAGE_LIMIT),
                    true
            )
        } ?: Observable.error(DIMException(1))
    }

    fun fetchMessagesFromServerBulkByKey(vchannelId: String, messageKeys: List<String>, bulkLimit: Int): Completable {
        return TeamContext.current()?.let { context ->
            val times = if (messageKeys.size % bulkLimit == 0) messageKeys.size / bulkLimit else (messageKeys.size / bulkLimit + 1)
            val arrayList: MutableList<String> = mutableListOf()
            for (i in 0 until times) {
                val startIndex = i * bulkLimit
                // Every chunk except the last ends at startIndex + bulkLimit - 1, and the last
                // ends at the final key; for 45 keys and limit 20 the ranges are 0..19, 20..39 and
                // 40..44.
                val endIndex = if (i < times - 1) startIndex + bulkLimit - 1 else messageKeys.size - 1
                // Each chunk is sent as one string joined with joinToString's default
                // comma-and-space separator.
                val keys = messageKeys.slice(IntRange(startIndex, endIndex)).joinToString { it }
                arrayList.add(keys)
            }
            // Chunks are requested concurrently through flatMap, and each response's values are
            // written to Realm. Errors are swallowed: the first failing chunk ends the stream and
            // disposes chunks still in flight, yet the Completable still reports completion.
            Observable.fromIterable(arrayList)
                    .flatMap {
                        context.conversationApi().queryMessagesBulkByKey(vchannelId, it)
                                .map(ResponseToResult())
                                .flatMap(runRealmWriteTask(context) { transactionRealm: Realm, map: Map<String, Message> ->
                                    MessageHelper.createOrUpdateMessagesFromServer(transactionRealm, map.values.toList())
                                })
                    }
                    .ignoreElements()
                    .onErrorComplete()
        } ?: Completable.error(DIMException(1))
    }

    /**
     * Fetches the latest page without the automatic save, then in one write calls
     * deleteBeforeTargetByVid with the previously latest key, stores the page and marks the
     * conversation continuous.
     */
    private fun fetchLatestMessagesAndClear(vchannelId: String): Observable<List<Message>> {
        // The previous latest key is read from a short-lived Realm when this Observable is built,
        // not when it is subscribed.
        return TeamContext.current()?.let { context ->
            val beforeMessageKey = context.personalRealm().use {
                ConversationHelper.fetchByVid(it, vchannelId)?.latestMessage?.key
            }
            fetchMessagesFromServer(
                    context,
                    vchannelId,
                    QueryMessagesRequestBody.createLatestQuery(MESSAGE_LIMIT),
                    false
            ).flatMap(
                    runRealmWriteTask(context) { transactionRealm, messages ->
                        if (messages.isEmpty()) {
                            // An empty page leaves stored messages and the conversation untouched,
                            // so an empty server reply never clears local history.
                            return@runRealmWriteTask
                        }
                        if (transactionRealm.isInTransaction) {
                            // The delete uses the key captured before the request; then the page
                            // is written and the newest stored message for the vchannel is looked
                            // up.
                            MessageHelper.deleteBeforeTargetByVid(transactionRealm, vchannelId, beforeMessageKey)
                            MessageHelper.createOrUpdateMessagesFromServer(transactionRealm, messages)
                            val latest = MessageHelper.fetchLatestByVid(transactionRealm, vchannelId)
                            // If no message is found after the write, this is only logged, and the
                            // conversation is neither created nor updated.
                            if (latest == null) {
                                mLogger.w("MessageFlow[${vchannelId}] fetched ${messages.size} latest messages, but not save to realm")
                            } else {
                                val conversation = ConversationHelper.fetchConversationOrCreate(transactionRealm, vchannelId)
                                // 因为LatestMessages，所以对Conversation进行连续性修改
                                conversation.isContinuous = true
                                // The after value in this log is read before latestMessage is
                                // updated below.
                                mLogger.i("MessageFlow[${vchannelId}] after fetched, latest:${latest.key}, before:${beforeMessageKey}, after:${conversation.latestMessage?.key}")
                                // latestMessage and latestTs only move forward, and
                                // latestOperationTs is raised to at least latestTs. For example,
                                // latestTs 100, createdTs 150 and latestOperationTs 120 end as 150
                                // and 150; a latestOperationTs of 200 would stay 200.
                                if (conversation.latestTs < latest.createdTs) {
                                    conversation.latestMessage = latest
                                    conversation.latestTs = latest.createdTs
                                }
                                if (conversation.latestTs > conversation.latestOperationTs) {
                                    conversation.latestOperationTs = conversation.latestTs
                                }
                            }
                        } else {
                            // Same steps inside a new transaction when the Realm handed over is
                            // not already in one.
                            transactionRealm.executeTransaction {
                                MessageHelper.deleteBeforeTargetByVid(it, vchannelId, beforeMessageKey)
                                MessageHelper.createOrUpdateMessagesFromServer(it, messages)
                                val latest = MessageHelper.fetchLatestByVid(it, vchannelId)
                                if (latest == null) {
                                    mLogger.w("MessageFlow[${vchannelId}] fetched ${messages.size} latest messages, but not save to realm")
                                } else {
                                    val conversation = ConversationHelper.fetchConversationOrCreate(it, vchannelId)
                                    // 因为LatestMessages，所以对Conversation进行连续性修改
                                    conversation.isContinuous = true
                                    mLogger.i("MessageFlow[${vchannelId}] after fetched, latest:${latest.key}, before:${beforeMessageKey}, after:${conversation.latestMessage?.key}")
                                    if (conversation.latestTs < latest.createdTs) {
                                        conversation.latestMessage = latest
                                        conversation.latestTs = latest.createdTs
                                    }
                                    if (conversation.latestTs > conversation.latestOperationTs) {
                                        conversation.latestOperationTs = conversation.latestTs
                                    }
                                }
                            }
                        }
                    }
            )
        } ?: Observable.error(DIMException(1))
    }

    /**
     * Asks for MESSAGE_LIMIT messages on each side of messageKey without saving, leaving the write
     * and continuity decision to fetchMessages and fetchMessagesAsync.
     */
    private fun fetchRangeMessages(vchannelId: String, messageKey: String): Observable<List<Message>> {
        return TeamContext.current()?.let {
            fetchMessagesFromServer(
                    it,
                    vchannelId,
                    QueryMessagesRequestBody.createSinceRangeForKeyQuery(messageKey, MESSAGE_LIMIT, MESSAGE_LIMIT, true),
                    false
            )
        } ?: Observable.error(DIMException(1))
    }

    private fun fetchMessagesFromServer(context: TeamContext, vchannelId: String, body: QueryMessagesRequestBody, save: Boolean): Observable<List<Message>> {
        // just defers the work so the request is built and sent on the IO scheduler, with a fresh
        // trace span for each subscription.
        return Observable.just("fetchFromServer").subscribeOn(Schedulers.io())
                .flatMap {
                    val child = Trace.`in`().deriveHTTP("${context.baseUrl}/api/vchannels/$vchannelId/messages/query", body)
                    context.conversationApi().queryMessages(vchannelId, body, child.traceId(), child.cspanId())
                            .doOnSubscribe {
                                mLogger.i("MessageFlow[${vchannelId}] start fetch messages with params:$body, saveToRealm:$save")
                            }
                            .map(ResponseToResult())
                            .doOnError {
                                // Placed after ResponseToResult, so the span also records errors
                                // raised while unwrapping the response.
                                child.failure(it).out()
                            }
                            .doOnNext {
                                child.success(it).out()
                            }
                            .map {
                                // Sorting ascending by createdTs lets callers treat first as
                                // oldest and last as newest.
                                it.messages.sortedBy { it.createdTs }
                            }
                            .doOnNext {
                                // Logs each key with its first six characters dropped.
                                val keys = it.map { it.key.drop(6) }
                                mLogger.i("MessageFlow[${vchannelId}] fetched ${it.size} messages: $keys")
                            }
                            .run {
                                // With save, the page is written before it reaches the subscriber;
                                // without it, the caller must write it.
                                if (save) {
                                    flatMap(runRealmWriteTask(context) { transactionRealm, messages -> MessageHelper.createOrUpdateMessagesFromServer(transactionRealm, messages) })
                                } else {
                                    this
                                }
                            }
                }
    }

}

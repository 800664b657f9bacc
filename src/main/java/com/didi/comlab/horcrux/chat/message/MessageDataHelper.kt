/*
 * Loads a vchannel's messages from the server in pages around a key, and works out the
 * Conversation to open on the message screen. Messages are saved in a short-lived personal Realm
 * that `use` closes. Conversation lookups try the caller's Realm first. If that fails, a server
 * call stores the data in a separate personal Realm. The result then moves to the Android main
 * thread, where `realm.refresh()` makes that write visible before the conversation is read back.
 * `createDataObservable` checks whether the stored messages are continuous enough to show as they
 * are, and otherwise fetches a range or the latest page before returning live `RealmResults`.
 */
package com.didi.comlab.horcrux.chat.message

import android.app.Activity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.TraceLog
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmResults
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import org.json.JSONObject

object MessageDataHelper {
    /**
     * Page size for every query here; the range query passes it twice, once for each side of the
     * key.
     */
    private const val MESSAGE_LIMIT = 20

    /**
     * Requests the newest page; when needSave is true, the page is written to the personal Realm
     * before it is emitted.
     */
    fun fetchLatestMessagesFromServer(teamContext: TeamContext, vchannelId: String, needSave: Boolean): Observable<List<Message>> {
        return fetchMessagesFromServer(teamContext, vchannelId, QueryMessagesRequestBody.createLatestQuery(MESSAGE_LIMIT), needSave)
    }

    /**
     * Pages backward from messageKey; isAdmin is only forwarded into the query body.
     */
    fun fetchBackwardMessagesFromServer(
        teamContext: TeamContext,
        vchannelId: String,
        messageKey: String,
        needSave: Boolean, isAdmin: Boolean
    ): Observable<List<Message>> {
        return fetchMessagesFromServer(
            teamContext,
            vchannelId,
            QueryMessagesRequestBody.createSinceBackwardForKeyQuery(
                messageKey,
                MESSAGE_LIMIT,
                isAdmin
            ), needSave
        )
    }

    /**
     * Mirror of the backward fetch, paging forward from messageKey.
     */
    fun fetchForwardMessagesFromServer(
        teamContext: TeamContext,
        vchannelId: String,
        messageKey: String,
        needSave: Boolean, isAdmin: Boolean
    ): Observable<List<Message>> {
        return fetchMessagesFromServer(
            teamContext,
            vchannelId,
            QueryMessagesRequestBody.createSinceForwardForKeyQuery(
                messageKey,
                MESSAGE_LIMIT,
                isAdmin
            ), needSave
        )
    }

    /**
     * Fetches messages on both sides of messageKey in one request; createDataObservable calls it
     * with needSave false and does its own saving.
     */
    private fun fetchRangeMessagesFromServer(
        context: TeamContext,
        vchannelId: String,
        messageKey: String,
        needSave: Boolean, isAdmin: Boolean
    ): Observable<List<Message>> {
        return fetchMessagesFromServer(
            context,
            vchannelId,
            QueryMessagesRequestBody.createSinceRangeForKeyQuery(
                messageKey,
                MESSAGE_LIMIT,
                MESSAGE_LIMIT,
                isAdmin
            ), needSave
        )
    }

    /**
     * Asks for the window between fromKey and toKey through the window-backward query; the
     * remaining arguments go straight into the body.
     */
    fun fetchWindowRangeMessagesFromServer(teamContext: TeamContext, vchannelId: String, fromKey: String, toKey: String, needSave: Boolean, isAdmin: Boolean): Observable<List<Message>> {
        return fetchMessagesFromServer(teamContext, vchannelId, QueryMessagesRequestBody.createWindowBackwardForKeyQuery(fromKey, toKey, 1, isAdmin), needSave)
    }

    /**
     * Shared request path for all message queries. A trace event is built from the request URL and
     * body, and its traceId and cspanId go along with the call. ResponseToResult unwraps the
     * response, the page is saved if asked, the success event is posted, and only the message list
     * moves downstream.
     */
    private fun fetchMessagesFromServer(context: TeamContext, vchannelId: String, body: QueryMessagesRequestBody, needSave: Boolean): Observable<List<Message>> {
        val event = TraceLog().postInEvent()
                .createHttpEvent("${context.baseUrl}/api/vchannels/$vchannelId/messages/query", body)
        return context.conversationApi()
            .queryMessages(vchannelId, body, event.traceId, event.cspanId)
            .map(ResponseToResult())
            .map {
                // The save runs on whatever thread the API emits on, so it opens its own personal
                // Realm rather than using one owned by the caller; use closes it even when the
                // write throws.
                if (needSave) {
                    context.personalRealm().use { pr ->
                        MessageHelper.createOrUpdateMessagesFromServer(pr, it.messages)
                    }
                }
                // Posted after the save, so a save that throws skips the success event and reaches
                // doOnError as a failure instead.
                event.postHttpSuccessEvent(it).postOutEvent()
                it.messages
            }
            .doOnError {
                event.postHttpFailureEvent(it).postOutEvent()
            }

    }


    /**
     * Picks the creation path from startType: 1 by name, 2 by vchannel id, 3 a new channel from
     * ldaps and depts, 4 repost, 5 file assistant. Any other value returns an error Observable
     * instead of throwing, so callers always get a stream back.
     */
    fun createConversation(params: MessageActivityParamsBuilder, activity: Activity, teamContext: TeamContext, realm: Realm): Observable<Conversation> {
        with(params) {
            return when (startType) {
                1 -> createByName(teamContext, realm, ldap)
                2 -> createByVchannelId(teamContext, realm, vchannelId)
                3 -> createByChannel(teamContext, realm, ldaps, depts)
                4 -> createByRepost(
                    activity,
                    teamContext,
                    realm,
                    messageKey,
                    ldaps,
                    depts
                )
                5 -> createByFileAssistant(realm)
                else -> Observable.error(RuntimeException("cannot create by startType: $startType"))
            }
        }
    }

    /**
     * Checks in order: a local conversation whose name equals ldap, then the local user's
     * vchannelId, then a server lookup by name. A null ldap gives an error Observable.
     */
    fun createByName(teamContext: TeamContext, realm: Realm, ldap: String?): Observable<Conversation> {
        ldap ?: return Observable.error<Conversation>(RuntimeException("ldap is null!"))
        val localConversation = realm.where(Conversation::class.java).equalTo("name", ldap).findFirst()
        localConversation?.let {
            return Observable.just(it)
        }
        val user = UserHelper.fetchByName(realm, ldap)
        // Without a stored user, or with a user whose vchannelId is empty, the name query stores
        // the conversation and emits its vchannel id.
        if (user == null || user.vchannelId.isEmpty()) {
            return queryMemberInfoByNameFromServer(teamContext, ldap)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // The conversation was written through a different Realm instance, so the
                    // caller's Realm must refresh before the fetch can see it; without this, the
                    // lookup would return null and the stream would fail.
                    realm.refresh()
                    ConversationHelper.fetchByVid(realm, it) ?: throw RuntimeException("cannot find conversation in local after fetch from server")
                }
        } else {
            // With a known vchannelId, a stored conversation is returned at once; otherwise the
            // vchannel info is fetched, stored, and read back the same way.
            val conversationLocal = ConversationHelper.fetchByVid(realm, user.vchannelId)
            return if (conversationLocal != null) {
                Observable.just(conversationLocal)
            } else {
                queryVChannelInfoFromServer(teamContext, user.vchannelId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        realm.refresh()
                        ConversationHelper.fetchByVid(realm, it.conversation.vchannelId) ?: throw RuntimeException("cannot find conversation in local when createByName")
                    }
            }
        }
    }

    /**
     * A null id gives an error. A stored conversation is reused unless shouldFetchVchannelInfo
     * reports it as incomplete, in which case the server copy is stored and re-read after a
     * refresh.
     */
    private fun createByVchannelId(context: TeamContext, realm: Realm, vchannelId: String?): Observable<Conversation> {
        vchannelId ?: return Observable.error<Conversation>(RuntimeException("vchannelId is null!"))
        val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
        return if (shouldFetchVchannelInfo(conversation)) {
            queryVChannelInfoFromServer(context, vchannelId)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    realm.refresh()
                    ConversationHelper.fetchByVid(
                        realm,
                        it.conversation.vchannelId
                    ) ?: throw RuntimeException("cannot find conversation in local when createByVchannelId")
                }
        } else {
            Observable.just(conversation)
        }
    }

    /**
     * Fetch when the conversation is missing or flagged isLocal. For a channel, fetch when it has
     * no admin; for any other conversation, fetch when its vchannel is missing. For example, a
     * stored channel whose admin is null is fetched again even though it exists locally.
     */
    private fun shouldFetchVchannelInfo(conversation: Conversation?): Boolean {
        if (conversation == null || conversation.isLocal) {
            return true
        }
        return if (conversation.isChannel()) {
            conversation.channel?.admin == null
        } else {
            conversation.vchannel == null
        }
    }

    fun createByChannel(teamContext: TeamContext, realm: Realm, ldaps: String?, depts: String?): Observable<Conversation> {
        // Empty strings are sent as null, so the API sees the field as absent rather than as an
        // empty list.
        val ldapList = if (ldaps.isNullOrEmpty()) null else ldaps
        val deptList = if (depts.isNullOrEmpty()) null else depts
        return teamContext.channelApi()
            .createChannel(ldapList, deptList)
            .map(ResponseToResult())
            .map {
                // The response is read as a loose map; a missing or non-map "channel" entry fails
                // the stream here.
                val channelMap = it["channel"] as Map<String, Any>
                val channel = try {
                    // Turns the map into JSON text and lets Gson build the Channel model from it;
                    // any parse error is logged and turned into the RuntimeException below.
                    GsonSingleton.get().fromJson(JSONObject(channelMap).toString(), Channel::class.java)
                } catch (e: Exception) {
                    Herodotus.w("parse map data to RealmModel error: $e")
                    null
                }
                channel ?: throw RuntimeException("cannot convert channel model")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                createByVchannelId(teamContext, realm, it.vchannelId)
            }
    }

    /**
     * Returns the stored file assistant if there is one. Otherwise it fetches the robot
     * conversations, using TeamContext.current() instead of a passed context, and fails at once
     * when no current context exists.
     */
    private fun createByFileAssistant(realm: Realm): Observable<Conversation> {
        val localConversation = ConversationHelper.fetchFileAssistant(realm)
        localConversation?.let {
            return Observable.just(it)
        }
        val context = TeamContext.current()
        if (context != null) {
            // Traced under the "sync" tag, against the reserved-vchannel endpoint.
            val event = TraceLog("sync").postInEvent()
                    .createHttpEvent("${context.baseUrl}/api/vchannel.reserved")
            return context.getSnitchApi(ConversationApi::class.java)
                .fetchRobotConversations(event.traceId, event.cspanId)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // The handler stores the robot conversations, and the file assistant is then
                    // read back from local storage. The stream fails if no file assistant was
                    // stored.
                    SyncDataHandler.handleRobotConversations(context, it)
                    Observable.just(ConversationHelper.fetchFileAssistant(realm) ?: throw RuntimeException("cannot find file assistant in local after fetch from server"))
                }
        } else {
            return Observable.error(RuntimeException("TeamContext should be init before used!"))
        }
    }

    /**
     * Every argument must be non-null or an error is returned.
     */
    private fun createByRepost(
        activity: Activity,
        context: TeamContext, realm: Realm,
        messageKey: String?,
        ldaps: String?,
        depts: String?
    ): Observable<Conversation> {
        if (messageKey == null || ldaps == null || depts == null) {
            return Observable.error<Conversation>(RuntimeException("messageKey or ldaps or depts is null!"))
        }
        // A single ldap with no depts opens a one-to-one conversation by name: ldaps "alice" with
        // depts "" goes to createByName. Either "alice,bob" or any non-empty depts creates a
        // channel. Since "".split(",") has one element, an empty ldaps with empty depts also goes
        // to createByName, with an empty name.
        return if (ldaps.split(",").size == 1 && depts.isEmpty()) {
            createByName(context, realm, ldaps)
        } else {
            createByChannel(context, realm, ldaps, depts)
        }
    }

    /**
     * Looks up a conversation by name on the server with the body {"name": name}. The result is
     * stored in a personal Realm that use closes, and the stream emits the vchannel id. A null
     * store result fails the stream.
     */
    private fun queryMemberInfoByNameFromServer(context: TeamContext, name: String): Observable<String> {
        val obj = JsonObject()
        obj.addProperty("name", name)
        return context.conversationApi()
            .fetchConversation(obj)
            .map(ResponseToResult())
            .map {
                context.personalRealm().use { pr ->
                    ConversationHelper.createOrUpdateFromVChannelInfo(
                        pr,
                        it
                    ) ?: throw RuntimeException("cannot create or update conversation from email")
                }
                it.vchannel.vchannelId
            }
    }

    /**
     * Stores the fetched vchannel info as a side effect and passes the response on unchanged, so
     * callers can read the vchannel id from it.
     */
    private fun queryVChannelInfoFromServer(context: TeamContext, vchannelId: String): Observable<SyncApiResponseBody.VChannelResponse> {
        return context.getSnitchApi(ConversationApi::class.java)
            .fetchVChannelInfo(vchannelId)
            .map(ResponseToResult())
            .doOnNext {
                context.personalRealm().use { pr -> ConversationHelper.insertOrUpdateFromVChannelInfo(pr, it) }
            }
    }

    private fun queryChannelInfoFromServer(context: TeamContext, vchannelId: String): Observable<String> {
        return context.channelApi()
            .fetchChannel(ChannelApiRequestBody.ChannelInfo(vchannelId))
            .map(ResponseToResult())
            .map {
                context.personalRealm().use { pr ->
                    val channel = ChannelHelper.createOrUpdate(pr, it)
                        ?: throw RuntimeException("cannot create or update channel")
                    ConversationHelper.updateWithChannel(pr, channel)
                }
                it.vchannelId
            }
    }

    /**
     * Returns the messages to show for a conversation, optionally centred on messageKey. A null
     * conversation gives an error Observable.
     */
    fun createDataObservable(
        teamContext: TeamContext,
        realm: Realm,
        conversation: Conversation?,
        messageKey: String?
    ): Observable<RealmResults<Message>> {
        conversation ?: return Observable.error(RuntimeException("Cannot create data observable, conversation is null"))
        val vchannelId = conversation.vchannelId
        // Taken from the conversation as passed in, before any refresh; fetchLatestMessages uses
        // it as the cutoff for deleting older messages.
        val latestKey = conversation.latestMessage?.key
        return if (!messageKey.isNullOrEmpty()) {
            val targetMessage = MessageHelper.fetchByKey(realm, messageKey)
            // If the target message is already stored and the stored run has no gaps, every stored
            // message of the vchannel is returned with no request.
            if (targetMessage != null && conversation.isContinuous) {
                Observable.just(MessageHelper.fetchAllByVid(realm, vchannelId))
            } else {
                // Otherwise the messages around the key are fetched without the generic save and
                // sorted by createdTs in ascending order. This makes the first and last elements
                // the oldest and newest of the range.
                fetchRangeMessagesFromServer(teamContext, vchannelId, messageKey, false, true)
                    .map { it.sortedBy { message -> message.createdTs } }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { requestMessages ->
                        val newBeginMessage = requestMessages.firstOrNull()
                        val newEndMessage = requestMessages.lastOrNull()
                        // The range request also runs on another thread, so the main-thread Realm
                        // is refreshed before any reads or writes.
                        realm.refresh()
                        // An empty list or a single message gives first equal to last. That case
                        // falls through to returning all stored messages unchanged.
                        if (newBeginMessage != null && newEndMessage != null && newBeginMessage != newEndMessage) {
                            val conversationLocal = ConversationHelper.fetchByVid(realm, vchannelId)
                                ?: throw RuntimeException("In conversation $vchannelId After fetch range messages, conversation is null!")
                            // If the newest fetched message is already stored and the conversation
                            // is continuous, the range joins the stored run. It is saved, and the
                            // whole vchannel is returned.
                            val realmResults = if (MessageHelper.isSaveInRealm(realm, newEndMessage.key) && conversationLocal.isContinuous) {
                                // Realm rejects a nested transaction, so the write runs directly
                                // when the caller already has one open.
                                if (realm.isInTransaction) {
                                    MessageHelper.createOrUpdateMessagesFromServer(realm, requestMessages)
                                } else {
                                    realm.executeTransaction {
                                        MessageHelper.createOrUpdateMessagesFromServer(realm, requestMessages)
                                    }
                                }
                                MessageHelper.fetchAllByVid(realm, vchannelId)
                            } else {
                                // The range does not connect to what is stored, so the
                                // conversation is marked non-continuous in the same write as the
                                // save.
                                if (realm.isInTransaction) {
                                    conversationLocal.isContinuous = false
                                    MessageHelper.createOrUpdateMessagesFromServer(realm, requestMessages)
                                } else {
                                    realm.executeTransaction {
                                        conversationLocal.isContinuous = false
                                        MessageHelper.createOrUpdateMessagesFromServer(realm, requestMessages)
                                    }
                                }
                                // Only the messages between the fetched begin and end are
                                // returned, so the screen shows the fetched window rather than the
                                // gap around it.
                                MessageHelper.fetchRangeByVid(
                                    realm,
                                    vchannelId,
                                    newBeginMessage,
                                    newEndMessage,
                                    true
                                )
                            }
                            Observable.just(realmResults)
                        } else {
                            Observable.just(MessageHelper.fetchAllByVid(realm, vchannelId))
                        }
                    }
            }
        } else {
            // Without a key, a continuous conversation is shown from local data. Otherwise the
            // latest page is fetched and saved first, and the Realm is refreshed before all
            // messages are read back.
            if (conversation.isContinuous) {
                Observable.just(MessageHelper.fetchAllByVid(realm, vchannelId))
            } else {
                fetchLatestMessages(teamContext, vchannelId, latestKey)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        realm.refresh()
                        Observable.just(MessageHelper.fetchAllByVid(realm, vchannelId))
                    }
            }
        }
    }

    /**
     * Fetches the newest page without the generic save, then replaces local history in one write.
     * Messages before latestMessageKey are deleted, the page is saved, and the conversation is
     * marked continuous. Its latestMessage and latestTs are then recomputed from storage, and
     * latestTs becomes 0 when no message is left.
     */
    fun fetchLatestMessages(teamContext: TeamContext, vchannelId: String, latestMessageKey: String?): Observable<List<Message>> {
        return fetchLatestMessagesFromServer(teamContext, vchannelId, false)
            .doOnNext { messages ->
                if (messages.isEmpty()) {
                    // An empty page changes nothing, so the stored messages and the continuity
                    // flag stay as they were.
                    return@doOnNext
                }
                teamContext.personalRealm().use { pr ->
                    // Runs directly when a transaction is already open, otherwise inside a new one
                    val saveLatest = {
                        MessageHelper.deleteBeforeTargetByVid(
                            pr,
                            vchannelId,
                            latestMessageKey
                        )
                        MessageHelper.createOrUpdateMessagesFromServer(pr, messages)
                        val conversation = ConversationHelper.fetchByVid(pr, vchannelId) ?: throw RuntimeException("In conversation $vchannelId After fetch latest message, conversation is null!")
                        conversation.isContinuous = true
                        conversation.latestMessage = MessageHelper.fetchLatestByVid(pr, vchannelId)
                        conversation.latestTs = conversation.latestMessage?.createdTs ?: 0L
                    }
                    if (pr.isInTransaction) {
                        saveLatest()
                    } else {
                        pr.executeTransaction { saveLatest() }
                    }
                }
            }
    }
}

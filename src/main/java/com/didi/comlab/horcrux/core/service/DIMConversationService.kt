/*
 * Wraps the team's conversation and channel server calls, plus a few local Realm reads and writes,
 * as RxJava chains. Most operations come in pairs: a callback method that subscribes at once
 * through DIMObserverWrapper and drops the Disposable, and an Observable or Completable method
 * that the caller subscribes to. Each chain method reads TeamContext.current() when it is called.
 * If that is null, it returns an already-failed stream with DIMException.FIELD_REQUIRED_IS_NULL;
 * otherwise it builds a chain over the context's conversationApi or channelApi, with logging or
 * tracing consumers attached. Some chains unwrap responses with ResponseToResult and write results
 * to Realm through runRealmWriteTask. The only mutable state is the event handler, which every
 * caller shares.
 */
package com.didi.comlab.horcrux.core.service

import android.annotation.SuppressLint
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.callback.DIMCallback
import com.didi.comlab.horcrux.core.callback.DIMVoidCallback
import com.didi.comlab.horcrux.core.convert.DIMObserverWrapper
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.event.DIMConversationEventHandler
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.network.model.request.BatchAssignCategoryRequestBody
import com.didi.comlab.horcrux.core.network.model.request.BatchUpdateCategoryRequestBody
import com.didi.comlab.horcrux.core.network.model.request.CategoryRequestItem
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.query.DIMQuery
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * A singleton, so the event handler and logger below are shared process-wide by every caller of
 * these methods.
 */
object DIMConversationService {

    /**
     * Null until setEventHandler is called. Each call replaces the previous handler, so the last
     * caller wins.
     */
    private var mEventHandler: DIMConversationEventHandler? = null

    /**
     * Internal visibility makes this logger reachable from the rest of the module, not only from
     * this object.
     */
    internal val mLogger = DIMLogger.getLogger(DIMConversationService::class.java)

    fun setEventHandler(eventHandler: DIMConversationEventHandler) {
        mEventHandler = eventHandler
    }

    fun getEventHandler(): DIMConversationEventHandler? {
        return mEventHandler
    }

    /**
     * The lint check is suppressed because subscribe returns a Disposable that is discarded, so
     * callers of the callback form cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    fun createPrivate(name: String, callback: DIMCallback<Conversation>) {
        createPrivateObservable(name).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun createPrivateObservable(name: String): Observable<Conversation> {
        // The empty name is checked before the team context. An empty name therefore fails with
        // "name is empty" even when no TeamContext exists.
        if (name.isEmpty()) {
            return Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "name is empty"))
        }
        // The context is captured when the Observable is built, not when it is subscribed. A later
        // team switch does not affect an already built chain.
        val context = TeamContext.current()
        return if (context != null) {
            // FetchPrivateVChannelSubscribe emits first, and each emitted item is turned into the
            // create request by CreatePrivateFunction. subscribeOn(io) moves the emitter's work,
            // and so the flatMap that follows it, off the caller's thread.
            Observable.create(FetchPrivateVChannelSubscribe(context, name))
                .flatMap(CreatePrivateFunction(context, name))
                .subscribeOn(Schedulers.io())
        } else {
            Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    @SuppressLint("CheckResult")
    fun createGroup(names: List<String>, callback: DIMCallback<Conversation>) {
        // Passes an empty department list, so createGroupObservable sends null for the
        // departments.
        createGroupObservable(names, emptyList()).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    @SuppressLint("CheckResult")
    fun createGroup(
        names: List<String>, depts: List<String>, callback: DIMCallback<Conversation>
    ) {
        createGroupObservable(names, depts).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    /**
     * @param botId bot user id
     * @return Observable<Conversation>
     */
    fun createBotUserConversation(botId: String): Observable<Conversation> {
        // The bot id is first resolved to a vchannel id, which is then handed to
        // CreateBotUserConversation. If resolution fails, the conversation step never runs.
        return convertBotIdToVChannelId(botId)
            .flatMap(CreateBotUserConversation(botId))
    }

    fun convertBotIdToVChannelId(botId: String): Observable<String> {
        val context = TeamContext.current()
        return if (context != null) {
            val conversationApi = context.conversationApi()
            // The bot id is looked up as an opposite id together with the literal type "botuser".
            conversationApi.fetchVChannelIdByOppositeId(botId, "botuser")
                .map(ResponseToResult())
                .map { it.vchannelId ?: "" }
        } else {
            // This is a plain Throwable, not a DIMException. Callers that check DIMException codes
            // will not match this failure.
            Observable.error(Throwable("can not get context!"))
        }
    }

    fun createGroupObservable(names: List<String>, depts: List<String>): Observable<Conversation> {
        val context = TeamContext.current()
        return if (context != null) {
            // joinToString uses ", " as its separator, so ["a", "b"] becomes "a, b". An empty list
            // yields null instead of "".
            val usersStr = if (names.isEmpty()) null else names.joinToString()
            val deptsStr = if (depts.isEmpty()) null else depts.joinToString()
            // An empty list was turned into null above, so this log line shows "null" for it.
            mLogger.i("Creating group for users: $usersStr and departments: $deptsStr")
            // The trace is created before the request so that CreateGroupResponseFunction and
            // CreateGroupFailureConsumer report on the same trace.
            val traceChild = Trace.`in`("fetch_conversation_by_channel")
                .deriveHTTP(DIMCore.serverUrl + "/api/channel.create", mapOf("name" to names))
            // The order is createChannel, then unwrapping by ResponseToResult, then mapping by
            // CreateGroupResponseFunction, then a fetch through CreateGroupFetchFunction.
            // doOnError sits last, so it sees failures from any of these steps. No subscribeOn is
            // applied here, unlike createPrivateObservable.
            context.channelApi().createChannel(usersStr, deptsStr)
                .map(ResponseToResult())
                .map(CreateGroupResponseFunction(traceChild))
                .flatMap(CreateGroupFetchFunction)
                .doOnError(CreateGroupFailureConsumer(traceChild))
        } else {
            Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun fetch(id: String, callback: DIMCallback<Conversation>) {
        // The subscription starts at once and its Disposable is discarded.
        fetchObservable(id).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun fetchObservable(id: String): Observable<Conversation> {
        val context = TeamContext.current()
        return if (context != null) {
            // The local lookup runs first. Each item it emits goes to
            // FetchConversationOrFromServer, and the Observable that returns is what the caller
            // receives. The whole chain is subscribed on the io scheduler.
            Observable.create(FetchLocalConversation(id))
                .flatMap(FetchConversationOrFromServer(id, context))
                .subscribeOn(Schedulers.io())
        } else {
            Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    /**
     * Needs no TeamContext: it only builds a query over Conversation records.
     */
    fun queryLocal(): DIMQuery<Conversation> {
        return DIMQuery(Conversation::class.java)
    }

    @SuppressLint("CheckResult")
    fun deleteLocal(id: String, force: Boolean, callback: DIMVoidCallback) {
        deleteLocalObservable(id, force).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun deleteLocalObservable(id: String, force: Boolean): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // The force flag is passed unchanged to DeleteLocalCompletable, and the deletion runs
            // on the io scheduler.
            Completable.create(DeleteLocalCompletable(context, force, id)).subscribeOn(Schedulers.io())
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    @SuppressLint("CheckResult")
    fun updateName(id: String, name: String, callback: DIMVoidCallback) {
        updateNameObservable(id, name).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateNameObservable(id: String, name: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Only the name is sent. The response is not passed through ResponseToResult, unlike
            // createCategoryObservable, so only errors raised by the call itself fail the
            // Completable.
            context.channelApi().updateChannel(ChannelApiRequestBody.Update(id, name))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateAvatar(id: String, avatarUrl: String, callback: DIMVoidCallback) {
        updateAvatarObservable(id, avatarUrl).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateAvatarObservable(id: String, avatarUrl: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // The name slot is null, so only the avatar URL is sent in this update.
            context.channelApi().updateChannel(ChannelApiRequestBody.Update(id, null, avatarUrl))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updatePinned(id: String, isPinned: Boolean, callback: DIMVoidCallback) {
        updatePinnedObservable(id, isPinned).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updatePinnedObservable(id: String, isPinned: Boolean): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Only the third Update argument, isPinned, is non-null. The logger runs only once the
            // Completable is subscribed.
            context.conversationApi().updateConversation(
                ConversationApiRequestBody.Update(id, null, isPinned, null, null)
            ).doOnSubscribe(UpdatePinnedLogger(id, isPinned)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateHide(id: String, hidden: Boolean, callback: DIMVoidCallback) {
        updateHideObservable(id, hidden).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateHideObservable(id: String, hidden: Boolean): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // When hiding, the timestamp sent is the createdTs of the message returned by
            // MessageHelper.fetchLatestNoLocalByVid, or the current time if there is none. For
            // example, a latest message with createdTs 5000 sends 5000. Unhiding always sends 0.
            val operationTs = if (hidden) {
                // This Realm read runs synchronously on the caller's thread when the Completable
                // is built, not at subscription. use closes the Realm afterwards.
                context.personalRealm().use {
                    MessageHelper.fetchLatestNoLocalByVid(it, id)?.createdTs ?: System.currentTimeMillis()
                }
            } else 0L
            context.conversationApi().updateConversation(
                ConversationApiRequestBody.Update(id, operationTs)
            ).doOnSubscribe(UpdateHideLogger(id, operationTs)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateNotification(id: String, notification: String, callback: DIMVoidCallback) {
        updateNotificationObservable(id, notification).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateNotificationObservable(id: String, notification: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // UpdateNotificationSubscriber emits a JsonObject, and UpdateNotificationRequest sends
            // the request using that object together with the new notification value. No scheduler
            // is set on this chain.
            Observable.create<JsonObject>(UpdateNotificationSubscriber(context, id))
                .flatMap(UpdateNotificationRequest(notification, id, context))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateAutoTranslation(id: String, autoTranslation: Boolean, callback: DIMVoidCallback) {
        updateAutoTranslationObservable(id, autoTranslation).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateAutoTranslationObservable(id: String, autoTranslation: Boolean): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Same two-step shape as updateNotificationObservable: an emitter produces a
            // JsonObject, and the request step sends autoTranslation using it.
            Observable.create<JsonObject>(UpdateAutoTranslationSubscriber(context, id))
                .flatMap(UpdateAutoTranslationRequest(autoTranslation, id, context))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun createCategory(category: String, callback: DIMCallback<Category>) {
        createCategoryObservable(category).subscribe(DIMObserverWrapper.buildSingle(callback))
    }

    fun createCategoryObservable(category: String): Observable<Category> {
        val context = TeamContext.current()
        return if (context != null) {
            // The consumer only logs the request on subscription; the created Category reaches the
            // local store through the server's events.
            context.conversationApi().createCategory(category).map(ResponseToResult())
                .doOnSubscribe(CreateCategoryConsumer(category))
        } else {
            Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun moveCategory(id: String, category: String, callback: DIMVoidCallback) {
        moveCategoryObservable(id, category).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun moveCategoryObservable(id: String, category: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // The response body is dropped by ignoreElements. The move is logged at subscription.
            context.conversationApi().assignCategory(id, category).doOnSubscribe(MoveCategoryLogger(id, category))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun moveBatchCategory(
        ids: List<String>, names: List<String>, category: String, callback: DIMVoidCallback
    ) {
        moveBatchCategoryObservable(ids, names, category).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun moveBatchCategoryObservable(ids: List<String>, names: List<String>, category: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Both the ids list and the names list go into a single batch body. There is no logger
            // and no ResponseToResult here, so only call errors surface.
            context.conversationApi().batchAssignCategory(BatchAssignCategoryRequestBody(ids, names, category))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateBatchCategory(data: List<CategoryRequestItem>, callback: DIMCallback<List<Category>>) {
        // buildCollection is used because the result is a List of Category rather than a single
        // object.
        updateBatchCategoryObservable(data).subscribe(DIMObserverWrapper.buildCollection(callback))
    }

    fun updateBatchCategoryObservable(data: List<CategoryRequestItem>): Observable<List<Category>> {
        val context = TeamContext.current()
        return if (context != null) {
            // ResponseToResult unwraps the server response into the updated categories. The data
            // list is logged when the Observable is subscribed.
            context.conversationApi().batchUpdateCategory(BatchUpdateCategoryRequestBody(data))
                .map(ResponseToResult())
                .doOnSubscribe(UpdateBatchCategoryLogger(data))
        } else {
            Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun deleteCategory(id: String, callback: DIMVoidCallback) {
        deleteCategoryObservable(id).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun deleteCategoryObservable(id: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // The consumer only logs the request on subscription; the local category is removed
            // through the server's events.
            context.conversationApi().deleteCategory(id)
                .doOnSubscribe(DeleteCategoryConsumer(id)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateReadLater(id: String, isReadLater: Boolean, callback: DIMVoidCallback) {
        updateReadLaterObservable(id, isReadLater).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateReadLaterObservable(id: String, isReadLater: Boolean): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Only the fifth Update argument, isReadLater, is non-null.
            context.conversationApi().updateConversation(
                ConversationApiRequestBody.Update(id, null, null, null, isReadLater)
            ).doOnSubscribe(DIMConversationServiceUpdateReadLaterConsumer(id, isReadLater)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateReadTs(id: String, isHttp: Boolean, callback: DIMVoidCallback) {
        updateReadTsObservable(id, isHttp).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateReadTsObservable(id: String, isHttp: Boolean): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Shared flag written by the emitter and read on completion
            val shouldSync = Ref.BooleanRef()
            shouldSync.element = false
            // The subscriber may set shouldSync while it emits. The action in doOnComplete reads
            // the flag only after the mark-read step finishes, so it sees the value the emitter
            // left there. The Ref is created per call, so concurrent calls never share a flag.
            Observable.create(DIMConversationServiceUpdateReadTsSubscriber(context, id, shouldSync, isHttp)).subscribeOn(Schedulers.io())
                .flatMap(DIMConversationServiceUpdateReadTsMarkRead(context, id))
                .doOnComplete(DIMConversationServiceUpdateReadTsAction(shouldSync, id)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun updateBlockStatus(id: String, action: String, callback: DIMVoidCallback) {
        updateBlockStatusObservable(id, action).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun updateBlockStatusObservable(id: String, action: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // The action string is forwarded as given, with no check on its value.
            val body = ConversationApiRequestBody.Block(id, action)
            context.conversationApi().updateConversationBlockStatus(body)
                .doOnSubscribe(UpdateBlockStatusLogger(id, action)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun addMembers(id: String, names: List<String>, callback: DIMVoidCallback) {
        // Adds members without departments by passing an empty department list.
        addMembersObservable(id, names, emptyList()).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun addMembers(id: String, names: List<String>, depts: List<String>, callback: DIMVoidCallback) {
        addMembersObservable(id, names, depts).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun addMembersObservable(id: String, names: List<String>, depts: List<String>): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // AddMembersSubscribe emits a Boolean first. AddMembersRequest then issues the request
            // with the names and departments, so the request never starts if the emitter fails.
            Observable.create<Boolean>(AddMembersSubscribe(context, id))
                .flatMap(AddMembersRequest(context, id, names, depts)).ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    fun removeMembers(id: String, userId: String, callback: DIMVoidCallback) {
        removeMembersObservable(id, userId).subscribe(DIMObserverWrapper.buildCompletable(callback))
    }

    fun removeMembersObservable(id: String, userId: String): Completable {
        val context = TeamContext.current()
        return if (context != null) {
            // Removes a single user, with no ResponseToResult unwrapping. The request is logged at
            // subscription.
            context.channelApi().kickoutFromChannel(id, userId).doOnSubscribe(RemoveMembersLogger(id, userId))
                .ignoreElements()
        } else {
            Completable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "TeamContext is null"))
        }
    }

    /**
     * Fire-and-forget: it returns nothing and takes no callback. A missing context is only logged
     * as a warning.
     */
    fun updateOperationTs(id: String) {
        val context = TeamContext.current()
        if (context == null) {
            mLogger.w("Cannot update Conversation[$id] operationTs, TeamContext is null")
            return
        }
        // Both the work and its result delivery use the io scheduler. The result goes to a wrapper
        // built without a callback, so the caller is never told the outcome.
        Completable.create(UpdateOperationTsSubscriber(context, id))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(DIMObserverWrapper.buildCompletable())
    }

    /**
     * The checks run in order and the first match decides. An invalid object returns false even if
     * it is local. A channel with an admin and needUpdate not true falls through to the vchannel
     * and preference checks.
     */
    fun shouldFetchFromServer(conversation: Conversation): Boolean {
        if (!conversation.isValid) {
            return false
        }
        if (conversation.isLocal) {
            mLogger.w("Conversation[${conversation.vchannelId}] is local, fetch from server")
            return true
        }
        if (conversation.isChannel()) {
            if (conversation.channel?.admin == null) {
                mLogger.w("Conversation[${conversation.vchannelId}] is channel, miss admin, fetch from server")
                return true
            }
            if (conversation.channel?.needUpdate == true) {
                mLogger.w("Conversation[${conversation.vchannelId}] is channel, need update, fetch from server")
                return true
            }
        }
        // A p2p conversation returns here. With a user present, only the department info is
        // checked, and the vchannel and preference checks below are never reached for it.
        if (conversation.isP2p()) {
            val user = conversation.user
            if (user == null) {
                mLogger.w("Conversation[${conversation.vchannelId}] is p2p, miss user, fetch from server")
                return true
            }
            var needFetch = false
            // Missing department info is ignored when DIMCore reports the rainbow business type,
            // so such a p2p conversation with a user returns false here.
            if (user.departmentInfo == null && !DIMCore.isRainbowBusinessType()) {
                mLogger.w("Conversation[${conversation.vchannelId}] is p2p, miss user department info, fetch from server")
                needFetch = true
            }
            return needFetch
        }
        if (conversation.vchannel == null) {
            mLogger.w("Conversation[${conversation.vchannelId}] vchannel is null, fetch from server")
            return true
        }
        if (conversation.preference == null) {
            mLogger.w("Conversation[${conversation.vchannelId}] preference is null, fetch from server")
            return true
        }
        return false
    }

    /**
     * The API comes from getSnitchApi instead of conversationApi(). The unwrapped result is
     * written to Realm by FetchFromServerSuccess and then mapped to a Conversation by
     * FetchFromServerConversation, with failures from any step reported on the trace. No scheduler
     * is set here.
     */
    fun fetchFromServerObservable(teamContext: TeamContext, vchannelId: String): Observable<Conversation> {
        // The trace is created when the chain is built. The success and failure steps both report
        // on this same child trace.
        val traceChild = Trace.`in`("fetch_conversation_by_vchannel_id")
            .deriveHTTP(DIMCore.serverUrl + "/api/v2/vchannel.info", vchannelId)
        val conversationApi = teamContext.getSnitchApi(ConversationApi::class.java)
        return conversationApi.fetchVChannelInfo(vchannelId)
            .map(ResponseToResult())
            .flatMap(teamContext.runRealmWriteTask(FetchFromServerSuccess(traceChild)))
            .map(FetchFromServerConversation(teamContext, vchannelId))
            .doOnError(FetchFromServerFailure(traceChild))
    }

    internal fun createPrivateFromServerObservable(context: TeamContext, other: String): Observable<Conversation> {
        // The request body is a JSON object whose single "name" property holds the other party's
        // identifier.
        val body = JsonObject().apply { addProperty("name", other) }
        val traceChild = Trace.`in`("create_conversation")
            .deriveHTTP(DIMCore.serverUrl + "/api/conversation.create", other)
        // The response is unwrapped, saved to Realm by CreateOrUpdateConversationAction inside a
        // write task, and then mapped to a Conversation. Failures from any of these steps are
        // reported on the same trace.
        return context.conversationApi().fetchConversation(body)
            .map(ResponseToResult())
            .flatMap(context.runRealmWriteTask(CreateOrUpdateConversationAction(other, traceChild)))
            .map(CreatePrivateFromServerFunction(context, other))
            .doOnError(CreatePrivateFromServerFailureConsumer(traceChild))
    }
}

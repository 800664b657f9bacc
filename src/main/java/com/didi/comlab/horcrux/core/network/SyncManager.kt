/*
 * Loads a team's data either by a full init or by an incremental sync. A full init wipes the
 * personal Realm, pages in conversations and fetches several account resources. An incremental
 * sync starts from stored preference timestamps. doInitOrSync chooses the path, builds an RxJava
 * Completable chain of fetch steps that run one after another, and keeps the subscription in a
 * CompositeDisposable that destroy clears. Each fetch step calls a Snitch API, records HTTP and
 * handling events on the optional TraceLog, and hands the result to SyncDataHandler. Progress is
 * published through the observable status property. Some steps swallow their own errors, while
 * others fail the whole chain, and certain HTTP errors during sync fall back to a full init.
 */
package com.didi.comlab.horcrux.core.network

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.AccountApi
import com.didi.comlab.horcrux.core.api.ChannelApi
import com.didi.comlab.horcrux.core.api.ContactApi
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.api.SyncApi
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.util.tryIgnore
import com.didichuxing.ep.im.tracelog.TraceLog
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.math.min
import kotlin.properties.Delegates
import retrofit2.HttpException

/**
 * Every fetch helper reads mTraceLog while the chain is being assembled, so the trace passed to
 * doInitOrSync applies to the whole run.
 */
class SyncManager(private val mTeamContext: TeamContext) {

    /**
     * clear disposes the current subscriptions but leaves the bag usable, so doInitOrSync can
     * still add to it after destroy.
     */
    private val mSyncDisposeBag = CompositeDisposable()
    /**
     * Replaced on each doInitOrSync call. Every trace call goes through a safe call, so null
     * simply disables tracing.
     */
    private var mTraceLog: TraceLog? = null

    /**
     * The observer fires after every assignment, even when the value is unchanged. INIT_DONE and
     * SYNC_DONE both recount unread and mention numbers in a personal Realm that use closes
     * afterwards.
     */
    var status: Status by Delegates.observable(Status.DEFAULT) { _, oldValue, newValue ->
        Herodotus.i("SyncManager status changed: $oldValue -> $newValue")
        HorcruxEventBus.post("SYNC_STATUS_CHANGE", mapOf("status" to newValue))
        if (Status.INIT_DONE == newValue) {
            mTeamContext.personalRealm().use {
                mTeamContext.updateUnreadAndMentionCount(it)
            }
        } else if (Status.SYNC_DONE == newValue) {
            mTeamContext.personalRealm().use {
                mTeamContext.updateUnreadAndMentionCount(it)
            }
        }
    }

    /**
     * The stored timestamps advance only in doOnComplete, so a run that fails or is disposed
     * leaves them untouched and the next call starts from the same point.
     */
    fun doInitOrSync(mTraceLog: TraceLog? = null) {
        this.mTraceLog = mTraceLog
        val pref = mTeamContext.preference
        val sinceTs = pref.lastSyncTs
        // This call stores the flag as soon as it returns true, so calling it a second time would
        // return false.
        val extraInit = needInitForSpecialVersion()
        val isEng = mTeamContext.isEnLocaleLanguage()
        mTraceLog?.createCustomEvent()?.postCustomEvent("init",
            mapOf("lastSyncTs" to sinceTs,
                "needInitForSpecialVersion" to extraInit))
        Herodotus.i("SyncManager doInitOrSync since: $sinceTs, needInitForSpecialVersion: $extraInit")
        // Example: lastSyncTs = 0 after a fresh login selects init. Any non-zero value with the
        // flag already stored selects sync.
        val obs = if (0L == sinceTs || extraInit) {
            if (extraInit) {
                // deleteAll needs a write transaction, so an already open one is reused instead of
                // starting a nested one. This wipe runs synchronously, before the chain is even
                // built.
                mTeamContext.personalRealm().use { realm ->
                    if (realm.isInTransaction) {
                        realm.deleteAll()
                    } else {
                        realm.executeTransaction { realm.deleteAll() }
                    }
                }
            }
            createInitObservable(isEng)
                    .doOnComplete(Action {
                        // Only init resets lastEventTs, so the next sync asks for events from the
                        // moment this init finished. lastFetchLanguageTs moves only when the
                        // language pack was part of the chain.
                        val time = System.currentTimeMillis()
                        pref.lastSyncTs = time
                        pref.lastEventTs = time
                        if (isEng) pref.lastFetchLanguageTs = time
                        this.mTraceLog?.postOutEvent()
                    })
        } else {
            // Sync uses two separate cursors: lastOfflineMessageTs for conversations and
            // lastEventTs for the event log.
            createSyncObservable(pref.lastOfflineMessageTs, pref.lastEventTs, isEng)
                    .doOnComplete(Action {
                        val time = System.currentTimeMillis()
                        pref.lastSyncTs = time
                        if (isEng) pref.lastFetchLanguageTs = time
                    })
        }
        val disposable = obs.subscribe(Action {
            tryIgnore { mTeamContext.connectionManager.releaseCachedEvent() }
            status = Status.SYNC_DONE
            this.mTraceLog?.postOutEvent()
        }, Consumer {
            ExceptionHandler.handle(it)
            status = Status.SYNC_ERROR
            mTeamContext.connectionManager.reconnect()
            this.mTraceLog?.postOutEvent(it)
        })
        // Each call adds another subscription, and every one stays in the bag until destroy clears
        // it.
        mSyncDisposeBag.add(disposable)
    }

    fun destroy() {
        Herodotus.i("SyncManager destroy with clear ${mSyncDisposeBag.size()} tasks")
        // Disposing stops any in-flight chain before its completion callbacks run, so the stored
        // timestamps stay as they were.
        mSyncDisposeBag.clear()
    }

    /**
     * The pre-init response carries totalCount, which sizes the paged init. concatMap waits for
     * that value before starting requestInitData, and ignoreElements reduces the result to plain
     * completion.
     */
    private fun createInitObservable(needFetchLanguageDict: Boolean): Completable {
        return fetchPreInitConversations(mTeamContext).concatMap(Function {
            requestInitData(mTeamContext, it.totalCount, needFetchLanguageDict).toObservable<Any>()
        }).ignoreElements()
    }

    private fun createSyncObservable(
            lastOfflineMessageTs: Long,
            lastEventTs: Long,
            needFetchLanguageDict: Boolean
    ): Completable {
        // SYNCING is set when the chain is subscribed. On the init path, INITING is set only when
        // the pre-init response arrives.
        return requestSyncData(mTeamContext, lastOfflineMessageTs, lastEventTs, needFetchLanguageDict)
                .doOnSubscribe(Consumer { status = Status.SYNCING })
    }

    private fun requestInitData(context: TeamContext, totalCount: Int, needFetchLanguageDict: Boolean): Completable {
        // concatArray runs the steps in order and stops at the first error. Conversations, joined
        // channels and both sticker fetches can abort init. Follow ids, device session, preference
        // and DND fetches swallow their own errors.
        var completable = Completable.concatArray(
                fetchInitConversations(context, totalCount),
                fetchJoinedChannels(context),
                fetchFollowIds(context),
                fetchUserDeviceSession(context),
                fetchUserPreference(context),
                fetchUserDnd(context),
                fetchSystemStickers(context),
                fetchCustomStickers(context)
        )
        // Appended last, so the language pack is requested only after every earlier init step has
        // succeeded.
        if (needFetchLanguageDict) completable = completable.andThen(fetchLanguagePack(context))
        return completable
    }

    private fun requestSyncData(
            context: TeamContext,
            latestSinceTs: Long,
            eventSinceTs: Long,
            needFetchLanguageDict: Boolean
    ): Completable {
        // The event log runs only after all earlier steps complete. A failure in latest
        // conversations (other than the fallback case) or in robot conversations fails the sync.
        var completable = Completable.concatArray(
                fetchLatestConversations(context, latestSinceTs),
                fetchRobotConversations(context),
                fetchFollowIds(context),
                fetchUserDeviceSession(context),
                fetchUserDnd(context),
                fetchUserPreference(context)
        ).andThen(fetchEventLogs(context, eventSinceTs))
        if (needFetchLanguageDict) completable = completable.andThen(fetchLanguagePack(context))
        return completable
    }

    private fun fetchLanguagePack(teamContext: TeamContext): Completable {
        // The trace event is created while the chain is assembled, before earlier concat steps
        // have run, and it is shared by the success and error callbacks below.
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/language.dict")
        return teamContext.getSnitchApi(AccountApi::class.java)
                .fetchLanguagePack(teamContext.preference.lastFetchLanguageTs, "en")
                .map(ResponseToResult())
                .doOnNext(Consumer { languagePacks ->
                    httpEvent?.postHttpSuccessEvent(languagePacks)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleLanguagePack(teamContext, languagePacks)
                    mTraceContext?.postCustomEvent("handle_language_pack")
                })
                .ignoreElements()
                .doOnError(Consumer {
                    // After logging and tracing, onErrorComplete drops the error, so a failed
                    // language pack never fails init or sync. doInitOrSync still advances
                    // lastFetchLanguageTs in that case.
                    Herodotus.e(it)
                    httpEvent?.postHttpFailureEvent(it)
                }).onErrorComplete()
    }

    private fun fetchJoinedChannels(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/channel.list_joined")
        return teamContext.getSnitchApi(ChannelApi::class.java).run {
            fetchJoinedChannels(httpEvent?.traceId,httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer { channels ->
                    httpEvent?.postHttpSuccessEvent(channels)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleJoinedChannels(teamContext, channels)
                    mTraceContext?.postCustomEvent("handle_joined_channels")
                })
                .doOnError(Consumer {
                    // There is no onErrorComplete here, so a failed channel list aborts the init
                    // chain after being traced.
                    httpEvent?.postHttpFailureEvent(it)
                }).ignoreElements()
    }

    private fun fetchSystemStickers(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/stickers")
        return teamContext.getSnitchApi(GeneralApi::class.java).run {
            fetchStickers(httpEvent?.traceId,httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer { stickers ->
                    httpEvent?.postHttpSuccessEvent(stickers)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleSystemStickers(teamContext, stickers)
                    mTraceContext?.postCustomEvent("handle_system_stickers")
                })
                .doOnError(Consumer {
                    // Like joined channels, a sticker failure propagates and ends init.
                    httpEvent?.postHttpFailureEvent(it)
                }).ignoreElements()
    }

    private fun fetchCustomStickers(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/custom_stickers")
        return teamContext.getSnitchApi(GeneralApi::class.java).run {
            fetchCustomStickers(httpEvent?.traceId,httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer { stickers ->
                    httpEvent?.postHttpSuccessEvent(stickers)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleCustomStickers(teamContext, stickers)
                    mTraceContext?.postCustomEvent("handle_custom_stickers")
                })
                .doOnError(Consumer {
                    // A custom sticker failure also propagates. It is the last step before the
                    // optional language pack.
                    httpEvent?.postHttpFailureEvent(it)
                })
                .ignoreElements()
    }

    private fun fetchPreInitConversations(teamContext: TeamContext): Observable<SyncApiResponseBody.PreInitResponse> {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/v2/vchannels.preinit")
        return teamContext.getSnitchApi(SyncApi::class.java).run {
            preInit(httpEvent?.traceId, httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    // The personal Realm is wiped a second time on the pre-init response, before
                    // any pre-init data is stored. A wipe failure is only logged, so storing
                    // continues on top of whatever data remains.
                    status = Status.INITING
                    try {
                        teamContext.personalRealm().use { realm ->
                            if (realm.isInTransaction) {
                                realm.deleteAll()
                            } else {
                                realm.executeTransaction { realm.deleteAll() }
                            }
                        }
                    } catch (e: Exception) {
                        Herodotus.e(e)
                    }
                })
                .doOnNext(Consumer { list ->
                    httpEvent?.postHttpSuccessEvent(list)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    // Only the items are stored here. The whole response still flows downstream,
                    // so createInitObservable can read its totalCount.
                    SyncDataHandler.handleInitConversations(teamContext, list.items)
                    mTraceContext?.postCustomEvent("handle_pre_init_conversations")
                })
                .doOnNext(Consumer {
                    // INIT_DONE is set as soon as the pre-init data is stored, before the paged
                    // conversations and the other init steps run, and it triggers the unread
                    // recount.
                    status = Status.INIT_DONE
                })
                .doOnError(Consumer {
                    httpEvent?.postHttpFailureEvent(it)
                    // This callback sits before concatMap, so only pre-init errors set INIT_ERROR.
                    // Failures in later init steps skip it.
                    status = Status.INIT_ERROR
                })
    }

    private fun fetchInitConversations(context: TeamContext, totalCount: Int): Completable {
        // totalCount is capped at 1000 and split into pages of 100 plus a remainder page. For
        // example, 345 gives (0,100), (1,100), (2,100), (3,45), and 2500 gives ten full pages. A
        // zero or negative count gives no pages, and the step completes at once.
        val finalCount = min(totalCount, MAX_TOTAL_COUNT)
        val fullPages = finalCount / INIT_PAGE_SIZE
        val remainder = finalCount % INIT_PAGE_SIZE
        val api = context.getSnitchApi(SyncApi::class.java)
        val pairs = mutableListOf<Pair<Int, Int>>().apply {
            repeat(fullPages) { page ->
                add(page to INIT_PAGE_SIZE)
            }
            if (remainder > 0) {
                add(fullPages to remainder)
            }
        }
        mTraceLog?.createCustomEvent()?.postCustomEvent("conversations_page",
            mapOf("pages" to fullPages, "remainder" to remainder))
        return Observable.fromIterable(pairs)
                .concatMap(Function { pair ->
                    val httpEvent = mTraceLog?.createHttpEvent("${context.baseUrl}/api/v2/vchannels.init", pair)
                    // concatMap requests the pages strictly one at a time, each with its own trace
                    // event. The first failed page ends the stream and therefore the init.
                    api.init(pair.first, pair.second, httpEvent?.traceId, httpEvent?.cspanId)
                            .map(ResponseToResult())
                            .doOnNext(Consumer {
                                httpEvent?.postHttpSuccessEvent(it)
                                val mTraceContext = mTraceLog?.createCustomEvent()
                                SyncDataHandler.handleInitConversations(context, it.items)
                                mTraceContext?.postCustomEvent("handle_init_conversations")
                            })
                            .doOnError(Consumer {
                                httpEvent?.postHttpFailureEvent(it)
                            })
                }).ignoreElements()
    }

    private fun fetchLatestConversations(teamContext: TeamContext, sinceTs: Long): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/v2/vchannels.recover",
                mapOf("sinceTs" to sinceTs))
        return teamContext.getSnitchApi(SyncApi::class.java).run {
            sync(sinceTs, httpEvent?.traceId, httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    Herodotus.i("SyncManager fetchLatestConversations since: $sinceTs")
                })
                .doOnNext(Consumer {
                    httpEvent?.postHttpSuccessEvent(it)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleLatestConversations(teamContext, it)
                    mTraceContext?.postCustomEvent("handle_latest_conversations")
                })
                .ignoreElements().onErrorResumeNext(Function {
                    httpEvent?.postHttpFailureEvent(it)
                    // A 400 HTTP error is replaced by a complete init chain, which wipes and
                    // reloads data, and the remaining sync steps then still run. Any other error
                    // fails the sync.
                    resumeSync(it, sinceTs, 400)
                })
    }

    private fun fetchRobotConversations(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/vchannel.reserved")
        return teamContext.getSnitchApi(ConversationApi::class.java).run {
            fetchRobotConversations(httpEvent?.traceId,httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer { conversations ->
                    httpEvent?.postHttpSuccessEvent(conversations)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    // A handler failure for robot conversations is only logged and traced, and the
                    // step still completes. Only errors from the request stream reach doOnError
                    // and fail the chain.
                    try {
                        SyncDataHandler.handleRobotConversations(teamContext, conversations)
                    } catch(e: Exception) {
                        Herodotus.e(e)
                        mTraceLog?.postOutEvent(e)
                    }
                    mTraceContext?.postCustomEvent("handle_robot_conversations")
                })
                .doOnError(Consumer {
                    httpEvent?.postHttpFailureEvent(it)
                }).ignoreElements()
    }

    private fun fetchFollowIds(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/follow.all")
        return teamContext.getSnitchApi(ContactApi::class.java).run {
            fetchFollowIds(httpEvent?.traceId, httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    httpEvent?.postHttpSuccessEvent(it)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleFollowIds(teamContext, it)
                    mTraceContext?.postCustomEvent("handle_follow_ids")
                })
                .ignoreElements()
                .doOnError(Consumer {
                    // The error is traced and logged, then dropped by onErrorComplete, so init or
                    // sync continues without follow ids.
                    httpEvent?.postHttpFailureEvent(it)
                    Herodotus.e(it)
                })
                .onErrorComplete()
    }

    private fun fetchUserDeviceSession(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/user_sessions")
        return teamContext.getSnitchApi(GeneralApi::class.java).run {
            updateUserSession(httpEvent?.traceId, httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    httpEvent?.postHttpSuccessEvent(it)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleUserDeviceSession(teamContext, it)
                    mTraceContext?.postCustomEvent("handle_user_device_session")
                })
                .ignoreElements()
                .doOnError(Consumer {
                    // Same pattern as follow ids: a session failure is recorded but never stops
                    // the chain.
                    httpEvent?.postHttpFailureEvent(it)
                    Herodotus.e(it)
                })
                .onErrorComplete()
    }

    private fun fetchUserPreference(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/preference.get_mine")
        return teamContext.getSnitchApi(AccountApi::class.java).run {
            fetchPreference(httpEvent?.traceId, httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    httpEvent?.postHttpSuccessEvent(it)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleUserPreference(teamContext, it)
                    mTraceContext?.postCustomEvent("handle_user_preference")
                })
                .ignoreElements()
                .doOnError(Consumer {
                    // A preference failure is recorded and swallowed, so the remaining steps still
                    // run.
                    httpEvent?.postHttpFailureEvent(it)
                    Herodotus.e(it)
                })
                .onErrorComplete()
    }

    private fun fetchUserDnd(teamContext: TeamContext): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/dnd.get_mine")
        return teamContext.getSnitchApi(AccountApi::class.java).run {
            fetchDND(httpEvent?.traceId, httpEvent?.cspanId)
        }
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    httpEvent?.postHttpSuccessEvent(it)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleUserDnd(teamContext, it)
                    mTraceContext?.postCustomEvent("handle_user_dnd")
                })
                .ignoreElements()
                .doOnError(Consumer {
                    // A DND failure is recorded and swallowed. It is the last error-tolerant step
                    // before the event log in sync.
                    httpEvent?.postHttpFailureEvent(it)
                    Herodotus.e(it)
                })
                .onErrorComplete()
    }

    /**
     * until defaults to null, and the only caller leaves it that way.
     */
    private fun fetchEventLogs(teamContext: TeamContext, sinceTs: Long, until: String? = null): Completable {
        val httpEvent = mTraceLog?.createHttpEvent("${teamContext.baseUrl}/api/events")
        return teamContext.getSnitchApi(ConversationApi::class.java).run {
            fetchEventLogs(sinceTs, until, httpEvent?.traceId, httpEvent?.cspanId)
        }
                .doOnNext(Consumer {
                    httpEvent?.resetStartTime()
                    Herodotus.i("SyncManager fetchEventLogs since: $sinceTs")
                })
                .map(ResponseToResult())
                .doOnNext(Consumer {
                    httpEvent?.postHttpSuccessEvent(it)
                    val mTraceContext = mTraceLog?.createCustomEvent()
                    SyncDataHandler.handleEventLogs(teamContext, it)
                    mTraceContext?.postCustomEvent("handle_event_logs")
                })
                .ignoreElements()
                .onErrorResumeNext(Function {
                    httpEvent?.postHttpFailureEvent(it)
                    // A 404 falls back to a full init, as a 400 does for latest conversations.
                    // Other errors fail the sync.
                    resumeSync(it, sinceTs, 404)
                })
    }

    /**
     * Chooses what replaces a failed sync step. Only an HttpException with exactly errorCode
     * yields a fresh init chain; for example, a 404 from events matches but a 500 does not.
     * Anything else is re-emitted unchanged. The locale is read again here rather than taken from
     * doInitOrSync.
     */
    private fun resumeSync(e: Throwable, sinceTs: Long, errorCode: Int): CompletableSource {
        mTraceLog?.createCustomEvent()?.postCustomEvent("resume_sync",
            mapOf("error" to e, "sinceTs" to sinceTs, "errorCode" to errorCode))
        return if (e is HttpException && e.code() == errorCode) {
            Herodotus.w("Resume fetch LatestConversation since $sinceTs")
            createInitObservable(mTeamContext.isEnLocaleLanguage())
        } else {
            Completable.error(e)
        }
    }

    private fun needInitForSpecialVersion(): Boolean {
        val specialCode = 16
        // A stored value below 16 forces one full init and writes 16 straight away, so later calls
        // return false even if that init fails. For example, a stored 0 returns true and stores
        // 16, and the next call returns false.
        val needInit = if (GlobalPreference.get().fullSyncForSpecialVersion < specialCode) {
            true.also {
                GlobalPreference.get().fullSyncForSpecialVersion = specialCode
            }
        } else {
            false
        }
        return needInit
    }

    /**
     * INITING, INIT_DONE and INIT_ERROR come from the pre-init step, and SYNCING from the sync
     * chain. SYNC_DONE and SYNC_ERROR end both paths. DEFAULT appears only as the starting value.
     */
    enum class Status {
        INITING,
        INIT_DONE,
        INIT_ERROR,
        SYNCING,
        SYNC_DONE,
        SYNC_ERROR,
        DEFAULT
    }

    companion object {
        /**
         * INIT_PAGE_SIZE is the page size for paged init, and MAX_TOTAL_COUNT caps how many
         * conversations fetchInitConversations requests in total.
         */
        const val INIT_PAGE_SIZE = 100
        const val MAX_TOTAL_COUNT = 1000
    }
}

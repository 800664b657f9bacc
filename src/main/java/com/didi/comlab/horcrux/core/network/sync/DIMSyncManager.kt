/*
 * Runs a team's data sync as a chain of RxJava Completable phases built from registered API items.
 * It tracks progress through an observable status that notifies listeners on the core handler.
 * sync() runs the init then data phases when there is no stored event timestamp or a full sync is
 * needed, and the data then event phases otherwise. It falls back to init plus data when the
 * server rejects an incremental sync with certain error codes. The running subscription sits in a
 * shared disposable bag that destroy() clears, and sync() calls destroy() first so only the newest
 * sync stays active.
 */
package com.didi.comlab.horcrux.core.network.sync

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.sync.item.AbsSyncApiItem
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.util.tryIgnore
import com.didi.comlab.horcrux.core.voip.DIMVoIPService
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableMergeArray
import kotlin.properties.Delegates
import retrofit2.HttpException

object DIMSyncManager {

    /**
     * Statuses are set in phase order as each phase is subscribed and completes; SYNC_ERROR can
     * follow any of them.
     */
    enum class Status {
        DEFAULT,
        INIT_SYNCING,
        INIT_SYNC_DONE,
        DATA_SYNCING,
        DATA_SYNC_DONE,
        EVENT_SYNCING,
        EVENT_SYNC_DONE,
        SYNC_DONE,
        SYNC_ERROR;
    }

    /**
     * These numbers are matched against each registry item's phase in createSyncPhase.
     */
    const val PHASE_INIT_SYNC: Int = 0
    const val PHASE_DATA_SYNC: Int = 1
    const val PHASE_EVENT_SYNC: Int = 2

    /**
     * Only PRIORITY_LOW changes behaviour: those items swallow their errors, while items with any
     * other priority pass errors up and fail the sync.
     */
    const val PRIORITY_HIGH: Int = 9
    const val PRIORITY_LOW: Int = 1

    val syncStatus: Status
        get() = status

    private val mLogger = DIMLogger.getLogger(javaClass)
    private val mSyncDisposeBag = CompositeDisposable()
    /**
     * Changed directly by the register methods, but notifications iterate over a copy.
     */
    private val mStatusChangedListeners = arrayListOf<DIMSyncStatusChangeListener>()

    /**
     * Each assignment logs the change and, when listeners exist, posts the notification to
     * DIMCore.handler, so listeners run later on that handler rather than on the thread that set
     * the status.
     */
    private var status: Status by Delegates.observable(Status.DEFAULT) { _, _old, _new ->
        mLogger.i("Sync status changed: $_old -> $_new")
        if (mStatusChangedListeners.isNotEmpty()) {
            // Cloning lets listeners register or unregister while being notified; a listener that
            // throws ends that round of notifications, because tryIgnore wraps the whole loop.
            DIMCore.handler.post {
                @Suppress("UNCHECKED_CAST")
                tryIgnore {
                    (mStatusChangedListeners.clone() as? List<DIMSyncStatusChangeListener>)?.forEach {
                        it.onChanged(_old, _new)
                    }
                }
            }
        }
    }

    fun registerStatusChangedListener(listener: DIMSyncStatusChangeListener) {
        mStatusChangedListeners.add(listener)
    }

    fun unregisterStatusChangedListener(listener: DIMSyncStatusChangeListener) {
        mStatusChangedListeners.remove(listener)
    }

    fun unregisterAllStatusChangedListeners() {
        mStatusChangedListeners.clear()
    }

    /**
     * Fails at once when there is no current TeamContext; otherwise destroy() runs at call time,
     * but the phases only start when the returned Completable is subscribed.
     */
    fun sync(_trace: Trace? = null): Completable {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            return Completable.error(Throwable("Cannot Sync while TeamContext is null!"))
        } else {
            val trace = _trace ?: Trace.`in`("sync")
            val lastEventTs = teamContext.preference.lastEventTs
            val needFullSync = needFullSync()
            trace.log("sync_data", hashMapOf("lastEventTs" to lastEventTs,
                    "needFullSync" to needFullSync))

            mLogger.i("Start Sync since: $lastEventTs, needFullSync: $needFullSync")
            destroy()

            // Example: lastEventTs of 0 or -1 gives init then data, and a positive value with no
            // full sync needed gives data then event. Any error first goes through
            // checkIfNeedReInitSync, which may replace it with a fresh init plus data chain.
            return Completable.create { emitter ->
                val disposable = if (lastEventTs <= 0 || needFullSync) {
                    createInitSyncPhase(teamContext, trace)
                            .andThen(createDataSyncPhase(teamContext, trace))
                } else {
                    createDataSyncPhase(teamContext, trace)
                            .andThen(createEventSyncPhase(teamContext, trace))
                }
                        .onErrorResumeNext { checkIfNeedReInitSync(teamContext, it, trace) }
                        .subscribe(
                                {
                                    trace.out()
                                    handleSyncDone(teamContext)
                                    emitter.onComplete()
                                },
                                {
                                    trace.out(it)
                                    handleSyncError(teamContext, it)
                                    emitter.onError(it)
                                }
                        )
                // Keeping the disposable in the bag lets destroy() cancel it, and handing it to
                // the emitter means disposing the returned Completable also cancels the inner
                // chain.
                mSyncDisposeBag.add(disposable)
                emitter.setDisposable(disposable)
            }
        }
    }

    fun destroy() {
        val lastEventTs = TeamContext.current()?.preference?.lastEventTs
        mLogger.i("Destroy with clear ${mSyncDisposeBag.size()} " +
                "remaining Sync tasks since $lastEventTs and last status: $status")
        mSyncDisposeBag.clear()
    }

    /**
     * The status is set on subscribe, not when the Completable is built, so statuses follow the
     * actual run order of the andThen chain.
     */
    private fun createInitSyncPhase(teamContext: TeamContext, trace: Trace?): Completable {
        return createSyncPhase(PHASE_INIT_SYNC, teamContext, trace)
                .doOnSubscribe { status = Status.INIT_SYNCING }
                .doOnComplete { handleInitSyncDone(teamContext) }
    }

    private fun handleInitSyncDone(teamContext: TeamContext) {
        status = Status.INIT_SYNC_DONE
        // Unread, mention and read-later values are recomputed once the init data is written.
        teamContext.runRealmWriteTask {
            teamContext.updateUnreadAndMentionCount(it)
            teamContext.updateConversationsReadLater(it)
        }
    }

    private fun createDataSyncPhase(teamContext: TeamContext, trace: Trace?): Completable {
        return createSyncPhase(PHASE_DATA_SYNC, teamContext, trace)
                .doOnSubscribe { status = Status.DATA_SYNCING }
                .doOnComplete { handleDataSyncDone() }
    }

    private fun handleDataSyncDone() {
        status = Status.DATA_SYNC_DONE
        DIMVoIPService.updateVoIPPreference()
    }

    private fun createEventSyncPhase(teamContext: TeamContext, trace: Trace?): Completable {
        return createSyncPhase(PHASE_EVENT_SYNC, teamContext, trace)
                .doOnSubscribe { status = Status.EVENT_SYNCING }
                .doOnComplete { handleEventSyncDone() }
    }

    private fun handleEventSyncDone() {
        status = Status.EVENT_SYNC_DONE
    }

    /**
     * Only HTTP 400 or 404 responses whose parsed body code is 9002 or 1003 restart from init. The
     * reset to -1 makes updateLastEventTsIfNeed recompute the timestamp once that sync succeeds;
     * every other error passes on to handleSyncError.
     */
    private fun checkIfNeedReInitSync(teamContext: TeamContext, e: Throwable, trace: Trace?): CompletableSource {
        return if (e is HttpException) {
            if (e.code() == 400 || e.code() == 404) {
                val httpException = DIMExceptionHandler.parseHttpExceptionBody(e.response())
                if (httpException?.code == 9002
                        || httpException?.code == 1003) {
                    mLogger.w("Resume to Init Sync since ${teamContext.preference.lastEventTs}, cause $e")
                    teamContext.preference.lastEventTs = -1L
                    createInitSyncPhase(teamContext, trace)
                            .andThen(createDataSyncPhase(teamContext, trace))
                } else {
                    Completable.error(e)
                }
            } else {
                Completable.error(e)
            }
        } else {
            Completable.error(e)
        }
    }

    private fun handleSyncDone(teamContext: TeamContext) {
        status = Status.SYNC_DONE
        // Clearing the flag and storing the current version make needFullSync return false next
        // time, unless the version later increases.
        if (GlobalPreference.get().databaseDeleted) {
            mLogger.i("Sync done after database have been deleted")
            GlobalPreference.get().databaseDeleted = false
        }
        // This must match currentVersion in needFullSync, or every sync would be treated as a full
        // sync.
        GlobalPreference.get().version = "0.87.0.2342"
        // Failures while releasing cached connection events are ignored, so the rest of the
        // completion work still runs.
        tryIgnore { teamContext.connectionClient.releaseCachedEvents() }
        updateLastEventTsIfNeed(teamContext)
        teamContext.runRealmWriteTask {
            teamContext.updateUnreadAndMentionCount(it)
            teamContext.updateConversationsReadLater(it)
        }
    }

    private fun handleSyncError(teamContext: TeamContext, e: Throwable) {
        status = Status.SYNC_ERROR
        DIMExceptionHandler.handle(e)
        // A failed sync also closes the connection service after the error is handled.
        DIMConnectionService.close()
    }

    /**
     * Items keep registry order. Example: phase 1 items A (serial), B (merged), C (serial) and D
     * (merged) run as A, then C, then B and D together; if a serial item fails, the items after it
     * never start.
     */
    private fun createSyncPhase(phase: Int, teamContext: TeamContext, trace: Trace?): Completable {
        val apis = DIMSyncApiRegistry.get().filter { it.phase == phase }
        val serialApis = arrayListOf<AbsSyncApiItem>()
        val mergedApis = arrayListOf<AbsSyncApiItem>()
        apis.forEach {
            if (it.merged) {
                mergedApis.add(it)
            } else {
                serialApis.add(it)
            }
        }
        mLogger.i("Create SyncApi in phase($phase) with $serialApis serial apis and $mergedApis merged apis")
        val serialApiCompletables = serialApis.map { createApiByPriority(teamContext, it, trace) }
                .toTypedArray()
        val mergedApiCompletables = mergedApis.map { createApiByPriority(teamContext, it, trace) }
                .toTypedArray()
        // Serial apis run one after another, then all merged apis run together
        var serialComplete = Completable.complete()
        serialApiCompletables.forEach {
            serialComplete = serialComplete.andThen(it)
        }
        return serialComplete.andThen(Completable.mergeArray(CompletableMergeArray(mergedApiCompletables)))
    }

    private fun createApiByPriority(teamContext: TeamContext, item: AbsSyncApiItem, trace: Trace?): Completable {
        val completable = item.getApi(teamContext, trace)
        // The low-priority check turns any error from this item into completion, so the phase
        // carries on without it.
        return if (item.priority == PRIORITY_LOW) {
            completable.onErrorComplete()
        } else {
            completable
        }
    }

    /**
     * Runs only when lastEventTs is -1 or lower, as after a re-init. It takes the createdTs of the
     * newest message across all conversations, or 0 when there are none, and a stored 0 makes the
     * next sync start with init again.
     */
    private fun updateLastEventTsIfNeed(teamContext: TeamContext) {
        val lastEventTs = teamContext.preference.lastEventTs
        if (lastEventTs <= -1) {
            val newLastEventTs = teamContext.personalRealm().use {
                MessageHelper.fetchLatestForAll(it)?.createdTs ?: 0L
            }
            teamContext.preference.lastEventTs = newLastEventTs
            mLogger.i("Update lastEventTs: $lastEventTs --> $newLastEventTs")
        } else {
            mLogger.i("No need update lastEventTs($lastEventTs)")
        }
    }

    private fun needFullSync(): Boolean {
        val oldVersion = GlobalPreference.get().version
        val databaseDeleted = GlobalPreference.get().databaseDeleted
        val currentVersion = "0.87.0.2342"
        mLogger.i("oldVersion: $oldVersion - currentVersion:$currentVersion - databaseDeleted:$databaseDeleted")
        if (oldVersion != null
                && (compareVersion(currentVersion, oldVersion) > 0)
        ) {
            // After a version upgrade the personal realm is opened and closed once
            TeamContext.current()?.personalRealm()?.use { }
        }
        // Full sync unless a stored version exists, the current version is not numerically greater
        // than it, and the database was not deleted. Versions compare numerically part by part.
        return !(oldVersion != null && compareVersion(currentVersion, oldVersion) <= 0 && !databaseDeleted)
    }

    /**
     * Missing or non-numeric parts count as 0, so "1.0" equals "1.0.0". Example: comparing
     * "0.87.0.2342" with "0.87.0" matches the first three parts and then compares 2342 with 0,
     * giving a positive result.
     */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.toLongOrNull() ?: 0L
            val q = y.getOrNull(i)?.toLongOrNull() ?: 0L
            if (p != q) return p.compareTo(q)
        }
        return 0
    }
}

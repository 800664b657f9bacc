/*
 * Fetches the user's mine data (user sessions, preference, dnd and init_perm) from the sync API
 * and writes each section locally through SyncDataHandler, inside the task built by
 * runRealmWriteTask. The response is unwrapped by ResponseToResult, and the write step runs in
 * flatMap. ignoreElements then turns the chain into a Completable that signals only completion or
 * an error. Compared with FetchMineInitSync, this class leaves out follows and sets phase 1
 * instead of 0.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.SyncApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchMineDataSync : AbsSyncApiItem() {
    override val priority: Int = 1
    override val phase: Int = 1
    override val merged: Boolean = true
    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // one HTTP child span shared by the request, success and failure reporting
        val child: TraceHTTPChild? = trace?.deriveHTTP("${DIMCore.serverUrl}/api/mine")
        return teamContext
                .getSnitchApi(SyncApi::class.java)
                .syncMine("user_sessions,preference,dnd,init_perm", child?.traceId(), child?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask { it: SyncApiResponseBody.MineResponse ->
                    Herodotus.d(it.toString())
                    // The span is marked successful before any section is written, so a handler
                    // that throws afterwards also reaches doOnError below.
                    child?.success(it)
                    SyncDataHandler.handleUserDeviceSession(teamContext, it.userSessions)
                    SyncDataHandler.handleUserPreference(teamContext, it.preference)
                    SyncDataHandler.handleUserDnd(teamContext, it.dnd)
                    SyncDataHandler.handleUserPermission(teamContext, it.initPerm)
                })
                .doOnError(Consumer<Throwable> {
                    child?.failure(it)
                })
                .ignoreElements()
    }
}

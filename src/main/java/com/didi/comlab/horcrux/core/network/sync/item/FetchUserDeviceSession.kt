/*
 * Refreshes the user's device sessions. updateUserSession fetches the list, ResponseToResult
 * unwraps it, and SyncDataHandler.handleUserDeviceSession writes it inside runRealmWriteTask. The
 * mine sync items feed the same handler; here it runs as a request of its own. ignoreElements
 * drops the emitted value, so callers see only completion or the error.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.personal.model.DeviceSession
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchUserDeviceSession : AbsSyncApiItem() {
    override val priority: Int = 1
    override val phase: Int = 1
    override val merged: Boolean = true
    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // one HTTP child span shared by the request, success and failure reporting
        val child: TraceHTTPChild? = trace?.deriveHTTP("${DIMCore.serverUrl}/api/user_sessions")
        return teamContext
                .getSnitchApi(GeneralApi::class.java)
                .updateUserSession(child?.traceId(), child?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask { it: List<DeviceSession> ->
                    child?.success(it)
                    SyncDataHandler.handleUserDeviceSession(teamContext, it)
                })
                .doOnError(Consumer<Throwable> {
                    child?.failure(it)
                })
                .ignoreElements()
    }
}

/*
 * Fetches the user's dnd data from the dnd.get_mine endpoint as one sync step and stores it by
 * calling SyncDataHandler.handleUserDnd inside a Realm write task. An optional trace is given an
 * HTTP child span, which is marked success after the reply is mapped and marked failure on any
 * error. The fetched value is dropped at the end, so callers only see completion or error.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.AccountApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable

internal class FetchUserDnd : AbsSyncApiItem() {

    /**
     * These phase, priority and merged values are identical to FetchUserPreference's, so both
     * items report the same scheduling attributes to AbsSyncApiItem.
     */
    override val phase: Int
        get() = 1
    override val priority: Int
        get() = 1
    override val merged: Boolean
        get() = true

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // With no trace, source is null, so the trace and span ids sent with the request are null
        // and every source?. call is skipped.
        val source = trace?.deriveHTTP("${DIMCore.serverUrl}/api/dnd.get_mine")
        return teamContext.getSnitchApi(AccountApi::class.java)
                .fetchDND(source?.traceId(), source?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask { result ->
                    source?.success(result)
                    // The success mark comes before this write, so a failing write still leaves
                    // the span recorded as success.
                    SyncDataHandler.handleUserDnd(teamContext, result)
                })
                .doOnError { source?.failure(it) }
                .ignoreElements()
    }
}

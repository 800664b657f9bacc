/*
 * Fetches the user's preferences from the preference.get_mine endpoint as one sync step and stores
 * them by calling SyncDataHandler.handleUserPreference inside a Realm write task. An optional
 * trace is given an HTTP child span, which is marked success once the reply is mapped and marked
 * failure on any error. The resulting value is discarded, so callers only observe completion or
 * error.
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

internal class FetchUserPreference : AbsSyncApiItem() {
    /**
     * These three values match FetchUserDnd exactly, so both items report the same phase, priority
     * and merged setting.
     */
    override val phase: Int
        get() = 1
    override val priority: Int
        get() = 1
    override val merged: Boolean
        get() = true

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // When trace is null, source is null too, so the request carries null trace and span ids
        // and no span is reported.
        val source = trace?.deriveHTTP("${DIMCore.serverUrl}/api/preference.get_mine")
        return teamContext.getSnitchApi(AccountApi::class.java)
                .fetchPreference(source?.traceId(), source?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask { result ->
                    source?.success(result)
                    // The span is marked success before this write runs, so an error thrown here
                    // still shows up afterwards through doOnError as a failure.
                    SyncDataHandler.handleUserPreference(teamContext, result)
                })
                .doOnError { source?.failure(it) }
                .ignoreElements()
    }
}

/*
 * Fetches the followed ids as a list of strings and passes them to SyncDataHandler.handleFollowIds
 * inside runRealmWriteTask. The returned Completable completes after the write, or errors if the
 * request or the write fails. An optional trace gets an HTTP child span marked with the ids on
 * success or with the error on failure.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ContactApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchFollowIds : AbsSyncApiItem() {
    override val merged: Boolean = true
    override val phase: Int = 0
    override val priority: Int = 1

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/follow.all")
        return teamContext.getSnitchApi(ContactApi::class.java).fetchFollowIds(child?.traceId(), child?.cspanId())
            .map(ResponseToResult())
            .flatMap(runRealmWriteTask<List<String>> {
                child?.success(it)
                SyncDataHandler.handleFollowIds(teamContext, it)
            })
            .doOnError(Consumer {
                child?.failure(it)
            })
            .ignoreElements()
    }
}

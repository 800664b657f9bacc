/*
 * Fetches service info from the general API and stores it through
 * SyncDataHandler.handleServiceInfo, reporting the outcome on an HTTP trace span. Unlike the other
 * sync items here, this one calls its handler directly in doOnNext rather than inside
 * runRealmWriteTask. ignoreElements reduces the chain to a Completable.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchServiceInfo : AbsSyncApiItem() {
    override val priority: Int = 1
    override val phase: Int = 1
    override val merged: Boolean = true
    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // one HTTP child span shared by the request, success and failure reporting
        val child: TraceHTTPChild? = trace?.deriveHTTP("${DIMCore.serverUrl}/api/service.info.apollo")
        return teamContext
                .getSnitchApi(GeneralApi::class.java)
                .fetchServiceInfo(child?.traceId(), child?.cspanId(), 0L)
                .map(ResponseToResult())
                .doOnNext(Consumer<ServiceInfoModel> {
                    child?.success(it)
                    SyncDataHandler.handleServiceInfo(teamContext, it)
                })
                .doOnError(Consumer<Throwable> {
                    child?.failure(it)
                })
                .ignoreElements()
    }
}

/*
 * Recovers the latest conversation state since the stored lastEventTs and stores it via
 * SyncDataHandler.handleLatestConversations. getApi first runs
 * DIMFetchConversationChecker.checkInitConversations and only then subscribes the fetch. With no
 * stored timestamp it makes no request and just logs. The endpoint version, v3 or v2, follows
 * DIMCoreConfig.improveSync.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.SyncApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.DIMFetchConversationChecker
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild

import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchLatestConversations : AbsSyncApiItem() {
    override val merged: Boolean = false
    override val phase: Int = 1
    override val priority: Int = 9

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        val lastEventTs = teamContext.preference.lastEventTs
        return if (lastEventTs > -1) {
            DIMFetchConversationChecker.checkInitConversations(teamContext, trace)
                .andThen(fetchLatest(teamContext, lastEventTs, trace))
        } else {
            Completable.complete().doOnComplete {
                mLogger.i("No need fetch latest conversations, lastEventTs is $lastEventTs")
            }
        }
    }

    private fun fetchLatest(context: TeamContext, sinceTs: Long, trace: Trace?): Completable {
        val snitchApi = context.getSnitchApi(SyncApi::class.java)
        val isImproveSync = DIMCoreConfig.improveSync
        // Assigned in whichever branch runs and captured by the success and error callbacks below.
        var child: TraceHTTPChild?
        val observable = if (isImproveSync) {
            child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/v3/vchannels.recover")
            snitchApi.syncV3(sinceTs, child?.traceId(), child?.cspanId())
        } else {
            child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/v2/vchannels.recover")
            snitchApi.sync(sinceTs, child?.traceId(), child?.cspanId())
        }
        // retry(2L) resubscribes up to twice on error, so at most three requests are made. Only
        // the last failure reaches doOnError and the span.
        return observable.retry(2L)
            .map(ResponseToResult())
            .flatMap(runRealmWriteTask<List<SyncApiResponseBody.VChannelResponse>> {
                child?.success(it)
                SyncDataHandler.handleLatestConversations(context, it)
            })
            .doOnError(Consumer {
                child?.failure(it)
            })
            .ignoreElements()
    }
}

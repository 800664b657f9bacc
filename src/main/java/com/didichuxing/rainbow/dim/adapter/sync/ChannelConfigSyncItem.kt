/*
 * Fetches the channel config from the server as one sync step and traces the HTTP call. On success
 * the config is reported to the trace and stored on the team's service info inside
 * runRealmWriteTask. On error the failure goes to the trace, and the returned Completable keeps
 * only completion or error.
 */
package com.didichuxing.rainbow.dim.adapter.sync

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.json.ChannelConfigModel
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.item.AbsSyncApiItem
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class ChannelConfigSyncItem: AbsSyncApiItem(){

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // With no trace, child is null, so the trace id and span id sent with the request are null
        // too.
        val child = trace?.deriveHTTP("${DIMCore.serverUrl}/api/channel.config")
        return teamContext.getSnitchApi(GeneralApi::class.java)
                .fetchChannelConfig(child?.traceId(), child?.cspanId())
                .map(ResponseToResult())
                .doOnNext(Consumer<ChannelConfigModel> { config ->
                    runRealmWriteTask {
                        child?.success(config)
                        teamContext.serviceInfo?.channelConfig = config
                    }
                })
                .doOnError(FailureConsumer(child))
                .ignoreElements()
    }

    override val phase: Int = 1

    override val priority: Int = 1

    override val merged: Boolean = true

    // Reports a failed channel config fetch to the trace, if any.
    private class FailureConsumer(private val child: TraceHTTPChild?): Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            // The throwable, nullable by this signature, is passed on unchanged.
            child?.failure(e)
        }
    }
}

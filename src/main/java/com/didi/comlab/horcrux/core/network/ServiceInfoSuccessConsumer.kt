/*
 * Handles a successful service-info response by recording it as an HTTP success on the given trace
 * context and then passing it to SyncDataHandler for the team context.
 */
package com.didi.comlab.horcrux.core.network

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.ServiceInfo
import com.didichuxing.ep.im.tracelog.model.TraceContext
import io.reactivex.functions.Consumer

/**
 * @description 配置拉取 respond成功
 */
internal class ServiceInfoSuccessConsumer(private val manager: SyncManager,
                                          private val traceContext: TraceContext,
                                          private val teamContext: TeamContext) : Consumer<ServiceInfo> {
    override fun accept(t: ServiceInfo) {
        manager.mTrace?.postHTTPSuccess(traceContext, t)
        // The custom context is created before the handler runs and posted after it, so that event
        // brackets the handling step. With a null mTrace, both calls are skipped.
        val mTraceContext = manager.mTrace?.createCustomContext("handle_service_info")
        SyncDataHandler.handleServiceInfo(teamContext, t)
        manager.mTrace?.postCustom(mTraceContext)
    }

}

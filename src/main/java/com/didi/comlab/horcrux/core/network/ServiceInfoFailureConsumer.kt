/*
 * Posts a failed service-info request, with its throwable, as an HTTP failure against the stored
 * trace context whenever the manager's mTrace is non-null.
 */
package com.didi.comlab.horcrux.core.network

import com.didichuxing.ep.im.tracelog.model.TraceContext
import io.reactivex.functions.Consumer

/**
 * @description 配置请求失败处理
 */
internal class ServiceInfoFailureConsumer(private val manager: SyncManager,
                                          private val traceContext: TraceContext) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        manager.mTrace?.postHTTPFailure(traceContext, t)
    }

}

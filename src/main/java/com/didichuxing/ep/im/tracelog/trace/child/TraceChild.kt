package com.didichuxing.ep.im.tracelog.trace.child

import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.TraceBase
import com.didichuxing.ep.im.tracelog.trace.TraceContext
import com.didichuxing.ep.im.tracelog.trace.TraceIdFactory

/**
 * A sub-transaction of a Trace: its lines carry the trace's ids and a span id of their own
 * (cspanid), which nextContext hands on to the remote side.
 */
open class TraceChild(
    protected val parent: Trace,
    uri: String,
    baseParams: HashMap<String, Any?>
) : TraceBase<TraceChild>(parent.context(), uri, baseParams) {

    init {
        cspanId = TraceIdFactory.createSpanId()
    }

    fun cspanId(): String = cspanId

    /** The context the remote side continues the trace in: this trace, with this child's span. */
    fun nextContext(): TraceContext = TraceContext(traceId(), cspanId)
}

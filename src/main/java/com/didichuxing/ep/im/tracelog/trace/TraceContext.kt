/*
 * Pairs a trace ID with a span ID, generating either one through TraceIdFactory when null is
 * passed.
 */
package com.didichuxing.ep.im.tracelog.trace

/**
 * @brief 日志ID上下文
 */
class TraceContext internal constructor(traceId: String? = null, spanId: String? = null) {
    var used = false

    var traceId: String = traceId ?: TraceIdFactory.createTraceId()

    var spanId: String = spanId ?: TraceIdFactory.createSpanId()
}

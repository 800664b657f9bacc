package com.didichuxing.ep.im.tracelog.trace.child

import com.didichuxing.ep.im.tracelog.trace.Trace

/**
 * A message sent over the long connection within a Trace: success and failure post its outcome
 * and give back the trace.
 */
class TraceTCPChild(
    private val acmd: Any?,
    parent: Trace,
    uri: String,
    baseParams: HashMap<String, Any?>
) : TraceChild(parent, uri, baseParams) {

    @JvmOverloads
    fun success(response: Any? = null, params: HashMap<String, Any?>? = null): Trace {
        post("_com_tcp_success", params) {
            it.tcpContent = acmd
            it.response = response
            it.errno = 0
        }
        return parent
    }

    @JvmOverloads
    fun failure(reason: Throwable? = null, params: HashMap<String, Any?>? = null): Trace {
        post("_com_tcp_failure", params) {
            it.tcpContent = acmd
            it.errno = -1
            it.errmsg = reason?.message
        }
        return parent
    }
}

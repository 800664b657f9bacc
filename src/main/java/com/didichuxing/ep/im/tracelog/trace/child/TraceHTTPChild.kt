package com.didichuxing.ep.im.tracelog.trace.child

import com.didichuxing.ep.im.tracelog.trace.Trace

/**
 * An HTTP request made within a Trace: success and failure post its outcome and give back the
 * trace, to be closed with out().
 */
class TraceHTTPChild(
    private val path: String?,
    private val args: Any?,
    parent: Trace,
    uri: String,
    baseParams: HashMap<String, Any?>
) : TraceChild(parent, uri, baseParams) {

    @JvmOverloads
    fun success(responseObject: Any? = null, httpData: Map<String, Any?>? = null): Trace {
        post("_com_http_success", httpData?.let { HashMap(it) }) {
            it.requestURL = path
            it.args = args
            it.response = responseObject
            it.errno = 0
        }
        return parent
    }

    @JvmOverloads
    fun failure(reason: Throwable? = null, httpData: Map<String, Any?>? = null, responseObject: Any? = null): Trace {
        post("_com_http_failure", httpData?.let { HashMap(it) }) {
            it.requestURL = path
            it.args = args
            it.response = responseObject
            it.errno = -1
            it.errmsg = reason?.message
        }
        return parent
    }
}

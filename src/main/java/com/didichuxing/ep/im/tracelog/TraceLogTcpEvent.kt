/*
 * Builds the completion record for one TCP call and passes it, on the calling thread, to the
 * callback given at construction. postTcpSuccessEvent and postTcpFailureEvent both lead into
 * postTcpEvent and return this, so calls can be chained.
 */
package com.didichuxing.ep.im.tracelog

import android.os.SystemClock
import java.util.HashMap

class TraceLogTcpEvent constructor(
        traceId: String,
        private val tcpContent: Any?,
        private val postTcpEventCallback: (HashMap<String, Any?>) -> Unit,
        postOutEventCallback: (Throwable?, Map<String, Any?>?) -> Unit)
    : TraceLogBaseEvent(traceId, postOutEventCallback) {

    @JvmOverloads
    fun postTcpFailureEvent(error: Throwable, params: Map<String, Any?>? = null): TraceLogTcpEvent {
        return postTcpEvent(null, TraceLogUtil.getErrorInfo(error), params)
    }

    @JvmOverloads
    fun postTcpSuccessEvent(response: Any? = null, params: Map<String, Any?>? = null): TraceLogTcpEvent {
        return postTcpEvent(response, null, params)
    }

    private fun postTcpEvent(response: Any?, error: String?, params: Map<String, Any?>?): TraceLogTcpEvent {
        val hashMap = HashMap<String, Any?>()
        // errno is -1 only when there is error text; the success path passes none.
        val errorNo = if (error != null) -1 else 0
        if (!removeCspanId) {
            hashMap["cspanid"] = cspanId
        }
        // Seconds elapsed since startTime, as a Float: 1500 ms gives 1.5.
        hashMap["proc_time"] = (SystemClock.elapsedRealtime() - startTime) / 1000f
        hashMap["errno"] = errorNo
        hashMap["dltag"] = if (errorNo != 0) "_com_tcp_failure" else "_com_tcp_success"
        tcpContent?.let {
            hashMap["tcpContent"] = TraceLogUtil.clone(it)
        }
        response?.let {
            hashMap["response"] = TraceLogUtil.clone(it)
        }
        error?.let {
            hashMap["errmsg"] = it
        }
        // Caller params are added last, so they override any built-in field with the same name,
        // such as errno or dltag.
        params?.let {
            hashMap.putAll(it)
        }
        postTcpEventCallback.invoke(hashMap)
        return this
    }

}

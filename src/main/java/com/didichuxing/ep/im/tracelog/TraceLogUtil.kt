package com.didichuxing.ep.im.tracelog

import com.didichuxing.ep.im.tracelog.trace.TraceIdFactory
import com.didichuxing.ep.im.tracelog.utils.NTPUtil
import com.google.gson.Gson

/**
 * Ids, copies and error text for the trace log events.
 */
object TraceLogUtil {
    val gson = Gson()

    fun createTraceId(): String = TraceIdFactory.createTraceId()

    fun createSpanId(): String = TraceIdFactory.createSpanId()

    fun getErrorInfo(error: Throwable): String = error.toString()

    /** A copy made through JSON, so that the caller's object is never touched later. */
    fun clone(obj: Any): Any? = gson.fromJson(gson.toJson(obj), Any::class.java)

    /** The NTP clock difference, given to the callback when it is known. */
    fun fetchDiffTime(callback: (Long) -> Unit) = NTPUtil.fetchDiffTime(callback)
}

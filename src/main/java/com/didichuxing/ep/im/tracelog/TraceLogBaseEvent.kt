package com.didichuxing.ep.im.tracelog

import android.os.SystemClock

/**
 * @description: 上报事件基类
 */
open class TraceLogBaseEvent(val traceId: String, private val postOutCallback: (error: Throwable?, reason: Map<String, Any?>?) -> Unit) {

    //cspanId 尚未被取用时为 true
    internal var removeCspanId = true

    //事件发生时间
    internal var startTime = SystemClock.elapsedRealtime()

    //child span id
    val cspanId: String = TraceLogUtil.createSpanId()
        get() {
            //取用过cspanId后，不再移除该字段
            removeCspanId = false
            // Reading cspanId marks it as used, so any read, even from Java, clears removeCspanId
            // for the rest of this event.
            return field
        }

    /**
     * startTime feeds proc_time, so resetting it restarts the elapsed-time measurement for later
     * posts.
     */
    open fun resetStartTime() {
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * post out event
     * @param error Throwable?
     * @param reason Map<String,Any?>?
     */
    @JvmOverloads
    fun postOutEvent(error: Throwable? = null, reason: Map<String, Any?>? = null) {
        // Closing the event is delegated to the owner's callback; a null error means a normal
        // finish.
        postOutCallback(error, reason)
    }

}

/*
 * Builds a custom trace record from a tag, the time since the start time and optional content,
 * then hands the map to the callback given at construction.
 */
package com.didichuxing.ep.im.tracelog

import android.os.SystemClock

/**
 * @description: 自定义埋点
 */
class TraceLogCustomEvent(traceId: String,
                          private val postCustomEventCallback: (HashMap<String, Any?>) -> Unit, postOutEventCallback: (Throwable?, Map<String, Any?>?) -> Unit)
    : TraceLogBaseEvent(traceId, postOutEventCallback) {
    /**
     * post custom event
     *
     * @param dlTag    String
     * @param content Map<String,Any?>?
     * @return TraceLogCustomEvent
     */
    @JvmOverloads
    fun postCustomEvent(dlTag: String, content: Map<String, Any?>? = null): TraceLogCustomEvent {
        val fullContent = HashMap<String, Any?>()
        fullContent[TraceLogConstants.LogKey.DL_TAG] = dlTag
        // Seconds as a float: 1500 ms since startTime gives 1.5.
        fullContent[TraceLogConstants.LogKey.PROC_TIME] = (SystemClock.elapsedRealtime() - startTime) / 1000f
        // Caller content goes in last, so its keys override dltag and proc_time.
        content?.let {
            fullContent.putAll(it)
        }
        postCustomEventCallback(fullContent)
        return this
    }
}

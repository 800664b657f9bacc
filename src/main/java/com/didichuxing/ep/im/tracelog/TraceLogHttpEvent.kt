package com.didichuxing.ep.im.tracelog

import android.os.SystemClock

/**
 * @description:  用于http请求上报trace logs
 */
class TraceLogHttpEvent(traceId: String, private val url: String, private val args: Any?,
                        private val postHttpEventCallback: (HashMap<String, Any?>) -> Unit,
                        postOutEventCallback: (Throwable?, Map<String, Any?>?) -> Unit) : TraceLogBaseEvent(traceId, postOutEventCallback) {

    /**
     * post http success event
     *
     * @param response Any
     * @param httpCode Int?
     * @param tags 业务上下文（公共参数）
     * @return TraceLogHttpEvent
     */
    @JvmOverloads
    fun postHttpSuccessEvent(response: Any? = null, httpCode: Int? = null, tags: Map<String, Any?>? = null): TraceLogHttpEvent {
        // A missing code counts as 200, so a success post without a code is never marked failed.
        return postHttpEvent(response, httpCode ?: 200, null, tags)
    }

    /**
     * post http failure event
     *
     * @param error Throwable
     * @param tags 业务上下文（公共参数）
     * @return TraceLogHttpEvent
     */
    @JvmOverloads
    fun postHttpFailureEvent(error: Throwable, tags: Map<String, Any?>? = null): TraceLogHttpEvent {
        // Failures always carry -1 as httpCode, which also makes isFailed true.
        return postHttpEvent(null, -1, TraceLogUtil.getErrorInfo(error), tags)
    }

    /**
     * post http event
     *
     * @param response Any?
     * @param httpCode Int?
     * @param errMsg String?
     * @param tags 业务上下文（公共参数）
     * @return TraceLogHttpEvent
     */
    private fun postHttpEvent(response: Any? = null, httpCode: Int? = null, errMsg: String? = null, tags: Map<String, Any?>? = null): TraceLogHttpEvent {
        // Any code other than exactly 200 counts as failure, including other 2xx codes such as
        // 204.
        val isFailed = errMsg != null || httpCode != 200
        // Reading cspanId below also clears removeCspanId on this event.
        val fullContent = HashMap<String, Any?>()
        //cspanid
        fullContent[TraceLogConstants.LogKey.CSPAN_ID] = cspanId
        //url
        fullContent[TraceLogConstants.LogKey.REQUEST_URL] = url
        //proc time
        fullContent[TraceLogConstants.LogKey.PROC_TIME] = (SystemClock.elapsedRealtime() - startTime) / 1000f
        //errno
        fullContent[TraceLogConstants.LogKey.ERR_NO] = if (isFailed) -1 else 0
        //dltag
        fullContent[TraceLogConstants.LogKey.DL_TAG] = if (isFailed)
            TraceLogConstants.DLTag.COM_HTTP_FAILURE
        else
            TraceLogConstants.DLTag.COM_HTTP_SUCCESS
        //args
        args?.let {
            // Args and response are stored through TraceLogUtil.clone rather than as the caller's
            // own objects.
            fullContent[TraceLogConstants.LogKey.ARGS] = TraceLogUtil.clone(it)
        }
        //response
        response?.let {
            fullContent[TraceLogConstants.LogKey.RESPONSE] = TraceLogUtil.clone(it)
        }
        //httpCode
        httpCode?.let {
            fullContent[TraceLogConstants.LogKey.HTTP_CODE] = it
        }
        //errmsg
        errMsg?.let {
            fullContent[TraceLogConstants.LogKey.ERR_MSG] = errMsg
        }
        // Tags go in last and can override any key set above, including errno and dltag.
        tags?.let {
            fullContent.putAll(it)
        }
        postHttpEventCallback(fullContent)
        return this
    }

}

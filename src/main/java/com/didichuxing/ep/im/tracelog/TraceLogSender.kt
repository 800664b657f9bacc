package com.didichuxing.ep.im.tracelog

/**
 * Log发送者
 */
interface TraceLogSender {

    /**
     * 发送日志，在后台线程调用
     * @param attrs 日志参数
     */
    fun send(attrs: Map<String, Any?>)

}

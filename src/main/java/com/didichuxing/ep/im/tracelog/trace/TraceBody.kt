/*
 * Holds one trace log record whose fields are written under the JSON names given by
 * @SerializedName. A record starts with the trace and span IDs of the TraceContext passed in, and
 * every other field keeps its default until it is set.
 */
package com.didichuxing.ep.im.tracelog.trace

import com.google.gson.annotations.SerializedName

/**
 * @brief 日志记录实体类
 */
class TraceBody (context: TraceContext) {
    @SerializedName("uri")
    var uri: String = ""

    @SerializedName("dltag")
    var dltag: String = ""

    @SerializedName("traceid")
    var traceId: String = ""

    @SerializedName("spanid")
    var spanId: String = ""

    @SerializedName("line")
    var line: String = ""

    @SerializedName("extractLevel")
    var extractLevel: String = "INFO"

    @SerializedName("clientHost")
    var clientHost: String = ""

    /**
     * Stays 0 until set. TraceQueue reads a map entry under this same name and passes it to
     * NTPUtil.calibrateLogTime.
     */
    @SerializedName("logTime")
    var logTime: Long = 0L

    @SerializedName("args")
    var args: Any? = null

    @SerializedName("_msg")
    var msg: Any? = null

    @SerializedName("response")
    var response: Any? = null

    @SerializedName("proc_time")
    var procTime: Float? = null

    @SerializedName("requestURL")
    var requestURL: String? = null

    @SerializedName("httpCode")
    var httpCode: Int? = null

    @SerializedName("cspanid")
    var cspanId: String? = null

    @SerializedName("errno")
    var errno: Int? = null

    @SerializedName("errmsg")
    var errmsg: String? = null

    @SerializedName("tcpContent")
    var tcpContent: Any? = null

    /**
     * Only the two ID strings are read from the context, once, so later reassignments on the
     * context do not reach this record.
     */
    init {
        this.traceId = context.traceId
        this.spanId = context.spanId
    }
}

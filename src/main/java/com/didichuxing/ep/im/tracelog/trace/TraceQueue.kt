/*
 * Accepts record maps and processes them one at a time on a single background thread, in
 * submission order. For each map, the log time is calibrated, the map is masked in place by a
 * fresh TraceFilter, any collected resource keys are attached, the values go through
 * GsonUtil.mapValueToJson, and the map is handed to the sender. The caller's map is modified after
 * addQueue returns, so it should not be reused.
 */
package com.didichuxing.ep.im.tracelog.trace

import com.didichuxing.ep.im.tracelog.TraceManager
import com.didichuxing.ep.im.tracelog.TraceSender
import com.didichuxing.ep.im.tracelog.profile.SecurityProfile
import com.didichuxing.ep.im.tracelog.utils.GsonUtil
import com.didichuxing.ep.im.tracelog.utils.LogUtil
import com.didichuxing.ep.im.tracelog.utils.NTPUtil
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 数据队列
 *
 */
class TraceQueue(
    private val sender: TraceSender,
    private val profile: SecurityProfile
) {

    private val mExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    fun addQueue(bodyMap: HashMap<String, Any?>) {
        mExecutor.submit(PostRunnable(bodyMap))
    }

    inner class PostRunnable(private val bodyMap: HashMap<String, Any?>) : Runnable {

        override fun run() {
            // 校正logTime
            bodyMap["logTime"] = NTPUtil.calibrateLogTime((bodyMap["logTime"] as? Double)?.toLong() ?: 0L)

            // 遍历过滤body
            val traceFilter = TraceFilter(profile)
            // A new filter per record keeps resource keys from one record out of another. The
            // return value is dropped because a map is filtered in place.
            traceFilter.filterAny(bodyMap)

            traceFilter.getResourceKeys().let {
                if (it.size > 0) {
                    // 将resourceKey添加到body
                    bodyMap["resourceKey"] = it.toList()
                }
            }

            GsonUtil.mapValueToJson(bodyMap)

            sender.send(bodyMap)

            if (TraceManager.debug) {
                val uri = "---------------- " + bodyMap["uri"] + " ----------------"
                LogUtil.d(uri)
                bodyMap.forEach {
                    var msg = it.value
                    // Debug output cuts string values to 1024 characters, and the footer's dashes
                    // match the header's length.
                    if (msg is String && msg.length > 1024) {
                        msg = msg.substring(0, 1024)
                    }
                    LogUtil.d("| ${it.key} = $msg")
                }
                val sb = StringBuilder()
                for (i in 0 until uri.length) sb.append("-")
                LogUtil.d(sb.toString())
            }
        }
    }
}

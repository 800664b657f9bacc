/*
 * Holds the shared, mutable settings that the posting pipeline reads: the block and allow lists
 * used for masking, the version switch that gates posting, the clock offset added to logTime and
 * the extra fields merged into every log. checkVersion and checkWhiteList turn these settings into
 * yes or no answers, and compareVersion orders version strings.
 */
package com.didichuxing.ep.im.tracelog

import java.util.ArrayList
import java.util.HashMap

object TraceLogProfile {

    /**
     * 黑名单：始终不上报的字段
     */
    var blackList: ArrayList<String>? = null

    /**
     * 白名单：只有名单内的字段才会上报
     */
    var whiteList: TraceLogWhiteList? = null

    /**
     * 是否字段过滤，默认为true;如果为true会过滤掉非白名单的字段
     */
    var filter: Boolean = true

    /**
     * app版本号
     */
    var versionName: String = ""

    /**
     * 全局所有字段
     */
    val globalParams = HashMap<String, Any?>()

    /**
     * TraceLog发送者
     */
    var sender: TraceLogSender? = null

    /**
     * 时间同步时的偏差时间
     */
    var diffTime: Long = 0

    /**
     * 版本控制
     * 上报开关，如果为null默认不会上报
     */
    var switch: TraceLogSwitch? = null

    /**
     * 是否在本地打印数据
     */
    var outputLocalLog = false


    /**
     * 检查当前版本号，默认不上报
     */
    fun checkVersion(): Boolean {
        // Posting is allowed only when a switch is set, the current version is not in disabled,
        // and disabled_before is set with the current version at or above it; every other case
        // returns false.
        switch?.apply {
            disabled?.let {
                if (it.contains(versionName)) {
                    return false
                }
            }
            disabled_before?.let {
                // Numeric comparison per dot-separated segment: "10.0" sorts above "9.0".
                return (compareVersion(versionName, it) >= 0)
            }
        }
        return false
    }

    internal fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            // Only a segment's leading digits count, and absent or non-numeric segments read as 0,
            // so "1.2" equals "1.2.0" and "2.0-beta" equals "2.0".
            val p = x.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            val q = y.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

    /**
     * 在给定列表是否包含参数
     */
    fun checkWhiteList(key: String): Boolean {
        // With filtering off, every key passes, even one on the block list.
        if (!filter) {
            return true
        }
        blackList?.let {
            if (it.contains(key)) {
                return false
            }
        }
        // A key passes only when the base and custom lists are both set and either one contains
        // it; if either list is null, every key is masked.
        whiteList?.let {
            it.base?.let { base ->
                it.custom?.let { custom ->
                    if (base.contains(key) || custom.contains(key)) {
                        return true
                    } else {
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * 白名单列表：base 与 custom 两个名单
     */
    data class TraceLogWhiteList(val base: List<String>?, val custom: List<String>?)

    data class TraceLogSwitch(val disabled_before: String?, val disabled: List<String>?)
}

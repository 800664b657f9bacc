package com.didi.comlab.horcrux.core.log

import com.ralrevo.log.ICometLogger

/**
 * Adds configuration and a tagged, level-checked entry point to the basic level methods.
 */
interface ILogger: ICometLogger {

    /**
     * 配置Log输出参数
     * @param logLevel 日志级别
     */
    fun init(debug: Boolean, logLevel: Int)

    /**
     * 输出日志
     * @param level 日志级别
     */
    fun log(level: Int, tag: String, message: String?, throwable: Throwable?)

    /**
     * Lower values mean more output; levels below this are dropped.
     */
    val currentLogLevel: Int
}

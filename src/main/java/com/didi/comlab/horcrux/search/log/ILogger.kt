/*
 * Declares a logger with debug, info and warning levels that take a message, and an error level
 * that takes only a throwable.
 */
package com.didi.comlab.horcrux.search.log

interface ILogger {

    fun d(message: String)

    fun i(message: String)

    fun w(message: String)

    fun e(e: Throwable)
}

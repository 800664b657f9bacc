/*
 * Singleton implementation of ILogger in which each of the four methods has an empty body, so
 * calls through it produce no output.
 */
package com.didi.comlab.horcrux.search.log

object LogUtil : ILogger {
    private const val TAG: String = "SearchTag"

    override fun d(message: String) {
    }

    override fun i(message: String) {
    }

    override fun w(message: String) {
    }

    override fun e(e: Throwable) {
    }

}

/*
 * Contract for a four-level logger; errors are logged from a Throwable rather than a message.
 */
package com.didi.comlab.dim.common.contact.util.log

interface ILogger {
    fun i(message: String)

    fun d(message: String)

    fun w(message: String)

    fun e(e: Throwable)
}

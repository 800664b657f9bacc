/*
 * Log backend contract with one method per level; errors can be passed as text or as a Throwable.
 */
package com.ralrevo.log

interface ICometLogger {
    fun v(text: String)
    fun i(text: String)
    fun d(text: String)
    fun w(text: String)
    fun e(text: String)
    fun e(t: Throwable)
}

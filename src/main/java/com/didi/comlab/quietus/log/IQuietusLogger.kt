/*
 * Five-level sink for a description plus an optional field map; QuietusLogger forwards to
 * whichever one is set.
 */
package com.didi.comlab.quietus.log

interface IQuietusLogger {
    fun v(description: String, map: Map<String, Any?>?)
    fun d(description: String, map: Map<String, Any?>?)
    fun i(description: String, map: Map<String, Any?>?)
    fun w(description: String, map: Map<String, Any?>?)
    fun e(description: String, map: Map<String, Any?>?)
}

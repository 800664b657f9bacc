/*
 * Output target contract: one write per log call, optionally carrying a throwable.
 */
package com.didi.comlab.dim.ability.logger.adapter

abstract class DIMAbsLogAdapter {
    abstract fun writeLog(level: Int, tag: String, msg: String)
    abstract fun writeLog(level: Int, tag: String, msg: String, tr: Throwable)
}

/*
 * Writes each log call to Android logcat, mapping the numeric level onto the matching Log method.
 */
package com.didi.comlab.dim.ability.logger.adapter

import android.util.Log

class DIMDefaultLogAdapter : DIMAbsLogAdapter() {
    override fun writeLog(level: Int, tag: String, msg: String) {
        // Levels outside VERBOSE to ERROR, such as Log.ASSERT (7) or a custom number, are logged
        // through Log.wtf.
        when (level) {
            Log.VERBOSE -> {
                Log.v(tag, msg)
            }
            Log.DEBUG -> {
                Log.d(tag, msg)
            }
            Log.INFO -> {
                Log.i(tag, msg)
            }
            Log.WARN -> {
                Log.w(tag, msg)
            }
            Log.ERROR -> {
                Log.e(tag, msg)
            }
            else -> {
                Log.wtf(tag, msg)
            }
        }
    }

    /**
     * Uses the same mapping as the plain overload, with Log appending the throwable's stack trace.
     */
    override fun writeLog(level: Int, tag: String, msg: String, tr: Throwable) {
        when (level) {
            Log.VERBOSE -> {
                Log.v(tag, msg, tr)
            }
            Log.DEBUG -> {
                Log.d(tag, msg, tr)
            }
            Log.INFO -> {
                Log.i(tag, msg, tr)
            }
            Log.WARN -> {
                Log.w(tag, msg, tr)
            }
            Log.ERROR -> {
                Log.e(tag, msg, tr)
            }
        }
    }
}

/*
 * Writes log calls to android.util.Log under the DefaultLogger tag and drops any call whose level
 * is below the threshold set by init. Before init runs, the threshold is VERBOSE, so every call
 * passes.
 */
package com.didi.comlab.horcrux.core.log

import android.util.Log

class DefaultLogger: ILogger {

    companion object {
        const val TAG = "DefaultLogger"
    }

    /**
     * Holds an android Log priority constant.
     */
    private var mCurrentLogLevel = Log.VERBOSE

    override fun init(debug: Boolean, logLevel: Int) {
        Log.i(TAG, "DefaultLogger initializing with debug[$debug] logLevel[$logLevel]")
        mCurrentLogLevel = logLevel
    }

    private fun isLoggable(level: Int): Boolean {
        // Android priorities rise from VERBOSE to ERROR, so with the threshold at Log.INFO a d
        // call is dropped and a w call is written.
        return mCurrentLogLevel <= level
    }

    override fun v(text: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(TAG, text)
        }
    }

    override fun d(text: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, text)
        }
    }

    override fun i(text: String) {
        if (isLoggable(Log.INFO)) {
            Log.i(TAG, text)
        }
    }

    override fun w(text: String) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, text)
        }
    }

    override fun e(text: String) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, text)
        }
    }

    override fun e(t: Throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, t.message, t)
        }
    }

    /**
     * Filters on the caller's level but writes under the caller's tag instead of TAG.
     */
    override fun log(level: Int, tag: String, message: String?, throwable: Throwable?) {
        if (isLoggable(level)) {
            Log.i(tag, message, throwable)
        }
    }

    override val currentLogLevel: Int
        get() {
            return mCurrentLogLevel
        }
}

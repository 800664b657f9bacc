/*
 * Routes log calls through one process-wide logger; until init runs it stays null, so every call
 * is silently dropped.
 */
package com.ralrevo.log

object CometLogger {
    private var mLogger: ICometLogger? = null

    fun init(logger: ICometLogger?) {
        // A null argument installs DefaultLogger instead of turning output off.
        mLogger = logger ?: DefaultLogger()
    }

    fun v(text: String) {
        mLogger?.v(text)
    }

    fun i(text: String) {
        mLogger?.i(text)
    }

    fun d(text: String) {
        mLogger?.d(text)
    }

    fun w(text: String) {
        mLogger?.w(text)
    }

    fun e(text: String) {
        mLogger?.e(text)
    }

    fun e(t: Throwable) {
        mLogger?.e(t)
    }
}

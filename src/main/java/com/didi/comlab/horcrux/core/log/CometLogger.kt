/*
 * Implements ICometLogger by sending each call straight to android.util.Log under the CometLogger
 * tag, with no level filtering, so every message reaches logcat.
 */
package com.didi.comlab.horcrux.core.log

import android.util.Log

import com.ralrevo.log.ICometLogger

class CometLogger: ICometLogger {

    companion object {
        const val TAG = "CometLogger"
    }

    /**
     * Passes the throwable along with its message, so logcat also shows its stack trace.
     */
    override fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    override fun v(text: String) {
        Log.v(TAG, text)
    }

    override fun i(text: String) {
        Log.i(TAG, text)
    }

    override fun d(text: String) {
        Log.d(TAG, text)
    }

    override fun w(text: String) {
        Log.w(TAG, text)
    }

    override fun e(text: String) {
        Log.e(TAG, text)
    }
}

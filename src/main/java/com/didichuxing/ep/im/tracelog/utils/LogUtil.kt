package com.didichuxing.ep.im.tracelog.utils

import android.util.Log
import com.didichuxing.ep.im.tracelog.TraceManager

/**
 * The trace log's own console lines; debug lines only when TraceManager is in debug mode.
 */
internal object LogUtil {
    private const val TAG = "TraceLog"

    fun d(msg: String) {
        if (TraceManager.debug) {
            Log.d(TAG, msg)
        }
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}

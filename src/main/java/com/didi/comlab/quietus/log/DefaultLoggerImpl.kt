/*
 * Sends every level of the logger interface to Android's Log under one tag, appending the map as
 * text.
 */
package com.didi.comlab.quietus.log

import android.util.Log

class DefaultLoggerImpl : IQuietusLogger {
    companion object {
        const val TAG = "DefLog"
    }

    override fun v(description: String, map: Map<String, Any?>?) {
        // String templating prints a null map as null, so description "start" gives "start: null".
        Log.v(TAG, "$description: $map")
    }

    override fun d(description: String, map: Map<String, Any?>?) {
        Log.d(TAG, "$description: $map")
    }

    override fun i(description: String, map: Map<String, Any?>?) {
        Log.i(TAG, "$description: $map")
    }

    override fun w(description: String, map: Map<String, Any?>?) {
        Log.w(TAG, "$description: $map")
    }

    override fun e(description: String, map: Map<String, Any?>?) {
        Log.e(TAG, "$description: $map")
    }
}

/*
 * Sends every level to android.util.Log under one shared tag, so all output can be filtered by
 * that tag.
 */
package com.didi.comlab.dim.common.contact.util.log

object LogUtil : ILogger {

    private const val TAG = "ContactTag"

    override fun i(message: String) {
        android.util.Log.i(TAG, message)
    }

    override fun d(message: String) {
        android.util.Log.d(TAG, message)
    }

    override fun w(message: String) {
        android.util.Log.w(TAG, message)
    }

    override fun e(e: Throwable) {
        // Only the message is logged, not the stack trace, and a null message becomes an empty
        // string.
        android.util.Log.e(TAG, e.message ?: "")
    }
}

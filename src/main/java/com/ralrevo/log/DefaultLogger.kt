/*
 * Writes each message to the Android log under one fixed tag, prefixing text messages with the
 * calling thread's name.
 */
package com.ralrevo.log

import android.util.Log

class DefaultLogger : ICometLogger {
    override fun v(text: String) {
        Log.v(TAG, getThreadName() + ":" + text)
    }

    override fun i(text: String) {
        Log.i(TAG, getThreadName() + ":" + text)
    }

    override fun d(text: String) {
        Log.d(TAG, getThreadName() + ":" + text)
    }

    override fun w(text: String) {
        Log.w(TAG, getThreadName() + ":" + text)
    }

    override fun e(text: String) {
        Log.e(TAG, getThreadName() + ":" + text)
    }

    override fun e(t: Throwable) {
        // Throwables skip the thread prefix: the exception's message becomes the log text and its
        // stack trace is attached.
        Log.e(TAG, t.message, t)
    }

    private fun getThreadName(): String {
        return Thread.currentThread().name
    }

    companion object {
        const val TAG = "Comet-DefaultLogger"
    }
}

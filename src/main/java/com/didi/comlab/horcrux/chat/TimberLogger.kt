package com.didi.comlab.horcrux.chat

import android.util.Log

import b.a.a_2

import com.didi.comlab.horcrux.core.log.ILogger

object TimberLogger : ILogger {

    private var mCurrentLogLevel: Int = Log.INFO

    override fun init(debug: Boolean, logLevel: Int) {
        if (debug) {
            // Output is set up only in debug, so release builds may produce no output through
            // these calls.
            a_2.a(a_2.a_3())
        }
        // The level is only stored for getCurrentLogLevel; these methods never filter by it.
        mCurrentLogLevel = logLevel
    }

    override fun v(text: String) {
        a_2.a(text)
    }

    override fun d(text: String) {
        a_2.b(text)
    }

    override fun i(text: String) {
        a_2.c(text)
    }

    override fun w(text: String) {
        a_2.d(text)
    }

    override fun e(text: String) {
        a_2.e(text)
    }

    override fun e(t: Throwable) {
        a_2.a(t)
    }

    override fun log(priority: Int, tag: String, message: String?, t: Throwable?) {
        // Argument order is priority, message, tag, throwable, which differs from this method's
        // own parameter order.
        a_2.a(priority, message, tag, t)
    }

    override fun getCurrentLogLevel(): Int {
        return mCurrentLogLevel
    }
}

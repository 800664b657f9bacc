package com.didi.comlab.horcrux.chat

import android.util.Log

import timber.log.Timber

import com.didi.comlab.horcrux.core.log.ILogger

object TimberLogger : ILogger {

    private var mCurrentLogLevel: Int = Log.INFO

    override fun init(debug: Boolean, logLevel: Int) {
        if (debug) {
            // Output is set up only in debug, so release builds may produce no output through
            // these calls.
            Timber.plant(Timber.DebugTree())
        }
        // The level is only stored for getCurrentLogLevel; these methods never filter by it.
        mCurrentLogLevel = logLevel
    }

    override fun v(text: String) {
        Timber.v(text)
    }

    override fun d(text: String) {
        Timber.d(text)
    }

    override fun i(text: String) {
        Timber.i(text)
    }

    override fun w(text: String) {
        Timber.w(text)
    }

    override fun e(text: String) {
        Timber.e(text)
    }

    override fun e(t: Throwable) {
        Timber.e(t)
    }

    override fun log(priority: Int, tag: String, message: String?, t: Throwable?) {
        // Argument order is priority, throwable, message, which differs from this method's
        // own parameter order; the tag is set through Timber.tag first.
        Timber.tag(tag).log(priority, t, message)
    }

    override val currentLogLevel: Int
        get() = mCurrentLogLevel
}

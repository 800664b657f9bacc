package com.didi.comlab.horcrux.core.log

import com.didi.comlab.dim.ability.logger.DIMLogger

/**
 * All calls forward to one DIMLogger created for this object's class.
 */
object Herodotus {

    private val mLogger = DIMLogger.getLogger(javaClass)

    /**
     * Starts logging at [logLevel]: the level goes to DIMLogger, which writes every entry, and with
     * the debug flag to [logger].
     */
    fun initialize(logger: ILogger, debug: Boolean, logLevel: Int) {
        logger.init(debug, logLevel)
        DIMLogger.setLogLevel(logLevel)
    }

    fun v(message: String) {
        mLogger.v(message)
    }

    fun d(message: String) {
        mLogger.d(message)
    }

    fun i(message: String) {
        mLogger.i(message)
    }

    fun w(message: String) {
        mLogger.w(message)
    }

    fun e(message: String) {
        mLogger.e(message)
    }

    fun e(t: Throwable) {
        mLogger.e(t)
    }

    /**
     * Fixed at 4, regardless of the level DIMLogger actually uses.
     */
    val currentLogLevel: Int
        get() {
            return 4
        }
}

/*
 * Forwards info, warning and error messages to a single DIMLogger tagged DIM-Ability-SDK. The
 * methods are @JvmStatic, so Java callers can invoke them directly on the object.
 */
package com.didi.comlab.horcrux.openability.util

import com.didi.comlab.dim.ability.logger.DIMLogger

object WebLogger {

    private val logger: DIMLogger = DIMLogger.getLogger("DIM-Ability-SDK")

    @JvmStatic
    fun i(content: String) {
        logger.i(content)
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        logger.e(throwable)
    }

    @JvmStatic
    fun e(content: String?) {
        logger.e(content)
    }

    @JvmStatic
    fun w(content: String?) {
        logger.w(content)
    }

}

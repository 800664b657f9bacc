/*
 * Provides one shared DIMLogger, tagged "LogUtil", for internal package logging.
 */
package com.didi.comlab.dim.ability.handy.util

import com.didi.comlab.dim.ability.logger.DIMLogger

internal object LogUtil {

    val logger = DIMLogger.getLogger(LogUtil::class.java)
}

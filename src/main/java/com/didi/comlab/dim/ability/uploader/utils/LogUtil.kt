package com.didi.comlab.dim.ability.uploader.utils

import com.didi.comlab.dim.ability.logger.DIMLogger

/** The uploader's log lines. */
internal object LogUtil {
    private val logger = DIMLogger.getLogger("DIMFileUploader")

    fun i(msg: String) = logger.i(msg)

    fun w(msg: String) = logger.w(msg)
}

package com.didi.comlab.dim.common.webview.util

import com.didi.comlab.dim.ability.logger.DIMLogger

/**
 * The web view package's log, written through DIMLogger under one tag.
 */
object WebViewLogUtil {

    private val logger = DIMLogger.getLogger("DIMWebView")

    fun i(msg: String) {
        logger.i(msg)
    }
}

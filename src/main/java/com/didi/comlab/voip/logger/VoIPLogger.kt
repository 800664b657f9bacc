/*
 * Adapts the core engine's IDIMVoIPLogger. Each non-null message goes to Trace at info level under
 * TAG, whatever its severity. It also goes to the module Logger at the matching level under
 * TAG_LOG. Null messages are dropped.
 */
package com.didi.comlab.voip.logger

import com.didi.comlab.quietus.java.utils.log.IDIMVoIPLogger
import com.didichuxing.ep.im.tracelog.trace.Trace

class VoIPLogger : IDIMVoIPLogger {

    override fun d(description: String?) {
        description?.let {
            Trace.i(TAG, it)
            com.didi.comlab.voip.logger.Logger.d(it, TAG_LOG)
        }
    }

    override fun e(description: String?) {
        description?.let {
            Trace.i(TAG, it)
            com.didi.comlab.voip.logger.Logger.e(it, TAG_LOG)
        }
    }

    override fun i(description: String?) {
        description?.let {
            Trace.i(TAG, it)
            com.didi.comlab.voip.logger.Logger.i(it, TAG_LOG)
        }
    }

    override fun v(description: String?) {
        description?.let {
            Trace.i(TAG, it)
            com.didi.comlab.voip.logger.Logger.v(it, TAG_LOG)
        }
    }

    override fun w(description: String?) {
        description?.let {
            Trace.i(TAG, it)
            com.didi.comlab.voip.logger.Logger.w(it, TAG_LOG)
        }
    }

    companion object {
        const val TAG = "dchat_voip"
        const val TAG_LOG = "dchat_voip_sdk"

        /**
         * Logs the text at info level under the default tag and returns it unchanged.
         */
        fun convertToMap(description: String): String {
            com.didi.comlab.voip.logger.Logger.i(description)
            return description
        }
    }
}

/*
 * Forwards each trace-log attribute map to Omega as an event under one fixed event name.
 */
package com.didichuxing.rainbow.dim.swarm

import com.didichuxing.ep.im.tracelog.TraceSender
import com.didichuxing.omega.sdk.init.OmegaSDK

class OmegaLogSender : TraceSender {
    override fun send(attrs: Map<String, Any?>) {
        OmegaSDK.trackEvent("omega_rainbow_log_v2", attrs)
    }
}

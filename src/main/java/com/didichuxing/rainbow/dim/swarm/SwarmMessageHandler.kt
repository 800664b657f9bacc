/*
 * Forwards chat trace events to Omega. Each eventId becomes an Event carrying the map's
 * attributes, which is tracked with a sample rate of 1.0.
 */
package com.didichuxing.rainbow.dim.swarm

import com.didi.comlab.horcrux.chat.statistic.TraceSender
import com.didichuxing.omega.sdk.analysis.Tracker
import com.didichuxing.omega.sdk.common.record.Event

class SwarmMessageHandler : TraceSender {
    override fun send(eventId: String, map: HashMap<String, Any>?) {
        Tracker.trackEventSampled(Event(eventId).apply { putAllAttrs(map) }, 1.0f)
    }

}

/*
 * Forwards VoIP statistic events to Omega by building an Event from the id and attribute map and
 * tracking it with a sampling value of 1.
 */
package com.didichuxing.rainbow.dim.swarm

import com.didi.comlab.voip.statistic.VoIPTraceSender
import com.didichuxing.omega.sdk.analysis.Tracker
import com.didichuxing.omega.sdk.common.record.Event

class VoIPEventSender : VoIPTraceSender {

    override fun send(eventId: String, map: HashMap<String, Any?>?) {
        val event = Event(eventId)
        event.putAllAttrs(map)
        Tracker.trackEventSampled(event, 1f)
    }
}

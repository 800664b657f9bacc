/*
 * An IStatistic that hands each event id and attribute map unchanged to its TraceSender.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.HashMap

class OmegaStatisticImpl(val sender: TraceSender) : IStatistic {
    override fun traceEvent(eventId:String, map : HashMap<String, Any>?) {
        sender.send(eventId, map)
    }
}

/*
 * An IStatistic that StatisticFactory builds for the ORANGE type; it takes no sender.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.HashMap

// TODO Implementation OrangeStatisticImpl
class OrangeStatisticImpl : IStatistic {
    override fun traceEvent(eventId:String, map : HashMap<String, Any>?) {

    }
}

/*
 * Sends each event, on the caller's thread, to every IStatistic that init registered; before init
 * nothing is sent, and each init call adds another OMEGA sink.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.ArrayList
import java.util.HashMap

object StatisticUtil {
    private val traceImplList = ArrayList<IStatistic>()

    fun init(traceSender: TraceSender){
        traceImplList.add(StatisticFactory.getStatisticImpl(StatisticFactory.OMEGA,traceSender))
    }

    fun traceEvent(eventId: String) {
        traceEvent(eventId,null)
    }

    fun traceEvent(eventId: String, map : HashMap<String, Any>?) {
        traceImplList.forEach{
            it.traceEvent(eventId,map)
        }
    }

    fun traceEvent(eventCategory: String?, eventId: String) {
        traceEvent(eventId,null)
    }

    /**
     * Only eventId and map reach the sinks; eventCategory is not passed on.
     */
    fun traceEvent(eventCategory: String?, eventId: String, map : HashMap<String, Any>?) {
        traceImplList.forEach{
            it.traceEvent(eventId,map)
        }
    }
}

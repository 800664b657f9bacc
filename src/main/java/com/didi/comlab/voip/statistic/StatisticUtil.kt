/*
 * Sends each traced event to every implementation added by init, handing each one a separate
 * shallow copy of the map. Before init runs, events are dropped.
 */
package com.didi.comlab.voip.statistic

object StatisticUtil {
    private val traceImplList: ArrayList<IStatistic> = ArrayList()

    fun init(sender: VoIPTraceSender) {
        traceImplList.add(StatisticFactory.getStatisticImpl(1, sender))
    }

    fun traceEvent(eventId: String) {
        traceEvent(eventId, null)
    }

    fun traceEvent(eventId: String, map: Map<String, Any>?) {
        traceImplList.forEach {
            it.traceEvent(eventId, map?.let { m -> HashMap(m) })
        }
    }
}

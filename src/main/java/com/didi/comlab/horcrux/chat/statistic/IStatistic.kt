/*
 * Contract for sinks that record a named event with optional attributes.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.HashMap

interface IStatistic {
    fun traceEvent(eventId:String, map : HashMap<String, Any>?)
}

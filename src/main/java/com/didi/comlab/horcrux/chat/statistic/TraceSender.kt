/*
 * The transport that OmegaStatisticImpl passes each event id and its attributes to.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.HashMap

interface TraceSender {
    fun send(eventId:String, map : HashMap<String, Any>?)
}

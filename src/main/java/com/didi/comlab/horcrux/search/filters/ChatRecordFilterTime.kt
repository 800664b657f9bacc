/*
 * Holds startTime and endTime as Long values, compared together in data-class equality.
 */
package com.didi.comlab.horcrux.search.filters

data class ChatRecordFilterTime(val startTime: Long, val endTime: Long)

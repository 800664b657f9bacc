/*
 * Pairs a type string with an id string; both take part in data-class equality.
 */
package com.didi.comlab.horcrux.search.filters

data class ChatRecordFilterSend(val type: String, val id: String)

/*
 * Wraps one message type string; equality and hashing use that value alone.
 */
package com.didi.comlab.horcrux.search.filters

data class ChatRecordFilterMessageType(val type: String)

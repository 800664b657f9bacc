/*
 * Holds one vChannelId string; data-class equality compares that value alone.
 */
package com.didi.comlab.horcrux.search.filters

data class ChatRecordFilterChannel(val vChannelId: String)

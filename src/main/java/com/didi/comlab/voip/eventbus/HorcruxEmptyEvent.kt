/*
 * An event that carries only a code and no payload.
 */
package com.didi.comlab.voip.eventbus

data class HorcruxEmptyEvent(val eventCode: Int)

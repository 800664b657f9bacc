/*
 * An event that pairs a code with an optional payload, which defaults to null.
 */
package com.didi.comlab.voip.eventbus

data class HorcruxEvent<T>(val eventCode: Int, val data: T? = null)

package com.didi.comlab.horcrux.core.event

/**
 * Event type for event bean broadcast data.
 */
data class Event<T>(val type: String, val data: T)

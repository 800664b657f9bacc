/*
 * Data class event pairing a type string with an id string.
 */
package com.didi.comlab.horcrux.core.event.model

data class HorcruxUpdateUserInfoEvent(val type: String, val id: String)

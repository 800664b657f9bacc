/*
 * Data class event holding one token string; equality compares the token.
 */
package com.didi.comlab.horcrux.core.event.model

data class HorcruxTokenEvent(val token: String)

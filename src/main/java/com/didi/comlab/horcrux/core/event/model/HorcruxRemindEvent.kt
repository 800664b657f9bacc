/*
 * Data class event holding a remind payload as a map with string keys.
 */
package com.didi.comlab.horcrux.core.event.model

data class HorcruxRemindEvent(val remind: Map<String, Any>)

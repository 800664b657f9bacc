/*
 * Data class event holding an unread count; equality compares the count.
 */
package com.didi.comlab.horcrux.core.event.model

data class HorcruxUnreadEvent(val count: Int)

/*
 * Holds one unread count as an immutable value with data-class equality and copy.
 */
package com.didi.comlab.horcrux.core

data class HorcruxUnreadEvent(val count: Int)

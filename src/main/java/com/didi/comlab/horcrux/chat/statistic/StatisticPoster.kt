/*
 * The receiver that StatisticManager calls on its worker thread, with or without a category and
 * attributes.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.HashMap

interface StatisticPoster {
    fun trackEvent(eventId: String)
    fun trackEvent(eventId: String, attrs: HashMap<String, Any>)
    fun trackEvent(eventCategory: String, eventId: String, attrs: HashMap<String, Any>)
}

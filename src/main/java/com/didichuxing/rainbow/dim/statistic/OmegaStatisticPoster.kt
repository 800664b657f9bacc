/*
 * Passes each of the three chat statistic tracking overloads unchanged to the matching
 * OmegaSDK.trackEvent call, with the same event id, category and attributes.
 */
package com.didichuxing.rainbow.dim.statistic

import com.didi.comlab.horcrux.chat.statistic.StatisticPoster
import com.didichuxing.omega.sdk.init.OmegaSDK

class OmegaStatisticPoster : StatisticPoster {

    override fun trackEvent(eventId: String) = OmegaSDK.trackEvent(eventId)

    override fun trackEvent(eventId: String, attrs: HashMap<String, Any>) = OmegaSDK.trackEvent(eventId, attrs)

    override fun trackEvent(eventCategory: String, eventId: String, attrs: HashMap<String, Any>) = OmegaSDK.trackEvent(eventCategory, eventId, attrs)
}

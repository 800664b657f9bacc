/*
 * Callback given at adapter setup; it reports whether a channel join succeeded.
 */
package com.didi.comlab.quietus.vendor

interface QuietusVendorEventHandler {
    fun onJoinedChannel(result: Boolean)
}

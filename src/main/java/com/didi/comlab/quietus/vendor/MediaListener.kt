/*
 * Receives join results forwarded by MediaEngine; channelId can be null on failure.
 */
package com.didi.comlab.quietus.vendor

interface MediaListener {
    fun joinChannelResult(channelId: String?, result: Boolean)
}

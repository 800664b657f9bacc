/*
 * Base type for the vendor adapters that MediaEngine drives; MediaEngine installs both result
 * callbacks, and each Boolean-returning control reports whether the vendor call succeeded.
 */
package com.didi.comlab.quietus.vendor

import android.content.Context

abstract class MediaAdapter(val context: Context, val appId: String) {
    /**
     * The channel id is null when a join fails.
     */
    var joinChannelResultCallback: ((channelID: String?, result: Boolean) -> Unit)? = null
    var leaveChannelResultCallback: ((channelID: String, result: Boolean) -> Unit)? = null
    var currentInChannelID: String? = null

    abstract fun join(userId: String, channelId: String, auth: MediaAuth?)
    abstract fun leaveCurrentChannel()
    abstract fun muteLocalAudio(mute: Boolean): Boolean
    abstract fun muteAllRemoteAudio(mute: Boolean): Boolean
    abstract fun enableSpeakerphone(enable: Boolean): Boolean
    abstract fun isSpeakerphoneEnabled(): Boolean
}

/*
 * Owns one adapter per vendor, builds both up front and keys them by vendor name, then forwards
 * each call to whichever vendor the last join chose. A join first leaves any tracked channel
 * through the current adapter, then switches adapters if the vendor differs. Adapter join results
 * go to the listener, while leave results clear the tracked channel id.
 */
package com.didi.comlab.quietus.vendor

import android.content.Context

import com.didi.comlab.quietus.log.QuietusLogger

class MediaEngine(
    context: Context,
    supplierAppID: SupplierAppID,
    val listener: MediaListener
) {

    companion object {
        val vendorList = arrayListOf(AgoraAdapter.SERVICE_KEY, "trtc")
    }

    private val mediaEngineMap: HashMap<String, MediaAdapter>
    private var currentMediaVendor: String? = null
    private var currentMediaEngine: MediaAdapter? = null
    private var currentInChannelId: String? = null

    init {
        mediaEngineMap = HashMap<String, MediaAdapter>()
        mediaEngineMap[AgoraAdapter.SERVICE_KEY] =
            AgoraAdapter(context, supplierAppID.agoraAppId).also { setupAdapter(it) }
        mediaEngineMap["trtc"] =
            TRTCAdapter(context, supplierAppID.trtcAppId).also { setupAdapter(it) }
    }

    fun join(userId: String, channelId: String, mediaVendor: String, auth: MediaAuth?) {
        if (currentInChannelId != null) {
            // The leave runs before the switch below, so the old vendor's adapter leaves its own
            // channel; the Agora adapter reports the leave at once, which clears
            // currentInChannelId.
            currentMediaEngine?.leaveCurrentChannel()
        }
        if (currentMediaVendor != mediaVendor) {
            currentMediaVendor = mediaVendor
            // An unknown vendor gives null here, so the join below does nothing and the listener
            // gets no result.
            currentMediaEngine = mediaEngineMap[currentMediaVendor]
        }
        // This is set before the adapter joins, so it holds the channel even if that join fails.
        currentInChannelId = channelId
        currentMediaEngine?.join(userId, channelId, auth)
    }

    fun leaveCurrentChannel() {
        currentMediaEngine?.leaveCurrentChannel()
    }

    fun muteLocalAudio(mute: Boolean): Boolean {
        return currentMediaEngine?.muteLocalAudio(mute) ?: false
    }

    fun muteAllRemoteAudio(mute: Boolean): Boolean {
        return currentMediaEngine?.muteAllRemoteAudio(mute) ?: false
    }

    fun enableSpeakerphone(enable: Boolean): Boolean {
        return currentMediaEngine?.enableSpeakerphone(enable) ?: false
    }

    fun isSpeakerphoneEnabled(): Boolean {
        return currentMediaEngine?.isSpeakerphoneEnabled() ?: false
    }

    private fun setupAdapter(mediaAdapter: MediaAdapter) {
        mediaAdapter.joinChannelResultCallback = {
            channelId, result ->  QuietusLogger.d("MediaEngine join channel:$result")
            listener.joinChannelResult(channelId, result)
        }
        mediaAdapter.leaveChannelResultCallback = { channelId, state ->
            QuietusLogger.d("MediaEngine leave channel:$state")
            if (state && channelId == currentInChannelId) {
                // Cleared only when the leave of the current channel succeeded.
                currentInChannelId = null
            }
        }
    }
}

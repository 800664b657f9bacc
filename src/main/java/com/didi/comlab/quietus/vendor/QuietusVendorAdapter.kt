/*
 * Declares the contract for a vendor adapter: setup with an event handler, join and leave,
 * release, video attachment, and audio, video, mute and speaker toggles. The join, leave, attach
 * and set methods return the adapter so calls can be chained.
 */
package com.didi.comlab.quietus.vendor

import android.content.Context
import android.view.ViewGroup

interface QuietusVendorAdapter {
    val rtcAdapterType: String
    fun setup(context: Context, appId: String, handler: QuietusVendorEventHandler)
    fun join(userId: String, channelId: String, token: String): QuietusVendorAdapter
    fun leave(): QuietusVendorAdapter
    /**
     * The completion callback is optional and defaults to null.
     */
    fun release(callback: (() -> Unit)? = null)
    fun attachRemoteVideo(
        context: Context,
        container: ViewGroup,
        userId: String
    ): QuietusVendorAdapter

    fun attachLocalVideo(
        context: Context,
        container: ViewGroup,
        userId: String
    ): QuietusVendorAdapter

    fun getMuteEnable(): Boolean
    fun getSpeakerEnable(): Boolean
    fun setMuteEnable(userId: String, enable: Boolean): QuietusVendorAdapter
    fun setVideoEnable(userId: String, enable: Boolean): QuietusVendorAdapter
    fun setAudioEnable(userId: String, enable: Boolean): QuietusVendorAdapter
    fun setSpeakerEnable(userId: String, enable: Boolean): QuietusVendorAdapter
}

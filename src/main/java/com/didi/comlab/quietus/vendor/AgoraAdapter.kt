/*
 * Wraps one Agora RtcEngine behind MediaAdapter: the engine is created and set up in init, join
 * and leave forward to it and report through the base-class callbacks, and the mute and speaker
 * calls turn an Agora return code of 0 into true. The channel joined last is tracked here so that
 * a leave can report which channel it left.
 */
package com.didi.comlab.quietus.vendor

import android.content.Context

import com.didi.comlab.quietus.log.QuietusLogger

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

class AgoraAdapter(context: Context, appId: String) : MediaAdapter(context, appId) {
    companion object {
        const val SERVICE_KEY = "agora"
    }

    private lateinit var agoraEngine: RtcEngine
    private var currentInChannelId: String? = null

    init {
        RtcEngine.create(context, appId, AgoraEventHandler())
            .also { agoraEngine = it }.run {
                // channel profile (0: communication, 1: live broadcast)
                setChannelProfile(0)
                // Routes audio to the earpiece rather than the speakerphone by default.
                setDefaultAudioRoutetoSpeakerphone(false)
                QuietusLogger.d("AgoraAdapter init")
            }
    }

    override fun join(userId: String, channelId: String, auth: MediaAuth?) {
        QuietusLogger.d("AgoraAdapter join channel:$channelId")
        val token = auth?.token()
        // A null token is passed when no auth is given. Only a return of 0 counts as success, and
        // then the channel id is remembered for the next leave.
        val result: Int = agoraEngine.joinChannel(token, channelId, "Extra", 0)
        QuietusLogger.d("AgoraAdapter join channel result: $result")
        if (result == 0) {
            currentInChannelId = channelId
            joinChannelResultCallback?.invoke(channelId, true)
        } else {
            joinChannelResultCallback?.invoke(null, false)
        }
    }

    override fun leaveCurrentChannel() {
        val currentChannelId = currentInChannelId ?: run {
            QuietusLogger.d("AgoraAdapter leave channel id is null")
            return
        }
        QuietusLogger.d("AgoraAdapter leave channel:$currentInChannelId")
        val result: Int = agoraEngine.leaveChannel()
        QuietusLogger.d("AgoraAdapter leave channel result: $result")
        // The callback reports the channel being left and whether leaveChannel returned 0; the id
        // is cleared afterwards even when the leave failed.
        leaveChannelResultCallback?.invoke(currentChannelId, result == 0)
        currentInChannelId = null
    }

    override fun muteLocalAudio(mute: Boolean): Boolean {
        return agoraEngine.muteLocalAudioStream(mute) == 0
    }

    override fun muteAllRemoteAudio(mute: Boolean): Boolean {
        return agoraEngine.muteAllRemoteAudioStreams(mute) == 0
    }

    override fun enableSpeakerphone(enable: Boolean): Boolean {
        return agoraEngine.setEnableSpeakerphone(enable) == 0
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        return agoraEngine.isSpeakerphoneEnabled
    }

    /**
     * Overrides no callbacks, so engine events are not handled.
     */
    class AgoraEventHandler : IRtcEngineEventHandler()
}

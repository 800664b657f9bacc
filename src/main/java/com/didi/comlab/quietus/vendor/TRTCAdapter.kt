/*
 * Wraps the shared TRTCCloud engine as a MediaAdapter for voice-only calls. join turns the numeric
 * app id and channel id into room parameters, then enters the room. The outcome arrives later on
 * the inner listener, which reports it through joinChannelResultCallback and
 * leaveChannelResultCallback. currentInChannelId and leavingChannelId are shared between these
 * calls and the engine callbacks, so a leave must follow a join for the exit to report the right
 * channel. The audio route is forced to the earpiece on each join and once more on the first
 * played frame after it.
 */
package com.didi.comlab.quietus.vendor

import android.content.Context
import android.os.Bundle

import com.didi.comlab.quietus.log.QuietusLogger
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * The audio frame listener is implemented only to catch the first played frame after a join; the
 * captured and mixed frame hooks do nothing.
 */
class TRTCAdapter constructor(context: Context, appId: String) : MediaAdapter(context, appId),
    TRTCCloudListener.TRTCAudioFrameListener {

    companion object {
        const val SERVICE_KEY = "trtc"
    }

    /**
     * The engine comes from TRTCCloud.sharedInstance, and init installs this adapter's listeners
     * on it.
     */
    private var txEngine = TRTCCloud.sharedInstance(context)
    /**
     * Set by join before the room is entered, and cleared by leaveCurrentChannel or by an exit
     * that leave did not start.
     */
    private var currentInChannelId: String? = null
    /**
     * Holds the channel being left between leaveCurrentChannel and its onExitRoom callback.
     */
    private var leavingChannelId: String? = null
    /**
     * This is the last route requested, not one read back from the engine.
     */
    private var speakerphoneEnabled = false
    /**
     * Reset to false by each join and set by the first played audio frame, so the earpiece route
     * is reapplied just once per join.
     */
    private var initAudioRouter = false
    /**
     * The app id must be a decimal integer; otherwise toInt throws NumberFormatException while the
     * adapter is being constructed.
     */
    private var _appId = appId.toInt()
    private var currentInRoomId: Int? = null

    init {
        txEngine.setListener(TXListener())
        txEngine.setAudioFrameListener(this)
        QuietusLogger.d("TRTCAdapter init")
    }

    /**
     * Starts local audio and selects the earpiece before entering the room; the result arrives
     * asynchronously in onEnterRoom or onError.
     */
    override fun join(userID: String, channelId: String, auth: MediaAuth?) {
        QuietusLogger.d("TRTCAdapter join channel:$channelId")
        val userSig = auth?.token()
        // Without a token the join is dropped and reported as failed through
        // joinChannelResultCallback.
        if (userSig == null) {
            QuietusLogger.d("TRTCAdapter userSig is null")
            joinChannelResultCallback?.invoke(null, false)
            return
        }
        txEngine.startLocalAudio()
        enableSpeakerphone(false)
        initAudioRouter = false
        // The channel id must be a decimal integer: "1234" becomes room 1234, and a non-numeric id
        // throws NumberFormatException here.
        val roomID = channelId.toInt()
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = _appId
        params.userId = userID
        // Recorded before enterRoom so that the callbacks log and report this channel.
        currentInChannelId = channelId
        currentInRoomId = roomID
        params.userSig = userSig
        params.roomId = roomID
        txEngine.enterRoom(params, 0)
    }

    override fun leaveCurrentChannel() {
        // A second leave before the exit callback keeps the channel still being left.
        currentInChannelId?.let { leavingChannelId = it }
        currentInChannelId = null
        // Completion is reported later by onExitRoom, not here.
        txEngine.exitRoom()
    }

    /**
     * Returns true without checking the engine's result, as muteAllRemoteAudio does.
     */
    override fun muteLocalAudio(mute: Boolean): Boolean {
        txEngine.muteLocalAudio(mute)
        return true
    }

    override fun muteAllRemoteAudio(mute: Boolean): Boolean {
        txEngine.muteAllRemoteAudio(mute)
        return true
    }

    override fun enableSpeakerphone(speakerphoneEnabled: Boolean): Boolean {
        QuietusLogger.d("TRTCAdapter enableSpeakerphone: $speakerphoneEnabled")
        this.speakerphoneEnabled = speakerphoneEnabled
        // false selects the earpiece route and true selects the speaker.
        txEngine.setAudioRoute(if (!speakerphoneEnabled) TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE else TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
        return true
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        return speakerphoneEnabled
    }

    override fun onPlayAudioFrame(audioFrame: TRTCCloudDef.TRTCAudioFrame?, userId: String?) {
        // Later frames skip this branch, so a route the user picks after the first frame is not
        // overridden.
        if (!initAudioRouter) {
            enableSpeakerphone(false)
            initAudioRouter = true
        }
    }

    override fun onCapturedAudioFrame(audioFrame: TRTCCloudDef.TRTCAudioFrame?) {

    }

    override fun onMixedPlayAudioFrame(audioFrame: TRTCCloudDef.TRTCAudioFrame?) {

    }

    /**
     * Declared inner so the engine callbacks can read the adapter's channel state and result
     * callbacks.
     */
    inner class TXListener : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            // Each listed code or range logs the current channel and reports a failed join with a
            // null id; for example, -100003 falls into -100005..-100000. A code that matches no
            // branch is neither logged nor reported.
            when (errCode) {
                -102005, -101003 -> {
                    QuietusLogger.e("TRTCAdapter join channel room error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -100013 -> {
                    QuietusLogger.e("TRTCAdapter join channel service suspended channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -100014, in -100012..-100007 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }
                in -100005..-100000 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                in -101002..-101000 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                in -102009..-102001 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -102056, -102052 -> {
                    QuietusLogger.e("TRTCAdapter join channel room full channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)

                }

                -3316, -3317, -3318, -3319, -3320, -3315 -> {
                    QuietusLogger.e("TRTCAdapter join channel params error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -3331 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }
                -102030 -> {
                    QuietusLogger.e("TRTCAdapter join channel room too long channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }


                -102023 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -102014 -> {
                    QuietusLogger.e("TRTCAdapter join channel error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -102011, -102010 -> {
                    QuietusLogger.e("TRTCAdapter join channel no priviledge channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                -100006 -> {
                    QuietusLogger.e("TRTCAdapter join channel no priviledge channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

                in -3308..-3306 -> {
                    QuietusLogger.e("TRTCAdapter join channel timeout channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg")
                    joinChannelResultCallback?.invoke(null, false)
                }

                in -70500..-70001 -> {
                    QuietusLogger.e("TRTCAdapter join channel sig is error channelid: $currentInChannelId errCode: $errCode errMsg: $errMsg ")
                    joinChannelResultCallback?.invoke(null, false)
                }

            }
        }

        override fun onEnterRoom(result: Long) {
            // A negative result means the entry failed and is reported as a failed join.
            if (result < 0) {
                QuietusLogger.e("TRTCAdapter join channel failed channelid: $currentInChannelId result: $result")
                joinChannelResultCallback?.invoke(null, false)
                return
            }
            // Success passes the channel recorded by join; if leaveCurrentChannel ran before entry
            // completed, that id is already null.
            joinChannelResultCallback?.invoke(currentInChannelId, true)
            QuietusLogger.d("TRTCAdapter join channel: true")
        }

        override fun onExitRoom(reason: Int) {
            // An empty string stands in when no channel is recorded. A channel left through
            // leaveCurrentChannel is reported from leavingChannelId, so a join made since keeps its id.
            val exitedChannelId = leavingChannelId ?: currentInChannelId
            leaveChannelResultCallback?.invoke(exitedChannelId ?: "", true)
            // Example: leave A, then join B before A's exit arrives; the exit reports A and B
            // stays current. The current channel is cleared only when no leave was pending.
            if (leavingChannelId == null) currentInChannelId = null
            // Cleared so that a later exit not started by leave falls back to currentInChannelId.
            leavingChannelId = null
            QuietusLogger.d("TRTCAdapter exit channel: true")
        }
    }
}

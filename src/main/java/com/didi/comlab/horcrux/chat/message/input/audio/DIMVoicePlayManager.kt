package com.didi.comlab.horcrux.chat.message.input.audio

import android.app.Application
import android.content.Context
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.EventType
import com.didi.comlab.horcrux.core.event.HorcruxEventBus

/**
 * The one voice player of the chat screens: plays a voice message through [DIMAudioPlayer] on the
 * speaker or, in receiver mode, on the earpiece, and tells the playing row ([setItemPlayCallback])
 * and the listeners added by [addPlayCallback] (the mode banner) of each playback event.
 * Receiver mode is kept in the app's preferences.
 */
object DIMVoicePlayManager : VoicePlayCallback {

    private const val PREFERENCE_NAME = "horcrux_chat_voice"
    private const val KEY_RECEIVER_MODE = "receiver_mode"

    private var application: Application? = null
    private var player: DIMAudioPlayer? = null
    private var itemCallback: VoicePlayCallback? = null
    private val playCallbacks = mutableListOf<VoicePlayCallback>()
    private var messageKey: String? = null
    private var url: String? = null
    private var receiverMode = false

    fun initialize(application: Application) {
        this.application = application
        receiverMode = application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_RECEIVER_MODE, false)
        player = DIMAudioPlayer(application, this, receiverMode)
    }

    /** Plays the voice file at [url] of the message [key]; [callback] is the row that shows it. */
    fun play(adapter: IVoiceRecyclerAdapter<Message>, view: IVoicePlayView, message: Message,
             key: String, url: String, hasPlayTip: Boolean, callback: VoicePlayCallback) {
        val player = player ?: return
        if (player.isPlaying()) stopAndCallback()
        this.messageKey = key
        this.url = url
        this.itemCallback = callback
        player.startPlay(url, receiverMode)
    }

    fun isPlaying(): Boolean = player?.isPlaying() == true

    /** The key of the message that plays or played last. */
    fun getMessageKey(): String? = messageKey

    /** A row bound again to the playing message takes the events from now on. */
    fun setItemPlayCallback(callback: VoicePlayCallback) {
        itemCallback = callback
    }

    fun addPlayCallback(callback: VoicePlayCallback) {
        if (!playCallbacks.contains(callback)) playCallbacks.add(callback)
    }

    fun removePlayCallback(callback: VoicePlayCallback) {
        playCallbacks.remove(callback)
    }

    /** Stops the playing voice and tells the row and the listeners that it was cancelled. */
    fun stopAndCallback() {
        player?.stopPlay()
        onCancel()
    }

    /** Called when the chat screen comes to the front: the proximity sensor is used while it shows. */
    fun resume(openSensor: Boolean) {
        player?.resume(openSensor)
    }

    /** Called when the chat screen goes: playback stops and the sensor and receivers are let go. */
    fun release() {
        val wasPlaying = isPlaying()
        player?.release()
        if (wasPlaying) onCancel()
        itemCallback = null
    }

    fun isReceiverMode(): Boolean = receiverMode

    fun setReceiverMode(receiverMode: Boolean) {
        this.receiverMode = receiverMode
        player?.receiverMode = receiverMode
        application?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()
                ?.putBoolean(KEY_RECEIVER_MODE, receiverMode)?.apply()
        HorcruxEventBus.post(EventType.VOICE_MODE_CHANGE)
    }

    fun isHeadsetOn(): Boolean = player?.let { it.isWiredHeadsetOn() || it.isWirelessHeadsetOn() } == true

    /** The mode banner shows while a voice plays out loud, not through a headset. */
    fun shouldShowReceiverMode(): Boolean = isPlaying() && !isHeadsetOn()

    private fun callbacks(): List<VoicePlayCallback> = listOfNotNull(itemCallback) + playCallbacks.toList()

    override fun onStart() {
        callbacks().forEach { it.onStart() }
    }

    override fun onComplete() {
        callbacks().forEach { it.onComplete() }
    }

    override fun onError(errMsg: String?) {
        callbacks().forEach { it.onError(errMsg) }
    }

    /** Near the ear the voice starts again on the earpiece, away from it on the speaker. */
    override fun onSensorChange(isNear: Boolean) {
        val player = player ?: return
        val url = url ?: return
        player.stopPlay()
        callbacks().forEach { it.onSensorChange(isNear) }
        player.startPlay(url, isNear)
    }

    /** A headset plugged in or a Bluetooth headset lost ends the playback. */
    override fun onHeadsetConnectChange(isConnect: Boolean) {
        player?.stopPlay()
        callbacks().forEach { it.onHeadsetConnectChange(isConnect) }
    }

    override fun onCancel() {
        callbacks().forEach { it.onCancel() }
    }
}

/*
 * Plays a voice clip from a path or URL through MediaPlayer, routing output to loudspeaker,
 * receiver, wired headset or Bluetooth SCO, and holds audio focus while playing. resume registers
 * the proximity listener and headset receiver, startPlay routes output and plays, and release
 * tears everything down. Completion, error, focus loss and release all run the same steps:
 * stopPlay, releaseWakeLock, releaseStreamChannel, and then the callback. While audio plays, the
 * proximity sensor turns the screen off through a wake lock, and headset broadcasts are reported
 * through callback.onHeadsetConnectChange.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import com.didi.comlab.horcrux.core.util.tryIgnore

class DIMAudioPlayer(val application: Application, val callback: VoicePlayCallback,
                     var receiverMode: Boolean) : SensorEventListener {

    private val audioManager: AudioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val sensorManager: SensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var powerManager: PowerManager = application.getSystemService(Context.POWER_SERVICE) as PowerManager
    /**
     * Null when the device has no proximity sensor; it is registered as is in resume.
     */
    private val proximiny: Sensor? by lazy { sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) }
    /**
     * A proximity wake lock switches the screen off while held, which onSensorChanged does when
     * the phone is near the ear.
     */
    private val wakeLock: WakeLock by lazy { powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, this::class.java.simpleName) }
    private var headsetReceiver: HeadsetChangeReceiver? = null

    private val mediaPlayer = MediaPlayer()
    /**
     * Records whether resume registered the sensor listener, so release unregisters it only in
     * that case.
     */
    private var openSensor = false
    /**
     * The -1 start value means the first reading is handled unless it equals -1 itself.
     */
    private var lastSensorValue = -1f
    /**
     * Seeded in resume from the wired headset state and then updated only by
     * HeadsetChangeReceiver.
     */
    private var headsetConnected = false
    /**
     * A transient or permanent loss ends playback; a regain leaves the player as it is.
     */
    private val focusChangeListener = OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS                        -> {
                // The guard keeps a focus loss that arrives while idle from firing onCancel.
                if (isPlaying()) {
                    stopPlay()
                    releaseWakeLock()
                    releaseStreamChannel()
                    callback.onCancel()
                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Readings are ignored while idle, so the screen lock is never taken outside playback.
        if (!mediaPlayer.isPlaying) {
            return
        }

        // With any headset routed, the ear cannot be at the speaker, so the screen is kept on.
        if (isWiredHeadsetOn() || isWirelessHeadsetOn()) {
            releaseWakeLock()
            return
        }

        // Repeated equal readings are dropped, so each near or far change acts only once.
        if (event.values[0] == lastSensorValue) return
        lastSensorValue = event.values[0]
        // Below the sensor's maximum range counts as near. For example, a reading of 0 with a
        // range of 5 takes the wake lock, and a reading of 5 releases it.
        if (lastSensorValue < event.sensor.maximumRange) {
            acquireWakeLock()
            // In receiver mode nothing is reported; otherwise the callback learns near (true) or
            // far (false).
            if (!receiverMode) {
                callback.onSensorChange(true)
            }
        } else {
            releaseWakeLock()
            if (!receiverMode) {
                callback.onSensorChange(false)
            }
        }

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    fun isPlaying() = mediaPlayer.isPlaying

    /**
     * Both routing calls get the negation of earpiece. With earpiece=true and no headset, routing
     * resolves to RECEIVER (speakerphone off, MODE_IN_COMMUNICATION) on STREAM_VOICE_CALL. With
     * earpiece=false it resolves to MICROPHONE (speakerphone on, MODE_NORMAL) on STREAM_MUSIC.
     */
    fun startPlay(url: String, earpiece: Boolean) {
        try {
            // onStart fires before any setup, so a failure after it reaches the callback as
            // onError.
            callback.onStart()
            // Routing and focus are set before the data source, so playback starts on the chosen
            // output.
            changeAudioOutputChannel(!earpiece)
            requestAudioFocus(!earpiece)
            mediaPlayer.setDataSource(url)
            // Any connected headset forces the voice-call stream even when earpiece is false.
            if (earpiece || isWiredHeadsetOn() || isWirelessHeadsetOn()) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer.setOnCompletionListener {
                stopPlay()
                releaseWakeLock()
                releaseStreamChannel()
                callback.onComplete()
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                stopPlay()
                releaseWakeLock()
                releaseStreamChannel()
                callback.onError("Please check if audio file is exist?")
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener.
                true
            }
            // prepare blocks until the source is ready; any exception from it or from start goes
            // to the catch block below.
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            stopPlay()
            releaseWakeLock()
            releaseStreamChannel()
            callback.onError(e.message)
        }
    }

    fun stopPlay() {
        // stop is wrapped because MediaPlayer rejects stop in states such as Idle. reset then
        // returns the player to Idle, so setDataSource can be called again on the next startPlay.
        tryIgnore { mediaPlayer.stop() }
        mediaPlayer.reset()
        abandonAudioFocus()
    }

    /**
     * Must run before playback for sensor and headset events to arrive. Each call registers a new
     * receiver.
     */
    fun resume(openSensor: Boolean) {
        headsetConnected = audioManager.isWiredHeadsetOn
        this.openSensor = openSensor
        if (openSensor) {
            sensorManager.registerListener(this, proximiny, SensorManager.SENSOR_DELAY_NORMAL)
        }
        registerHandsetChangeReceiver()
    }

    /**
     * Cleans up in reverse of resume. The sensor listener is removed only when resume opened it.
     */
    fun release() {
        stopPlay()
        releaseWakeLock()
        releaseStreamChannel()
        if (openSensor) {
            sensorManager.unregisterListener(this)
        }
        unregisterHandsetChangeReceiver()
    }

    private fun requestAudioFocus(earpiece: Boolean) {
        // The stream type used for focus follows the same channel choice as routing, so voice-call
        // focus pairs with earpiece output.
        val streamType = when (getCurrentOutputChannel(earpiece)) {
            AudioChannel.MICROPHONE -> AudioManager.STREAM_VOICE_CALL
            else                    -> AudioManager.STREAM_MUSIC
        }
        // Transient gain lets other audio resume after abandonAudioFocus, which stopPlay calls.
        audioManager.requestAudioFocus(focusChangeListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    private fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusChangeListener)
    }

    private fun acquireWakeLock() {
        if (!wakeLock.isHeld) {
            // A 10-minute timeout frees the lock even if no far reading or cleanup arrives.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/)
        }
    }

    private fun releaseWakeLock() {
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    fun isWiredHeadsetOn() = audioManager.isWiredHeadsetOn

    fun isWirelessHeadsetOn() = audioManager.isBluetoothScoOn || audioManager.isBluetoothA2dpOn

    /**
     * Bluetooth wins over wired, and wired wins over the earpiece flag. Only with no headset does
     * the flag choose between MICROPHONE and RECEIVER.
     */
    private fun getCurrentOutputChannel(earpiece: Boolean): AudioChannel {
        return when {
            isWirelessHeadsetOn() -> AudioChannel.WIRELESS_HEADSET
            isWiredHeadsetOn()    -> AudioChannel.WIRED_HEADSET
            earpiece              -> AudioChannel.MICROPHONE
            else                  -> AudioChannel.RECEIVER
        }
    }

    /**
     * Synchronized so concurrent calls cannot interleave their speakerphone, SCO and mode changes.
     */
    @Synchronized fun changeAudioOutputChannel(earpiece: Boolean) {
        when (getCurrentOutputChannel(earpiece)) {
            AudioChannel.WIRELESS_HEADSET -> {
                audioManager.isSpeakerphoneOn = false
                audioManager.startBluetoothSco()
                // SCO is started and marked on so that voice-call audio goes to the Bluetooth
                // headset.
                audioManager.isBluetoothScoOn = true
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
            }
            AudioChannel.WIRED_HEADSET    -> {
                audioManager.isSpeakerphoneOn = false
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
            }
            AudioChannel.MICROPHONE       -> {
                audioManager.isSpeakerphoneOn = true
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                audioManager.setMode(AudioManager.MODE_NORMAL)
            }
            else                          -> {
                audioManager.isSpeakerphoneOn = false
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                // Before Honeycomb, MODE_IN_COMMUNICATION did not exist, so MODE_IN_CALL is used
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL)
                }
            }
        }
    }

    /**
     * Undoes routing after playback by returning to MODE_NORMAL and stopping SCO. Failures are
     * only printed, so cleanup never throws.
     */
    private fun releaseStreamChannel() {
        try {
            audioManager.setMode(AudioManager.MODE_NORMAL)
            audioManager.stopBluetoothSco()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerHandsetChangeReceiver() {
        headsetReceiver = HeadsetChangeReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        application.registerReceiver(headsetReceiver, filter)
    }

    private fun unregisterHandsetChangeReceiver() {
        // Only the receiver stored by the latest resume is unregistered.
        headsetReceiver?.let {
            tryIgnore { application.unregisterReceiver(it) }
        }
    }

    private inner class HeadsetChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Gated on DIMVoicePlayManager's playing state rather than this player's own
            // mediaPlayer.
            val isPlaying = DIMVoicePlayManager.isPlaying()
            if (!isPlaying) {
                return
            }
            if (intent == null) return
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG              -> {
                    val state = intent.getIntExtra("state", -1)
                    // Only a plug with state 1 while disconnected is reported, so repeated plug
                    // broadcasts notify once. An unplug is reported through AUDIO_BECOMING_NOISY
                    // instead.
                    if (!headsetConnected && state == 1) {
                        headsetConnected = true
                        callback.onHeadsetConnectChange(headsetConnected)
                    }
                }
                BluetoothAdapter.ACTION_STATE_CHANGED   -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                    // Bluetooth being switched off or turning off counts as the headset
                    // disconnecting.
                    if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                        headsetConnected = false
                        callback.onHeadsetConnectChange(headsetConnected)
                    }
                }
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    headsetConnected = false
                    callback.onHeadsetConnectChange(headsetConnected)
                }
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
                    // Connection states other than connected and disconnected, such as connecting,
                    // are ignored.
                    if (state == BluetoothAdapter.STATE_CONNECTED) {
                        headsetConnected = true
                        callback.onHeadsetConnectChange(headsetConnected)
                    } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                        headsetConnected = false
                        callback.onHeadsetConnectChange(headsetConnected)
                    }
                }
            }
        }
    }

    private enum class AudioChannel(val value: String) {
        RECEIVER("receiver"),
        MICROPHONE("microphone"),
        WIRELESS_HEADSET("wireless_headset"),
        WIRED_HEADSET("wired_headset")
    }
}

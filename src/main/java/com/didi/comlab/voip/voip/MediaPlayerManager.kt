/*
 * Plays raw audio resources, runs and cancels a vibration pattern, and requests or abandons audio
 * focus. One MediaPlayer in the companion object is shared by every instance. playAudio creates it
 * lazily and resets it for each new resource, and releaseAudio releases it and clears the
 * reference so the next playAudio builds a new one. Audio focus uses the AudioFocusRequest built
 * in init on O and above, and the older listener call below that. Both focus calls act only if
 * music was already playing when this instance was built.
 */
package com.didi.comlab.voip.voip

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import com.didi.comlab.voip.logger.Logger
import java.io.IOException

class MediaPlayerManager(private val context: Context) {

    interface IAudioStateMachine {
        fun start()
        fun next()
        fun exit()
    }

    companion object {
        /**
         * Shared across instances, so releaseAudio on one manager also ends playback started by
         * another.
         */
        @Volatile
        private var mediaPlayer: MediaPlayer? = null
    }

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Captured once at construction, so music that starts or stops later does not change the focus
     * decisions.
     */
    private val isMusicActive = audioManager.isMusicActive
    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    /**
     * Focus changes are ignored, so playback does not pause when focus is lost.
     */
    private val audioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            //do nothing
        }
    }

    private var focusRequest: AudioFocusRequest? = null

    // 音频管理焦点
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            // Asks for transient focus and accepts a delayed grant. The request result is not
            // checked by requestAudioFocus.
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(playbackAttributes)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .setAcceptsDelayedFocusGain(true)
                    .build()
        }
    }

    /**
     * 声音管理焦点
     */
    fun requestAudioFocus() {
        if (isMusicActive) {
            Logger.d("requestAudioFocus")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // focusRequest is set in init for the same API condition, so this let runs
                // whenever this branch is reached.
                focusRequest?.let { audioManager.requestAudioFocus(it) }
            } else {
                audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            }
        }
    }

    /**
     * 释放焦点
     */
    private fun abandonAudioFocus() {
        // Uses the same isMusicActive snapshot as requestAudioFocus, so focus is abandoned only
        // where it could have been requested.
        if (isMusicActive) {
            Logger.d("abandonAudioFocus")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            } else {
                audioManager.abandonAudioFocus(audioFocusChangeListener)
            }
        }
    }

    fun storeAudioState() {
    }

    fun restoreAudioState() {
    }

    // 第二个参数为 1 时只播放一次，否则循环播放
    fun playAudio(audioResId: Int, playCount: Int = Int.MAX_VALUE) {
        try {
            Logger.d("playAudio $audioResId")
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            // reset returns the player to the idle state, so setDataSource works even if a
            // previous sound is playing or stopped.
            mediaPlayer?.reset()
            context.resources.openRawResourceFd(audioResId).let {
                mediaPlayer?.run {
                    // A raw resource sits inside the package file, so the offset and length select
                    // only its bytes from that descriptor.
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    prepare()
                    // Only 1 means a single play. Example: 1 plays once, while the default
                    // Int.MAX_VALUE or 3 both loop until stopAudio or releaseAudio.
                    isLooping = playCount != 1
                    start()
                }
                // Closed after prepare and start, once the player has taken the data source.
                it.close()
            }
        } catch (e: IllegalStateException) {
            Logger.e(e)
        } catch (e: IOException) {
            Logger.e(e)
        } catch (e: Throwable) {
            Logger.e(e)
        }
    }

    fun releaseAudio() {
        abandonAudioFocus()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun stopAudio() {
        try {
            // Leaves the player in the stopped state. The next playAudio resets it, and
            // releaseAudio frees it.
            mediaPlayer?.stop()
        } catch (e: IllegalStateException) {
            Logger.e(e)
        }
    }

    private fun isMute(): Boolean = audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT

    /**
     * 振动器
     */
    fun vibrator() {
        // Timings in milliseconds: wait 100, vibrate 1000, pause 1000, vibrate 1000, pause 1000.
        // Repeat index 0 restarts the pattern from the beginning until cancelVibrator is called.
        val pattern = longArrayOf(100, 1000, 1000, 1000, 1000)   // 停止 开启 停止 开启
        // Skipped only in silent ringer mode. Vibrate mode and normal mode both vibrate if the
        // hardware exists.
        if (!isMute() && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, 0)
        }
    }

    /**
     * 取消振动
     */
    fun cancelVibrator() {
        vibrator.cancel()
    }
}

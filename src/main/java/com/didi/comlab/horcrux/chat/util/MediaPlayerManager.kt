/*
 * Wraps one shared MediaPlayer, the AudioManager and the Vibrator to play raw sound resources,
 * route audio between speaker and earpiece, mute the microphone and run a repeating vibration. The
 * player lives in the companion object, so every instance of the class drives the same player.
 * playAudio creates it lazily and reuses it after a reset, stopAudio halts it, and releaseAudio
 * frees it and clears the reference so the next playAudio builds a new one. playAudio logs any
 * error instead of throwing it.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import com.didi.comlab.horcrux.core.log.Herodotus
import java.io.IOException

class MediaPlayerManager(private val context: Context) {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val vibrator: Vibrator = this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    fun playAudio(resId: Int, loop: Int = Int.MAX_VALUE) {
        try {
            Herodotus.d("playAudio $resId")
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            // Reset puts the player back in its idle state, so setDataSource is legal even if a
            // sound was playing or had failed before.
            mediaPlayer?.reset()
            val fd = context.resources.openRawResourceFd(resId)
            try {
                mediaPlayer?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                mediaPlayer?.prepare()
                // Only loop == 1 plays once; any other value, including the default Int.MAX_VALUE
                // or 0, loops until stopped, with no counted repeats.
                mediaPlayer?.isLooping = loop != 1
                mediaPlayer?.start()
            } finally {
                // The descriptor is closed whether or not the player started.
                fd.close()
            }
        } catch (e: IllegalStateException) {
            Herodotus.e(e)
        } catch (e: IOException) {
            Herodotus.e(e)
        } catch (e: Throwable) {
            Herodotus.e(e)
        }
    }

    fun releaseAudio() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun stopAudio() {
        try {
            mediaPlayer?.stop()
        } catch (ise: IllegalStateException) {
            Herodotus.e(ise)
        }

    }

    fun switchAudioMode(isSpeaker: Boolean) {
        // The speaker uses normal mode with speakerphone on; otherwise communication mode with
        // speakerphone off.
        audioManager.mode = if (isSpeaker) AudioManager.MODE_NORMAL else AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = isSpeaker
    }

    fun switchAudioMute(mute: Boolean) {
        audioManager.isMicrophoneMute = mute
    }

    private val isMute: Boolean
        get() = audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT

    fun vibrator() {
        val pattern = longArrayOf(100, 1000, 1000, 1000, 1000)   // OFF/ON/OFF/ON…

        // Only silent ringer mode suppresses vibration; vibrate-only mode still vibrates.
        if (!isMute && vibrator.hasVibrator()) {
            // Repeat index 0 restarts the pattern from its first entry, so the vibration keeps
            // going until cancelVibrator is called.
            vibrator.vibrate(pattern, 0)
        }
    }

    fun cancelVibrator() {
        vibrator.cancel()
    }

    companion object {
        @Volatile
        private var mediaPlayer: MediaPlayer? = null
    }

}

/*
 * Records microphone audio to an AMR file named after the channel and the current time, and holds
 * transient audio focus while it runs. startRecord asks for focus, builds and starts a fresh
 * MediaRecorder, then starts a background thread. That thread polls the amplitude every 100 ms and
 * posts a level to the given Handler. The thread shares isRecording and the recorder reference
 * with the caller, and stops polling when either changes. A recording ends through stopRecoding,
 * which keeps the file and returns its duration or an error code, or through discardRecording,
 * which deletes the file; both give up focus and release the recorder first.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.format.Time

import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.FileUtils

import java.io.File
import java.io.IOException

class VoiceRecorder(context: Context, private val vchannelId: String, private val handler: Handler) {

    /**
     * Kept so that on API 26 and later abandonAudioFocus can hand back the same request object; it
     * stays null on older versions.
     */
    private var focusRequest: AudioFocusRequest? = null

    private var startTime = 0L
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Ignores focus changes; on versions before 26 the same instance must be passed when
     * requesting and when abandoning focus.
     */
    private var focusChangeListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {}

    /**
     * Returns the AudioManager result code; startRecord goes ahead on any value other than
     * AUDIOFOCUS_REQUEST_FAILED.
     */
    private fun requestAudioFocus(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build())
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build()
            audioManager.requestAudioFocus(focusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) audioManager.abandonAudioFocusRequest(focusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusChangeListener)
        }
    }

    /**
     * Volatile because the volume thread reads it while the caller's thread writes it.
     */
    @Volatile
    var isRecording: Boolean = false
        private set
    val recordingDuration: Long
        get() = if (isRecording) System.currentTimeMillis() - startTime else 0
    val voiceFilePath: String?
        get() = recordFilePath
    val voiceFileName: String?
        get() = recordFileName
    /**
     * Volatile so the volume thread sees a replaced recorder and leaves its loop.
     */
    @Volatile
    private var recorder: MediaRecorder? = null
    private var recordFileName: String? = null
    private var recordFilePath: String? = null
    private var recordFile: File? = null

    fun startRecord(context: Context): String? {
        val result = requestAudioFocus()
        if (result != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            try {
                // A recorder left from an earlier call is released before a new one is made.
                if (recorder != null) {
                    releaseResource()
                    recorder = null
                }
                recorder = MediaRecorder()
                recorder?.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                    // Mono at 8000 Hz, the sample rate that AMR narrowband uses.
                    setAudioChannels(1)
                    setAudioSamplingRate(8000)
                    setAudioEncodingBitRate(64)


                    recordFileName = getVoiceFileName(vchannelId)
                    val dirPathByType = HorcruxDownloader.getDirPathByType(context, "voice")
                    val dir = File(dirPathByType)
                    // The voice directory is created if missing, and the file is created empty
                    // before it is handed to setOutputFile.
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    recordFilePath = "${dir.absolutePath}${File.separator}$recordFileName"
                    recordFile = File(recordFilePath)
                    if (!recordFile!!.exists()) recordFile!!.createNewFile()
                    setOutputFile(recordFilePath)
                    prepare()
                    start()
                    // Set only after start() returns, so a failing prepare or start leaves it
                    // false.
                    isRecording = true
                }
            } catch (ex: Exception) {
                // Any setup failure gives back focus and frees the recorder, and the caller gets
                // null instead of a path.
                isRecording = false
                abandonAudioFocus()
                releaseResource()
                return null
            }
            // Polling begins only after a successful start, so the loop's first check sees
            // isRecording true.
            startVolumeCheckThread()
            startTime = System.currentTimeMillis()
            return recordFile?.absolutePath
        } else {
            return null
        }
    }

    private fun startVolumeCheckThread() {
        // Captured so the loop can tell when startRecord has put a new recorder in place.
        val current = recorder
        Thread(Runnable {
            try {
                // The loop ends once stop or discard clears isRecording or a new recorder
                // replaces this one; a recorder released meanwhile throws and is caught below.
                while (isRecording && recorder === current) {
                    val msg = Message.obtain()
                    // Scale the amplitude and map it to a volume level 0..6 for the handler
                    val amplitude = recorder!!.maxAmplitude * 15 / 32767
                    var messageValue = 0
                    when {
                        amplitude <= 1 -> messageValue = 0
                        amplitude <= 2 -> messageValue = 1
                        amplitude <= 3 -> messageValue = 2
                        amplitude <= 5 -> messageValue = 3
                        amplitude <= 7 -> messageValue = 4
                        // Scaled values 8 and 9 fall through to the else branch, level 5.
                        amplitude > 9 -> messageValue = 6
                        else -> messageValue = 5
                    }
                    msg.what = messageValue
                    handler.sendMessage(msg)
                    SystemClock.sleep(100L)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Does nothing when no recorder was ever created; otherwise the partial file is deleted after
     * the recorder is freed.
     */
    fun discardRecording() {
        if (recorder != null) {
            try {
                isRecording = false
                abandonAudioFocus()
                releaseResource()
                if (recordFile != null && recordFile!!.exists() && !recordFile!!.isDirectory) {
                    recordFile!!.delete()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns 0 when no recorder exists and FILE_INVALID when the file is missing or empty,
     * deleting an empty file. Otherwise it returns the duration that FileUtils reads from the
     * file.
     */
    fun stopRecoding(): Long {
        if (recorder != null) {
            isRecording = false
            abandonAudioFocus()
            releaseResource()
            if (recordFile != null && recordFile!!.exists() && recordFile!!.isFile) {
                if (recordFile!!.length() == 0L) {
                    recordFile!!.delete()
                    return VoiceRecordError.FILE_INVALID
                } else {
                    return FileUtils.getVideoDuration(recordFilePath!!)
                }
            }
            return VoiceRecordError.FILE_INVALID
        }
        return 0L
    }

    /**
     * Does not clear the recorder field; startRecord sets it to null itself after calling this.
     */
    fun releaseResource() {
        recorder?.apply {
            if (isRecording) stop()
            release()
        }
    }

    private fun getVoiceFileName(id: String): String {
        val time = Time()
        time.setToNow()
        // Keeps the first 15 characters of the Time string, its date and time down to the second,
        // so names differ per second within a channel.
        return id + time.toString().substring(0, 15) + EXTENSION
    }

    companion object {
        private const val EXTENSION = ".amr"
    }
}

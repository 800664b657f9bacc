package com.didi.comlab.voip.util

import android.os.Handler
import android.os.Looper

/**
 * Debounced countdowns on the main thread. Starting a countdown replaces the pending one of its
 * kind, whose callback then gets false; a countdown that runs out undisturbed gets true.
 */
object CountHelper {

    private const val COUNT_DOWN_MILLIS = 1000L
    private const val SPEAK_COUNT_DOWN_MILLIS = 3000L

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val countDown = Slot(COUNT_DOWN_MILLIS)
    private val speakCountDown = Slot(SPEAK_COUNT_DOWN_MILLIS)

    fun startCountDown(callback: (Boolean) -> Unit) = countDown.start(callback)

    /** The silence countdown for the current speaker, apart from the host and speaker updates. */
    fun startCountSpeakCountDown(callback: (Boolean) -> Unit) = speakCountDown.start(callback)

    /** Drops both pending countdowns without calling them back, when the call's service ends. */
    fun releaseLock() {
        countDown.release()
        speakCountDown.release()
    }

    private class Slot(private val millis: Long) {
        private var pending: ((Boolean) -> Unit)? = null
        private val runnable = Runnable {
            val callback = synchronized(this) { pending.also { pending = null } }
            callback?.invoke(true)
        }

        @Synchronized
        fun start(callback: (Boolean) -> Unit) {
            handler.removeCallbacks(runnable)
            val replaced = pending
            pending = callback
            replaced?.invoke(false)
            handler.postDelayed(runnable, millis)
        }

        @Synchronized
        fun release() {
            handler.removeCallbacks(runnable)
            pending = null
        }
    }
}

/*
 * Posts a DND_CHANGE event with the current team context's do-not-disturb flag on a
 * java.util.Timer thread. The first post comes after delay milliseconds and the rest follow every
 * duration milliseconds.
 */
package com.didi.comlab.horcrux.chat.conversation.view

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus

import java.util.Timer
import java.util.TimerTask

class DndTimer(private val delay: Long, private val duration: Long) {

    private var mTimer: Timer? = null

    /**
     * Each call cancels any Timer from an earlier start, then creates a new Timer and stores it in
     * mTimer.
     */
    fun start() {
        try {
            mTimer?.cancel()
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The flag is null when no team context exists at the moment the task fires.
                    HorcruxEventBus.post("DND_CHANGE", mapOf("isInDND" to TeamContext.current()?.isInDnd()))
                }
            }, delay, duration)
            mTimer = timer
        } catch (e: Exception) {
            Herodotus.e(e)
        }
    }

    fun stop() {
        try {
            // Cancels the timer but keeps the reference; a later start cancels it again, which has
            // no effect, and then replaces it.
            mTimer?.cancel()
        } catch (e: Exception) {
            Herodotus.e(e)
        }
    }
}

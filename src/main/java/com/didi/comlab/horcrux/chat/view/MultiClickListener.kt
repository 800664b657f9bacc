package com.didi.comlab.horcrux.chat.view

import android.os.SystemClock
import android.view.View

/**
 * Runs [action] once [count] taps have come in a row, each within [intervalMs] of the one before
 * (a double tap for count 2); a slower tap starts the count again.
 */
class MultiClickListener(
        private val count: Int,
        private val intervalMs: Long = DEFAULT_INTERVAL_MS,
        private val action: () -> Unit
) : View.OnClickListener {

    constructor(count: Int, action: () -> Unit) : this(count, DEFAULT_INTERVAL_MS, action)

    private var taps = 0
    private var lastTap = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        taps = if (taps > 0 && now - lastTap <= intervalMs) taps + 1 else 1
        lastTap = now
        if (taps >= count) {
            taps = 0
            action()
        }
    }

    companion object {
        private const val DEFAULT_INTERVAL_MS = 400L
    }
}

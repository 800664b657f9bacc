package com.didi.comlab.horcrux.chat.util

import android.os.SystemClock
import android.view.View

private const val FAST_CLICK_INTERVAL_MS = 500L

private var lastAcceptedClick = 0L

/**
 * Runs [action] unless another action passed through here less than half a second ago, so a
 * double tap opens a screen or sends a request once.
 */
fun checkFastClick(action: () -> Unit) {
    val now = SystemClock.elapsedRealtime()
    if (lastAcceptedClick != 0L && now - lastAcceptedClick < FAST_CLICK_INTERVAL_MS) {
        return
    }
    lastAcceptedClick = now
    action()
}

/** A click listener whose repeated taps in quick succession are dropped (see [checkFastClick]). */
fun View.setOnFastClickListener(listener: (View) -> Unit) {
    setOnClickListener { view -> checkFastClick { listener(view) } }
}

package com.didi.comlab.voip.util

import android.os.SystemClock
import android.view.View

/**
 * Runs the action on the count-th click of a quick run of clicks; a pause longer than the interval
 * starts the count again.
 */
class MultiClickListener(private val count: Int, private val interval: Long = 500, private val action: () -> Unit) : View.OnClickListener {

    private var clicks = 0
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        clicks = if (now - lastClickTime > interval) 1 else clicks + 1
        lastClickTime = now
        if (clicks >= count) {
            clicks = 0
            action()
        }
    }
}

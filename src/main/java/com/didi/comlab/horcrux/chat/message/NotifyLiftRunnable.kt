/*
 * Asks the given TextView to lay itself out again when the posted runnable runs.
 */
package com.didi.comlab.horcrux.chat.message

import android.widget.TextView

class NotifyLiftRunnable(private val lift: TextView) : Runnable {
    override fun run() {
        lift.requestLayout()
    }
}

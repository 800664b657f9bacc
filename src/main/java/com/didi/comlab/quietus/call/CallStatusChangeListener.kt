package com.didi.comlab.quietus.call

/** Hears each change of the current call's status. */
interface CallStatusChangeListener {
    fun onCallStatusChanged(status: Call.CallStatus)
}

/*
 * Receives each call status change that QuietusClient forwards from its Call.
 */
package com.didi.comlab.quietus

import com.didi.comlab.quietus.call.Call

interface QuietusEventListener {

    fun onCallStatusChanged(status: Call.CallStatus)

}

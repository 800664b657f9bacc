/*
 * Watches the device's cellular call state. When a call goes off hook, it ends VoIP and sets
 * phoneIncall, which returns to false when the line is idle again.
 */
package com.didi.comlab.voip.voip

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.didi.comlab.voip.logger.Logger

class CallPhoneStateListener : PhoneStateListener() {


    var phoneIncall = false
    private var mIncomingFlag: Boolean = false

    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        Logger.i("CallPhoneStateListener onCallStateChanged: $state")
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> phoneIncall = false
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                // 电话接通时退出 VoIP
                VoIPChatHelper.quitVoIP()
                phoneIncall = true
            }
            // Ringing only records mIncomingFlag and does not change phoneIncall.
            TelephonyManager.CALL_STATE_RINGING -> mIncomingFlag = true
            else -> {
            }
        }
    }
}

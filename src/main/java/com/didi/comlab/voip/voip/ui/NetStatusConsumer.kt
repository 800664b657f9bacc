/*
 * Reacts to network-status values for the in-call conference fragment: a bad local network shows a
 * prompt, a recovered one hides and clears it, and a lost connection ends the call.
 */
package com.didi.comlab.voip.voip.ui

import android.annotation.SuppressLint
import android.view.View
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPCallStatusManager.CallStatus
import com.didi.comlab.voip.voip.VoIPCallStatusManager.NetStatus
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.functions.Consumer

class NetStatusConsumer(private val fragment: ConferenceIncallFragment) : Consumer<NetStatus> {
    @SuppressLint("CheckResult")
    override fun accept(message: NetStatus?) {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("InviteFragment net status change $message"))
        // A null message is only traced; other statuses fall through to the empty else branch.
        message?.let {
            when (it) {
                NetStatus.LOCAL_BAD -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_local_bad_network)
                }
                NetStatus.CONNECTION_LOST -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_hangup_net_disconnect)
                    // The shared call status is set to HANGUP before the service hangup, and the
                    // view closes 500 ms later only if the fragment still has a view. The hangup
                    // is skipped when the activity is not a VoIPChatActivity with a service.
                    VoIPCallStatusManager.callStatus.set(CallStatus.HANGUP)
                    (fragment.activity as? VoIPChatActivity)?.voipService?.hangupConference()
                    fragment.view?.postDelayed({
                        fragment.closeView()
                    }, 500)
                }
                NetStatus.LOCAL_OK -> {
                    fragment.toastPromptVisible = View.GONE
                    fragment.toastPromptText = ""
                }
                else -> {
                }
            }
        }
    }
}

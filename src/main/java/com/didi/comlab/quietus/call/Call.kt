/*
 * Keeps one signalling call at a time for this client. It registers for INVITE requests that no
 * dialog has taken, and places or answers calls through a single InviteDialog. It turns that
 * dialog's state changes into a smaller CallStatus set and passes each change on to the listener.
 * The dialog field doubles as the busy flag: it is set when a call starts and cleared on the
 * dialog's Close state, or by destroy. setAddress must come before call().
 */
package com.didi.comlab.quietus.call

import com.didi.comlab.quietus.CODE_DECLINE
import com.didi.comlab.quietus.QUIETUS_VENDOR_TYPE_AGORA
import com.didi.comlab.quietus.QUIETUS_VENDOR_TYPE_TRTC
import com.didi.comlab.quietus.comet.CometListener
import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.dialog.InviteDialog
import com.didi.comlab.quietus.dialog.InviteDialogListener
import com.didi.comlab.quietus.identifier.MethodIdentifier
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.AddressComponent
import com.didi.comlab.quietus.model.Authentication
import com.didi.comlab.quietus.model.CallInfo
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.vendor.MediaAuth
import com.didichuxing.ep.im.tracelog.TraceLogUtil
import java.util.UUID

/**
 * The one call of this client: places an INVITE or takes the one that comes in, through an
 * InviteDialog, and tells the listener each status the dialog goes through. A second INVITE while
 * a call is on is answered busy.
 */
class Call(
    private val cometManager: CometManager,
    private val listener: CallStatusChangeListener
) : CometListener, InviteDialogListener {

    /**
     * Several dialog states collapse into one status, so listeners see fewer steps than the dialog
     * goes through.
     */
    enum class CallStatus {
        IDLE,
        CALLING,
        RINGING,
        ACCEPTED,
        IN_CALL,
        CANCELED,
        DECLINED,
        BUSY,
        TIMEOUT,
        ENDED
    }

    /**
     * Registered in init and removed in destroy; while registered, every unclaimed INVITE reaches
     * onReceived.
     */
    private val inviteId = MethodIdentifier("INVITE")
    private var address: AddressComponent? = null
    private var authentication: Authentication? = null
    private var dialog: InviteDialog? = null
    private var callInfo: CallInfo? = null
    private var acceptedBody: Message.Body? = null

    /**
     * Volatile so a read from another thread sees the latest status; only onDialogStateChanged
     * writes it.
     */
    @Volatile
    var status: CallStatus = CallStatus.IDLE
        private set

    init {
        cometManager.addListener(inviteId, this)
    }

    fun setAddress(address: AddressComponent) {
        this.address = address
    }

    fun setAuthentication(authentication: Authentication) {
        this.authentication = authentication
    }

    /** The call on now, or the last one; empty before any. */
    fun getCallInfo(): CallInfo = callInfo ?: CallInfo("", "", "", "audio", null)

    /** The media channel of a call is named after the call. */
    fun getChannelId(): String = callInfo?.callId ?: ""

    /**
     * Null until there is a body: for an incoming call it comes from the INVITE, and for a placed
     * call from the answer.
     */
    fun getPreferredVendor(): String? = acceptedBody?.preferedVendor

    /**
     * With no preferred vendor Agora is assumed, and the answer's Agora token wins over the one in
     * callInfo; TRTC without a token, or any other vendor, gives null.
     */
    fun getMediaAuth(): MediaAuth? {
        val body = acceptedBody ?: return null
        return when (getPreferredVendor()) {
            QUIETUS_VENDOR_TYPE_TRTC -> body.trtcToken?.let { MediaAuth.TRTC(it) }
            QUIETUS_VENDOR_TYPE_AGORA, null -> (body.agoraToken ?: callInfo?.agoraToken)?.let { MediaAuth.Agora(it) }
            else -> null
        }
    }

    /**
     * A dialog exists from call() or onReceived until the Close state or destroy, so this also
     * blocks a new call while the old one winds down.
     */
    private fun isBusy() = dialog != null

    /**
     * With no address, or while busy, this only logs and returns, and the status does not change.
     */
    fun call(uri: String, body: Message.Body, subject: String? = null) {
        val from = address
        if (from == null) {
            QuietusLogger.e("Cannot call $uri, the user's address is not set")
            return
        }
        if (isBusy()) {
            QuietusLogger.w("Cannot call $uri, already in a call (${status})")
            return
        }
        QuietusLogger.d("Call $uri ${subject ?: ""}")
        val callId = UUID.randomUUID().toString()
        // Cleared so the previous call's vendor and tokens are not used before this call is
        // answered.
        acceptedBody = null
        callInfo = CallInfo(callId, from.uri, uri, body.media ?: "audio", null)
        dialog = InviteDialog(cometManager, this).also {
            // The trace id is new for each placed call; an incoming call keeps the one it arrived
            // with.
            it.startInviteClient(callId, from.uri, from.tag, uri, body, authentication, TraceLogUtil.createTraceId())
        }
    }

    fun cancel() {
        // Does nothing without a dialog; an unset address is sent as an empty uri.
        dialog?.cancel(address?.uri ?: "")
    }

    fun accept(mediaType: String) {
        // Answers with the vendor the INVITE preferred and no vendor list.
        val body = Message.Body(null, acceptedBody?.preferedVendor, mediaType)
        dialog?.accept(body)
    }

    fun decline() {
        dialog?.decline(CODE_DECLINE)
    }

    fun hangup() {
        // bye() on a missing dialog gives null, and a false result also counts as failure; both
        // fall back to cancel, so hanging up an unanswered call cancels it.
        if (dialog?.bye() != true) {
            cancel()
        }
    }

    fun destroy() {
        dialog?.destroy()
        dialog = null
        cometManager.removeListener(inviteId)
    }

    /** An INVITE that no dialog has taken: a new incoming call, or busy. */
    override fun onReceived(message: Message, traceId: String?) {
        // Responses are ignored here; only requests can start a call.
        if (!message.isRequest()) return
        if (isBusy()) {
            // A throwaway dialog answers busy and is not stored, so the current call and its
            // callInfo are left alone.
            InviteDialog(cometManager, this).busy(message)
            return
        }
        // callInfo and acceptedBody are replaced before the dialog starts, so the first status
        // change already reports the new call.
        callInfo = CallInfo.createFromMessage(message)
        acceptedBody = message.body
        dialog = InviteDialog(cometManager, this).also {
            it.startInviteServer(message, authentication, traceId)
        }
    }

    override fun onAccepted(message: Message) {
        // An answer without a body keeps the body already held.
        message.body?.let { acceptedBody = it }
    }

    override fun onDialogStateChanged(state: InviteDialog.State) {
        val newStatus = when (state) {
            // Init gives no status, so the listener hears nothing.
            InviteDialog.State.Init -> return
            InviteDialog.State.Inviting -> CallStatus.CALLING
            InviteDialog.State.Invited, InviteDialog.State.Ringing -> CallStatus.RINGING
            InviteDialog.State.Accepted -> CallStatus.ACCEPTED
            InviteDialog.State.InCall -> CallStatus.IN_CALL
            InviteDialog.State.Canceling, InviteDialog.State.Canceled -> CallStatus.CANCELED
            InviteDialog.State.Declined -> CallStatus.DECLINED
            InviteDialog.State.Busied -> CallStatus.BUSY
            InviteDialog.State.Timeout -> CallStatus.TIMEOUT
            InviteDialog.State.Byeing, InviteDialog.State.Byed -> CallStatus.ENDED
            InviteDialog.State.Close -> {
                // Clearing the dialog here is what lets a later call() or INVITE go through.
                dialog = null
                CallStatus.IDLE
            }
        }
        // Equal statuses are dropped: Invited followed by Ringing both map to RINGING, so the
        // listener hears it once.
        if (newStatus != status) {
            status = newStatus
            listener.onCallStatusChanged(newStatus)
        }
    }
}

package com.didi.comlab.quietus.dialog

import com.didi.comlab.quietus.CODE_BUSY
import com.didi.comlab.quietus.CODE_DECLINE
import com.didi.comlab.quietus.CODE_OK
import com.didi.comlab.quietus.CODE_REQUEST_TIMEOUT
import com.didi.comlab.quietus.CODE_RINGING
import com.didi.comlab.quietus.comet.CometListener
import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.identifier.DialogIdentifier
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.Authentication
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.transaction.AckTransactionClient
import com.didi.comlab.quietus.transaction.AckTransactionServer
import com.didi.comlab.quietus.transaction.InviteTransactionClient
import com.didi.comlab.quietus.transaction.InviteTransactionServer
import com.didi.comlab.quietus.transaction.Transaction
import com.didi.comlab.quietus.transaction.TransactionClient
import com.didi.comlab.quietus.transaction.TransactionListener
import com.didi.comlab.quietus.transaction.TransactionServer
import com.didi.comlab.quietus.util.MessageFactory
import com.didi.comlab.quietus.util.TransactionTimer
import kotlin.properties.Delegates

class InviteDialog(private val cometManager: CometManager, private val listener: InviteDialogListener) : Dialog(), CometListener, TransactionListener {
    enum class State {
        Init,
        Inviting,
        Invited,
        Ringing,
        Canceling, // cancel request not confirmed
        Canceled, // receive cancel request
        Declined, // receive failure response
        Busied, // receive failure response
        Accepted, // success response for invite sent or received
        InCall, // receive ack request (response) and transaction terminate
        Byeing, // send bye request
        Byed, // receive bye request & respond
        Timeout, // transaction timeout
        Close // dialog finished
    }

    private var id: DialogIdentifier? = null

    /**
     * Each new identifier is registered with the comet manager. The previous one is removed
     * first, so only the current one stays registered until Close removes it.
     */
    private fun setId(id: DialogIdentifier) {
        QuietusLogger.d("InviteDialog id update: ${this.id} -> $id")
        this.id?.let {
            cometManager.removeListener(it)
        }
        this.id = id
        this.id?.let {
            cometManager.addListener(it, this)
        }
    }

    /**
     * The observer runs only on a real change, so assigning the current state again triggers no
     * side effects and no listener callback.
     */
    private var state: State by Delegates.observable(State.Init) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            QuietusLogger.d("InviteDialog State changed: $oldValue -> $newValue]")
            onStateChanged(oldValue, newValue)
        }
    }

    private var inviteRequest: Message? = null
    private var mCancelled = false
    private var traceId: String? = null
    private var mCurrentTransaction: Transaction? = null
    private var cancelTransactionClient: TransactionClient? = null
    private var ackTransactionServer: AckTransactionServer? = null

    private val timerClose = TransactionTimer()
    private val timerNoAnswer = TransactionTimer()

    /**
     * The current transaction is terminated first; setting Close then unregisters the listener and
     * cancels the close timer.
     */
    override fun destroy() {
        mCurrentTransaction?.terminate()
        state = State.Close
    }

    internal fun onStateChanged(oldValue: State, newValue: State) {
        if (oldValue == newValue) return
        when (newValue) {
            // The comet listener is registered again on Init and Accepted, because on Accepted the
            // identifier may have changed after update() added the remote tag.
            State.Init, State.Accepted -> id?.let {
                cometManager.addListener(it, this)
            }
            State.InCall, State.Canceling -> { }
            State.Timeout, State.Busied, State.Declined -> {
                // Failure states stay for 1000 ms before moving to Close, which cancels this timer
                // and unregisters the listener.
                timerClose.start(1000) {
                    QuietusLogger.d("Timer Close fires")
                    state = State.Close //it will destroy in onStateChanged
                }
            }
            // When the incoming invite is cancelled, the pending INVITE also gets its terminating
            // final response, as the protocol requires.
            State.Canceled -> {
                inviteRequest?.let {
                    val response = MessageFactory.createInviteTerminatedResponse(it, authentication)
                    respond(response)
                }
            }
            // Close unregisters the dialog, so later comet messages for this identifier no longer
            // reach it.
            State.Close -> {
                timerClose.cancel()
                id?.let {
                    cometManager.removeListener(it)
                }
            }
            else -> QuietusLogger.w("Not handle State changed: $oldValue -> $newValue")
        }

        listener.onDialogStateChanged(newValue)
    }

    fun startInviteClient(callId: String, fromUri: String, fromTag: String, toUri: String, offerBody: Message.Body, authentication: Authentication? = null, traceId: String?): Message {
        QuietusLogger.d("InviteDialog startInviteClient: $callId, $fromUri -> $toUri")
        state = State.Inviting
        this.traceId = traceId
        this.callId = callId
        mCancelled = false
        this.authentication = authentication
        // The CSeq is raised before the request is built, so the INVITE carries the new number.
        // update() then copies the request's CSeq back, which gives the same value.
        localCseqNumber++
        val request = MessageFactory.createInviteRequest(callId, fromUri, fromTag, toUri, localCseqNumber, offerBody, authentication)
        mCurrentTransaction = InviteTransactionClient(cometManager, request, this, authentication, traceId)
        update(Type.UAC, request)
        inviteRequest = request
        // After 32000 ms with no final answer the invite is cancelled. The timer is never
        // cancelled here, so the state check keeps it from acting once the dialog has moved on.
        timerNoAnswer.start(32000) {
            if (state == State.Inviting) {
                cancel("timer")
            }
        }
        return request
    }

    fun startInviteServer(request: Message, authentication: Authentication? = null, traceId: String?) {
        QuietusLogger.d("InviteDialog startInviteServer", request)
        state = State.Invited
        this.traceId = traceId
        callId = request.callId
        inviteRequest = request
        mCancelled = false
        this.authentication = authentication
        val transactionServer = InviteTransactionServer(cometManager, request, this, this.traceId)
        transactionServer.listen()
        mCurrentTransaction = transactionServer
        (mCurrentTransaction as? InviteTransactionServer)?.respond(MessageFactory.createResponse(request, CODE_RINGING, null, authentication))
        state = State.Ringing
        update(Type.UAS, request)
    }

    private fun respond(code: Int, body: Message.Body?): Boolean {
        val request = inviteRequest
        return if (request != null) {
            val response = MessageFactory.createResponse(request, code, body, authentication)
            respond(response)
            true
        } else false
    }

    private fun respond(response: Message) {
        QuietusLogger.d("InviteDialog Respond when $state", response)

        when (response.cseqMethod) {
            "INVITE" -> {
                val code = response.code
                if (code in 100..199) {
                    (mCurrentTransaction as? InviteTransactionServer)?.respond(response)
                } else if (code in 200..299) {
                    (mCurrentTransaction as? InviteTransactionServer)?.terminate()
                    listener.onAccepted(response)
                    state = State.Accepted
                    // The 2xx is handed to an ACK server transaction that keeps it until the ACK
                    // arrives. If no ACK comes, onTransactionTimeout sends BYE and moves to
                    // Timeout.
                    ackTransactionServer = AckTransactionServer(cometManager, response, this, traceId)
                    ackTransactionServer?.respond(response)
                } else if (code in 300..699) {
                    (mCurrentTransaction as? InviteTransactionServer)?.respond(response)
                }
            }
            "BYE" -> {
                // A BYE that is received again while already Byed is not answered a second time.
                if (state == State.Byed) return

                state = State.Byed
                // Here `response` is the incoming BYE request, passed on from onReceived; it is
                // used to build the 200 and the server transaction that sends it.
                val transactionServer = TransactionServer(cometManager, response, this, traceId)
                transactionServer.listen()
                transactionServer.respond(MessageFactory.createResponse(response, CODE_OK, null, authentication))
            }
            else -> QuietusLogger.w("InviteDialog not handle respond", response)
        }
    }

    private fun update(type: Type, message: Message) {
        when (type) {
            Type.UAC -> {
                localUri = message.fromUri
                localTag = message.fromTag
                remoteUri = message.toUri
                remoteTag = message.toTag
                localCseqNumber = message.cseqNo
                via = message.via
                body = message.body
            }
            Type.UAS -> {
                localUri = message.toUri
                localTag = message.toTag
                remoteUri = message.fromUri
                remoteTag = message.fromTag
                remoteCseqNumber = message.cseqNo
                via = message.via
                body = message.body
            }
        }
        setId(DialogIdentifier(callId, localTag, remoteTag))
    }

    fun ringing() {
        respond(CODE_RINGING, null)
    }

    /**
     * Accepting is allowed only while the invite is still unanswered. In any other state false is
     * returned and nothing is sent.
     */
    fun accept(body: Message.Body): Boolean {
        if (state != State.Invited && state != State.Ringing) {
            QuietusLogger.w("Cannot Accept in $state")
            return false
        }

        respond(CODE_OK, body)
        return true
    }

    fun decline(code: Int): Boolean {
        if (state != State.Invited && state != State.Ringing) {
            QuietusLogger.w("Cannot Decline in $state")
            return false
        }

        respond(code, null)
        return true
    }

    /**
     * The 486 is sent straight through the comet manager for a request outside this dialog, with
     * no transaction and no state change.
     */
    fun busy(request: Message) {
        val response = MessageFactory.createResponse(request, CODE_BUSY, null, authentication)
        cometManager.send(response, traceId)
    }

    /**
     * Only a pending outgoing invite can be cancelled. The dialog stays in Inviting until the
     * CANCEL transaction terminates.
     */
    fun cancel(triggerBy: String): Boolean {
        if (state != State.Inviting) {
            QuietusLogger.w("Cannot Cancel in $state")
            return false
        }

        mCancelled = true
        cancelTransactionClient = TransactionClient("Cancel", cometManager, MessageFactory.createCancelRequest(inviteRequest, this, triggerBy, authentication), this, traceId)
        return true
    }

    fun bye(): Boolean {
        QuietusLogger.d("Bye in $state")
        state = State.Byeing
        TransactionClient("Bye", cometManager, MessageFactory.createRequest(this, "BYE", null, null, null, authentication), this, traceId)
        return true
    }

    override fun incLocalCseqNumber() {
        localCseqNumber++
    }

    override fun onReceived(message: Message, traceId: String?) {
        QuietusLogger.d("InviteDialog in [$state] onReceived", message)
        if (message.isRequest()) {
            when (message.method) {
                "CANCEL" -> {
                    // CANCEL is accepted only while Ringing. In Invited the 180 has not yet gone
                    // out, so the CANCEL is logged and ignored.
                    if (state != State.Ringing) {
                        QuietusLogger.w("Received CANCEL in $state is not Allowed!")
                    } else {
                        val response = MessageFactory.createResponse(message, CODE_OK, null, authentication)
                        val transactionServer = TransactionServer(cometManager, message, this, traceId)
                        transactionServer.listen()
                        transactionServer.respond(response)
                    }
                }
                "BYE" -> {
                    if (state == State.InCall || state == State.Byeing || state == State.Byed) {
                        respond(message)
                    } else QuietusLogger.w("Received BYE in $state is not Allowed!")
                }
                "ACK" -> {
                    when (state) {
                        // An ACK in Invited is only logged; it changes nothing.
                        State.Invited -> {
                            QuietusLogger.i("Received ACK when $state")
                        }
                        // An ACK in Accepted confirms the 2xx and stops the ACK server from
                        // retransmitting, which starts the call.
                        State.Accepted -> {
                            ackTransactionServer?.terminate()
                            state = State.InCall
                        }
                        else -> QuietusLogger.w("Received ACK in $state is not Allowed!")
                    }
                }
                else -> QuietusLogger.w("InviteDialog Not handle ${message.method} in $state")
            }
        } else {
            when (state) {
                State.InCall -> {
                    val code = message.code
                    if (code in 200..299) {
                    }
                }
                else -> {}
            }
        }
    }

    override fun onProvisionalResponse(message: Message, client: TransactionClient) {
        QuietusLogger.d("InviteDialog onProvisionalResponse", message)
    }

    override fun onTransactionTimeout(transaction: Transaction) {
        QuietusLogger.d("InviteDialog onTransactionTimeout in [$state]")
        if (transaction is InviteTransactionClient) {
            // When an ACK server times out, the 2xx was never confirmed. BYE ends the remote
            // side's view of the call before the dialog times out.
            state = State.Timeout
        } else if (transaction is AckTransactionServer) {
            // send bye to give up call
            val request = MessageFactory.createRequest(this, "BYE", null, null, null, authentication)
            TransactionClient("Bye", cometManager, request, this, traceId)
            state = State.Timeout
        }
    }

    override fun onTransactionTerminated(message: Message, transaction: Transaction) {
        QuietusLogger.d("InviteDialog onTransactionTerminated in [$state]", message)
        when (state) {
            State.Inviting -> {
                when (message.cseqMethod) {
                    "INVITE" -> {
                        val code = message.code
                        when {
                            // A transaction that terminates while still carrying only a 1xx never
                            // got a final answer, so it is treated as a timeout.
                            code in 100..199 -> state = State.Timeout
                            code in 200..299 -> {
                                // A 2xx can still arrive after CANCEL was sent, because the callee
                                // answered first. The call then exists on the far side, so it is
                                // ended with BYE instead of being accepted.
                                if (mCancelled) {
                                    // answered after cancel: hang up with bye
                                    update(Type.UAC, message)
                                    AckTransactionClient(cometManager, MessageFactory.create2xxAckRequest(this, message.body, authentication), this, traceId)
                                    bye()
                                } else {
                                    listener.onAccepted(message)
                                    state = State.Accepted
                                    // The 2xx carries the remote tag, so updating here rebuilds
                                    // the dialog identifier from the call id and both tags, and
                                    // the ACK and later requests are matched to the confirmed
                                    // dialog.
                                    update(Type.UAC, message)
                                    AckTransactionClient(cometManager, MessageFactory.create2xxAckRequest(this, message.body, authentication), this, traceId)
                                }
                            }
                            code in 300..699 -> {
                                state = when (code) {
                                    CODE_BUSY -> State.Busied
                                    CODE_DECLINE -> State.Declined
                                    CODE_REQUEST_TIMEOUT -> State.Timeout
                                    else -> {
                                        // For failure codes without their own state, the final
                                        // response still updates the dialog fields before Close,
                                        // so the identifier removed from the comet manager matches
                                        // the one last registered.
                                        update(Type.UAC, message)
                                        State.Close
                                    }
                                }
                            }
                            else -> {
                                QuietusLogger.d("InviteDialog Not handle ${message.code} when method ${message.cseqMethod} in $state")
                            }
                        }
                    }
                    "CANCEL" -> {
                        val code = message.code
                        when {
                            code == CODE_OK -> {
                                // Only the 200 for this dialog's own CANCEL closes it; a 200
                                // arriving through any other transaction is ignored, and the
                                // reference is cleared so a late duplicate cannot close it twice.
                                if (transaction == cancelTransactionClient) {
                                    state = State.Close
                                    cancelTransactionClient = null
                                }
                            }
                            else -> state = State.Canceling
                        }
                    }
                    else -> QuietusLogger.d("InviteDialog Not handle ${message.cseqMethod} in $state")
                }
            }
            State.Invited, State.Ringing -> {
                when (message.cseqMethod) {
                    "CANCEL" -> {
                        val code = message.code
                        when {
                            code in 200..299 -> state = State.Canceled
                            else -> QuietusLogger.d("Not handle ${message.code} when method ${message.cseqMethod} in $state")
                        }
                    }
                    "INVITE" -> {
                        val code = message.code
                        when {
                            code in 300..699 -> state = when (code) {
                                CODE_BUSY -> State.Busied
                                CODE_DECLINE -> State.Declined
                                else -> State.Close
                            }
                            code in 200..299 -> {} // do nothing
                            else -> QuietusLogger.d("Not handle ${message.code} when method ${message.cseqMethod} in $state")
                        }
                    }
                }
            }
            // In these states a terminated transaction ends the dialog: a completed BYE or CANCEL
            // exchange, or a final failure, leaves nothing more to wait for.
            State.Declined, State.Canceling, State.Canceled, State.Byeing, State.Byed -> state = State.Close
            // A terminated transaction while Accepted means the 2xx/ACK exchange has completed, so
            // the call is now active.
            State.Accepted -> state = State.InCall
            else -> QuietusLogger.w("InviteDialog Not handle onTransactionTerminated in $state")
        }
    }

    override fun onTransactionCallback(message: Message) {

    }
}

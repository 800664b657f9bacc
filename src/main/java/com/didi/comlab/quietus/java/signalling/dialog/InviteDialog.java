/*
 * Drives one SIP INVITE dialog from either side. As caller it sends the INVITE, ACKs the 2xx and
 * can CANCEL or BYE; as callee it answers the stored INVITE and then waits for ACK, CANCEL or BYE.
 * Each outgoing request or response runs in its own transaction object, which reports back through
 * the listener callbacks below. In-dialog requests and late responses arrive through onReceived
 * once the dialog is registered with the SignalProvider under its callId and tags. A single status
 * field gates most operations, moving to Close drops the registration, and every outcome is passed
 * on to the InviteDialogListener.
 */
package com.didi.comlab.quietus.java.signalling.dialog;

import com.didi.comlab.quietus.java.profile.CallProfile;
import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.signalling.identifier.DialogIdentifier;
import com.didi.comlab.quietus.java.signalling.identifier.Identifier;
import com.didi.comlab.quietus.java.signalling.message.AddressComponent;
import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.MessageFactory;
import com.didi.comlab.quietus.java.signalling.network.SignalListener;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.transaction.ACKTransactionClient;
import com.didi.comlab.quietus.java.signalling.transaction.ACKTransactionServer;
import com.didi.comlab.quietus.java.signalling.transaction.ACKTransactionServerListener;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClient;
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener;
import com.didi.comlab.quietus.java.signalling.transaction.InviteTransactionClient;
import com.didi.comlab.quietus.java.signalling.transaction.InviteTransactionServer;
import com.didi.comlab.quietus.java.signalling.transaction.InviteTransactionServerListener;
import com.didi.comlab.quietus.java.signalling.transaction.TransactionClient;
import com.didi.comlab.quietus.java.signalling.transaction.TransactionClientListener;
import com.didi.comlab.quietus.java.signalling.transaction.TransactionServer;
import com.didi.comlab.quietus.java.utils.Constant;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

import java.util.ArrayList;

/**
 * Serves as its own listener for the provider and for most transactions it creates, so nearly all
 * callbacks for the dialog land in this one object.
 */
public class InviteDialog
        implements
        SignalListener,
        ACKTransactionServerListener,
        InviteTransactionServerListener,
        TransactionClientListener{

    // The meeting information
    public String meetingName;
    /**
     * On the caller side this is set only for MEETING calls, taken from the call profile; on the
     * callee side it is copied from the incoming INVITE.
     */
    public String meetingUUID;

    // The dialog information

    public String callId;
    /**
     * Tags and URIs are filled by update(): for UAC the From side is local, and for UAS the To
     * side is local.
     */
    public String localTag;
    public String remoteTag;
    public String localURI;
    public String remoteURI;
    /**
     * Incremented before the INVITE is built, then replaced by update() with the cseqNo of the
     * message it is given.
     */
    public int localCseqNumber;

    // The dialog status
    private Status status;

    // The transactions used by the dialog
    private TransactionClient mCancelTransactionClient;

    /**
     * Sends the ACK built from a 2xx to our INVITE; it is recreated when a 2xx arrives again
     * through onReceived.
     */
    private ACKTransactionClient mAckTransactionClient;

    /**
     * Kept so that timeout and termination callbacks can be matched by identity to the BYE
     * transaction.
     */
    private TransactionClient mByeTransactionClient;

    /**
     * Created only after this side sends a 2xx to the INVITE; its timeout leads to
     * onTransactionAckTimeout.
     */
    private ACKTransactionServer mAckTransactionServer;

    private InviteTransactionClient mInviteTransactionClient;

    private InviteTransactionServer mInviteTransactionServer;

    private TransactionServer mCancelTransactionServer;

    private TransactionServer mByeTransactionServer;

    // Cseq number of the remote party
    private int mRemoteCseqNumber;

    // In-dialog request id : i.e. callId + localTag + remoteTag identifier
    private DialogIdentifier mId;

    // Ack request that has to be sent when receiving the 2xx response on the Invite request
    private Message mAckRequest;

    // The cancelled indicator
    private boolean mCancelled = false;

    // The invite request
    private Message mInviteRequest;

    private SignalProvider mSignalProvider;
    private InviteDialogListener mListener;
    private TraceContext mTraceContext;

    /**
     * Only stores collaborators: the dialog receives nothing from the provider until update()
     * registers it, which happens in one of the start methods.
     */
    public InviteDialog(SignalProvider signalProvider, InviteDialogListener listener, TraceContext parentTraceContext) {
        mSignalProvider = signalProvider;
        mListener = listener;
        mTraceContext = parentTraceContext;
    }

    /**
     * UAC path: Inviting, then Call on 2xx, then Byeing, then Close. UAS path: Invited, then
     * Accepted once a 2xx is sent and Call once the ACK arrives, or Refused after a 3xx–6xx. Byed
     * is set after answering a BYE. isEarly relies on this declaration order.
     */
    enum Status {
        Inviting,
        Invited,
        Refused,
        Accepted,
        Call,
        Byeing,
        Byed,
        Close
    }

    /**
     * Tells update() which header side of a message describes the local party.
     */
    enum Type {
        UAC, UAS
    }

    /**
     * Must be called once on a fresh dialog, because it registers the dialog and starts the only
     * INVITE client transaction that the timeout and termination handlers compare against.
     */
    public void startInviteClient(String callId, CallProfile callProfile, AddressComponent local, AddressComponent remote, Body body) {
        DIMVoIPLogger.d("InviteDialog startInviteClient");
        Message message = null;
        this.callId = callId;
        if (callProfile.getCallType() == CallType.MEETING) {
            this.meetingUUID = callProfile.getMeetingUUID();
            message = MessageFactory.createMeetingInviteRequest(callId, callProfile, body, local, remote, ++localCseqNumber);
        } else {
            message = MessageFactory.createInviteRequest(callId, body, local, remote, ++localCseqNumber);
        }
        // Starting from 0, the factory receives 1 and the field reaches 2 here; update() below
        // then overwrites the field with the cseqNo stored in the message.
        increaseLocalCseqNumber();
        // Status is set before the transaction starts because the response callbacks act only
        // while the status is Inviting.
        this.updateStatus(Status.Inviting);
        mInviteRequest = message;
        // Registers the dialog under callId plus the From tag (local) and the To tag (remote),
        // before the request is sent.
        this.update(InviteDialog.Type.UAC, message);
        mInviteTransactionClient = new InviteTransactionClient(mSignalProvider, message, this, mTraceContext);
        mInviteTransactionClient.request();
    }

    public void startInviteServer(Message message) {
        DIMVoIPLogger.d("InviteDialog startInviteServer");
        String callId = message.callId;
        // Returning here leaves the dialog unregistered and with no stored INVITE, so later
        // ringing, accept and similar calls only log an error.
        if (callId == null) {
            DIMVoIPLogger.e("InviteDialog startInviteServer callId is null");
            return;
        }
        this.callId = callId;
        this.meetingName = message.meetingName;
        this.meetingUUID = message.meetingUUID;
        mInviteRequest = message;
        this.updateStatus(Status.Invited);
        // No response is sent here; ringing, accept, decline or busy send it later through
        // respond().
        mInviteTransactionServer = new InviteTransactionServer(mSignalProvider, message, this, mTraceContext);
        this.update(InviteDialog.Type.UAS, message);
    }

    /**
     * Allowed only in Call. The transaction gets a null listener, so its outcome never reaches
     * this dialog.
     */
    public void inviteMeetingMembers(ArrayList<String> userIds) {
        if (status != Status.Call) {
            DIMVoIPLogger.d("InviteDialog invite meeting member error , current status:" + status);
            return;
        }
        Message message = MessageFactory.createMeetingInviteMemberRequest(this, userIds);
        InviteTransactionClient transaction = new InviteTransactionClient(mSignalProvider, message, null, mTraceContext);
        transaction.request();
    }

    /**
     * Allowed only in Call; the result goes to the caller's listener and not to this dialog.
     */
    public void assignMeetingHost(String userId, CustomRequestClientListener listener) {
        if (status != Status.Call) {
            DIMVoIPLogger.d("InviteDialog assign meeting member error , current status:" + status);
            return;
        }
        Message message = MessageFactory.createMeetingAssignHostRequest(this, userId);
        CustomRequestClient customRequestClient = new CustomRequestClient(mSignalProvider, message, listener);
        customRequestClient.request();
    }

    /**
     * This wrapper and the three after it answer the stored INVITE. respond() accepts them only
     * while the status is Invited, so after the first final response any further one is dropped.
     */
    public void ringing() {
        DIMVoIPLogger.d("InviteDialog ringing in: " + status.name());
        this.respond( Constant.CODE_RINGING, null);
    }

    public void accept(Body body) {
        DIMVoIPLogger.d("InviteDialog accept in: " + status.name());
        this.respond( Constant.CODE_OK, body);
    }

    public void decline() {
        DIMVoIPLogger.d("InviteDialog decline in: " + status.name());
        this.respond( Constant.CODE_DECLINE, null);
    }

    public void busy() {
        DIMVoIPLogger.d("InviteDialog busy in: " + status.name());
        this.respond( Constant.CODE_BUSY, null);
    }

    public void cancel(String reason) {
        DIMVoIPLogger.d("InviteDialog " + reason +" cancel in: " + status.name());
        // CANCEL applies only before any final response. mCancelled makes the success handler send
        // a BYE if a 2xx still arrives for the INVITE.
        if (status == Status.Inviting) {
            Message cancelRequest = MessageFactory.createCancelRequest(mInviteRequest, this, reason);
            mCancelTransactionClient = new TransactionClient("Cancel", mSignalProvider, cancelRequest, this, mTraceContext);
            mCancelTransactionClient.request();
            mCancelled = true;
        } else if(status == Status.Call) {
            this.bye();
        } else {
            DIMVoIPLogger.w("InviteDialog cancel wrong status:" + status.name());
        }
    }

    public void bye() {
        DIMVoIPLogger.d("InviteDialog bye in: " + status.name());
        if (status != Status.Call) {
            DIMVoIPLogger.e("InviteDialog only can bye when in status call:" + status.name());
            return;
        }
        // Byeing is set before the request so that the BYE's success, failure and timeout handlers
        // recognise it.
        this.updateStatus(Status.Byeing);
        Message byeRequest = MessageFactory.createByeRequest(this);
        mByeTransactionClient = new TransactionClient("Bye", mSignalProvider, byeRequest, this, mTraceContext);
        mByeTransactionClient.request();
    }

    /* Common response handling routines */

    void respond(int code, Body body) {
        // Responses are always built against the stored INVITE; nothing is sent if neither start
        // method stored one.
        Message request = mInviteRequest;
        if (request == null) {
            DIMVoIPLogger.e("InviteDialog respond no invite request found");
            return;
        }
        Message response = MessageFactory.createResponse(request, code, body);
        this.respond(response);
    }

    /**
     * Routes a response by its CSeq method. INVITE responses go out only while Invited. BYE
     * responses are sent at most once, ending in Byed.
     */
    void respond(Message response) {
        String method = response.cseqMethod;
        if ("INVITE".equals(method)) {
            if (status != Status.Invited) {
                DIMVoIPLogger.e("inviteDialog not in invited status");
                return;
            }
            Integer code = response.code;
            if (code == null) {
                DIMVoIPLogger.e("inviteDialog no code found in response");
                return;
            }
            // Provisional codes keep the status at Invited, so more responses can still follow.
            if (code >= 100 && code < 200) {
                if (mInviteTransactionServer != null) {
                    mInviteTransactionServer.respond(response);
                }
            } else if (code >= 200 && code < 700) {
                // For a 2xx such as 200, the INVITE server transaction is terminated and an ACK
                // server transaction takes over the response while waiting for the caller's ACK.
                if (code < 300) {
                    this.updateStatus(Status.Accepted);
                    if (mInviteTransactionServer != null) {
                        mInviteTransactionServer.terminate();
                    }
                    mAckTransactionServer = new ACKTransactionServer(mSignalProvider, response, this, mTraceContext);
                    mAckTransactionServer.respond();
                } else {
                    this.updateStatus(Status.Refused);
                    if (mInviteTransactionServer != null) {
                        mInviteTransactionServer.respond(response);
                    }
                }
            }
        }
        // A second BYE response is refused once the status is Byed, so duplicate BYEs are answered
        // at most once.
        if ("BYE".equals(method)) {
            if (status == Status.Byed) {
                DIMVoIPLogger.e("InviteDialog if already byed no need to send bye again");
                return;
            }
            mByeTransactionServer = new TransactionServer("Bye", mSignalProvider, response, this, mTraceContext);
            mByeTransactionServer.respond(response);
            this.updateStatus(Status.Byed);
        }
    }

    @Override
    public void onReceiveRequest(Message request, TransactionServer requestSender) {
        // Unused
    }

    /**
     * Handles requests and responses routed to this dialog's identifier by the provider.
     */
    @Override
    public void onReceived(Message message, TraceContext parentContext) {
        DIMVoIPLogger.i("InviteDialog received: " + message.getSipImportant());
        if (message.isRequest()) {
            if (!message.isAck() && !message.isCancel()) {
                // Example: a callee whose INVITE had CSeq 1 holds mRemoteCseqNumber 1, so a BYE
                // with CSeq 1 is dropped and one with CSeq 2 passes. On the UAC side the value
                // stays 0.
                if (message.cseqNo <= mRemoteCseqNumber) {
                    // Make sure the request message is not too late (CSeq number is not too small).
                    // Ack and Cancel use the CSeq number of the invite so it is ignored for this case.
                    DIMVoIPLogger.w("InviteDialog request message is too late (Cseq to small): Message discarded");
                    return;
                }
            }
            if (message.isAck()) {
                // An ACK is valid only after this side sent a 2xx; it completes the call setup.
                if (status != Status.Accepted) {
                    DIMVoIPLogger.e("InviteDialog expected status accepted");
                    return;
                }
                this.updateStatus(Status.Call);
                if (mAckTransactionServer != null) {
                    mAckTransactionServer.terminate();
                }
                mListener.onDialogAck(this, message);
                mListener.onDialogCall(this);
            } else if (message.isBye()) {
                // Byeing is also accepted so that a BYE crossing our own BYE still closes the
                // dialog.
                if (status != Status.Call && status != Status.Byeing) {
                    DIMVoIPLogger.e("InviteDialog expected status call or byeing");
                    return;
                }
                // respond() marks the dialog Byed; setting Close afterwards removes the provider
                // registration.
                Message response = MessageFactory.createResponse(message, Constant.CODE_OK, null);
                this.respond(response);
                mListener.onDialogBye(this, false);
                this.updateStatus(Status.Close);
                mListener.onDialogClose(this, null);
            } else if (message.isCancel()) {
                // Accepted is included so that a CANCEL arriving after our 2xx but before the ACK
                // still ends the dialog.
                if (!(status == Status.Invited || status == Status.Accepted)) {
                    DIMVoIPLogger.e("InviteDialog recieved cancel when not in invited status");
                    return;
                }
                mCancelTransactionServer = new TransactionServer("Cancel", mSignalProvider, message, null, mTraceContext);
                mCancelTransactionServer.respond(MessageFactory.createResponse(message, Constant.CODE_OK, null));
                // The INVITE is answered with request-terminated only if no final response was
                // sent yet; in Accepted the 2xx has already gone out.
                if (status == Status.Invited) {
                    this.respond(MessageFactory.createResponse(mInviteRequest, Constant.CODE_REQUEST_TERMINATED, null));
                }
                if (mAckTransactionServer != null) {
                    mAckTransactionServer.terminate();
                    mAckTransactionServer = null;
                }
                this.updateStatus(Status.Close);
                mListener.onDialogCancel(this);
                mListener.onDialogClose(this, null);
            } else {
                DIMVoIPLogger.w("InviteDialog received unsupported request:" + message.getSipImportant());
            }
        } else {
            Integer code = message.code;
            // Responses arrive here only after the INVITE client transaction succeeded, which
            // already moved the status to Call.
            if (status != Status.Call) {
                DIMVoIPLogger.e("InviteDialog wrong status:" + status + " message:" + message.getSipImportant());
                return;
            }
            if (code < 200 || code >= 300) {
                DIMVoIPLogger.e("InviteDialog code 2xx was expected.");
                return;
            }
            // mAckRequest is set only on the caller side by the success handler, so a repeated 2xx
            // causes the stored ACK to be sent again in a new transaction.
            if (mAckRequest != null) {
                mAckTransactionClient = new ACKTransactionClient(mSignalProvider, mAckRequest, mTraceContext);
                mAckTransactionClient.request();
            }
            if (mCancelled) {
                this.bye();
            }
        }
    }

    @Override
    public void onProvisionalResponse(Message response, TransactionClient requestSender) {
        // Only INVITE provisional responses are reported; other methods are ignored.
        if ("INVITE".equals(response.cseqMethod)) {
            mListener.onDialogInviteProvisionalResponse(this, response.code, response.body, response);
        }
    }

    /* TransactionClientListener */
    @Override
    public void onTransactionFailureResponse(Message response, TransactionClient requestSender) {
        int code = response.code;
        // The method comes from the request that was sent, because the pairing with the status
        // decides which branch applies.
        String method = requestSender.getRequest().cseqMethod;
        if ("INVITE".equals(method) && status == Status.Inviting) {
            this.updateStatus(Status.Close);
            mListener.onDialogInviteFailureResponse(this, code, response);
            mListener.onDialogClose(this, null);
        } else if ("BYE".equals(method) && status == Status.Byeing) {
            this.updateStatus(Status.Close);
        }
        // Checked after, and apart from, the branches above, so a 401 on any method and in any
        // status reports an expired authorisation.
        if (code == Constant.CODE_UNAUTHORIZED) {
            mListener.onAuthExpired(this);
        }
    }

    @Override
    public void onTransactionSuccessResponse(Message response, TransactionClient requestSender) {
        int code = response.code;
        String method = requestSender.getRequest().cseqMethod;
        if ("INVITE".equals(method) && status == Status.Inviting) {
            this.updateStatus(Status.Call);
            // update() reads the response's To tag as the remote tag and registers the dialog
            // again under the new identifier.
            this.update(InviteDialog.Type.UAC, response);
            // The ACK is kept so that onReceived can send it again when the 2xx is repeated.
            mAckRequest = MessageFactory.create2xxAckRequest(this, response.body);
            mAckTransactionClient = new ACKTransactionClient(mSignalProvider, mAckRequest, mTraceContext);
            mAckTransactionClient.request();
            mListener.onDialogInviteSuccessResponse(this, code, response.body, response);
            mListener.onDialogCall(this);
            // A cancel was requested while inviting but the callee already accepted, so the call
            // that was just set up is ended at once.
            if (mCancelled) {
                this.bye();
            }
        } else if ("BYE".equals(method) &&  status == Status.Byeing) {
            // Bye accepted
            mListener.onDialogBye(this, true);
            this.updateStatus(Status.Close);
            mListener.onDialogClose(this, null);
        } else if ("CANCEL".equals(method) && status == Status.Inviting) {
            this.updateStatus(Status.Close);
            mListener.onDialogClose(this, null);
        }
    }

    @Override
    public void onTransactionTimeout(TransactionClient requestSender) {
        // Transactions are matched by identity of their id objects, not by equality.
        Identifier id = requestSender.id;
        if (mInviteTransactionClient != null) {
            // Compare identifiers and act only if it's the invite transaction
            if (mInviteTransactionClient.id == id) {
                if (status == Status.Inviting) {
                    // cancel() still sees Inviting and sends a CANCEL before the dialog is closed
                    // with error code -1.
                    this.cancel("timer");
                    this.updateStatus(Status.Close);
                    mListener.onDialogTimeout(this);
                    mListener.onDialogClose(this, -1);
                }
            }
        }
        if (mByeTransactionClient != null) {
            // Compare identifiers and act only if it's the bye transaction
            if (mByeTransactionClient.id == id) {
                // A BYE with no answer closes the dialog with error code -2.
                if (status == Status.Byeing) {
                    this.updateStatus(Status.Close);
                    mListener.onDialogClose(this, -2);
                }
            }
        }
    }

    @Override
    public void onTransactionTerminated(TransactionClient requestSender) {
        // Compare identifiers and act only if it's the invite transaction
        if (mInviteTransactionClient != null && mInviteTransactionClient.id == requestSender.id) {
            if (status == Status.Close) {
                mListener.onDialogLifetimeEnded(this);
            }
        } else if (mByeTransactionClient != null && mByeTransactionClient.id == requestSender.id) {
            // Bye transaction
            mListener.onDialogLifetimeEnded(this);
        }
    }

    @Override
    public void onTransactionTerminated(TransactionServer serverTransaction) {
        if (mInviteTransactionServer != null && serverTransaction.id == mInviteTransactionServer.id) {
            // In Accepted the INVITE server was terminated on purpose when the 2xx was sent, so
            // the dialog lives on.
            if (status != Status.Accepted) {
                // Terminate indialog only if the transaction is not terminated because dialog is in accepted status.
                mListener.onDialogLifetimeEnded(this);
            }
        } else if (mByeTransactionServer != null && serverTransaction.id == mByeTransactionServer.id) {
            mListener.onDialogLifetimeEnded(this);
        } else if (mCancelTransactionServer != null) {
            Identifier id = serverTransaction.id;
            Identifier cancelId = mCancelTransactionServer.id;
        }
    }

    /* InviteTransactionServerListener */
    @Override
    public void onTransactionFailureAck(Message ack, InviteTransactionServer inviteTransactionServer) {
        // After a refusal, the caller's ACK completes the exchange and the dialog closes with
        // error code -3.
        if (status == Status.Refused) {
            this.updateStatus(Status.Close);
            mListener.onDialogClose(this, -3);
        }
    }

    /* ACKTransactionServerListener */
    @Override
    public void onTransactionAckTimeout(ACKTransactionServer serverTransaction) {
        // No ACK came after our final response: a BYE is sent and the dialog closes without
        // waiting. Because the status is then Close, the BYE's own response matches no handler
        // branch.
        if (status == Status.Accepted || status == Status.Refused) {
            Message byeRequest = MessageFactory.createByeRequest(this);
            mByeTransactionClient = new TransactionClient("Bye", mSignalProvider, byeRequest, this, mTraceContext);
            mByeTransactionClient.request();
            this.updateStatus(Status.Close);
            mListener.onDialogClose(this, null);
        }
    }

    public void increaseLocalCseqNumber() {
        this.localCseqNumber += 1;
    }

    /**
     * Every path into Close removes the provider registration under the current identifier.
     */
    private void updateStatus(InviteDialog.Status s) {
        status = s;
        if (s == Status.Close) {
            mSignalProvider.removeListener(mId);
        }
    }

    /**
     * Copies tags, URIs and CSeq from the message according to the side, then keeps the provider
     * registration in line with the rebuilt identifier.
     */
    private void update(InviteDialog.Type type, Message message) {
        if (type == InviteDialog.Type.UAC) {
            localURI = message.fromUri;
            localTag = message.fromTag;
            remoteURI = message.toUri;
            remoteTag = message.toTag;
            localCseqNumber = message.cseqNo;
        } else {
            localURI = message.toUri;
            localTag = message.toTag;
            remoteURI = message.fromUri;
            remoteTag = message.fromTag;
            mRemoteCseqNumber = message.cseqNo;
        }
        DialogIdentifier identifier = new DialogIdentifier(callId, localTag, remoteTag);
        // Check if dialogId is already set
        if (mId == null) {
            mId = identifier;
            mSignalProvider.addListener(mId, this);
        } else if (mId != identifier) {
            mSignalProvider.removeListener(mId);
            mId = identifier;
            mSignalProvider.addListener(mId, this);
        }
    }

    /**
     * Inviting, Invited and Refused come before Accepted; for example, Refused has ordinal 2,
     * which is below 3, so the dialog counts as early.
     */
    public boolean isEarly() {
        return this.status.ordinal() < Status.Accepted.ordinal();
    }
}
